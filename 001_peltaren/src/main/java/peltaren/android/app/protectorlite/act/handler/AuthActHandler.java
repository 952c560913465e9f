/*
 * Turns UI messages from the authentication screen into password state and auth decisions. Number
 * and text buttons add entries to passwdList, delete drops the newest, and each change refreshes a
 * masked display with one asterisk per entry. Reaching passwdDigit entries makes the activity
 * request authentication; the auth message then compares an MD5 hash of the joined entries with
 * the saved password. Pattern input is hashed and checked against the saved pattern. A single
 * failure counter covers both inputs and leaves the screen through onBackPressed at five.
 */
package peltaren.android.app.protectorlite.act.handler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import peltaren.android.app.protectorlite.view.auth.PatternPad;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;

/**
 * <pre>
  * 설명 : AuthAct의 핸들러 클래스.
  * package : peltaren.android.app.protectorlite.act.handler
 * </pre>
 */
public class AuthActHandler extends Handler {

	/** 핸들러 소유 액티비티 */
	private AuthAct ownerAct = null;

	/** 비밀번호 자릿수 */
	private int passwdDigit = 4;

	/** 입력된 비밀번호 */
	private List<String> passwdList = null;

	/** 인증 실패 횟수 */
	private int authFailCount = 0;

	/** 비밀번호 최대 입력 초과 토스트 출력 여부 */
	private boolean isShowMaxInputToast = false;

	/** 인증 성공 여부 */
	private boolean isAuthSuccess = false;

	/**
	 * 생성자.
	 *
	 * @param act
	 * @param passwdDigit
	 */
	public AuthActHandler(AuthAct act, int passwdDigit) {
		this.ownerAct = act;
		// Target count of entries for the automatic authentication request; not an upper limit,
		// which is 24.
		this.passwdDigit = passwdDigit;

		this.passwdList = new ArrayList<String>();
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes are R.id values; unmatched codes fall to default and do nothing.
		switch (msg.what) {
		// 배경 변경
		case R.id.msg_change_background:
			// The sender must put a Bitmap in msg.obj.
			this.ownerAct.getBackgroundView().setImageBitmap((Bitmap)msg.obj);
			break;
		// 비밀번호 입력
		case R.id.msg_passwd_no_btn_click:
			// After a successful number match isAuthSuccess stays true for the handler's lifetime,
			// so further entries are dropped.
			if (!this.isAuthSuccess) {
				this.ownerAct.vibrate(); // 잠깐 진동으로 반응을 알려줌.
				this.inputPasswdAuth(String.valueOf(msg.arg1));
			}
			break;
		// 비밀번호 입력 - 텍스트 박스를 통한 비밀번호 입력.
		case R.id.msg_passwd_text_btn_click:
			if (!this.isAuthSuccess) {
				this.ownerAct.vibrate(); // 잠깐 진동으로 반응을 알려줌.
				// A text entry is stored as one list element whatever its length.
				this.inputPasswdAuth((String)msg.obj);
			}
			break;
		// 비밀번호 삭제
		case R.id.msg_passwd_del_btn_click:
			this.deletePasswd();
			break;

		// 비밀번호 인증.
		case R.id.msg_passwd_auth:
			this.authPasswd();
			break;

		// 패턴락 비밀번호 인증.
		case R.id.msg_pattern_passwd_auth:
			this.authPatternPasswd((String)msg.obj);
			break;

		// 비밀번호 힌트 버튼 클릭.
		case R.id.msg_passwd_hint_btn_click:
			DialogUtils.showPasswordHintDialog(this.ownerAct);
			break;

		// 각 비밀번호 입력 위젯 초기화
		case R.id.msg_reset_password:
			this.resetPasswd();
			this.resetPatternPasswd();
			// Reset re-arms the one-time max-length toast.
			this.isShowMaxInputToast = false; // 최대 비밀번호 입력 이상 입력 안되는 토스트는 비밀번호 초기화(필요)시에 초기화.
			break;

		default:
			break;
		}
	}

	/**
	 * <pre>
	  * 설명 : 비밀번호를 입력하고, 일정 수준 비밀번호가 익력되면 바로 인증 시작.
	 * </pre>
	 *
	 * @param passwd 입력된 비밀번호.
	 */
	private synchronized void inputPasswdAuth(String passwd) {
		// 현재 비밀번호 입력 지원은 24자리
		if (this.passwdList.size() >= 24) {
			// isShowMaxInputToast limits the warning to once per full list; e.g. the 25th and 26th
			// taps give one toast in total.
			if (!this.isShowMaxInputToast) {
				// 비밀번호 최대 입력자리를 초과할 경우.
				Toast.makeText(this.ownerAct, R.string.str_toast_passwd_max_input, Toast.LENGTH_SHORT).show();
				this.isShowMaxInputToast = true;
			}
			return;
		}

		this.passwdList.add(passwd); // 비밀번호 추가.

		this.showInputPasswd();

		// Fires only on the exact count, e.g. with 6 digits after the sixth entry; deleting and
		// re-entering to 6 fires it again.
		if (this.passwdList.size() == this.passwdDigit) {
			this.ownerAct.requestPasswordAuth();
		} // end if - 비밀번호 인증 이벤트 발생.
	}

