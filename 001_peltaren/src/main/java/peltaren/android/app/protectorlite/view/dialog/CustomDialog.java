/*
 * Builds a dialog with no system title and a transparent window around a fixed layout that holds a
 * title, a content area and three buttons. The constructor inflates that layout and binds its
 * views. Setters then fill the title and button labels and store one Callback per button; an empty
 * label hides its view. setContentView(View) puts a caller's view into the content area instead of
 * replacing the layout. A click on any button first dismisses the dialog and then runs the
 * callback stored for that button, if there is one.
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

import app.util.StringUtils;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;

/**
 * 간단한 버튼 UI와 컨텐츠 뷰를 포함하는 커스텀 다이얼로그.<br>
 * 각 버튼별로 작업을 처리할 콜백({@link CustomDialog.Callback Callback}) 을 지정할 수 있다. <br>
 * {@link CustomDialog.Callback Callback} 이 지정된 경우 버튼 클릭시 해당 callback 이 실행된다.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	/**
	 * Container inside the fixed layout that receives the views passed to setContentView(View).
	 */
	private RelativeLayout contentLayout;
	private View contentView;
	private TextView titleView;
	private Button negativeButton;
	private Button neutralButton;
	private Button positiveButton;

	/**
	 * Run after dismiss when the matching button is clicked; null means the button only closes the
	 * dialog.
	 */
	private Callback negativeCallback;
	private Callback neutralCallback;
	private Callback positiveCallback;

	public CustomDialog(Context context) {
		super(context);

		setupViews();
	}

	private void setupViews() {
		// Window features must be requested before content is set, so this comes first; the
		// transparent background lets the layout draw its own frame.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The int overload is not overridden here, so this sets the whole dialog layout; only the
		// View overload goes into contentLayout.
		setContentView(R.layout.dialog_custom_view);

		DialogLayoutUtils.setDialogSize(this, -1, -2);

		titleView = (TextView) findViewById(R.id.tvTitle);
		contentLayout = (RelativeLayout) findViewById(R.id.lyContent);

		negativeButton = (Button) findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(this);

		neutralButton = (Button) findViewById(R.id.neutralButton);
		neutralButton.setOnClickListener(this);

		positiveButton = (Button) findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(this);
	}

	public void setNegativeButton(int res, Callback callback) {
		// Resolves the string resource and delegates, so an empty resource string also hides the
		// button.
		setNegativeButtonText(getContext().getString(res), callback);
	}

	public void setNegativeButtonText(String text, Callback callback) {
		negativeButton.setText(text);
		negativeCallback = callback;
		// An empty label removes the button from the layout (GONE), but the callback is stored
		// either way.
		if (StringUtils.isNotEmpty(text)) {
			negativeButton.setVisibility(View.VISIBLE);
		} else {
			negativeButton.setVisibility(View.GONE);
		}
	}

	public void setPositiveButton(int res, Callback callback) {
		setPositiveButtonText(getContext().getString(res), callback);
	}

	public void setPositiveButtonText(String text, Callback callback) {
		positiveButton.setText(text);
		positiveCallback = callback;
		if (StringUtils.isNotEmpty(text)) {
			positiveButton.setVisibility(View.VISIBLE);
		} else {
			positiveButton.setVisibility(View.GONE);
		}
	}

	public void setTitleText(String text) {
		titleView.setText(text);
		if (StringUtils.isNotEmpty(text)) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes before the switch, so the dialog closes even when no callback is set for
		// the clicked button.
		dismiss();

		switch (v.getId()) {
		case R.id.negativeButton:
			if (negativeCallback != null) {
				negativeCallback.onAction();
			}
			break;

		case R.id.neutralButton:
			if (neutralCallback != null) {
				neutralCallback.onAction();
			}
			break;

		case R.id.positiveButton:
			if (positiveCallback != null) {
				positiveCallback.onAction();
			}
			break;
		}
	}

	@Override
	public void setContentView(View view) {
		this.contentView = view;
		// The caller's view goes into the content area, and the title and buttons stay; calling
		// this twice adds both views.
		this.contentLayout.addView(view);

		ViewGroup.LayoutParams params = view.getLayoutParams();
		// getLayoutParams is read after addView, which supplies parameters if the view had none;
		// the view then fills the area's width and wraps its own height.
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void setTitle(int titleId) {
		// Routes the framework title call to the layout's own title view, because the window title
		// feature was removed.
		setTitleText(getContext().getString(titleId));
	}

	/**
	 * 다이얼로그의 버튼 클릭시 실행할 작업 인터페이스.
	 */
	public interface Callback {
		/**
		 * 작업을 수행한다.
		 */
		void onAction();
	}
}
