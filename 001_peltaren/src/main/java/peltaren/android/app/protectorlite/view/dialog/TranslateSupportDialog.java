/*
 * Shows a translation-help dialog whose two texts come from HTML string resources. Tapping the
 * join text opens a mail composer, and the confirm button closes the dialog.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.common.android.HtmlUtils;

public class TranslateSupportDialog extends Dialog implements OnClickListener
{
	public TranslateSupportDialog(Context context) {
		super(context);
		initView();
	}
	
	private void initView()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_translate_support);
		
		DialogLayoutUtils.setDialogSize(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView text = (TextView) findViewById(R.id.tvTranslateJoin);
		text.setOnClickListener(this);
		text.setText(HtmlUtils.parseHtml(getContext().getString(R.string.str_translate_support_msg)));
		
		text = (TextView) findViewById(R.id.tvTranslatePerson);
		text.setOnClickListener(this);
		text.setText(HtmlUtils.parseHtml(getContext().getString(R.string.str_translate_person_desc)));
		// The person text can be long, so it scrolls inside its own TextView.
		text.setMovementMethod(new ScrollingMovementMethod());
		
		findViewById(R.id.btnConfirm).setOnClickListener(this);		
	}
	
	private void sendTranslationMail()
	{
		// ACTION_SENDTO with a mailto URI is handled only by apps that accept mailto links. The
		// subject includes the app name from resources.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+"translation@support.example".trim()));          
		String subject = String.format("[%s] Translation Support", getContext().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra("exit_on_sent", true);
			
		getContext().startActivity(intent);
	}

	@Override
	public void onClick(View view)
	{
		// The person text shares this listener but has no case here, so clicks on it do nothing.
		switch(view.getId())
		{
		case R.id.btnConfirm:
			dismiss();
			break;
			
		case R.id.tvTranslateJoin:
			sendTranslationMail();
			break;
		}
	}
}
