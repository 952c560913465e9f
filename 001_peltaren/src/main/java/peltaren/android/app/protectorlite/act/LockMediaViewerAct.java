/*
 * Shows the media files of one locked folder in a swipeable pager, with a guide panel of
 * thumbnails and menus kept in step with it. The current position is held in mIndex as a media
 * index and is translated to and from pager positions through mPageMapper. Swipes, guide-panel
 * picks, slide-show ticks and removals each update mIndex, mCurrentItem and the panel together.
 * mHandler is also handed to the delete and unlock helpers; it runs the slide-show timer and, on
 * completion messages, shows a result dialog and drops the current item from the folder. The
 * folder must be resolved from the intent before any view work, and finish returns the last index
 * to the caller.
 */
package peltaren.android.app.protectorlite.act;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.model.LockItem;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.LockMediaDeleter;
import peltaren.android.app.protectorlite.view.dialog.AdFreeDialog;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.app.protectorlite.view.dialog.MediaUnlockDialog;
import peltaren.android.app.protectorlite.view.lockmedia.MediaPagerAdapter;
import peltaren.android.app.protectorlite.view.lockmedia.position.IndexMapper;
import peltaren.android.app.protectorlite.view.panel.LockMediaGuidePanelView;
import peltaren.android.common.resource.NotFoundExternalStorageException;
import peltaren.android.common.widget.imageview.photoview.PhotoViewAttacher;
import peltaren.android.common.widget.imageview.photoview.PhotoViewPager;

/**
 * 잠금 이미지, 동영상 보기 액티비티(class)
 *
 */
