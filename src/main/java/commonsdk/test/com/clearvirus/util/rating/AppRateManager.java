/*
 * Shows a rating dialog over a given activity through one shared AppRateManager from build(). The
 * instance holds no state, so each call builds a new dialog that cannot be cancelled.
 */
package commonsdk.test.com.clearvirus.util.rating;

import android.app.Activity;
import android.app.Dialog;

import commonsdk.test.com.clearvirus.view.RatingDialog;

public class AppRateManager {
    private static final AppRateManager SINGLETON = new AppRateManager();

    public static AppRateManager build() {
        return SINGLETON;
    }

    private AppRateManager() {

    }

    public void showRateDialog(final Activity activity) {
        Dialog ratingDialog = new RatingDialog(activity);
        ratingDialog.setCancelable(false);
        ratingDialog.setCanceledOnTouchOutside(false);
        // The dialog is skipped for a finishing activity, and any exception from show() is only
        // printed.
        if (!activity.isFinishing()){
            try {
                ratingDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
