/*
 * Registers or checks a password-recovery question and answer, chosen by Mode at construction. In
 * REGIST mode, OK stores the spinner position and an MD5 digest of the UTF-8 answer in
 * AppPreferences. In CONFIRM mode, OK hashes the typed answer the same way and compares both
 * values with the stored ones. On a match it resets the lock to the default password with 4
 * digits, turns pattern use off, sets the PASSWORD type and refreshes an AuthAct or AuthMainAct
 * host. The dialog closes only when submit reports success.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.crypto.hash.MessageDigester;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.act.AuthMainAct;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * 비밀번호 질문답변 등록 및 확인용 다이얼로그
 */
public class PasswordQnaDialog extends Dialog implements View.OnClickListener {
	public enum Mode {
		/** 등록 모드 */
		REGIST,
		
		/** 확인 모드 */
		CONFIRM
	}
	
	/**
	 * Used for preferences and, in CONFIRM mode, to find the lock-screen activity to refresh, so
	 * that refresh happens only when this is an AuthAct or AuthMainAct.
	 */
	private Context context = null;
	private Mode mode = Mode.REGIST;
	
	private Spinner questionSpinner = null;
	private EditText answerInput = null;
	
	private Button okButton = null;
	private Button cancelButton = null;
	
	public PasswordQnaDialog(Context context, Mode mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		
		initViews();
	}
	
	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_passwd_qna);
		DialogLayoutUtils.setDialogSize(this, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		questionSpinner = (Spinner) findViewById(R.id.spinQuestion);
		
		answerInput = (EditText) findViewById(R.id.editAnswer);
		
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.textMessage);
		// Only the title and the OK label differ by mode; the layout is the same.
		switch(mode) {
		case REGIST:
			tvTitle.setText(R.string.str_dlg_passwd_qna_regist_title);
			okButton.setText(R.string.str_btn_register);
			break;
			
		case CONFIRM:
			tvTitle.setText(R.string.str_dlg_passwd_qna_confirm_title);
			okButton.setText(R.string.str_btn_confirm);
			break;
			
		default: break;
		}
	}
	
	/**
	 * 답변을 확인한다.
	 * @return true: 성공, false: 실패
	 */
	private boolean verifyAnswer() {
		// Position is -1 when the spinner has no selection, and the check below rejects it.
		int question = questionSpinner.getSelectedItemPosition();
		String answer = answerInput.getText().toString();
		
		if(question < 0 || answer == null || answer.length() < 1) return false;
		
		try {
			MessageDigester digester = new MessageDigester("MD5");
			// Only digests are compared, so the stored answer must have been written by saveAnswer
			// with the same algorithm and charset. For example, "Seoul" matches only if it was
			// registered as exactly "Seoul"; case and spaces count.
			String encAnswer = digester.hashString(answer, "UTF-8");
			
			int srcQuestion = AppPreferences.getSharedInstance(context)
					.getPasswdQuestion();
			String srcAnswer = AppPreferences.getSharedInstance(context)
					.getPasswdAnswer();
			
			// Both the question index and the answer must match, so the right answer under a
			// different question fails.
			if(question == srcQuestion && encAnswer.equals(srcAnswer)) {
				// 패스워드를 기본값으로 변경한다.
				AppPreferences.getSharedInstance(context)
					.setAppProtectorPasswd(context.getString(
							R.string.preferences_passwd_defaultValue));
				// 비밀번호 자릿수를 기본값으로 변경한다.
				AppPreferences.getSharedInstance(context)
					.setAuthPasswdDigit(4);
				// 패턴 사용 중지
				AppPreferences.getSharedInstance(context)
					.setPasswdUsePattern(false);
				// 인증 타입 변경
				AppPreferences.getSharedInstance(context)
					.setAuthType(LockType.PASSWORD);
				
				// The open lock screen switches to the PIN pad and takes the default length.
				if(context instanceof AuthAct) {
					AuthAct act = (AuthAct) context;
					act.setLockType(LockType.PASSWORD);
					act.refreshAuthView();
				} else if(context instanceof AuthMainAct) {
					AuthMainAct act = (AuthMainAct) context;
					act.setLockType(LockType.PASSWORD);
					act.refreshAuthView();
				}
				return true;
			} else {
				// A wrong answer clears the field for another try; a hashing exception returns
				// false without clearing it.
				answerInput.setText("");
				return false;
			}
			
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 답변 정보를 저장한다.
	 * @return true: 성공, false: 실패
	 */
	private boolean saveAnswer() {
		int question = questionSpinner.getSelectedItemPosition();
		String answer = answerInput.getText().toString();
		
		if(question < 0 || answer == null || answer.length() < 1) return false;
		
		try {
			MessageDigester digester = new MessageDigester("MD5");
			// Nothing is written if hashing throws, so the old question and answer stay in place.
			String encAnswer = digester.hashString(answer, "UTF-8");
			
			AppPreferences.getSharedInstance(context)
				.setPasswdQuestion(question);
			AppPreferences.getSharedInstance(context)
				.setPasswdAnswer(encAnswer);
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 모드에 따라 답변을 등록하거나 확인한다.
	 * @return true: 성공, false: 실패
	 */
	public boolean submit() {
		// Any other mode returns false, which keeps the dialog open.
		if(mode == Mode.REGIST) {
			return saveAnswer();
		} else if(mode == Mode.CONFIRM) {
			return verifyAnswer();
		} else return false;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnOk:
			// On failure the dialog stays open so the user can try again.
			if(submit()) dismiss();
			break;
			
		case R.id.btnCancel:
			dismiss();
			break;
			
		default: break;
		}
	}
}
