/*
 * Wraps the system ActivityManager behind a lazily created singleton and reads running services
 * and tasks from it. Null platform results become empty lists, or null for the top task.
 * getTopTask asks for just one task, and isTopActivity builds on it to compare the top activity's
 * package.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TaskManager
{
	/*
	 * Singleton enforcement
	 */
	private static TaskManager instance = null;

	/*
	 * Android components
	 */
	private ActivityManager activityManager = null;

	public static TaskManager getInstance(Context context)
	{
		// A fresh instance is made when none exists; otherwise the manager is fetched again from
		// the latest context, so every getInstance call refreshes it.
		if((instance == null) || (instance.activityManager == null))
		{
			instance = new TaskManager(context);
		}
		else
		{
			instance.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}

		return instance;
	}

	/*
	 * private Constructor to enforce Singleton pattern
	 */
	private TaskManager(Context context)
	{
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public List<ActivityManager.RunningServiceInfo> getRunningServices()
	{
		// At most 100 services are returned.
		List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(100);
		if(runningServices == null)
		{
			runningServices = new ArrayList<ActivityManager.RunningServiceInfo>();
		}

		return runningServices;
	}

	public List<ActivityManager.RunningTaskInfo> getRunningTasks(int i)
	{
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(i);
		if(runningTasks == null)
		{
			runningTasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		}

		return runningTasks;
	}

	public ActivityManager.RunningTaskInfo getTopTask()
	{
		List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);

		// Null is returned when the platform gives no list or an empty one.
		if((taskList == null) || taskList.isEmpty())
		{
			return null;
		}

		return taskList.get(0);
	}

	public boolean isTopActivity(String activity)
	{
		ActivityManager.RunningTaskInfo taskInfo = getTopTask();
		if(taskInfo == null)
		{
			return false;
		}

		// Compares the top activity's package name, not its class name, with the argument, so any
		// activity of that package matches.
		if(taskInfo.topActivity.getPackageName().equals(activity))
		{
			return true;
		}

		return false;
	}
}
