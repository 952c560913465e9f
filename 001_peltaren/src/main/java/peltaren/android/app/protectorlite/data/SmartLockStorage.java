/*
 * Keeps locked media under a hidden .SmartLock folder on primary storage and, when a secondary
 * root is reported, under a matching folder there, and moves files into and out of it. Locking an
 * image copies it into a .slm file behind a 1024-byte text header holding its original path.
 * Locking a video moves it unchanged to a .slv file. Both get a .slt JPEG thumbnail beside them.
 * Restoring copies or moves the content back, skipping the header for .slm files, and the path
 * helpers fall back to primary storage when a secondary folder can't be created or written. The
 * constructor builds the base folders, so an instance must exist before any other call.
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

import app.file.separators.PathSeparators;
import app.media.MediaInfo;
import app.media.MediaLoader;
import app.media.ThumbnailInfo;
import app.util.FileUtils;
import app.util.StringUtils;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.resource.ThumbnailDecoder;
import peltaren.android.common.resource.NotFoundExternalStorageException;

/**
 * SEPARATOR, used unqualified throughout the path building, comes from the implemented
 * PathSeparators.
 */
public class SmartLockStorage implements PathSeparators
{
	/**
	 * Primary storage root; the lock, media and share directories are built from it or from
	 * secondaryRoot.
	 */
	private String externalRoot;
	private String secondaryRoot;
	/**
	 * True only when a secondary root was reported and its lock directories were set up without an
	 * exception; the fallbacks to primary storage test it first.
	 */
	private boolean hasSecondaryStorage;
	
	private String lockDir;
	private String mediaDir;
	private String shareDir;
	/**
	 * Stays null whenever hasSecondaryStorage is false, so getSecondaryMediaDir returns null in
	 * that case.
	 */
	private String secondaryLockDir;
	private String secondaryMediaDir;
	
	/**
	 * Directory names, compared case-insensitively, that collectLockFiles never descends into.
	 */
	private final String[] excludedDirNames = {".gallery_lock", "SafeGallery", ".SafeGallery"};
	
	/**
	 * 저장소에 잠금 디렉토리를 생성한다. 
	 * @throws NotFoundExternalStorageException
	 */
	public SmartLockStorage() throws NotFoundExternalStorageException
	{
		// Fails fast unless storage is mounted, so no directories are created on unmounted
		// storage.
		String storageState = Environment.getExternalStorageState();
		
		if (!storageState.equals(Environment.MEDIA_MOUNTED))
			throw new NotFoundExternalStorageException("external storage not found.");
		
		// 내장 저장소 경로 지정.
		externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		// The secondary root comes from AppLockManager; an empty value leaves secondary storage
		// off.
		secondaryRoot = AppLockManager.peekInstance().getExternalStorageRoot();
		hasSecondaryStorage = StringUtils.isNotEmpty(secondaryRoot) ? true : false;
		
		// Resulting layout is <root>/.SmartLock with media and share under it, e.g. root
		// /storage/emulated/0 gives /storage/emulated/0/.SmartLock/media.
		lockDir = new StringBuffer(externalRoot)
							.append(SEPARATOR).append(".SmartLock")
							.toString();
		mediaDir = new StringBuffer(lockDir)
							.append(SEPARATOR).append("media")
							.toString();
		shareDir = new StringBuffer(lockDir)
							.append(SEPARATOR).append("share")
							.toString();
		
		// create lock directory
		File file = new File(lockDir);
		if (!file.exists())
			file.mkdirs();
		
		// A .nomedia file keeps the Android media scanner from indexing the lock folder; a failure
		// to create it is ignored and setup continues.
		file = new File(new StringBuffer(lockDir)
										.append(SEPARATOR).append(".nomedia")
										.toString());
		if (!file.exists())
		{
			try
			{
				FileUtils.createFile(file.getAbsolutePath());
			}
			catch (Exception e)
			{
			}
		}
		
		file = new File(mediaDir);
		if (!file.exists())
			file.mkdirs();
		
		// external storage 사용시
		if (hasSecondaryStorage)
		{
			// Any exception while setting up the secondary folders turns secondary use off and
			// nulls its paths, so album choice and the write fallbacks use primary storage from
			// then on.
			try
			{
				secondaryLockDir = new StringBuffer(secondaryRoot)
												.append(SEPARATOR).append(".SmartLock")
												.toString();
				secondaryMediaDir = new StringBuffer(secondaryLockDir)
												.append(SEPARATOR).append("media")
												.toString();
				
				file = new File(secondaryLockDir);
				if (!file.exists())
					file.mkdirs();
				
				file = new File(new StringBuffer(secondaryLockDir)
										.append(SEPARATOR).append(".nomedia")
										.toString());
				if (!file.exists())
				{
					try
					{
						FileUtils.createFile(file.getAbsolutePath());
					}
					catch (Exception e)
					{
					}
				}
				
				file = new File(secondaryMediaDir);
				if (!file.exists())
					file.mkdirs();
			}
			catch (Exception e)
			{
				hasSecondaryStorage = false;
				secondaryLockDir = null;
				secondaryMediaDir = null;
			}
		}
		else
		{
			secondaryLockDir = null;
			secondaryMediaDir = null;
		}
		
		// 공유 디렉토리는 항상 내부 저장소에 생성
		file = new File(shareDir);
		if (!file.exists())
			file.mkdirs();
	}
	
