/*
 * Locks and unlocks media on external storage by writing locked files under a hidden folder and
 * later restoring them to an original path. The constructor sets every folder path and creates the
 * folders, so an instance must exist before any lock, unlock, listing or share call. Images are
 * locked by copying the file behind a 1024-byte header that records the original path, and
 * unlocked by copying back everything after that header. Videos are moved unchanged, with the
 * original extension kept in the new name. When a write to the additional card fails on KitKat or
 * later, lock and unlock steps fall back to primary storage.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.resource.ThumbnailLoader;
import peltaren.android.common.contents.media.MediaContents;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.contents.media.MediaThumbnailInfo;
import peltaren.android.common.lock.media.LockMediaFileConstants;
import peltaren.android.common.resource.NotFoundExternalStorageException;
import peltaren.android.common.util.FileUtil;
import app.util.StringUtils;

/**
 * 잠긴 미디어 파일을 처리하기 위한 클래스.<br/>
 * 
 *
 */
public class LockMediaFileHandler implements DataConstants, LockMediaFileConstants {
    
	/**
	 * Hidden lock folder created at the root of each storage volume. Locked media go in its
	 * "media" child and temporary unlocked images go in its "share" child.
	 */
	public final String LOCK_FOLD = ".SmartLock";
	/**
	 * Folder names that the recursive scan in isLockedMediaFile never descends into. The names are
	 * compared case-insensitively.
	 */
	private final String[] SAFE_GALLERY_FOLD = new String[]{".gallery_lock", "SafeGallery", ".SafeGallery"};
    
	/**
	 * Root of primary external storage. The unlock fallbacks also use it as the replacement prefix
	 * for additional-card paths.
	 */
	private String sdcardFolderPath;
	/**
	 * Non-empty only when AppDataManager reports an additional card. Lock and unlock targets are
	 * prefix-checked against it to decide whether a KitKat fallback applies.
	 */
	private String additionalSDCardFolderPath;// SD 카드 경로 (SD카드가 하나 일때와 여러개일때 주의 할 것)
	
	private String lockFolderPath;// 잠금 파일 폴더 경로
	private String lockMediaFolderPath;// 잠금 미디어 파일 저장 경로
	private String lockShareFolderPath;// 임시 Unlock 이미지 파일 저장 경로
	
	private String additionalLockFolderPath;// 잠금 파일 폴더 경로
	private String additionalLockMediaFolderPath;// 잠금 미디어 파일 저장 경로
	
    /**
     * Set by the constructor and cleared again if creating the card's folders throws. While it is
     * false, both additional lock paths stay null.
     */
    private boolean existAdditionalSDCard = false;// 외부 접속형 SD 카드 또는 USB 연결형 SD 카드등이 존재하는 되면 true, 아니면 false
	
