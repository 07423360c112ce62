/*
 * Groups a switch, popinterval, skipRt and four PopupConfigBean slots (bs, br, ws, wr), each null
 * until set.
 */
package commonsdk.test.com.clearvirus.bean;

public class PopupConfig {
    public boolean switcher = false;
    public long popinterval = 0;
    public PopupConfigBean bs = null;
    public PopupConfigBean br = null;
    public PopupConfigBean ws = null;
    public PopupConfigBean wr = null;
    public int skipRt = 0;
}
