/*
 * Asks for the app's stored pattern or password before stopping AppLockService. onCreate reads the
 * configured auth type and shows either the pattern grid or a password field. Each finished
 * pattern, and each password that reaches the configured digit count, is MD5-hashed and compared
 * with the stored value. A match calls toggleLockMode(true) on the bound service, stops the
 * service and finishes; five misses back out with a toast. The service is bound in onResume and
 * unbound in onStop.
 */
package peltaren.android.app.protectorlite.act;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.AppLockService;
import peltaren.android.app.protectorlite.service.AppLockService2;
import peltaren.android.app.protectorlite.view.pattern.LockPatternView;

public class WidgetServiceStartAuthAct extends BaseActivity implements LockPatternView.OnPatternListener, TextWatcher
{
	/**
	 * Rejects any inserted chunk that is not all digits by returning empty text, while null keeps
	 * the chunk as typed. Pasting "12a" is dropped whole. A deletion has an empty source and also
	 * returns empty text, which leaves the deletion unchanged.
	 */
	protected InputFilter numericFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern pattern = Pattern.compile("^[0-9]+$");

			if (pattern.matcher(source).matches() == false)
				return "";

			return null;
		}
	};
	
	/**
	 * Same rule for lowercase letters and digits: "ab3" is kept, and "Ab3" is dropped whole.
	 */
	protected InputFilter alphaNumericFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern pattern = Pattern.compile("^[a-z0-9]+$");

			if (pattern.matcher(source).matches() == false)
				return "";
			
			return null;
		}
	};
	
	private AppLockService2 appProtectService = null;
	private LinearLayout passwdLayout = null;
	private EditText passwdEdit = null;
	private LockPatternView lockPatternView = null;
	private LockType lockType = null;
	/**
	 * The length at which onTextChanged checks the entry, read from preferences in
	 * setupPasswordView.
	 */
	private int passwdLength = 0;
	/**
	 * Shared by the pattern and password checks and never reset, so five misses of either kind in
	 * this activity's life back out of it.
	 */
	private int failCount = 0;
	private Vibrator vibrator = null;
	
	private void checkPattern(String patternString) {
		try {
	        MessageDigester digester = new MessageDigester("MD5");
			String patternMsgDigest = digester.hashString(patternString, "UTF-8");
			AppPreferences appPref = AppPreferences.getSharedInstance(this);
			String appPasswd = appPref.getAppProtectorPatternPasswd();
			
			// The stored pattern value is compared as a hash string, so the output of
			// patternToString must hash to exactly that value.
			if (patternMsgDigest.equals(appPasswd)) {
				unlockAndFinish();
			} else {
				failCount++;
				// give up after five failed attempts
				if (failCount >= 5) {
					// On the fifth miss, backing out closes this screen without unlocking, before
					// the toast is shown.
					onBackPressed();
			        Toast.makeText(this, R.string.str_auth_fail_limit_over, Toast.LENGTH_SHORT).show();
			    	return;
				}

				// Below the limit, the grid is cleared for another try.
				lockPatternView.clearPattern();
			}
		} catch (Exception e) {
			// A hashing failure is only logged and counts as neither a match nor a miss.
			Log.e("smartlock", "message-digest error.", e);
		}
	}
	
	private void bindAppService() {
    	Intent serviceIntent = new Intent(this, AppLockService.class);
    	// BIND_AUTO_CREATE creates the service if it is not running. appProtectService stays null
    	// until onServiceConnected runs.
    	bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

	private ServiceConnection serviceConnection = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName name) {
			appProtectService = null;
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service == null)
				return;
			
			appProtectService = AppLockService2.Stub.asInterface(service);
		}
	};
	
	private void setupPasswordView() {
		
		AppPreferences appPref = AppPreferences.getSharedInstance(this);
		passwdLength = appPref.getAuthPasswdDigit();

		passwdLayout = (LinearLayout)findViewById(R.id.layoutPasswdView);
		passwdLayout.setVisibility(View.VISIBLE);
		
		passwdEdit = (EditText)findViewById(R.id.editPasswd);
		passwdEdit.setFocusable(true);
		// PASSWORD allows digits only, with a phone keypad; TEXT_PASSWORD allows lowercase letters
		// and digits. Both cap input at 24 characters.
		if (lockType == LockType.PASSWORD) {
			passwdEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			passwdEdit.setFilters(new InputFilter[]{numericFilter, new InputFilter.LengthFilter(24)});
		} else if (lockType == LockType.TEXT_PASSWORD) {
			passwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			passwdEdit.setFilters(new InputFilter[]{alphaNumericFilter, new InputFilter.LengthFilter(24)});
		}
		// Masks the characters even though the text-password input type itself is a visible
		// variation.
		TransformationMethod method = new PasswordTransformationMethod();
		passwdEdit.setTransformationMethod(method);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwdEdit, InputMethodManager.SHOW_IMPLICIT);
        passwdEdit.addTextChangedListener(this);
        
        Button btnClear = (Button)findViewById(R.id.btnPasswdClear);
        btnClear.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				passwdEdit.setText("");
			}
		});
	}
	
	private void setupPatternView() {
		lockPatternView = (LockPatternView)findViewById(R.id.lockPattern);
        lockPatternView.setOnPatternListener(this);
        lockPatternView.setVisibility(View.VISIBLE);

        AppPreferences appPref = AppPreferences.getSharedInstance(this);
        if (appPref.isAuthVibrate()) {
        	vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        	lockPatternView.setVibrator(vibrator);
        }
	}
	
	public void checkPassword(String password) {
		try {
	        MessageDigester digester = new MessageDigester("MD5");
			String passwordMessageDigest = digester.hashString(password, "UTF-8");
			AppPreferences appPref = AppPreferences.getSharedInstance(this);
			String appPasswd = appPref.getAppProtectorPasswd();
			
			if (passwordMessageDigest.equals(appPasswd)) {
				unlockAndFinish();
			} else {
				failCount++;
				// give up after five failed attempts
				if (failCount >= 5) {
					onBackPressed();
			        Toast.makeText(this, R.string.str_auth_fail_limit_over, Toast.LENGTH_SHORT).show();
			    	return;
				}
			}
		} catch (Exception e) {
			Log.e("smartlock", "message-digest error.", e);
		}
	}
	
	/**
	 * If the service is not bound yet, the toggle is skipped, but the service is still stopped and
	 * the screen closed.
	 */
	public void unlockAndFinish() {
		if (this.appProtectService != null) {
			try {
				this.appProtectService.toggleLockMode(true);
			} catch (RemoteException e) {
				Log.e("smartlock", "AppProtectService remote call error : setMainStop", e);
			}
		}
		Intent serviceIntent = new Intent(this, AppLockService.class);
		stopService(serviceIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_widget_service_auth);
		AppPreferences appPref = AppPreferences.getSharedInstance(this);
		lockType = appPref.getAuthType();
		if (lockType == LockType.PATTERN) {
			setupPatternView();
		} else {
			setupPasswordView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindAppService();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unbinding is skipped when no connection has been reported, and any error from
		// unbindService is ignored.
		if (this.appProtectService != null) {
        	try {
                unbindService(this.serviceConnection);
        	} catch (Exception e) {
        		// nothing.
        	}
        }
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String passwd = passwdEdit.getText().toString();
		// Checks only when the length equals passwdLength. With 4, typing the fourth character
		// triggers a check, while a fifth character up to the 24 limit triggers none.
		if (passwd.length() == passwdLength) 
			checkPassword(passwd);
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void afterTextChanged(Editable s) {}

	@Override
	public void onPatternStart() {}

	@Override
	public void onPatternCleared() {}

	@Override
	public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {}

	@Override
	public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
		// Converts the cells to the string form that checkPattern hashes.
		String patternString = lockPatternView.patternToString(pattern);
		checkPattern(patternString);
	}

}