    /**
     * 생성자.<br/>
     * 
     * @throws NotFoundExternalStorageException 
     */
    public LockMediaFileHandler() throws NotFoundExternalStorageException {
        // 필요 폴더 및 파일 초기화...
    	
        String extState = Environment.getExternalStorageState();
        
        // Any state other than fully mounted aborts construction before any path field is set.
        if(!extState.equals(Environment.MEDIA_MOUNTED)) {
            throw new NotFoundExternalStorageException("external storage not found.");
        }
        
        // 잠금 미디어 파일 저장 폴더 경로 셋팅...
    	sdcardFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // A null or empty result means no additional card, and existAdditionalSDCard follows it.
        additionalSDCardFolderPath = AppDataManager.getManager().getAdditionalSDCardPath();
        if (StringUtils.isNotEmpty(additionalSDCardFolderPath)) {
            existAdditionalSDCard = true;
        } else
            existAdditionalSDCard = false;

        // Each path is built by joining with FILE_SPEC: storage root plus LOCK_FOLD, then that
        // folder plus "media" and plus "share".
        lockFolderPath = new StringBuffer(sdcardFolderPath).append(FILE_SPEC).append(LOCK_FOLD).toString();
        lockMediaFolderPath = new StringBuffer(lockFolderPath).append(FILE_SPEC).append("media").toString();
        lockShareFolderPath = new StringBuffer(lockFolderPath).append(FILE_SPEC).append("share").toString();
        
        // 기본 폴더 생성
        File folder = new File(lockFolderPath);
        // The result of mkdirs is not checked here. A folder that is still missing shows up later
        // as a FileNotFoundException when a lock file is opened.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        
        // .nomedia 파일 생성
        File nomediaFile = new File(new StringBuffer(lockFolderPath).append(FILE_SPEC).append(".nomedia").toString());
        // The empty .nomedia marker tells the Android media scanner to skip this folder and
        // everything below it. Locked files and thumbnails therefore stay out of gallery listings.
        // Failures to create it are ignored.
        if (!nomediaFile.exists()) {
            try {
            	FileUtil.touchFile(nomediaFile.getAbsolutePath());
            } catch (Exception ignored) {}
        }
        
        File dir = new File(lockMediaFolderPath);// 잠금 미디어 저장 폴더
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        // The same folder layout is mirrored on the additional card. Any exception here disables
        // the card for this instance instead of failing construction.
        if (existAdditionalSDCard) {// 외부 SD 카드가 존재하는 경우
            try {
                additionalLockFolderPath = new StringBuffer(additionalSDCardFolderPath).append(FILE_SPEC).append(LOCK_FOLD).toString();
                additionalLockMediaFolderPath = new StringBuffer(additionalLockFolderPath).append(FILE_SPEC)
                		.append("media").toString();
                
                // LOCK 폴더 생성
                folder = new File(additionalLockFolderPath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                
                // .nomedia 파일 생성
                nomediaFile = new File(new StringBuffer(additionalLockFolderPath).append(FILE_SPEC).append(".nomedia").toString());
                if (!nomediaFile.exists()) {
                    try {
                    	FileUtil.touchFile(nomediaFile.getAbsolutePath());
                    } catch (Exception ignored) {}
                }
                
                // 미디어 폴더 생성
                dir = new File(additionalLockMediaFolderPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

            } catch (Exception ignored) {
                // With both paths nulled, getTargetFoldName and getLockMediaFiles treat the card
                // as absent for the rest of this instance's life.
                existAdditionalSDCard = false;
                additionalLockFolderPath = null;
                additionalLockMediaFolderPath = null;
            }
        } else {
            additionalLockFolderPath = null;
            additionalLockMediaFolderPath = null;
        }
        
        // 임시 Unlock 이미지 파일 폴더
        File shareFold = new File(lockShareFolderPath);
        if (!shareFold.exists()) {
            shareFold.mkdirs();
        }
    }

    /**
     * 잠금 파일 헤더 읽기.<br/>
     * 
     * @param path 잠금 미디어 경로
     * @return 잠금 미디어 헤더
     */
    public static String[] readLockMediaHeader(String path) {
        // Returns null when the file is missing, when the first read gives fewer than 1024 bytes,
        // or when parsing fails.
        File lockFile = new File(path);
        if (!lockFile.exists()) {
        	return null;
        }
        
        BufferedInputStream is = null;
    	String[] header = null;
        try {
        	is = new BufferedInputStream(new FileInputStream(lockFile));
            String str = null;
            byte[] b = new byte[1024];
            // One read must fill all 1024 header bytes. A shorter read leaves str null, and null
            // is returned.
            int size = is.read(b);
            if (size == 1024) {
            	str = new String(b, 0, size);
            }
            
            if (StringUtils.isNotEmpty(str)) {
                // The header is "<length>|<payload>" padded with zeros. For "12|/a/b/pic.jpg", pos
                // is 2, length is 12 and the payload is the next 12 characters, "/a/b/pic.jpg".
                int pos = str.indexOf("|");
                int length = Integer.parseInt(str.substring(0, pos));
                
                str = str.substring(pos + 1, pos + 1 + length);
                
                // The payload is split on bars, and StringTokenizer drops empty fields. A header
                // written by lockImageMediaFile holds only the path, so the result has one
                // element.
                StringTokenizer st = new StringTokenizer(str, "|");
                
                header = new String[st.countTokens()];
                for (int i = 0; i < header.length; i++) {
                	header[i] = st.nextToken();
                }
            }

        } catch (Exception e) {
        	// Errors such as a missing bar or a non-numeric length end up here and leave header
        	// null.
        	Log.e("smartlock", "error", e);

        } finally {
        	if (is != null) {
        		try { is.close(); } catch (Exception ignored) {}
        	}
        }
        
        return header;
    }
    
    /**
     * 이미지 미디어 파일 잠금.<br/>
     * 
     * @param mediaInfo 잠금 미디어 파일 정보
     */
    public void lockImageMediaFile(Activity activity, MediaInfo mediaInfo, String realFolderName) throws IOException {
    	// The base name is the album folder under the lock media folder of the source's volume
    	// plus the current milliseconds, e.g. ".../media/Camera/12345". The extensions ".slm" and
    	// ".slt" are appended to it later.
    	String dirPath = getTargetFoldName(mediaInfo.getPath(), realFolderName);
        dirPath = new StringBuffer(dirPath).append(FILE_SPEC).append(String.valueOf(System.currentTimeMillis())).toString();
        
        File oriFile = new File(mediaInfo.getPath());
        // This check runs before any output exists, so a missing source never leaves a partial
        // lock file.
        if (!oriFile.exists()) {
            throw new FileNotFoundException("not found media file : " + mediaInfo.getPath());
        }
        
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fc_in = null;
        FileChannel fc_out = null;
        
        // The header is always exactly 1024 bytes: the path's character length in decimal, a bar,
        // the path, then zeros. readLockMediaHeader and getOriginalFilePath parse it back.
        byte[] header = new byte[1024];// 잠금 미디어 파일 헤더 생성
        byte[] tmpHeader = (String.valueOf(mediaInfo.getPath().length()) + "|" + mediaInfo.getPath()).getBytes();
        System.arraycopy(tmpHeader, 0, header, 0, tmpHeader.length);
        
        // 잠금 이미지 파일 경로 셋팅...
        mediaInfo.setLockMediaPath(dirPath + ".slm");
        
        try {// 원본 이미지 파일 잠금 Process...(헤더 + 원본 내용 복사)
        	// Captured so that the lock file keeps the source's modification time.
        	long lastModified = oriFile.lastModified();
        	
            File to = new File(mediaInfo.getLockMediaPath());
            ByteBuffer buff = ByteBuffer.allocateDirect(4096);
            
            fis = new FileInputStream(oriFile);
            fc_in = fis.getChannel();
            try {
            	fos = new FileOutputStream(to);
                fc_out = fos.getChannel();
            } catch (FileNotFoundException e) {
            	// Opening the output on the additional card can fail on KitKat and later. Only
            	// that case retries under primary storage's lock media folder with a fresh
            	// timestamp name. Every other open failure propagates.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                	   existAdditionalSDCard && to.getAbsolutePath().startsWith(additionalSDCardFolderPath)) {// 잠금 경로가 KITKAT 이상에서 Write 불가한 별도 SD카드 경로일 경우
                	
                	dirPath = getTargetFoldNameOnlySdcard(mediaInfo.getPath(), realFolderName);
                	dirPath = new StringBuffer(dirPath).append(FILE_SPEC).append(String.valueOf(System.currentTimeMillis())).toString();
                	mediaInfo.setLockMediaPath(dirPath + ".slm");
                	
                	to = new File(mediaInfo.getLockMediaPath());
                    fos = new FileOutputStream(to);
                    fc_out = fos.getChannel();
                    
                } else
                	throw e;
            }
            
            // The header is written first, then the source is streamed through the same 4096-byte
            // direct buffer. Flipping before each write and clearing after it resets position and
            // limit for the next read.
            buff.put(header, 0, header.length);
            buff.flip();
            fc_out.write(buff);
            buff.clear();
            
            while (fc_in.read(buff) > 0) {
                buff.flip();
                fc_out.write(buff);
                buff.clear();
            }
            
            // The source file is not touched by this method. Only the locked copy is created.
            to.setLastModified(lastModified);

        } finally {
            if (fis != null) fis.close();
            if (fc_in != null) fc_in.close();
            if (fos != null) fos.close();
            if (fc_out != null) fc_out.close();
        }
        
        // The thumbnail step runs after the lock file is closed. Failures are only logged, so the
        // image stays locked even without a thumbnail.
        try {
            Bitmap bmap = new ThumbnailLoader(activity).loadThumbnailBitmap(mediaInfo.getPath());
            if (bmap != null) {
            	// The thumbnail shares the lock file's base name, e.g. ".../12345.slt" beside
            	// ".../12345.slm". It uses dirPath as updated by any fallback.
            	mediaInfo.setLockMediaThumPath(dirPath + ".slt");
        	    FileOutputStream fos2 = null;
        	    try {
        	    	fos2 = new FileOutputStream(mediaInfo.getLockMediaThumPath());
        	    	// The thumbnail is saved as a JPEG at quality 100.
        	    	bmap.compress(Bitmap.CompressFormat.JPEG, 100, fos2);
        	    	fos2.flush();
        	    } finally {
        	    	if (fos2 != null) fos2.close();
        	    }
            }
        } catch (Exception e) {
        	Log.e("smartlock", "move thumnail error.", e);
        }
    }
    
    /**
     * 비디어 미디어 파일 잠금.<br/>
     * - 원본 파일은 .slv 형식으로 이동...
     * 
     * @param mediaInfo 이동시킬 미디어 정보
     * 
     * @throws IOException
     */
    public void lockVideoMediaFile(Activity activity, MediaInfo mediaInfo, String realFolderName) throws IOException {
    	// 잠금 파일 경로 셋팅...
    	String dirPath = getTargetFoldName(mediaInfo.getPath(), realFolderName);
    	// The timestamp base name keeps files unique within one album folder, e.g.
    	// ".../media/Camera/12345".
    	dirPath = new StringBuffer(dirPath).append(FILE_SPEC).append(String.valueOf(System.currentTimeMillis())).toString();
    	
    	// The extension is kept inside the lock name: "clip.mp4" becomes ".../12345.mp4.slv".
    	// getOriginalMediaPath can then recover "12345.mp4" by stripping the last extension.
    	String ext = FileUtil.getExtension(mediaInfo.getPath());
    	
    	// 잠금 파일 이동 - ".slv" 확장자 사용
    	// 원본 비디어 미디어 파일 이동...
    	File oriFile = new File(mediaInfo.getPath());
    	if (!oriFile.exists()) {
    		throw new FileNotFoundException("not found media file : " + mediaInfo.getPath());
    	}
    	
    	// Videos are moved rather than copied and get no header. The .slv file therefore holds the
    	// original bytes unchanged.
    	mediaInfo.setLockMediaPath(dirPath + "." + ext + ".slv");
        File to = new File(mediaInfo.getLockMediaPath());
        
        boolean res = false;
        long lastModified = oriFile.lastModified();
        try {
        	// A false return is turned into a FileNotFoundException below. A FileNotFoundException
        	// thrown for a target on the additional card under KitKat or later triggers the same
        	// primary-storage fallback used for images.
        	res = FileUtil.moveFile(oriFile, to);
        } catch (FileNotFoundException e) {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
             	   existAdditionalSDCard && to.getAbsolutePath().startsWith(additionalSDCardFolderPath)) {// 잠금 경로가 KITKAT 이상에서 Write 불가한 별도 SD카드 경로일 경우
             	
    			dirPath = getTargetFoldNameOnlySdcard(mediaInfo.getPath(), realFolderName);
    	    	dirPath = new StringBuffer(dirPath).append(FILE_SPEC).append(String.valueOf(System.currentTimeMillis())).toString();
    	    	
    	    	mediaInfo.setLockMediaPath(dirPath + "." + ext + ".slv");
                to = new File(mediaInfo.getLockMediaPath());
                
                res = FileUtil.moveFile(oriFile, to);
                
             } else
            	 throw e;
        }
        
        if (!res) {
            throw new FileNotFoundException(String.format("media file move error : %s, %s", 
            		mediaInfo.getPath(), mediaInfo.getLockMediaPath()));
        }
        // Carries the source's modification time over to the moved file.
        to.setLastModified(lastModified);
        
        MediaContents media = new MediaContents();
	    // A system thumbnail that already exists is preferred and moved next to the lock file.
	    // Otherwise a bitmap is rendered by media id and saved as JPEG.
	    MediaThumbnailInfo minfo = media.getVideoThumnailInfo(activity, mediaInfo.getId());
	    
		// 썸네일 처리 시작...
        boolean isMoveThum = false;
        // Named like the lock file, with .slt in place of .slv. It is reset to null at the end if
        // neither source produced a file.
        mediaInfo.setLockMediaThumPath(dirPath + "." + ext + ".slt");
        try {
            if (minfo != null && minfo.getPath() != null
            		&& new File(minfo.getPath()).exists()) {
                res = FileUtil.moveFile(minfo.getPath(), mediaInfo.getLockMediaThumPath());
                if (res) {
                    isMoveThum = true;
                }
            }
            
            if (!isMoveThum) {
            	Bitmap bmap = media.getVideoThumnailBitmap(activity, mediaInfo.getId());
                if (bmap != null) {
            	    FileOutputStream fos = null;
            	    try {
            	        fos = new FileOutputStream(mediaInfo.getLockMediaThumPath());
                	    bmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                	    fos.flush();
                	    isMoveThum = true;
            	    } finally {
            	    	if (fos != null) fos.close();
            	    }
                }
            }

        } catch (Exception e) {
        	Log.e("smartlock", "move thumnail error.", e);
        }
        
        // After this step, a non-null thumbnail path means a thumbnail file was moved or written.
        if (!isMoveThum) {
        	mediaInfo.setLockMediaThumPath(null);
        }
    }
    
