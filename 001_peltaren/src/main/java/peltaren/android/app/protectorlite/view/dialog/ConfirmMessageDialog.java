/*
 * Shows a confirmation dialog built from the dialog_confirm_msg layout, with a title, a scrollable
 * message, a scrollable sub-message and up to three buttons. The constructor inflates the layout
 * and looks up every view, so each setter can be called right after construction. Each setter
 * writes its text and hides the view when StringUtils.isNotEmpty rejects that text. Button
 * listeners are kept in fields and read by the one shared onClick, which closes the dialog before
 * it runs the listener of the pressed button. The static helpers build, fill and show a one-button
 * dialog in a single call.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;
import app.util.StringUtils;
import peltaren.android.common.widget.util.DialogUtil;

/**
 * Custom dialog display message
 * 
 */
public class ConfirmMessageDialog extends Dialog implements View.OnClickListener {
	/**
	 * Callbacks for the three buttons. Each may be null, in which case a click only closes the
	 * dialog.
	 */
	private OnClickListener onClickNegativeButtonListener;
	private OnClickListener onClickNeutralButtonListener;
	private OnClickListener onClickPositiveButtonListener;

	private TextView tvTitle;
	private TextView tvMessage;
	private TextView tvSubMessage;
	private Button negativeButton;
	private Button neutralButton;
	private Button positiveButton;
	
	public ConfirmMessageDialog(Context context) {
		super(context);
		initial();
	}
	
	/**
	 * Builds a dialog with only a message and the positive button, shows it, and returns it so the
	 * caller can still change or dismiss it. The title, the sub-message and the other buttons are
	 * left as the layout defines them.
	 */
	public static ConfirmMessageDialog showDefaultConfirmMessageDialog(Context context, int messageId, int okBtnTextId, OnClickListener onClickOkListener) {
		ConfirmMessageDialog csDialog = new ConfirmMessageDialog(context);
		csDialog.setMessage(messageId);
		csDialog.setPositiveButton(okBtnTextId, onClickOkListener);
		csDialog.show();
		return csDialog;
	}

	public static ConfirmMessageDialog showDefaultConfirmMessageDialog(Context context, String message, String okBtnText, OnClickListener onClickOkListener) {
		ConfirmMessageDialog csDialog = new ConfirmMessageDialog(context);
		csDialog.setMessage(message);
		csDialog.setPositiveButton(okBtnText, onClickOkListener);
		csDialog.show();
		return csDialog;
	}
	
	private void initial() {
		// The title feature must be requested before setContentView adds content. The transparent
		// window background means only the layout's own background is drawn.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_confirm_msg);
		// Runs after the layout is set, and asks DialogUtil for a full-width window whose height
		// follows the content.
		DialogUtil.changeDialogWindowSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvMessage.setMovementMethod(new ScrollingMovementMethod());		// 텍스트뷰 자동 스크롤링.
		tvSubMessage = (TextView) findViewById(R.id.tvSubMessage);
		tvSubMessage.setMovementMethod(new ScrollingMovementMethod());
		
		// All three buttons share this dialog as their listener, and onClick tells them apart by
		// view id.
		negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);
		neutralButton = (Button) findViewById(R.id.neutralButton);
		neutralButton.setOnClickListener(this);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
	}
	
	/**
	 * Overrides Dialog.setTitle(int) so the text goes into the layout's tvTitle, because initial()
	 * removed the window title bar.
	 */
	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}
	
	/**
	 * A String argument picks this overload. A CharSequence that is not a String still reaches
	 * Dialog.setTitle(CharSequence), which does not write to tvTitle.
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
		if(StringUtils.isNotEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Resolves the string resource and reuses setMessage(String), so the rule of hiding on empty
	 * text applies to both forms.
	 */
	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
	
	public void setMessage(String message) {
		tvMessage.setText(message);
		if(StringUtils.isNotEmpty(message)) {
			tvMessage.setVisibility(View.VISIBLE);
		} else {
			tvMessage.setVisibility(View.GONE);
		}
	}

	public void setSubMessage(int resId) {
		setSubMessage(getContext().getString(resId));
	}
	
	public void setSubMessage(String subMessage) {
		tvSubMessage.setText(subMessage);
		if(StringUtils.isNotEmpty(subMessage)) {
			tvSubMessage.setVisibility(View.VISIBLE);
		} else {
			tvSubMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * The listener is stored even when the text hides the button, and a later call replaces both
	 * the text and the listener.
	 */
	public void setNegativeButton(String text, OnClickListener onClickNegativeButtonListener) {
		negativeButton.setText(text);
		this.onClickNegativeButtonListener = onClickNegativeButtonListener;
		// text가 없는 경우에는 버튼 display no
		if(StringUtils.isNotEmpty(text)) {
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
	}
	
	public void setNegativeButton(int resId, OnClickListener onClickNegativeButtonListener) {
		setNegativeButton(getContext().getString(resId), onClickNegativeButtonListener);
	}

	public void setPositiveButton(String text, OnClickListener onClickPositiveButtonListener) {
		positiveButton.setText(text);
		this.onClickPositiveButtonListener = onClickPositiveButtonListener;
		// text가 없는 경우에는 버튼 display no
		if(StringUtils.isNotEmpty(text)) {
			positiveButton.setVisibility(View.VISIBLE);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
	}
	
	public void setPositiveButton(int resId, OnClickListener onClickPositiveButtonListener) {
		setPositiveButton(getContext().getString(resId), onClickPositiveButtonListener);
	}

	public void setNeutralButton(String text, OnClickListener onClickNeutralButtonListener) {
		neutralButton.setText(text);
		this.onClickNeutralButtonListener = onClickNeutralButtonListener;
		// text가 없는 경우에는 버튼 display no
		if(StringUtils.isNotEmpty(text)) {
			neutralButton.setVisibility(View.VISIBLE);
		} else {
			neutralButton.setVisibility(View.GONE);
		}
	}

	public void setNeutralButton(int resId, OnClickListener onClickNeutralButtonListener) {
		setNeutralButton(getContext().getString(resId), onClickNeutralButtonListener);
	}

	/**
	 * These getters return the live views, so callers can style them beyond what the setters
	 * offer, and the changes show in this dialog directly.
	 */
	public TextView getTitleTextView() {
		return tvTitle;
	}

	public TextView getMessageTextView() {
		return tvMessage;
	}

	public TextView getSubMessageTextView() {
		return tvSubMessage;
	}

	public Button getNegativeButton() {
		return negativeButton;
	}

	public Button getNeutralButton() {
		return neutralButton;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}
	
	/*----------------------------------
	 * on Click listener
	 -----------------------------------*/
	@Override
	public void onClick(View v) {
		// Dismissal comes first and happens for every button. A null listener therefore still
		// closes the dialog, and a listener that opens another dialog does so after this one is
		// dismissed.
		this.dismiss();
		// Each case matches one of the ids wired in initial(). Only those three buttons use this
		// listener.
		switch(v.getId()) {
		case R.id.negativeButton:
			if(onClickNegativeButtonListener != null) {
				onClickNegativeButtonListener.onClick();
			}
			break;
		case R.id.neutralButton:
			if(onClickNeutralButtonListener != null) {
				onClickNeutralButtonListener.onClick();
			}
			break;
		case R.id.positiveButton:
			if(onClickPositiveButtonListener != null) {
				onClickPositiveButtonListener.onClick();
			}
			break;
		}
	}

	/**
	 * OnClickListener Inter
	 */
	public interface OnClickListener {
		/**
		 * Takes no arguments, and the dialog has already been dismissed when it runs.
		 */
		public void onClick();
	}
	
}
