/*
 * Lets the user pick folders and single images or videos to lock, in a grid that
 * SelectMediaGridAdapter fills from a MediaListTask. The grid starts on a folder list. Tapping a
 * folder loads its contents, and back or the up button returns to the list. A selection is kept as
 * favorite flags on the MediaInfo objects, while selectedItems holds every folder with any
 * selection; select, deselect and countSelectedMedia keep the two in step. On lock, unticked
 * children are pruned, free external storage is checked, and a MediaLockDialog takes over. A
 * media-scanner receiver registered at construction is unregistered on each close path.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.media.FolderInfo;
import app.media.MediaInfo;
import lib.android.common.task.TaskResult;
import lib.android.common.task.TaskRunner;
import app.device.system.StorageUtils;
import lib.android.common.view.dialog.DialogLayoutUtils;
import peltaren.android.app.protectorlite.ContentType;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.MediaListTask;
import peltaren.android.app.protectorlite.service.LockChecker;
import peltaren.android.app.protectorlite.view.grid.SelectMediaGridAdapter;

public class MediaSelectDialog extends Dialog implements
		TaskRunner.Listener, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Used for string lookups, for receiver registration and as the owner of the follow-up
	 * dialogs.
	 */
	private Activity activity = null;
	private ProgressDialog progressDialog = null;

	private TextView mediaCountText = null;
	private CheckBox selectAllCheckBox = null;
	private Button upFolderButton = null;
	private GridView mediaGrid = null;

	private MediaListTask dataStore = null;
	private SelectMediaGridAdapter mediaAdapter = null;
	private LinearLayout loadingLayout = null;

	/**
	 * Holds folder-level entries only, because select adds the open folder or the tapped folder
	 * and never a single file, so its size is the folder count in the counter.
	 */
	private ArrayList<MediaInfo> selectedItems = null;
	/**
	 * Cached result of countSelectedMedia, refreshed by updateCountText and by lock.
	 */
	private int selectedCount = 0;
	/**
	 * Folder whose contents the grid shows. It is set when a FolderInfo is opened and is read by
	 * the select-all and untick paths.
	 */
	private FolderInfo currentFolder = null;

	public MediaSelectDialog(Activity act) {
		super(act);

		activity = act;
		selectedItems = new ArrayList<MediaInfo>();

		initView();
	}

	/**
	 * Puts two numbers in the counter, selected folders first and then selected files: a fully
	 * selected folder of 5 plus a folder with 2 ticked files gives 2 and 7.
	 */
	private void updateCountText() {
		selectedCount = countSelectedMedia();
		String text_format = activity.getString(R.string.str_lock_target_media_count);
		mediaCountText.setText(String.format(text_format, selectedItems.size(),selectedCount));
	}

	/**
	 * Adds up the size of every image child of every selected folder plus 2048 bytes each and
	 * skips videos: two 100,000-byte images give 204,096. It counts all children, which is why
	 * lock prunes unticked ones before calling it.
	 */
	private long calcTotalSize()
	{
		long size = 0;
		
		for(MediaInfo folder : selectedItems)
		{
			for(MediaInfo item : folder.getChildren())
			{
				if(item.getType() != MediaInfo.MediaType.IMAGE_MEDIA)
					continue;
				
				// each image counts with an extra 2KB
				size += (item.getSize() + (1024*2));
			}
		}
		
		return size;
	}

	/**
	 * A flagged folder counts all of its children, otherwise only its flagged children count. A
	 * null or empty list gives 0.
	 */
	private int countSelectedMedia() {

		int count = 0;

		if (selectedItems != null) {

			for (MediaInfo item : selectedItems) {

				if (item.isFavorite()) {
					count += item.getChildren().size();
					continue;
				}

				for (MediaInfo child : item.getChildren()) {
					if (child.isFavorite()) {
						count++;
					}
				}
			}
		}

		return count;
	}

	private void initView() {

		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_select_media);
		DialogLayoutUtils.setDialogSize(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// register receiver for scan finished
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scanner-finished broadcasts carry a file URI, and a filter with no data scheme would not
		// match them.
		filter.addDataScheme("file");

		// The receiver is registered on the activity, so every close path calls
		// unregisterScanReceiver.
		activity.registerReceiver(mediaScanReceiver, filter);

		mediaCountText = (TextView) findViewById(R.id.textlockMedia);
		
		String text_format = activity.getString(R.string.str_lock_target_media_count);
		mediaCountText.setText(String.format(text_format, 0,0));

		loadingLayout = (LinearLayout) findViewById(R.id.viewLoading);
		mediaGrid = (GridView) findViewById(R.id.gridMedia);
		selectAllCheckBox = (CheckBox) findViewById(R.id.checkSelectAll);
		// This is a click listener and not a checked-change listener, so later setChecked calls in
		// code change the box without reaching onClick.
		selectAllCheckBox.setOnClickListener(this);

		upFolderButton = (Button) findViewById(R.id.btnUpFolder);
		upFolderButton.setOnClickListener(this);

		findViewById(R.id.btnLock).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);

		try
		{
			// Looked up by reflection. Platforms without the method land in the empty catch, and
			// the dialog still opens.
			Method overScrollMode = mediaGrid.getClass().getMethod(
					"setOverScrollMode", new Class[] { Integer.TYPE });
			overScrollMode.invoke(mediaGrid, 2);
		}
		catch(Exception e)
		{}

		// image dataStore
		dataStore = new MediaListTask(activity);

		// set adapter & listener
		mediaAdapter = new SelectMediaGridAdapter(this, dataStore);
		// Task results go to the adapter, and this dialog registers with the adapter as a
		// listener.
		dataStore.setListener(mediaAdapter);
		mediaAdapter.addListener(this);
		mediaGrid.setAdapter(mediaAdapter);
		mediaGrid.setOnItemClickListener(this);
	}

	private void startLock()
	{
		// Hands over the shared selectedItems list, which lock has already pruned.
		MediaLockDialog dialog = new MediaLockDialog(activity, selectedItems);

		dialog.show();
	}
	
	public Activity getActivity() {
		return activity;
	}

	public ArrayList<MediaInfo> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public void onBackPressed() {

		// FOLD mode is the folder list, so back closes the dialog. Inside a folder, back returns
		// to the list and hides the controls that only apply to a folder.
		if (dataStore.getMode() == ContentType.FOLD) {
			unregisterScanReceiver();
			dismiss();
		} else {
			dataStore.clearSelection();
			reloadList();
			upFolderButton.setVisibility(View.GONE);
			selectAllCheckBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Flags the whole current folder, and select or deselect then sets each child's flag to match.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {

		currentFolder.setFavorite(isChecked);

		if (isChecked) {
			select(currentFolder);
		} else {
			deselect(currentFolder);
		}

		mediaAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnUpFolder:
			onBackPressed();
			break;
		case R.id.checkSelectAll:
			// Flagging the folder itself makes countSelectedMedia count all of its children.
			boolean isChecked = selectAllCheckBox.isChecked();
			currentFolder.setFavorite(isChecked);

			if (isChecked) {
				select(currentFolder);
			} else {
				deselect(currentFolder);
			}

			mediaAdapter.notifyDataSetChanged();
			break;
		case R.id.btnLock:
			// lock may open a confirm or lock dialog owned by the activity, so dismissing this one
			// afterwards leaves those open.
			lock();
			unregisterScanReceiver();
			dismiss();
			break;
		case R.id.btnCancel:
			unregisterScanReceiver();
			dismiss();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		MediaInfo mediaItem = mediaAdapter.getItem(position);

		// The task switches to the tapped folder and the grid reloads. The up button then shows
		// the folder's name and child count.
		if (mediaItem.getType() == MediaInfo.MediaType.IMEGE_FOLD
				|| mediaItem.getType() == MediaInfo.MediaType.VIDEO_FOLD) {
			
			dataStore.selectMedia(mediaItem);
			reloadList();

			if (mediaItem instanceof FolderInfo) {
				currentFolder = (FolderInfo) mediaItem;
				String format = "Move Up : %s (%d)";
				upFolderButton.setText(String.format(format,
						currentFolder.getDisplayName(),
						currentFolder.getChildren().size()));
				upFolderButton.setVisibility(View.VISIBLE);
			}

		} else if (mediaItem.getType() == MediaInfo.MediaType.IMAGE_MEDIA
				|| mediaItem.getType() == MediaInfo.MediaType.VIDEO_MEDIA) {
			
			// A file toggles its own flag, and the view holder taken from the tag updates the
			// check icon at once, without redrawing the grid.
			mediaItem.toggleFavorite();
			SelectMediaGridAdapter.SelectMediaViewHolder holder = (SelectMediaGridAdapter.SelectMediaViewHolder) view.getTag();

			if (mediaItem.isFavorite()) {
				
				holder.getCheckIcon().setBackgroundResource(
						R.drawable.ic_check_on);
				select(mediaItem);
			} else {
				
				// Unticking one file means the folder is no longer fully selected, so its flag and
				// the select-all box are cleared. setChecked does not reach onClick, so the other
				// children keep their flags.
				currentFolder.setFavorite(false);
				selectAllCheckBox.setChecked(false);
				holder.getCheckIcon().setBackgroundResource(
						R.drawable.ic_check_off);

				deselect(mediaItem);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		MediaInfo mediaItem = mediaAdapter.getItem(position);

		mediaItem.toggleFavorite();
		SelectMediaGridAdapter.SelectMediaViewHolder holder = (SelectMediaGridAdapter.SelectMediaViewHolder) view.getTag();

		if (mediaItem.isFavorite()) {

			holder.getCheckIcon().setBackgroundResource(R.drawable.ic_check_on);
			select(mediaItem);
		} else {
			holder.getCheckIcon()
					.setBackgroundResource(R.drawable.ic_check_off);
			deselect(mediaItem);
		}

		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	public void unregisterScanReceiver() {
		
		// Exceptions, such as from a second unregister, are swallowed so every close path can call
		// this.
		try {
			activity.unregisterReceiver(mediaScanReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onTaskEvent(int msgWhat, TaskResult sender) {

		// 1: loading finished
		if (msgWhat == 1) {

			// In MEDIA mode the grid shows one folder, so the select-all box is matched to that
			// folder's flag and shown.
			if (dataStore.getMode() == ContentType.MEDIA) {
				selectAllCheckBox.setChecked(currentFolder.isFavorite());
				selectAllCheckBox.setVisibility(View.VISIBLE);
			}

			mediaGrid.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	public void lock() {
		
		int size = selectedItems.size();

		// For each folder that is not fully selected, drops the unticked children from the
		// folder's own child list. Iterating a clone avoids a ConcurrentModificationException
		// during removal, and the shared MediaInfo objects are changed in place.
		for(int folder = 0; folder < size; folder++)
		{
			MediaInfo folder_item = selectedItems.get(folder);
			if(folder_item.isFavorite() == true)
				continue;
			
			ArrayList<MediaInfo> sub_item_arr = (ArrayList<MediaInfo>) folder_item.getChildren().clone();

			for(MediaInfo sub_item : sub_item_arr)
			{	
				if(sub_item.isFavorite() == false)
					folder_item.getChildren().remove(sub_item);
			}
		}
		
		selectedCount = countSelectedMedia();
		
		// With nothing ticked, lock returns quietly and opens no dialog.
		if (selectedCount < 1) {
			return;
		}
		else
		{
			long available_ext_memory = StorageUtils.getAvailableExternalStorageSize();
			long total_image_size = calcTotalSize();
			
			// Stops with a toast when the padded image size from calcTotalSize is larger than the
			// free external storage.
			if(total_image_size > available_ext_memory)
			{
				Toast.makeText(activity, activity.getString(R.string.str_not_available_ext_memory), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// On API level 19 or higher, if LockChecker finds an already locked item in the selection,
		// the user must confirm before startLock runs. The negative button only closes the confirm
		// dialog.
		if (Build.VERSION.SDK_INT >= 19 && LockChecker.hasLockedItem(selectedItems) == true )
		{
			final ConfirmDialog dialog = new ConfirmDialog(activity);
			dialog.setMessageRes(R.string.str_dlg_message_kitkat_warnning);
			dialog.getMessageView().setTextColor(Color.rgb(189, 32, 49));
			
			dialog.setSubMessageRes(R.string.str_dlg_message_kitkat_warnning_lock);
			
			dialog.setPositiveRes(R.string.str_btn_lock, new ConfirmDialog.ButtonCallback() {
				@Override
				public void onAction() {
					
					startLock();
				}
			});
			
			dialog.setNegativeRes(R.string.str_btn_cancel, null);
			dialog.show();
		}
		else
			startLock();
	}
	
	/**
	 * Clears the grid first so stale items are not shown. The loading view stays until
	 * onTaskEvent reports 1.
	 */
	public void reloadList() {

		mediaAdapter.clear();
		mediaAdapter.notifyDataSetChanged();

		loadingLayout.setVisibility(View.VISIBLE);
		mediaAdapter.getMediaSource().loadFolder();
	}

	public void select(MediaInfo item) {

		switch (item.getType()) {
		case VIDEO_MEDIA:
		case IMAGE_MEDIA:
			
			// A file selection records the folder open in the task, not the file, and only once;
			// the file's own flag marks the file.
			if (selectedItems.contains(dataStore.getSelectedItem()) == false) {
				
				selectedItems.add(dataStore.getSelectedItem());
			}
			
			break;
		case VIDEO_FOLD:
		case IMEGE_FOLD:

			if (selectedItems.contains(item) == false) {
				
				selectedItems.add(item);
			}

			// Each child is flagged so the grid shows it ticked.
			for (MediaInfo child : item.getChildren()) {
				child.setFavorite(true);
			}

			break;
		
		default:
			break;
		}
		
		updateCountText();
	}

	/**
	 * Works like reloadList but asks the source for refreshFolder instead of loadFolder. The scan
	 * receiver also calls it.
	 */
	public void refreshList() {

		mediaAdapter.clear();
		mediaAdapter.notifyDataSetChanged();

		loadingLayout.setVisibility(View.VISIBLE);
		mediaAdapter.getMediaSource().refreshFolder();
	}

	public void showAndRefresh() {
		// show comes first so the loading view is visible while the refresh runs.
		show();
		refreshList();
	}

	public void deselect(MediaInfo item) {

		switch (item.getType()) {
		case VIDEO_MEDIA:
		case IMAGE_MEDIA:

			boolean hasFavorite = false;

			// The open folder stays in selectedItems while any of its children is still ticked.
			for (MediaInfo child : dataStore.getSelectedItem().getChildren()) {
				if (child.isFavorite()) {
					hasFavorite = true;
					break;
				}
			}

			if (!hasFavorite) {
				selectedItems.remove(dataStore.getSelectedItem());
			}

			break;
		case VIDEO_FOLD:
		case IMEGE_FOLD:

			selectedItems.remove(item);

			for (MediaInfo child : item.getChildren()) {
				child.setFavorite(false);
			}

			break;
			
		default:
			break;
		}
		
		updateCountText();
	}

	private BroadcastReceiver mediaScanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// When a scan finishes, the list refreshes so that newly scanned files appear.
			if (Intent.ACTION_MEDIA_SCANNER_FINISHED
					.equals(intent.getAction())) {
				
				if(progressDialog != null)
					progressDialog.dismiss();
				
				refreshList();
			}
		}
	};
}