    /**
     * 이미지 잠금 파일 unlock 처리.<br/>
     * 
     * @param info 잠금 미디어 파일 정보
     * 
     * @return unlock된 원본 파일 경로
     * 
     * @throws Exception UnLock 처리 중 오류 발생시 Exception 발생
     */
    public String unlockImageMediaFile(LockFileVO info, String realFolderName) throws Exception {
    	File toOriFile = null;
        
    	// A missing lock file fails before any destination folder is created.
    	File lockImageFile = new File(info.getPath());
        if (!lockImageFile.exists()) {
            throw new Exception("not found lock media file : " + info.getPath());
        }

        // realFolderName is passed as the target folder. When it is non-empty, the image is
        // written into it under the original file name; otherwise the image goes to the recorded
        // original path or a fallback folder.
        toOriFile = getOriginalMediaFile(info, realFolderName);
        
        // 미디어 이동
        long lastModified = lockImageFile.lastModified();
       
        try {
            unlockImageFile(lockImageFile, toOriFile);
            
        } catch (NoWritePermissionException e) {
        	// On a write refusal on the additional card, the stored original path is rewritten
        	// onto primary storage. The destination is then recomputed through the single-argument
        	// getOriginalMediaFile, which ignores realFolderName.
        	info.setOriPath(info.getOriPath().replace(additionalSDCardFolderPath, sdcardFolderPath));
        	toOriFile = getOriginalMediaFile(info);
        	unlockImageFile(lockImageFile, toOriFile);
        }
        
        // The lock file stays on disk after this method; only the restored copy is created.
        toOriFile.setLastModified(lastModified);
        
        // The returned path may differ from the recorded original because of the fallback folder
        // or the timestamp rename on a name clash.
        return toOriFile.getAbsolutePath();
    }
    
