/*
 * Keeps app-lock monitoring running as a long-lived service. Each start re-reads the lock
 * preferences and reloads the locked apps, starts the watcher threads through
 * ServiceThreadManager, posts the ongoing notification and records the running flag. Screen
 * broadcasts, call-state changes and in-app broadcasts become messages on one AppLockHandler,
 * which is also handed to the watcher threads. A bound client changes the preference fields and
 * the temporary-unlock state through LockServiceBinder. On destroy it tears everything down, then
 * either records the stop or broadcasts a restart request when auto-start is on.
 */
package peltaren.android.app.protectorlite.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.common.NotificationBuilder;
import app.common.TaskManager;
import app.common.service.ForegroundService;
import lib.android.common.resource.ResourceStrings;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.AuthMainAct;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.app.protectorlite.resource.ServiceMonitor;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * 
 * LogCat 또는 백그라운드 태스크를 이용해서 잠금 어플을 모니터링하는 메인 클래스
 * 
 */
public class AppLockService extends ForegroundService {
	/**
	 * Created in onCreate and shared with the receiver, the call listener and the watcher threads;
	 * getHandler exposes it to other code.
	 */
	private AppLockHandler handler = null;
	private boolean needsInit = true;
	/**
	 * Set through the binder's toggleLockMode and cleared by each start; onDestroy checks it first
	 * to record a stop instead of restarting.
	 */
	private boolean pendingStop = false;
	
	/**
	 * Set when isAppLocked matches a locked app. Cleared on each start, on screen off outside a
	 * call, and when one-time unlock is turned on through the binder.
	 */
	private boolean unlocked = false;

	// preferences
	private boolean autoStart = false;
	private boolean homeKeyLock = false;
	private boolean hideIcon = false;
	private boolean oneTimeUnlock = true;
	/**
	 * Cleared by the call listener while a call rings or is off-hook, and set again on idle. The
	 * screen receiver forwards screen events only while it is true.
	 */
	private boolean screenOn = true;
	private boolean usbLock = false;
	
