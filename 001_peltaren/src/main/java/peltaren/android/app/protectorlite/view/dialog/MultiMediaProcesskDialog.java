/*
 * Shows a message with a progress bar, a text field and Cancel/Confirm buttons, and reports button
 * presses to a caller-supplied listener. The constructor builds the whole layout at once, so
 * show(message, positiveBtnName) can fill in the texts just before the dialog appears. Once work
 * begins, the caller calls startProcess to lock the dialog. It then drives the progress bar and
 * reads the text field through the two getters.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;
import peltaren.android.common.widget.util.DialogUtil;

public class MultiMediaProcesskDialog extends Dialog implements View.OnClickListener {
	
	private TextView tvDialogMessage = null;
	private ProgressBar progress = null;
	private EditText editText = null;
	private Button btnCancel = null;
	private Button btnConfirm = null;
	/**
	 * May be null, in which case onClick does nothing at all, so neither button closes the dialog.
	 */
	private final OnClickMultiMediaProcesskDialogListener listener;
	
	public interface OnClickMultiMediaProcesskDialogListener {
		public void onClickCancel(MultiMediaProcesskDialog dialog);
		public void onClickConfirm(MultiMediaProcesskDialog dialog);
	}
	
	
	public MultiMediaProcesskDialog(Context context, OnClickMultiMediaProcesskDialogListener listener) {
		super(context);
		
		this.listener = listener;
		
		// Runs in the constructor because requestWindowFeature must come before setContentView,
		// and the views must exist before show(String, String) writes to them.
		initial();
	}
	
	
	private void initial() {

		// No titlebar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//background(border) transparent
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		//Set customize view
		setContentView(R.layout.dialog_multi_media_progress);
		
		//Window size
		DialogUtil.changeDialogWindowSize(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		//Set layout view components
		tvDialogMessage = (TextView) findViewById(R.id.tvDialogMessage);
		
		progress = (ProgressBar) findViewById(R.id.progress);
		
		editText = (EditText) findViewById(R.id.editText);
		
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);

	}

	public void show(String message, String positiveBtnName) {
		tvDialogMessage.setText(message);
		btnConfirm.setText(positiveBtnName);
		show();
	}
	
	
	/**
	 * Blocks the back key and both buttons. Nothing in this class enables them again, so the
	 * dialog stays open until the caller dismisses it.
	 */
	public void startProcess() {
		setCancelable(false);
		btnCancel.setEnabled(false);
		btnConfirm.setEnabled(false);
	}
	
	
	/**
	 * @return the progress
	 */
	public ProgressBar getProgress() {
		return progress;
	}

	/**
	 * @return the editText
	 */
	public EditText getEditText() {
		return editText;
	}
	
	
	@Override
	public void onClick(View view) {
		// Without a listener the click is ignored and the dialog stays on screen.
		if(listener != null) {
			switch(view.getId()) {
			case R.id.btnCancel:
				// The dialog is dismissed before the callback, so the listener already sees it
				// closed and can safely open another dialog.
				dismiss();
				listener.onClickCancel(this);
				break;
				
			case R.id.btnConfirm:
				dismiss();
				listener.onClickConfirm(this);
				break;
			}
		}
	}

}
