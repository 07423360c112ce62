/*
 * Event payload with a result flag defaulting false and an empty action id.
 */
package commonsdk.test.com.clearvirus.event;

public class OnDoubleIncomeEvent {
    public boolean result = false;
    public String actionId = "";
}
