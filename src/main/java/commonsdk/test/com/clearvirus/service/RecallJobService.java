/*
 * Job service whose onStartJob hands the job to a Handler, and the handler callback does all the
 * work. The callback may start LocalService for two stored channel values, then uses resume_time,
 * leave_time, notification_date and notification_count from the local stat preferences to decide
 * whether to put a launcher badge count of 1 while AdUnityPlayerActivity is not running. It also
 * logs a Flurry event with the stored user level, spore level and money bucket once the user has
 * been away more than two days, guarded by a leave_record flag. resume_time and the current_* keys
 * are only read here; leave_time and the notification keys are also written.
 */
package commonsdk.test.com.clearvirus.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;
import commonsdk.test.com.clearvirus.desktopbadge.ShortcutBadger;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;
import commonsdk.test.com.clearvirus.util.common.Stringutil;

import java.util.HashMap;
import java.util.Map;

public class RecallJobService extends JobService {

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * service, which for Android services is the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A missing channel defaults to an empty string, which matches neither value, so
            // LocalService is not started.
            String channel = SharedPreferenceUtil.getLocalStatShared(RecallJobService.this).getString("channel", "");
            if (channel.equals("facebook") || channel.equals("game_adw")) {
                Intent intent = new Intent(RecallJobService.this, LocalService.class);
                // On API 26+ startForegroundService is required to start from the background, and
                // LocalService meets its startForeground obligation in onStartCommand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
            int time = Stringutil.getHour();
            SharedPreferences localShared = SharedPreferenceUtil.getLocalStatShared(RecallJobService.this);
            long resumeTime = localShared.getLong("resume_time", 0);
            long leaveTime = localShared.getLong("leave_time", 0);
            long currentTime = System.currentTimeMillis();
            // Runs only for getHour values 7 through 22 and while AdUnityPlayerActivity.running is
            // false.
            if (time > 6 && time < 23 && !AdUnityPlayerActivity.running) {
                int notificationTime = localShared.getInt("notification_date", 0);
                int notificationCount = localShared.getInt("notification_count", 0);
                // A resume newer than the last leave means the app was opened since leave_time was
                // written: leave_time becomes now and the callback returns early, skipping the
                // badge and Flurry steps. E.g. leave at 09:00 and resume at 10:00 resets
                // leave_time to the job time.
                if (resumeTime > leaveTime) {
                    localShared.edit().putLong("leave_time", System.currentTimeMillis()).commit();
                    return true;
                }
                // 4 * 3600000 is 14,400,000 ms, four hours; a leave at 09:00 qualifies from just
                // after 13:00.
                if (currentTime - leaveTime > 4 * 3600000) {
                    int currentDate = Stringutil.getTodayDayInYear();
                    // First qualifying run of a day: the badge is set and the count restarts at 1.
                    if (notificationTime != currentDate) {
                        ShortcutBadger.applyCount(getApplicationContext(), 1);
                        localShared.edit().putInt("notification_date", currentDate).putInt("notification_count", 1).commit();
                    } else {
                        // Later runs the same day proceed only while the count is below 2, so
                        // together with the first run the badge is applied at most twice a day.
                        if (notificationCount < 2) {
                            localShared.edit().putInt("notification_count", notificationCount + 1).commit();

                            try {
                                // This variant throws on failure, and badge_display is stored only
                                // if it returns normally; the count has already been raised either
                                // way.
                                ShortcutBadger.applyCountOrThrow(getApplicationContext(), 1);
                                localShared.edit().putBoolean("badge_display", true).commit();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            try {
                // 2 * 86400000 is 172,800,000 ms, two days, and fits in an int; leave_record stays
                // 0 until the event is logged, then becomes 1 so this block is skipped while it
                // stays 1.
                if (currentTime - leaveTime > 2 * 86400000 && localShared.getInt("leave_record", 0) == 0) {
                    // A Flurry session is opened just to send this one event and closed right
                    // after.
                    FlurryAgent.onStartSession(RecallJobService.this);
                    int leaveUserLevel = localShared.getInt("current_user_level", 1);
                    int leaveSporeLevel = localShared.getInt("current_spore_level", 1);
                    Map<String, String> events = new HashMap<>();
                    // Money is stored as a string; a malformed value makes Double.valueOf throw,
                    // the catch below swallows it, and leave_record stays 0, so the next run
                    // retries.
                    double leaveUserMoney = Double.valueOf(localShared.getString("current_user_money", "0"));
                    // Buckets by upper bound: 50,000 gives UserMoney_100K, 5,000,000 gives
                    // UserMoney_10M, and 1e15 or more gives UserMoney_Infinity.
                    String tmpMoney = leaveUserMoney < 1.0E5 ? "UserMoney_100K" :
                            leaveUserMoney < 1.0E7 ? "UserMoney_10M" : leaveUserMoney < 1.0E10 ? "UserMoney_10G" :
                            leaveUserMoney < 1.0E13 ? "UserMoney_10T" : leaveUserMoney < 1.0E15 ? "UserMoney_1000T" : "UserMoney_Infinity";
                    events.put("leave_user_level", "Level_" + leaveUserLevel);
                    events.put("leave_spore_level", "SporeLevel_" + leaveSporeLevel);
                    events.put("leave_user_money", tmpMoney);
                    FlurryAgent.logEvent("LeaveUserData", events);
                    FlurryAgent.onEndSession(RecallJobService.this);
                    localShared.edit().putInt("leave_record", 1).commit();
                }
            } catch (Throwable e) {

            }

            // Returning true marks the message as handled.
            return true;
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return JobService.START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Work is posted to the handler, so the callback runs later on the handler's thread rather
        // than inside onStartJob.
        Message msg = Message.obtain();
        msg.obj = params;
        handler.sendMessage(msg);
        // Returning false tells the system no work remains for this job; the posted message still
        // runs afterwards.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means the job is not rescheduled when stopped early.
        return false;
    }

    /**
     * Posts one recall notification under fixed id 666, so a new post replaces an earlier one,
     * with a random request code 0–999, the default layout and auto-cancel on tap; it logs
     * recall_notification first.
     */
    private void sendNotification() {
        FirebaseAnalytics.getInstance(this).logEvent("recall_notification", null);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setWhen(0);

        RemoteViews remoteView = new RemoteViews(getPackageName(),
                R.layout.notification_layout);

        Intent intent = new Intent(getApplicationContext(), AdUnityPlayerActivity.class);
        intent.putExtra("from", "recall");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 1000),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setSmallIcon(R.drawable.logo_white);
        notificationBuilder.setContent(remoteView);
        notificationBuilder.setContentIntent(pIntent);
        notificationBuilder.setGroup("recall");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(666, notification);
    }
}
