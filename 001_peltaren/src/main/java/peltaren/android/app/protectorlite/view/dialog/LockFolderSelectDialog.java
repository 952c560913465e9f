/*
 * Offers a single-choice list of the lock folders that AppDataManager holds and reports the chosen
 * folder's number and name to a listener. The constructor copies the folder list into two parallel
 * arrays and prepares an AlertDialog.Builder once, so this instance does not show folders added
 * later. show() builds a new AlertDialog from that builder each time and keeps it so dismiss() can
 * close it.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;

public class LockFolderSelectDialog {
	private Context context = null;
	private AlertDialog.Builder dialog = null;
	// dialog created by the last show(), used by dismiss()
	private AlertDialog shownDialog = null;
	/**
	 * Parallel arrays indexed like the list rows. For example, folders A (no 3) and B (no 7) give
	 * {A, B} and {3, 7}, so picking row 1 reports (7, B).
	 */
	private String[] foldNames = null;
	private int[] foldNos = null;
	/**
	 * -1 means nothing is chosen. It is also the checked item passed to setSingleChoiceItems at
	 * construction, so each dialog opens with no row checked while this field keeps the previous
	 * choice.
	 */
	private int selectFolderIndex = -1;
	private OnSelectedFolderListener listener = null;
	
	public LockFolderSelectDialog(Context context) {
		this.context = context;
		initialize();
	}
	
	private void initialize() {
		// set Data
		List<LockFolderVO> folderList = AppDataManager.getManager().getLockMediaFoldList();
		foldNames = new String[folderList.size()];
		foldNos = new int[foldNames.length];
		
		int i = 0;
		for(LockFolderVO folderVo : folderList) {
			foldNames[i] = folderVo.getFolderName();
			foldNos[i] = folderVo.getNo();
			i++;
		}
		
		dialog = new AlertDialog.Builder(context);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.str_select_folder);
		dialog.setSingleChoiceItems(foldNames, selectFolderIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectFolderIndex = which;
			}
		});
		dialog.setPositiveButton(context.getResources().getString(R.string.str_btn_select), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if(listener != null) {
					try {
						// With no row chosen the index is -1, so the array access throws and the
						// empty catch skips the listener. Exceptions from the listener itself are
						// swallowed the same way, and the dialog is dismissed in every case.
						listener.onSelectFolder(foldNos[selectFolderIndex], foldNames[selectFolderIndex]);
					} catch(Exception e) {
						
					}
				}
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(context.getResources().getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
	}

	public void show() {
		if(dialog != null) {
			shownDialog = dialog.show();
		}
	}
	
	/**
	 * Acts only on the dialog from the latest show(), and does nothing before any show().
	 */
	public void dismiss() {
		if(shownDialog != null) {
			shownDialog.dismiss();
		}
	}
	
	public void setOnSelectedFolderListener(OnSelectedFolderListener listener) {
		this.listener = listener;
	}
	
	public interface OnSelectedFolderListener {
		// 선택된 폴더정보가 넘어옴.
		public void onSelectFolder(int folderNo, String folderName);
	}
}