    /**
     * Copies a lock image back without its 1024-byte header. Both unlockImageMediaFile and
     * saveShareLockImage use it.
     */
    private void unlockImageFile(File lockImageFile, File toOriFile) throws IOException, NoWritePermissionException {
    	FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fc_in = null;
        FileChannel fc_out = null;
        
    	try {
    		ByteBuffer buff = ByteBuffer.allocateDirect(4096);
    		long lastModified = lockImageFile.lastModified();
            fis = new FileInputStream(lockImageFile);
            fc_in = fis.getChannel();
            try {
            	fos = new FileOutputStream(toOriFile);
            	fc_out = fos.getChannel();
            } catch (FileNotFoundException e) {
            	// Only an open failure under the additional card on KitKat or later becomes
            	// NoWritePermissionException, which callers can catch to retry on primary storage.
            	// Other failures propagate unchanged.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                	   existAdditionalSDCard && toOriFile.getAbsolutePath().startsWith(additionalSDCardFolderPath)) {// 잠금 해제하려는 경로가 KITKAT 이상에서 Write 불가한 별도 SD카드 경로일 경우
            		
            		throw new NoWritePermissionException(e, toOriFile.getAbsolutePath());
                } else
            	   throw e;
            }
            // 헤더 건너뛰기
            fis.skip(1024L);
            
            // The skip of 1024 bytes just above moves the file position that the stream shares
            // with its channel. Reading therefore starts right after the header.
            while (fc_in.read(buff) > 0) {
                buff.flip();
                fc_out.write(buff);
                buff.clear();
            }
            
            // The modification time is set here and set again by unlockImageMediaFile after a
            // successful return.
            toOriFile.setLastModified(lastModified);
            
        } finally {
            if (fis != null) fis.close();
            if (fc_in != null) fc_in.close();
            if (fos != null) fos.close();
            if (fc_out != null) fc_out.close();
        }
    }
    
    /**
     * 비디어 잠금 파일 unlock 처리.<br/>
     * 
     * @param info 잠금 미디어 파일 정보
     * 
     * @throws Exception UnLock 처리 중 오류 발생시 Exception 발생
     */
    public String unlockVideoMediaFile(LockFileVO info) throws Exception {
    	File toOriFile = null;
        
    	// Unlike the image unlock, this moves the file, so the lock file no longer exists
    	// afterwards.
    	File lockVideoFile = new File(info.getPath());
        if (!lockVideoFile.exists()) {
            throw new Exception("not found lock media file.");
        }
        
        // The target is the record's original path as is. The defaults from getOriginalMediaPath
        // are not used on this path.
        toOriFile = new File(info.getOriPath());
        File dirFile = toOriFile.getParentFile();
        
        // If the parent folder cannot be created, the file goes into a Movies/LOCK_FOLD folder on
        // the volume the original path was on, keeping its original file name.
        if (!dirFile.exists()) {
        	dirFile.mkdirs();
        	
        	if (!dirFile.exists()) {
                if (existAdditionalSDCard && info.getOriPath().startsWith(additionalSDCardFolderPath))// 외부 SD 카드가 존재하는 경우
                    dirFile = new File(String.format("%s/%s/%s", additionalSDCardFolderPath, "Movies", LOCK_FOLD));
                else
                	dirFile = new File(String.format("%s/%s/%s", sdcardFolderPath, "Movies", LOCK_FOLD));
                
                if (!dirFile.exists()) {
                	dirFile.mkdirs();
                }
                
                toOriFile = new File(String.format("%s/%s", dirFile.getAbsolutePath(), FileUtil.getName(info.getOriPath())));
            }
        }
        
        // On a name clash, "/x/clip.mp4" becomes "/x/clip_12345.mp4" with the current
        // milliseconds. The split is made at the last dot in the whole path.
        if (toOriFile.exists()) {
        	String filePath = toOriFile.getAbsolutePath();
        	int pos = filePath.lastIndexOf(".");
        	String basePath = filePath.substring(0, pos);
        	String extName = filePath.substring(pos);
        	filePath = new StringBuffer(basePath).append("_").append(String.valueOf(System.currentTimeMillis())).append(extName).toString();
        	toOriFile = new File(filePath);
        }
        
        // 미디어 이동
        long lastModified = lockVideoFile.lastModified();
        boolean res = false;
        try {
            res = FileUtil.moveFile(lockVideoFile, toOriFile);

        } catch (FileNotFoundException e) {
        	// The fallback replaces the additional-card prefix with the primary storage root and
        	// keeps the rest of the path.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
              	   existAdditionalSDCard && toOriFile.getAbsolutePath().startsWith(additionalSDCardFolderPath)) {// 잠금 해제하려는 경로가 KITKAT 이상에서 Write 불가한 별도 SD카드 경로일 경우
              	
         		String oldPath = toOriFile.getAbsolutePath();
         		oldPath = oldPath.replace(additionalSDCardFolderPath, sdcardFolderPath);
         		toOriFile = new File(oldPath);
        		res = FileUtil.moveFile(lockVideoFile, toOriFile);
             } else
            	throw e;
        }
        
        if (!res) {
            throw new FileNotFoundException("media file move error : " + toOriFile.getAbsolutePath());
        }
        // The lock file's modification time is carried back to the restored video.
        toOriFile.setLastModified(lastModified);
        
        return toOriFile.getAbsolutePath();
    }
    
    /**
     * 비디어 잠금 파일 unlock 처리.<br/>
     * 
     * @param path 잠금 미디어 파일 경로
     * @param oriPath 원본 미디어 파일 경로
     * 
     * @throws Exception UnLock 처리 중 오류 발생시 Exception 발생
     */
    public String unlockVideoMediaFile(String path, String oriPath) throws Exception {
    	// This variant takes raw paths and has no KitKat fallback. Its folder fallback is primary
    	// storage's Movies, not Movies/LOCK_FOLD.
    	File toOriFile = null;
        
    	File lockVideoFile = new File(path);
        if (!lockVideoFile.exists()) {
            throw new Exception("not found lock media file.");
        }
        
        // 이동할 원본 파일의 경로가 존재 하는지 검사
        File dirFile = new File(FileUtil.getParentDirectory(oriPath));
        if (dirFile.exists()) {
        	toOriFile = new File(oriPath);
        } else {
            dirFile.mkdirs();
            if (dirFile.exists()) {
            	toOriFile = new File(oriPath);
            } else {
                dirFile = new File(String.format("%s/%s", sdcardFolderPath, "Movies"));
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                
                toOriFile = new File(String.format("%s/%s", dirFile.getAbsolutePath(), FileUtil.getName(oriPath)));
            }
        }
        
        // Same timestamp rename as above, e.g. "clip.mp4" becomes "clip_12345.mp4".
        if (toOriFile.exists()) {// 이동할 원본 파일이 이미 존재 할 경우.. 파일명 변경
        	String filePath = toOriFile.getAbsolutePath();
        	int pos = filePath.lastIndexOf(".");
        	String basePath = filePath.substring(0, pos);
        	String extName = filePath.substring(pos);
        	filePath = new StringBuffer(basePath).append("_").append(String.valueOf(System.currentTimeMillis())).append(extName).toString();
        	toOriFile = new File(filePath);
        }
        
        boolean res = FileUtil.moveFile(lockVideoFile, toOriFile);
        if (!res) {
            throw new FileNotFoundException("media file move error : " + toOriFile.getAbsolutePath());
        }
        
        return toOriFile.getAbsolutePath();
    }
    
    /**
     * 잠긴 미디어 파일 이동시킬 경로 생성
     * 
     * @param mediaPath 원본 미디어 경로
     * @param realFolderName 앨범/폴더명
     * @return 이동 경로
     */
    private String getTargetFoldName(String mediaPath, String realFolderName) {
    	// A media path that contains the additional card root is locked on that card; everything
    	// else is locked on primary storage. The album folder is created if it is missing.
    	String dirPath;
    	
    	if (existAdditionalSDCard) {// 외부 SD 카드가 존재하는 경우
        	if (mediaPath.contains(additionalSDCardFolderPath))
        		dirPath = new StringBuffer(additionalLockMediaFolderPath).append(FILE_SPEC).append(realFolderName).toString();
        	else
        		dirPath = new StringBuffer(lockMediaFolderPath).append(FILE_SPEC).append(realFolderName).toString();
        } else
        	dirPath = new StringBuffer(lockMediaFolderPath).append(FILE_SPEC).append(realFolderName).toString();
    	
        if (!FileUtil.exists(dirPath)) { File f = new File(dirPath); f.mkdirs(); }
        
        return dirPath;
    }
    
    /**
     * External SD Card 경로의 미디어를 로컬 SD 카드에 잠금하기 위한 폴더 생성
     * 		- KITKAT 버전 대응용
     * 
     * @param mediaPath 원본 미디어 경로
     * @param realFolderName 앨범/폴더명
     * @return 이동 경로
     */
    private String getTargetFoldNameOnlySdcard(String mediaPath, String realFolderName) {
    	// Always points at primary storage. The KitKat fallbacks in both lock methods use it.
    	String dirPath = new StringBuffer(lockMediaFolderPath).append(FILE_SPEC).append(realFolderName).toString();
        if (!FileUtil.exists(dirPath)) { File f = new File(dirPath); f.mkdirs(); }
        
        return dirPath;
    }
    
    /**
     * 잠금 미디어 파일 삭제.<br/>
     * - 파일이 존재하지 않더라도 예외 발생하지 않는다.<br/>
     * 
     * @param info for where is lock media info.
     */
    public void deleteLockMediaFile(LockFileVO info) {
    	// The thumbnail path may be null; only the main path is required.
    	deleteLockMediaFile(info.getPath(), info.getThumPath());
    }
    
    /**
     * 잠금 미디어 파일 삭제.<br/>
     * - 파일이 존재하지 않더라도 예외 발생하지 않는다.<br/>
     * 
     * @param path for where is lock media path.
     */
    public void deleteLockMediaFile(String path, String thumPath) {
        // Missing files are skipped, and the results of delete are not checked, so no exception
        // arises for absent files.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
            
        if (thumPath != null) {
        	File thumFile = new File(thumPath);
        	if (thumFile.exists()) {
        		thumFile.delete();
        	}
        }

        // The folder that held the lock file is then removed if it has become empty, so emptied
        // albums disappear.
        String parentPath = FileUtil.getParentDirectory(f.getAbsolutePath());
        f = new File(parentPath);
        if (f.exists() && f.listFiles().length == 0) {
         	f.delete();	
        }
    }
    
    /**
     * 잠금 미디어 파일 list를 얻는다.<br/>
     * 
     * @return 잠금 미디어 파일 List
     */
    public List<File> getLockMediaFiles() {
    	// Collects .slm and .slv files from the primary lock media folder, then from the
    	// additional one, in a single list.
    	List<File> list = new ArrayList<File>();
    	
    	File lockMediaFold = new File(lockMediaFolderPath);
        if (lockMediaFold.exists()) {
        	File[] files = lockMediaFold.listFiles();
        	if (files != null && files.length > 0) {
        		for (final File f : files) {
        			isLockedMediaFile(f, list);
        		}
        	}
        }
        
        // The path is null when there is no card or when the card's setup failed in the
        // constructor.
        if (StringUtils.isNotEmpty(additionalLockMediaFolderPath)) {
            lockMediaFold = new File(additionalLockMediaFolderPath);
            if (lockMediaFold.exists()) {
            	File[] files = lockMediaFold.listFiles();
            	if (files != null && files.length > 0) {
            		for (final File f : files) {
            			isLockedMediaFile(f, list);
            		}
            	}
            }
        }
        
        return list;
    }
    
    /**
     * SD 카드 전체의 잠금 미디어 파일 list를 얻는다.<br/>
     * 
     * @return 잠금 미디어 파일 List
     */
    public List<File> getLockMediaFilesForDetail() {
    	List<File> list = new ArrayList<File>();
    	
    	// Scans whole storage roots instead of the lock folders, so lock files anywhere are found,
    	// except under folders named in SAFE_GALLERY_FOLD.
    	File lockMediaFold = new File(sdcardFolderPath);
        if (lockMediaFold.exists()) {
        	File[] files = lockMediaFold.listFiles();
        	if (files != null && files.length > 0) {
        		for (final File f : files) {
        			isLockedMediaFile(f, list);
        		}
        	}
        }
        
        if (StringUtils.isNotEmpty(additionalSDCardFolderPath)) {
            lockMediaFold = new File(additionalSDCardFolderPath);
            if (lockMediaFold.exists()) {
            	File[] files = lockMediaFold.listFiles();
            	if (files != null && files.length > 0) {
            		for (final File f : files) {
            			isLockedMediaFile(f, list);
            		}
            	}
            }
        }
        
        return list;
    }
    
    /**
     * Recursive collector that appends matching files to list and returns nothing. Directories are
     * descended unless their name is in SAFE_GALLERY_FOLD.
     */
    private void isLockedMediaFile(File f, List<File> list) {
    	if (!f.exists()) {
    		return;
    	}
    	
    	if (f.isDirectory()) {
    		if (f.getName().equalsIgnoreCase(SAFE_GALLERY_FOLD[0]) || f.getName().equalsIgnoreCase(SAFE_GALLERY_FOLD[1]) || f.getName().equalsIgnoreCase(SAFE_GALLERY_FOLD[2])) {// Safe Gallery 잠금 파일 폴더는 탐색하지 않음
    			
    		} else {
    			File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (final File ff : files) {
                    	isLockedMediaFile(ff, list);
                    }
                }
    		}
    	} else {// 파일
    		// Only lock files are collected. .slt thumbnails and headerless originals are ignored.
    		if (f.getName().endsWith(".slm") || f.getName().endsWith(".slv"))
    			list.add(f);
    	}
    }
    
    /**
     * Returns only the path stored in the 1024-byte header. The result is null for a missing file,
     * a short read or any parse error, and errors are swallowed without logging.
     */
    public String getOriginalFilePath(String lockFile) {
    	String oriPath = null;
    	
        File lockImageFile = new File(lockFile);
        if (lockImageFile.exists()) {
        	BufferedInputStream fis = null;
        	try {
        		fis = new BufferedInputStream(new FileInputStream(lockImageFile));
        		
                String str = null;
                byte[] b = new byte[1024];
                int size = fis.read(b);
                if (size == 1024) {
                	str = new String(b, 0, size);
                	int pos = str.indexOf("|");
                	int length = Integer.parseInt(str.substring(0, pos));
                	oriPath = str.substring(pos + 1, pos + 1 + length);
                }

        	} catch (Exception e) {

        	} finally {
	            if (fis != null) try { fis.close(); } catch (Exception ig) {}
        	}
        }
        
        return oriPath;
    }
    
    /**
     * 임시 Unlock 이미지 파일 생성.<br/>
     * 
     * @param info for lock media file.
     * @return image path
     * 
     * @throws IOException
     */
    public File saveShareLockImage(LockFileVO info) throws IOException, NoWritePermissionException {
    	// Uses the original file name inside the share folder, renamed with a timestamp if that
    	// name is taken. The lock file is left unchanged.
    	File toOriFile = getOriginalMediaFile(info, lockShareFolderPath);
    	File lockFile = new File(info.getPath());
    	unlockImageFile(lockFile, toOriFile);
    	
        return toOriFile;
    }
    
    /**
     * 임시로 Unlock 된 이미지 파일 전체 삭제.<br/>
     */
    public void deleteShareImages() {
    	// Deletes every file and subfolder in the share folder but keeps the folder itself. A
    	// missing folder yields null and nothing happens.
    	File imgDir = new File(lockShareFolderPath);
    	File[] shareFiles = imgDir.listFiles();
    	
    	if (shareFiles != null && shareFiles.length > 0) {
    		for (File f : shareFiles) {
    			if (f.exists()) {
	        		if (f.isFile()) {
	        			FileUtil.delete(f.getAbsolutePath());
	        		} else if (f.isDirectory()) {
	        			FileUtil.deleteDir(f.getAbsolutePath());
	        		}
    			}
    		}
    	}
    }
    
    /**
     * The record's original path wins. Only when it is empty is a default built by type: 1 gives a
     * .jpg named after the display name under Pictures, and 2 strips the lock name's last
     * extension under Movies ("12345.mp4.slv" becomes "12345.mp4"). Other types return the empty
     * value unchanged.
     */
    private String getOriginalMediaPath(LockFileVO info) {
        String oriPath = info.getOriPath();
        if (StringUtils.isEmpty(oriPath)) {
        	switch (info.getType()) {
	        	case 1:// 이미지 미디어
	        		oriPath = String.format("%s/%s/%s/%s.jpg", sdcardFolderPath, "Pictures", "SmartLock", info.getDisplayName());
	        		break;
	        		
	        	case 2:// 비디어 미디어
	        		String fn = new File(info.getPath()).getName();
	        		String tmp = fn.substring(0, fn.lastIndexOf("."));
	        		oriPath = String.format("%s/%s/%s/%s", sdcardFolderPath, "Movies", "SmartLock", tmp);
	        		break;
        	}
        }
        
        return oriPath;
    }
    
    /**
     * 이미지 파일 잠금 해제 시 이미지 해제할 임시 파일 생성.<br/>
     * - 이미지 파일 unlock 처리 시 사용.<br/>
     * 
     * @param info
     * 
     * @return 임시 파일
     */
    private File getOriginalMediaFile(LockFileVO info) {
    	// Resolves through processOriginalMediaPath, then renames with a timestamp if the file
    	// already exists.
    	String oriMediaPath = processOriginalMediaPath(info);
        File oriMediaFile = new File(oriMediaPath);
        
        if (oriMediaFile.exists()) {
        	String filePath = oriMediaFile.getAbsolutePath();
        	int pos = filePath.lastIndexOf(".");
        	String basePath = filePath.substring(0, pos);
        	String extName = filePath.substring(pos);
        	filePath = new StringBuffer(basePath).append("_").append(String.valueOf(System.currentTimeMillis())).append(extName).toString();
        	oriMediaFile = new File(filePath);
        }
        
        return oriMediaFile;
    }
    
    /**
     * 이미지 파일 잠금 해제 시 이미지 해제할 임시 파일 생성.<br/>
     * - 이미지 파일 unlock 처리 시 사용.<br/>
     * 
     * @param info
     * 
     * @return 임시 파일
     */
    private File getOriginalMediaFile(LockFileVO info, String targetPath) {
    	File oriMediaFile = null;
    	
    	// With a target folder, only the original's file name is kept: original "/a/b/pic.jpg"
    	// with target T gives "T/pic.jpg". No folder is created on this branch.
    	if (StringUtils.isNotEmpty(targetPath)) {
    		String mediaPath = getOriginalMediaPath(info);
    		oriMediaFile = new File(mediaPath);
    		oriMediaFile = new File(new StringBuffer(targetPath).append(FileUtil.FILE_SEPARATOR).append(oriMediaFile.getName()).toString());
    		
    	} else {
    		String oriMediaPath = processOriginalMediaPath(info);
            oriMediaFile = new File(oriMediaPath);
    	}
        
        if (oriMediaFile.exists()) {
        	String filePath = oriMediaFile.getAbsolutePath();
        	int pos = filePath.lastIndexOf(".");
        	String basePath = filePath.substring(0, pos);
        	String extName = filePath.substring(pos);
        	filePath = new StringBuffer(basePath).append("_").append(String.valueOf(System.currentTimeMillis())).append(extName).toString();
        	oriMediaFile = new File(filePath);
        }
        
        return oriMediaFile;
    }
    
    /**
     * Makes sure the original's parent folder exists. If it cannot be created, the file goes to
     * the type's default folder on primary storage.
     */
    private String processOriginalMediaPath(LockFileVO info) {
    	String oriMediaPath = getOriginalMediaPath(info);
        
        File dirFile = new File(oriMediaPath).getParentFile();
        if (!dirFile.exists()) {
        	dirFile.mkdirs();
        	
        	if (!dirFile.exists()) {
        		switch (info.getType()) {
        			case 1:// 이미지 미디어
        				dirFile = new File(String.format("%s/%s/%s", sdcardFolderPath, "Pictures", "SmartLock"));
        				break;
        					
        			case 2:// 비디어 미디어
        				dirFile = new File(String.format("%s/%s/%s", sdcardFolderPath, "Movies", "SmartLock"));
	        	    	break;
        		}

        		if (!dirFile.exists()) {
        			dirFile.mkdirs();
        		}
        		
        		// The fallback keeps the file name taken from the record's original path.
        		oriMediaPath = String.format("%s/%s", dirFile.getAbsolutePath(), FileUtil.getName(info.getOriPath()));
        	}
        }
        
        return oriMediaPath;
    }
    
    /**
     * 잠금 폴더 경로 얻기.<br/>
     * 
     * @return 잠금 폴더 경로
     */
    public String getLockFolderPath() {
        // Primary lock folder, fixed by the constructor.
        return lockFolderPath;
    }
    
    /**
     * 일반적인 SD 카드 폴더 경로 얻기.<br/>
     * - 기기별 SD카드가 하나 일때와 여러개 일때를 구분하여 사용해야 함.<br/>
     * 
     * @return 외부 SD 카드 경로
     */
    public String getSdcardFolderPath() {
        // Primary storage root, set once in the constructor.
        return sdcardFolderPath;
    }
    
    /**
     * 추가 SD 카드 폴더 경로 얻기.<br/>
     * 
     * @return 추가 SD 카드 경로
     */
    public String getAdditionalSdCardFolderPath() {
        // Null or empty when AppDataManager reported no additional card.
        return additionalSDCardFolderPath;
    }
    
    /**
     * 미디어 파일 잠금 경로 얻기.<br/>
     * 
     * @return 잠금 미디어 파일 저장 경로
     */
    public String getLockMediaFolderPath() {
        // Primary lock media folder, always set.
        return lockMediaFolderPath;
    }
    
    /**
     * 잠금 미디어 파일 저장 경로 얻기.<br/>
     * - External SD 카드가 존재하지 않으면 null.<br/>
     * 
     * @return 잠금 미디어 파일 저장 경로
     */
    public String getAdditionalLockMediaFolderPath() {
        // Null when no card exists or its folder setup failed.
        return additionalLockMediaFolderPath;
    }
    
    /**
     * 외부 SD 카드 잠금 폴더 경로 얻기.<br/>
     * - External SD 카드가 존재하지 않으면 null.<br/>
     * 
     * @return External SD 카드 잠금 폴더 경로
     */
    public String getAdditionalLockFolderPath() {
        // Null under the same conditions as getAdditionalLockMediaFolderPath.
        return additionalLockFolderPath;
    }
    
    /**
     * 외부 접속형 SD 카드 또는 USB 연결형 SD 카드등이 존재하는 되면 true, 아니면 false
     * 
     *  @return 외부 접속형 SD 카드 또는 USB 연결형 SD 카드등의 존재 여부
     */
    public boolean existAdditionalSDCard() {
        // Reflects both detection and the outcome of the constructor's folder setup on the card.
        return existAdditionalSDCard;
    }
}
