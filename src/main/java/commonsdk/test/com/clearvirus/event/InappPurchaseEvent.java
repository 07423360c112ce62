/*
 * Purchase payload: action id, success flag and crystal count, defaulting to empty, false and
 * zero.
 */
package commonsdk.test.com.clearvirus.event;

public class InappPurchaseEvent {
    public String actionId = "";
    public boolean result = false;
    public int crystal = 0;
}
