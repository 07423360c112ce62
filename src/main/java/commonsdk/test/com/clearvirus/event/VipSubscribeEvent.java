/*
 * Subscription payload: action id defaulting empty and result flag defaulting false.
 */
package commonsdk.test.com.clearvirus.event;

public class VipSubscribeEvent {
    public String actionId = "";
    public boolean result = false;
}
