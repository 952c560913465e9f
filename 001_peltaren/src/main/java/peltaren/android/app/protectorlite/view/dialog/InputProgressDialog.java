/*
 * A title-less dialog holding a message, a progress bar, a text field and cancel/confirm buttons;
 * callers drive the progress bar and read the field through the getters. showMessage fills the
 * text and shows the dialog. Either button dismisses it before reporting to the Callback with the
 * dialog itself, so the handler can read the field or show it again.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;

/**
 * 입력/프로그래스바 다이얼로그
 */
public class InputProgressDialog extends Dialog implements View.OnClickListener {
	private final Callback callback;
	private TextView messageView = null;
	private ProgressBar progressBar = null;
	private EditText inputField = null;
	private Button cancelButton = null;
	private Button confirmButton = null;
	
	public interface Callback {
		void onCancel(InputProgressDialog dialog);
		void onConfirm(InputProgressDialog dialog);
	}
	
	public InputProgressDialog(Context context, Callback callback) {
		super(context);
		this.callback = callback;
		
		initViews();
	}
	
	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_multi_media_progress);
		DialogLayoutUtils.setDialogSize(this, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		messageView = (TextView) findViewById(R.id.tvDialogMessage);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		inputField = (EditText) findViewById(R.id.editText);
		
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * Gives the caller direct access to the view; the dialog itself never reads it.
	 */
	public EditText getInputField() {
		return inputField;
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
	/**
	 * Sets both texts before show() so the dialog never appears with the previous labels.
	 */
	public void showMessage(String message, String confirmBtnText) {
		messageView.setText(message);
		confirmButton.setText(confirmBtnText);
		show();
	}
	
	@Override
	public void onClick(View v) {
		// With no callback the buttons do nothing at all, not even dismiss the dialog.
		if(callback == null) return;
		
		switch(v.getId()) {
		case R.id.btnCancel:
			dismiss();
			callback.onCancel(this);
			break;
		case R.id.btnConfirm:
			dismiss();
			callback.onConfirm(this);
			break;
			
		default: break;
		}
	}
}
