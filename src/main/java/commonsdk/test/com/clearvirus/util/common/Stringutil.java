/*
 * Collects small static helpers: dp-to-pixel conversion, calendar queries, a lock-screen security
 * check, a Play Store URI builder and a family of Flurry analytics handlers. Each show, click,
 * drop or open handler keeps a per-day counter in the preferences returned by
 * SharedPreferenceUtil.getLocalStatShared. The counter is stored as "dayOfYear,count" and restarts
 * at 1 when the stored day differs from getTodayDayInYear. The handler logs the new count as an
 * event parameter, then logs a second UserRewardsData event naming the action. The level, car,
 * shop and permission handlers log events without touching preferences.
 */
package commonsdk.test.com.clearvirus.util.common;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Stringutil {
    /**
     * Rounds dp times screen density to the nearest pixel by adding 0.5 before the int cast. For
     * example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(Context context, int dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pxValue = (int) (dp * scale + 0.5f);
        return pxValue;
    }
    // get present day in year, 1-366
    public static int getTodayDayInYear() {
    	 Calendar calendar = Calendar.getInstance();
    	 calendar.setTimeInMillis(System.currentTimeMillis());
		// Uses the device's default time zone, and the handlers below use this value as the day
		// stamp of their counters.
		return calendar.get(Calendar.DAY_OF_YEAR);
    }
    public static int getHour(){
		// Local hour in 24-hour form, 0 to 23.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	public static String getNowTimeFormat(){
		// Returns Calendar's own toString text for the current instant, which lists its internal
		// fields rather than a date pattern.
		return Calendar.getInstance().toString();
	}
	@SuppressLint("NewApi")
	public static boolean isKeyguardSecure(Context context){
    	try{
    		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    		return km.isKeyguardSecure();
    	}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
    }
	//test is weekend
	public static boolean isWeekend(){
		boolean result = false;
       // Day of week in the default time zone; only Saturday and Sunday give true.
       int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    	   if(i == Calendar.SUNDAY || i ==Calendar.SATURDAY) 
    		   result =  true;
    	   else 
    		   result =  false;
    	   return  result;
	}
    //get play store url
    public static Uri getGooglePlayUri(String pkg) {
        // Callers get null for a null or empty package name and must check it; otherwise the name
        // is appended as given to the details URL.
        if(TextUtils.isEmpty(pkg)) return null;
        String googlePlayUrl = "https://play.google.com/store/apps/details?id=" + pkg;
        return Uri.parse(googlePlayUrl);
    }
    
	/**
	 * Counts today's displays of the double offline income offer and reports the running count to
	 * Flurry.
	 */
	public  static  void handleDoubleOfflineRewardShow(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "double_income_show";
			String key_flag = "show_";
			String count = "1";
			// Every handler shares this preference file, each keeping its counter under its own
			// key.
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			// An empty value means no event was stored yet under this key, so count stays "1".
			if(!TextUtils.isEmpty(value)){
				// The stored form is "day,count"; a value without a comma or with non-numeric
				// parts throws here before anything is written.
				String[] arrays = value.split(",");
				// Same day continues the tally: "45,3" read on day 45 gives count 4. Any other day
				// leaves count at "1", restarting it.
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			// commit writes synchronously, so a following call reads the updated count; it
			// finishes before the Flurry events are sent.
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			// The parameter value carries the count, e.g. double_income_show -> show_4.
			map.put(flag, key_flag);
			FlurryAgent.logEvent("double_income",map);
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("double_income", "show");
			// This second event groups all reward actions under one name, with the action as the
			// value.
			FlurryAgent.logEvent("UserRewardsData", key_map);
			
		}
	 /**
	  * Same counting scheme as the show handler, kept under the click key with a click_ prefix.
	  */
	 public  static  void handleDoubleOfflineRewardClick(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "double_income_click";
			String key_flag = "click_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put(flag, key_flag);
			FlurryAgent.logEvent("double_income",map);
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("double_income", "click");
			FlurryAgent.logEvent("UserRewardsData", key_map);
		}
	
	 /**
	  * Same counting scheme for displays of the double speed offer, logged under the double_speed
	  * event.
	  */
	 public  static  void handleDoubleSpeedShow(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "double_speed_show";
			String key_flag = "show_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put(flag, key_flag);
			FlurryAgent.logEvent("double_speed",map);
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("double_speed", "show");
			FlurryAgent.logEvent("UserRewardsData", key_map);
	 }
	 public  static  void handleDoubleSpeedClick(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			// The counter is persisted under this key, while the Flurry parameter name is set
			// separately in the map.put below; changing one does not change the other.
			String flag = "double_speed_lick";
			String key_flag = "click_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put("double_speed_click", key_flag);
			FlurryAgent.logEvent("double_speed",map);
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("double_speed", "click");
			FlurryAgent.logEvent("UserRewardsData", key_map);
		 
	 }
	 
	
	/**
	 * Same counting scheme for box drops; drop and open both log to the "box" event, told apart by
	 * parameter name.
	 */
	public  static  void handleBoxDrop(Context ctx){
		Map<String, String> map = new HashMap<String , String>();
		String flag = "box_drop";
		String key_flag = "drop_";
		String count = "1";
		SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
		String value = preference.getString(flag, "");
		int today = Stringutil.getTodayDayInYear();
		if(!TextUtils.isEmpty(value)){
			String[] arrays = value.split(",");
			if(today == Integer.valueOf(arrays[0])){
				count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
			}
		}
		value = today + "," +count;
		preference.edit().putString(flag, value).commit();
		key_flag += count;
		map.put(flag, key_flag);
		FlurryAgent.logEvent("box",map);
		Map<String , String> key_map = new HashMap<String , String>();
		key_map.put("box", "drop");
		FlurryAgent.logEvent("UserRewardsData", key_map);
	 }
	 
	 /**
	  * Counts box openings per day with an open_ prefix.
	  */
	 public  static  void handleBoxOpen(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "box_open";
			String key_flag = "open_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put(flag, key_flag);
			FlurryAgent.logEvent("box",map);
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("box", "open");
			FlurryAgent.logEvent("UserRewardsData", key_map);
	 }
	 
	 
	 /**
	  * Same counting scheme for free purchase offer displays.
	  */
	 public  static  void handleFreeBuyShow(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "free_buy_show";
			String key_flag = "show_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put(flag, key_flag);
			FlurryAgent.logEvent("free_buy",map);
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("free_buy", "show");
			FlurryAgent.logEvent("UserRewardsData", key_map);
	 }
	 /**
	  * Same counting scheme for free purchase clicks.
	  */
	 public  static  void handleFreeBuyClick(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "free_buy_click";
			String key_flag = "click_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put("free_buy_click", key_flag);
			FlurryAgent.logEvent("free_buy",map);
			
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("free_buy", "click");
			FlurryAgent.logEvent("UserRewardsData", key_map);
	 }
	 
	 /**
	  * Same counting scheme for free upgrade offer displays.
	  */
	 public  static  void handleFreeUpgradeShow(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "free_upgrade_show";
			String key_flag = "show_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put(flag, key_flag);
			FlurryAgent.logEvent("free_upgrade",map);
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("free_upgrade", "show");
			FlurryAgent.logEvent("UserRewardsData", key_map);
	 }
	 /**
	  * Same counting scheme for free upgrade clicks.
	  */
	 public  static  void handleFreeUpgradeClick(Context ctx){
			Map<String, String> map = new HashMap<String , String>();
			String flag = "free_upgrade_click";
			String key_flag = "click_";
			String count = "1";
			SharedPreferences preference = SharedPreferenceUtil.getLocalStatShared(ctx);
			String value = preference.getString(flag, "");
			int today = Stringutil.getTodayDayInYear();
			if(!TextUtils.isEmpty(value)){
				String[] arrays = value.split(",");
				if(today == Integer.valueOf(arrays[0])){
					count = String.valueOf(Integer.valueOf(arrays[1]) + 1);
				}
			}
			value = today + "," +count;
			preference.edit().putString(flag, value).commit();
			key_flag += count;
			map.put("free_upgrade_click", key_flag);
			FlurryAgent.logEvent("free_upgrade",map);
			
			Map<String , String> key_map = new HashMap<String , String>();
			key_map.put("free_upgrade", "click");
			FlurryAgent.logEvent("UserRewardsData", key_map);
	    }
	 
	 public  static  void handleLevelUp(Context ctx){
			// Logs a parameterless event; ctx is not used, here or in the next two handlers.
			FlurryAgent.logEvent("level_up");
	 }
	 
	 public  static  void handleNewCar(Context ctx){
		 FlurryAgent.logEvent("spore_level_up");
	    }
	 public  static  void handleCloseShop(Context ctx){
		 FlurryAgent.logEvent("close_shop");
	    }
	 //log whether external storage permission is granted
	 public  static  void flurryUserPermission(Context ctx , boolean flag){
		 Map<String, String> map = new HashMap<String , String>();
		 // The boolean is sent as the text "true" or "false", since Flurry parameters are strings.
		 map.put("external_storage", flag ? "true" : "false");
		 FlurryAgent.logEvent("user_permission", map);
	 }
}
