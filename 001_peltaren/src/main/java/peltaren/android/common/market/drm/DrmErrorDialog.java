/*
 * A new AlertDialog is built from the stored activity and texts on each show() call.
 * setCancelable(false) keeps the back key and outside taps from closing it, and the button handler
 * dismisses the dialog before finishing that activity.
 */
package peltaren.android.common.market.drm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells the user that the store licence check failed. It cannot be cancelled, and its button
 * closes the activity, so the app is not used without a licence.
 */
public class DrmErrorDialog
{
	private Activity activity = null;
	private String title = null;
	private String message = null;
	private String buttonText = null;
	
	public DrmErrorDialog(Activity activity, String title, String message, String buttonText)
	{
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.buttonText = buttonText;
	}
	
	public void show()
	{
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(buttonText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					activity.finish();
				}
			})
			.show();
	}
	
}//end class