	/**
	 * <pre>
	  * 설명 : 바로 직전에 입력된 비밀번호 삭제.
	 * </pre>
	 *
	 */
	private void deletePasswd() {
		if (this.passwdList.size() > 0) {
			this.passwdList.remove(this.passwdList.size() - 1);

			this.showInputPasswd();
		} // end if - 삭제할 비밀번호 있음.
	}

	/**
	 * <pre>
	  * 설명 : 입력된 비밀번호 인증.
	 * </pre>
	 *
	 */
	private void authPasswd() {
		// Joins entries without separators, e.g. "12" and "3" give "123", the same as "1","2","3".
		String fullPasswd = this.getFullPasswd();

		try {
			// MD5 인코딩
			app.crypto.hash.MessageDigester md5Enc =
					new app.crypto.hash.MessageDigester("MD5");

			// Match requires the hash string to equal the preference value exactly.
			if (md5Enc.hashString(fullPasswd, "UTF-8").equals(
					PreferencesManager.getManager(this.ownerAct).getPasswd())) {
				// 비밀번호 일치!!
				this.isAuthSuccess = true; 		// 인증 성공 처리.
				this.ownerAct.onAuthSucceeded();
			} else {
				// 비밀번호 일치 아님..
				this.authFailCount++; // 인증실패 카운트 증가.

				// The counter is shared with authPatternPasswd and not reset on success, so any
				// five misses in total end the screen.
				if (this.authFailCount >= 5) {
					// 인증 실패 제한 초과.
					this.ownerAct.onBackPressed();
					Toast.makeText(this.ownerAct, R.string.str_auth_fail_limit_over, Toast.LENGTH_SHORT).show();

					return;
				} // end if

				// Entries stay in place after a miss; the 300 ms sleep runs on the handler's
				// thread and holds other messages.
				Thread.sleep(300); // 인증 실패 후 잠시 대기.
			} // end - 비밀번호 인증
		} catch (Exception e) {
			// 예외는 무시하기로.
		}
	}

	/**
	 * <pre>
	  * 설명 : 패턴 입력된 비밀번호 인증.
	 * </pre>
	 *
	 */
	private void authPatternPasswd(String inputPasswd) {
		try {
			// MD5 인코딩
			app.crypto.hash.MessageDigester md5Enc =
					new app.crypto.hash.MessageDigester("MD5");

			if (md5Enc.hashString(inputPasswd, "UTF-8").equals(
					PreferencesManager.getManager(this.ownerAct).getPatternPasswd())) {
				// 비밀번호 일치!!
				this.ownerAct.onAuthSucceeded();
			} else {
				// 비밀번호 일치 아님..
				this.authFailCount++; // 인증실패 카운트 증가.

				if (this.authFailCount >= 5) {
					// 인증 실패 제한 초과.
					this.ownerAct.onBackPressed();
					Toast.makeText(
							this.ownerAct, this.ownerAct.getString(R.string.str_auth_fail_limit_over),
							Toast.LENGTH_SHORT).show();

					return;
				} // end if

				/*
				 * 비밀번호가 일치하지 않을 경우 다시 비밀번호 입력을 위해 패턴 락 뷰 초기화.
				 */
				this.resetPatternPasswd();
			} // end - 비밀번호 인증
		} catch (Exception e) {
			// 예외는 무시하기로.
		}
	}

	/**
	 * <pre>
	  * 설명 : 입력된 비밀번호를 패스워드 영역에 출력.
	 * </pre>
	 *
	 */
	private void showInputPasswd() {
		StringBuffer passwdText = new StringBuffer();
		for (int i = 0; i < this.passwdList.size(); i++) {
			// The mask length equals the entry count, not the character count.
			passwdText.append("*");
		} // end for - 전체 비밀번호 출력.

		this.ownerAct.getPasswordText().setText(passwdText);
	}

	/**
	 * <pre>
	  * 설명 : 현재 입력된 모든 비밀번호 조합 리턴.
	 * </pre>
	 *
	 */
	private String getFullPasswd() {
		StringBuilder inputPasswd = new StringBuilder();

		for (String passwd : this.passwdList) {
			inputPasswd.append(passwd);
		} // end for - 비밀번호 조합.

		return inputPasswd.toString();
	}

	/**
	 * <pre>
	  * 설명 : 입력 비밀번호 초기화.
	 * </pre>
	 *
	 */
	private void resetPasswd() {
		this.passwdList.clear();

		// Guard for a missing password text view; the list is cleared regardless.
		if (this.ownerAct.getPasswordText() != null) {
			this.showInputPasswd();
		} // end if - 비밀번호 초기화.
	}

	/**
	 * <pre>
	  * 설명 : 패턴락 패스워드 초기화.
	 * </pre>
	 *
	 */
	private void resetPatternPasswd() {
		PatternPad viewPatternAuth = this.ownerAct.getPatternView();

		// Skips clearing when the activity has no pattern view.
		if (viewPatternAuth != null) {
			viewPatternAuth.getLockPattern().clearPattern(); // 패턴 초기화.
		} // end if - 패턴락 패턴 초기화.
	}
}
