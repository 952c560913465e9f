/*
 * An activity that receives images or videos shared from other apps, groups them into folder
 * entries and lets the user start locking them. onCreate makes the window borderless and
 * full-width, then parseIntent fills sharedUris, mediaItems, folders and folderByKey before the
 * count label is set, so the label relies on that order. Tapping lock compares an estimated size
 * of the shared images with free external storage. If they fit, lock() may first show a warning
 * and then passes folders to MediaLockDialog. Cancel only finishes the activity.
 */
package peltaren.android.app.protectorlite.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.media.FolderInfo;
import app.media.MediaInfo;
import app.media.MediaInfo.MediaType;
import app.media.MediaLoader;
import app.device.system.StorageUtils;
import app.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.service.LockChecker;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.MediaLockDialog;

public class LockMediaAct extends BaseActivity implements View.OnClickListener {

    private LinearLayout lockStartLayout;
    /**
     * URIs taken from the incoming send intent; the list stays empty when the intent carries no
     * stream extra.
     */
    private ArrayList<Uri> sharedUris = new ArrayList<Uri>();
    private ArrayList<MediaInfo> mediaItems = new ArrayList<MediaInfo>();
    /**
     * One FolderInfo per image parent directory plus at most one shared video folder, in
     * first-seen order; this is what the lock dialog receives.
     */
    private ArrayList<MediaInfo> folders = new ArrayList<MediaInfo>();
    /**
     * Index into folders so that items from the same directory or of video type reuse one folder
     * instead of creating duplicates.
     */
    private Map<String, MediaInfo> folderByKey = new HashMap<String, MediaInfo>();

    private void parseIntent(){
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        if(bundle != null){
            // single
            if (Intent.ACTION_SEND.equals(action)) {
                if (bundle.containsKey(Intent.EXTRA_STREAM)) {
                    Uri url = (Uri)bundle.getParcelable(Intent.EXTRA_STREAM);
                    sharedUris.add(url);
                }
            // multiple
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                    && bundle.containsKey(Intent.EXTRA_STREAM)) {
                // The multiple-share case replaces the initial empty list wholesale with the
                // extra's list instead of appending to it.
                sharedUris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
            }
        }

        if(sharedUris.size() > 0){
            MediaInfo mediaInfo = null;
            MediaLoader mediaLoader = new MediaLoader();
            for(Uri uri : sharedUris){
                mediaInfo = null;
                // The media type is chosen only by a substring of the URI text: a URI containing
                // "images" is read as an image, else one containing "video" as a video, and any
                // other URI is skipped.
                if(uri.toString().contains("images"))
                    mediaInfo = mediaLoader.getImageInfo(this, uri);
                else if(uri.toString().contains("video"))
                    mediaInfo = mediaLoader.getVideoInfo(this, uri);

                if(mediaInfo != null)
                    mediaItems.add(mediaInfo);
            }

            if(mediaItems.size() > 0){
                /* 목록 정리 */
                for(MediaInfo mediaItem : mediaItems){
                    if(mediaItem.getType() == MediaType.IMAGE_MEDIA){
                        // Images are grouped by the parent directory of their path, so two photos
                        // from the same directory end up as children of one FolderInfo.
                        String key = FileUtils.getParentPath(mediaItem.getPath());
                        MediaInfo folder;

                        if(!folderByKey.containsKey(key)){
                            folder = new FolderInfo(key);
                            // Every newly created folder starts marked as favorite.
                            folder.setFavorite(true); // default:true
                            folders.add(folder);
                            folderByKey.put(key, folder);

                        } else
                            folder = folderByKey.get(key);

                        folder.getChildren().add(mediaItem);

                    } else if(mediaItem.getType() == MediaType.VIDEO_MEDIA){
                        // All videos share one folder keyed by the localized video label, whatever
                        // directory they came from.
                        String key = getString(R.string.str_video);
                        MediaInfo folder;

                        if(!folderByKey.containsKey(key)){
                            folder = new FolderInfo(key);
                            ((FolderInfo)folder).setType(MediaType.VIDEO_FOLD);
                            folder.setFavorite(true); // default:true
                            folders.add(folder);
                            folderByKey.put(key, folder);

                        } else
                            folder = folderByKey.get(key);

                        folder.getChildren().add(mediaItem);
                    }
                }
            }
        }
    }

    /**
     * Only images are counted, and each one adds 2048 bytes on top of its size; for example, two
     * 1,000,000-byte images give 2,004,096, and videos add nothing.
     */
    private long getTargetSize(){
        long result = 0;

        for(MediaInfo item : folders){
            for(MediaInfo mediaItem : item.getChildren()){
                if(mediaItem.getType() == MediaType.IMAGE_MEDIA)
                    result += mediaItem.getSize() + (2 * 1024);
            }
        }

        return result;
    }

    private void lock(){
        // When LockChecker reports an already locked item, a confirmation comes first; its lock
        // button leads to the same target dialog as the direct path, and cancel does nothing
        // further.
        if(LockChecker.hasLockedItem(folders)) {
            ConfirmDialog dialog = new ConfirmDialog(this);

            dialog.setMessageRes(R.string.str_dlg_message_kitkat_warnning);
            dialog.getMessageView().setTextColor(Color.rgb(189, 32, 49));
            dialog.setSubMessageRes(R.string.str_dlg_message_kitkat_warnning_lock);
            dialog.setPositiveRes(R.string.str_btn_lock, new ConfirmDialog.ButtonCallback() {
                @Override
                public void onAction() {
                    showLockTargetDialog();
                }
            });
            dialog.setNegativeRes(R.string.str_btn_cancel, null);
            dialog.show();

        } else {
            showLockTargetDialog();
        }
    }

    private void showLockTargetDialog(){
        MediaLockDialog lockDialog = new MediaLockDialog(this, folders);
        lockDialog.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLock: {
                // 용량 체크
                long ext = StorageUtils.getAvailableExternalStorageSize();
                long target = getTargetSize();

                // The comparison is strict, so a target exactly equal to the free space still
                // proceeds to lock().
                if(target > ext){ // 외부 저장소의 용량 부족
                    Toast.makeText(this, getString(R.string.str_not_available_ext_memory), Toast.LENGTH_SHORT).show();

                } else {
                    lock();
                }
            }
            break;

            case R.id.btnLockCancel: {
                finish();
            }
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 기본 액티비티 프레임 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background together with the no-title feature lets the layout appear as a
        // floating panel over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.act_lock_share_media);

        /* window 설정 */
        Window window = getWindow();
        // The current attributes are copied first so that only the width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        /* 초기화 */
        parseIntent();

        lockStartLayout 	= (LinearLayout)findViewById(R.id.layoutLockStart);

        ((Button)findViewById(R.id.btnLock)).setOnClickListener(this);
        ((Button)findViewById(R.id.btnLockCancel)).setOnClickListener(this);

        TextView tv = (TextView)findViewById(R.id.textLockTargetCount);
        // The format arguments are the folder count and then the item count; for example, three
        // photos from two directories plus one video show 3 folders and 4 items.
        tv.setText(String.format(getString(R.string.str_dlg_media_lock_target_message), folders.size(), mediaItems.size()));
    }

}
