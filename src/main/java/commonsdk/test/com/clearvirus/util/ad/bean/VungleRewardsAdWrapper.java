/*
 * Rewarded wrapper fixed at level 8 whose initAd and showAd always return true while loadAd and
 * release do nothing, so it never invokes its listener.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;

public class VungleRewardsAdWrapper extends RewardsAdWrapper{

    public VungleRewardsAdWrapper(Context context) {
        super(context);
        this.level = 8;
    }

    @Override
    public boolean initAd() {
        return true;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public boolean showAd(String actionId, int position) {

        return true;
    }

    @Override
    public void release() {

    }
}