	/**
	 * 잠금 미디어 파일 위치에 중복된 파일이 존재할경우 새로운 파일을 반환한다. 
	 * @param lockMediaFile
	 * @return
	 */
	private File uniqueFile(LockMediaFile lockMediaFile)
	{
		String fullPath = prepareMediaPath(lockMediaFile);
		
		// 동일한 경로에 동일한 파일명이 존재시 파일명에 timestamp 추가한다.
		File f = new File(fullPath);
		// A clash gets _<current millis> before the last dot, e.g. /DCIM/a.jpg becomes
		// /DCIM/a_<millis>.jpg; restoreMedia uses this for its primary-storage retry.
		if (f.exists())
		{
			String path = f.getAbsolutePath();
			int index = path.lastIndexOf(".");
			String name = path.substring(0, index);
			String ext = path.substring(index);
			f = new File(new StringBuffer(name).append("_")
												.append(String.valueOf(System.currentTimeMillis()))
												.append(ext).toString());
		}
		
		return f;
	}
	
	/**
	 * 잠금 미디어 파일의 대상 파일이 존재시 중복된 파일명이 아닌 timestamp를
	 * 파일명 뒷부분에 추가한다.
	 * @param lockMediaFile
	 * @param targetDir
	 * @return
	 */
	private File targetFile(LockMediaFile lockMediaFile, String targetDir)
	{
		File f;
		
		// With a target directory, only the file name of the media path is kept, e.g. original
		// /DCIM/a.jpg and the share folder give <share>/a.jpg; without one, the full original or
		// fallback path is used.
		if (StringUtils.isNotEmpty(targetDir))
		{
			String mediaPath = mediaPath(lockMediaFile);
			f = new File(mediaPath);
			f = new File(new StringBuffer(targetDir)
								.append(FileUtils.FILE_SEPARATOR).append(f.getName())
								.toString());
		}
		else
		{
			String mediaPath = prepareMediaPath(lockMediaFile);
			f = new File(mediaPath);
		}
		
		// 동일한 경로에 동일한 파일명이 존재시 파일명에 timestamp 추가한다.
		if (f.exists())
		{
			String path = f.getAbsolutePath();
			int index = path.lastIndexOf(".");
			String name = path.substring(0, index);
			String ext = path.substring(index);
			f = new File(new StringBuffer(name).append("_")
												.append(String.valueOf(System.currentTimeMillis()))
												.append(ext).toString());
		}
		
		return f;
	}
	
	/**
	 * The lock file's name in dir without its extension: the current time in milliseconds, with
	 * "_<millis>" added while a file of that name and extension exists, as uniqueFile does.
	 */
	private String lockFileName(String dir, String ext)
	{
		String filename = new StringBuffer(dir)
										.append(SEPARATOR).append(String.valueOf(System.currentTimeMillis()))
										.toString();
		// The extension is added only for the existence check, because callers append it
		// themselves to the returned base name.
		while (new File(filename + ext).exists())
			filename = new StringBuffer(filename).append("_")
										.append(String.valueOf(System.currentTimeMillis()))
										.toString();
		return filename;
	}
	
