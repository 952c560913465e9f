/*
 * Moves a batch of image and video files, given as parent folder items holding child files, into
 * the app's SmartLockStorage and records them in its database, reporting each stage to a Handler.
 * lockMedia drives the whole job on the calling thread: prepare drops missing files and counts the
 * rest, createEntry and lockFile hand each file to the store and build its LockMediaFile under one
 * LockMediaFolder per folder path, saveToDatabase writes the folder and file rows, and last the
 * media-store entries and original files of saved items are removed. The counters, folder map and
 * entry list are fields shared by these steps and are not reset between runs.
 */
package peltaren.android.app.protectorlite.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.android.common.data.db.model.MediaRecord;
import app.media.MediaInfo;
import app.media.MediaInfo.MediaType;
import app.media.MediaQuery;
import app.util.DateUtils;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.SmartLockStorage;
import peltaren.android.app.protectorlite.db.DatabaseManager;
import peltaren.android.app.protectorlite.dao.MediaFileDao;
import peltaren.android.app.protectorlite.dao.MediaFoldDao;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

public class MediaLocker {
    private Activity activity = null;
    private Handler handler = null;
    /**
     * Number of existing child files after prepare; sent with every progress message and the final
     * one, and only ever added to.
     */
    private int totalCount = 0;
    /**
     * Counts every attempted file, failures included, so progress reaches totalCount even when
     * some files fail.
     */
    private int processedCount = 0;
    /**
     * Store-step failures plus failed database saves; a file counts at most once per run, since a
     * store failure keeps it out of lockEntries.
     */
    private int failCount = 0;
    private ArrayList<MediaInfo> mediaItems = null;
    private Date startDate = null;
    /**
     * Formatted once from startDate and passed to every store call, so all files of one run share
     * the same tag.
     */
    private String timeTag = null;
    private SmartLockStorage store = null;
    /**
     * Keyed by the folder item's path, so all files of one folder attach to the same
     * LockMediaFolder.
     */
    private Map<String, LockMediaFolder> lockInfoMap = null;
    /**
     * Files whose store step succeeded, waiting for their database save.
     */
    private ArrayList<LockEntry> lockEntries = null;

    /**
     * Ties the folder and file records to the source MediaInfo, whose id and type are needed after
     * saving to remove its media-store entry.
     */
    private class LockEntry {
        private LockMediaFolder folder = null;
        private LockMediaFile file = null;
        private MediaInfo item = null;

        public LockEntry(LockMediaFolder lockMediaFolder, LockMediaFile lockMediaFile, MediaInfo mediaInfo) {
            this.folder = lockMediaFolder;
            this.file = lockMediaFile;
            this.item = mediaInfo;
        }

        public LockMediaFile getFile() {
            return this.file;
        }

        public LockMediaFolder getFolder() {
            return this.folder;
        }

        public MediaInfo getItem() {
            return this.item;
        }
    }

    public MediaLocker(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.lockInfoMap = new HashMap();
        this.lockEntries = new ArrayList();
    }

    /**
     * Writes one file row in its own transaction, first creating the folder row when none has the
     * folder's display name; folder rows are looked up by display name here.
     */
    private boolean saveToDatabase(LockMediaFolder folder, LockMediaFile file) throws Exception {
        DatabaseManager dbMgr = new DatabaseManager(this.activity);
        try {
            dbMgr.open(true);
            dbMgr.beginTransaction();
            MediaFoldDao mediaFoldDao = new MediaFoldDao(dbMgr.getDatabase());
            MediaFileDao mediaFileDao = new MediaFileDao(dbMgr.getDatabase());
            MediaRecord mediaRecord = mediaFoldDao.selectByName(folder.getDisplayName());
            if (mediaRecord == null) {
                mediaFoldDao.insert(folder);
                // Re-selecting after insert supplies the generated id used as the file's folder
                // number; if it still finds nothing, getId throws and the catch path runs.
                mediaRecord = mediaFoldDao.selectByName(folder.getDisplayName());
            }
            file.setFolderNo(mediaRecord.getId());
            mediaFileDao.insert(file);
            // Reached only when both inserts succeed; any exception skips it, so endTransaction in
            // finally closes the transaction without marking it successful.
            dbMgr.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e("smartlock", "lock-media insert error.", e);
            // On failure the stored copy is deleted; a video (type 2) first goes through
            // restoreToOriginal.
            if (file.getType() == 2) {
                this.store.restoreToOriginal(file);
            }
            this.store.deleteMedia(file);
            return false;
        } finally {
            dbMgr.endTransaction();
            dbMgr.close();
        }
    }

