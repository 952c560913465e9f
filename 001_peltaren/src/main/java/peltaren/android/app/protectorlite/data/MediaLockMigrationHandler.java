/*
 * Supports moving locked media from the legacy '.smart_lock' tree to the '.SmartLock' tree. This
 * happens on primary external storage and, when it is present, on a second storage root reported
 * by AppLockManager. The constructor fixes every legacy and new path up front, and it throws when
 * primary storage is not mounted. loadLockMedia reads the folder and file records from the
 * database into lockMediaFoldList and counts them in lockMediaCnt. makeMigrationLockMediaFolder
 * and makeLockFolder create directories. moveMediaLockFile renames a media file and its thumbnail
 * into the new tree and returns the paths the caller should keep.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.LockFileDAO;
import peltaren.android.app.protectorlite.db.dao.LockFolderDAO;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;
import peltaren.android.common.lock.media.LockMediaFileConstants;
import peltaren.android.common.resource.NotFoundExternalStorageException;
import peltaren.android.common.util.FileUtil;
import app.util.StringUtils;

public class MediaLockMigrationHandler {
    public final String LOCK_FOLD = ".smart_lock";
    public final String LOCK_MEDIA_FOLDNAME = "media";
    
    public static final String LOCK_IMAGE_MEDIA_FILE_EXT = ".slm";
    public static final String LOCK_VIDEO_MEDIA_FILE_EXT = ".slv";
    public static final String LOCK_MEDIA_THUM_EXT = ".slt";
    
    /**
     * The platform path separator, used to join every path built in the constructor.
     */
    private final String FILE_SPEC = File.separator;
    
    /**
     * Root folder name of the migration target tree, placed beside LOCK_FOLD under the same
     * storage root.
     */
    public final String CHANGE_LOCK_FOLD = ".SmartLock";
    
    /**
     * Filled by loadLockMedia with folders whose file query returned a list, each folder with its
     * files attached.
     */
    private List<LockFolderVO> lockMediaFoldList = null;
    
    /**
     * Number of file records attached across all folders by the last loadLockMedia call.
     */
    private int lockMediaCnt = 0;
    
    private Context context = null;
    
    private final String internalMemoryPath;
    private final String additionalMemoryPath;
    /**
     * True only when the second storage root is non-empty and exists on disk; otherwise every
     * additional path below is null.
     */
    private final boolean existExternal;
    
    //--------------------------- legacy lock folder path
    private final String internalSmartLockPath;
    private final String internalLockMediaPath;
    
    private final String additionalSmartLockPath;
    private final String additionalLockMediaPath;
    
    //--------------------------- migration lock folder path
    private final String migInternalSmartLockPath;
    private final String migInternalLockMediaPath;
    
    private final String migAdditionalSmartLockPath;
    private final String migAdditionalLockMediaPath;
            
    public MediaLockMigrationHandler(Context context) throws NotFoundExternalStorageException{
        this.context = context;
        
        // The mounted state of primary storage is the only condition for construction; the second
        // root is optional.
        boolean extStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
        if (extStorageAvailable) {
            this.internalMemoryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            
            this.additionalMemoryPath = AppLockManager.peekInstance().getExternalStorageRoot();
            
            if (StringUtils.isNotEmpty(this.additionalMemoryPath)) {
                if (FileUtil.exists(this.additionalMemoryPath)) this.existExternal = true;
                else this.existExternal = false;
            } else {
                this.existExternal = false;
            }
        } else {
            // Thrown before any path is assigned, so no partly built handler can exist.
            throw new NotFoundExternalStorageException("external storage not found.");
        }
        
        // With a primary root of /storage/emulated/0 this gives /storage/emulated/0/.smart_lock,
        // and the media path below adds /media to it.
        this.internalSmartLockPath = new StringBuffer(internalMemoryPath).append(FILE_SPEC)
                .append(LOCK_FOLD).toString();
        
        this.internalLockMediaPath = new StringBuffer(this.internalSmartLockPath).append(FILE_SPEC)
                .append(LOCK_MEDIA_FOLDNAME).toString();
        
        this.migInternalSmartLockPath = new StringBuffer(internalMemoryPath).append(FILE_SPEC)
                .append(CHANGE_LOCK_FOLD).toString();
        
        this.migInternalLockMediaPath = new StringBuffer(this.migInternalSmartLockPath).append(FILE_SPEC)
                .append(LOCK_MEDIA_FOLDNAME).toString();
        
        
        if (this.existExternal) {
            this.additionalSmartLockPath = new StringBuffer(additionalMemoryPath).append(FILE_SPEC)
                    .append(LOCK_FOLD).toString();
            
            this.additionalLockMediaPath = new StringBuffer(this.additionalSmartLockPath).append(FILE_SPEC)
                    .append(LOCK_MEDIA_FOLDNAME).toString();
            
            this.migAdditionalSmartLockPath = new StringBuffer(additionalMemoryPath).append(FILE_SPEC)
                    .append(CHANGE_LOCK_FOLD).toString();
            
            this.migAdditionalLockMediaPath = new StringBuffer(this.migAdditionalSmartLockPath).append(FILE_SPEC)
                    .append(LOCK_MEDIA_FOLDNAME).toString();
        } else {
            this.additionalSmartLockPath = null;
            this.additionalLockMediaPath = null;
            
            this.migAdditionalSmartLockPath = null;
            this.migAdditionalLockMediaPath = null;
        }
    }
    
    /**
     * Creates the new media root on each available storage only if it is missing. It then adds an
     * empty .nomedia file there so Android media scanners skip the folder. A failure to create
     * that marker is ignored.
     */
    public void makeMigrationLockMediaFolder() {
        File f = new File(this.migInternalLockMediaPath);
        if (!f.exists()) {
            f.mkdirs();
            try {
                FileUtil.touchFile(new StringBuffer(this.migInternalLockMediaPath).append(FILE_SPEC).append(".nomedia").toString());
            } catch (Exception e) {
            }
        }
        
        if (this.existExternal) {
            f = new File(this.migAdditionalLockMediaPath);
            if (!f.exists()) {
                f.mkdirs();
                try {
                    FileUtil.touchFile(new StringBuffer(this.migAdditionalLockMediaPath).append(FILE_SPEC).append(".nomedia").toString());
                } catch (Exception e) {
                }
            }
        }
    }
    
    /**
     * Opens the database, counts the media file records through LockFileDAO and always closes the
     * database. Returns 0 if opening or counting throws.
     */
    public int getLockMediaTotalCount() {
        int totalCnt = 0;
        
        DBAdapter db = new DBAdapter(context);
        try {
            db.open(false);
            
            LockFileDAO lockFleDao = new LockFileDAO(db.getDB());
            totalCnt = lockFleDao.selectMediaFileCount();
            
        } catch (Exception e) {
        } finally {
            db.close();
        }
        
        return totalCnt;
    }
    
    /**
     * Rebuilds the folder list and the counter from scratch on each call. A folder is kept
     * whenever its file query returns non-null, so a folder with an empty list is still kept.
     * While files are attached, the folder's video flag is set once any file has type 2, and it is
     * not checked again after that.
     */
    public void loadLockMedia() {
        lockMediaFoldList = new ArrayList<LockFolderVO>();
        lockMediaCnt = 0;
        
        DBAdapter db = new DBAdapter(context);
        
        try {
            db.open(false);
            
            LockFolderDAO lockFoldDao = new LockFolderDAO(db.getDB());
            LockFileDAO lockFleDao = new LockFileDAO(db.getDB());
            
            List<LockFolderVO> lockFoldList = lockFoldDao.selectMediaFold();
            List<LockFileVO> inFleList = null;
            for (LockFolderVO lockFoldVO : lockFoldList) {
                inFleList = lockFleDao.selectMediaFileInFold(lockFoldVO.getNo());
                if (inFleList != null) {
                    this.lockMediaFoldList.add(lockFoldVO);
                    
                    for (LockFileVO fleVO : inFleList) {
                        lockFoldVO.addMediaFile(fleVO);
                        
                        ++this.lockMediaCnt;
                        
                        // 타입 2는 동영상 미디어
                        if (!lockFoldVO.isExistVideoMedia()) {
                            if (fleVO.getType() == 2) lockFoldVO.setExistVideoMedia(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On an error the list keeps whatever was loaded before the failure, and the counter
            // matches it.
            Log.e("smartlock", "lock media migration error.", e);
        } finally {
            db.close();
        }
        
    }
    
    /**
     * Creates the folder named lockFoldNo under the legacy media path on primary storage, and also
     * on the second root when that root exists.
     */
    public void makeLockFolder(final String lockFoldNo) {
        File lockMediaFold = new File(getLockMediaFolderPath(lockFoldNo));
        if (!lockMediaFold.exists()) {
            lockMediaFold.mkdirs();
        }
        
        if (this.existExternal) {
            lockMediaFold = new File(getExternalLockMediaFolderPath(lockFoldNo));
            if (!lockMediaFold.exists()) {
                lockMediaFold.mkdirs();
            }
        }
    }
        
    /**
     * Returns two paths, media first and thumbnail second; if any step fails, the original paths
     * come back unchanged, so the caller can store the result either way. Example:
     * /root/.smart_lock/media/3/a.slm with moveFoldName '5' targets
     * /root/.SmartLock/media/5/a.slm. If that file exists, a folder named by the current time in
     * milliseconds is tried instead. If the name also exists there, nothing moves.
     */
    public String[] moveMediaLockFile(String mediaPath, String thumPath, String moveFoldName) {
        File mediaFile = new File(mediaPath);
        File thumFile = new File(thumPath);
        
        String targetFoldPath = getMoveTargetFolderPath(mediaPath, moveFoldName);
        // Null means the target folder could not be created.
        if (StringUtils.isEmpty(targetFoldPath)) return new String[]{mediaPath, thumPath};
        
        String moveMediaFilePath = new StringBuffer(targetFoldPath).append(LockMediaFileConstants.FILE_SPEC)
                .append(mediaFile.getName()).toString();
        
        // 동명 파일이 있을 경우 파일명 등록 시간을 가지고 있는 폴더로 이동.
        if (new File(moveMediaFilePath).exists()) {
            targetFoldPath = getMoveTargetFolderPath(mediaPath, String.valueOf(System.currentTimeMillis()));
            if (StringUtils.isEmpty(targetFoldPath)) return new String[]{mediaPath, thumPath};
            
            moveMediaFilePath = new StringBuffer(targetFoldPath).append(LockMediaFileConstants.FILE_SPEC)
                    .append(mediaFile.getName()).toString();
            if (new File(moveMediaFilePath).exists()) return new String[]{mediaPath, thumPath};
        }
        
        String moveThumFilePath = new StringBuffer(targetFoldPath).append(LockMediaFileConstants.FILE_SPEC)
                .append(thumFile.getName()).toString();
        
        if (StringUtils.isNotEmpty(moveMediaFilePath) && StringUtils.isNotEmpty(moveThumFilePath)) {
            boolean moveResult = mediaFile.renameTo(new File(moveMediaFilePath));
            if (moveResult) {
                moveResult = thumFile.renameTo(new File(moveThumFilePath));
                if (!moveResult) {
                    // The thumbnail move failed, so the media file is renamed back to keep the
                    // pair together in the old location.
                    new File(moveMediaFilePath).renameTo(mediaFile);
                    return new String[]{mediaPath, thumPath};
                } else {
                    File mediaFoldFile = mediaFile.getParentFile();
                    // Removes the source folder once the move leaves it empty.
                    if (mediaFoldFile.listFiles().length == 0) mediaFoldFile.delete();
                }
            } else {
                return new String[]{mediaPath, thumPath};
            }
        }
        
        return new String[]{moveMediaFilePath, moveThumFilePath};
    }
    
    /**
     * Picks the new tree on the same storage the file is on. A path starting with the second root
     * goes under that root's migration media path, and any other path goes under the primary one.
     * Creates the folder when it is missing and returns null if mkdirs fails.
     */
    private String getMoveTargetFolderPath(final String currentMediaPath, final String targetFoldN) {
        String moveFoldPath = null;
        
        boolean existCurrentFileAtExternal = false;
        if (this.existExternal && currentMediaPath.startsWith(this.additionalMemoryPath)) existCurrentFileAtExternal = true;
        
        if (existCurrentFileAtExternal) {
            moveFoldPath = new StringBuffer(this.migAdditionalLockMediaPath).append(LockMediaFileConstants.FILE_SPEC)
                    .append(targetFoldN).toString();
            
        } else {
            moveFoldPath = new StringBuffer(this.migInternalLockMediaPath).append(LockMediaFileConstants.FILE_SPEC)
                    .append(targetFoldN).toString();
        }
        
        File moveFold = new File(moveFoldPath);
        if (!moveFold.exists()) {
            if (!moveFold.mkdirs()) return null;
        }
        
        return moveFoldPath;
    }
    
    /**
     * The legacy media path on primary storage joined with the folder name.
     */
    private String getLockMediaFolderPath(String folderName) {
        return new StringBuffer(this.internalLockMediaPath).
                append(this.FILE_SPEC).
                append(folderName).
                toString();
    }
    
    /**
     * The same path on the second root. It is only meaningful when existExternal is true, because
     * the base path is null otherwise.
     */
    private String getExternalLockMediaFolderPath(String folderName) {        
        return new StringBuffer(this.additionalLockMediaPath)
                .append(this.FILE_SPEC)
                .append(folderName)
                .toString();
    }

    public String getInternalSmartLockPath() {
        return internalSmartLockPath;
    }

    public int getLockMediaCnt() {
        return lockMediaCnt;
    }
    public String getAdditionalSmartLockPath() {
        return additionalSmartLockPath;
    }
    public String getInternalLockMediaPath() {
        return internalLockMediaPath;
    }
    public String getAdditionalLockMediaPath() {
        return additionalLockMediaPath;
    }
    public String getMigInternalSmartLockPath() {
        return migInternalSmartLockPath;
    }
    public String getMigAdditionalSmartLockPath() {
        return migAdditionalSmartLockPath;
    }
    public String getMigInternalLockMediaPath() {
        return migInternalLockMediaPath;
    }
    public String getMigAdditionalLockMediaPath() {
        return migAdditionalLockMediaPath;
    }
    public boolean existExternal() {
        return existExternal;
    }
    public List<LockFolderVO> getLockMediaFoldList() {
        return lockMediaFoldList;
    }

}
