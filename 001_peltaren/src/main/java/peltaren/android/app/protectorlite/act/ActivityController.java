/*
 * Routes the app's screen changes and a password-reset mail through one shared controller. Callers
 * get the lazily created single instance from getController and call callIntent with an
 * ACTIVITY_INTENT_TYPE. Both public overloads funnel into one private method that builds the
 * Intent, attaches the bundle and starts it, either plainly or for a result.
 * sendPasswordMailByGoogleAccount picks a Google account, by dialog when there are several.
 * sendPasswordMail then makes a new numeric password, opens a mail draft carrying it and stores
 * its hashed form in preferences.
 */
package peltaren.android.app.protectorlite.act;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.security.SecureRandom;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import peltaren.android.app.protectorlite.view.ToastHelper;
import app.common.AccountHelper;
import app.crypto.hash.MessageDigester;
import app.util.StringUtils;

public class ActivityController extends peltaren.android.common.app.ActivityController {
	
	/**
	 * Held for the life of the process once getController first runs; the private constructor
	 * leaves getController as the only way to get an instance.
	 */
	private static ActivityController controller;
	
	private ActivityController(){
		
		
	}
	
	public static ActivityController getController(){
		
		if( controller == null ){
			
			controller = new ActivityController();
		}
		
		return controller;
	}
	
	public void callIntent(final AppConstants.ACTIVITY_INTENT_TYPE type, Activity context, Bundle bundle){
		
		// The -1 is never read, because isResult is false.
		callIntent(type, context, bundle, false, -1);
	}
	
	public void callIntent(final AppConstants.ACTIVITY_INTENT_TYPE type, Activity context, Bundle bundle, final int RESULT_CODE){
		
		callIntent(type, context, bundle, true, RESULT_CODE);
	}
	
	/**
	 * isResult chooses startActivityForResult with RESULT_CODE over a plain startActivity.
	 */
	private void callIntent(final AppConstants.ACTIVITY_INTENT_TYPE type, Activity context, Bundle bundle, final boolean isResult, final int RESULT_CODE){
		
		Intent intent = null;
		
		switch (type) {
			
			case HOME:
				// Sends the user to the launcher; NEW_TASK is set because the home activity runs
				// outside this app's task.
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
				
			case MAIN_AUTH:
				intent = new Intent(context, AuthMainAct.class);
				// NO_HISTORY drops the auth screen from the back stack once the user leaves it,
				// and CLEAR_TOP finishes any activities above an existing instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
				
			case MAIN:
				intent = new Intent(context, MainAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				break;
				
			case PREFREENCE:
				intent = new Intent(context, PreferenceAct.class);
				break;
				
			case VIEW_LOCK_IMAGE:
				intent = new Intent(context, LockMediaViewerAct.class);
				break;
				
			case AUTH_VIEW_EDIT:
				intent = new Intent(context, AuthViewEditAct.class);
				break;
				
			case INTENT_EXTERNAL_GALLERY:
				intent = new Intent(Intent.ACTION_PICK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setData(Uri.parse("URI:content://media/external/images"));
				intent.setType("image/*");
				break;
			default:
				break;
		}
		
		if(bundle != null) {
			
			intent.putExtras(bundle);
		}
		
		if(intent != null) {
		
			// Any launch failure, such as no activity resolving the intent, is swallowed, so the
			// call then simply does nothing.
			try {
				
				if(isResult) {
					
					context.startActivityForResult(intent, RESULT_CODE);
				}
				else {
					
					context.startActivity(intent);
				}
				
			} catch (Exception e) {}
		}
	}
	
	
	@Override
	public void callIntentMarket(Context context, String packageName){
		
		// Unlike in callIntent, a failure to start this activity is not caught and reaches the
		// caller.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		context.startActivity(intent);
	}
	
	
	public void sendPasswordMailByGoogleAccount(final Context context) {
		
		final AccountHelper googleAccountManager = new AccountHelper();
		Account[] accounts = googleAccountManager.getGoogleAccounts(context);
		
		if (accounts == null || accounts.length < 1) {
			
			ToastHelper.notFoundGoogleAccount(context);
			return;
		}
		
		final String[] accountNames = new String[accounts.length];
		for (int i = 0; i < accounts.length; ++i) {
			
			accountNames[i] = accounts[i].name;
		}
		
		// With several accounts, the mail goes out only after the user taps one, and the tapped
		// index which maps straight into accountNames.
		if (accountNames.length > 1) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Accounts");
			builder.setItems(accountNames, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					sendPasswordMail(accountNames[which], context);
				}
			});
			
			builder.show();
		}
		else {
			
			sendPasswordMail(accountNames[0], context);
		}
	}
	
	private void sendPasswordMail(String email, Context context) {
		
		double rand = 0;
		String faceValues = null;
		int digit = 0;
		
		// nextDouble lies in [0, 1), so the products below stay within 0 to 999999 or 0 to 9999;
		// for example, 0.000421 gives 421, which is handed to leftPadding with width 6 and '0'.
		rand = new SecureRandom().nextDouble();
		
		// Any stored digit setting other than 6 falls back to a four-digit code.
		if(PreferencesManager.getManager(context).getAuthPasswdDigit() == 6) {
			
			digit = (int)(rand * 1000000);
			faceValues = StringUtils.leftPadding(String.valueOf(digit), 6, '0');
		}
		else {
			
			digit = (int) (rand * 10000);
			faceValues = StringUtils.leftPadding(String.valueOf(digit), 4, '0');
		}
		
		try {
			
			// Only this hash is saved; the plain code exists only in the mail text.
			String outerPassword = new MessageDigester("MD5").hashString(faceValues, "UTF-8");
			
	        Intent intent = new Intent(Intent.ACTION_SENDTO);
	        intent.setType("plain/text");
	        intent.putExtra(Intent.EXTRA_SUBJECT, "[App Protector] Password Mail");
	        intent.putExtra(Intent.EXTRA_TEXT, String.format("App Protector Password : %s \nAuth View > Change Password/Pattern > Enter Password", faceValues));
	        intent.setData(Uri.parse("mailto:" + email));
	        context.startActivity(intent);
	        // Stored only once a mail app took the draft, so without one the old password stays.
			PreferencesManager.getManager(context).setPasswd(outerPassword);
	        Toast.makeText(context, "Send Mail Success.", Toast.LENGTH_SHORT).show();
		} catch(Exception e) {
			
			Toast.makeText(context, "Send Mail Error.", Toast.LENGTH_SHORT).show();
		}
	}
}
