/*
 * Shows the locked media files of one folder one at a time, with a thumbnail strip, swipe and
 * button navigation, a timed slide show, rotation, sharing, unlocking, deleting and video
 * playback. onCreate reads a folder number and a start index from the launching intent, then posts
 * a load message to the single Handler at the bottom. That Handler also drives the slide-show
 * timer and handles the progress and completion messages for delete and unlock. The shared cursor
 * mMediaFileIndex points into the folder's file list and is changed by swipes, buttons, the
 * gallery, the slide show and removals; each change is followed by loadLockImage, which rebuilds
 * the visible state from the file at that index. Every setContentView must be followed by
 * findResources, because rotation and stopping the internal player both inflate the layout again
 * and drop the old view references.
 */
package peltaren.android.app.protectorlite.act;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.core.content.FileProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.data.LockMediaFileHandler;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.MediaFileDAO;
import peltaren.android.app.protectorlite.db.dao.impl.DefaultMediaFileDAOImpl;
import peltaren.android.app.protectorlite.db.vo.MediaFileVO;
import peltaren.android.app.protectorlite.db.vo.MediaFoldVO;
import peltaren.android.app.protectorlite.db.vo.MediaVO;
import peltaren.android.app.protectorlite.resource.PreferencesManager;
import peltaren.android.app.protectorlite.service.DeleteMediaService;
import peltaren.android.app.protectorlite.view.CommonDialogHelper;
import peltaren.android.app.protectorlite.view.dialog.SelectVideoTypeDialog;
import peltaren.android.app.protectorlite.view.gallery.LockMediaThumbGalleryAdapter;
import peltaren.android.app.protectorlite.view.movie.MoviePlayerViewer;
import peltaren.android.common.contents.media.MediaContents;
import peltaren.android.common.resource.NotFoundExternalStorageException;
import app.util.BitmapUtils;
import peltaren.android.common.widget.event.HorizontalTouchMoveDetector;
import peltaren.android.common.widget.event.OnTapListener;
import peltaren.android.common.widget.imageview.TouchImageView;

/**
 * 잠금 미디어 이미지 보기용 Activity
 * 
 */
public class LockImageViewAct extends BaseAct implements OnTapListener, View.OnClickListener {

    /** 잠금 이미지 로드 이벤트 */
    protected final int MSG_LOCK_IMAGE_LOAD = 1;

    /** 슬라이드 쇼 시작 이벤트 */
    protected final int MSG_LOCK_IMAGE_SHOW = 2;

    // 이미지 최대 허용 크기를 벗어난 경우 (XL: 6.75M / L: 3M)
    protected final int XL_IMAGE_SIZE = (2250 * 3000);
    /**
     * Both limits are pixel counts compared with outWidth * outHeight in loadLockImage: XL is
     * 6,750,000 and L is 3,000,000. Above XL the image is decoded at 1/4 of each side, and above L
     * at 1/2.
     */
    protected final int L_IMAGE_SIZE = (1000 * 3000);

    /** 미디어 폴드 정보 */
    private MediaFoldVO mMediaFoldVo = null;
    /** 미디어 파일 정보 인덱스 */
    private int mMediaFileIndex = -1;

    /** 잠금 이미지 보기용 View */
    private TouchImageView viewLockImage = null;

    /** 상태 정보 레이아웃 */
    private LinearLayout layoutControl = null;

    /** 광고(AD) 정보 */
    private LinearLayout layoutAd = null;

    /** 비디오 파일 정보 레이아웃 */
    private FrameLayout viewVideoInfo = null;

    /** 갤러리 레이아웃 */
    private FrameLayout layoutGallery = null;
    /** 비디오 재생 아이콘 */
    private ImageView viewVideoIcon = null;

    /** 이전 */
    private ImageView btnPrev = null;
    /** 다음 */
    private ImageView btnNext = null;
    /** 슬라이드 쇼 실행 버튼 */
    private Button btnSlideShow = null;

    /** 비디오 플레이 버튼 */
    private Button btnPlay = null;
    /** 잠금 이미지 회진 버튼 */
    private Button btnRotation = null;
    /** 잠금 미디어 복구 버튼 */
    private Button btnUnlock = null;
    /** 옵션 및 기타 메뉴 버튼 */
    private ImageButton btnMore = null;
    /** 잠금 미디어 파일명 */
    private TextView textMediaName = null;
    /** 썸네일 갤러리 */
    private Gallery galleryThumb = null;
    /** 갤러리 어댑터 */
    private LockMediaThumbGalleryAdapter adapter = null;
    /** 비디오 플레이어 Viewer */
    private MoviePlayerViewer viewVideoPlayer = null;

    /** Progress */
    private ProgressDialog progressDlg = null;

    /** 슬라이드 쇼 실행여부 */
    private boolean isShowing = false;
    /** 내부 비디오 플레이어 실행여부 */
    private boolean isVideoPlay = false;

    /** 설정 변경(화면 전환) 여부 */
    private boolean isConfigurationChanged = false;

    /** 슬라이드 쇼 Delay */
    private int showDelay = 3000;

    /**
     * Created and acquired when a slide show starts, to keep the screen bright between ticks. It
     * is released when the show stops or in onStop.
     */
    private PowerManager.WakeLock wakeLock = null;

