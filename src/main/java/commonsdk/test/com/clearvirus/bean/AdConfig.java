/*
 * Carries one public list of strings, bottomAdList, null until assigned.
 */
package commonsdk.test.com.clearvirus.bean;

import java.util.List;

public class AdConfig {
    public List<String> bottomAdList;
}
