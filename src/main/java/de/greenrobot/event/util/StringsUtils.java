/*
 * Groups public static string values, such as action names and preference names, that other code
 * reads through the class name; it has no methods or other state.
 */
package de.greenrobot.event.util;

public class StringsUtils {
	public static String ISCURRENTINTIMESCOPE  = "isCurrentInTimeScope";//判断当前是否在时间段内
	public static String ACTION_REFRESH = "REFRESHADAPTER";
	public static String ACTION_SCHEDULETIME_ADAPTER ="scheduletime_adapter";//时间计划的通知开和关
	public static String TIME_IS_OFF_ON ="OnTimeModelActivity_IS_OFF_ON";//定时开关全局标识
	public static String TIME_PREFS_NAME ="OnTimeModelActivity";//定时
	public static String LOW_IS_OFF_ON ="ScheduleByPowerActivity_IS_OFF_ON";//低功耗开关全局标识
	public static String LOW_PREFS_NAME ="ScheduleByPowerActivity";//低功耗
	/**
	 * Holds the same text as SMART_MODE, so the two fields give equal strings.
	 */
	public static String ITEMISPOSITION ="SmartModeByTimeDialog";//区域定义POSITION	
	public static String SMART_MODE ="SmartModeByTimeDialog";	//智能定义MODE
	/**
	 * These four values form two kai and guan pairs, one for power schedules and one for time
	 * schedules.
	 */
	public static String ACTION_SCHEDULEPOWER_KAI ="schedulepower_kai";
	public static String ACTION_SCHEDULEPOWER_GUAN ="schedulepower_guan";
	public static String ACTION_SCHEDULETIME_KAI ="scheduletime_kai";
	public static String ACTION_SCHEDULETIME_GUAN ="scheduletime_guan";
	public static String ACTION_SCHEDULE_NOTIFICATION ="schedule_time_notification";
}
