package app.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Base class for services that run in the foreground. {@link #onCreate()} detects whether the foreground API
 * is available; {@link #startForegroundCompat(int, Notification)} and {@link #stopForegroundCompat(int)}
 * otherwise post or cancel the notification themselves and call setForeground through reflection.
 */
public abstract class ForegroundService extends Service
{
	/**
	 * Stores whether Foreground APIs are supported or not.
	 */
	protected boolean foregroundSupported = false;

	/**
	 * {@link NotificationManager} used to show the notification when the foreground API is missing.
	 */
	private NotificationManager notificationManager = null;

	/**
	 * Detects available Foreground APIs on the platform.
	 * Called from {@link #onCreate()}.
	 */
	protected void detectForegroundApi()
	{
		try
		{
			// The loop body runs once and leaves through break. Its only effect is that both
			// lookups share one catch.
			while(true)
			{
				Method startForegroundMethod = getClass().getMethod("startForeground", new Class[]{
					int.class, Notification.class});

				// This is set before the stopForeground lookup, so a failure there resets it to
				// false in the catch.
				foregroundSupported = true;

				Method stopForegroundMethod = getClass().getMethod("stopForeground", new Class[]{boolean.class});

				break;
			}
		}
		catch(NoSuchMethodException e)
		{
			foregroundSupported = false;
		}
	}

	/**
	 * Starts this {@link Service} in the foreground, if supported by the OS. Otherwise starts simulated
	 * foreground mode.
	 * 
	 * @param id The identifier for this notification as per {@link NotificationManager#notify(int, Notification)}.
	 * @param notification The Notification to be displayed.
	 */
	protected void startForegroundCompat(int id, Notification notification)
	{
		// onCreate must have run first, because the fallback branch uses notificationManager,
		// which stays null until then.
		if(foregroundSupported)
		{
			// If we have the new startForeground API, then use it.
			startForeground(id, notification);
		}
		else
		{
			// Fall back on the old API.
			notificationManager.notify(id, notification);

			// Reflection failures are logged and swallowed. The notification stays posted even if
			// setForeground cannot be called.
			try
			{
				Method _setForegroundMethod = getClass().getMethod("setForeground", new Class[]{boolean.class});
				_setForegroundMethod.invoke(this, new Object[]{true});
			}
			catch(Exception e)
			{
				Log.e("uk_comm", "startForegroundMethod error.", e);
			}
		}
	}

	/**
	 * Stops this {@link Service} running in the foreground, if supported by the OS. Otherwise stops simulated
	 * foreground mode.
	 * 
	 * @param id The identifier for this notification as per {@link NotificationManager#notify(int, Notification)}.
	 */
	protected void stopForegroundCompat(int id)
	{
		if(foregroundSupported)
		{
			// If we have the new stopForeground API, then use it.
			stopForeground(true);
		}
		else
		{
			// Fall back on the old API.
			notificationManager.cancel(id);

			// As in startForegroundCompat, failures are only logged. By this point the
			// notification is already cancelled.
			try
			{
				Method _setForegroundMethod = getClass().getMethod("setForeground", new Class[]{boolean.class});
				_setForegroundMethod.invoke(this, new Object[]{false});
			}
			catch(Exception e)
			{
				Log.e("uk_comm", "stopForegroundMethod error.", e);
			}
		}
	}

	public void onCreate()
	{
		super.onCreate();

		// This must be assigned before detectForegroundApi and before any start or stop call,
		// because the fallback path uses it.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		detectForegroundApi();
	}
}
