/*
 * Forwards the host game's calls and Android lifecycle events to two back ends that SDKFactory
 * supplies: a channel implementation and a data monitor. Either back end may be null, so each call
 * checks it first. Each call logs a begin and an end line and catches every Exception, so a
 * failing back end only writes to the log and never throws to the caller.
 * onApplicationAttachBaseContext is the only method here that calls SDKFactory.load, and it does
 * so before asking for the channel. The one user callback wrapper is handed to the channel in
 * onApplicationCreate, and setUserCallBack later changes what that wrapper calls.
 */
package com.syverio.client.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGChannel;
import com.syverio.client.inner.XGDataMonitor;
import com.syverio.client.inner.XGWatchDog;
import com.syverio.client.inner.callback.ExitCallBackWrapper;
import com.syverio.client.inner.callback.PayCallBackWrapper;
import com.syverio.client.inner.callback.UserCallBackWrapper;

import java.text.MessageFormat;

import org.json.JSONObject;

/**
 * Works by delegation only. getChannelId and isMethodSupport are the only methods that return a
 * value, and they fall back to an empty string and false.
 */
public class SYVERIO implements IXGSDK {

	/**
	 * Shared by every catch block, so a swallowed failure can be told apart only by the stack
	 * trace logged with it.
	 */
	private static final String CATCH_UNEXPECT_EXCEPTION = "catch unexpect exception";
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static volatile SYVERIO sInstance = null;
	/**
	 * Built once in the constructor and never replaced. setUserCallBack swaps only the callback
	 * inside it, so the channel, which keeps this same object from onApplicationCreate, sees a
	 * callback registered later.
	 */
	private UserCallBackWrapper userCallbackWrapper; // wraps the user callback handed to the channel

	/**
	 * The outer null test skips the lock once the instance exists. The inner test stops two
	 * threads that both saw null from each making an instance.
	 */
	public static SYVERIO getInstance() {
		if (sInstance == null) {
			synchronized (SYVERIO.class) {
				if (sInstance == null) {
					sInstance = new SYVERIO();
				}
			}
		}
		return sInstance;
	}

	/**
	 * The constructor is public, so other instances can exist, each with its own wrapper. Only the
	 * instance whose onApplicationCreate runs hands its wrapper to the channel.
	 */
	public SYVERIO() {
		userCallbackWrapper = new UserCallBackWrapper();
	}

	/**
	 * Asks SDKFactory on every call instead of caching the result, so callers see whatever the
	 * factory holds at that moment. The result may be null, which is why every caller tests it
	 * before use.
	 */
	private XGChannel getChannel() {
		return SDKFactory.getSDK();

	}

	/**
	 * Also looked up on each call and possibly null. Several methods fetch it twice, once for
	 * their own call and once for a callback wrapper.
	 */
	private XGDataMonitor getDataMonitor() {
		return SDKFactory.getDataMonitor();
	}

	/**
	 * The channel receives an ExitCallBackWrapper that holds both the caller's callback and the
	 * data monitor. When no channel is loaded, exitCallBack is never invoked, so the caller gets
	 * no reply.
	 */
	@Override
	public void exit(Activity activity, ExitCallBack exitCallBack,
					 String customParams) {
		XGLog.d(MessageFormat
				.format("begin to exit. activity={0}, exitCallBack={1}, customParams={2}",
						activity, exitCallBack, customParams));
		try {
			if (getChannel() != null) {
				ExitCallBackWrapper wrapper = new ExitCallBackWrapper(
						exitCallBack, getDataMonitor());
				getChannel().exit(activity, wrapper, customParams);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to exit. activity={0}, exitCallBack={1}, customParams={2}",
						activity, exitCallBack, customParams));

	}

	/**
	 * Returns "" when no channel is loaded. This method has no try/catch, unlike the others, so an
	 * exception from the channel reaches the caller.
	 */
	@Override
	public String getChannelId() {
		XGLog.d("begin to getChannelId.");
		String channelid = "";
		if (getChannel() != null) {
			channelid = getChannel().getChannelId();
		}
		XGLog.d(MessageFormat.format("end to getChannelId. channelId={0}",
				channelid));
		return channelid;
	}

