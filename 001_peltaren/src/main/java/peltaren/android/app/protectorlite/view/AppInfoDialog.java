/*
 * Shows a dialog without a title bar whose body is the app-info string rendered from HTML, with
 * tappable links and a confirm button that closes it. All setup runs from the constructor, so the
 * dialog is ready to show as soon as it is built.
 */
package peltaren.android.app.protectorlite.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;

/**
 * @DESC : 어플리케이션 정보 다이얼로그
 */
public class AppInfoDialog extends Dialog
{
    public AppInfoDialog (Context context)
    {
        super (context);
        initial ();
    }
    
    /**
     * @DESC : Call initialize method.
     */
    private void initial ()
    {
        // The no-title feature has to be requested before setContentView; Android rejects window
        // feature requests once the content has been set.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView (R.layout.app_info_dialog);
        
        // Application information
        TextView textAppInfo = (TextView)findViewById (R.id.textAppInfo);
        textAppInfo.setText (Html.fromHtml (getContext ().getString (R.string.str_app_info)));
        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; without
        // it the links are drawn but do nothing.
        textAppInfo.setMovementMethod (LinkMovementMethod.getInstance ());
        
        // Confirm Button
        Button btnConfirm = (Button)findViewById (R.id.btnConfirm);
        btnConfirm.setOnClickListener (new View.OnClickListener ()
        {
            @Override
            public void onClick (View v)
            {
                // Only closes the dialog; nothing is saved or returned to the caller.
                dismiss ();
            }
        });
    }
}
