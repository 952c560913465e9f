/*
 * Background thread that rewrites every media lock file by inserting 768 zero bytes after its
 * first 256 bytes, so the rest of the data then starts at offset 1024. Each file is copied to a
 * ".tmp" sibling and the temp file then replaces the original. A file that fails to copy is left
 * as it was. When all files are done, the thread marks the header size change as checked in
 * AppPreferences, even if listing or rewriting failed.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

public class HeaderChangeThread extends Thread {
	private Context context = null;
	
	public HeaderChangeThread(Context context) {
		super("MediaLockHeaderChangeThread");
		this.context = context;
	}
	
	private void rewriteHeader(File lockFile) {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		File tempLockFile = null;
		boolean copied = false;
		try {
			// The temp file sits beside the original, so the final rename stays inside the same
			// directory.
			tempLockFile = new File(lockFile.getAbsolutePath()+".tmp");
			byte[] buff = new byte[4096];
			int readed = 0;
			
			byte[] space = new byte[768];
			
			bis = new BufferedInputStream(new FileInputStream(lockFile),4096);
			bos = new BufferedOutputStream(new FileOutputStream(tempLockFile),4096);
			
			// A single read may return fewer than 256 bytes; for an empty file it returns -1, the
			// write throws, copied stays false, and the file is left unchanged.
			readed = bis.read(buff, 0, 256);
			bos.write(buff, 0, readed);
			// A new byte array is all zeros, so this pads the 256-byte head to 1024 bytes.
			bos.write(space);
			
			boolean run = true;
			while(run) {
				readed = bis.read(buff);
				if(readed == -1) {
					run = false;
					break;
				}
				
				bos.write(buff,0,readed);
			}
			copied = true;
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(bos != null) {
				try {
					bos.close();
				} catch(IOException iex) {
					// A failed close may leave the temp copy incomplete, so copied is cleared and
					// the temp file is deleted below.
					copied = false;
					iex.printStackTrace();
				}
			}
			
			if(bis != null) {
				try {
					bis.close();
				} catch(IOException iex) {
					iex.printStackTrace();
				}
			}
		}
		
		if(!copied) {
			if(tempLockFile != null) {
				tempLockFile.delete();
			}
			return;
		}
		
		// The original is deleted before the rename, and neither return value is checked.
		lockFile.delete();
		tempLockFile.renameTo(lockFile);
	}

	public void run() {
		try {
			List<File> lockMediaFiles = new ArrayList<File>();

			SmartLockStorage fUtils = new SmartLockStorage();
			lockMediaFiles.addAll(fUtils.listMediaLockFiles());

			for (File lockFile : lockMediaFiles) {
				rewriteHeader(lockFile);
			}
		} catch (Exception ex) {
			Log.e("smartlock", "change media-lock-header error.", ex);
		}
		
		AppPreferences settings = AppPreferences.getSharedInstance(this.context);
		// The flag is set after the loop whatever happened in it, including when listing the files
		// threw.
		settings.setMediaLockHeaderSizeChangeChecked(true);
	}
}
