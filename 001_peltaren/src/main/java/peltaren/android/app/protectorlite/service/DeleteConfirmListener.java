/*
 * Handles the yes button of the delete dialog: it closes the dialog, posts a progress message with
 * code 2561 and the deleting text to the deleter's handler, then runs the deletion on a new thread
 * so the UI thread is not held.
 */
package peltaren.android.app.protectorlite.service;

import android.content.DialogInterface;
import android.os.Message;

import java.util.List;

import peltaren.android.app.protectorlite.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final LockMediaDeleter deleter;
	final List items;
	/**
	 * The file total from countItems that was shown in the dialog; it is passed on so the result
	 * message can report it next to the number actually deleted.
	 */
	final int count;
	
	DeleteConfirmListener(LockMediaDeleter deleter, List items, int count){
		this.deleter = deleter;
		this.items = items;
		this.count = count;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		// progress message.
		Message msg = new Message();
		msg.what = 2561;
		msg.obj = deleter.activity.getString(R.string.str_dlg_message_lock_media_deleting);
		deleter.handler.sendMessage(msg);
		
		// delete processing.
		(new Thread(new DeleteRunnable(this))).start();
	}
}
