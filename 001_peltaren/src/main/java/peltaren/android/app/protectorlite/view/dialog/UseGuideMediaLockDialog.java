/*
 * Shows the media-lock usage guide from three HTML string resources, with a checkbox and a confirm
 * button. If the box is checked when the user confirms, the media-lock guide-shown preference is
 * set to false before the dialog closes. Search requests are refused, and search key events skip
 * the base Dialog handling.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.common.android.HtmlUtils;

public class UseGuideMediaLockDialog extends Dialog implements
		OnClickListener
{
	/**
	 * Kept for the preferences lookup on confirm.
	 */
	private Context context = null;
	private CheckBox checkBox = null;
	
	public UseGuideMediaLockDialog(Context context) {
		super(context);
		
		this.context = context;
		
		initView();
	}
	
	@Override
	public boolean onSearchRequested()
	{
		// Returning false means no search UI is started from this dialog.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event)
	{
		// The search key skips super and is reported as unhandled. Every other key, back included,
		// gets the default handling.
		if(iKeyCode == KeyEvent.KEYCODE_SEARCH)
			return false;
		
		return super.onKeyDown(iKeyCode, event);
	}
	
	@Override
	public boolean onKeyLongPress(int iKeyCode, KeyEvent event)
	{
		if(iKeyCode == KeyEvent.KEYCODE_SEARCH)
			return false;
		
		return super.onKeyLongPress(iKeyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int iKeyCode, KeyEvent event)
	{
		if(iKeyCode == KeyEvent.KEYCODE_SEARCH)
			return false;
		
		return super.onKeyUp(iKeyCode, event);
	}
	
	private void initView()
	{
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_use_guide_media_lock);
		DialogLayoutUtils.setDialogSize(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Ids and strings 10 and 11 are also used by the general guide; 20 appears only here.
		TextView textView = (TextView) findViewById(R.id.textGuide_10);
		textView.setText(HtmlUtils.parseHtml(getContext().getString(R.string.str_use_guide_10)));
		
		textView = (TextView) findViewById(R.id.textGuide_11);
		textView.setText(HtmlUtils.parseHtml(getContext().getString(R.string.str_use_guide_11)));
		
		textView = (TextView) findViewById(R.id.textGuide_20);
		textView.setText(HtmlUtils.parseHtml(getContext().getString(R.string.str_use_guide_20)));
		
		checkBox = (CheckBox) findViewById(R.id.btnCheck);
		
		findViewById(R.id.btnConfirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.btnConfirm:
			
			// If the box is unchecked, the stored preference is left untouched.
			if(checkBox.isChecked())
			{
				AppPreferences pref = AppPreferences.getSharedInstance(context);
				pref.setMediaLockGuideShown(false);
			}
			
			dismiss();
			break;
		}
	}
}
