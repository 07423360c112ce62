/*
 * A RewardsAdWrapper subclass whose init, release, load and show do no ad work. initAd and showAd
 * both return true, and showAd stores neither of its arguments.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;

/**Function：Applovin视频广告action封装实现类<br/>
 */

public class ApplovinRewardsAdWrapper  extends RewardsAdWrapper
{

    public ApplovinRewardsAdWrapper(Context context)
    {
        super(context);
    }

    public boolean initAd()
    {
        return true;
    }

    public void release()
    {

    }


    public void loadAd()
    {

    }

    public boolean showAd(String actionId,int position)
    {
        return true;
    }


}
