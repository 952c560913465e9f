/*
 * Copies lock-media data from the shared AppLockManager into its own lists for a DataLoader. run
 * fills folders in FOLD mode, or the files of folderId in MEDIA mode, while load always fills
 * folders. setFolderId switches to MEDIA, and setMode(FOLD) resets the id to -1. Both paths clear
 * both lists first and need AppLockManager.peekInstance to be non-null.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.android.common.loader.DataLoader;
import peltaren.android.app.protectorlite.ContentType;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

public class FolderMediaLoader extends DataLoader {
    private ContentType mode = null;
    private int folderId = -1;

    protected List<LockMediaFolder> folders = null;
    protected List<LockMediaFile> mediaItems = null;

    /**
     * The context is not used; the loader starts in FOLD mode.
     */
    public FolderMediaLoader(Context context) {
        this.mode = ContentType.FOLD;

        this.folders = new ArrayList<LockMediaFolder>();
        this.mediaItems = new ArrayList<LockMediaFile>();
    }

    @Override
    protected int run() {
        clearResults();

        switch (mode) {
            case FOLD:
                folders.addAll(AppLockManager.peekInstance().getLockedFolders());
                break;
            case MEDIA:
                // An id with no folder yields nothing, since getFolderMedia then returns an empty
                // list.
                mediaItems.addAll(AppLockManager.peekInstance().getFolderMedia(folderId));
                break;
        }

        return 1;
    }

    @Override
    protected int load() {
        clearResults();

        folders.addAll(AppLockManager.peekInstance().getLockedFolders());

        return 1;
    }

    public void clearResults() {
        folders.clear();
        mediaItems.clear();
    }

    public List<LockMediaFile> getMediaItems() {
        return mediaItems;
    }

    public List<LockMediaFolder> getFolders() {
        return folders;
    }

    public ContentType getMode() {
        return mode;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setMode(ContentType mode) {
        this.mode = mode;

        if(mode == ContentType.FOLD) {
            this.folderId = -1;
        }
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
        this.mode = ContentType.MEDIA;
    }
}
