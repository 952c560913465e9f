/*
 * A reusable title-less dialog with a title, a scrollable message and sub-message, and up to three
 * buttons. Each button closes the dialog and then runs its own optional callback. Callers
 * construct it, fill parts through the setters, and then call show. Every text setter shows its
 * view when StringUtils reports the text non-empty and hides it otherwise. The static show helper
 * covers the common case of one message and one confirm button.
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

import app.util.StringUtils;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView subMessageView;

    private Button negativeButton;
    private Button neutralButton;
    private Button positiveButton;

    /**
     * Stored by the matching set*Text method; a null callback means the button only closes the
     * dialog.
     */
    private ButtonCallback negativeCallback;
    private ButtonCallback neutralCallback;
    private ButtonCallback positiveCallback;

    public ConfirmDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Requested before setContentView, since window features cannot be added afterwards; with
        // the window title gone, titles go through titleView instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_confirm_msg);

        DialogLayoutUtils.setDialogSize(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = (TextView)findViewById(R.id.tvTitle);
        messageView = (TextView)findViewById(R.id.tvMessage);
        // ScrollingMovementMethod lets long message text scroll inside the view instead of being
        // cut off.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        subMessageView = (TextView)findViewById(R.id.tvSubMessage);
        subMessageView.setMovementMethod(new ScrollingMovementMethod());

        negativeButton = (Button)findViewById(R.id.negativeButton);
        // All three buttons share this dialog as their listener, and onClick tells them apart by
        // view id.
        negativeButton.setOnClickListener(this);
        neutralButton = (Button)findViewById(R.id.neutralButton);
        neutralButton.setOnClickListener(this);
        positiveButton = (Button)findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);
    }

    /**
     * Builds, fills and shows the dialog in one call, so the returned dialog is already visible.
     * Both ints are string resource ids, and an unknown id makes getString throw
     * Resources.NotFoundException before anything is shown.
     */
    public static ConfirmDialog show(Context context, int message, int positiveTitle, ButtonCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessageRes(message);
        dialog.setPositiveRes(positiveTitle, callback);
        dialog.show();

        return dialog;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setMessageRes(int message) {
        setMessageText(getContext().getString(message));
    }

    public void setMessageText(String message) {
        // The text is set before the visibility check, so a hidden view still holds the last text
        // given.
        messageView.setText(message);
        if(StringUtils.isNotEmpty(message))
            messageView.setVisibility(View.VISIBLE);
        else
            messageView.setVisibility(View.GONE);
    }

    public void setNegativeRes(int negative, ButtonCallback callback) {
        setNegativeText(getContext().getString(negative), callback);
    }

    public void setNegativeText(String negative, ButtonCallback callback) {
        negativeButton.setText(negative);
        // The callback is replaced even when the text is empty, so passing null clears an earlier
        // one.
        this.negativeCallback = callback;
        if(StringUtils.isNotEmpty(negative))
            negativeButton.setVisibility(View.VISIBLE);
        else
            negativeButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback, so a callback that opens another dialog or finishes
        // the activity acts after this one has closed.
        dismiss();

        switch (v.getId()) {
            case R.id.negativeButton:
                // A button whose callback was never set, or was set to null, just closes the
                // dialog.
                if (negativeCallback != null)
                    negativeCallback.onAction();
                break;
            case R.id.neutralButton:
                if (neutralCallback != null)
                    neutralCallback.onAction();
                break;
            case R.id.positiveButton:
                if (positiveCallback != null)
                    positiveCallback.onAction();
                break;
        }
    }

    public void setNeutralRes(int neutral, ButtonCallback callback) {
        setNeutralText(getContext().getString(neutral), callback);
    }

    public void setNeutralText(String neutral, ButtonCallback callback) {
        neutralButton.setText(neutral);
        this.neutralCallback = callback;
        if(StringUtils.isNotEmpty(neutral))
            neutralButton.setVisibility(View.VISIBLE);
        else
            neutralButton.setVisibility(View.GONE);
    }

    public void setPositiveRes(int positive, ButtonCallback callback) {
        setPositiveText(getContext().getString(positive), callback);
    }

    @Override
    public void setTitle(int title) {
        // Overrides Dialog.setTitle because the window title was removed; the resource text is
        // routed to titleView through setTitleText.
        setTitleText(getContext().getString(title));
    }

    public void setPositiveText(String positive, ButtonCallback callback) {
        positiveButton.setText(positive);
        this.positiveCallback = callback;
        if(StringUtils.isNotEmpty(positive))
            positiveButton.setVisibility(View.VISIBLE);
        else
            positiveButton.setVisibility(View.GONE);
    }

    public void setSubMessageRes(int message) {
        setSubMessageText(getContext().getString(message));
    }

    public void setSubMessageText(String message) {
        subMessageView.setText(message);
        if(StringUtils.isNotEmpty(message))
            subMessageView.setVisibility(View.VISIBLE);
        else
            subMessageView.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        if(StringUtils.isNotEmpty(title))
            titleView.setVisibility(View.VISIBLE);
        else
            titleView.setVisibility(View.GONE);
    }

    /**
     * Single action run after a button has closed the dialog.
     */
    public interface ButtonCallback {
        void onAction();
    }
}
