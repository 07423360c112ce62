/*
 * Runs as a foreground service that listens for screen-on and user-present broadcasts, posts
 * recall notifications at set hours that open AdUnityPlayerActivity, and starts remote config
 * fetches. onCreate stores the instance in a static field before registering the receiver, and the
 * receiver and sendNotification use getInstance() as their Context. On screen-on the receiver also
 * compares four stored timestamps in the local stat preferences with the current time and calls
 * FirebaseFunctionsUtil for each config older than a day. Notification state lives in the same
 * preferences, keyed by day of year, so each hour window notifies at most once per day.
 */
package commonsdk.test.com.clearvirus.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.firebase.analytics.FirebaseAnalytics;

import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;
import commonsdk.test.com.clearvirus.util.common.Stringutil;
import commonsdk.test.com.clearvirus.util.firebase.FirebaseFunctionsUtil;

public class LocalService extends Service {

    /**
     * Set in onCreate and never cleared here; read through getInstance() by the receiver and
     * sendNotification.
     */
    private static LocalService instance;

    /**
     * The two branches split notification duty by lock type: for a given isKeyguardSecure result,
     * only one of them calls sendNotification.
     */
    BroadcastReceiver screenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Read before the try so the config timestamp checks below can use it even if
                // notifying fails.
                SharedPreferences localStatShared = SharedPreferenceUtil.getLocalStatShared(getInstance());

                try {
                    // Any Throwable from the lock check or from sendNotification is swallowed, so
                    // the config checks below still run.
                    if (!Stringutil.isKeyguardSecure(getInstance())) {
                        sendNotification();
                    }
                } catch (Throwable e) {

                }

                // refresh each remote config at most once a day
                long serverConfigTime = localStatShared.getLong("last_server_ad_config_time", 0);
                long serverPopupConfigTime = localStatShared.getLong("last_server_popup_config_time", 0);
                long serverCpmConfigTime = localStatShared.getLong("last_server_cpm_config_time", 0);
                long serverCommonAdConfigTime = localStatShared.getLong("last_server_common_ad_config_time", 0);
                // Each key defaults to 0, so a config never fetched counts as older than a day and
                // is requested on the first screen-on.
                long currentTime = System.currentTimeMillis();
                // 24 * 3600000 is 86,400,000 ms, one day; a stored time 90,000,000 ms in the past
                // triggers getAdConfig, while one 80,000,000 ms back does not.
                if (currentTime - serverConfigTime > 24 * 3600000) {
                    FirebaseFunctionsUtil.getAdConfig(getInstance());
                }
                if (currentTime - serverPopupConfigTime > 24 * 3600000) {
                    FirebaseFunctionsUtil.getPopupConfig(getInstance());
                }
                if (currentTime - serverCpmConfigTime > 24 * 3600000) {
                    FirebaseFunctionsUtil.getCpmConfig(getInstance());
                }
                if (currentTime - serverCommonAdConfigTime > 24 * 3600000) {
                    FirebaseFunctionsUtil.getCommonAdConfig(getInstance());
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                try {
                    if (Stringutil.isKeyguardSecure(getInstance())) {
                        sendNotification();
                    }
                } catch (Throwable e) {
                }

            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before registerReceiver so getInstance() is non-null whenever the receiver
        // runs.
        instance = this;
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        localIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_SCREEN_ON is delivered only to receivers registered at runtime, so the receiver
        // is registered here rather than in the manifest.
        registerReceiver(screenBroadcastReceiver, localIntentFilter);
    }


    /**
     * Returns the most recently created instance, or null before any onCreate.
     */
    public static LocalService getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver past the
        // service's life.
        unregisterReceiver(screenBroadcastReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // On API 26+ a service started with startForegroundService must call startForeground
            // promptly, so a minimum-importance channel is created and a blank notification posted
            // under id 10001.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mngr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("ClearVirus", "ClearVirus", NotificationManager.IMPORTANCE_MIN);
                // Creating a channel whose id already exists does not add a second channel, so
                // repeated starts reuse it.
                mngr.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, "ClearVirus").build();
                startForeground(10001, notification);
            } else {
                // Before API 26 the older constructor supplies icon, ticker text and timestamp;
                // the same id 10001 is used.
                Notification notification = new Notification(R.drawable.logo_white, "Foreground Service Started.", System.currentTimeMillis());
                startForeground(10001, notification);
            }
        } catch (Throwable e) {

        }
        // Keeps the superclass's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }


    /**
     * Checks two windows independently: hours 12–13 post id 111 and hours 18–20 post id 222, each
     * guarded by its own stored day of year. At 13:30 on day 45 with notification_1214_date 44, it
     * stores 45 and notifies; a later call the same day sees 45 and skips.
     */
    private void sendNotification() {
        SharedPreferences localShared = SharedPreferenceUtil.getLocalStatShared(getInstance());
        int currentHour = Stringutil.getHour();
        int currentDate = Stringutil.getTodayDayInYear();


        // Hour 12 or 13 qualifies; 14 does not.
        if (currentHour >= 12 && currentHour < 14) {
            int lastDate = localShared.getInt("notification_1214_date", 0);
            if (lastDate != currentDate) {
                // The date is committed before the notification is built, so the window counts as
                // used for the day even if posting then fails.
                localShared.edit().putInt("notification_1214_date", currentDate).commit();
                // The analytics event is logged on every post from this window, before the
                // notification is built.
                FirebaseAnalytics.getInstance(this).logEvent("recall_notification1214", null);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
                notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                notificationBuilder.setWhen(0);

                // Custom layout; only the description text is set, from a string resource.
                RemoteViews remoteView = new RemoteViews(getPackageName(),
                        R.layout.layout_recall_notification);
                remoteView.setTextViewText(R.id.notification_desc, getString(R.string.notification_tips_1214));
                Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
                // The extra marks the launch as coming from a recall notification; NEW_TASK is
                // needed to start an activity from a service context.
                intent.putExtra("from", "recall");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Random request code 0–999; FLAG_UPDATE_CURRENT replaces the extras of any
                // matching pending intent that already exists.
                PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 1000),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
                notificationBuilder.setContent(remoteView);
                notificationBuilder.setContentIntent(pIntent);
                notificationBuilder.setGroup("recall");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = notificationBuilder.build();
                // Added after build so tapping the notification dismisses it.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // A fixed id means a new midday post replaces an earlier one still showing.
                notificationManager.notify(111, notification);
            }
        }

        // Hours 18, 19 and 20 qualify; 21 does not.
        if (currentHour >= 18 && currentHour < 21) {
            int lastDate = localShared.getInt("notification_1821_date", 0);
            if (lastDate != currentDate) {
                // Uses a separate date key from the midday window, so both windows can notify on
                // the same day.
                localShared.edit().putInt("notification_1821_date", currentDate).commit();
                FirebaseAnalytics.getInstance(this).logEvent("recall_notification1821", null);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
                notificationBuilder.setPriority(Notification.PRIORITY_MAX);
                notificationBuilder.setWhen(0);

                RemoteViews remoteView = new RemoteViews(getPackageName(),
                        R.layout.layout_recall_notification);
                remoteView.setTextViewText(R.id.notification_desc, getString(R.string.notification_tips_1821));
                Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
                intent.putExtra("from", "recall");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 1000),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setSmallIcon(R.drawable.notification_icon);
                notificationBuilder.setContent(remoteView);
                notificationBuilder.setContentIntent(pIntent);
                notificationBuilder.setGroup("recall");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = notificationBuilder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Id 222 differs from 111, so the evening and midday notifications can show
                // together.
                notificationManager.notify(222, notification);
            }
        }
    }

}
