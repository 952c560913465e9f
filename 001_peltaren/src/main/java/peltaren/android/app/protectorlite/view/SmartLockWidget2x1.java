/*
 * Two-by-one home-screen widget with the same lock-state image and tap handling as the one-by-one
 * widget, plus two buttons. onUpdate builds the views and wires all three click targets through
 * bindClickIntents. It then picks the lock or unlock image from whether AppLockService runs and
 * pushes the result to the given ids or to every instance. onReceive redraws on start, stop and
 * screen-on broadcasts and handles WIDGET_2_CLICK.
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
import peltaren.android.app.protectorlite.act.AuthMainAct;
import peltaren.android.app.protectorlite.act.SelectInstallAppsAct;
import peltaren.android.app.protectorlite.act.WidgetServiceStartAuthAct;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * 기본 위젯 : 2 x 1
 */
public class SmartLockWidget2x1 extends AppWidgetProvider {
	
	/**
	 * The image sends WIDGET_2_CLICK to this provider, btnAddApp opens SelectInstallAppsAct and
	 * btnMainAct opens AuthMainAct. Both activity PendingIntents use request code 0, but they
	 * target different components, so they stay distinct.
	 */
	private void bindClickIntents(Context context, RemoteViews rv){
		// 위젯 클릭
		Intent iStart = new Intent("peltaren.protector.action.WIDGET_2_CLICK").setPackage(context.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, iStart, PendingIntent.FLAG_IMMUTABLE); 
		rv.setOnClickPendingIntent(R.id.imgWidget, pendingIntent);
		
		// 잠금할 App 선택
		Intent iAdd = new Intent(context, SelectInstallAppsAct.class);
		// NO_HISTORY keeps the selection screen off the back stack once the user leaves it.
		iAdd.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		PendingIntent addAppIntent = PendingIntent.getActivity(context, 0, iAdd, PendingIntent.FLAG_IMMUTABLE);
		rv.setOnClickPendingIntent(R.id.btnAddApp, addAppIntent);
		
		// 메인 화면으로 이동
		Intent iMainAct = new Intent(context, AuthMainAct.class);
		PendingIntent mainActIntent = PendingIntent.getActivity(context, 0, iMainAct, PendingIntent.FLAG_IMMUTABLE);
		rv.setOnClickPendingIntent(R.id.btnMainAct, mainActIntent);
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		String action = intent.getAction();
		if(action.equals("peltaren.protector.action.WIDGET_START_SERVICE") ||
				action.equals("peltaren.protector.action.WIDGET_STOP_SERVICE") ||
				action.equals("android.intent.action.SCREEN_ON")) {
			// Null ids make onUpdate update every instance of this provider through its
			// ComponentName.
			onUpdate(context, AppWidgetManager.getInstance(context), null);
		}else if(action.equals("peltaren.protector.action.WIDGET_2_CLICK")){
			boolean isRunning = ServiceUtils.isServiceRunning(context, AppLockService.class.getName());
			// With the service running, a tap opens WidgetServiceStartAuthAct in a new task;
			// otherwise setPackage confines the start broadcast to this package.
			if(isRunning){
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
		
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
		
		// Click targets are bound on every update because each RemoteViews sent replaces the
		// widget's previous one.
		bindClickIntents(context, views);
		
		// 잠금상태에 따라 아이콘 설정
		Boolean isRunning = ServiceUtils.isServiceRunning(context, AppLockService.class.getName());
		if(isRunning){
			views.setImageViewResource(R.id.imgWidget, R.drawable.widget_lock);
		}else{
			views.setImageViewResource(R.id.imgWidget, R.drawable.widget_unlock);
		}
		
		if(appWidgetIds != null){
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		}else{
			appWidgetManager.updateAppWidget(
					new ComponentName(context.getPackageName(), SmartLockWidget2x1.class.getName()),
					views);
		}
	}
}