	private String mediaPath(LockMediaFile lockMediaFile)
	{
		// The stored original path wins; the defaults below apply only when it is empty.
		String mediaPath = lockMediaFile.getOriginalPath();
		if (StringUtils.isEmpty(mediaPath))
		{
			// Any type other than 1 or 2 leaves the empty path unchanged.
			switch (lockMediaFile.getType())
			{
			// Images fall back to <root>/Pictures/SmartLock/<display name>.jpg.
			case 1: // 이미지
				mediaPath = String.format("%s/%s/%s/%s.jpg",
											externalRoot, Environment.DIRECTORY_PICTURES,
											"SmartLock", lockMediaFile.getDisplayName());
				break;
			
			// Videos use the lock file's name up to its last dot, so lock file 1234.mp4.slv gives
			// <root>/Movies/SmartLock/1234.mp4, keeping the media extension.
			case 2: // 동영상
				File movieFile = new File(lockMediaFile.getPath());
				String f = movieFile.getName();
				int idx = f.lastIndexOf(".");
				mediaPath = String.format("%s/%s/%s/%s",
											externalRoot, Environment.DIRECTORY_MOVIES,
											"SmartLock", f.substring(0, idx));
				break;
			}
		}
		
		return mediaPath;
	}
	
	private String ensureAlbumDir(String mediaPath, String album)
	{
		String dir;
		
		if (hasSecondaryStorage)
		{
			// 잠금 미디어 파일이 외부저장소에 있을 경우
			if (mediaPath.contains(secondaryRoot))
			{
				dir = new StringBuffer(secondaryMediaDir)
								.append(SEPARATOR).append(album)
								.toString();
			}
			else
			{
				dir = new StringBuffer(mediaDir)
								.append(SEPARATOR).append(album)
								.toString();
			}
		}
		else
		{
			dir = new StringBuffer(mediaDir)
							.append(SEPARATOR).append(album)
							.toString();
		}
		
		// The album directory is created on demand; if mkdirs fails, it shows up when the caller
		// opens the lock file there.
		if (!FileUtils.exists(dir))
		{
			File albumDir = new File(dir);
			albumDir.mkdirs();
		}
		
		return dir;
	}
	
	private String ensureMediaAlbumDir(String mediaPath, String album)
	{
		// Ignores mediaPath and always uses the primary media directory; lockImage and lockVideo
		// call it when the secondary location can't be written.
		String dir = new StringBuffer(mediaDir)
						.append(SEPARATOR).append(album)
						.toString();
		if (!FileUtils.exists(dir))
		{
			File albumDir = new File(dir);
			albumDir.mkdirs();
		}
		
		return dir;
	}
	
	private void collectLockFiles(File f, List<File> files)
	{
		if (!f.exists()) return;
		
		// Descends into every directory except the excluded names; an excluded directory falls to
		// the else branch, and because its name doesn't end in .slm or .slv it adds nothing.
		if (f.isDirectory() 
			&& !(f.getName().equalsIgnoreCase(excludedDirNames[0]) || f.getName().equalsIgnoreCase(excludedDirNames[1]) || f.getName().equalsIgnoreCase(excludedDirNames[2])))
		{
			File[] cf = f.listFiles();
			if (cf == null || cf.length <= 0)
				return;
			
			for (File file : cf)
				collectLockFiles(file, files);
		}
		else
		{
			// .slm is the suffix lockImage gives locked images and .slv the one lockVideo gives
			// locked videos.
			if (f.getName().endsWith(".slm") || f.getName().endsWith(".slv"))
				files.add(f);
		}
	}
	
	private String prepareMediaPath(LockMediaFile lockMediaFile)
	{
		// 외부 저장소가 사용 불가능 상태일때 원본파일을 내부저장소로 저장-복원
		String path = mediaPath(lockMediaFile);
		File targetFile = new File(path);
		File targetDir = targetFile.getParentFile();
		// Only when the parent is missing and mkdirs can't create it does the path move to primary
		// storage, keeping just the original file name, e.g. /ext/DCIM/a.jpg on an unwritable card
		// becomes <root>/Pictures/SmartLock/a.jpg.
		if (!targetDir.exists())
		{
			// 저장할 디렉토리 생성
			targetDir.mkdirs();
			// 디렉토리 생성 실패시, 내부저장소 디렉토리 사용
			if (!targetDir.exists())
			{
				switch (lockMediaFile.getType())
				{
				case 1: // 이미지
					targetDir = new File(String.format("%s/%s/%s",
															externalRoot, Environment.DIRECTORY_PICTURES,
															"SmartLock"));
					break;
				
				case 2: // 동영상
					targetDir = new File(String.format("%s/%s/%s",
															externalRoot, Environment.DIRECTORY_MOVIES,
															"SmartLock"));
					break;
				}
			
				if (!targetDir.exists())
					targetDir.mkdirs();
			
				path = String.format("%s/%s",
										targetDir.getAbsolutePath(), FileUtils.getFileName(lockMediaFile.getOriginalPath()));
			}
		}
		
		return path;
	}
	