public class LockMediaViewerAct extends BaseFragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, PhotoViewAttacher.OnTapListener,
		LockMediaGuidePanelView.GuideItemChangeListener {

	/**
	 * Created on message 2561 and nulled on 2562 or 2563; the null checks let a completion message
	 * arrive when no dialog is shown.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Current media index, not a pager position. At -1, setupViewPager does not position the pager
	 * and finish sets no result.
	 */
	private int mIndex = -1;
	/**
	 * Milliseconds between slides, read in onCreate as the preference value in seconds times 1000,
	 * e.g. 3 becomes 3000.
	 */
	private int mSlideShowInterval;
	/**
	 * The handler re-posts the next tick only while this is true, so clearing it stops further
	 * rescheduling.
	 */
	private boolean mSlideShowRun = false;

	private LockMediaFolder mLockFolder;
	private LockMediaFile mCurrentItem;
	private MediaPagerAdapter mPagerAdapter;
	private PhotoViewPager mViewPager;
	private LockMediaGuidePanelView mGuidePanel;
	private LockMediaDeleter mMediaRemover;

	/**
	 * Last pager position, passed to mapCollapse as context when a new page is selected; -1 until
	 * the pager is first positioned.
	 */
	private int mLastPagerPosition = -1;

	/**
	 * Message 2 advances the slide show and re-posts itself after mSlideShowInterval while
	 * mSlideShowRun holds. 2561 shows a progress dialog with msg.obj as its text. 2562 and 2563
	 * close that dialog and show a lock or unlock result with arg1 as total and arg2 as successes,
	 * so failures are the difference: 5 and 3 give 2. Both then remove the current item.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				showNextSlide();
				if(mSlideShowRun) {
					sendEmptyMessageDelayed(2, mSlideShowInterval);
				}
				break;
			case 2561:
				mProgressDialog = ProgressDialog.show(LockMediaViewerAct.this, null, (String) msg.obj);
				break;
			case 2562:
				if(mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				int totalCount = msg.arg1;
				int successCount = msg.arg2;
				DialogUtils.showLockMediaCompleteDialog(LockMediaViewerAct.this,
						totalCount, successCount, totalCount - successCount);

				removeCurrentItem();
				break;
			case 2563:
				if(mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}

				int totalFileCount = msg.arg1;
				int successFileCount = msg.arg2;
				DialogUtils.showUnlockMediaCompleteDialog(LockMediaViewerAct.this,
						totalFileCount, successFileCount, totalFileCount - successFileCount);

				removeCurrentItem();
				break;
			}
		}
	};

	/**
	 * Translates between media indices and pager positions. It is built in onCreate from the
	 * ads-disabled flag, so the two numberings can differ and must not be mixed.
	 */
	private IndexMapper mPageMapper;
	//가이드 패널에서 항목을 선택해 페이지를 옮긴 경우 다음 페이지 변경 콜백을 한 번 무시한다.
	private boolean mIgnorePageCallback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is in front, so a slide show is not cut off by
		// the display timeout.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must run first, because everything below depends on mLockFolder.
		readIntentExtras();

		if (mLockFolder == null) {//이미지 폴더가 없는 예외적인 경우 그대로 닫아 버린다.
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setMessageRes(R.string.str_dlg_not_show_media);
			dialog.setPositiveRes(R.string.str_btn_confirm,
					new ConfirmDialog.ButtonCallback() {
						@Override
						public void onAction() {
							onBackPressed();
						}
					});
			dialog.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							onBackPressed();
						}
					});
			dialog.show();
			// Returning here leaves no layout set, which is why onPrepareOptionsMenu and
			// onConfigurationChanged test mLockFolder for null.
			return;
		}

		AdSettings adSettings = AdSettings.getInstance();
		mPageMapper = new IndexMapper(adSettings.isAdsDisabled());

		setContentView(R.layout.act_lock_media_viewer);
		loadAds();
		// Needs both the layout and mPageMapper, so it comes after them.
		setupViewPager();

		//슬라이드 쇼 간 딜레이(대기) 시간을 환경설정 값으로부터 읽어온다 (단위: 밀리세컨드)
		mSlideShowInterval = AppPreferences.getSharedInstance(this)
				.getSlideDelay() * 1000;

		try {
			// When constructing the deleter throws NotFoundExternalStorageException, the viewer
			// shows a toast and leaves.
			mMediaRemover = new LockMediaDeleter(this, mHandler);

		} catch (NotFoundExternalStorageException e) {
			Toast.makeText(this, R.string.str_not_found_ext_storage,
					Toast.LENGTH_SHORT).show();

			onBackPressed();
		}
	}

	@Override
	public void finish() {
		// Result code 1 carries the last viewed index back to the caller, but only when an index
		// was ever set. It is set here, as finish hands the result over.
		if(mIndex > -1) {//현재 선택된 이미지 index를 결과값으로 반환한다.
			Intent intent = new Intent();
			intent.putExtra("smartlock.lock.media.index", mIndex);
			setResult(1, intent);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending slide-show tick so showNextSlide does not run after the activity is
		// destroyed.
		mHandler.removeMessages(2);

		super.onDestroy();
	}

	/**
	 * A missing or negative folder number leaves mLockFolder null, which onCreate treats as the
	 * close-only case.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if(intent != null) {
			//잠금 이미지 폴더 정보를 가져온다.
			if(intent.hasExtra("smartlock.lock.media.fold.no")) {
				int folderNo = intent.getIntExtra("smartlock.lock.media.fold.no", -1);

				if(folderNo > -1) {
					mLockFolder = AppLockManager.peekInstance().getLockedFolder(folderNo);
				}
			}

			//잠금 이미지 index 정보를 가져온다.
			if(intent.hasExtra("smartlock.lock.media.index")) {
				mIndex = intent.getIntExtra("smartlock.lock.media.index", -1);
			}
		}
	}

	/**
	 * Builds the adapter, guide panel and pager over the same media list; onConfigurationChanged
	 * calls it again after resetting the layout. Only when mIndex is set does it register for
	 * panel item changes and jump the pager, without animation, to the mapped position.
	 */
	private void setupViewPager() {
		//gallery adapter 생성
		mPagerAdapter = new MediaPagerAdapter(this,
				getSupportFragmentManager(), mLockFolder.getMediaFiles());

		//guide panel 초기화 부분
		mGuidePanel = (LockMediaGuidePanelView)findViewById(R.id.plGuide);
		mGuidePanel.setOnClickListener(this);

		//gallery(view pager) 초기화 부분
		mViewPager = (PhotoViewPager)findViewById(R.id.viewpager);
		mViewPager.setPageMargin(
				getResources().getDimensionPixelSize(R.dimen.spacing_ivact_gallery_fragment));
		// Keeps three pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);

		//AppPreferences 설정 값을 반영하기 위한 부분 추가
		if(AppPreferences.getSharedInstance(this).isMediaLockGuideHidden()) {
			if (mGuidePanel.getVisibility() == View.VISIBLE)
				mGuidePanel.setVisibility(View.GONE);
		}

		//가이드 패널도 동일한 데이터와 현재 선택된 데이터를 넘겨준다.
		if (mLockFolder != null) {
			mGuidePanel.setMediaList(mLockFolder.getMediaFiles());

			if (mIndex > -1) {
				mCurrentItem = mLockFolder.getMediaFile(mIndex);
				mGuidePanel.setMediaIndex(mIndex);
				mGuidePanel.setOnChangeGalleryItemListener(this);

				// Storing the mapped position gives the first onPageSelected a base for
				// mapCollapse.
				mLastPagerPosition = mPageMapper.mapExpandCeil(mIndex);

				mViewPager.setCurrentItem(mLastPagerPosition, false);
			}
		}
	}

	/**
	 * Hands the file to an external player through ACTION_VIEW. Any exception while building or
	 * starting the intent ends in an alert instead of a crash.
	 */
	private void playVideo(LockMediaFile mediaFile) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			if (Build.VERSION.SDK_INT >= 24) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uriFile = FileProvider.getUriForFile(this,
						this.getPackageName() + ".fileprovider",
						new File(mediaFile.getPath()));
				intent.setDataAndType(uriFile, "video/*");

			} else {
				Uri uri = Uri.parse("file://" + mediaFile.getPath());
				intent.setDataAndType(uri, "video/*");
			}

			startActivity(intent);

		} catch (Exception e) {//모바일 기기에 해당 미디어 동영상을 재생할 수 있는 어플리케이션이 없으면 예외 발생
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.str_dlg_not_found_movie_play_app);
			builder.setPositiveButton(R.string.str_btn_confirm, null);
			builder.show();
		}
	}

	/**
	 * Example: with four files and mIndex 3, the list shrinks to three, so mIndex becomes 2; with
	 * mIndex 1 it stays 1. When the list becomes empty, the folder is removed from AppLockManager
	 * and the viewer leaves.
	 */
	private void removeCurrentItem() {
		// After removal, mIndex points at the item that moved into the same slot, or at the new
		// last item when the last one was removed.
		mLockFolder.getMediaFiles().remove(mIndex);
		if (mLockFolder.getMediaFiles().size() > 0) {
			mPagerAdapter.refresh();

			if (mIndex == mLockFolder.getMediaFiles().size()) mIndex--;
			mCurrentItem = mLockFolder.getMediaFile(mIndex);
			mGuidePanel.setMediaIndex(mIndex);

			mGuidePanel.refreshThumbnails();
			mGuidePanel.updateMediaName();

		} else {
			AppLockManager.peekInstance().removeLockedFolder(mLockFolder);
			onBackPressed();
		}
	}

	/**
	 * Adds a quarter turn to the stored rotation and wraps at 360, so 270 becomes 0. The in-memory
	 * item is changed before the database write, so a failed write is only logged and the
	 * refreshed view still shows the turn.
	 */
	private void rotateCurrentImage() {
		if (mCurrentItem == null) {
			return;
		}

		int rotation = mCurrentItem.getRotate() + 90;
		if (rotation >= 360) {
			rotation -= 360;
		}
		mCurrentItem.setRotate(rotation);

		DatabaseManager manager = new DatabaseManager(this);
		try {
			manager.open(true);
			MediaFileDao dao = new MediaFileDao(manager.getDatabase());
			dao.updateRotation(mCurrentItem.getId(), mCurrentItem.getRotate());

		} catch (Exception e) {
			Log.e("smartlock", "lock image rotate error.", e);

		} finally {
			// Closed in finally whether or not the update succeeded.
			manager.close();
		}

		mPagerAdapter.refresh();
	}

	private void shareCurrentImage() {
		LockMediaFile mediaFile = (LockMediaFile) mLockFolder.getMediaFiles().get(mIndex);

		try {
			SmartLockStorage storage = new SmartLockStorage();
			File shareFile = storage.copyToShare(mediaFile);

			if(shareFile != null && shareFile.exists()) {
				//intent를 이용해서 공유 인텐트를 날려주도록 한다..
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// file:// uris may not leave the app from Android 7; the share dir is in file_paths.xml
				Uri uriImage = Build.VERSION.SDK_INT >= 24
						? FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", shareFile)
						: Uri.parse("file://" + shareFile.getAbsolutePath());
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				shareIntent.setType("image/*");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
				startActivity(Intent.createChooser(shareIntent, "Share"));
			}

		} catch (Exception e) {
			Toast.makeText(LockMediaViewerAct.this,
					R.string.str_toast_occurred_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int positonLoc, float positionRatio,
			int offsetRawNearBy) {}

	/**
	 * Skips exactly one callback after a guide-panel jump, and in that case mLastPagerPosition is
	 * left unchanged. Otherwise mapCollapse turns the pager position, with the previous position
	 * as context, into a media index; the item and panel are updated only if that index changed.
	 * Panel menus are hidden on positions the mapper marks as skip positions.
	 */
	@Override
	public void onPageSelected(int pagerPosition) {
		if (mIgnorePageCallback) {
			mIgnorePageCallback = false;
			return;
		}

		int pos = mPageMapper.mapCollapse(pagerPosition, mLastPagerPosition);
		mLastPagerPosition = pagerPosition;

		//가이드 패널 상태 변경이 필요한 경우를 위해서 변경임을 알려 준다.
		if(mIndex != pos) {
			mIndex = pos;
			mCurrentItem = mLockFolder.getMediaFile(mIndex);
			mGuidePanel.setMediaIndex(mIndex);
		}

		if(mPageMapper.isSkipPosition(pagerPosition)) {
			mGuidePanel.setVisibilityForMenus(View.INVISIBLE);

		} else {
			mGuidePanel.setVisibilityForMenus(View.VISIBLE);
		}
	}

	@Override
	public void onPageChangeFinished() {}

	@Override
	public void onClick(View v) {
		// The file at mIndex is read before the switch, and the one-item list is what the unlock
		// dialog acts on.
		LockMediaFile mediaFile = (LockMediaFile) mLockFolder.getMediaFiles().get(mIndex);
		List<LockItem> list = new ArrayList<>();
		list.add(mediaFile);

		switch (v.getId()) {
		case R.id.btnPlay:
			playVideo(mediaFile);
			break;

		case R.id.btnRotation:
			rotateCurrentImage();
			break;

		case R.id.btnSlideShow:
			toggleSlideShow();
			break;

		case R.id.btnUnlock:
			new MediaUnlockDialog(this,
					mHandler, list).show();
			break;

		case R.id.btnMore:
			showItemMenu();
			break;

		default:
			break;
		}
	}

	/**
	 * A tap on the photo first stops a running slide show, then flips the guide panel.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		//만약 동작 중이면 일단 슬라이드 쇼는 멈춘다.
		if(mSlideShowRun) {
			toggleSlideShow();
		}

		toggleGuideVisibility();
	}

	/**
	 * Back only stops a running slide show. Otherwise a ready interstitial takes the press, and
	 * the activity finishes only when none is shown.
	 */
	@Override
	public void onBackPressed() {
		//전면 광고 구현
		if(mSlideShowRun) {
			toggleSlideShow();
			return;
		}

		if(showInterstitialIfReady()) {
			//do nothing.
			return;
		}

		finish();
	}

	/**
	 * Moves one media index forward and wraps to 0 after the last, e.g. with five files 4 goes to
	 * 0. The pager then scrolls with animation to the mapped position.
	 */
	private void showNextSlide() {
		if (mIndex != mLockFolder.getMediaFileCount() - 1) {
			mIndex++;
		} else {
			mIndex = 0;
		}

		int pagerIndex = mPageMapper.mapExpandCeil(mIndex);

		mViewPager.setCurrentItem(pagerIndex, true);
		mCurrentItem = mLockFolder.getMediaFile(mIndex);
		mGuidePanel.setMediaIndex(mIndex);
	}

	/**
	 * Starting posts the first tick after one full interval, hides the panel and shows a toast.
	 * Stopping clears the flag and removes any pending tick.
	 */
	private void toggleSlideShow() {
		if (!mSlideShowRun) {
			mSlideShowRun = true;
			mHandler.sendEmptyMessageDelayed(2, mSlideShowInterval);

			//슬라이드 쇼가 시작되면 guide 패널을 숨긴다.
			mGuidePanel.setVisibility(View.GONE);

			Toast.makeText(this, R.string.str_toast_lock_image_slide_show_start,
					Toast.LENGTH_SHORT).show();

		} else {
			mSlideShowRun = false;
			mHandler.removeMessages(2);

			Toast.makeText(this, R.string.str_toast_lock_image_slide_show_stop,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The rows depend on the file type: type 1 gets seven rows, including rotate, share and ad
	 * removal, and other types get five rows starting with play. Each switch's which values are
	 * positions in its own string array, so adding or reordering a row means renumbering the
	 * cases.
	 */
	private void showItemMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LockMediaFile mediaFile = (LockMediaFile) mLockFolder.getMediaFiles().get(mIndex);
		final List<LockItem> items = new ArrayList<>();
		items.add(mediaFile);

		if(mediaFile.getType() == 1) {
			builder.setItems(new String[] {
					getString(R.string.str_option_menu_show),
					getString(R.string.str_option_menu_rotation),
					getString(R.string.str_option_menu_share),

					getString(R.string.str_btn_unlock),
					getString(R.string.str_btn_delete),
					getString(R.string.str_btn_hide_guide),
					getString(R.string.str_btn_remove_ads)},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0: //show slide
									toggleSlideShow();
									break;

								case 1: //rotation
									rotateCurrentImage();
									break;

								case 2: //share
									shareCurrentImage();
									break;

								case 3: //unlock
									new MediaUnlockDialog(LockMediaViewerAct.this, mHandler, items).show();
									break;

								case 4: //delete
									mMediaRemover.confirmDelete(items);
									break;

								case 5:
									showGuideDialog();
									break;

								case 6: //remove ad.
									new AdFreeDialog(LockMediaViewerAct.this).show();
									break;

								default:
									break;
							}
						}
					});
		} else {
			builder.setItems(new String[] {
					getString(R.string.str_option_menu_lock_video_play),
					getString(R.string.str_option_menu_show),

					getString(R.string.str_btn_unlock),
					getString(R.string.str_btn_delete),
					getString(R.string.str_btn_hide_guide)},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0: //play video
									playVideo(mediaFile);
									break;

								case 1: //show slide
									toggleSlideShow();
									break;

								case 2: //unlock
									new MediaUnlockDialog(LockMediaViewerAct.this, mHandler, items).show();
									break;

								case 3: //delete
									mMediaRemover.confirmDelete(items);
									break;

								case 4:
									showGuideDialog();
									break;
								default:
									break;
							}
						}
					});
		}

		builder.show();
	}

	/**
	 * Used by showGuideDialog, so choosing that menu row also ends a running slide show.
	 */
	private void stopSlideShowAndToggleGuide() {
		if(mSlideShowRun) {
			toggleSlideShow();
		}

		toggleGuideVisibility();
	}

	public void toggleGuideVisibility() {
		//패널이 현재 표시되고 있으면 먼저 없애고
		//표시되고 있지 않으면 다시 나타나도록 동작
		if(mGuidePanel.getVisibility() == View.VISIBLE) {
			mGuidePanel.setVisibility(View.GONE);

		} else {
			mGuidePanel.setVisibility(View.VISIBLE);
		}
	}

	//가이드 숨김 안내 팝업창 구성
	private void showGuideDialog() {
		stopSlideShowAndToggleGuide();

		// The explanation dialog appears only while this preference reads true; its don't-show
		// button sets it to false, so later calls only flip the panel.
		if(AppPreferences.getSharedInstance(this).isMediaHideGuideDialogShown()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(R.string.str_dlg_lock_media_guide_show_message);

			//다시 보지 않기 버튼
			builder.setNeutralButton(R.string.str_btn_dont_show,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppPreferences.getSharedInstance(LockMediaViewerAct.this)
						.setMediaHideGuideDialogShown(false);
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.str_btn_confirm,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}

	/**
	 * Leaving the app stops the slide show, and toggleSlideShow removes the pending tick.
	 */
	@Override
	protected void onUserLeaveHint() {
		if(mSlideShowRun) {
			toggleSlideShow();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lock_media_view_option_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Without a folder only the close dialog is shown, so there is no menu.
		if (mLockFolder == null) return false;

		// Items are looked up by positions 0, 1 and 3, so this relies on the order in
		// lock_media_view_option_menu. Type 1 files get play disabled and unlock enabled, other
		// types the reverse, and the show item's icon and title follow mSlideShowRun.
		MenuItem playVideoItem = menu.getItem(0);
		MenuItem showItem = menu.getItem(1);
		MenuItem unlockItem = menu.getItem(3);

		LockMediaFile mediaFile = (LockMediaFile) mLockFolder.getMediaFiles().get(mIndex);
		if(mediaFile.getType() == 1) {
			playVideoItem.setEnabled(false);
			unlockItem.setEnabled(true);

		} else {
			playVideoItem.setEnabled(true);
			unlockItem.setEnabled(false);
		}

		if(mSlideShowRun) {
			showItem.setIcon(R.drawable.btn_option_menu_show_stop);
			showItem.setTitle(R.string.str_option_menu_show_stop);

		} else {
			showItem.setIcon(R.drawable.btn_option_menu_show);
			showItem.setTitle(R.string.str_option_menu_show);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every action works on the file at mIndex, and super's result is returned whatever the
		// switch did.
		LockMediaFile mediaFile = (LockMediaFile) mLockFolder.getMediaFiles().get(mIndex);
		final List<LockItem> items = new ArrayList<>();
		items.add(mediaFile);

		switch (item.getItemId()) {
		case R.id.option_menu_lock_video_play:
			playVideo(mediaFile);
			break;

		case R.id.option_menu_lock_media_show:
			toggleSlideShow();
			break;

		case R.id.option_menu_lock_media_rotation:
			rotateCurrentImage();
			break;

		case R.id.option_menu_lock_media_share:
			shareCurrentImage();
			break;

		case R.id.option_menu_unlock_media:
			new MediaUnlockDialog(this, mHandler, items).show();
			break;

		case R.id.option_menu_lock_media_delete:
			mMediaRemover.confirmDelete(items);
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeAds();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseAds();
	}

	/**
	 * A portrait or landscape change re-inflates the layout and repositions the pager from mIndex.
	 * Clearing mSlideShowRun stops the handler from scheduling further ticks, and refresh redraws
	 * the pages.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Without a folder only the close dialog is shown, and there is no layout to rebuild.
		if(mLockFolder != null && (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				|| newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			mSlideShowRun = false;
			setContentView(R.layout.act_lock_media_viewer);
			loadAds();
			setupViewPager();
			mPagerAdapter.refresh();
		}
	}

	@Override
	public void onItemChanged(int mediaIndex) {
		if(mIndex != mediaIndex) {
			mIgnorePageCallback = true;
			mIndex = mediaIndex;

			int pagerPosition = mPageMapper.mapExpandCeil(mediaIndex);

			mViewPager.setCurrentItem(pagerPosition, true);

			mCurrentItem = mLockFolder.getMediaFile(mIndex);
			mGuidePanel.setMediaIndex(mIndex);

			//가이드 패널의 메뉴 부분을 항상 보여 주 도록 한다.
			mGuidePanel.setVisibilityForMenus(View.VISIBLE);
		}
	}

	/**
	 * Both accessors return null when onCreate returned early for a missing folder.
	 */
	public MediaPagerAdapter getPagerAdapter() {
		return mPagerAdapter;
	}

	public IndexMapper getPageMapper() {
		return mPageMapper;
	}
}
