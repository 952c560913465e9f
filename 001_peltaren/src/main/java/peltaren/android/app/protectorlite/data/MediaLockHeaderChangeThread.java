/*
 * Rewrites each media lock file on a background thread so that it gets a larger header, then
 * records in preferences that the change was done. changeHeader copies a file into a sibling
 * '.tmp' file and inserts a zero-filled block after the leading bytes. It replaces the original
 * only when both the copy and the close of the output succeeded.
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

import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;

public class MediaLockHeaderChangeThread extends Thread {
	private final int PRE_HEADER_SIZE = 256;
	private Context context = null;
	
	public MediaLockHeaderChangeThread(Context context) {
		super("MediaLockHeaderChangeThread");
		this.context = context;
	}
	
	@Override
	public void run() {
		try {
			List<File> mediaList = new ArrayList<File>();
			mediaList.addAll(new SmartLockStorage().listMediaLockFiles());	
			for (File f : mediaList) {
				changeHeader(f);
			}
		} catch (Exception e) {
			Log.e("smartlock", "change media-lock-header error.", e);
		}

		// This runs after the loop even when listing or a file failed, so the flag is set whenever
		// the thread finishes.
		PreferencesManager.getManager(context).setCheckChangeMediaLockHeaderSize(true);
	}

	private void changeHeader(File targetFile) {
		File tmpFile = new File(targetFile.getAbsolutePath() + ".tmp");
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		boolean copied = false;
		
		try {
			int read = 0;
			byte[] buff = new byte[4096];
			// The zero-filled block is 768 bytes (256 + 512) and is written right after the first
			// PRE_HEADER_SIZE bytes.
			byte[] add = new byte[PRE_HEADER_SIZE + 512];
			
			in = new BufferedInputStream(new FileInputStream(targetFile), buff.length);
			out = new BufferedOutputStream(new FileOutputStream(tmpFile), buff.length);
			
			// 앞쪽 헤더 뒤에 빈 영역을 끼워 넣어 헤더 크기를 늘린다.
			read = in.read(buff, 0, PRE_HEADER_SIZE);
			out.write(buff, 0, read);
			out.write(add);
			
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
			}
			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException e) {
					// A failed close may leave the temp file incomplete, so it is treated as a
					// failed copy.
					copied = false;
					e.printStackTrace();
				}
			}
			if (in != null) {
				try { in.close(); } catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// On failure the original file is left as it was and only the temp file is removed.
		if (!copied) {
			tmpFile.delete();
			return;
		}
		
		targetFile.delete();
		tmpFile.renameTo(targetFile);
	}
	
}
