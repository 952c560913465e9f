/*
 * Shows locked media in a grid that lists either the folders or the files of one folder. The user
 * can open, select, move, unlock, rename, create, delete and sort these items. A LockMediaGridDS
 * loads the data and notifies the LockMediaGridAdapter, which in turn notifies this view through
 * onDateServiceComplete so the toolbar buttons can be adjusted. Item clicks open a folder, open
 * the viewer or toggle selection, depending on viewMode, and the selected items are kept in
 * selectedMediaList until setViewMode returns to VIEW_MODE. Progress and completion are reported
 * through the handler's message codes, and ownerAct stays null until setOwnerAct is called.
 */
package peltaren.android.app.protectorlite.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.app.protectorlite.AppConstants.VIEW_MODE;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.ActivityController;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.data.LockMediaGridDS;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.MediaFileDAO;
import peltaren.android.app.protectorlite.db.dao.MediaFoldDAO;
import peltaren.android.app.protectorlite.db.dao.impl.DefaultMediaFileDAOImpl;
import peltaren.android.app.protectorlite.db.dao.impl.DefaultMediaFoldDAOImpl;
import peltaren.android.app.protectorlite.db.vo.MediaFileVO;
import peltaren.android.app.protectorlite.db.vo.MediaFoldVO;
import peltaren.android.app.protectorlite.db.vo.MediaVO;
import peltaren.android.app.protectorlite.resource.PreferencesManager;
import peltaren.android.app.protectorlite.view.grid.LockMediaGridAdapter;
import peltaren.android.common.contents.media.MediaContents;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService;

/**
 * 이미지 잠금관리 화면.
 */
