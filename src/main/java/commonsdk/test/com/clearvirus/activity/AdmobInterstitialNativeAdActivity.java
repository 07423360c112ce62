/*
 * Shows a preloaded AdMob native ad as a full-screen interstitial and holds the user on it behind
 * a timed progress view. onCreate takes the ad from the application, fills the ad container and
 * runs a 3500 ms animation on the LoadAndChaView. When the animation ends, tapping the view is
 * armed, and 1000 ms later back is allowed too. Leaving through back, or through a tap that calls
 * onBackPressed, posts an OnAdStatusEvent and, for positions 0 to 4, an OnDoubleSpeedEvent on
 * EventBus. With no ad ready, the same events are posted after 200 ms and the screen finishes
 * without showing anything.
 */
package commonsdk.test.com.clearvirus.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import commonsdk.test.com.clearvirus.CommonSdkApplication;
import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnAdmobInterstitialNativeOpenedEvent;
import commonsdk.test.com.clearvirus.event.OnDoubleSpeedEvent;
import commonsdk.test.com.clearvirus.util.ad.AdLayoutManager;
import commonsdk.test.com.clearvirus.view.LoadAndChaView;

import de.greenrobot.event.EventBus;

public class AdmobInterstitialNativeAdActivity extends Activity {

    private LoadAndChaView lac;

    /**
     * Passes the caller's action id and position as extras; the position later decides whether an
     * OnDoubleSpeedEvent is posted on exit.
     */
    public static void launch(Context context,String actionId,int position){
        Intent intent = new Intent(context,AdmobInterstitialNativeAdActivity.class);
        intent.putExtra("actionId",actionId);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    private FrameLayout layout_native_admob=null;

    private int position = 0;
    private String actionId  = "";
    private UnifiedNativeAd admobNativeAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "position" extra becomes 0, which is inside the 0 to 4 range that still posts
        // OnDoubleSpeedEvent; a missing "actionId" becomes null, replacing the "" default.
        position = getIntent().getIntExtra("position",0);
        actionId = getIntent().getStringExtra("actionId");

        setContentView(R.layout.activity_admob_interstitial_native_ad);
        layout_native_admob=findViewById(R.id.adUnit);


        // The application holds a single preloaded ad. Taking it and clearing it means only this
        // screen shows it, and this screen must destroy it in onDestroy.
        CommonSdkApplication application = (CommonSdkApplication)getApplication();
        if(application.getAdmobNativeInterstitialAd()!=null){
            admobNativeAd = application.getAdmobNativeInterstitialAd();
            populateAdmobView(admobNativeAd);
            application.setAdmobNativeInterstitialAd(null);
            showLoadAndChaView(3500);
        }
        else{
            // With no ad, the exit events are posted as if an ad had been shown and closed, 200 ms
            // after creation and just before finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OnAdStatusEvent onAdStatusEvent = new OnAdStatusEvent();
                    onAdStatusEvent.status = "DisplayADExit";
                    onAdStatusEvent.position = 2;
                    EventBus.getDefault().post(onAdStatusEvent);

                    // Only positions 0 through 4 get an OnDoubleSpeedEvent; for example position 5
                    // posts only the status event, and that status event always carries position 2
                    // whatever was passed in.
                    if(position == 2 || position == 0
                    || position == 1 || position == 3
                    || position == 4)
                    {
                        OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                        event.actionId = actionId;
                        event.result = true;
                        event.position = position;
                        EventBus.getDefault().post(event);
                    }
                    finish();
                }
            },200);
        }

        // Registration happens in both branches, so the unregister in onDestroy is matched even
        // when the screen closes at once for lack of an ad.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Only an ad this screen took is destroyed; in the no-ad branch admobNativeAd stays null.
        if(admobNativeAd!=null){
            admobNativeAd.destroy();
        }
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The event is received but ignored, so this screen stays up when it arrives, unlike the
     * launch screen, which finishes on it.
     */
    public void onEventMainThread(OnAdmobInterstitialNativeOpenedEvent event)
    {

    }

    /**
     * viewCanClick turns true when the animation ends and canBack 1000 ms after that; both start
     * false, so early taps and back presses are swallowed.
     */
    private boolean viewCanClick = false;
    private boolean canBack = false;

    @Override
    public void onBackPressed() {
        // Before canBack is set, this does nothing; that also covers a tap on the view in the 1000
        // ms after the animation, since the tap only calls this method.
        if(canBack){
            OnAdStatusEvent onAdStatusEvent = new OnAdStatusEvent();
            onAdStatusEvent.status = "DisplayADExit";
            onAdStatusEvent.position = 2;
            EventBus.getDefault().post(onAdStatusEvent);

            if(position == 2||position == 0
                    || position == 1 || position == 3
                    || position == 4)
            {
                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = actionId;
                event.result = true;
                event.position = position;
                EventBus.getDefault().post(event);
            }

            super.onBackPressed();
        }
    }

    /**
     * mills is the length of the countdown; with 3500 the progress climbs from 0 to 100, about 35
     * ms per step.
     */
    private void showLoadAndChaView(int mills){
        lac = findViewById(R.id.lac);
        lac.setVisibility(View.VISIBLE);
        lac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewCanClick){
                    onBackPressed();
                }
            }
        });
        ValueAnimator animator = ValueAnimator.ofInt(0,100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lac.setProgress((Integer)animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Timeline for 3500 ms: the close mark appears and taps are armed at 3500 ms, and
                // taps or back actually leave from 4500 ms on.
                lac.showCha();
                viewCanClick = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canBack = true;
                    }
                },1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(mills);
        animator.start();
    }

    /**
     * Inflates the result layout with no parent, fills it through AdLayoutManager and replaces any
     * earlier child of the container; nothing is shown if the layout has no adUnit view.
     */
    private void populateAdmobView(UnifiedNativeAd nativeAd){
        if(layout_native_admob!=null){
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)getLayoutInflater().inflate(R.layout.admob_result_interstitial_native_ad,null);
            AdLayoutManager.populateUnifiedNativeAdView(nativeAd,unifiedNativeAdView);
            layout_native_admob.removeAllViews();
            layout_native_admob.addView(unifiedNativeAdView);
            layout_native_admob.setVisibility(View.VISIBLE);
        }
    }
}
