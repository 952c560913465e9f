/*
 * Sets a new unlock pattern from a PreferenceAct by asking for it twice. The first detected
 * pattern is kept as a string and step moves to 1; the second is compared with it. On a match, the
 * MD5 digest of the pattern string is saved, pattern use and the PATTERN auth type are turned on,
 * the activity's lock type summary is updated, and the dialog closes with a toast. A mismatch
 * shows a message and starts over from the first entry.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.PreferenceAct;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.pattern.LockPatternView;

public class PatternChangeDialog extends Dialog implements
		LockPatternView.OnPatternListener {
	private PreferenceAct activity = null;
	
	/**
	 * 0 waits for the first entry, 1 for the confirmation.
	 */
	private int step = 0;
	private String firstPattern = null;
	
	private LockPatternView patternView = null;
	private TextView messageView = null;
	
	public PatternChangeDialog(PreferenceAct activity) {
		super(activity);
		this.activity = activity;
		initViews();
	}

	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_view_change_pattern);
		
		messageView = (TextView) findViewById(R.id.textMessage);
		messageView.setText(R.string.str_app_pattenr_passwd_change_success_init);
		
		patternView = (LockPatternView) findViewById(R.id.viewPattern);
		patternView.setOnPatternListener(this);
		
		Button cancelBtn = (Button) findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	@Override
	public void onPatternCleared() {}
	
	@Override
	public void onPatternStart() {}

	@Override
	public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {}
	
	@Override
	public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
		String curPattern = patternView.patternToString(pattern);
		
		if(step == 0) {
			firstPattern = curPattern;
			step = 1;
			messageView.setText(R.string.str_app_passwd_reinput);
		} else {
			// Reset before comparing, so both a match and a mismatch return to the first entry.
			step = 0;
			if(curPattern.equals(firstPattern)) {
				try {
					MessageDigester digester = new MessageDigester("MD5");
					String encPasswd = digester.hashString(firstPattern, "UTF-8");
					AppPreferences.getSharedInstance(activity)
						.setAppProtectorPatternPasswd(encPasswd);
					AppPreferences.getSharedInstance(activity)
						.setPasswdUsePattern(true);
					AppPreferences.getSharedInstance(activity)
						.setAuthType(LockType.PATTERN);
					
					activity.setLockType(LockType.PATTERN);
					activity.updateLockTypeSummary();
					
					dismiss();
					Toast.makeText(activity, R.string.str_toast_pattern_save_ok,
							Toast.LENGTH_SHORT).show();
				} catch(Exception e) {
					// A hashing failure only writes a log entry; the dialog stays open and nothing
					// is saved.
					Log.e("smartlock", "message-digest error.", e);
				}
			} else {
				messageView.setText(R.string.str_app_pattern_passwd_not_match);
			}
		}
		// Cleared after every entry so the grid is empty for the next one.
		patternView.clearPattern();
	}
}
