/*
 * Public CPM defaults: external switch off, bottom switch on, both intervals 10000.
 */
package commonsdk.test.com.clearvirus.bean;

public class CpmConfig {
    public boolean externalSwitcher = false;
    public boolean bottomSwitcher = true;
    public long externalIntervalTime = 10000;
    public long bottomIntervalTime = 10000;
}
