/*
 * Result flag, action id and position, defaulting to false, empty and zero.
 */
package commonsdk.test.com.clearvirus.event;

public class OnRewardsAdPreloadEvent {
    public boolean result = false;
    public String actionId = "";
    public int position = 0;
}
