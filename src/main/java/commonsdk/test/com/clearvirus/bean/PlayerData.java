/*
 * Public player values defaulting to level 1, money 0, spore level 1.
 */
package commonsdk.test.com.clearvirus.bean;

public class PlayerData {
    public int userLevel = 1;
    public double userMoney = 0;
    public int sporeLevel = 1;
}