    /**
     * Copies the item into the store first, then builds the record; its media-store entry is
     * removed once the record is saved. If the store call throws, the record is not built. Type
     * codes are 1 for image and 2 for video; other types keep the default.
     */
    private LockMediaFile lockFile(MediaInfo item, LockMediaFolder dir) throws IOException {
        if (item.getType() == MediaType.IMAGE_MEDIA) {
            this.store.lockImage(this.activity, item, this.timeTag);
        } else if (item.getType() == MediaType.VIDEO_MEDIA) {
            this.store.lockVideo(this.activity, item, this.timeTag);
        }
        LockMediaFile info = new LockMediaFile();
        info.setDisplayName(item.getTitle());
        if (item.getType() == MediaType.IMAGE_MEDIA) {
            info.setType(1);
        } else if (item.getType() == MediaType.VIDEO_MEDIA) {
            info.setType(2);
        }
        if (item.getCategory() != null) {
            info.setPath(item.getCategory());
        }
        if (item.getSubtitle() != null) {
            info.setThumbnailPath(item.getSubtitle());
        }
        info.setOriginalPath(item.getPath());
        info.setRotate(item.getOrientation());
        dir.addMediaFile(info);
        return info;
    }

    /**
     * A folder record is created the first time a folder path is seen, stamped with the run's
     * start date, and reused for that folder's later files; it stays in the map even if lockFile
     * then throws.
     */
    private LockEntry createEntry(MediaInfo directory, MediaInfo mediaInfo) throws IOException {
        LockMediaFolder item = this.lockInfoMap.get(directory.getPath());
        if (item == null) {
            item = new LockMediaFolder(directory);
            item.setRegDate(this.startDate);
            this.lockInfoMap.put(directory.getPath(), item);
        }
        LockMediaFile info = lockFile(mediaInfo, item);
        return new LockEntry(item, info, mediaInfo);
    }

    // drops children whose files no longer exist, then counts the remaining ones
    private void prepare() {
        Iterator<MediaInfo> it = this.mediaItems.iterator();
        while (it.hasNext()) {
            MediaInfo directory = it.next();
            ArrayList<MediaInfo> files = directory.getChildren();
            // Iterates a clone so that removing from the real child list does not break the
            // iteration with ConcurrentModificationException.
            Iterator<MediaInfo> childIt = ((ArrayList<MediaInfo>) files.clone()).iterator();
            while (childIt.hasNext()) {
                MediaInfo child = childIt.next();
                if (!new File(child.getPath()).exists()) {
                    files.remove(child);
                }
            }
        }
        Iterator<MediaInfo> directoryIt = this.mediaItems.iterator();
        while (directoryIt.hasNext()) {
            // Counted after pruning: two folders left with 3 and 2 files add 5 to totalCount, on
            // top of anything an earlier run left.
            this.totalCount += directoryIt.next().getChildren().size();
        }
        sendPrepareOk();
    }

    /**
     * arg1 is the 1-based count of files handled so far and arg2 the total, e.g. 3 and 5 after the
     * third of five files; obj carries the file's title.
     */
    private void sendFileProgress(int index, String str) {
        Message msg = new Message();
        msg.what = R.id.msg_media_lock_file_ok;
        msg.arg1 = index;
        msg.arg2 = this.totalCount;
        msg.obj = str;
        this.handler.sendMessage(msg);
    }

    private void sendPrepareOk() {
        Message msg = new Message();
        msg.what = R.id.msg_media_lock_prepare_ok;
        msg.arg1 = this.totalCount;
        this.handler.sendMessage(msg);
    }

