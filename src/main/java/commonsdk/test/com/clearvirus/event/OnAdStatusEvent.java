/*
 * Ad status payload pairing an int position with a status string; four public string constants
 * name status values for preload, loading, display start and display exit.
 */
package commonsdk.test.com.clearvirus.event;

public class OnAdStatusEvent {
    public static final String AdPreload = "AdPreload";
    public static final String AdLoading = "AdLoading";
    public static final String DisplayADStart = "DisplayADStart";
    public static final String DisplayADExit = "DisplayADExit";
    public int position = 0;
    public String status = "";
}