    /** 잠금 미디어 삭제용 서비스 */
    private DeleteMediaService deleteMediaService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. setContentView must come before findResources, which looks up views
        // in that layout. getBundleData must also come before findResources, because findResources
        // builds the gallery adapter only when mMediaFoldVo is already set.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lock_media_view_act);
        viewAd();

        // Fills mMediaFoldVo and mMediaFileIndex from the intent extras. The index is not checked
        // against the list size here.
        getBundleData();

        // 현재 설정된 슬라이드 쇼 Delay 적용
        showDelay = (PreferencesManager.getManager(this).getSlideShowDelay() * 1000);

        // Resource 가져오기
        findResources();

        if (this.mMediaFoldVo != null) {
            // Posting the load instead of calling it runs the first loadLockImage after onCreate
            // has returned.
            handler.sendEmptyMessage(MSG_LOCK_IMAGE_LOAD);
        } else {
            Toast.makeText(this, R.string.str_toast_load_image_fail, Toast.LENGTH_SHORT).show();
            // Without a folder the activity leaves at once. If an index extra was given,
            // onBackPressed still returns it as a result.
            this.onBackPressed();
        }

        try {
            // The service receives this activity's handler. handleMessage has cases for a progress
            // dialog and for delete completion. If construction throws, deleteMediaService stays
            // null and the activity backs out.
            deleteMediaService = new DeleteMediaService(this, handler);
        } catch (NotFoundExternalStorageException e) {
            // 외장 저장소를 찾을 수 없는 경우
            Toast.makeText(this, R.string.str_not_found_ext_storage, Toast.LENGTH_SHORT).show();
            this.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 화면 전환시 레이아웃 다시 구성
        if (!isVideoPlay) {
            // The layout is rebuilt only while the internal player is not active. During playback
            // the orientation is locked to landscape and the player view is kept as it is.
            // Inflating again drops every old view reference, so findResources must follow, and
            // the flag set below stops the reload from auto-playing the same video again.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                    || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.lock_media_view_act);
                viewAd();

                // Resource 가져오기
                findResources();

                // 설정 변경(화면 전환) flag 설정
                isConfigurationChanged = true;

                // Reloads the current item into the freshly inflated views.
                handler.sendEmptyMessage(MSG_LOCK_IMAGE_LOAD);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the lifecycle on to the internal player only while it is showing a video.
        if (isVideoPlay) {
            viewVideoPlayer.getVideoControl().onResume();
        }
    }

    public void onPause() {
        super.onPause();
        // viewVideoPlayer is checked here because pause can come before findResources has run.
        if (isVideoPlay && viewVideoPlayer != null) {
            viewVideoPlayer.getVideoControl().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The wake lock held for a slide show is dropped when the activity is no longer visible.
        // isShowing itself is left unchanged.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending slide-show tick so that show() does not run after the activity is
        // gone.
        handler.removeMessages(MSG_LOCK_IMAGE_SHOW);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // While the internal player is active, Back only stops the video and returns to the image
        // view; it does not leave the activity.
        if (isVideoPlay) {
            stopVideo();
        } else {
            // 메인으로 넘어갈 때 현재 조회한 파일 위치를 리턴
            if (mMediaFileIndex > -1) {
                Intent resultIntent = new Intent();
                // Result code 1 carries the current index under the same key the intent used to
                // pass it in, so the caller can reposition its list. An index of -1 sends no
                // result.
                resultIntent.putExtra("smartlock.lock.media.index", mMediaFileIndex);
                setResult(1, resultIntent);
            }

            super.onBackPressed();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving by Home posts message 2609. Its handler case checks which task is now in front
        // and may call the authentication screen.
        handler.sendEmptyMessage(2609);
    }

    // ////////////////////////////// Option Menu ////////////////////////////////

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_media_view_option_menu, menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {

        // The items are taken by position (0, 1 and 3), so this depends on the order in the menu
        // resource; position 2 is not changed here. Type 1 is the type that loadLockImage decodes
        // as a bitmap. For it, play is disabled and share enabled; for every other type it is the
        // other way round.
        MenuItem menuPlay = menu.getItem(0);
        MenuItem menuShow = menu.getItem(1);
        MenuItem menuShare = menu.getItem(3);

        // 비디오 재생
        MediaFileVO fileVo = (MediaFileVO) mMediaFoldVo.getMediaFileList().get(mMediaFileIndex);
        if (fileVo.getType() == 1) {
            menuPlay.setEnabled(false);
            menuShare.setEnabled(true);
        } else {
            menuPlay.setEnabled(true);
            menuShare.setEnabled(false);
        }

        // Slide Show
        if (isShowing) {
            // The slide-show item switches between start and stop wording depending on isShowing.
            menuShow.setIcon(R.drawable.btn_option_menu_show_stop);
            menuShow.setTitle(R.string.str_option_menu_show_stop);
        } else {
            menuShow.setIcon(R.drawable.btn_option_menu_show);
            menuShow.setTitle(R.string.str_option_menu_show);
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlock and delete take a list, so the current file is wrapped in a one-element list
        // before dispatch.
        MediaFileVO fileVo = (MediaFileVO) this.mMediaFoldVo.getMediaFileList().get(mMediaFileIndex);
        List<MediaVO> list = new ArrayList<MediaVO>();
        list.add(fileVo);

        switch (item.getItemId()) {
            // 비디오 재생
            case R.id.option_menu_lock_video_play:
                playVideo(fileVo);
                break;
            // 슬라이드 쇼
            case R.id.option_menu_lock_media_show:
                actionSlidShow();
                break;
            // 회전
            case R.id.option_menu_lock_media_rotation:
                rotateImage();
                break;
            // 공유
            case R.id.option_menu_lock_media_share:
                shareLockImage();
                break;
            // 복구
            case R.id.option_menu_unlock_media:
                // 잠금 미디어 복구 확인 및 실행 Dialog
                CommonDialogHelper.showUnlockLockMediaDialog(this, handler, list);
                break;
            // 영구 삭제
            case R.id.option_menu_lock_media_delete:
                // 잠금 미디어 삭제 확인 Dialog
                deleteMediaService.showDeleteLockMediaDialog(list);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // ////////////////////////////// Private Methods ///////////////////////////////

    /**
     * 삭제 및 복구 처리 완료 이후 처리
     */
    private void processComplate() {
        // 현재 파일 리스트에서 삭제
        mMediaFoldVo.getMediaFileList().remove(mMediaFileIndex);
        // 폴더 정보 Refresh
        AppDataManager.getManager(getApplicationContext()).refreshLockMediaList();

        // 더 이상 남은 파일이 없는 경우 뒤로 이동
        if (mMediaFoldVo.getMediaFileList().size() > 0) {
            // After the removal the index moves back one unless it is already 0. Example with
            // [a,b,c]: removing index 2 leaves index 1 (b); removing index 1 shows a at index 0;
            // removing index 0 keeps 0 and shows b, which has moved into that slot.
            if (mMediaFileIndex > 0) {
                mMediaFileIndex--;
            }
            loadLockImage();
        } else {
            // With nothing left, the activity leaves and returns the last index as its result.
            this.onBackPressed();
        }
    }

    /**
     * 넘겨받은 Data 처리
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // 잠금 미디어 폴드 데이터 처리
            if (intent.hasExtra("smartlock.lock.media.fold.no")) {
                // A missing or negative folder number leaves mMediaFoldVo null, which onCreate
                // treats as a load failure.
                int foldNo = intent.getIntExtra("smartlock.lock.media.fold.no", -1);
                if (foldNo > -1) {
                    this.mMediaFoldVo = AppDataManager.getManager(this).getLockMediaFold(foldNo);
                }
            }

            // 미디어 위치 정보 Default 값
            if (intent.hasExtra("smartlock.lock.media.index")) {
                // Without this extra the index stays -1. Any later get(mMediaFileIndex) then
                // fails, and in loadLockImage the outer catch only logs the failure.
                mMediaFileIndex = intent.getIntExtra("smartlock.lock.media.index", -1);
            }
        }
    }

    /**
     * 미디어 정보 사용여부 설정
     */
    public void toggleMediaInfo() {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes VISIBLE.
        if (layoutControl.getVisibility() == View.VISIBLE) {
            layoutControl.setVisibility(View.GONE);
        } else {
            layoutControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 이미지 로더 Methods
     */
    private void loadLockImage() {
        // The outer catch covers every failure, including an index outside the list. It only logs,
        // so views set before the failure keep their new state.
        try {
            MediaFileVO fileVo = (MediaFileVO) this.mMediaFoldVo.getMediaFileList().get(mMediaFileIndex);

            // 미디어 파일명 표시
            textMediaName.setText(fileVo.getDisplayName());
            // 미디어 파일 위치
            this.galleryThumb.setSelection(mMediaFileIndex);
            this.adapter.notifyDataSetChanged();

            // 이미지 미디어 파일인 경우 처리
            if (fileVo.getType() == 1) {
                // All three views are hidden while decoding. The image view is shown again after
                // the try block whether or not decoding worked; on failure it keeps the bitmap it
                // already had.
                viewLockImage.setVisibility(View.GONE);
                viewVideoInfo.setVisibility(View.GONE);
                viewVideoIcon.setVisibility(View.GONE);

                // 잠금 이미지 로드
                // 이미지의 크기가 너무 크면 조정해서 로딩
                FileInputStream imageStream = null;
                try {
                    int bitmapSize;
                    // Both decoding passes start 1024 bytes into the stored file, so the bounds
                    // read in the first pass describe the same data the second pass decodes.
                    imageStream = new FileInputStream(fileVo.getPath());
                    imageStream.skip(1024L);
                    // 이미지 크기 조정을 위한 설정
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // With inJustDecodeBounds the first pass only fills outWidth and outHeight and
                    // allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(imageStream, null, options);
                    // Example: 4000 x 3000 = 12,000,000 is above XL, so inSampleSize 4 gives about
                    // 1000 x 750. 2000 x 2000 = 4,000,000 is above L, so inSampleSize 2 gives 1000
                    // x 1000. 1500 x 2000 = 3,000,000 is not above L and is decoded at full size.
                    bitmapSize = options.outWidth * options.outHeight;

                    // 이미지 크기에 따른 압축 정도 설정
                    if (bitmapSize > XL_IMAGE_SIZE) {
                        options.inSampleSize = 4;
                    } else if (bitmapSize > L_IMAGE_SIZE) {
                        options.inSampleSize = 2;
                    }

                    options.inJustDecodeBounds = false;
                    // The first pass has consumed the stream, so a new one is opened and skipped
                    // again for the real decode.
                    imageStream.close();

                    // 이미지 로드
                    Bitmap bitmap;
                    imageStream = new FileInputStream(fileVo.getPath());
                    imageStream.skip(1024L);
                    bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    // Applies the rotation that rotateImage stores, which is always 0, 90, 180 or
                    // 270 degrees after each step of 90. The file itself is never rewritten.
                    if (fileVo.getRotation().intValue() != 0) {
                        bitmap = BitmapUtils.rotateBitmap(bitmap, fileVo.getRotation());
                    }

                    viewLockImage.setImageBitmap(bitmap);

                } catch (Exception e) {
                    Log.e("smartlock", "bitmap load error", e);
                } catch (OutOfMemoryError e) {
                    Log.e("smartlock", "bitmap load error", e);
                } finally {
                    // Closes whichever stream imageStream refers to last. If the bounds pass
                    // throws, that is still the first stream, which is otherwise closed only on
                    // the normal path.
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (Exception e) {}
                    }
                }

                // Image mode shows the rotate button and hides the play button.
                viewLockImage.setVisibility(View.VISIBLE);
                btnSlideShow.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
                btnRotation.setVisibility(View.VISIBLE);
                btnUnlock.setVisibility(View.VISIBLE);
            } else {
                // Video mode shows the thumbnail in the image view, with the play icon and the
                // info overlay on top.
                viewVideoInfo.setVisibility(View.VISIBLE);
                viewVideoIcon.setVisibility(View.VISIBLE);
                viewLockImage.setVisibility(View.VISIBLE);

                // 비디오 썸네일 이미지 로드
                if (fileVo.getThumPath() != null) {
                    // If decodeFile fails it returns null, and setImageBitmap(null) leaves the
                    // view empty.
                    Bitmap thumnailBitmap = BitmapFactory.decodeFile(fileVo.getThumPath());
                    viewLockImage.setImageBitmap(thumnailBitmap);
                } else {
                    viewLockImage.setImageResource(R.drawable.ic_no_thumbnail);
                }

                // 비디오 자동 플레이 처리
                // 슬라이드 쇼가 아니며, 비디오 자동 플레이를 설정한 경우에만..
                if (!isShowing && PreferencesManager.getManager(this).isVideoAutoPlay()) {
                    // After an orientation change the image is reloaded for the new layout. This
                    // flag skips auto-play once, so the same video does not start again. Only the
                    // reload that follows a rotation or a stopped video clears it.
                    if (isConfigurationChanged) {
                        // 화면 전환 이후에는 자동 재생 초기화
                        isConfigurationChanged = false;
                    } else {
                        // playVideo may first ask which player to use before anything starts.
                        playVideo(fileVo);
                    }
                }
                // Video mode offers play instead of rotate. Slide show and unlock stay available
                // for both types.
                btnSlideShow.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.VISIBLE);
                btnRotation.setVisibility(View.GONE);
                btnUnlock.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("smartlock", "load lock media error.", e);
        }
    }

    /**
     * 비디오 플레이 확인 Dialog
     * 
     * @param fileVo
     */
    private void showVideoPlayDialog(final MediaFileVO fileVo) {
        // Offers three choices: play once, play and store the always-play preference, or cancel.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.ste_dlg_lock_video_play_message);

        dialog.setNeutralButton(getString(R.string.str_btn_video_play), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                playVideo(fileVo);
            }
        });
        // The preference is stored before playback starts, so it is saved even if playback later
        // fails.
        dialog.setPositiveButton(getString(R.string.str_btn_video_always_play), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 항상 플레이(다시 알리지 않음) 설정
                PreferencesManager.getManager(LockImageViewAct.this).setLockVideoAlwaysPlay(true);
                playVideo(fileVo);
            }
        });
        dialog.setNegativeButton(getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 이미지 ScrollLister Methods
     */
    private HorizontalTouchMoveDetector moveDetector = new HorizontalTouchMoveDetector(30, 120) {
        // A leftward swipe moves to the next item and a rightward swipe to the previous one,
        // through the same zoom-guarded methods the buttons use.
        public void touchMoveLeft(PointF downPoint, PointF upPoint) {
            moveNextLockImage();
        }

        public void touchMoveRight(PointF downPoint, PointF upPoint) {
            movePreviousLockImage();
        }
    };

    private void show() {
        // Slide-show step. Unlike moveNextLockImage it wraps around, with no zoom check and no
        // toast. Example with 3 files: 0 → 1 → 2 → 0.
        if (mMediaFileIndex != (this.mMediaFoldVo.countMediaFile() - 1)) {
            mMediaFileIndex++;
        } else {
            mMediaFileIndex = 0;
        }
        loadLockImage();
    }

    /**
     * 다음 잠금이미지로 이동
     */
    private void moveNextLockImage() {
        // 확대/축소중이어도 이미지 이동되는 것 방지(방법이 없나?)..
        if (viewLockImage.isInitScaleView()) {
            // A move happens only at the initial scale, so a drag on a zoomed image pans instead
            // of changing the item. The last item shows a toast and does not wrap.
            if (mMediaFileIndex != (this.mMediaFoldVo.countMediaFile() - 1)) {
                mMediaFileIndex++;
                loadLockImage();
            } else {
                Toast.makeText(this, this.getString(R.string.str_toast_last_lock_media), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 이전 잠금이미지로 이동
     */
    private void movePreviousLockImage() {
        // 확대/축소중이어도 이미지 이동되는 것 방지(방법이 없나?)..
        if (viewLockImage.isInitScaleView()) {
            // Same rule as moving forward: at index 0 a toast is shown and the index stays 0.
            if (mMediaFileIndex != 0) {
                mMediaFileIndex--;
                loadLockImage();
            } else {
                Toast.makeText(this, this.getString(R.string.str_toast_first_lock_media), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 탭 Event 처리
     */
    public void onTap(View v, MotionEvent event) {
        // Each tap on the image view toggles the control panel.
        this.toggleMediaGuide();
    }

    private void toggleMediaGuide() {
        // 슬라이드 쇼 처리 중인 경우 해제(컨트롤 Tab 했다가 다시 자동으로 안나옴)
        if (isShowing) {
            actionSlidShow();
        }
        toggleMediaInfo();
    }

    /**
     * 비디오 플레이어 실행
     * 
     * @param fileVo
     */
    private void playVideo(final MediaFileVO fileVo) {
        // The stored type selects the player: -1 means none chosen yet and shows a selection
        // dialog, 0 uses the internal player and 1 an external app. Any other value does nothing.
        int videoType = PreferencesManager.getManager(this).getVideoPlayerType();
        switch (videoType) {
            // 최초 비디오 플레이어 사용 설정
            case -1:
                SelectVideoTypeDialog dialog = new SelectVideoTypeDialog(this);
                dialog.setConfirmListener(new SelectVideoTypeDialog.OnConfirmVideoTypeListener() {

                    public void onConfirmVideoType(int selectedType, boolean isSaveSettings) {
                        // A selection of -1 does nothing. Without isSaveSettings the choice
                        // applies only to this playback, so the dialog appears again next time.
                        if (selectedType != -1) {
                            if (isSaveSettings) {
                                // 선택된 타입으로 설정 저장
                                PreferencesManager.getManager(getApplicationContext()).setVideoPlayerType(selectedType);
                            }

                            switch (selectedType) {
                                case 0:
                                    playVideoForInternal(fileVo);
                                    break;
                                case 1:
                                    playVideoForExternal(fileVo);
                                    break;
                            }
                        }
                    }
                });
                dialog.show();
                break;
            case 0:
                playVideoForInternal(fileVo);
                break;
            case 1:
                playVideoForExternal(fileVo);
                break;
        }
    }

    /**
     * 내부 비디오 플레이어 실행
     * 
     * @param fileVo
     */
    private void playVideoForInternal(MediaFileVO fileVo) {
        // The player takes over the screen, and the gallery and ad area are hidden.
        viewVideoPlayer.setVisibility(View.VISIBLE);
        layoutGallery.setVisibility(View.GONE);
        if (this.layoutAd != null) {
            this.layoutAd.setVisibility(View.GONE);
        }
        isVideoPlay = true;
        // isVideoPlay is set before landscape is forced, so the configuration change this may
        // cause reaches onConfigurationChanged with the flag already true and does not inflate a
        // layout without the player.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        viewVideoPlayer.setVideoFile(new File(fileVo.getPath()));
    }

    /**
     * 외부 비디오 플레이어 실행
     * 
     * @param fileVo
     */
    private void playVideoForExternal(MediaFileVO fileVo) {
        // 미디어 플레이어 실행
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The external player gets the file from the app's file provider with read access, and it
        // runs in a new task without history.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(fileVo.getPath())), "video/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // When no app can handle the intent, the user gets a generic error toast.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.str_toast_occurred_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 내부 비디오 플레이어 중지
     */
    private void stopVideo() {
        // Inflates the layout again to drop the player state, so the view fields must be bound
        // anew before use.
        setContentView(R.layout.lock_media_view_act);
        viewAd();

        // Resource 가져오기
        findResources();

        viewVideoPlayer.setVisibility(View.GONE);
        layoutGallery.setVisibility(View.VISIBLE);
        if (this.layoutAd != null) {
            this.layoutAd.setVisibility(View.VISIBLE);
        }
        isVideoPlay = false;
        // Setting the flag here makes the following loadLockImage skip auto-play for the video
        // that just stopped.
        isConfigurationChanged = true;
        loadLockImage();
        // The orientation lock is released only after isVideoPlay is false, so a rotation that
        // follows rebuilds the layout in the normal way.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * 이미지 회전 처리
     */
    private void rotateImage() {
        MediaFileVO fileVo = (MediaFileVO) this.mMediaFoldVo.getMediaFileList().get(mMediaFileIndex);

        // 회전 degree 계산
        int rotateDegree = fileVo.getRotation();
        // Adds 90 and wraps at 360, so the value cycles 0 → 90 → 180 → 270 → 0. Example: 270 + 90
        // = 360 becomes 0.
        rotateDegree += 90;
        if (rotateDegree >= 360) {
            rotateDegree = rotateDegree - 360;
        }

        // rotation 정보 거정 및 Update
        fileVo.setRotation(rotateDegree);
        // Saves the rotation to the database. On failure the error is logged, but the in-memory
        // value has already changed and is still used for display.
        DBAdapter dbAdapter = new DBAdapter(this);
        try {
            dbAdapter.open(true);
            MediaFileDAO dao = new DefaultMediaFileDAOImpl(dbAdapter.getDB());
            dao.updateRotation(fileVo.getNo(), fileVo.getRotation());
        } catch (Exception e) {
            Log.e("smartlock", "lock image rotate error.", e);
        } finally {
            dbAdapter.close();
        }

        // 썸네일 별도 처리
        File thumbnailFile = new File(fileVo.getThumPath());
        // The thumbnail file itself is rotated by 90 and rewritten, unlike the main image, which
        // keeps only a rotation value. Thumbnail and stored rotation stay in step only if each
        // step comes through here.
        if (thumbnailFile.exists()) {
            Bitmap thumnailBitmap = BitmapFactory.decodeFile(fileVo.getThumPath());
            if (thumnailBitmap != null) {
                // 썸네일 회전
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                Bitmap rotateThumnailBitmap = Bitmap.createBitmap(thumnailBitmap, 0, 0, thumnailBitmap.getWidth(),
                        thumnailBitmap.getHeight(), matrix, true);
                // The source bitmap is recycled once the rotated copy exists, so only the copy
                // stays in memory.
                thumnailBitmap.recycle();

                // 썸네일 이미지 파일 Update
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(thumbnailFile);
                    // PNG is lossless, so the quality value has no effect and repeated rotations
                    // do not lose detail.
                    rotateThumnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {}
                    }
                }
            }
        }
        // The reload redraws the main image with the new angle and refreshes the gallery, which
        // picks up the rewritten thumbnail.
        loadLockImage();
    }

    public void onClick(View view) {
        // The current file is read before the switch. All cases that use it, and the checks on the
        // current index, apply to the item shown when the click happened.
        MediaFileVO fileVo = (MediaFileVO) this.mMediaFoldVo.getMediaFileList().get(mMediaFileIndex);
        List<MediaVO> list = new ArrayList<MediaVO>();
        list.add(fileVo);

        switch (view.getId()) {
            case R.id.btnPrev:
                // 이전 이미지로 이동
                if (!viewLockImage.isInitScaleView()) {
                    // A button first resets the zoom, so the zoom check in the move methods
                    // passes. Buttons therefore work on a zoomed image, while swipes do not.
                    viewLockImage.setImagePit();
                }
                movePreviousLockImage();
                break;
            case R.id.btnNext:
                // 다음 이미지로 이동
                if (!viewLockImage.isInitScaleView()) {
                    viewLockImage.setImagePit();
                }
                moveNextLockImage();
                break;
            case R.id.btnSlideShow:
                // 슬라이드 쇼
                actionSlidShow();
                break;
            case R.id.btnPlay:
                // 비디오 실행
                playVideo(fileVo);
                break;
            case R.id.btnRotation:
                // 회전
                rotateImage();
                break;
            case R.id.btnUnlock:
                // 잠금해제 확인 Dialog
                CommonDialogHelper.showUnlockLockMediaDialog(this, handler, list);
                break;
            case R.id.btnMore:

                showMoreMenuDialog();

                break;
        }
    }

    /**
     * Resource 획들 처리
     */
    private void findResources() {
        // Must run after every setContentView, because fields from an earlier inflation point to
        // discarded views.
        layoutGallery = (FrameLayout) findViewById(R.id.layoutGallery);
        layoutAd = (LinearLayout) findViewById(R.id.layoutAd);
        layoutControl = (LinearLayout) findViewById(R.id.layoutControl);

        viewLockImage = (TouchImageView) findViewById(R.id.viewLockImage);
        // Listeners are attached again to each new image view. moveDetector is one instance shared
        // by all of them.
        viewLockImage.addOnTapListener(this);
        viewLockImage.addOnHorizontalTouchMoveDetector(moveDetector);

        viewVideoInfo = (FrameLayout) findViewById(R.id.viewVideoInfo);
        viewVideoIcon = (ImageView) findViewById(R.id.viewVideoIcon);

        // 잠금 미디어 타이틀
        textMediaName = (TextView) findViewById(R.id.textMediaName);

        btnSlideShow = (Button) findViewById(R.id.btnSlideShow);
        btnSlideShow.setOnClickListener(this);

        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(this);

        btnRotation = (Button) findViewById(R.id.btnRotation);
        btnRotation.setOnClickListener(this);

        btnUnlock = (Button) findViewById(R.id.btnUnlock);
        btnUnlock.setOnClickListener(this);

        btnMore = (ImageButton) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);

        // 썸네일 갤러리 처리
        galleryThumb = (Gallery) findViewById(R.id.galleryThumb);
        // Without a folder there is no adapter, and loadLockImage would then fail on the null
        // adapter and log the error.
        if (galleryThumb != null && this.mMediaFoldVo != null) {
            adapter = new LockMediaThumbGalleryAdapter(this, this.mMediaFoldVo.getMediaFileList());
            galleryThumb.setAdapter(adapter);

            // 미디어 선택시 이벤트 리스너 처리
            galleryThumb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Selecting a thumbnail moves the cursor straight to that position, with no
                    // zoom check.
                    mMediaFileIndex = position;
                    loadLockImage();
                }
            });
        }
        btnPrev = (ImageView) findViewById(R.id.btnPrev);
        btnPrev.setOnClickListener(this);

        btnNext = (ImageView) findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this);

        viewVideoPlayer = (MoviePlayerViewer) findViewById(R.id.viewVideoPlayer);
        // When internal playback finishes, the viewer returns to the image view in the same way
        // Back does.
        viewVideoPlayer.setOnCompletionListener(new MoviePlayerViewer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mediaplayer) {
                stopVideo();
            }
        });

        // 미디어 정보 박스 사용여부
        if (PreferencesManager.getManager(this).isHideLockedMediaGuide()) {
            // The hide-guide preference is applied on each rebuild, so the panel also starts
            // hidden after a rotation.
            layoutControl.setVisibility(View.GONE);
        }
    }

    /**
     * 슬라이드 쇼 실행
     */
    private void actionSlidShow() {
        // Starting posts the first tick after showDelay, which onCreate sets to the preference
        // value in seconds times 1000; for example 3 gives 3000 ms. A new wake lock is created on
        // each start, and the control panel is hidden.
        if (!isShowing) {
            isShowing = true;
            handler.sendEmptyMessageDelayed(MSG_LOCK_IMAGE_SHOW, showDelay);
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            layoutControl.setVisibility(View.GONE);

            // 슬라이드 쇼 시작 메시지
            Toast.makeText(this, R.string.str_toast_lock_image_slide_show_start, Toast.LENGTH_SHORT).show();
        } else {
            // Stopping removes the pending tick, which ends the chain of ticks, and releases the
            // wake lock. The control panel is not shown again here.
            isShowing = false;
            handler.removeMessages(MSG_LOCK_IMAGE_SHOW);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }

            // 슬라이드 쇼 종료 메시지
            Toast.makeText(this, R.string.str_toast_lock_image_slide_show_stop, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 옵션 및 기타 메뉴 Dialog
     */
    private void showMoreMenuDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.str_dlg_option_menu_title);

        final MediaFileVO fileVo = (MediaFileVO) this.mMediaFoldVo.getMediaFileList().get(mMediaFileIndex);

        // 현재 미디어 정보
        final List<MediaVO> list = new ArrayList<MediaVO>();
        list.add(fileVo);

        // The list positions match the switch cases, with six entries for images and five for
        // videos. Adding or reordering an entry requires the same change in the switch below it.
        if (fileVo.getType() == 1) {
            String[] menus = new String[] {
                    getString(R.string.str_option_menu_show),
                    getString(R.string.str_option_menu_rotation),
                    getString(R.string.str_option_menu_share),
                    getString(R.string.str_btn_unlock),
                    getString(R.string.str_btn_delete),
                    getString(R.string.str_btn_hide_guide) };
            dialog.setItems(menus, new DialogInterface.OnClickListener() {

                // fileVo and list were taken when the dialog was built, so each action applies to
                // that item.
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            actionSlidShow();
                            break;
                        case 1:
                            rotateImage();
                            break;
                        case 2:
                            shareLockImage();
                            break;
                        case 3:
                            // 잠금해제 확인 Dialog
                            CommonDialogHelper.showUnlockLockMediaDialog(LockImageViewAct.this, handler, list);
                            break;
                        case 4:
                            deleteMediaService.showDeleteLockMediaDialog(list);
                            break;
                        case 5:
                            showHideMediaGuide();
                            break;
                    }
                }
            });
        } else {
            String[] menus = new String[] {
                    getString(R.string.str_option_menu_lock_video_play),
                    getString(R.string.str_option_menu_show),
                    getString(R.string.str_btn_unlock),
                    getString(R.string.str_btn_delete),
                    getString(R.string.str_btn_hide_guide) };
            dialog.setItems(menus, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            playVideo(fileVo);
                            break;
                        case 1:
                            actionSlidShow();
                            break;
                        case 2:
                            // 잠금해제 확인 Dialog
                            CommonDialogHelper.showUnlockLockMediaDialog(LockImageViewAct.this, handler, list);
                            break;
                        case 3:
                            deleteMediaService.showDeleteLockMediaDialog(list);
                            break;
                        case 4:
                            showHideMediaGuide();
                            break;
                    }
                }
            });
        }

        dialog.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * 잠금 미디어 가이드 보기/감추기 처리
     */
    private void showHideMediaGuide() {
        // The panel is toggled first. Then an explanation dialog is shown, unless the user has
        // turned it off.
        toggleMediaGuide();

        if (PreferencesManager.getManager(this).isShowLockMediaHideGuideDialog()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.str_dlg_lock_media_guide_show_message);

            dialog.setNeutralButton(R.string.str_btn_dont_show, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 다시 알리지 않음 설정(더 이상 Dialog 안나옴)
                    PreferencesManager.getManager(LockImageViewAct.this).setShowLockMediaHideGuideDialog(false);
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.str_btn_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 잠금 미디어 공유
     */
    private void shareLockImage() {

        final MediaFileVO fileVo = (MediaFileVO) this.mMediaFoldVo.getMediaFileList().get(mMediaFileIndex);

        try {
            LockMediaFileHandler lockFileHandler = new LockMediaFileHandler();
            // Asks the file handler for an unlocked copy made for sharing. A null path or a
            // missing file ends the method without any message.
            String shareImagePath = lockFileHandler.unlockImageMediaFileForShare(fileVo);
            if (shareImagePath != null) {
                File shareFile = new File(shareImagePath);
                if (shareFile.exists()) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    Uri screenshotUri = Uri.parse("file://" + shareImagePath);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    // The chooser lets the user pick the receiving app for the copy's file URI.
                    startActivity(Intent.createChooser(sharingIntent, "Share"));
                }
            }
        } catch (Exception e) {
            // Any failure while making the copy or starting the chooser shows the generic error
            // toast.
            Toast.makeText(this, R.string.str_toast_occurred_error, Toast.LENGTH_SHORT).show();
        }
    }

    // ////////////////////////////////////// Handler ///////////////////////////////////////

    /** Dialog 호출 event handler */
    private Handler handler = new Handler() {

        // One Handler on the main thread serves image loading, the slide-show timer and the
        // service messages, so all index changes happen on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCK_IMAGE_LOAD:
                    loadLockImage();
                    break;
                case MSG_LOCK_IMAGE_SHOW:
                    // Each tick advances, then re-posts itself only while isShowing is true, so at
                    // most one tick is pending. Stopping removes that pending tick.
                    show();
                    if (isShowing) {
                        sendEmptyMessageDelayed(MSG_LOCK_IMAGE_SHOW, showDelay);
                    }
                    break;
                case 2561:
                    // Shows a progress dialog whose text comes from msg.obj, which must be a
                    // String.
                    progressDlg = ProgressDialog.show(LockImageViewAct.this, null, (String) msg.obj);
                    break;
                // 잠금 미디어 삭제 완료
                case 2562:
                    if (progressDlg != null) {
                        progressDlg.dismiss();
                        progressDlg = null;
                    }

                    // Removes the current item first, so the completion dialog appears over the
                    // updated view, or after the activity has started to leave when the list is
                    // now empty. The dialog gets arg1, arg2 and their difference.
                    processComplate();

                    CommonDialogHelper.showLockMediaDeleteComplateDialog(
                            LockImageViewAct.this,
                            msg.arg1,
                            msg.arg2,
                            (msg.arg1 - msg.arg2));
                    break;
                // 잠금해제 완료
                case 2563:
                    // Unlock completion: the dialog is shown before the item is removed, and a
                    // media scan runs first when the preference asks for it.
                    if (progressDlg != null) {
                        progressDlg.dismiss();
                        progressDlg = null;
                    }

                    // 잠금해제 완료 알림
                    CommonDialogHelper.showLockMediaUnlockComplateDialog(
                            LockImageViewAct.this,
                            msg.arg1,
                            msg.arg2,
                            (msg.arg1 - msg.arg2));

                    // 설정에 따라 MediaScanning
                    if (PreferencesManager.getManager(LockImageViewAct.this).isAutoMediaScan()) {
                        MediaContents mediaTools = new MediaContents();
                        mediaTools.mediaScanning(LockImageViewAct.this);
                    }
                    processComplate();
                    break;
                // 화면 전환 또는 Home Key가 눌을 경우..
                case 2609:
                    // 백그라운드 실행상태 체크..포그라운드 상태가 아니면 Main으로 이동..

                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    // Looks at the base activity of the task in front to decide whether the user
                    // has really left the app.
                    List<ActivityManager.RunningTaskInfo> runningTaskList = am.getRunningTasks(1);

                    if (runningTaskList != null && runningTaskList.size() > 0) {
                        // 현재 실행중인 Activity의 패키지명 가져오기
                        String topTaskPackage = runningTaskList.get(0).baseActivity.getPackageName();

                        // 앱 자체의 Activity 인경우는 허용!
                        if (!getPackageName().equals(topTaskPackage)) {
                            // Nothing happens while the front task is this app. For the "android"
                            // system package or a known video player package, the check repeats
                            // every 500 ms; for any other package, the authentication screen is
                            // called.
                            if ("android".equals(topTaskPackage)
                                    || AppDataManager.getManager(getApplicationContext()).isVideoPlayerPackage(
                                            topTaskPackage)) {
                                sendEmptyMessageDelayed(2609, 500);
                            } else {
                                // 인증 화면으로 이동
                                ActivityController.getController().callIntent(
                                        AppConstants.ACTIVITY_INTENT_TYPE.MAIN_AUTH,
                                        LockImageViewAct.this,
                                        null);
                            }
                        }
                    }
                    break;
            }
        }
    };
}