    /**
     * Blocks until done and reports only through handler messages, in this order: prepare ok, one
     * progress message per file, lock ok, database ok, move ok, then completion after a 1000 ms
     * delay with totalCount as arg1 and failCount as arg2.
     */
    public void lockMedia(ArrayList<MediaInfo> items) {
        this.mediaItems = items;
        PowerManager pm = (PowerManager) this.activity.getSystemService("power");
        // keeps the screen on while the files are processed
        PowerManager.WakeLock wl = pm.newWakeLock(10, "smartlock");
        if (wl != null) {
            wl.acquire();
        }
        try {
            this.startDate = new Date();
            this.timeTag = DateUtils.formatDate(this.startDate, 1);
            // prepare runs inside the try, so a null items list throws there and ends with the
            // error message.
            prepare();
            this.store = new SmartLockStorage();
            if (items.size() > 0) {
                Iterator<MediaInfo> directoryIt = items.iterator();
                while (directoryIt.hasNext()) {
                    MediaInfo directory = directoryIt.next();
                    if (directory.getChildren().size() > 0) {
                        Iterator<MediaInfo> fileIt = directory.getChildren().iterator();
                        while (fileIt.hasNext()) {
                            MediaInfo file = fileIt.next();
                            try {
                                // A store failure is counted as a failure but still advances the
                                // progress count below.
                                LockEntry entry = createEntry(directory, file);
                                this.lockEntries.add(entry);
                            } catch (Exception e) {
                                this.failCount++;
                                // Cleanup happens only when the item has a category path: a video
                                // is first passed to moveToGallery, then the file pair named by
                                // category and subtitle is deleted.
                                if (file.getCategory() != null) {
                                    if (file.getType() == MediaType.VIDEO_MEDIA) {
                                        this.store.moveToGallery(file.getCategory(), file.getPath());
                                    }
                                    this.store.deleteFilePair(file.getCategory(), file.getSubtitle());
                                }
                            }
                            this.processedCount++;
                            sendFileProgress(this.processedCount, file.getTitle());
                        }
                    }
                }
            }
            // Sent once every file has had its store step, before any database write.
            this.handler.sendEmptyMessage(R.id.msg_media_lock_ok);
            List<LockMediaFile> moveInfos = new ArrayList();
            Iterator<LockEntry> entryIt = this.lockEntries.iterator();
            while (entryIt.hasNext()) {
                LockEntry entry = entryIt.next();
                // Each entry is saved on its own, so one failed save undoes no other; a failed
                // entry keeps its media-store entry and its original file.
                if (saveToDatabase(entry.getFolder(), entry.getFile())) {
                    // The media-store entry goes only now, as deleting an image's entry deletes
                    // its file.
                    if (entry.getItem().getType() == MediaType.IMAGE_MEDIA) {
                        MediaQuery.deleteImage(this.activity, entry.getItem().getId());
                    } else if (entry.getItem().getType() == MediaType.VIDEO_MEDIA) {
                        MediaQuery.deleteVideo(this.activity, entry.getItem().getId());
                    }
                    moveInfos.add(entry.getFile());
                } else {
                    this.failCount++;
                }
            }
            this.handler.sendEmptyMessage(R.id.msg_media_lock_database_ok);
            // Originals are deleted only for saved entries; delete results and exceptions are
            // ignored, so a leftover original never counts as a failure.
            Iterator<LockMediaFile> resultIt = moveInfos.iterator();
            while (resultIt.hasNext()) {
                LockMediaFile info = resultIt.next();
                try {
                    if (info.getOriginalPath() != null) {
                        File f = new File(info.getOriginalPath());
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                } catch (Exception ex) {
                }
            }
            this.handler.sendEmptyMessage(R.id.msg_media_lock_move_ok);
            // For example, 5 files with one store failure and one failed save send arg1 5 and arg2
            // 2.
            this.handler.sendMessageDelayed(this.handler.obtainMessage(R.id.msg_media_lock_complate, this.totalCount, this.failCount), 1000);
        } catch (Exception e2) {
            Log.e("smartlock", "lock-media error.", e2);
            this.handler.sendEmptyMessage(R.id.msg_media_lock_error);
        } finally {
            // Released in finally even if a phase throws. Any exception skips the remaining
            // messages and sends the error message instead.
            if (wl != null) {
                wl.release();
            }
        }
    }
}
