/*
 * Holds integer codes for reward trigger points and for products, plus string ad unit IDs for
 * AdMob rewarded, native, interstitial and bottom-banner slots and for Facebook rewarded and
 * interstitial slots. Every value is a compile-time constant, so Java inlines it into the code
 * that uses it, and that code must be rebuilt to see a changed value.
 */
package commonsdk.test.com.clearvirus.util.common;

public class Constant {

    /**
     * The reward codes run 0 to 7 with no gaps or repeats, so each trigger point has exactly one
     * code.
     */
    public static final int energy = 0;
    public static final int revive = 1;
    public static final int doubleIncome = 2; // 双倍收益
    public static final int freeUpgrade = 3; // 免费升级
    public static final int lottery = 4;
    public static final int stageEnd = 5; // 关卡完成
    public static final int theLevelWeapon = 6;
    public static final int freeDiamond = 7;


    //  商品类型
    public static final int CRYSTAL1 = 0;
    /**
     * Each VIP code shares its value with a crystal code (0, 1, 2), so the number alone cannot
     * tell a VIP card from a crystal pack, and the two cannot both appear as case labels in one
     * switch.
     */
    public static final int VIP_WEEKLY = 0; //VIP周卡
    public static final int CRYSTAL2 = 1;
    public static final int VIP_MONTHLY = 1; //VIP月卡
    public static final int CRYSTAL3 = 2;
    public static final int VIP_QUARTERLY = 2; //VIP季卡
    public static final int CRYSTAL4 = 3;
    public static final int CRYSTAL5 = 4;
    public static final int CRYSTAL6 = 5;
    /**
     * CRYSTAL20 to CRYSTAL60 continue the crystal sequence at 6 through 10, giving eleven crystal
     * codes from 0 to 10.
     */
    public static final int CRYSTAL20 = 6;
    public static final int CRYSTAL30 = 7;
    public static final int CRYSTAL40 = 8;
    public static final int CRYSTAL50 = 9;
    public static final int CRYSTAL60 = 10;

    public static final String ADMOB_BOTTOM_BANNER_ID_0 = "";
    public static final String ADMOB_BOTTOM_BANNER_ID_1 = "";

    public static final String ADMOB_LIST_BACK_NATIVE_ID = "YOUR_ADMOB_LIST_BACK_NATIVE_ID";

    // AdMob App Id
    public static final String ALICENSE = "YOUR_ADMOB_APP_ID";

    //AdMob Rewarded ID
    public static final String ADMOB_REWARDS_ID0 = "YOUR_ADMOB_REWARDS_ID0";
    /**
     * The rewarded IDs, like the result interstitial and Facebook rewarded sets, are separate
     * constants numbered 0 to 5 rather than an array, so picking one by index needs an explicit
     * mapping in the caller.
     */
    public static final String ADMOB_REWARDS_ID1 = "YOUR_ADMOB_REWARDS_ID1";
    public static final String ADMOB_REWARDS_ID2 = "YOUR_ADMOB_REWARDS_ID2";
    public static final String ADMOB_REWARDS_ID3 = "YOUR_ADMOB_REWARDS_ID3";
    public static final String ADMOB_REWARDS_ID4 = "YOUR_ADMOB_REWARDS_ID4";
    public static final String ADMOB_REWARDS_ID5 = "YOUR_ADMOB_REWARDS_ID5";

    //AdMob Native ID
    public static final String ADMOB_WR_NATIVE_ID = "YOUR_ADMOB_WR_NATIVE_ID";
    public static final String ADMOB_BR_NATIVE_ID = "YOUR_ADMOB_BR_NATIVE_ID";
    public static final String ADMOB_WS_NATIVE_ID = "YOUR_ADMOB_WS_NATIVE_ID";
    public static final String ADMOB_BS_NATIVE_ID = "YOUR_ADMOB_BS_NATIVE_ID";

    //AdMob Shop Back ID
    public static final String ADMOB_SHOP_BACK_ID = "YOUR_ADMOB_SHOP_BACK_ID";

    //AdMob Result ID
    public static final String ADMOB_RESULT_INTERS0 = "YOUR_ADMOB_RESULT_INTERS0";
    public static final String ADMOB_RESULT_INTERS1 = "YOUR_ADMOB_RESULT_INTERS1";
    public static final String ADMOB_RESULT_INTERS2 = "YOUR_ADMOB_RESULT_INTERS2";
    public static final String ADMOB_RESULT_INTERS3 = "YOUR_ADMOB_RESULT_INTERS3";
    public static final String ADMOB_RESULT_INTERS4 = "YOUR_ADMOB_RESULT_INTERS4";
    public static final String ADMOB_RESULT_INTERS5 = "YOUR_ADMOB_RESULT_INTERS5";

    // Facebook Rewarded ID
    public static final String FB_REWARDS_ID0 = "YOUR_FB_REWARDS_ID0";
    public static final String FB_REWARDS_ID1 = "YOUR_FB_REWARDS_ID1";
    public static final String FB_REWARDS_ID2 = "YOUR_FB_REWARDS_ID2";
    public static final String FB_REWARDS_ID3 = "YOUR_FB_REWARDS_ID3";
    public static final String FB_REWARDS_ID4 = "YOUR_FB_REWARDS_ID4";
    public static final String FB_REWARDS_ID5 = "YOUR_FB_REWARDS_ID5";

    // Facebook Interstitial ID
    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_ID";
}