	/**
	 * Gives false both when no channel is loaded and when the channel throws, so false does not
	 * prove the channel lacks the method.
	 */
	@Override
	public boolean isMethodSupport(String methodName) {
		XGLog.d(MessageFormat.format(
				"begin to isMethodSupport. methodName={0}", methodName));
		boolean returnValue = false;
		try {
			if (getChannel() != null) {
				returnValue = getChannel().isMethodSupported(methodName);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to isMethodSupport. methodName={0}, returnValue={1}",
						methodName, returnValue));
		return returnValue;
	}

	/**
	 * The data monitor is called first and in its own try block, so a monitor failure still lets
	 * the channel login run.
	 */
	@Override
	public void login(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format(
				"begin to login. activity={0}, customParams={1}", activity,
				customParams));
		// data monitor call in advance
		try {
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.login(activity, customParams);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		try {
			if (getChannel() != null) {
				getChannel()
						.login(activity, customParams);
			} else {
				// A missing channel is logged at info level here but at error level in onCreate.
				XGLog.i("can not find SYVERIO channel implement, please check if your main activity is inherited from SYVERIO activity or call SYVERIO application lifecyle interfaces(such as onCreate, onStart and etc.)");
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to login. activity={0}, customParams={1}", activity,
				customParams));

	}

	/**
	 * Only the channel is told about logout; the data monitor is not.
	 */
	@Override
	public void logout(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format(
				"begin to logout. activity={0}, customParams={1}", activity,
				customParams));

