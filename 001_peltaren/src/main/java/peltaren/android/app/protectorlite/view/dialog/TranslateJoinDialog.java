/*
 * Shows a translation-help dialog with two HTML-formatted texts, one of which can scroll. Tapping
 * the join text opens an email app, with the subject built from the app name; the confirm button
 * closes the dialog.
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
import android.widget.Button;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;
import peltaren.android.common.android.HtmlUtils;
import peltaren.android.common.widget.util.DialogUtil;

public class TranslateJoinDialog extends Dialog implements OnClickListener {

	public TranslateJoinDialog(Context context) {
		super(context);
		initial();
	}

	private void initial() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_translate_support);
		DialogUtil.changeDialogWindowSize(this, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		TextView joinTextView = (TextView)findViewById(R.id.tvTranslateJoin);
		joinTextView.setOnClickListener(this);
		// The HTML-formatted resource text is parsed before display, so its markup shows as styled
		// text.
		joinTextView.setText(HtmlUtils
				.parseHtml(getContext().getString(R.string.str_translate_support_msg)));
		
		TextView personTextView = (TextView)findViewById(R.id.tvTranslatePerson);
		personTextView.setOnClickListener(this);
		personTextView.setText(HtmlUtils
				.parseHtml(getContext().getString(R.string.str_translate_person_desc)));
		// Lets the translator description scroll inside its TextView when it is longer than the
		// view.
		personTextView.setMovementMethod(new ScrollingMovementMethod());

		((Button) findViewById(R.id.btnConfirm)).setOnClickListener(this);
	}

	/**
	 * App 번역 지원 메일 전송
	 */
	private void sendTranslateJoin() {

		// ACTION_SENDTO with a mailto URI limits the chooser to email apps and fills in the
		// recipient.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:translate@support.example"));
		// The subject is formatted from the app name resource, e.g. "[App] Translation Support".
		intent.putExtra(Intent.EXTRA_SUBJECT,
				String.format("[%s] Translation Support",
						getContext().getString(R.string.app_name)));
		intent.putExtra("exit_on_sent", true);

		getContext().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// A click on the person text matches no case and does nothing.
		switch (v.getId()) {
		case R.id.tvTranslateJoin: // 번역 지원 신청
			sendTranslateJoin();
			break;
		case R.id.btnConfirm: // 확인, 닫기
			dismiss();
			break;
		}
	}
}
