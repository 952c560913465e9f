/*
 * Home-screen widget whose single image shows whether AppLockService is running. A tap sends
 * WIDGET_1_CLICK back to this provider. With the service running it opens
 * WidgetServiceStartAuthAct; otherwise it broadcasts to the app's start receiver. Start, stop and
 * screen-on broadcasts redraw every instance.
 */
package peltaren.android.app.protectorlite.view;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.common.service.ServiceUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.WidgetServiceStartAuthAct;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * 기본 위젯 : 1 x 1
 */
public class SmartLockWidget1x1 extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches the standard widget broadcasts, such as update requests, to
		// onUpdate.
		super.onReceive(context, intent);
		
		String action = intent.getAction();
		if(action.equals("peltaren.protector.action.WIDGET_START_SERVICE") ||
				action.equals("peltaren.protector.action.WIDGET_STOP_SERVICE") ||
				action.equals("android.intent.action.SCREEN_ON")) {
			// Null ids make onUpdate address every instance through the provider's ComponentName.
			onUpdate(context, AppWidgetManager.getInstance(context), null);
		}else if(action.equals("peltaren.protector.action.WIDGET_1_CLICK")){
			boolean isRunning = ServiceUtils.isServiceRunning(context, AppLockService.class.getName());
			if(isRunning){
		        // NEW_TASK is needed to start an activity from a receiver context, and NO_HISTORY
		        // keeps the activity off the back stack once the user leaves it.
		        Intent aIntent = new Intent(context, WidgetServiceStartAuthAct.class);
		        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        aIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		        context.startActivity(aIntent);
			}else
				context.sendBroadcast(new Intent("peltaren.protector.receiver.AppLockServiceStartReceiver").setPackage(context.getPackageName()));
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
		
		// intent 클릭
		Intent intent = new Intent("peltaren.protector.action.WIDGET_1_CLICK").setPackage(context.getPackageName());
		// setPackage keeps the click broadcast inside this app, and FLAG_IMMUTABLE stops the
		// holder from changing the intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE); 
		views.setOnClickPendingIntent(R.id.imgWidget, pendingIntent);
		
		// 잠금상태에 따라 아이콘 설정
		Boolean isRunning = ServiceUtils.isServiceRunning(context, AppLockService.class.getName());
		// The icon reflects the service state only at the moment of this update.
		if(isRunning){
			views.setImageViewResource(R.id.imgWidget, R.drawable.widget_lock);
		}else{
			views.setImageViewResource(R.id.imgWidget, R.drawable.widget_unlock);
		}
		
		if(appWidgetIds != null){
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		}else{
			appWidgetManager.updateAppWidget(
					new ComponentName(context.getPackageName(), SmartLockWidget1x1.class.getName()),
					views);
		}
	}
}