	/**
	 * Registered only below API 31; registerPhoneListener uses callStateCallback from API 31 on.
	 */
	private PhoneStateListener phoneListener = new PhoneStateListener() {
		// Remembers that the current call began by ringing, so only a ring followed by idle posts
		// the message below. An outgoing call, which goes straight to off-hook, does not.
		private boolean ringing = false;
		
		public synchronized void onCallStateChanged(int state, String incomingNumber) {
			switch(state) {
				case TelephonyManager.CALL_STATE_RINGING:
					screenOn = false;
					ringing = true;
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					screenOn = false;
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					if (ringing) {
						ringing = false;
						handler.sendEmptyMessage(2563);		// incoming call ended
					}
					screenOn = true;
					break;
			}
		}
	};
	private ServiceMonitor resources = null;
	
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("peltaren.protector.action.LOCK_APP_VIEW_CANCEL")) {
				handler.sendEmptyMessage(R.id.msg_clear_lock_package);
			} else if (action.equals("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA")) {
				AppLockManager.peekInstance().reloadLockedApps();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (screenOn) {
					handler.sendEmptyMessage(2561);		// screen on
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (screenOn) {
					// Clears the unlock recorded by isAppLocked before posting the screen-off
					// message.
					unlocked = false;					
					handler.sendEmptyMessage(2562);		// screen off
				}
			}
		}
	};
	
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * swallowing it lets onDestroy carry on.
	 */
	private void unregisterLockReceiver() {
		try {
			unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			;
		}
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("peltaren.protector.action.REFRESH_APPPROTECTOR_DATA");
		filter.addAction("peltaren.protector.action.LOCK_APP_VIEW_CANCEL");
		// Not exported, so the two custom actions are accepted only from this app. Screen on and
		// off are system broadcasts and still arrive.
		ContextCompat.registerReceiver(this, screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	/**
	 * 
	 * 전화 on/ off 리스너를 등록한다.
	 * 
	 */
	private boolean telephonyRegistered = false;
	/**
	 * From API 31 on, this callback is the one registerPhoneListener registers. Its body is empty,
	 * so on those versions call state does not change screenOn.
	 */
	private CallStateCallback callStateCallback =
			(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			? new CallStateCallback() {
				@Override
				public void onCallStateChanged(int i) {
				}
			}
			: null;

	{
		// legacy call state listener, created but never registered
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
				}
			};
		}
	}

	/**
	 * TelephonyManager.registerTelephonyCallback requires a TelephonyCallback that also implements
	 * CallStateListener, so this type joins the two.
	 */
	private abstract static class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
	}

	/**
	 * Registers at most once per instance. From API 31 on it needs READ_PHONE_STATE; without it
	 * the flag stays false, and within this class registration is tried only from onCreate.
	 */
	private void registerPhoneListener() {
		if (!telephonyRegistered) {
			TelephonyManager telephonyManager =
					(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				if (ContextCompat.checkSelfPermission(
						this,
						Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					telephonyManager.registerTelephonyCallback(getMainExecutor(), callStateCallback);
					telephonyRegistered = true;
				}
			} else {
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
				telephonyRegistered = true;
			}
		}
	}

	
	/**
	 * Runs on every start request, so preferences changed since the last start take effect here.
	 * intent and startId are not read.
	 */
	private void handleStart(Intent intent, int startId) {	
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		pendingStop = false;
		unlocked = false;

		autoStart = sp.getBoolean(
				"preferences.appprotector.service.auto.starting",
				false);
		homeKeyLock = sp.getBoolean(
				"preferences.additional.home.key.app.lock",
				false);
		hideIcon = sp.getBoolean(
				"preferences.appprotector.hide.service.icon",
				false);
		// The field starts as true, but it becomes false here when the preference has never been
		// saved.
		oneTimeUnlock = sp.getBoolean(
				"preferences.auth.onetime.unlock",
				false);
		usbLock = sp.getBoolean(
				"preferences.is.usb.connect.lock",
				false);

		// Reloaded before the watcher threads are started.
		AppLockManager.peekInstance().reloadLockedApps();
		
		startMonitoring();
		refreshMonitoring();
		
		showForegroundNotification();

		sendBroadcast(new Intent("peltaren.protector.action.WIDGET_START_SERVICE").setPackage(getPackageName())); // widget change

		// commit writes synchronously, so the running flag is stored before
		// resources.onServiceStarted is called.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("preferences.service.is.running", true);
		editor.commit();

		resources.onServiceStarted();
	}

	/**
	 * With hideIcon set on API 19 or later, this returns before startForegroundCompat, so no
	 * notification is posted and the service is not promoted to the foreground. Below API 19 it
	 * builds a plain notification with sound and vibration. Otherwise it uses the "app" channel,
	 * with the icon and priority taken from AppPreferences.
	 */
	private void showForegroundNotification() {
		Notification notification = null;
		if (hideIcon) { // 아이콘을 감추고 백그라운드에서만 실행한다.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				return;
			} else {
				Intent intent = new Intent(this, AuthMainAct.class);
				// NO_HISTORY keeps the opened auth screen out of the back stack once the user
				// leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			    PendingIntent pendingIntent =
				        PendingIntent.getActivity(
								this,
								0,
								intent,
								PendingIntent.FLAG_IMMUTABLE);

			    Notification.Builder builder = new Notification.Builder(this);
			    builder = builder.setContentIntent(pendingIntent);
				builder = builder.setContentTitle(getString(R.string.app_name));
				builder = builder.setContentText(getString(R.string.str_app_protect_service_running));
				builder = builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

			    notification = builder.build();
			    notification.flags |= Notification.FLAG_ONGOING_EVENT;
			}
		} else {
			Intent intent = new Intent(this, AuthMainAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		    PendingIntent pendingIntent =
			        PendingIntent.getActivity(
					this,
					0,
					intent,
					PendingIntent.FLAG_IMMUTABLE);

			NotificationBuilder notificationBuilder = new NotificationBuilder(
					this,
					"app",
					ResourceStrings.getString(this, R.string.str_notification_channel_name_app));

			notification = notificationBuilder.buildNotification(
					AppPreferences.getSharedInstance(this).getServiceIcon(),
					ResourceStrings.getString(this, R.string.app_name),
					ResourceStrings.getString(this, R.string.str_app_protect_service_running),
					1,
					1,
					true,
					false,
					4,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
					pendingIntent).build();

			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Notification.priority exists only from API 16, hence the version check.
				notification.priority = AppPreferences.getSharedInstance(this).getServiceIconPosition();
			}
		}
		
		// onDestroy uses the same id in stopForegroundCompat.
		startForegroundCompat(43969, notification);
	}
	
	
	protected void clearLockData() {
		AppLockManager.peekInstance().clearAccessTimes();
		AppLockManager.peekInstance().clearTempUnlocked();

		ServiceThreadManager.getInstance().stopLockServiceThread();
	}

	public Handler getHandler() {
		return handler;
	}


	// BIND BINDER ---------------------------------------------
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but all binders write the same service fields.
		return new LockServiceBinder();
	}

	private class LockServiceBinder extends AppLockService2.Stub {
		@Override
		public void setPatternEnabled(boolean enabled) {
			// setPatternEnabled writes oneTimeUnlock; turning it on also drops the current unlock.
			oneTimeUnlock = enabled;
			if (oneTimeUnlock) {
				unlocked = false;
			}
		}
		
		@Override
		public void setPreviewEnabled(boolean enabled) {
		}
		
		@Override
		public void setFingerprintEnabled(boolean enabled) {
			// Only the field changes; the notification is rebuilt on the next start.
			hideIcon = enabled;
		}
		
		@Override
		public void setAutoLock(boolean enabled) {
			autoStart = enabled;
		}
		
		@Override
		public void setLockOnScreenOff(boolean enabled) {
			// setLockOnScreenOff writes usbLock.
			usbLock = enabled;
		}
		
		@Override
		public boolean isRunning() {
			// The binder exists only through onBind of a live service, so this answers true
			// without checking anything.
			return true;
		}
		
		@Override
		public boolean toggleLockMode(boolean enabled) {
			// Stores the flag for onDestroy and always returns false.
			pendingStop = enabled;
			return false;
		}
		
		@Override
		public boolean lockApp(String packageName) {
			// True only when the package is a locked app that is currently in the temporary-unlock
			// set; an unknown package gives false.
			AppInfo lockApp = AppLockManager.peekInstance().getLockedApp(packageName);
			if (lockApp != null) {
				return AppLockManager.peekInstance().containsTempUnlocked(lockApp);
			}
			return false;
		}
		
		@Override
		public boolean hasLockedApps() {
			// Reloads the locked apps and answers true whatever was loaded.
			AppLockManager.peekInstance().reloadLockedApps();
			return true;
		}
		
		@Override
		public boolean isAppLocked(String packageName) {
			// For a locked package, drops its access time, marks it temporarily unlocked and sets
			// unlocked. The lock-service thread is restarted even for an unknown package, and the
			// result is always true.
			AppInfo lockApp = AppLockManager.peekInstance().getLockedApp(packageName);
			if (lockApp != null) {
				AppLockManager.peekInstance().removeAccessTime(packageName);
				AppLockManager.peekInstance().addTempUnlocked(lockApp);
				unlocked = true;
			}
			
			refreshMonitoring();
			return true;
		}
		
		@Override
		public void setLockEnabled(boolean enabled) {
			homeKeyLock = enabled;
			// Turning it on wipes access times and temporary unlocks; turning it off keeps them.
			if (homeKeyLock) {
				AppLockManager.peekInstance().clearAccessTimes();
				AppLockManager.peekInstance().clearTempUnlocked();
			}
		}
	}

	// END - BIND BINDER ---------------------------------------------



	// INSTANCE METHOD ---------------------------------------------
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Created before registerReceivers, so broadcasts and call callbacks always find a
		// non-null handler.
		handler = new AppLockHandler(this);
		
		// The returned instance is not kept.
		TaskManager.getInstance(this);
		resources = new ServiceMonitor(this);
		
		// Makes receiver and listener registration happen at most once per instance.
		if(needsInit) {	
			needsInit = false;			
			registerReceivers();			
			registerPhoneListener();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// phoneListener is then detached with LISTEN_NONE on every API level.
		unregisterLockReceiver();
		((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		
		releaseMonitoring();
		
		clearLockData();
		
		// Posted after the watcher threads are stopped; the handler itself stays usable.
		handler.sendEmptyMessage(R.id.msg_check_off_running_protect_app);
			
		stopForegroundCompat(43969);
		
		sendBroadcast(new Intent("peltaren.protector.action.WIDGET_STOP_SERVICE").setPackage(getPackageName()));			// widget change

		// Checks are ordered. For example, with pendingStop false, a remote stop request true and
		// autoStart true, the running flag is set false, the request flag is reset, and no restart
		// is broadcast.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		// 앱잠금 서비스 자동시작 여부 체크
		autoStart = sp.getBoolean("preferences.appprotector.service.auto.starting", false);
		
		// 앱 잠금 중단 명령을 받았는지 체크
		boolean hasStopRequest = sp.getBoolean("preferences.is.remote.app.lock.service.stop", false);

		if (pendingStop) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("preferences.service.is.running", false);
			editor.commit();

			resources.onServiceStopped();

		} else if (hasStopRequest) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("preferences.service.is.running", false);
			editor.putBoolean("preferences.is.remote.app.lock.service.stop", false);
			editor.commit();
			
			resources.onServiceStopped();
		} else if (autoStart) {
			// Only when neither stop path applies does the service ask to be started again.
			sendBroadcast(new Intent("peltaren.protector.receiver.AppLockServiceStartReceiver").setPackage(getPackageName()));
		}
	}

	
	/**
	 * Because onStartCommand is overridden without calling super, handleStart runs once per start
	 * on current platforms; onStart is reached only on very old ones.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleStart(intent, startId);
	    // START_STICKY lets the system recreate the service after a kill and call this again with
	    // a possibly null intent. handleStart does not read the intent.
	    return START_STICKY;
	}
	 
	public boolean getUnlocked() {
		return unlocked;
	}
	
	public boolean getHomeKeyLock() {
		return homeKeyLock;
	}

	public boolean getOneTimeUnlock() {
		return oneTimeUnlock;
	}
	
	public boolean getUsbLock() {
		return usbLock;
	}
	
	/**
	 * Starts one polling thread from API 21 on; below that, it starts a logcat reader and a task
	 * poller.
	 */
	protected synchronized void startMonitoring() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ServiceThreadManager.getInstance().startLollipopThread(this, handler);
		} else {
			ServiceThreadManager.getInstance().startLogcatThread(handler);
			ServiceThreadManager.getInstance().startTaskThread(this, handler);
		}
	}
	
	/**
	 * Called on each start and after every isAppLocked call.
	 */
	protected synchronized void refreshMonitoring() {
		ServiceThreadManager.getInstance().startLockServiceThread(this);
	}
	
	/**
	 * Clears temporary unlocks and stops the same threads startMonitoring chose, using the same
	 * API check.
	 */
	protected void releaseMonitoring() {
		AppLockManager.peekInstance().clearAccessTimes();
		AppLockManager.peekInstance().clearTempUnlocked();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ServiceThreadManager.getInstance().stopLollipopThread();
		} else {
			ServiceThreadManager.getInstance().stopLogcatThread();
			ServiceThreadManager.getInstance().stopTaskThread();
		}
	}
	// END - INSTANCE METHOD ---------------------------------------------

}
