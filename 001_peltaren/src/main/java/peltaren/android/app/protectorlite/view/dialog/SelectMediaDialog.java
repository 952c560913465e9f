/*
 * Runs a media picker dialog in which the user browses media folders in a grid, selects whole
 * folders or single files, and starts locking them. The scanning data source feeds the grid
 * adapter, and the adapter reports loads back here through onDateServiceComplete, which hides the
 * loading view. The grid shows either the folder list (FOLD) or one folder's files (MEDIA).
 * selectedFoldList holds each folder that has any selection, and selectedMedia and unselectedMedia
 * keep it in step with the selected flags of folders and files. A media-scanner broadcast receiver
 * is registered on creation and must be released through onDestory before the dialog goes away.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;

import peltaren.android.app.protectorlite.AppConstants.SEARCH_TYPE;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.ScanningMediaGridDS;
import peltaren.android.app.protectorlite.service.ServiceUtil;
import peltaren.android.app.protectorlite.view.grid.ScanningMediaGridAdapter;
import peltaren.android.app.protectorlite.view.grid.ScanningMediaGridAdapter.MediaViewWrapper;
import peltaren.android.common.contents.media.MediaFoldInfo;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.contents.media.MediaInfo.TYPE;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService.OnDateServiceListener;
import app.device.system.StorageUtils;
import peltaren.android.common.widget.util.DialogUtil;

public class SelectMediaDialog extends Dialog implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener, OnCheckedChangeListener,
		OnDateServiceListener {

	private Activity ownerAct = null;
	private ProgressDialog progressDlg = null;
	private TextView textlockMedia = null;
	private CheckBox checkSelectAll = null;
	private Button btnUpFolder = null;
	private GridView gridMedia = null;
	private ScanningMediaGridDS ds = null;
	private ScanningMediaGridAdapter adapter = null;
	private LinearLayout viewLoading = null;

	/**
	 * Folders with a whole-folder or partial selection; the lock dialog receives this same list.
	 */
	private ArrayList<MediaInfo> selectedFoldList = null;

	private int totalMediaCount = 0;

	/**
	 * Folder whose files are currently shown; set only when a folder item is clicked, and read by
	 * the select-all checkbox handlers.
	 */
	private MediaFoldInfo folderInfo = null;

	public SelectMediaDialog(Activity ownerAct) {
		super(ownerAct);
		this.ownerAct = ownerAct;
		this.selectedFoldList = new ArrayList<MediaInfo>();
		initial();
	}

	private void initial() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_select_media);
		DialogUtil.changeDialogWindowSize(this, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addDataScheme("file");
		// Registered with the owner activity, not the dialog, so each close path calls onDestory
		// to unregister it.
		ownerAct.registerReceiver(this.receiver, filter);

		textlockMedia = (TextView) findViewById(R.id.textlockMedia);
		textlockMedia.setText(String.format(
				ownerAct.getString(R.string.str_lock_target_media_count), 0, 0));

		viewLoading = (LinearLayout) findViewById(R.id.viewLoading);
		gridMedia = (GridView) findViewById(R.id.gridMedia);

		checkSelectAll = (CheckBox) findViewById(R.id.checkSelectAll);
		checkSelectAll.setOnClickListener(this);

		btnUpFolder = (Button) findViewById(R.id.btnUpFolder);
		btnUpFolder.setOnClickListener(this);

		((Button) findViewById(R.id.btnLock)).setOnClickListener(this);
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);

		// 스크롤 Effect 제거
		try {
			// Reflection makes the call only where GridView has setOverScrollMode; 2 is
			// View.OVER_SCROLL_NEVER, and on older platforms the exception is ignored so the grid
			// keeps its default.
			Method method = gridMedia.getClass().getMethod(
					"setOverScrollMode", int.class);

			method.invoke(gridMedia, 2);
		} catch (Exception exception) {
		}

		ds = new ScanningMediaGridDS(ownerAct);
		adapter = new ScanningMediaGridAdapter(this, ds);
		// Listener chain: ds reports to the adapter, and the adapter reports to this dialog
		// through onDateServiceComplete.
		ds.addOnDateServiceListener(adapter);

		adapter.addOnDateServiceListener(this);
		gridMedia.setAdapter(adapter);
		gridMedia.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// At folder level, back closes the dialog; inside a folder, setSelectFoldMedia with no
		// argument returns to the folder list and the folder-only controls are hidden.
		if (ds.getSearchType() == SEARCH_TYPE.FOLD) {
			onDestory();
			dismiss();
		} else {
			ds.setSelectFoldMedia();
			reload();
			btnUpFolder.setVisibility(View.GONE);
			checkSelectAll.setVisibility(View.GONE);
		}
	}

	public void onDestory() {
		try {
			// Swallowing the exception lets this run more than once (cancel, then back) without
			// failing on an already unregistered receiver.
			ownerAct.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	public void showDialog() {
		show();

		service();
	}

	/**
	 * Empties the grid and shows the loading view before the load starts; onDateServiceComplete
	 * hides the view again.
	 */
	public void service() {
		adapter.clear();
		adapter.notifyDataSetChanged();

		viewLoading.setVisibility(View.VISIBLE);

		adapter.getDataService().service();
	}

	public void reload() {
		adapter.clear();
		adapter.notifyDataSetChanged();

		viewLoading.setVisibility(View.VISIBLE);

		adapter.getDataService().reload();
	}

	private int getTotalLockMediaFile() {
		int count = 0;

		if (selectedFoldList == null) {
			return count;
		}

		// A fully selected folder counts all its files; otherwise only selected files count.
		// Example: folder A selected with 5 files plus folder B with 2 of 4 files selected gives
		// 7.
		for (MediaInfo foldInfo : selectedFoldList) {
			if (foldInfo.isSelected()) {
				count += foldInfo.getChildMediaList().size();
			} else {
				for (MediaInfo mediaInfo : foldInfo.getChildMediaList()) {
					if (mediaInfo.isSelected()) {
						count++;
					}
				}
			}
		}

		return count;
	}

	public void previewLockMedia() {
		// 전처리
		// 선택된 미디어 파일이 아닌것은 삭제한다.
		for (MediaInfo foldInfo : selectedFoldList) {
			if (!foldInfo.isSelected()) {
				// Iterates over a clone because the real child list is changed inside the loop,
				// which would otherwise throw ConcurrentModificationException. This removes
				// unselected files from partly selected folders, so only chosen files reach the
				// lock dialog.
				for (MediaInfo tempInfo : (ArrayList<MediaInfo>) foldInfo
						.getChildMediaList().clone()) {
					if (!tempInfo.isSelected()) {
						foldInfo.getChildMediaList().remove(tempInfo);
					}
				}
			}
		}

		totalMediaCount = getTotalLockMediaFile();

		// With nothing selected, the method returns quietly; the Lock button still closes the
		// dialog afterwards.
		if (totalMediaCount < 1) { // 등록된 메이파일이 없을때 종료
			return;
		}

		long availableSize = StorageUtils.getAvailableExternalStorageSize();

		// Locking is refused when the estimated size of the selected images exceeds the free
		// external storage.
		if (getLockMediaTotalSize() > availableSize) {
			Toast.makeText(ownerAct,
					ownerAct.getString(R.string.str_not_available_ext_memory),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 명시적으로 정의해서 사용가능한 버전에서는 선택된 폴더에 external storage에
		// 위치한 폴더 존재 유무에 따라서 경고 메세지를 출력한다.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& ServiceUtil.existExternalStorageMedia(selectedFoldList)) {
			ConfirmMessageDialog dlg = new ConfirmMessageDialog(ownerAct);

			dlg.setMessage(R.string.str_dlg_message_kitkat_warnning);
			dlg.getMessageTextView().setTextColor(
					Color.rgb(189, 32, 49)); // 어두운 적색
			dlg.setSubMessage(R.string.str_dlg_message_kitkat_warnning_lock);
			dlg.setPositiveButton(R.string.str_btn_lock,
					new ConfirmMessageDialog.OnClickListener() {

						@Override
						public void onClick() {
							startLock();
						}
					});
			dlg.setNegativeButton(R.string.str_btn_cancel, null);

			dlg.show();
		} else {
			startLock();
		}
	}

	private void startLock() {
		MediaLockDialog lockDlg = new MediaLockDialog(ownerAct,
				selectedFoldList);
		lockDlg.show();
	}

	/**
	 * 잠금할 미디어 파일 크기를 구한다.
	 * 
	 * @return 선택된 안드로이드 미디어파일 크기
	 */
	private long getLockMediaTotalSize() {
		long totalSize = 0;
		
		// Only image files count, each with 2048 bytes added. Example: two 1000-byte images give
		// 6096; videos add nothing.
		for (MediaInfo fold : selectedFoldList) {
			for (MediaInfo fileInfo : fold.getChildMediaList()) {
				if (fileInfo.getType() == TYPE.IMAGE_MEDIA) {
					totalSize += (fileInfo.getSize() + 2048L);
				}
			}
		}

		return totalSize;
	}

	@Override
	public void onDateServiceComplete(int requestCode, DataQuery mediaQuery) {
		// 데이터 조회 종료 후 처리 본 DataService에서 [requestCode, 1]일때 호출
		if (requestCode == 1) {
			// When a folder's files have loaded, the select-all box mirrors that folder's
			// whole-selection flag and becomes visible.
			if (ds.getSearchType() == SEARCH_TYPE.MEDIA) {
				checkSelectAll.setChecked(folderInfo.isSelected());
				checkSelectAll.setVisibility(View.VISIBLE);
			}

			gridMedia.setVisibility(View.VISIBLE);
			viewLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adView, View v, int position,
			long index) {
		MediaInfo mediaInfo = adapter.getItem(position);

		// Clicking a folder opens it in the grid and remembers it as folderInfo, and the up button
		// shows its name and file count, e.g. "Move Up : Camera (12)".
		if (mediaInfo.getType() == TYPE.IMEGE_FOLD
				|| mediaInfo.getType() == TYPE.VIDEO_FOLD) {
			ds.setSelectFoldMedia(mediaInfo);

			reload();

			if (mediaInfo instanceof MediaFoldInfo) {
				folderInfo = (MediaFoldInfo) mediaInfo;

				btnUpFolder.setText(String.format("Move Up : %s (%d)",
						folderInfo.getDisplayName(), folderInfo
								.getChildMediaList().size()));

				btnUpFolder.setVisibility(View.VISIBLE);
			}

		} else if (mediaInfo.getType() == TYPE.IMAGE_MEDIA
				|| mediaInfo.getType() == TYPE.VIDEO_MEDIA) {
			// Toggling a file updates its check icon through the view holder stored in the view's
			// tag.
			mediaInfo.reverseSelected();

			MediaViewWrapper holder = (MediaViewWrapper) v.getTag();
			if (mediaInfo.isSelected()) {
				holder.getCheckMedia().setBackgroundResource(
						R.drawable.ic_check_on);
				selectedMedia(mediaInfo);
			} else {
				// Deselecting one file clears the folder's whole-selection flag and the select-all
				// box, so the folder is then counted file by file.
				folderInfo.setSelected(false); // 인디버듈 아이템 체제 미선택

				checkSelectAll.setChecked(false);
				holder.getCheckMedia().setBackgroundResource(
						R.drawable.ic_check_off);

				unselectedMedia(mediaInfo);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adView, View v, int position,
			long arg3) {
		// Same toggle as a file click, but without the folder and select-all updates.
		MediaInfo mediaInfo = adapter.getItem(position);

		mediaInfo.reverseSelected();
		MediaViewWrapper holder = (MediaViewWrapper) v.getTag();

		if (mediaInfo.isSelected()) {
			holder.getCheckMedia().setBackgroundResource(
					R.drawable.ic_check_on);
			selectedMedia(mediaInfo);
		} else {
			holder.getCheckMedia().setBackgroundResource(
					R.drawable.ic_check_off);
			unselectedMedia(mediaInfo);
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLock: // 잠금
			// Whatever happens in previewLockMedia, this dialog is then unregistered and
			// dismissed; a lock or warning dialog is shown separately on the owner activity.
			previewLockMedia();

			onDestory();
			dismiss();
			break;
		case R.id.btnCancel: // 취소
			onDestory();
			dismiss();
			break;
		case R.id.btnUpFolder: // 상위 폴더로 이동
			onBackPressed();
			break;
		case R.id.checkSelectAll:
			boolean isCheck = checkSelectAll.isChecked();

			// Select-all marks the open folder as wholly selected or not, then selects or
			// deselects each of its files; the grid is redrawn so the file checkmarks follow.
			folderInfo.setSelected(isCheck);

			if (isCheck) {
				selectedMedia(folderInfo);
			} else {
				unselectedMedia(folderInfo);
			}

			adapter.notifyDataSetChanged();

			break;
		default:
			break;
		}
	}

	/**
	 * 잠금 대상 미디어 파일 갯수 갱신한다.
	 */
	private void updateLockMediaText() {
		totalMediaCount = getTotalLockMediaFile();

		// The string resource receives two numbers: the count of folders with a selection, then
		// the count of selected files.
		textlockMedia.setText(String.format(
				ownerAct.getString(R.string.str_lock_target_media_count),
				selectedFoldList.size(), totalMediaCount));
	}

	/**
	 * 선정된 미디어가 속한 폴더를 저장한다.
	 */
	public void selectedMedia(MediaInfo mediaInfo) {
		switch (mediaInfo.getType()) {
		case IMAGE_MEDIA:
		case VIDEO_MEDIA: // 폴더 안에 개별 미디어 파일을 선정하였을 경우
			// 선정된 미디어가 속한 폴더를 목록에 저장한다.
			if (!selectedFoldList.contains(ds.getSelectFoldMedia())) {
				selectedFoldList.add(ds.getSelectFoldMedia());
			}

			break;
		case IMEGE_FOLD:
		case VIDEO_FOLD: // 폴더를 선정하였을 경우

			if (!selectedFoldList.contains(mediaInfo)) {
				selectedFoldList.add(mediaInfo);
			}

			// 무조건 모두 선택된 상태로 변경
			for (MediaInfo fileInfo : mediaInfo.getChildMediaList()) {
				fileInfo.setSelected(true);
			}
			break;
		default:
			break;
		}

		updateLockMediaText();
	}

	/**
	 * 해제된 미디어를 selectedFoldList에서 제거
	 */
	public void unselectedMedia(MediaInfo mediaInfo) {
		switch (mediaInfo.getType()) {
		case IMAGE_MEDIA:
		case VIDEO_MEDIA: // 폴더 안에 개별 미디어 파일의 선정을 제거하였을 경우

			// 현재 폴더에 선정된 미디어 정보가 있는지 검사
			boolean isExist = false;

			// The folder leaves the list only when none of its files is still selected.
			for (MediaInfo fileInfo : ds.getSelectFoldMedia()
					.getChildMediaList()) {
				if (fileInfo.isSelected()) {
					isExist = true;
					break;
				}
			}

			if (!isExist) { // 모든 파일이 선정되지 않았을 경우에 제외 한다.
				selectedFoldList.remove(ds.getSelectFoldMedia());
			}
			break;
		case IMEGE_FOLD:
		case VIDEO_FOLD: // 폴더 선정을 해제 하였을 경우

			// 선정된 미디어가 속한 폴더를 목록에서 제외 한다.
			selectedFoldList.remove(mediaInfo);

			// 무조건 모두 선택 취소 상태로 변경
			for (MediaInfo fileInfo : mediaInfo.getChildMediaList()) {
				fileInfo.setSelected(false);
			}
			break;
		default:
			break;
		}

		updateLockMediaText();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// When a media scan ends, any progress dialog is closed and the grid is loaded again,
			// so new files appear.
			if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
				
				if (progressDlg != null)
					progressDlg.dismiss();
				
				service();
			}
		}
	};

	public ArrayList<MediaInfo> getSelectedFoldList() {
		// Returns the live list, so changes made by a caller affect this dialog's counts.
		return selectedFoldList;
	}

	public Activity getOwnerAct() {
		return ownerAct;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isCheck) {
		// Same select-all handling as the checkSelectAll branch in onClick.
		folderInfo.setSelected(isCheck);

		if (isCheck) {
			selectedMedia(folderInfo);
		} else {
			unselectedMedia(folderInfo);
		}

		adapter.notifyDataSetChanged();
	}
}
