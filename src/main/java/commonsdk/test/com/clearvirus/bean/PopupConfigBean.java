/*
 * Public popup settings defaulting to off, delay 24, interval 60, show_count 10, reopen 3.
 */
package commonsdk.test.com.clearvirus.bean;

public class PopupConfigBean {
    public boolean switcher = false;
    public int delay = 24;
    public int interval = 60;
    public int show_count = 10;
    public int reopen = 3;
}