public class ImageLockView extends LinearLayout implements
		DataService.OnDateServiceListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Starts in VIEW_MODE, where clicks open items; any other mode makes clicks toggle selection
	 * and swaps controlView for controlSelect.
	 */
	private VIEW_MODE viewMode = VIEW_MODE.VIEW_MODE; // 화면의 타입.
	
	private Context context = null; // 컨텍스트.
	private MainAct ownerAct = null; // 소유 엑티비티.

	/**
	 * Shared by the handler and the scanner receiver: message 2561 creates it, and messages 2562
	 * to 2564 or the scanner-finished broadcast dismiss it.
	 */
	private ProgressDialog progressDlg = null;
	
	private LinearLayout controlView = null; // 뷰 관련 버튼.
	private LinearLayout controlSelect = null; // 선택된 미디어 관련 버튼.
	private Button btnMediaScanning = null; // 미디어 스캔 버튼.
	private Button btnUpFold = null; // 상위 폴더로 이동 버튼.
	private Button btnMediaUnlock = null; // 선택한 미디어 전체 잠금해제.
	private Button btnMediaCancel = null; // 선택 취소.
	private Button btnMediaMove = null; // 폴더 이동 버튼.
	
	private CheckBox checkSelectAll = null; // 폴더면 전체 선택 체크박스. 
	private GridView gridMedia = null; // 이미지 정보 표시 그리드 객체.
	private LockMediaGridDS ds = null; // 미디어 정보 DataService 객체.
	private LockMediaGridAdapter adapter = null; // 미디어 정보 출력을 위한 GridAdapter 객체.

	/**
	 * Holds the same MediaVO objects the adapter shows, so an item's selected flag and its
	 * membership here are changed together.
	 */
	private List<MediaVO> selectedMediaList = null; // 선택된 미디어 정보들([폴더 아님]).
	/**
	 * Index into the parallel arrays built by showMoveDialog; -1 means no target folder is chosen
	 * yet, and the Move button then does nothing.
	 */
	private int moveTargetIndex = -1; // 이동할 대상의 폴더 인덱스.
	/**
	 * Set from outside through setSelectMediaIndex and used by onDateServiceComplete to scroll the
	 * grid; showLockFoldView resets it to 0.
	 */
	private int selectMediaIndex = 0; // 선택된 미디어 인덱스([뷰어를 띄우기 위한])
	
	/**
	 * Sort types are cached from preferences; selectSortType is only the sort dialog's working
	 * choice, compared against these to decide whether anything changed.
	 */
	private int folderSortType = 0; // 폴더 정렬 설정.
	private int mediaSortType = 0; // 미디어 정렬 설정.
	private int selectSortType = 0; // 선택된 정렬 타입.

	// 외부 핸들러.
	private Handler handler = new Handler() {
		// Dispatches on msg.what: 2561 shows a progress dialog with msg.obj as its text, 2562 and
		// 2563 close it and show a completion dialog, and 2564 only closes it.
		public void handleMessage(Message msg) {
			switch ( msg.what ) {
				case 2561 :
					// progress 창 표시.
					progressDlg = ProgressDialog.show(context, null, (String)msg.obj);
					break;
				case 2562 :
					// 미디어 삭제 완료.
					if( progressDlg != null && progressDlg.isShowing() ) {
						progressDlg.dismiss();
						progressDlg = null;
					}
					// Returning to VIEW_MODE clears the selection flags and list before the owner
					// reloads.
					setViewMode(VIEW_MODE.VIEW_MODE);
					ownerAct.reloadView();
					// The third count is arg1 minus arg2; for example, arg1 = 10 and arg2 = 3 pass
					// 7.
					CommonDialogHelper.showLockMediaDeleteComplateDialog(ownerAct, msg.arg1, msg.arg2, (msg.arg1 - msg.arg2));
					break;
				case 2563 :
					// 미디어 잠금 해제 완료.
					if( progressDlg != null && progressDlg.isShowing() ) {
						progressDlg.dismiss();
						progressDlg = null;
					}
					
					// auto media scanning
					if( PreferencesManager.getManager(ownerAct).isAutoMediaScan() ) {
						MediaContents mediaTools = new MediaContents();
						mediaTools.mediaScanning(ownerAct);
					}
					
					setViewMode(VIEW_MODE.VIEW_MODE);
					ownerAct.reloadView();
					// Passes the same arg1, arg2 and difference as the delete case, e.g. arg1 = 4
					// and arg2 = 4 give 0.
					CommonDialogHelper.showLockMediaUnlockComplateDialog(ownerAct, msg.arg1, msg.arg2, (msg.arg1 - msg.arg2));
					
					
					break;
				case 2564 :
					// progress 창 닫기.
					if( progressDlg != null ) {
						progressDlg.dismiss();
						progressDlg = null;
					}
					break;
			}
		}
	};
	
	// 미디어 스캔 수신 리시버.
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Closes the progress dialog opened by startMediaScanning; the field keeps its
			// reference here, unlike in the handler cases.
			if ( Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action) ) {
				// 미디어 스캐닝 끝.
				if( progressDlg != null ) {
					progressDlg.dismiss();
				}
			}
		}
	};
	
	// ----------------------------------------------------------------------------------------------------
	
	/** 생성자 : 컨텍스트 */
	public ImageLockView(Context context) {
		super(context);
		// The context is stored before initialize runs, because initialize uses it to build the
		// data service and register the receiver.
		this.context = context;
		initialize();
	}

	/** 생성자 : 컨텍스트, 속성 */
	public ImageLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}
	
	// ----------------------------------------------------------------------------------------------------

	/** 초기화 */
	private void initialize() {
		// xml 레이아웃을 해석한다.
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
														Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attach set to true puts the layout's children inside this view, so the
		// findViewById calls below can find them.
		layoutInflater.inflate(R.layout.lock_media_view, this, true);
		
		// 정렬 타입.
		this.folderSortType = PreferencesManager.getManager(ownerAct).getSortTypeLockMediaFolder();
		this.mediaSortType = PreferencesManager.getManager(ownerAct).getSortTypeLockMedia();
		
		// 선택된 미디어 정보들 객체 생성.
		this.selectedMediaList = new ArrayList<MediaVO>();
		
		// controlView
		controlView = (LinearLayout) findViewById(R.id.controlView);
		controlSelect = (LinearLayout) findViewById(R.id.controlSelect);
		
		// 이미지 그리드 출력 객체.
		gridMedia = (GridView) this.findViewById(R.id.gridMedia);
		try {
			// The method is looked up by reflection so the call is made only when the grid class
			// has it; any failure is ignored, and the grid keeps its default over-scroll.
			Method method = gridMedia.getClass().getMethod("setOverScrollMode", new Class[] { int.class });
			method.invoke(gridMedia, new Object[] { Integer.valueOf(View.OVER_SCROLL_NEVER) });
		} catch ( Exception e ) {
		}
		
		// 전체 선택 체크 박스.
		checkSelectAll = (CheckBox) this.findViewById(R.id.checkSelectAll);
		checkSelectAll.setOnClickListener(this);
		
		// 미디어 스캔 버튼.
		btnMediaScanning = (Button) this.findViewById(R.id.btnMediaScanning);
		btnMediaScanning.setOnClickListener(this);
		
		// 상위 폴더로 이동 버튼.
		btnUpFold = (Button) this.findViewById(R.id.btnUpFold);
		btnUpFold.setOnClickListener(this);
		
		// 선택한 미디어 전체 잠금해제 버튼.
		btnMediaUnlock = (Button) this.findViewById(R.id.btnMediaUnlock);
		btnMediaUnlock.setOnClickListener(this);
		
		// 선택한 미디어 취소 버튼.
		btnMediaCancel = (Button) this.findViewById(R.id.btnMediaCancel);
		btnMediaCancel.setOnClickListener(this);
		
		// 폴더 이동 버튼.
		btnMediaMove = (Button) this.findViewById(R.id.btnMediaMove);
		btnMediaMove.setOnClickListener(this);
		
		// 잠금 미디어 정보 불러오기 DataService 객체.
		ds = new LockMediaGridDS(context);
		
		// GridAdapter 객체.
		adapter = new LockMediaGridAdapter(this, ds);
		
		// 리스너 등록.
		ds.addOnDateServiceListener(adapter);
		// The chain is ds to adapter to this view, which is how onDateServiceComplete is reached
		// after each load.
		adapter.addOnDateServiceListener(this);
		
		// create GridView
		gridMedia.setAdapter(adapter);
		gridMedia.setOnItemClickListener(this);
		
		// media scanner
		IntentFilter receiveIntentFilter = new IntentFilter();
		receiveIntentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// The filter matches only intents carrying a file: data URI, which is the form the
		// scanner-finished broadcast uses for its directory.
		receiveIntentFilter.addDataScheme("file");
		// The receiver is registered on the constructor's context and stays registered until
		// onDestory is called.
		context.registerReceiver(receiver, receiveIntentFilter);
	}
	
	/** 화면이 내려갈때 */
	public void onDestory() {
		// 미디어 스캐너 해제.
		try {
			// Exceptions are swallowed, so calling this when the receiver is no longer registered
			// has no effect.
			context.unregisterReceiver(receiver);
		} catch ( Exception e ) {}
	}
	
	// ----------------------------------------------------------------------------------------------------
	
	/** 미디어 정보 다시 불러오기 */
	public void reload() {
		// clear
		adapter.clear();
		// Empties the adapter and redraws first, so stale cells are not shown or clicked while ds
		// reloads; the loaded data then reaches the adapter and onDateServiceComplete.
		adapter.notifyDataSetChanged();
		// [re]load
		ds.reload();
	}
	
	/** 미디어 정보 다시 불러오기 (progress 창을 출력하지 않는다) */
	public void reloadNoProgress() {
		// clear
		adapter.clear();
		// Runs the same three steps as reload, in the same order.
		adapter.notifyDataSetChanged();
		// [re]load
		ds.reload();
	}
	
	// ----------------------------------------------------------------------------------------------------
	
	/**
	 * 폴더 리스트 화면 보이기 기능 제공.
	 * <p>현재 검색 타입을 미디어 폴더로 변경 후 다시 데이터를 불러온다.</p>
	 */
	public void showLockFoldView() {
		// Switching ds to the folder listing and resetting the index means no old scroll position
		// is applied when the folder list loads.
		ds.setSearchType(AppConstants.SEARCH_TYPE.FOLD);
		this.selectMediaIndex = 0;
		reload();
	}

	/** 미디어 스캔 시작. */
	private void startMediaScanning() {
		// Does nothing when auto-scan is off; otherwise message 2561 shows the progress dialog
		// before the scan starts.
		if( PreferencesManager.getManager(ownerAct).isAutoMediaScan() ) {
			Message message = new Message();
			message.what = 2561;
			message.obj = context.getString(R.string.str_dlg_media_scanning_msg);
			handler.sendMessage(message);
			
			MediaContents mediaTools = new MediaContents();
			mediaTools.mediaScanning(context); // progress 창은 리시버에서 닫힌다.
		}
	}
	
	/** 버튼 클릭 */
	@Override
	public void onClick(View view) {
		switch ( view.getId() ) {
			case R.id.checkSelectAll : // 전체 선택 
				// The box has already toggled when the click arrives, so its new state is applied
				// to every item the adapter currently holds.
				boolean isChecked = checkSelectAll.isChecked(); // 체크 됬니 안됬니?						
				MediaVO mediaVo = null;
				for ( int i=0 ; i<adapter.getCount() ; i++ ) {
					mediaVo = adapter.getItem(i);
					
					if ( isChecked ) { // 선택
						mediaVo.setSelected(true);
						// The contains check stops duplicates when some items were already
						// selected one by one.
						if ( !selectedMediaList.contains(mediaVo) ) {
							selectedMediaList.add(mediaVo);
						}
					} else { // 선택 해제
						mediaVo.setSelected(false);
						// Removing an item that is not in the list leaves the list unchanged.
						selectedMediaList.remove(mediaVo);
					}					
				}
								
				// The redraw is needed because only the VO flags changed, not the adapter's data
				// set.
				adapter.notifyDataSetChanged(); // 체크 화면에 다시 표시
				break;
				
			case R.id.btnMediaScanning : // media scanning
				startMediaScanning();
				break;
				
			case R.id.btnUpFold : // 상위 폴더로 이동.
				showLockFoldView();
				break;
				
			case R.id.btnMediaUnlock : // 선택한 미디어 전체 잠금해제 버튼.
				// Unlocking needs at least one selected item; the dialog receives the handler and
				// the live selection list.
				if ( selectedMediaList.size() > 0 ) {
					CommonDialogHelper.showUnlockLockMediaDialog(ownerAct, handler, selectedMediaList);
				} else {
					Toast.makeText(context, R.string.str_noselected_lock_media, 500).show();
				}
				break;
				
			case R.id.btnMediaMove : // 이동.
				showMoveDialog();
				break;
				
			case R.id.btnMediaCancel : // 선택 취소 버튼.
				// Cancel acts only in a selection mode, and setViewMode then clears the selection.
				if ( viewMode != VIEW_MODE.VIEW_MODE ) {
					setViewMode(VIEW_MODE.VIEW_MODE);
				}
				break;
		}
	}
	
	// ----------------------------------------------------------------------------------------------------

	/** 폴더 이름 바꾸기. */
	public void renameFolderName(final int targetFolderNo, final String targetFolderName) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ownerAct);
		dialog.setIcon(android.R.drawable.ic_dialog_info);
		dialog.setTitle(R.string.str_btn_rename);

		// 변경할 폴더 이름 입력 화면 view
		final ChangeFolderNameDialogView view = new ChangeFolderNameDialogView(ownerAct);
		view.setFolderName(targetFolderName);
				
		dialog.setView(view);
		dialog.setPositiveButton(context.getResources().getString(R.string.str_btn_rename), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm, the database row is updated first, then the cached MediaFoldVO is
				// renamed in place so the grid can redraw without a reload.
				String renameFolderName = view.getFolderName();
								
				DBAdapter dbAdapter = new DBAdapter(context);
				try {
					dbAdapter.open(true);
					MediaFoldDAO foldDao = new DefaultMediaFoldDAOImpl(dbAdapter.getDB());
					foldDao.updateFoldName(targetFolderNo, renameFolderName);
	
					// change rename.
					MediaFoldVO oriFoldVo = (MediaFoldVO) AppDataManager.getManager(ownerAct).getLockMediaFold(targetFolderNo);
					oriFoldVo.setFoldName(renameFolderName);
	
					adapter.notifyDataSetChanged();
					
					dialog.dismiss();				
				} catch ( Exception e ) {
					Log.e("smartlock", "rename folder name : error.", e);
				} finally {
					// The DB adapter is closed whether or not the update or the cache lookup
					// threw.
					dbAdapter.close();
				}				
			}
		});
		dialog.setNegativeButton(context.getResources().getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/** 폴더 이동 목록 보기. */
	private void showMoveDialog() {		
		List<?> foldList = AppDataManager.getManager(context).getLockMediaFoldList();
		
		// One slot fewer than the folder list, because the folder now open is left out; for
		// example, 4 folders with one of them open give 3 entries.
		String[] foldNameArray = new String[foldList.size() - 1]; // 자신을 제외한 Fold 제외
		final int[] foldNoArray = new int[foldNameArray.length];
		
		int index = 0;
		// foldNoArray[i] holds the number of the folder named foldNameArray[i], so the index
		// picked in the dialog maps straight to a folder number.
		for ( MediaFoldVO foldVo : (List<MediaFoldVO>) foldList ) {
			if ( foldVo.getNo() != ds.getSelectFoldNo() ) { // 선택한 폴더 제외
				foldNameArray[index] = foldVo.getFoldName();
				foldNoArray[index++] = foldVo.getNo();
			}
		}
		
		// reset
		moveTargetIndex = -1;
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(ownerAct);
		dialog.setTitle(R.string.str_btn_move);
		dialog.setSingleChoiceItems(foldNameArray, moveTargetIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int selectedIndex) {
				moveTargetIndex = selectedIndex;
			}
		});
		dialog.setPositiveButton(context.getResources().getString(R.string.str_btn_move), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Moves only when media are selected and a target is chosen; all selected numbers
				// go into one batch update.
				if( selectedMediaList.size() > 0 && moveTargetIndex > -1 ) {
					int[] nos = new int[selectedMediaList.size()];

					int index = 0;
					for ( MediaVO vo : selectedMediaList ) {
						nos[index++] = vo.getNo();
					}
					
					DBAdapter dbAdapter = new DBAdapter(context);
					try {
						dbAdapter.open(true);
						MediaFileDAO foldDao = new DefaultMediaFileDAOImpl(dbAdapter.getDB());
						foldDao.updateFoldNo(nos, foldNoArray[moveTargetIndex]);
						
						// re-update media list info
						AppDataManager.getManager(context).refreshLockMediaList();

						reload();
						
						dialog.dismiss();
						
						// reset select view
						setViewMode(VIEW_MODE.VIEW_MODE);
					} catch ( Exception e ) {
						Log.e("smartlock", "move folder : error.", e);
					} finally {
						dbAdapter.close();
					}
				}
				
			}
		});
		dialog.setNegativeButton(context.getResources().getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();		
	}

	// ----------------------------------------------------------------------------------------------------

	/** DataSource 정보를 읽었을때 */
	@Override
	public void onDateServiceComplete(int response, DataQuery query) {
		// Only response code 1 is handled; any other code leaves the buttons as they were.
		if ( response == 1 ) {
			// The folder list shows the scan button; a file list shows the up button instead.
			if( ds.getSearchType() == AppConstants.SEARCH_TYPE.FOLD ) {
				// fold search...
				btnMediaScanning.setVisibility(View.VISIBLE);
				btnUpFold.setVisibility(View.GONE);
			} else {
				MediaFoldVO foldVo = (MediaFoldVO) AppDataManager.getManager(context).getLockMediaFold(
															ds.getSelectFoldNo());
				// The open folder's number no longer resolves in AppDataManager, so the view
				// switches to the folder listing and loads again.
				if( foldVo == null ) {
					// [복원 및 잠금해제] 하고 난후.
					ds.setSearchType(AppConstants.SEARCH_TYPE.FOLD);
					this.reload();
					
					btnMediaScanning.setVisibility(View.VISIBLE);
					btnUpFold.setVisibility(View.GONE);
				} else {
					// Shows the folder name and its file count, e.g. a folder named Trip with 12
					// files gives "Move Up : Trip (12)".
					btnUpFold.setText(String.format("Move Up : %s (%d)", foldVo.getFoldName(), foldVo.getMediaFileList().size()));
					btnMediaScanning.setVisibility(View.GONE);
					btnUpFold.setVisibility(View.VISIBLE);
					
					// set select index ( for viewer )
					if( this.selectMediaIndex > 0 && this.selectMediaIndex < foldVo.getMediaFileList().size() ) {
						gridMedia.setSelection(this.selectMediaIndex);
					}
				}
			}
		}
	}

	/** 그리드 아이템 선택 리스너 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item's data comes from the wrapper stored as the cell view's tag, not from the
		// position.
		LockMediaGridAdapter.LockMediaViewWrapper wrapper = (LockMediaGridAdapter.LockMediaViewWrapper) view.getTag();		
		Object lockInfo = wrapper.getLockInfo(); // 이미지 잠금 정보.
				
		// 선택된것이 폴더인지 혹은 파일인지.
		if ( viewMode == VIEW_MODE.VIEW_MODE ) {			
			// A folder opens in place by setting ds's folder number and reloading; a file opens
			// the viewer with the folder number and grid position in the bundle, using request
			// code 1.
			if ( lockInfo instanceof MediaFoldVO ) {
				// fold
				MediaFoldVO foldVo = (MediaFoldVO) lockInfo;
				
				ds.setSelectFoldNo(foldVo.getNo());
				reload();
			} else if ( lockInfo instanceof MediaFileVO ) {
				// file - 이미지 뷰어 화면 띄우기.

				Bundle bundle = ownerAct.getCurrentStatusBundle();

				// selected fold no
				bundle.putInt("smartlock.lock.media.fold.no", ds.getSelectFoldNo());
				bundle.putInt("smartlock.lock.media.index", position);
				
				ActivityController.getController().callIntent(
										AppConstants.ACTIVITY_INTENT_TYPE.VIEW_LOCK_IMAGE, ownerAct, 
										bundle, 1);
			}
			
			// sub-menu 가 띄워져 있을경우.
			if ( ownerAct.getMainSubMenu().getVisibility() == View.VISIBLE ) {
				ownerAct.toogleSubMenu();
			}
		} else {
			// In any selection mode, each click toggles the item's selection instead of opening
			// it.
			selectMediaVO(wrapper); // 미디어 선택.
		}
	}

	/** 선택 미디어. */
	private void selectMediaVO(LockMediaGridAdapter.LockMediaViewWrapper wrapper) {
		MediaVO selectedMediaVo = (MediaVO) wrapper.getLockInfo();
		// Flag, list membership and checkbox image change together; unchecking any item also
		// clears the select-all box, while checking never sets it, even when every item ends up
		// selected.
		if ( selectedMediaVo.isSelected() ) {
			// 선택여부를 unselected 로 변경.
			selectedMediaVo.setSelected(false);
			selectedMediaList.remove(selectedMediaVo);					
			wrapper.getCheckMedia().setBackgroundResource(R.drawable.checkbox_off);
			checkSelectAll.setChecked(false);
		} else {
			// 선택여부를 selected 로 변경.
			selectedMediaVo.setSelected(true);
			selectedMediaList.add(selectedMediaVo);
			wrapper.getCheckMedia().setBackgroundResource(R.drawable.checkbox_on);
		}		
	}
	
	/** 폴더 삭제. */
	public void deleteFolder(final int deleteFolderNo) {
		// 해당 폴더에 파일이 없을때만 삭제가 가능하다.
		boolean isDelete = true;
				
		// 삭제 대상 폴더 정보.
		MediaFoldVO deleteFolderVo = AppDataManager.getManager(ownerAct).getLockMediaFold(deleteFolderNo);
		// A null file list counts as empty, so a folder whose list is null can be deleted.
		if ( deleteFolderVo.getMediaFileList() != null && deleteFolderVo.getMediaFileList().size() > 0 ) {
			isDelete = false;
		}
		
		// A folder that still has files gets only an information dialog; an empty one gets a
		// delete confirmation.
		if ( !isDelete ) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(ownerAct);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.str_btn_delete);
			dialog.setMessage(R.string.ste_dlg_lock_media_fold_not_empty);
			dialog.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(ownerAct);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setTitle(R.string.str_btn_delete);
			dialog.setMessage(R.string.ste_dlg_lock_media_fold_delete);
			dialog.setPositiveButton(R.string.str_btn_delete, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// delete...
					final int resultOK = 1;
					
					DBAdapter dbAdapter = new DBAdapter(ownerAct);
					int result = 0;
					try {
						dbAdapter.open(true);
						dbAdapter.beginTransaction();
						
						MediaFoldDAO dao = new DefaultMediaFoldDAOImpl(dbAdapter.getDB());
						dao.deleteMediaFold(deleteFolderNo);
						
						// The transaction is marked successful only after the delete returns;
						// endTransaction and close run in finally either way.
						dbAdapter.setTransactionSuccessful();
						result = resultOK;
					} catch ( Exception e ) {
						Log.e("smartlock", "lock fold delete error.", e);
					} finally {
						dbAdapter.endTransaction();
						dbAdapter.close();
					}
					
					if ( result == resultOK ) {
						// 삭제가 성공이다.

						// re-update media list info
						AppDataManager.getManager(ownerAct).refreshLockMediaList();
						
						reload();
					}
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/** 폴더 만들기. */
	public void createMediaFold() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ownerAct);
		dialog.setTitle("Folder Create");
		
		LinearLayout linear = new LinearLayout(ownerAct);        
		linear.setLayoutParams( new LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
		linear.setPadding(10, 0, 10, 0);
		
		final EditText editText = new EditText(ownerAct);
		editText.setLayoutParams( new LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
		linear.addView(editText);
		
		dialog.setView(linear);
		dialog.setPositiveButton(R.string.str_btn_create, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String folderName = editText.getText().toString();
				// getText().toString() gives a string, so the length check decides; an empty name
				// inserts nothing and leaves the dialog open.
				if ( folderName != null && folderName.length() > 0 ) {
					MediaFoldVO foldVo = new MediaFoldVO();
					foldVo.setFoldName(folderName);
					foldVo.setOriFoldName("");
					
					final int resultOK = 1;
					
					DBAdapter dbAdapter = new DBAdapter(ownerAct);
					int result = 0;
					try {
						dbAdapter.open(true);
						dbAdapter.beginTransaction();
						
						MediaFoldDAO dao = new DefaultMediaFoldDAOImpl(dbAdapter.getDB());
						dao.insertMediaFold(foldVo);
						
						dbAdapter.setTransactionSuccessful();
						// Success is recorded only after the insert returns and the transaction is
						// marked successful.
						result = resultOK;
					} catch ( Exception e ) {
						Log.e("smartlock", "lock fold delete error.", e);
					} finally {
						dbAdapter.endTransaction();
						dbAdapter.close();
					}
					
					if ( result == resultOK ) {
						// On success, the selection list is emptied, the cache is refreshed and
						// the grid reloads, so the new folder appears.
						selectedMediaList.clear(); // 선택 데이터 삭제.

						// re-update media list info
						AppDataManager.getManager(ownerAct).refreshLockMediaList();
						
						reload();
					}
					dialog.dismiss();
				}
			}
		});
		dialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	// ----------------------------------------------------------------------------------------------------
	
	/** 정렬 설정 창 보여주기. */
	public void showSortTypeDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(ownerAct);
				
		// The working choice starts from the cached type of whatever the grid lists now, so the
		// radio list opens on the current setting.
		if( ds.getSearchType() == AppConstants.SEARCH_TYPE.FOLD ) {
			selectSortType = folderSortType;
			dialog.setTitle(R.string.str_dlg_sort_type_lock_folder_title);
		} else {
			selectSortType = mediaSortType;
			dialog.setTitle(R.string.str_dlg_sort_type_lock_media_title);
		}
		
		// Folders and media share one label array, and the chosen index is stored directly as the
		// sort type.
		dialog.setSingleChoiceItems(getResources().getStringArray(R.array.array_sort_type_lock_media), 
														selectSortType, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectSortType = which;
			}
		});
		dialog.setPositiveButton(R.string.str_btn_select, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm, the preference is saved, the cached field updated, the data
				// re-sorted in AppDataManager and the grid reloaded, but only when the choice
				// differs.
				if( ds.getSearchType() == AppConstants.SEARCH_TYPE.FOLD ) {
					if( folderSortType != selectSortType ) {
						// 폴더 정렬일 경우.
						PreferencesManager.getManager(ownerAct).setSortTypeLockMediaFolder(selectSortType);
						folderSortType = selectSortType;
						AppDataManager.getManager(ownerAct).sortLockFolder(); // 폴더 정렬.
						reload();
					}
				} else {
					if( mediaSortType != selectSortType ) {
						// 미디어 정렬일 경우.
						PreferencesManager.getManager(ownerAct).setSortTypeLockMedia(selectSortType);
						mediaSortType = selectSortType;
						AppDataManager.getManager(ownerAct).sortLockMedia(); // 미디어 정렬.
						reload();
					}
				}
			}
		});
		dialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Resetting to 0 is harmless, because the next dialog overwrites selectSortType
				// from the cached field.
				selectSortType = 0;
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// ----------------------------------------------------------------------------------------------------

	/** le following lines are getter/setter */
	
	public MainAct getOwnerAct() {
		return ownerAct;
	}

	/**
	 * ownerAct is used by the dialogs, the handler cases and item clicks, so it is set before
	 * those run.
	 */
	public void setOwnerAct(MainAct ownerAct) {
		this.ownerAct = ownerAct;
	}

	/** 데이터 서비스 반환 */
	public LockMediaGridDS getDataService() {
		return ds;
	}
	
	/** 현재 뷰 모드 타입 반환 */
	public VIEW_MODE getViewMode() {
		return viewMode;
	}

	/** 뷰 모드 타입 설정 */
	public void setViewMode(VIEW_MODE viewMode) {
		this.viewMode = viewMode;
		
		// 화면 타입에 따라 처리.
		if ( viewMode == VIEW_MODE.VIEW_MODE ) {
			for ( MediaVO vo : selectedMediaList ) {
				vo.setSelected(false);
			}
			selectedMediaList.clear();
			
			checkSelectAll.setVisibility(View.GONE);
			controlSelect.setVisibility(View.GONE);
			controlView.setVisibility(View.VISIBLE);
		} else {
			// select
			if ( viewMode == VIEW_MODE.SELECT_MOVE_MODE ) {
				// 이동.
				if( ds.getSearchType() == AppConstants.SEARCH_TYPE.FOLD ) {
					// 폴더 검색시.
					btnMediaMove.setVisibility(View.GONE);
					btnMediaUnlock.setVisibility(View.GONE);
				} else {
					// 미디어 검색시.
					btnMediaMove.setVisibility(View.VISIBLE);
					btnMediaUnlock.setVisibility(View.GONE);
				}
			} else if ( viewMode == VIEW_MODE.SELECT_UNLOCK_MODE ) {
				// 잠금 해제.
				if( ds.getSearchType() == AppConstants.SEARCH_TYPE.FOLD ) {
					btnMediaMove.setVisibility(View.GONE);
					btnMediaUnlock.setVisibility(View.VISIBLE);
				} else {
					btnMediaMove.setVisibility(View.GONE);
					btnMediaUnlock.setVisibility(View.VISIBLE);
				}
			}
			
			// 전체 선택 체크 안된 상태로 놓기. 
			checkSelectAll.setChecked(false);
			
			checkSelectAll.setVisibility(View.VISIBLE);
			controlSelect.setVisibility(View.VISIBLE);
			controlView.setVisibility(View.GONE);
		}
		
		// 그리드 다시 그리기.
		adapter.notifyDataSetChanged();
	}
	
	/** 선택된 미디어 인덱스 설정 */
	public void setSelectMediaIndex(int selectMediaIndex) {
		// Read on the next load by onDateServiceComplete, which scrolls the grid to this position.
		this.selectMediaIndex = selectMediaIndex;
	}
	
}
