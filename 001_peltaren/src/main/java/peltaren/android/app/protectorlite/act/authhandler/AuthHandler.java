/*
 * Handles PIN and pattern entry for an authentication screen and checks the input against MD5
 * hashes kept in AppPreferences. Messages from the activity reach handleMessage, which edits
 * inputChars, redraws the star mask and triggers checkPassword or checkPattern. A reset message
 * also reloads the required digit count from preferences. failCount is shared by both checks: the
 * fifth wrong attempt of either kind backs out of the activity.
 */
package peltaren.android.app.protectorlite.act.authhandler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.auth.PatternPad;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;

public class AuthHandler extends Handler {

	private AuthAct activity = null;

	/**
	 * Entry count that triggers a password check. It starts at the constructor value and the reset
	 * message replaces it with getAuthPasswdDigit.
	 */
	private int authLength = 4;

	private List<String> inputChars = null;

	// 인증오류 카운트
	private int failCount = 0;
	// 최대 입력 제한 알림여부
	private boolean limitWarned = false;
	// 인증여부
	private boolean authPassed = false;

	public AuthHandler(AuthAct act, int length) {
		this.activity = act;
		this.authLength = length;

		inputChars = new ArrayList<String>();
	}

	/**
	 * Hashes the joined entries and compares the result with the stored password hash. A match
	 * sets authPassed, which blocks further digit and text input. A miss adds to failCount: at
	 * five the activity is backed out with a toast, otherwise the thread pauses 300 ms. Exceptions
	 * are swallowed.
	 */
	private void checkPassword() {
		String inputStr = getInputText();
		MessageDigester digester;
		try {
			digester = new MessageDigester("MD5");
			inputStr = digester.hashString(inputStr, "UTF-8");

			if (inputStr.equals(AppPreferences.getSharedInstance(activity).getAppProtectorPasswd())) {
				authPassed = true;
				activity.onAuthSucceeded();
			} else {
				failCount++;

				if (failCount >= 5) {
					activity.onBackPressed();
					Toast.makeText(activity, R.string.str_auth_fail_limit_over, Toast.LENGTH_SHORT).show();
				} else {
					Thread.sleep(300);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Matches the hashed pattern from msg.obj. Success does not set authPassed, and a miss under
	 * the limit clears the pattern view for another try.
	 */
	private void checkPattern(String inputPattern) {
		try {
			MessageDigester digester = new MessageDigester("MD5");
			inputPattern = digester.hashString(inputPattern, "UTF-8");
			if (inputPattern.equals(AppPreferences.getSharedInstance(activity).getAppProtectorPatternPasswd())) {
				activity.onAuthSucceeded();
			} else {
				failCount++;
				if (failCount >= 5) {
					activity.onBackPressed();
					Toast.makeText(activity, activity.getString(R.string.str_auth_fail_limit_over), Toast.LENGTH_SHORT).show();
				} else {
					clearPatternView();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 삭제
	 */
	private void deleteLastChar() {
		if (inputChars.size() > 0) {
			inputChars.remove(inputChars.size() - 1);
			updateMask();
		}
	}

	/**
	 * 입력된 텍스트를 반환한다.
	 *
	 * @return inputted text
	 */
	private String getInputText() {
		StringBuilder sb = new StringBuilder();
		for (String c : inputChars) {
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * 글자 추가
	 */
	private synchronized void appendChar(String c) {
		// Caps input at 24 entries, and limitWarned keeps the toast to one showing per reset.
		if (inputChars.size() >= 24) {
			if (!limitWarned) {
				Toast.makeText(activity, R.string.str_toast_passwd_max_input, Toast.LENGTH_SHORT).show();
				limitWarned = true;
			}
			return;
		}

		inputChars.add(c);
		updateMask();

		// Fires only on the append that brings the count exactly to authLength; for example, with
		// 6 the sixth key requests the check and later keys do not.
		if (inputChars.size() == authLength) {
			activity.requestPasswordAuth();
		}
	}

	/**
	 * 입력내용 모두 지우기
	 */
	private void clearInput()
	{
		inputChars.clear();
		// Avoids updateMask when the activity has no password text view, since updateMask uses
		// that view without checking.
		if (activity.getPasswordText() != null) {
			updateMask();
		}
	}

	/**
	 * 패턴뷰 지우기
	 */
	private void clearPatternView()	{
		PatternPad patternView = activity.getPatternView();
		if (patternView != null) {
			patternView.getLockPattern().clearPattern();
		}
	}

	/**
	 * 마스크 업데이트
	 */
	private void updateMask() {
		StringBuffer mask = new StringBuffer();

		for (int i = 0; i < inputChars.size(); i++) {
			mask.append("*");
		}

		activity.getPasswordText().setText(mask);
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

			case R.id.msg_change_background:
				activity.getBackgroundView().setImageBitmap((Bitmap) msg.obj);
				break;

			case R.id.msg_pattern_passwd_auth:
				checkPattern((String) msg.obj);
				break;

			case R.id.msg_reset_password:
				// Reloaded before clearing, so the next check uses the current preference value.
				authLength = AppPreferences.getSharedInstance(activity).getAuthPasswdDigit();
				clearInput();
				clearPatternView();
				limitWarned = false;
				break;

			case R.id.msg_passwd_no_btn_click:
				// Once the password has matched, key presses neither vibrate nor add entries.
				if (!authPassed) {
					activity.vibrate();
					appendChar(String.valueOf(msg.arg1));
				}
				break;

			case R.id.msg_passwd_text_btn_click:
				if (!authPassed) {
					activity.vibrate();
					appendChar((String) msg.obj);
				}
				break;

			case R.id.msg_passwd_del_btn_click:
				deleteLastChar();
				break;

			case R.id.msg_passwd_hint_btn_click:
				DialogUtils.showPasswordHintDialog(activity);
				break;

			case R.id.msg_passwd_auth:
				checkPassword();
				break;
		}
	}
}