	/**
	 * 잠금 미디어 파일의 헤드 정보 반환
	 * HEADER: 1024 바이트
	 * [원본 경로 길이]|[원본 경로]
	 * @param filePath
	 * @return
	 */
	public static String[] readHeaderFields(String filePath)
	{
		File lockFile = new File(filePath);
		if (!lockFile.exists()) return null;
		
		String header = null;
		
		BufferedInputStream in = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(lockFile));
			// A file shorter than 1024 bytes, or a read that returns fewer bytes, leaves header
			// null and the method returns null.
			byte[] buf = new byte[1024];
			int len = in.read(buf);
			if (len == 1024)
				header = new String(buf, 0, len);
			
			if (StringUtils.isNotEmpty(header))
			{
				// Worked example: 18|/sdcard/DCIM/a.jpg followed by zero bytes gives mediaSize 18,
				// tmpPath /sdcard/DCIM/a.jpg and one field; the length prefix keeps the zero
				// padding out of the path.
				int idx1 = header.indexOf("|");
				int mediaSize = Integer.parseInt(header.substring(0, idx1));
				String tmpPath = header.substring(idx1 + 1, mediaSize + (idx1 + 1));
				// Further |-separated values inside the counted span become extra fields;
				// lockImage writes only the path, so its files yield one field.
				StringTokenizer token = new StringTokenizer(tmpPath, "|");
				int tc = token.countTokens();
				
				String[] headerFields = new String[tc];
				for (int i = 0; i < tc; i++)
					headerFields[i] = token.nextToken();
				
				return headerFields;
			}
		}
		catch (Exception e)
		{
			// Parse errors, such as a non-numeric prefix or a missing |, are logged and end in
			// null.
			Log.e("smartlock", "error", e);
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e) 
				{
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 잠금 파일의 헤더를 제외한 내용을 대상 파일로 복사
	 * @param src
	 * @param target
	 * @throws IOException
	 * @throws NoWritePermissionException 
	 */
	private void copyLockFile(File src, File target) throws IOException, NoWritePermissionException
	{
		// Copies through a 4096-byte direct buffer with a flip/write/clear cycle; the source's
		// last-modified time is read first and set on the target after the copy.
		ByteBuffer buff = ByteBuffer.allocateDirect(4096);
		
		long lastModified = src.lastModified();
		FileInputStream in = null;
		FileChannel srcChannel = null;
		FileOutputStream out = null;
		FileChannel dstChannel = null;
		try
		{
			in = new FileInputStream(src);
			srcChannel = in.getChannel();
			
			try
			{
				out = new FileOutputStream(target);
				dstChannel = out.getChannel();
			}
			catch (FileNotFoundException e)
			{
				// On Android 4.4 and later, a failed open on secondary storage is reported as
				// NoWritePermissionException so restoreMedia can retry on primary storage; other
				// failures rethrow the original exception.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					// 원복시키려는 경로가 외부저장소일때만 쓰기 권한 예외를 던짐
					if (hasSecondaryStorage && target.getAbsolutePath().startsWith(secondaryRoot))
						throw new NoWritePermissionException(e, target.getAbsolutePath());
				}
				
				throw e;
			}
			
			// 잠금 파일 헤더 건너뛰기
			if (!src.getName().endsWith(".slv"))
				in.skip(1024L);
			while (srcChannel.read(buff) > 0)
			{
				buff.flip();
				dstChannel.write(buff);
				buff.clear();
			}
			
			target.setLastModified(lastModified);
		}
		finally
		{
			if (in != null)
				in.close();
			
			if (srcChannel != null)
				srcChannel.close();
			
			// out
			if (out != null)
				out.close();
			
			if (dstChannel != null)
				dstChannel.close();
		}
	}
	
	/**
	 * 잠금 미디어 정보를 이용하여 미디어 파일 삭제
	 * @param mediaPath
	 * @param thumbPath
	 */
	public void deleteFilePair(String mediaPath, String thumbPath)
	{
		File mediaFile = new File(mediaPath);
		if (mediaFile.exists())
			mediaFile.delete();
		
		if (thumbPath != null)
		{
			File thumbFile = new File(thumbPath);
			if (thumbFile.exists())
				thumbFile.delete();
		}
		
		// The containing album folder is removed once it is empty, so deleting an album's last
		// item also removes the album.
		String parent = FileUtils.getParentPath(mediaFile.getAbsolutePath());
		File parentDir = new File(parent);
		if (parentDir.exists() && parentDir.listFiles().length == 0)
			parentDir.delete();
	}
	
	/**
	 * 잠금 미디어 정보를 이용하여 미디어 삭제
	 * @param mediaFile
	 */
	public void deleteMedia(LockMediaFile mediaFile)
	{
		deleteFilePair(mediaFile.getPath(), mediaFile.getThumbnailPath());
	}
	
	/**
	 * 공유자원 디렉토리 비우기
	 */
	public void clearShareDir()
	{
		// Empties the share directory but keeps it for copyToShare; a null listing, such as from a
		// missing directory, does nothing.
		File dir = new File(shareDir);
		File[] files = dir.listFiles();
		if (files != null && files.length > 0)
		{
			for (File file : files)
			{
				if (file.exists())
				{
					if (file.isFile())
						FileUtils.deleteFile(file.getAbsolutePath());
					else if (file.isDirectory())
					{
						FileUtils.deleteRecursively(file.getAbsolutePath());
					}
				}
			}
		}
	}
	
	public boolean isSecondaryStorageUsed()
	{
		return hasSecondaryStorage;
	}
	
	public String getSecondaryMediaDir()
	{
		return secondaryMediaDir;
	}
	
	public String getSecondaryRoot()
	{
		return secondaryRoot;
	}
	
	public String getLockDir()
	{
		return lockDir;
	}
	
	public List<File> listMediaLockFiles()
	{
		// Walks the primary media directory, then the secondary one if it was set up, so primary
		// results come first in the list.
		List<File> files = new ArrayList<File>();
		
		File dir = new File(mediaDir);
		if (dir.exists())
		{
			File[] f = dir.listFiles();
			if (f != null && f.length > 0)
			{
				for (File file : f)
					collectLockFiles(file, files);
			}
		}
		
		// external lock directory
		if (StringUtils.isNotEmpty(secondaryMediaDir))
		{
			dir = new File(secondaryMediaDir);
			if (dir.exists())
			{
				File[] f = dir.listFiles();
				if (f != null && f.length > 0)
				{
					for (File file : f)
						collectLockFiles(file, files);
				}
			}
		}
		
		return files;
	}
	
	public List<File> listRootLockFiles()
	{
		// Scans the whole storage roots rather than the media directories, so it also finds .slm
		// and .slv files outside .SmartLock; .SmartLock is not an excluded name, so its files are
		// included too.
		List<File> files = new ArrayList<File>();
		
		File dir = new File(externalRoot);
		if (dir.exists())
		{
			File[] f = dir.listFiles();
			if (f != null && f.length > 0)
			{
				for (File file : f)
					collectLockFiles(file, files);
			}
		}
		
		// external storage root
		if (StringUtils.isNotEmpty(secondaryRoot))
		{
			dir = new File(secondaryRoot);
			if (dir.exists())
			{
				File[] f = dir.listFiles();
				if (f != null && f.length > 0)
				{
					for (File file : f)
						collectLockFiles(file, files);
				}
			}
		}
		
		return files;
	}
	
	public String getMediaDir()
	{
		return mediaDir;
	}
	
	public String readHeaderString(String filePath)
	{
		File lockFile = new File(filePath);
		if (!lockFile.exists()) return null;
		
		String header = null;
		
		BufferedInputStream in = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(lockFile));
			byte[] buf = new byte[1024];
			int len = in.read(buf);
			// trim strips the zero padding as well as spaces, since it removes characters up to
			// U+0020; the result is the raw length|path text, e.g. 18|/sdcard/DCIM/a.jpg.
			if (len == 1024)
			{
				header = new String(buf, 0, len);
				header = header.trim();
			}
		}
		catch (Exception e) {}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e) {}
			}
		}
		
		return header;
	}
	
	/*========================================================
	 * 잠금 및 복원 지원 메소드
	 ========================================================*/
	public void lockImage(Activity activity, MediaInfo mediaFile, String album) throws IOException
	{
		// The source image stays in place; its bytes are copied into a new .slm file in the album
		// directory picked by storage.
		String albumDir = ensureAlbumDir(mediaFile.getPath(), album);
		String filename = lockFileName(albumDir, ".slm");
		File srcFile = new File(mediaFile.getPath());
		if (!srcFile.exists())
			throw new FileNotFoundException("not found media file : " + mediaFile.getPath());
		
		// header
		byte[] headerBytes = new byte[1024];
		// Header text is the path's character count, a |, then the path, e.g.
		// 18|/sdcard/DCIM/a.jpg; the rest of the 1024 bytes stay zero.
		String header = new StringBuffer(String.valueOf(mediaFile.getPath().length()))
												.append("|").append(mediaFile.getPath())
												.toString();
		byte[] headerToken = header.getBytes();
		System.arraycopy(headerToken, 0, headerBytes, 0, headerToken.length);
		
		// The MediaInfo's category field holds the lock file's full path, and its subtitle field
		// later holds the thumbnail path; the caller reads both back from mediaFile.
		mediaFile.setCategory(new StringBuffer(filename).append(".slm").toString());
		
		FileInputStream in = null;
		FileOutputStream out = null;
		FileChannel dstChannel = null;
		FileChannel srcChannel = null;
		
		File dst = null;
		try
		{
			long lastModified = srcFile.lastModified();
			dst = new File(mediaFile.getCategory());
			
			ByteBuffer buff = ByteBuffer.allocateDirect(4096);
			
			in = new FileInputStream(srcFile);
			srcChannel = in.getChannel();
			try
			{
				out = new FileOutputStream(dst);
				dstChannel = out.getChannel();
			}
			catch (FileNotFoundException e)
			{
				// Only on Android 4.4 and later, and only for a secondary destination, is the
				// write retried in the primary media directory under a fresh name, with category
				// updated to match.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // >= android 4.4
				{
					if (hasSecondaryStorage && dst.getAbsolutePath().startsWith(secondaryRoot)) // 외부저장소를 사용한다면...
					{
						// 기존에 지정한 외부저장소 경로가 쓰기 금지 상태일 경우 -> 내부경로의 동일저장소로 변경.
						albumDir = ensureMediaAlbumDir(mediaFile.getPath(), album);
						filename = lockFileName(albumDir, ".slm");
						mediaFile.setCategory(new StringBuffer(filename).append(".slm").toString());
						dst = new File(mediaFile.getCategory());
						out = new FileOutputStream(dst);
						dstChannel = out.getChannel();
					}
					else
						throw e;
				}
				else
					throw e;
			}
			
			// 잠금 파일 헤더 구성 및 쓰기
			
			buff.put(headerBytes, 0, 1024);
			buff.flip();
			dstChannel.write(buff);
			buff.clear();
			
			// 파일 복사
			
			while (srcChannel.read(buff) > 0)
			{
				buff.flip();
				dstChannel.write(buff);
				buff.clear();
			}
			
			dst.setLastModified(lastModified);
		}
		finally
		{
			if (in != null)
				in.close();
			
			if (srcChannel != null)
				srcChannel.close();
			
			// out
			if (out != null)
				out.close();
			
			if (dstChannel != null)
				dstChannel.close();
		}
		
		// 잠금된 미디어 파일 썸네일 이동
		try
		{
			// The thumbnail is decoded from the untouched source and saved as a quality-100 JPEG
			// named <lock base>.slt; any failure is logged, and the lock file stays in place.
			ThumbnailDecoder decoder = new ThumbnailDecoder(activity);
			Bitmap bitmap = decoder.decodeThumbnail(mediaFile.getPath());
			if (bitmap != null)
			{
				mediaFile.setSubtitle(new StringBuffer(filename)
								.append(".slt").toString());
				
				out = null;
				try
				{
					out = new FileOutputStream(mediaFile.getSubtitle());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
				}
				finally
				{
					if (out != null)
						out.close();
				}
			}
		}
		catch (Exception e) // thumbnail move error
		{
			Log.e("smartlock", "move thumnail error.", e);
		}
	}
	
	public void lockVideo(Activity activity, MediaInfo mediaFile, String album) throws IOException
	{
		// Videos are moved, not copied, and get no header; the lock name keeps the media
		// extension, e.g. clip.mp4 with base 1234 becomes 1234.mp4.slv.
		String albumDir = ensureAlbumDir(mediaFile.getPath(), album);
		String ext = FileUtils.getFileExtension(mediaFile.getPath());
		String filename = lockFileName(albumDir, "." + ext + ".slv");
		File srcFile = new File(mediaFile.getPath());
		if (!srcFile.exists())
			throw new FileNotFoundException("not found media file : " + mediaFile.getPath());
		
		mediaFile.setCategory(new StringBuffer(filename).append(".").append(ext).append(".slv").toString());
		File dst = new File(mediaFile.getCategory());
		long lastModified = srcFile.lastModified();
		boolean moved = false;
		try
		{
			// A FileNotFoundException triggers the same primary-storage retry as in lockImage; a
			// false result from either move ends in FileNotFoundException.
			moved = FileUtils.moveFile(srcFile, dst);
		}
		catch (FileNotFoundException e)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // >= android 4.4
			{
				if (hasSecondaryStorage && dst.getAbsolutePath().startsWith(secondaryRoot)) // 외부저장소를 사용한다면...
				{
					// 기존에 지정한 외부저장소 경로가 쓰기 금지 상태일 경우 -> 내부경로의 동일저장소로 변경.
					albumDir = ensureMediaAlbumDir(mediaFile.getPath(), album);
					filename = lockFileName(albumDir, "." + ext + ".slv");
					mediaFile.setCategory(new StringBuffer(filename).append(".").append(ext).append(".slv").toString());
					dst = new File(mediaFile.getCategory());
					moved = FileUtils.moveFile(srcFile, dst);
				}
				else
					throw e;
			}
			else
				throw e;
		}
		
		if (!moved)
		{
			throw new FileNotFoundException(String.format("media file move error : %s, %s",
												mediaFile.getPath(), mediaFile.getCategory()));
		}
		
		dst.setLastModified(lastModified);
		
		// 잠금된 미디어 파일 썸네일 이동
		boolean isSuccess = false;
		MediaLoader mediaLoader = new MediaLoader();
		ThumbnailInfo ti = mediaLoader.getVideoThumbnailInfo(activity, mediaFile.getId());
		
		// The thumbnail is named like the lock file with .slt in place of .slv, e.g. 1234.mp4.slt.
		mediaFile.setSubtitle(new StringBuffer(filename)
							.append(".").append(ext).append(".slt")
							.toString());
		
		FileOutputStream out = null;
		try
		{
			// The do/while(false) block acts as a breakable block: first try moving the thumbnail
			// MediaLoader reports, and only if that fails render a bitmap by media id and save it
			// as JPEG.
			do
			{
				if (ti != null && ti.getPath() != null && new File(ti.getPath()).exists() && FileUtils.moveFileByPath(ti.getPath(), mediaFile.getSubtitle()))
				{
					isSuccess = true;
					break;
				}
	
				// 썸네일이 없다면 영상정보 객체에서 생성
				Bitmap bitmap = mediaLoader.getVideoBitmap(activity, mediaFile.getId());
				if (bitmap == null)
					break;
				
				out = null;
				try
				{
					out = new FileOutputStream(mediaFile.getSubtitle());
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					isSuccess = true;
				}
				finally
				{
					if (out != null)
						out.close();
				}
			}
			while (false);
		}
		catch (Exception e) // thumbnail move error
		{
			Log.e("smartlock", "move thumnail error.", e);
		}
		
		// A null subtitle tells the caller no thumbnail was saved.
		if (!isSuccess)
			mediaFile.setSubtitle(null);
	}
	
	/**
	 * 잠금 미디어 파일을 공유 디렉토리로 복사
	 * @param mediafile
	 * @return 
	 * @throws IOException 
	 * @throws NoWritePermissionException 
	 */
	public File copyToShare(LockMediaFile mediafile) throws IOException, NoWritePermissionException
	{
		// The copy takes the media's original file name inside the share directory, with a
		// _<millis> suffix if that name exists; copyLockFile strips the header.
		File dst = targetFile(mediafile, shareDir);
		copyLockFile(new File(mediafile.getPath()), dst);
		
		return dst;
	}
	
	/**
	 * 잠금파일 복원(파일복사)
	 * @return
	 * @throws Exception 
	 */
	public String restoreMedia(LockMediaFile lockMediaFile, String outputDir) throws Exception
	{
		File src = new File(lockMediaFile.getPath());
		if (!src.exists())
			throw new Exception("not found lock media file : " + lockMediaFile.getPath());
		
		// An empty outputDir restores to the original location or its primary fallback; otherwise
		// the original file name is kept inside outputDir. The lock file is left in place either
		// way.
		File dst = targetFile(lockMediaFile, outputDir);
		long lastModified = src.lastModified();
		
		try
		{
			copyLockFile(src, dst);
		}
		catch (NoWritePermissionException e)
		{
			// 외부저장소에 쓰기 권한이 없으면 내부저장소 경로로 복원
			lockMediaFile.setOriginalPath(lockMediaFile.getOriginalPath().replace(secondaryRoot, externalRoot));
			dst = uniqueFile(lockMediaFile);
			copyLockFile(src, dst);
		}
		
		dst.setLastModified(lastModified);
		
		return dst.getAbsolutePath();
	}
	
	/**
	 * 잠금파일 복원(파일이동)
	 * @return
	 * @throws Exception 
	 */
	public String moveToGallery(String lockMediaFile, String outputFile) throws Exception
	{
		File src = new File(lockMediaFile);
		if (!src.exists())
			throw new Exception("not found lock media file.");
		
		// If the output's parent can't be created, the file goes to <root>/Movies under its output
		// file name.
		File farther = new File(FileUtils.getParentPath(outputFile));
		File dst;
		if(farther.exists())
			dst = new File(outputFile);
		else 
		{
			farther.mkdirs();
			
			if(farther.exists())
				dst = new File(outputFile);
			else 
			{
				farther = new File(String.format("%s/%s", externalRoot, Environment.DIRECTORY_MOVIES));
				if(!farther.exists())
					farther.mkdirs();
				
				dst = new File(String.format("%s/%s",
						farther.getAbsolutePath(), FileUtils.getFileName(outputFile)));
			}
		}
		
		// 동일한 경로에 동일한 파일명이 존재시 파일명에 timestamp 추가한다.
		if (dst.exists())
		{
			String path = dst.getAbsolutePath();
			int index = path.lastIndexOf(".");
			String name = path.substring(0, index);
			String ext = path.substring(index);
			dst = new File(new StringBuffer(name).append("_")
										.append(String.valueOf(System.currentTimeMillis()))
										.append(ext).toString());
		}
		
		// The lock file is moved whole; no header is skipped here.
		if (!FileUtils.moveFile(src, dst))
			throw new FileNotFoundException("media file move error : " + dst.getAbsolutePath());
		
		return dst.getAbsolutePath();
	}
	
	/**
	 * 잠금파일 복원(파일이동)
	 * @return
	 * @throws Exception 
	 */
	public String restoreToOriginal(LockMediaFile lockMediaFile) throws Exception
	{
		File src = new File(lockMediaFile.getPath());
		if (!src.exists())
			throw new Exception("not found lock media file.");
		
		File dst = new File(lockMediaFile.getOriginalPath());
		File farther = dst.getParentFile();
		
		if(farther.exists())
			dst = new File(lockMediaFile.getOriginalPath());
		else 
		{
			farther.mkdirs();
			
			if (farther.exists()) 
				dst = new File(lockMediaFile.getOriginalPath());
			else 
			{
				// When the original folder can't be created, a hidden .SmartLock folder under
				// Movies is used instead, on the same storage as the original path.
				if (hasSecondaryStorage && lockMediaFile.getOriginalPath().startsWith(secondaryRoot))
					farther = new File(String.format("%s/%s/%s", secondaryRoot, Environment.DIRECTORY_MOVIES, ".SmartLock"));
				else
					farther = new File(String.format("%s/%s/%s", externalRoot, Environment.DIRECTORY_MOVIES, ".SmartLock"));
				
				if(!farther.exists())
					farther.mkdirs();
				
				dst = new File(String.format("%s/%s",
						farther.getAbsolutePath(), FileUtils.getFileName(lockMediaFile.getOriginalPath())));
			}
		}
		
		// 동일한 경로에 동일한 파일명이 존재시 파일명에 timestamp 추가한다.
		if (dst.exists())
		{
			String path = dst.getAbsolutePath();
			int index = path.lastIndexOf(".");
			String name = path.substring(0, index);
			String ext = path.substring(index);
			dst = new File(new StringBuffer(name).append("_")
										.append(String.valueOf(System.currentTimeMillis()))
										.append(ext).toString());
		}
		
		boolean moved = false;
		long lastModified = src.lastModified();
		try
		{
			moved = FileUtils.moveFile(src, dst);
		}
		catch (FileNotFoundException e)
		{
			// A failed move onto secondary storage on Android 4.4 and later is retried at the same
			// relative path under the primary root, e.g. /ext/DCIM/a.mp4 becomes
			// <root>/DCIM/a.mp4.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // >= android 4.4
			{
				if (hasSecondaryStorage && dst.getAbsolutePath().startsWith(secondaryRoot)) // 외부저장소를 사용한다면...
				{
					// 기존에 지정한 외부저장소 경로가 쓰기 금지 상태일 경우 -> 내부경로의 동일저장소로 변경.
					dst = new File(dst.getAbsolutePath().replace(secondaryRoot, externalRoot));
					moved = FileUtils.moveFile(src, dst);
				}
				else
					throw e;
			}
			else
				throw e;
		}
		
		if (!moved)
			throw new FileNotFoundException("media file move error : " + dst.getAbsolutePath());
		
		// The restored file keeps the lock file's last-modified time, which lockVideo carried over
		// from the original video.
		dst.setLastModified(lastModified);
		
		return dst.getAbsolutePath();
	}
	/*========================================================
	 * 잠금 및 복원 지원 메소드 끝
	 ========================================================*/
}
