/*
 * Connects a Unity game view to native ads, in-app billing and analytics. Public methods such as
 * init, requestAd, requestPurchase, requestBuyMember, recordPlayerLevel and showRating take game
 * requests. Most of them wrap the request in a Message for unityHandler, purchaseHandler or
 * subscribeHandler, which do the work on the main looper. Results come back as EventBus events.
 * The onEventMainThread methods format each one as an "actionId@result" string and send it with
 * UnityPlayer.UnitySendMessage to the object and method that init stored. Call init first: ad
 * requests use the commonSDKManager that the INIT_SDK message creates, and every reply uses the
 * target names that init saves.
 */
package commonsdk.test.com.clearvirus.activity;

import android.Manifest;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.bean.PlayerData;
import commonsdk.test.com.clearvirus.desktopbadge.ShortcutBadger;
import commonsdk.test.com.clearvirus.event.InappPurchaseEvent;
import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnDoubleSpeedEvent;
import commonsdk.test.com.clearvirus.event.OnLevelUpEvent;
import commonsdk.test.com.clearvirus.event.OnListBackEvent;
import commonsdk.test.com.clearvirus.event.OnMissionBackEvent;
import commonsdk.test.com.clearvirus.event.OnNewCarEvent;
import commonsdk.test.com.clearvirus.event.OnRewardsAdPreloadEvent;
import commonsdk.test.com.clearvirus.event.OnShowBannerEvent;
import commonsdk.test.com.clearvirus.event.VipSubscribeEvent;
import commonsdk.test.com.clearvirus.service.RecallJobService;
import commonsdk.test.com.clearvirus.util.IABUtil.IabUtil;
import commonsdk.test.com.clearvirus.util.ad.manager.CommonSDKManager;
import commonsdk.test.com.clearvirus.util.common.AppUtils;
import commonsdk.test.com.clearvirus.util.common.Constant;
import commonsdk.test.com.clearvirus.util.common.FlurryConstant;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;
import commonsdk.test.com.clearvirus.util.common.Stringutil;
import commonsdk.test.com.clearvirus.util.firebase.FirebaseFunctionsUtil;
import commonsdk.test.com.clearvirus.util.rating.AppRateManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AdUnityPlayerActivity extends UnityPlayerActivity {
	/**
	 * Message codes for unityHandler. They are kept apart from the Constant ad-slot ids, which
	 * travel in arg1 instead.
	 */
	private static final int INIT_SDK = 10086;
	private static final int USER_DATA_STAT_KEY = 10000;
	private static final int RECORD_EVENT = 30000;
	private static final int SHOW_RATING_KEY = 20000;

	private static final int INIT_IAB = 10087;
	private static final int CLOSE_NATIVE_AD = 40000;
	/**
	 * One message code per rewarded ad slot. requestAd maps each Constant slot id to one of these
	 * codes, and 106 takes a separate path in the handler.
	 */
	private static final int SHOW_ENERGY = 101;
	private static final int SHOW_REVIVE = 102;
	private static final int SHOW_DOUBLE_INCOME = 103;
	private static final int SHOW_FREE_UPGRADE = 104;
	private static final int SHOW_LOTTERY = 105;
	private static final int SHOW_STAGE_END = 106;
	private static final int SHOW_LEVEL_WEAPON = 107;
	private static final int SHOW_FREE_DIAMOND = 108;
	RelativeLayout bottomAdLayout = null;
	CommonSDKManager commonSDKManager = null;
	/**
	 * True from onCreate or onResume until onPause or onDestroy. It is public static, so it can be
	 * read without a reference to the activity.
	 */
	public static boolean running = false;
	/**
	 * GameObject and method names used by every UnitySendMessage call here. They stay empty until
	 * init stores them.
	 */
	private String unityParam1 = "";
	private String unityParam2 = "";
	private RelativeLayout adLoadingView = null;
	RelativeLayout resultAdLayout = null;
	private boolean isNewUser = true;
	private Vibrator mVibrator;
	/**
	 * Set when an OnAdStatusEvent reports "DisplayADStart". While it is set, onPause and onDestroy
	 * skip writing leave_time, so leaving the game to watch an ad does not count as a leave.
	 * onResume clears it.
	 */
	private boolean ad_leave = false;
	/**
	 * Cached once in onCreate. The SHOW_STAGE_END branch and isVIPValid read this value, not a
	 * fresh lookup.
	 */
	public static boolean isVip = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
		setContentView(R.layout.activity_unity_player);
		LinearLayout unityContainer = findViewById(R.id.UnityView);
		// The Unity player's view goes into the layout container so the native ad layouts can sit
		// beside it.
		unityContainer.addView(mUnityPlayer.getView());

		bottomAdLayout = findViewById(R.id.bottom_ad_layout);
		adLoadingView = findViewById(R.id.ad_loading);
		resultAdLayout = findViewById(R.id.result_ad_layout);

		// greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
		// repeated onCreate from failing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// JobScheduler exists only on API 21 and later, so older devices get no periodic job.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
			// The fixed job id 1 means each launch replaces the same scheduled job rather than
			// adding another.
			JobInfo.Builder builder = new JobInfo.Builder(1,
					new ComponentName(getPackageName(), RecallJobService.class.getName()));
			// 1 * 60 * 60 * 1000 = 3,600,000 ms, so the job runs once an hour.
			builder.setPeriodic(1 * 60 * 60 * 1000);
			// A persisted job survives reboot, which the platform allows only when the app holds
			// RECEIVE_BOOT_COMPLETED.
			builder.setPersisted(true);
			builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
			JobInfo info = builder.build();
			js.schedule(info);
		}
		SharedPreferences sp = SharedPreferenceUtil.getLocalStatShared(this);
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// The "from" extra tells which path opened the activity. Only the two values checked here
		// are logged.
		String from = getIntent().getStringExtra("from");
		if ("recall".equals(from)) {
			firebaseAnalytics.logEvent("from_notification", null);
		}
		if ("recall_activity".equals(from)) {
			firebaseAnalytics.logEvent("from_recall_activity", null);
		}
		boolean badgeDisplay = sp.getBoolean("badge_display", false);
		if (badgeDisplay) {
			firebaseAnalytics.logEvent("from_badge_display", null);
		}
		ShortcutBadger.removeCount(getApplicationContext());
		sp.edit().putBoolean("badge_display", false).commit();

		running = true;
		// The first launch time is written only when the key is absent, so later launches never
		// overwrite it.
		if (!sp.contains("first_launch_time")) {
			sp.edit().putLong("first_launch_time", System.currentTimeMillis()).commit();
		}

		// 初始化唯一配置数据
		boolean configInit = sp.getBoolean("server_ad_config", false);
		// Each server config is fetched while its flag is false. This code only reads the flags
		// and never sets them.
		if (!configInit) {
			FirebaseFunctionsUtil.getAdConfig(this);
		}
		boolean popupInit = sp.getBoolean("server_popup_config", false);
		if (!popupInit) {
			FirebaseFunctionsUtil.getPopupConfig(this);
		}
		boolean cpmInit = sp.getBoolean("server_cpm_config", false);
		if (!cpmInit) {
			FirebaseFunctionsUtil.getCpmConfig(this);
		}
		boolean commonAdInit = sp.getBoolean("server_common_ad_config", false);
		if (!commonAdInit) {
			FirebaseFunctionsUtil.getCommonAdConfig(this);
		}
		// 保存是否为VIP用户
		isVip = AppUtils.isVip(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		// An ad-driven leave is skipped so that leave_time marks only real exits from the game.
		if (!ad_leave) {
			SharedPreferences sp = SharedPreferenceUtil.getLocalStatShared(this);
			sp.edit().putLong("leave_time", System.currentTimeMillis()).commit();
		}
		// Pairs with keepScreenOn in onResume, so the screen stays on only while the game is in
		// front.
		recoverScreenOff();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the result first, and the null check keeps handleActivityResult
		// from running on a missing helper. super is called only for RC_REQUEST results that the
		// helper did not handle.
		if (requestCode == IabUtil.RC_REQUEST && IabUtil.getInstance(this).mHelper != null
				&& !IabUtil.getInstance(this).mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ad_leave = false;
		running = true;
		SharedPreferences sp = SharedPreferenceUtil.getLocalStatShared(this);
		// Each resume stamps resume_time and resets leave_record to 0 in a single commit.
		sp.edit().putLong("resume_time", System.currentTimeMillis()).putInt("leave_record", 0).commit();
		keepScreenOn();
	}

	private void keepScreenOn() {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void recoverScreenOff() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		// Teardown order: stop event delivery, release the ad manager, record the leave time
		// unless an ad caused it, release billing, and only then call super.
		running = false;
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (commonSDKManager != null) {
			commonSDKManager.release();
		}
		if (!ad_leave) {
			SharedPreferences sp = SharedPreferenceUtil.getLocalStatShared(this);
			sp.edit().putLong("leave_time", System.currentTimeMillis()).commit();
		}
		IabUtil.getInstance(this).release();
		super.onDestroy();
	}

	public void init(String param1, String param2) {
		// The names are stored here, before the message goes out, so the "init@success" reply in
		// the handler can reach them.
		unityParam1 = param1;
		unityParam2 = param2;
		unityHandler.sendEmptyMessage(INIT_SDK);
	}

	public boolean hasExternalStoragePermission() {
		// checkCallingOrSelfPermission passes when either the caller or this app holds the
		// permission. The result is passed to Stringutil.flurryUserPermission during SDK init.
		int perm = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return perm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 将Unity传入的广告位序号转换为对应的消息
	 */
	public void requestAd(String str, int i) {
		// For example, i equal to Constant.revive becomes SHOW_REVIVE with obj set to str. The
		// handler then calls loadRewardedAd(this, str, Constant.revive). An id with no case is
		// dropped, and Unity gets no reply.
		Message msg = new Message();
		switch (i) {
			case Constant.energy:
				msg.what = SHOW_ENERGY;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			case Constant.revive:
				msg.what = SHOW_REVIVE;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			case Constant.doubleIncome:
				msg.what = SHOW_DOUBLE_INCOME;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			case Constant.freeUpgrade:
				msg.what = SHOW_FREE_UPGRADE;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			case Constant.lottery:
				msg.what = SHOW_LOTTERY;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			case Constant.stageEnd:
				msg.what = SHOW_STAGE_END;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			case Constant.theLevelWeapon:
				msg.what = SHOW_LEVEL_WEAPON;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			case Constant.freeDiamond:
				msg.what = SHOW_FREE_DIAMOND;
				msg.obj = str;
				msg.arg1 = i;
				unityHandler.sendMessage(msg);
				break;
			default:
				break;
		}
	}

	public void closeNativeAD(int adId) {
		// The adId goes to the handler, whose CLOSE_NATIVE_AD case does nothing with it.
		Message msg = new Message();
		msg.what = CLOSE_NATIVE_AD;
		msg.arg1 = adId;
		unityHandler.sendMessage(msg);
	}

	public void hasAdIsReady(String intro, int index) {
		OnRewardsAdPreloadEvent event = new OnRewardsAdPreloadEvent();
		event.actionId = intro;
		event.position = index;
		// Reports false when init has not yet created commonSDKManager. The event comes back
		// through the OnRewardsAdPreloadEvent handler as "intro@true" or "intro@false".
		event.result = commonSDKManager != null && commonSDKManager.isRewardedAdReady();
		EventBus.getDefault().post(event);
	}

	/**
	 * Returns false when there is no active network, so a missing NetworkInfo counts as offline.
	 */
	private boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnected();
		}
		return false;
	}

	public void onEventMainThread(OnShowBannerEvent event) {
		// With actionId "banner" and a failed result, Unity receives "banner@fail".
		String result = event.actionId + "@" + (event.result ? "success" : "fail");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(OnRewardsAdPreloadEvent event) {
		// This reply uses "true"/"false", not the "success"/"fail" used by the other events.
		String result = event.actionId + "@" + (event.result ? "true" : "false");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(OnDoubleSpeedEvent event) {
		String result = event.actionId + "@" + (event.result ? "success" : "fail");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(OnListBackEvent event) {
		String result = event.actionId + "@" + (event.result ? "success" : "fail");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(OnMissionBackEvent event) {
		String result = event.actionId + "@" + (event.result ? "success" : "fail");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(OnLevelUpEvent event) {
		String result = event.actionId + "@" + (event.result ? "success" : "fail");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(OnNewCarEvent event) {
		String result = event.actionId + "@" + (event.result ? "success" : "fail");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(OnAdStatusEvent event) {
		// For example, status "DisplayADStart" at position 3 sends "pushState@DisplayADStart|3".
		// status must not be null because equals is called on it.
		String result = "pushState@" + event.status + "|" + event.position;
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
		if (event.status.equals("DisplayADStart")) {
			ad_leave = true;
		}
	}

	public void recordPlayerLevel(int userLevel, double userMoney, int sporeLevel) {
		// The three values are bundled so they fit in one Message obj. unityHandler then passes
		// them to recordUserData.
		PlayerData data = new PlayerData();
		data.userLevel = userLevel;
		data.userMoney = userMoney;
		data.sporeLevel = sporeLevel;
		Message msg = new Message();
		msg.what = USER_DATA_STAT_KEY;
		msg.obj = data;
		unityHandler.sendMessage(msg);
	}

	public void recordEvent(int event) {
		// The event id rides in arg1, and the handler passes it to recordEventNative.
		Message msg = new Message();
		msg.what = RECORD_EVENT;
		msg.arg1 = event;
		unityHandler.sendMessage(msg);
	}

	/**
	 * Built in a field initializer with the no-argument Handler constructor, so it binds to the
	 * looper of the thread that creates the activity.
	 */
	Handler unityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case INIT_IAB:
					IabUtil.getInstance(AdUnityPlayerActivity.this).init();
					break;
				case INIT_SDK:
					// A new manager replaces any earlier one, so calling init again creates a
					// second instance without releasing the first.
					commonSDKManager = new CommonSDKManager(AdUnityPlayerActivity.this);
					UnityPlayer.UnitySendMessage(unityParam1, unityParam2, "init@success");
					Stringutil.flurryUserPermission(AdUnityPlayerActivity.this, hasExternalStoragePermission());
					// Billing setup waits 5000 ms after SDK init, through the INIT_IAB case.
					unityHandler.sendEmptyMessageDelayed(INIT_IAB, 5000);
					break;
				case USER_DATA_STAT_KEY:
					PlayerData data = (PlayerData) msg.obj;
					recordUserData(data);
					break;
				case RECORD_EVENT:
					recordEventNative(msg.arg1);
					break;
				case SHOW_ENERGY:
				case SHOW_REVIVE:
				case SHOW_DOUBLE_INCOME:
				case SHOW_FREE_UPGRADE:
				case SHOW_LOTTERY:
				case SHOW_LEVEL_WEAPON:
				case SHOW_FREE_DIAMOND:
					// All rewarded slots except stage end share this path. The slot id from arg1
					// tells the manager which placement to load.
					commonSDKManager.loadRewardedAd(AdUnityPlayerActivity.this, (String) msg.obj, msg.arg1);
					break;
				case SHOW_STAGE_END:
					// VIP users skip the stage-end ad. They get an immediate "actionId@fail" reply
					// through the OnListBackEvent handler.
					if (isVip) {
						OnListBackEvent event = new OnListBackEvent();
						event.actionId = (String) msg.obj;
						event.result = false;
						EventBus.getDefault().post(event);
					} else {
						commonSDKManager.showListBackAd((String) msg.obj, Constant.stageEnd);
					}
					break;
				case CLOSE_NATIVE_AD:
					break;
				case SHOW_RATING_KEY:
					SharedPreferences localStatShared = SharedPreferenceUtil.getLocalStatShared(AdUnityPlayerActivity.this);
					String channel = localStatShared.getString("channel", "");
					if ((channel.equals("game_adw") || channel.equals("facebook")) && localStatShared.getLong("last_rate_show_time", 0) == 0) {
						AppRateManager.build().showRateDialog(AdUnityPlayerActivity.this);
						localStatShared.edit().putLong("last_rate_show_time", System.currentTimeMillis()).commit();
					}
					break;
			}
		}
	};

	public void recordEventNative(int event) {
	}

	private void recordUserData(PlayerData data) {
		Map<String, String> parameters = new HashMap<>();
		// For example, level 7, money 2,500,000 and spore level 3 give "Level_7", "SporeLevel_3"
		// and "UserMoney_10M".
		parameters.put("user_level", "Level_" + data.userLevel);
		parameters.put("spore_level", "SporeLevel_" + data.sporeLevel);
		parameters.put("user_money", getUserMoneyString(data.userMoney));
		FlurryAgent.logEvent("UserData", parameters);

		SharedPreferences localStatShared = SharedPreferenceUtil.getLocalStatShared(this);
		// Money is saved as the double's string form, so 2,500,000 is stored as "2500000.0".
		localStatShared.edit().putInt("current_user_level", data.userLevel).putInt("current_spore_level", data.sporeLevel).putString("current_user_money", data.userMoney + "").commit();

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Firebase gets a milestone event only at exactly levels 5, 7, 10, 12, 15, 20, 25 or 30.
		// Any other level logs nothing here.
		if (data.userLevel == 5) {
			firebaseAnalytics.logEvent("Level_5", null);
		} else if (data.userLevel == 7) {
			firebaseAnalytics.logEvent("Level_7", null);
		} else if (data.userLevel == 10) {
			firebaseAnalytics.logEvent("Level_10", null);
		} else if (data.userLevel == 12) {
			firebaseAnalytics.logEvent("Level_12", null);
		} else if (data.userLevel == 15) {
			firebaseAnalytics.logEvent("Level_15", null);
		} else if (data.userLevel == 20) {
			firebaseAnalytics.logEvent("Level_20", null);
		} else if (data.userLevel == 25) {
			firebaseAnalytics.logEvent("Level_25", null);
		} else if (data.userLevel == 30) {
			firebaseAnalytics.logEvent("Level_30", null);
		}

	}

	public void requestPurchase(String m, int product) {
		Message msg = new Message();
		// The product code becomes the message code, and the action id travels in obj for
		// purchaseHandler to map.
		msg.what = product;
		msg.obj = m;
		purchaseHandler.sendMessage(msg);
	}

	public void requestBuyMember(String m, int product) {
		Message msg = new Message();
		// The same packing as requestPurchase, but sent to subscribeHandler, which knows only
		// subscription codes.
		msg.what = product;
		msg.obj = m;
		subscribeHandler.sendMessage(msg);
	}

	public void onEventMainThread(InappPurchaseEvent event) {
		// For example, a successful purchase with crystal 50 sends "getgem@success|50".
		String result = "getgem@" + (event.result ? "success" : "fail") + "|" + event.crystal;
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void onEventMainThread(VipSubscribeEvent event) {
		String result = event.actionId + "@" + (event.result ? "success" : "fail");
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void isVIPValid() {
		// Reports the value cached in onCreate, so a purchase made during this session is not
		// reflected until the next onCreate.
		String result = isVip ? "isvip" : "notvip";
		UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
	}

	public void DoOneShake(long time) {
		// time is the vibration length in milliseconds.
		mVibrator.vibrate(time);
	}

	Handler purchaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String productId = "";

			String actionId = (String) msg.obj;
			// Only the eleven Constant.CRYSTAL codes map to product ids. Any other code leaves
			// productId empty.
			switch (msg.what) {
				case Constant.CRYSTAL1:
					productId = "crystal1";
					break;
				case Constant.CRYSTAL2:
					productId = "crystal2";
					break;
				case Constant.CRYSTAL3:
					productId = "crystal3";
					break;
				case Constant.CRYSTAL4:
					productId = "crystal4";
					break;
				case Constant.CRYSTAL5:
					productId = "crystal5";
					break;
				case Constant.CRYSTAL6:
					productId = "crystal6";
					break;
				case Constant.CRYSTAL20:
					productId = "crystal20";
					break;
				case Constant.CRYSTAL30:
					productId = "crystal30";
					break;
				case Constant.CRYSTAL40:
					productId = "crystal40";
					break;
				case Constant.CRYSTAL50:
					productId = "crystal50";
					break;
				case Constant.CRYSTAL60:
					productId = "crystal60";
					break;
			}
			if (!TextUtils.isEmpty(productId)) {
				// The action id is stored on the IabUtil instance before the order starts. A
				// single field holds it, so a newer order overwrites the earlier id.
				IabUtil.getInstance(AdUnityPlayerActivity.this).currentActionId = actionId;
				IabUtil.getInstance(AdUnityPlayerActivity.this).orderInApp(AdUnityPlayerActivity.this, productId);
			} else {
				// An unknown product fails at once with "actionId@fail|0", which matches the
				// getgem reply's "|amount" suffix.
				String result = actionId + "@fail" + "|0";
				UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
			}
		}
	};
	Handler subscribeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String productId = "";

			String actionId = (String) msg.obj;
			// VIP_WEEKLY is the only subscription code mapped, to "vipweekly".
			switch (msg.what) {
				case Constant.VIP_WEEKLY:
					productId = "vipweekly";
					break;
			}
			if (!TextUtils.isEmpty(productId)) {
				IabUtil.getInstance(AdUnityPlayerActivity.this).currentActionId = actionId;
				IabUtil.getInstance(AdUnityPlayerActivity.this).orderSubscribe(AdUnityPlayerActivity.this, productId);
			} else {
				// A subscription failure has no "|0" suffix, which matches the VipSubscribeEvent
				// reply format.
				String result = actionId + "@fail";
				UnityPlayer.UnitySendMessage(unityParam1, unityParam2, result);
			}
		}
	};

	public void showRating() {
		// A 50 ms delay posts the request to unityHandler's SHOW_RATING_KEY case rather than
		// handling it in the caller.
		unityHandler.sendEmptyMessageDelayed(SHOW_RATING_KEY, 50);
	}

	/**
	 * 按key将统计事件转发到Flurry
	 * @param key
	 * 事件统计key
	 * @param value
	 * 统计值
	 */
	public void eventStat(int key, long value) {
		// Keys 0 through 13 each map to one FlurryConstant logger. Any other key is ignored
		// without a reply.
		switch (key) {
			case 0:
				FlurryConstant.logFirstRewardedStage(getApplicationContext(), value);
				break;
			case 1:
				FlurryConstant.logFirstDeadStage(getApplicationContext(), value);
				break;
			case 2:
				FlurryConstant.logFirstRevivalStage(getApplicationContext(), value);
				break;
			case 3:
				FlurryConstant.logRewardedCountBeforeDead(getApplicationContext(), value);
				break;
			case 4:
				FlurryConstant.logFirstHomeStage(getApplicationContext(), value);
				break;
			case 5:
				FlurryConstant.logFirstHomeRewardedCount(getApplicationContext(), value);
				break;
			case 6:
				FlurryConstant.logFirstUpdateWeapon(getApplicationContext(), value);
				break;
			case 7:
				FlurryConstant.logFirstUpdateCoin(getApplicationContext(), value);
				break;
			case 8:
				FlurryConstant.logThreeCoinsRewardedShow(getApplicationContext(), value);
				break;
			case 9:
				FlurryConstant.logThreeCoinsRewardedClick(getApplicationContext(), value);
				break;
			case 10:
				FlurryConstant.logLuckyRewardedClick(getApplicationContext(), value);
				break;
			case 11:
				FlurryConstant.logCollectCoinsClick(getApplicationContext(), value);
				break;
			case 12:
				FlurryConstant.logCollectClick(getApplicationContext(), value);
				break;
			case 13:
				FlurryConstant.logFirstReturnInterval(getApplicationContext(), value);
				break;

		}
	}

	private String getUserMoneyString(double money) {
		// Each check is an exclusive upper bound. For example, 5e9 fails 1e5 and 1e7 but is below
		// 1e10, so it returns "UserMoney_10G".
		if (money < 100000) {
			return "UserMoney_100K";
		}

		if (money < 10000000) {
			return "UserMoney_10M";
		}

		if (money < 10000000000L) {
			return "UserMoney_10G";
		}

		if (money < 10000000000000L) {
			return "UserMoney_10T";
		}

		if (money < 1000000000000000L) {
			return "UserMoney_1000T";
		}

		// Reached for 1e15 and above, and for NaN, because every comparison with NaN is false.
		return "UserMoney_Infinity";
	}
}