		try {
			if (getChannel() != null) {
				getChannel().logout(activity, customParams);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to logout. activity={0}, customParams={1}", activity,
				customParams));

	}

	/**
	 * The channel and the monitor share one try block, so if the channel throws, the monitor call
	 * is skipped.
	 */
	@Override
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {
		XGLog.d(MessageFormat
				.format("begin to onNewIntent. activity={0},requestCode={1},resultCode={2},data={3}",
						activity, requestCode, resultCode, data));

		try {
			if (getChannel() != null) {
				getChannel()
						.onActivityResult(activity, requestCode, resultCode, data);
			}

			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onActivityResult(activity, requestCode, resultCode, data);
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat
				.format("end to onNewIntent. activity={0},requestCode={1},resultCode={2},data={3}",
						activity, requestCode, resultCode, data));

	}

	/**
	 * XGWatchDog onStart and onEnd bracket the whole call, including the logging. onEnd still runs
	 * when the body fails, because the catch swallows the exception.
	 */
	@Override
	public void onApplicationAttachBaseContext(Context base) {
		XGWatchDog.onStart(XGWatchDog.XGAPI.XG_ApplicationAttachBaseContext);

		XGLog.d(MessageFormat.format(
				"begin to onApplicationAttachBaseContext. context={0}", base));

		try {
			// Must run before the channel lookup just below. If load throws, neither the channel
			// nor the monitor is called.
			SDKFactory.load(base);
			// channel call
			if (getChannel() != null) {
				getChannel()
						.onApplicationAttachBaseContext(base);
			}
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onApplicationAttachBaseContext(base);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to onApplicationAttachBaseContext. context={0}", base));
		XGWatchDog.onEnd(XGWatchDog.XGAPI.XG_ApplicationAttachBaseContext);
	}

	/**
	 * Monitor first in its own try, then the channel in a second try, so a monitor failure cannot
	 * block channel initialisation.
	 */
	@Override
	public void onApplicationCreate(Context application) {
		XGWatchDog.onStart(XGWatchDog.XGAPI.XG_ApplicationCreate);
		XGLog.d(MessageFormat.format(
				"begin to onApplicationCreate. context={0}", application));

		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onApplicationCreate(application);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		try {
			// channel init
			if (getChannel() != null) {
				// The wrapper is set before the channel's onApplicationCreate, so the channel
				// already holds it while it initialises, even if the game calls setUserCallBack
				// later.
				getChannel().setUserCallBack(userCallbackWrapper);
				getChannel().onApplicationCreate(
						application);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to onApplicationCreate. context={0}", application));
		XGWatchDog.onEnd(XGWatchDog.XGAPI.XG_ApplicationCreate);
	}

	/**
	 * Forwarded to the channel only.
	 */
	@Override
	public void onBackPressed(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onBackPressed. activity={0}",
				activity));

		try {
			if (getChannel() != null) {
				getChannel().onBackPressed(activity);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onBackPressed. activity={0}",
				activity));

	}

	/**
	 * Forwarded to the channel only.
	 */
	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		XGLog.d(MessageFormat
				.format("begin to onConfigurationChanged. activity={0}, newConfig={1}",
						activity, newConfig));
		try {
			if (getChannel() != null) {
				getChannel().onConfigurationChanged(activity, newConfig);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat
				.format("end to onConfigurationChanged. activity={0}, newConfig={1}",
						activity, newConfig));

	}

	/**
	 * Timed by XGWatchDog like the other startup calls. The monitor is notified before the
	 * channel, in a separate try block.
	 */
	@Override
	public void onCreate(Activity activity) {
		XGWatchDog.onStart(XGWatchDog.XGAPI.XG_OnCreate);
		XGLog.d(MessageFormat.format("begin to onCreate. activity={0}", activity));

		// data monitor call
		try {
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onCreate(activity);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		// channel call
		try {
			XGLog.i("***********syverio version is 2.0.2");
			if (getChannel() != null) {
				getChannel().onCreate(activity);

			} else {
				// Logged when no channel is loaded. The activity still completes onCreate, but
				// every later channel-only call does nothing.
				XGLog.e("can not find channel implement, please check if com.syverio.client.api.XGApplication is configured in your AndroidManifest.xml");
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat.format("end to onCreate. activity={0}", activity));
		XGWatchDog.onEnd(XGWatchDog.XGAPI.XG_OnCreate);
	}

	/**
	 * Only the channel hears of role creation. The monitor is not notified here, unlike in
	 * onEnterGame and onRoleLevelup.
	 */
	@Override
	public void onCreateRole(RoleInfo roleInfo) {
		XGLog.d(MessageFormat.format("begin to onCreateRole. roleInfo={0}",
				roleInfo));

		try {
			if (getChannel() != null) {
				getChannel().onCreateRole(roleInfo);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onCreateRole. roleInfo={0}",
				roleInfo));

	}

	/**
	 * Channel first, then monitor, in one try block, so a channel exception skips the monitor.
	 */
	@Override
	public void onDestroy(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onDestroy. activity={0}",
				activity));
		try {
			if (getChannel() != null) {
				getChannel().onDestroy(activity);
			}
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onDestroy(activity);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat.format("end to onDestroy. activity={0}", activity));

	}

	/**
	 * After the channel is told, the monitor receives the role with an empty string as its second
	 * argument.
	 */
	@Override
	public void onEnterGame(RoleInfo roleInfo) {
		XGLog.d(MessageFormat.format("begin to onEnterGame. roleInfo={0}",
				roleInfo));
		try {
			if (getChannel() != null) {
				getChannel().onEnterGame(roleInfo);
			}

			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onEnterGame(roleInfo, "");
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onEnterGame. roleInfo={0}",
				roleInfo));
	}

	/**
	 * Goes to the data monitor only. The channel never sees custom events, and eventVal is passed
	 * through unchanged.
	 */
	@Override
	public void onEvent(RoleInfo roleInfo, String eventId, String eventCatalog,
						int eventVal, JSONObject eventBody) {
		XGLog.d(MessageFormat
				.format("begin to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}",
						roleInfo, eventId, eventCatalog, eventVal, eventBody));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onEvent(roleInfo, eventId, eventCatalog, eventVal, eventBody);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat
				.format("end to onEvent. roleInfo={0}, eventId={1}, eventCatalog={2}, eventVal={3}, eventBody={4}",
						roleInfo, eventId, eventCatalog, eventVal, eventBody));

	}

	/**
	 * The monitor gets missionType before missionId, the reverse of this method's order. For
	 * example, onMissionBegin(r, "m1", "main", null) calls dm.onMissionBegin(r, "main", "m1",
	 * null).
	 */
	@Override
	public void onMissionBegin(RoleInfo roleInfo, String missionId,
							   String missionType, String reserved) {
		XGLog.d(MessageFormat
				.format("begin to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}",
						roleInfo, missionId, missionType, reserved));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onMissionBegin(roleInfo, missionType, missionId, reserved);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to onMissionBegin. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}",
						roleInfo, missionId, missionType, reserved));

	}

	/**
	 * Same argument swap as onMissionBegin: missionType is passed to the monitor ahead of
	 * missionId.
	 */
	@Override
	public void onMissionFail(RoleInfo roleInfo, String missionId,
							  String missionType, String reserved) {
		XGLog.d(MessageFormat
				.format("begin to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}",
						roleInfo, missionId, missionType, reserved));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onMissionFail(roleInfo, missionType, missionId, reserved);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to onMissionFail. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}",
						roleInfo, missionId, missionType, reserved));

	}

	/**
	 * Same argument swap again: missionType goes to the monitor before missionId.
	 */
	@Override
	public void onMissionSuccess(RoleInfo roleInfo, String missionId,
								 String missionType, String reserved) {
		XGLog.d(MessageFormat
				.format("begin to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}",
						roleInfo, missionId, missionType, reserved));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onMissionSuccess(roleInfo, missionType, missionId, reserved);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to onMissionSuccess. roleInfo={0}, missionId={1}, missionName={2}, customParams={3}",
						roleInfo, missionId, missionType, reserved));

	}

	/**
	 * Channel first, then monitor, in one try block.
	 */
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		XGLog.d(MessageFormat.format(
				"begin to onNewIntent. activity={0},intent={1}", activity,
				intent));
		try {
			if (getChannel() != null) {
				getChannel().onNewIntent(activity, intent);
			}
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onNewIntent(activity, intent);
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to onNewIntent. activity={0},intent={1}", activity,
				intent));

	}

	/**
	 * Channel first, then monitor; a channel exception skips the monitor.
	 */
	@Override
	public void onPause(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onPause. activity={0}", activity));

		try {
			if (getChannel() != null) {
				getChannel().onPause(activity);
			}
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onPause(activity);
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onPause. activity={0}", activity));

	}

	/**
	 * payinfo.toString() runs outside any try block, so a null payinfo throws NullPointerException
	 * to the caller before the monitor is reached. Callers must pass a non-null PayInfo.
	 */
	@Override
	public void onPayFinish(PayInfo payinfo) {
		XGLog.d(MessageFormat.format("begin to onPayFinish. payInfo={0}",
				payinfo.toString()));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onPayFinish(payinfo);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat.format("end to onPayFinish. payInfo={0}",
				payinfo.toString()));
	}

	/**
	 * Channel first, then monitor, in one try block.
	 */
	@Override
	public void onRestart(Activity activity) {
		XGLog.d(MessageFormat
				.format("begin to onRestart. activity={0}", activity));

		try {
			if (getChannel() != null) {
				getChannel().onRestart(activity);
			}
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onRestart(activity);
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat
				.format("end to onRestart. activity={0}", activity));

	}

	/**
	 * Timed by XGWatchDog. Channel first, then monitor.
	 */
	@Override
	public void onResume(final Activity activity) {
		XGWatchDog.onStart(XGWatchDog.XGAPI.XG_OnResume);
		XGLog.d(MessageFormat.format("begin to onResume. activity={0}",
				activity));

		try {
			if (getChannel() != null) {
				getChannel().onResume(activity);
			}
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onResume(activity);
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onResume. activity={0}", activity));
		XGWatchDog.onEnd(XGWatchDog.XGAPI.XG_OnResume);
	}

	/**
	 * The monitor method is spelled onRoleLevelUp and receives an empty string as its second
	 * argument after the channel call.
	 */
	@Override
	public void onRoleLevelup(RoleInfo roleInfo) {
		XGLog.d(MessageFormat.format("begin to onRoleLevelup. roleInfo={0}",
				roleInfo));

		try {
			if (getChannel() != null) {
				getChannel().onRoleLevelup(roleInfo);
			}
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onRoleLevelUp(roleInfo, "");
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onRoleLevelup. roleInfo={0}",
				roleInfo));

	}

	/**
	 * Only the channel may add to outState.
	 */
	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		XGLog.d(MessageFormat.format(
				"begin to onSaveInstanceState. activity={0}, outState={1}",
				activity, outState));

		try {
			if (getChannel() != null) {
				getChannel().onSaveInstanceState(activity, outState);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to onSaveInstanceState. activity={0}, outState={1}",
				activity, outState));

	}

	/**
	 * Besides forwarding, this records device and app details in XGInfo. All of it sits in the
	 * same try block as the back-end calls, so an exception from the channel or monitor means
	 * these values are not recorded on this call.
	 */
	@Override
	public void onStart(Activity activity) {
		XGWatchDog.onStart(XGWatchDog.XGAPI.XG_OnStart);
		XGLog.d(MessageFormat.format("begin to onStart. activity={0}", activity));

		try {
			if (getChannel() != null) {
				getChannel().onStart(activity);
			}
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onStart(activity);
			}
			// Screen size is stored as "width*height" in pixels; for example, a 1080 by 1920
			// display gives "1080*1920".
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			XGInfo.setScreenSize(metrics.widthPixels + "*" + metrics.heightPixels);
			XGInfo.setPackageName(activity.getPackageName());
			// Flags of 0 request only the basic package data. A lookup failure throws a checked
			// exception, which the catch below absorbs, leaving the version values unset.
			PackageInfo pinfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			XGInfo.setAppVersion(pinfo.versionName);
			// versionCode is an int, so it is turned into a string by concatenation; for example,
			// 42 becomes "42".
			XGInfo.setAppVersionCode(pinfo.versionCode + "");

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onStart. activity={0}", activity));
		XGWatchDog.onEnd(XGWatchDog.XGAPI.XG_OnStart);
	}

	/**
	 * Channel first, then monitor, in one try block.
	 */
	@Override
	public void onStop(Activity activity) {
		XGLog.d(MessageFormat.format("begin to onStop. activity={0}", activity));

		try {
			if (getChannel() != null) {
				getChannel().onStop(activity);
			}

			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onStop(activity);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to onStop. activity={0}", activity));

	}

	/**
	 * Forwarded only to the monitor method spelled onVirtalCurrencyConsume, with the arguments in
	 * the same order.
	 */
	@Override
	public void onVirtualCurrencyConsume(RoleInfo roleInfo, String consumeWay,
										 int consume, String reserved) {
		XGLog.d(MessageFormat
				.format("begin to onVirtualCurrencyConsume. roleInfo={0}, itemName={1}, amount={2}, customParams={3}",
						roleInfo, consumeWay, consume, reserved));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onVirtalCurrencyConsume(roleInfo, consumeWay, consume,
						reserved);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to onVirtualCurrencyConsume. roleInfo={0}, itemName={1}, amount={2}, customParams={3}",
						roleInfo, consumeWay, consume, reserved));

	}

	/**
	 * Forwarded only to the monitor method spelled onVirtalCurrencyPurchase, in the same order.
	 */
	@Override
	public void onVirtualCurrencyPurchase(RoleInfo roleInfo, int payment,
										  String gainWay) {
		XGLog.d(MessageFormat
				.format("begin to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, customParams={2}",
						roleInfo, payment, gainWay));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onVirtalCurrencyPurchase(roleInfo, payment, gainWay);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to onVirtualCurrencyPurchase. roleInfo={0}, amount={1}, customParams={2}",
						roleInfo, payment, gainWay));

	}

	/**
	 * Goes to the monitor only, with the arguments in the same order.
	 */
	@Override
	public void onVirtualCurrencyReward(RoleInfo roleInfo,
										String consumeWay, int reward, String reserved) {
		XGLog.d(MessageFormat
				.format("begin to onVirtualCurrencyReward. roleInfo={0}, reason={1}, amount={2}, customParams={3}",
						roleInfo, consumeWay, reward, reserved));
		try {
			// data monitor call
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onVirtualCurrencyReward(roleInfo, consumeWay, reward,
						reserved);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		XGLog.d(MessageFormat
				.format("end to onVirtualCurrencyReward. roleInfo={0}, reason={1}, amount={2}, customParams={3}",
						roleInfo, consumeWay, reward, reserved));

	}

	/**
	 * Forwarded to the channel only; nothing is done when no channel is loaded.
	 */
	@Override
	public void openUserCenter(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format(
				"begin to openUserCenter. activity={0}, customParams={1}",
				activity, customParams));
		try {
			if (getChannel() != null) {
				getChannel()
						.openUserCenter(activity, customParams);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to openUserCenter. activity={0}, customParams={1}",
				activity, customParams));

	}

	/**
	 * The monitor is told of the payment first, with null as its third argument, in its own try
	 * block. The channel is then handed a PayCallBackWrapper that holds the caller's callback and
	 * the monitor. When no channel is loaded, payCallBack is never called.
	 */
	@Override
	public void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {
		XGLog.d(MessageFormat.format(
				"begin to logout. activity={0}, payInfo={1}, payCallBack={2}",
				activity, payInfo, payCallBack));

		try {
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.onPay(activity, payInfo, null);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}
		
		try {
			if (getChannel() != null) {
				// getDataMonitor is asked again here, so the wrapper gets whatever monitor is
				// current, which may be null.
				PayCallBackWrapper wrapper = new PayCallBackWrapper(
						payCallBack, getDataMonitor());
				getChannel().pay(activity, payInfo, wrapper);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to logout. activity={0}, payInfo={1}, payCallBack={2}",
				activity, payInfo, payCallBack));

	}

	/**
	 * Forwarded to the channel only.
	 */
	@Override
	public void releaseResource(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format(
				"begin to releaseResource. activity={0}, customParams={1}",
				activity, customParams));

		try {
			if (getChannel() != null) {
				getChannel().releaseResource(activity, customParams);
			}

		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to releaseResource. activity={0}, customParams={1}",
				activity, customParams));

	}

	/**
	 * Goes to the data monitor only; the channel is not told.
	 */
	@Override
	public void setPingServer(String server) {
		XGLog.d(MessageFormat.format("begin to setPingServer. host={0}", server));

		try {
			XGDataMonitor dm = getDataMonitor();
			if (dm != null) {
				dm.setPingServer(server);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to setPingServer. host={0}", server));

	}

	/**
	 * Replaces only the callback inside the shared wrapper, so this works whether it is called
	 * before or after onApplicationCreate, and a later call replaces an earlier one.
	 */
	@Override
	public void setUserCallBack(UserCallBack userCallBack) {
		XGLog.d(MessageFormat.format(
				"begin to setUserCallBack. userCallBack={0}", userCallBack));

		try {
			userCallbackWrapper.setUserCallBack(userCallBack);
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format("end to setUserCallBack. userCallBack={0}",
				userCallBack));

	}

	/**
	 * Forwarded to the channel only; the wrapper set in onApplicationCreate is left in place.
	 */
	@Override
	public void switchAccount(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format(
				"begin to switchAccount. activity={0}, customParams={1}",
				activity, customParams));

		try {
			if (getChannel() != null) {
				getChannel().switchAccount(activity, customParams);
			}
		} catch (Exception e) {
			XGLog.e(CATCH_UNEXPECT_EXCEPTION, e);
		}

		XGLog.d(MessageFormat.format(
				"end to switchAccount. activity={0}, customParams={1}",
				activity, customParams));

	}
}
