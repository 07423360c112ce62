/*
 * Event payload with a result flag defaulting false and an empty action id.
 */
package commonsdk.test.com.clearvirus.event;

public class OnLevelUpEvent {
    public boolean result = false;
    public String actionId = "";
}
