/*
 * Shows locked media in a grid that switches between the list of locked folders and the files of
 * one folder, and lets the user select, unlock, move, sort, create, rename and delete. A
 * FolderMediaLoader feeds a LockMediaGridAdapter, and the adapter registers this view as its
 * listener so task events reach onTaskEvent; refreshView clears the adapter and asks the loader to
 * reload. The view mode decides whether a grid tap opens an item or toggles it in selectedItems,
 * and setViewMode shows the matching buttons. Unlock progress comes back as Handler messages, and
 * a broadcast from within the app triggers a refresh. setOwnerAct must be called before any dialog
 * or tap that uses the owner activity.
 */
package peltaren.android.app.protectorlite.view.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import lib.android.common.task.TaskResult;
import lib.android.common.task.TaskRunner;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.ContentType;
import peltaren.android.app.protectorlite.ProtectorActions;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.ViewMode;
import peltaren.android.app.protectorlite.act.ActivityNavigator;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.FolderMediaLoader;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.grid.LockMediaGridAdapter;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.app.protectorlite.view.dialog.InputProgressDialog;
import peltaren.android.app.protectorlite.view.dialog.MediaUnlockDialog;

public class LockMediaView extends LinearLayout implements TaskRunner.Listener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Starts in VIEW_MODE; while it is VIEW_MODE a grid tap opens the item, and in any other mode
	 * the tap toggles the item's selection.
	 */
	private ViewMode viewMode = ViewMode.VIEW_MODE;
	
	private Context context = null;
	private MainAct ownerAct = null;
	private ProgressDialog progressDialog = null;
	
	private LinearLayout controlSelectLayout = null;
	private Button btnMediaUnlock;
	private Button btnMediaCancel;
	private Button btnMediaMove;
	private Button btnSelectAll;
	/**
	 * Mirrors the label on btnSelectAll; the button flips it, and deselecting any single item
	 * resets it to false.
	 */
	private boolean selectAll = false;
	
	private GridView gridMedia = null;
	
	private FolderMediaLoader dataService = null;
	private LockMediaGridAdapter adapter = null;
	/**
	 * Items the user has checked, each also flagged with setLocked(true); toggleItemSelection, the
	 * select-all button and setViewMode always update the flag and this list together so they stay
	 * in step.
	 */
	private List<LockItem> selectedItems = null;
	/**
	 * Index into the arrays built by showMoveDialog; -1 means no folder is chosen, so the Move
	 * button does nothing.
	 */
	private int moveTargetIndex = -1;
	
	/**
	 * Grid position restored after a reload; 0 means no scroll is done.
	 */
	private int mediaIndex = 0;
	
	/**
	 * Saved sort types, compared against the dialog choice so an unchanged choice skips re-sorting
	 * and the refresh.
	 */
	private int lockFoldSortType = 0;
	private int lockMediaSortType = 0;
	/**
	 * Working choice while the sort dialog is open; it is copied from the saved type of the
	 * current mode each time the dialog opens.
	 */
	private int sortIndex = 0;
	
	/**
	 * Created with no looper argument, so it binds to the looper of the thread building the view
	 * and its messages may touch views directly.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 2561:
				// unlock started: show progress
				progressDialog = ProgressDialog.show(context, null, (String)msg.obj);
				break;
				
			// This case and the next are handled the same way: close the progress dialog, leave
			// selection mode, reload the owner's data and show a summary with arg1, arg2 and their
			// difference, e.g. arg1 = 5 and arg2 = 3 pass 2 as the third count.
			case 2562:
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				// setViewMode clears selectedItems and their flags and hides the control bar, so
				// the reloaded grid starts with nothing selected.
				setViewMode(ViewMode.VIEW_MODE);
				
				ownerAct.reloadLockData();
				
				DialogUtils.showUnlockMediaCompleteDialog(ownerAct, msg.arg1, msg.arg2, msg.arg1 - msg.arg2);
				break;
				
			case 2563:
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				setViewMode(ViewMode.VIEW_MODE);
				
				ownerAct.reloadLockData();
				
				DialogUtils.showUnlockMediaCompleteDialog(ownerAct, msg.arg1, msg.arg2, msg.arg1 - msg.arg2);
				break;
				
			case 2564:
				// unlock canceled: close progress
				if(progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				break;
			}
		}
		
	};
	
	/**
	 * Reloads the grid when the lock-media refresh action arrives; any other action is ignored.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context ctx, Intent intent) {
			
			String action = intent.getAction();
			
			if("peltaren.protector.action.refresh.view.lock_media".equals(action)) {
				refreshView();
			}
		}
		
	};
	
	/**
	 * Layout-inflation constructor; ownerAct is still null here and is only set later through
	 * setOwnerAct.
	 */
	public LockMediaView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		this.context = ctx;
		initView();
	}
	
	/**
	 * Inflates the layout into this view, wires the four buttons and the grid, then builds the
	 * loader before the adapter, because the adapter takes the loader.
	 */
	private void initView() {
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_lock_media, this, true);
		
		// Sort types are read once here; showSortDialog later updates both these fields and the
		// stored preferences together.
		this.lockFoldSortType = AppPreferences.getSharedInstance(this.ownerAct).getAppFolderSortType();
		this.lockMediaSortType = AppPreferences.getSharedInstance(this.ownerAct).getAppMediaSortType();
		this.selectedItems = new ArrayList<LockItem>();
		
		this.controlSelectLayout = (LinearLayout)findViewById(R.id.controlSelect);
		
		this.gridMedia = (GridView)findViewById(R.id.gridMedia);
		
		// Calls setOverScrollMode by reflection; any exception is ignored, and the grid then keeps
		// its default over-scroll behaviour.
		try {
			gridMedia.getClass().getMethod("setOverScrollMode", int.class).invoke(gridMedia, View.OVER_SCROLL_NEVER);
		} catch(Exception e) {}
		
		this.btnMediaUnlock = (Button)findViewById(R.id.btnMediaUnlock);
		this.btnMediaUnlock.setOnClickListener(this);
		
		this.btnMediaCancel = (Button)findViewById(R.id.btnMediaCancel);
		this.btnMediaCancel.setOnClickListener(this);
		
		this.btnMediaMove = (Button)findViewById(R.id.btnMediaMove);
		this.btnMediaMove.setOnClickListener(this);
		
		this.btnSelectAll = (Button)findViewById(R.id.btnSelectAll);
		this.btnSelectAll.setOnClickListener(this);
		
		this.dataService = new FolderMediaLoader(this.context);
		
		this.adapter = new LockMediaGridAdapter(this, this.dataService);
		// The loader hands its data to the adapter, and the adapter reports task events back to
		// this view; refreshView depends on this chain.
		this.dataService.setDataListener(this.adapter);
		this.adapter.addListener(this);
		
		this.gridMedia.setAdapter(this.adapter);
		this.gridMedia.setOnItemClickListener(this);
		
		// 리시버 등록
		registerRefreshReceiver();
	}
	
	/**
	 * Registers on the constructor's context; unregisterRefreshReceiver undoes it with the same
	 * context.
	 */
	private void registerRefreshReceiver() {
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("peltaren.protector.action.refresh.view.lock_media");
		
		// sent only by the app itself (LockMediaRecoveryService)
		ContextCompat.registerReceiver(this.context, this.refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	/**
	 * Flips the item's flag and keeps selectedItems and the check icon in step; deselecting also
	 * resets the select-all button, since the selection is no longer full.
	 */
	private void toggleItemSelection(LockMediaGridAdapter.LockMediaViewHolder holder) {
		
		LockItem item = (LockItem)holder.getItem();
		
		if(item.isLocked()) {
			// 선택해제
			item.setLocked(false);
			this.selectedItems.remove(item);
			
			holder.getCheckIcon().setBackgroundResource(R.drawable.ic_check_off);
			
			setSelectAll(false);
		} else {
			item.setLocked(true);
			this.selectedItems.add(item);
			
			holder.getCheckIcon().setBackgroundResource(R.drawable.ic_check_on);
		}
	}
	
	/**
	 * Builds parallel arrays of names and ids for every locked folder except the one shown, sized
	 * one less than the folder count, so the current folder must be among them; e.g. folders A(1),
	 * B(2), C(3) while showing 2 give names [A, C] and ids [1, 3], and picking index 1 moves to id
	 * 3.
	 */
	private void showMoveDialog() {
		
		List<LockMediaFolder> folders = AppLockManager.peekInstance().getLockedFolders();
		
		String[] folderNames = new String[folders.size() - 1];
		final int[] folderIds = new int[folders.size() - 1];
		int index = 0;
		
		for(LockMediaFolder fold : folders) {
			
			if(fold.getId() != this.dataService.getFolderId()) {
				folderNames[index] = fold.getDisplayName();
				folderIds[index] = fold.getId();
				
				++index;
			}
		}
		
		// Reset so no row is preselected and a choice from an earlier dialog is not reused.
		this.moveTargetIndex = -1;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.ownerAct);
		builder.setTitle(R.string.str_btn_move);
		builder.setSingleChoiceItems(folderNames, this.moveTargetIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				moveTargetIndex = which;
			}
			
		});
		
		builder.setPositiveButton(this.context.getResources().getString(R.string.str_btn_move), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The move runs only when at least one item is selected and a target folder was
				// picked.
				if(selectedItems.size() > 0 && moveTargetIndex > -1) {
					
					int[] mediaIds = new int[selectedItems.size()];
					int idx = 0;
					
					for(LockItem item : selectedItems) {
						mediaIds[idx] = item.getId();
						idx++;
					}
					
					// The database is opened for each move and closed in finally even when the DAO
					// throws; on an error the failure is only logged and the view stays in
					// selection mode, because setViewMode is not reached.
					DatabaseManager dbMgr = new DatabaseManager(context);
					
					try {
						dbMgr.open(true);
						MediaFileDao mediaFileDao = new MediaFileDao(dbMgr.getDatabase());
						mediaFileDao.moveToFold(mediaIds, folderIds[moveTargetIndex]);
						// The folder cache is reloaded before refreshView so the grid reads the
						// new folder membership.
						AppLockManager.peekInstance().reloadLockedFolders();
						
						refreshView();
                    	dialog.dismiss();
                    	setViewMode(ViewMode.VIEW_MODE);
					} catch(Exception e) {
						Log.e("smartlock", "move folder : error.", e);
					} finally {
						dbMgr.close();
					}
				}
			}
			
		});
		builder.setNegativeButton(this.context.getResources().getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
		});
		
		builder.show();
	}
	
	/**
	 * 새 잠금 폴더 생성 다이얼로그를 보여준다.
	 */
	public void showNewFolderDialog() {

		// On confirm, an empty name is ignored and a name already used by a locked folder brings
		// up an info dialog; otherwise a folder record is inserted in a transaction, with its
		// original path under the external storage Pictures directory, e.g. name "Trip" gives
		// "<external root>/Pictures/Trip".
		InputProgressDialog ipd = new InputProgressDialog(context, new InputProgressDialog.Callback() {
            
        	@Override
            public void onConfirm(InputProgressDialog dialog) {
            	
            	String name = dialog.getInputField().getText().toString();
            	
            	if(StringUtils.isNotEmpty(name)) {
            		
            		if(AppLockManager.peekInstance().isLockedFolder(name)) {
            			// 이미 존재하는 폴더
            			ConfirmDialog infoDlg = new ConfirmDialog(context);
            			infoDlg.setMessageRes(R.string.str_dlg_exist_folder_msaage);
            			infoDlg.setPositiveRes(R.string.str_btn_confirm, null);
            			infoDlg.show();
            		} else {
                		// 폴더 생성하기
                		LockMediaFolder folder = new LockMediaFolder();
                		folder.setDisplayName(name);
                		folder.setOriginalFoldName(String.format("%s/%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), "Pictures", name));
                		folder.setRegDate(new Date());
                		
                		// Only a completed insert leads to clearing the selection, reloading the
                		// folder cache and refreshing; a failure is swallowed without a message to
                		// the user.
                		boolean bSuccess = true ;
                		
                		DatabaseManager dbMgr = new DatabaseManager(ownerAct);
                		
                		try {
                			dbMgr.open(true);
                			dbMgr.beginTransaction();
                			
                			MediaFoldDao foldDao = new MediaFoldDao(dbMgr.getDatabase());
                			foldDao.insert(folder);
                			
                			dbMgr.setTransactionSuccessful();
                		} catch(Exception e) {
                			bSuccess = false;
                		} finally {
                			dbMgr.endTransaction();
                			dbMgr.close();
                		}
                		
                		
                		if(bSuccess) {
                			selectedItems.clear();
                			AppLockManager.peekInstance().reloadLockedFolders();
                			refreshView();
                		} 
            		}
            		
            	}
            	
            }
            
            @Override
            public void onCancel(InputProgressDialog dialog) {
            }
            
        });
		
		
		// 포커스 변경시 소프트 키보드 보이기
		ipd.getInputField().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus) {
					// Forcing the soft keyboard visible once the field gains focus lets the user
					// type the name at once.
					ipd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		
		// UI Refresh
        ipd.getProgressBar().setVisibility(View.GONE);
        ipd.getInputField().setVisibility(View.VISIBLE);
		ipd.showMessage(this.context.getString(R.string.str_dlg_message_new_folder_create), this.context.getResources().getString(R.string.str_btn_create));
	}
	
	/**
	 * Only a folder with no media files, a null or empty list, may be deleted; a non-empty folder
	 * gets an info dialog instead, and the folder id must be in the cache.
	 */
	public void showDeleteFolderDialog(final int folderId) {
		
		final LockMediaFolder lockFold = AppLockManager.peekInstance().getLockedFolder(folderId);
		boolean isEmptyFold = (lockFold.getMediaFiles() != null && lockFold.getMediaFiles().size() > 0) ? false : true ;  
		
		if(!isEmptyFold) {
			// 폴더 비어있지 않음.
			ConfirmDialog infoDlg = new ConfirmDialog(this.ownerAct);
			infoDlg.setMessageRes(R.string.ste_dlg_lock_media_fold_not_empty);
			infoDlg.setPositiveRes(R.string.str_btn_confirm, null);
			infoDlg.show();
		} else {
			ConfirmDialog confirmDlg = new ConfirmDialog(this.ownerAct);
			confirmDlg.setMessageRes(R.string.ste_dlg_lock_media_fold_delete);
			confirmDlg.setPositiveRes(R.string.str_btn_delete, new ConfirmDialog.ButtonCallback() {
				
				@Override
				public void onAction() {
					
					boolean bSuccess = true;
					
					DatabaseManager dbMgr = new DatabaseManager(ownerAct);
					
					try {
						dbMgr.open(true);
						dbMgr.beginTransaction();
						
						MediaFoldDao mediaFoldDao = new MediaFoldDao(dbMgr.getDatabase());
						// Deletes by id inside a transaction; only on success is the folder cache
						// reloaded and the grid refreshed, and a failure is logged.
						mediaFoldDao.deleteById(folderId);
						dbMgr.setTransactionSuccessful();
					} catch(Exception e) {
						bSuccess = false;
						Log.e("smartlock", "lock fold delete error.", e);
					} finally {
						dbMgr.endTransaction();
						dbMgr.close();
					}
					
					if(bSuccess) {
						// 리스트 폴더 Refresh
						AppLockManager.peekInstance().reloadLockedFolders();
						
        				refreshView();
					}
				}
			});
			confirmDlg.setNegativeRes(R.string.str_btn_cancel, null);
			confirmDlg.show();
		}
		
	}
	
	/**
	 * 수신자 등록 해제
	 */
	public void unregisterRefreshReceiver() {
		
		try {
			// Any exception, such as the one thrown when the receiver is not registered, is
			// ignored, so a second call has no effect.
			this.context.unregisterReceiver(this.refreshReceiver);
		} catch(Exception e) {}
	}
	
	/**
	 * 화면을 새로그침
	 */
	public void refreshView() {
		// Emptying the adapter first makes the grid show nothing until the loader delivers the
		// reloaded data to the adapter it was given in initView.
		this.adapter.clear();
		this.adapter.notifyDataSetChanged();
		
		this.dataService.reload();
	}
	
	/**
	 * 이름변경용 다이얼로그를 보여준다.
	 */
	public void showRenameFolderDialog(final int folderId, final String originFoldName) {
		
		// Uses the same duplicate-name check as folder creation; on success it updates the stored
		// name, patches the cached folder's display name instead of reloading every folder, and
		// dismisses the dialog only after both succeed, so on an error it stays open.
		InputProgressDialog ipd = new InputProgressDialog(this.context, new InputProgressDialog.Callback() {
            
        	@Override
            public void onConfirm(InputProgressDialog dialog) {
            	
            	String foldName = dialog.getInputField().getText().toString();
            	
            	if(StringUtils.isNotEmpty(foldName)) {
            		
            		if(AppLockManager.peekInstance().isLockedFolder(foldName)) {
            			// 이미 존재하는 폴더입니다.
            			ConfirmDialog infoDlg = new ConfirmDialog(context);
            			infoDlg.setMessageRes(R.string.str_dlg_exist_folder_msaage);
            			infoDlg.setPositiveRes(R.string.str_btn_confirm, null);
            			infoDlg.show();
            		} else {
            			// 폴더이름 변경하
                		DatabaseManager dbMgr = new DatabaseManager(context);
                		
                		try {
                			dbMgr.open(true);
                			MediaFoldDao foldDao = new MediaFoldDao(dbMgr.getDatabase());
                			foldDao.updateName(folderId, foldName);
                			
                			// 표시 이름 수정
                            AppLockManager.peekInstance().getLockedFolder(folderId).setDisplayName(foldName);
                            adapter.notifyDataSetChanged();
                            
                            // 리네임 다이얼로그 종료
                            dialog.dismiss();
                		} catch(Exception e) {
                			Log.e("smartlock", "rename folder name : error.", e);
                		} finally {
                			dbMgr.close();
                		}
            		}
            	}
                
            }
            
            @Override
            public void onCancel(InputProgressDialog dialog) {
            }
            
        });
		
		// set name to ediable field
		ipd.getInputField().setText(originFoldName);
		ipd.getInputField().setSelectAllOnFocus(true);
		
		// 포커스 변경시 소프트 키보드 보이기
		ipd.getInputField().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus) {
					ipd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		
		// UI Refresh
        ipd.getProgressBar().setVisibility(View.GONE);
        ipd.getInputField().setVisibility(View.VISIBLE);
        ipd.showMessage(this.context.getString(R.string.str_dlg_message_media_rename), this.context.getResources().getString(R.string.str_btn_rename));
        
	}
	
	/**
	 * 폴더 리스트를 보여준다.
	 */
	public void showFolderList() {
		// The media index is reset so a later onTaskEvent does not scroll the folder list to an old
		// media position.
		this.dataService.setMode(ContentType.FOLD);
		
		this.mediaIndex = 0;
		refreshView();
	}
	
	/**
	 * 정렬 다이얼로그를 보여준다.
	 */
	public void showSortDialog() {
		
		// One shared list of sort labels serves both modes, and the saved type of the current mode
		// is preselected; e.g. in folder mode with saved type 0, picking 2 stores 2, re-sorts the
		// folders and refreshes, while picking 0 again changes nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.ownerAct);
		
		if(this.dataService.getMode() == ContentType.FOLD) {
			// 폴더 정렬모드 (폴더)
			this.sortIndex = this.lockFoldSortType;
			builder.setTitle(R.string.str_dlg_sort_type_lock_folder_title);
		} else {
			// 미디어 정렬모드 (각 폴더)
			this.sortIndex = this.lockMediaSortType;
			builder.setTitle(R.string.str_dlg_sort_type_lock_media_title);
		}
		
		builder.setSingleChoiceItems(getResources().getStringArray(R.array.array_sort_type_lock_media), 
				this.sortIndex, new DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sortIndex = which;
			}
		});
		
		builder.setPositiveButton(R.string.str_btn_select, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				boolean bNeedRefresh = false ;
				
				if(dataService.getMode() == ContentType.FOLD) {
					// 폴더리스트 모드
					if(lockFoldSortType != sortIndex) {
						AppPreferences.getSharedInstance(ownerAct).setAppFolderSortType(sortIndex);
						lockFoldSortType = sortIndex;
						bNeedRefresh = true;
						
						/// 정렬하
						AppLockManager.peekInstance().sortLockedFolders();
					}
				} else {
					
					if(lockMediaSortType != sortIndex) {
						AppPreferences.getSharedInstance(ownerAct).setAppMediaSortType(sortIndex);
						lockMediaSortType = sortIndex;
						bNeedRefresh = true;
						
						// 각폴더 정렬
						AppLockManager.peekInstance().sortLockedFolderMedia();
					}
				}
				
				if(bNeedRefresh) {
					refreshView();
				}
				
			}
		});
		
		builder.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reset to 0 on cancel; the next opening overwrites it with the saved type anyway.
				sortIndex = 0;
				dialog.dismiss();
			}
		});
		
		builder.show();
	}
	
	public FolderMediaLoader getDataService() {
		return dataService;
	}
	
	public MainAct getOwnerAct() {
		return ownerAct;
	}

	public ViewMode getViewMode() {
		return this.viewMode;
	}
	
	@Override
	public void onClick(View v) {
	
		switch(v.getId()) {
		case R.id.btnSelectAll:
			// The flag is flipped first, then the new state is applied to every adapter item;
			// items already checked one by one are kept without being added twice.
			setSelectAll(!selectAll);
			
			for(int i = 0 ; i < this.adapter.getCount() ; i ++) {
				LockItem item = this.adapter.getItem(i);
				
				if(selectAll) {
					item.setLocked(true);
					// 이미 선택된 항목은 중복 추가하지 않음
					if(!this.selectedItems.contains(item)) {
						this.selectedItems.add(item);
					}
				} else {
					item.setLocked(false);
					this.selectedItems.remove(item);
				}
			}
			
			adapter.notifyDataSetChanged();
			break;
			
		case R.id.btnMediaUnlock:
			
			// The unlock dialog gets this handler and the selection list itself, and its progress
			// comes back through the messages handled above.
			if(this.selectedItems.size() > 0) {
				MediaUnlockDialog dlg = new MediaUnlockDialog(this.ownerAct, this.handler, this.selectedItems);
				dlg.show();
			} else {
				ConfirmDialog.show(this.context, R.string.str_noselected_lock_media, R.string.str_btn_confirm, null);
			}
			
			break;
			
		case R.id.btnMediaCancel:
			
			// Leaving selection mode through setViewMode also clears the selection and its flags.
			if(this.viewMode != ViewMode.VIEW_MODE) {
				// 선택 모드일 때 
				setViewMode(ViewMode.VIEW_MODE);
			}
			
			break;
			
		case R.id.btnMediaMove:
			showMoveDialog();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The row view's tag holds the adapter's view holder, whose item is either a folder or a
		// media file.
		LockMediaGridAdapter.LockMediaViewHolder holder = (LockMediaGridAdapter.LockMediaViewHolder)view.getTag();
		Object object = holder.getItem();
		
		// In view mode a folder tap points the loader at that folder's id and reloads, and a file
		// tap opens the image viewer with the folder id, the grid position and request code 1;
		// after either, a visible sub menu is hidden.
		if(this.viewMode == ViewMode.VIEW_MODE) {
			
			if(object instanceof LockMediaFolder) {
				// 해당 잠긴폴더링크
				LockMediaFolder lockedFold = (LockMediaFolder)object;
				this.dataService.setFolderId(lockedFold.getId());
				
				refreshView();
			} else if(object instanceof LockMediaFile) {
				// 잠긴 미디어파일
				// 이미지 뷰어
				Bundle data = this.ownerAct.buildSettingsBundle();
				data.putInt("smartlock.lock.media.fold.no", this.dataService.getFolderId());
				data.putInt("smartlock.lock.media.index", position);
				
				ActivityNavigator.getInstance().startForResult(ProtectorActions.VIEW_LOCK_IMAGE, this.ownerAct, data, 1);
			}
			
			// 현재 보여지는 sub 메뉴를 hide하
			if(this.ownerAct.getSubMenu().getVisibility() == View.VISIBLE) {
				this.ownerAct.toggleSubMenu();
			}
		} else {
			// 선택, 해제
			toggleItemSelection(holder);
		}
		
	}
	
	@Override
	public void onTaskEvent(int actionCode, TaskResult result) {
		
		// actionCode 1: refresh
		if(actionCode == 1) {
			// Only matters while one folder's files are shown: if the cache no longer has that
			// folder the view falls back to the folder list, otherwise mediaIndex is restored when
			// in range, e.g. 5 scrolls in a folder of 8 files, while a folder of 4 files or an
			// index of 0 gives no scroll.
			if(this.dataService.getMode() != ContentType.FOLD) {
				LockMediaFolder lockFold = AppLockManager.peekInstance().getLockedFolder(this.dataService.getFolderId());
				
				if(lockFold == null) {
					// 폴더가 삭제된경우
					this.dataService.setMode(ContentType.FOLD);
					refreshView();
				} else {
					if(this.mediaIndex > 0 && this.mediaIndex < lockFold.getMediaFiles().size()) {
						this.gridMedia.setSelection(this.mediaIndex);
					}
				}
			}
		}
	}

	public void setOwnerAct(MainAct ownerAct) {
		this.ownerAct = ownerAct;
	}
	
	/**
	 * Updates only the flag and the button label; the items and selectedItems are left to the
	 * caller.
	 */
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
		
		if(selectAll) {
			// 체크모드
			this.btnSelectAll.setText(R.string.str_btn_unselect_all);
		} else {
			// 체크해제 모드
			this.btnSelectAll.setText(R.string.str_btn_select_all);
		}
	}
	
	public void setSelectMediaIndex(int position) {
		// The position is kept so onTaskEvent can restore it after a refresh.
		this.mediaIndex = position;
		
		this.gridMedia.setSelection(this.mediaIndex);
	}
	
	/**
	 * VIEW_MODE clears every selection flag and the list and hides the control bar; move mode
	 * hides all controls on the folder list and shows Move and Select All inside a folder; unlock
	 * mode shows Unlock and Select All at both levels. The adapter is notified in every case so
	 * the check icons redraw.
	 */
	public void setViewMode(ViewMode viewMode) {
		
		this.viewMode = viewMode;
		
		if(this.viewMode == ViewMode.VIEW_MODE) {
			
			for(LockItem item : this.selectedItems) {
				item.setLocked(false);
			}
			
			this.selectedItems.clear();
			this.controlSelectLayout.setVisibility(View.GONE);
			
		} else if(this.viewMode == ViewMode.SELECT_MOVE_MODE) {
			
			if(this.dataService.getMode() == ContentType.FOLD) {
				// 상위폴더일때
				this.btnMediaUnlock.setVisibility(View.GONE);
				this.btnMediaMove.setVisibility(View.GONE);
				this.btnSelectAll.setVisibility(View.GONE);
				this.controlSelectLayout.setVisibility(View.GONE);
				
			} else {
				// 하위폴더일때
				this.btnMediaUnlock.setVisibility(View.GONE);
				this.btnMediaMove.setVisibility(View.VISIBLE);
				this.btnSelectAll.setVisibility(View.VISIBLE);
				this.controlSelectLayout.setVisibility(View.VISIBLE);
			}
		} else if(this.viewMode == ViewMode.SELECT_UNLOCK_MODE) {
				
			if(this.dataService.getMode() == ContentType.FOLD) {
				// 상위폴더일때
				this.btnMediaUnlock.setVisibility(View.VISIBLE);
				this.btnMediaMove.setVisibility(View.GONE);
				this.btnSelectAll.setVisibility(View.VISIBLE);
				this.controlSelectLayout.setVisibility(View.VISIBLE);
				
			} else {
				// 하위폴더일때
				this.btnMediaUnlock.setVisibility(View.VISIBLE);
				this.btnMediaMove.setVisibility(View.GONE);
				this.btnSelectAll.setVisibility(View.VISIBLE);
				this.controlSelectLayout.setVisibility(View.VISIBLE);
			}
		}
		
		this.adapter.notifyDataSetChanged();
    	
	}
	
}
