/*
 * Finds a running service by scanning every entry the ActivityManager reports, asking for
 * Integer.MAX_VALUE entries so none are cut off, and matching the component's class name exactly.
 */
package app.common.service;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils
{
	public static boolean isServiceRunning(Context context, String serviceClass)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if(service.service.getClassName().equals(serviceClass))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the same scan as isServiceRunning but returns the first matching entry, or null when
	 * none matches.
	 */
	public static ActivityManager.RunningServiceInfo findRunningService(Context context, String serviceClassName)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{
			if(service.service.getClassName().equals(serviceClassName))
			{
				return service;
			}
		}
		return null;
	}
}
