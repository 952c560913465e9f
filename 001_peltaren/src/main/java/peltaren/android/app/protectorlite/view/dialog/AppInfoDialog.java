/*
 * Shows a title-less app information dialog. Its text comes from an HTML string resource with
 * tappable links, and its one confirm button closes it.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.common.android.HtmlUtils;

/**
 * App info dialog
 */
public class AppInfoDialog extends Dialog {

	public AppInfoDialog(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// The no-title feature must be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the layout's own drawing visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_app_info);
		
		// Asks DialogLayoutUtils for full parent width and content-wrapping height.
		DialogLayoutUtils.setDialogSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		TextView infoText = (TextView)findViewById(R.id.textAppInfo);
		infoText.setText(HtmlUtils.parseHtml(getContext().getString(R.string.str_app_info)));
		// TextView에 링크 move 처리
		infoText.setMovementMethod(LinkMovementMethod.getInstance());
		
		Button btnConfirm= (Button)findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing is the button's only action; nothing is stored.
				dismiss();
			}
		});
	}
	
}
