/*
 * Static helpers that each show a short toast with one fixed string resource taken from the given
 * Context; nothing is kept between calls.
 */
package peltaren.android.app.protectorlite.view;

import android.content.Context;
import android.widget.Toast;

import peltaren.android.app.protectorlite.R;

public class ToastHelper
{
	
	/**
	 * Called by InstallAppsView once the selected apps have been inserted and committed.
	 */
	public static void showProtectAppAddSuccess(Context context) {
		Toast.makeText(context, 
				context.getResources().getString(R.string.str_toast_protect_app_add_success), 
				Toast.LENGTH_SHORT).show();
	} // end showProtectAppAddSuccess()
	
	public static void showFailDeleteProtectApp(Context context) {
		Toast.makeText(context, 
				context.getResources().getString(R.string.str_toast_fail_delete_protect_app), 
				Toast.LENGTH_SHORT).show();
	} // end showFailDeleteProtectApp()
	
	public static void showRemoteCallError(Context context) {
		Toast.makeText(context, 
				context.getResources().getString(R.string.str_service_remote_call_error), 
				Toast.LENGTH_SHORT).show();
	} // end showRemoteCallError()

} // end class ToastHelper
