/*
 * Shows a dialog from the dialog_custom_view layout whose middle area holds any view the caller
 * supplies, with a title above and up to three buttons. initial() inflates the frame through
 * setContentView(int), which is not overridden. The overridden setContentView(View) then places
 * the caller's view inside lyContent instead of replacing the frame. Button setters store one
 * listener per button and hide any button with empty text. The shared onClick dismisses the dialog
 * and then runs the pressed button's listener.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;
import app.util.StringUtils;
import peltaren.android.common.widget.util.DialogUtil;

public class CustomViewDialog extends Dialog implements View.OnClickListener {
	private OnClickListener onClickNegativeButtonListener;
	private OnClickListener onClickNeutralButtonListener;
	private OnClickListener onClickPositiveButtonListener;

	private TextView tvTitle;
	private RelativeLayout lyContent;
	private Button negativeButton;
	private Button neutralButton;
	private Button positiveButton;
	
	/**
	 * Holds the view last passed to setContentView(View). It is null until then, so getContentView
	 * returns null and findViewForContentView cannot be used before a view is set.
	 */
	private View vwContent;
	
	public CustomViewDialog(Context context) {
		super(context);
		initial();
	}
	
	/**
	 * Order matters here: the title feature must be requested before any content is set. lyContent
	 * exists only after dialog_custom_view is inflated, and the View overload of setContentView
	 * relies on it.
	 */
	private void initial() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_custom_view);
		DialogUtil.changeDialogWindowSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lyContent = (RelativeLayout) findViewById(R.id.lyContent);
		
		negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);
		neutralButton = (Button) findViewById(R.id.neutralButton);
		neutralButton.setOnClickListener(this);
		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
	}
	
	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}
	
	public void setTitle(String title) {
		tvTitle.setText(title);
		if(StringUtils.isNotEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the view to lyContent instead of replacing the window content, so the title and buttons
	 * stay. Each call adds one more child, while vwContent keeps only the latest.
	 */
	@Override
	public void setContentView(View view) {
		vwContent = view;
		lyContent.addView(vwContent);
		
		// addView gives the child default layout params if it had none, so params is not null
		// here. The values set next make the view fill the width and wrap its height.
		ViewGroup.LayoutParams params = vwContent.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public View getContentView() {
		return vwContent;
	}
	
	/**
	 * Lets callers add or remove children of the content area directly, without going through
	 * vwContent.
	 */
	public RelativeLayout getContentLayout() {
		return lyContent;
	}
	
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
	
	/**
	 * Searches only inside the supplied content view, not the title or the buttons.
	 */
	public View findViewForContentView(int id) {
		return vwContent.findViewById(id);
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
	
	/*----------------------------------
	 * on Click listener
	 -----------------------------------*/
	@Override
	public void onClick(View v) {
		// Same order as in the confirm dialog: close first for every button, then run the matching
		// listener if one is set.
		this.dismiss();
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
		 * Takes no arguments, and the dialog is already dismissed when it runs.
		 */
		public void onClick();
	}
	
}
