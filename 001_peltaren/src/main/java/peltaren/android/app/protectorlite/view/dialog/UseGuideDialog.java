/*
 * Shows the general usage guide: thirteen TextViews, textGuide_1 to textGuide_13, each filled from
 * its matching HTML string resource, and a confirm button that only dismisses. Search requests are
 * refused, and search key events skip the base Dialog handling.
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
import android.widget.TextView;

import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.common.android.HtmlUtils;

public class UseGuideDialog extends Dialog implements OnClickListener
{
	/**
	 * Stored constructor context, used for most of the string lookups.
	 */
	private Context context = null;
	
	public UseGuideDialog(Context context) {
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
		setContentView(R.layout.dialog_use_guide);
		// Full width with height set by content, which leaves room for all thirteen guide texts.
		DialogLayoutUtils.setDialogSize(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView textView = (TextView) findViewById(R.id.textGuide_1);
		// Each id has to exist in dialog_use_guide. If one is missing, findViewById returns null
		// and setText throws during construction.
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_1)));
		
		textView = (TextView) findViewById(R.id.textGuide_2);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_2)));
		
		textView = (TextView) findViewById(R.id.textGuide_3);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_3)));
		
		textView = (TextView) findViewById(R.id.textGuide_4);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_4)));
		
		textView = (TextView) findViewById(R.id.textGuide_5);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_5)));
		
		textView = (TextView) findViewById(R.id.textGuide_6);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_6)));
		
		textView = (TextView) findViewById(R.id.textGuide_7);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_7)));
		
		textView = (TextView) findViewById(R.id.textGuide_8);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_8)));
		
		textView = (TextView) findViewById(R.id.textGuide_9);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_9)));
		
		textView = (TextView) findViewById(R.id.textGuide_10);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_10)));
		
		textView = (TextView) findViewById(R.id.textGuide_11);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_11)));
		
		textView = (TextView) findViewById(R.id.textGuide_12);
		// This one line uses getContext() instead of the stored context.
		textView.setText(HtmlUtils.parseHtml(getContext().getString(R.string.str_use_guide_12)));
		
		textView = (TextView) findViewById(R.id.textGuide_13);
		textView.setText(HtmlUtils.parseHtml(context.getString(R.string.str_use_guide_13)));
		
		findViewById(R.id.btnConfirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		// Confirm only dismisses, and no preference is written, unlike the app-lock and media-lock
		// guides.
		case R.id.btnConfirm:
			dismiss();
			break;
		}
	}
}
