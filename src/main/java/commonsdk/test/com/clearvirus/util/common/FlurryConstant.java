/*
 * Defines analytics event names and helpers that report them to Flurry. Each helper starts a
 * Flurry session, logs one event, ends the session and swallows any exception, so a failing
 * analytics call never reaches game code. Stage and count helpers attach one parameter whose value
 * is the number as a decimal string, while the show and click helpers log the bare event.
 * logFirstReturnInterval sorts a gap in seconds into one of five bands built from the time
 * constants.
 */
package commonsdk.test.com.clearvirus.util.common;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryConstant {
    /**
     * Each string is sent verbatim as the event name, so changing one changes what is reported
     * under that event from then on.
     */
    public static final String FIRST_REWARDED_STAGE = "第一次激励视频关卡";
    public static final String FIRST_DEAD_STAGE = "第一次死亡关卡";
    public static final String FIRST_REVIVAL_STAGE = "第一次激励视频复活关卡";
    public static final String REWARDED_COUNT_BEFORE_DEAD = "第一次死亡前看激励视频次数";
    public static final String FIRST_HOME_STAGE = "第一次Home键关卡";
    public static final String FIRST_HOME_REWARDED_COUNT = "第一次Home键激励视频";
    public static final String FIRST_UPDATE_WEAPON = "第一次升级武器";
    public static final String FIRST_UPDATE_COIN = "第一次升级金币";
    public static final String THREE_COINS_REWARDED_SHOW = "3倍金币奖励展示";
    public static final String THREE_COINS_REWARDED_CLICK = "3倍金币奖励点击";
    public static final String LUCKY_REWARDED_CLICK = "LuckReward点击";
    public static final String COLLECT_COINS_CLICK = "CollectCoins点击";
    public static final String COLLECT_CLICK = "右边Collect点击";
    public static final String FIRST_RETURN_INTERVAL = "第一次退出回来间隔";

    /**
     * The durations are in seconds: HOUR 3600, HALF_AN_HOUR 1800, DAY 86400, HALF_DAY 43200. They
     * are public static but not final, so an assignment to them elsewhere would move the bands
     * used by logFirstReturnInterval.
     */
    public static long HOUR = 60 * 60;
    public static long HALF_AN_HOUR = 30 * 60;
    public static long DAY = 60 * 60 * 24;
    public static long HALF_DAY = 60 * 60 * 12;

    public static void logFirstRewardedStage(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            // "" + stage turns a stage of 12 into the string "12", stored under the key 关卡, which
            // all the stage helpers share.
            map.put("关卡", "" + stage);
            FlurryAgent.logEvent(FIRST_REWARDED_STAGE, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logFirstDeadStage(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            map.put("关卡", "" + stage);
            FlurryAgent.logEvent(FIRST_DEAD_STAGE, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logFirstRevivalStage(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            map.put("关卡", "" + stage);
            FlurryAgent.logEvent(FIRST_REVIVAL_STAGE, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logRewardedCountBeforeDead(Context context, long count) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            // Count helpers use the key 次数 instead, so a count of 3 is sent as "3".
            map.put("次数", "" + count);
            FlurryAgent.logEvent(REWARDED_COUNT_BEFORE_DEAD, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logFirstHomeStage(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            map.put("关卡", "" + stage);
            FlurryAgent.logEvent(FIRST_HOME_STAGE, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }


    public static void logFirstHomeRewardedCount(Context context, long count) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            map.put("次数", "" + count);
            FlurryAgent.logEvent(FIRST_HOME_REWARDED_COUNT, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logFirstUpdateWeapon(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            map.put("关卡", "" + stage);
            FlurryAgent.logEvent(FIRST_UPDATE_WEAPON, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logFirstUpdateCoin(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            map.put("关卡", "" + stage);
            FlurryAgent.logEvent(FIRST_UPDATE_COIN, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logThreeCoinsRewardedShow(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            // This helper and the four after it send only the event name, with no parameter map.
            FlurryAgent.logEvent(THREE_COINS_REWARDED_SHOW);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logThreeCoinsRewardedClick(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            FlurryAgent.logEvent(THREE_COINS_REWARDED_CLICK);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logLuckyRewardedClick(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            FlurryAgent.logEvent(LUCKY_REWARDED_CLICK);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logCollectCoinsClick(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            FlurryAgent.logEvent(COLLECT_COINS_CLICK);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    public static void logCollectClick(Context context, long stage) {
        try {
            FlurryAgent.onStartSession(context);
            FlurryAgent.logEvent(COLLECT_CLICK);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }

    /**
     * The interval is compared with the second-based constants, so it must be given in seconds;
     * 5000 fails the first two tests and lands in the third band, since 3600 <= 5000 < 43200.
     */
    public static void logFirstReturnInterval(Context context, long interval) {
        try {
            FlurryAgent.onStartSession(context);
            Map<String, String> map = new HashMap<>();
            // <半小时，半小时~1小时，1~12小时，12~24小时，>=24小时
            if (interval < HALF_AN_HOUR) {
                map.put("时间", "小于半小时");
            } else if (interval >= HALF_AN_HOUR && interval < HOUR) {
                map.put("时间", "小于一小时");
            } else if (interval >= HOUR && interval < HALF_DAY) {
                map.put("时间", "小于半天");
            } else if (interval >= HALF_DAY && interval < DAY) {
                map.put("时间", "小于一天");
            } else if (interval >= DAY) {
                map.put("时间", "超过一天");
            }
            FlurryAgent.logEvent(FIRST_RETURN_INTERVAL, map);
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {

        }
    }
}
