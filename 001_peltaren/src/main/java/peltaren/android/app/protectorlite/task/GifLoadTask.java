package peltaren.android.app.protectorlite.task;

import app.device.system.ParallelAsyncTask;
import app.util.StringUtils;
import pl.droidsonroids.gif.GifDrawable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GifLoadTask extends ParallelAsyncTask<Void[], Void, Void> {

	private final String path;
	private GifLoadCallback listener;
	// decoded in the background, handed to the listener on the main thread (it sets views)
	private GifDrawable result;

	public GifLoadTask(String path, GifLoadCallback listener) {
		this.path = path;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void[]... params) {

		// A null or empty path reports onError and loads nothing.
		if (StringUtils.isEmpty(path)) {
			return null;
		}
		try {
			File sourceFile = new File(path);
			// the first 1024 bytes of the file are skipped
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile), (int) (sourceFile.length() - 1024L));
			bis.skip(1024L);
			result = new GifDrawable(bis);
		} catch (IOException ex) {
		}
		return null;
	}

	/**
	 * The listener can be swapped or cleared (null) while loading; both callbacks check for null.
	 */
	public void setListener(GifLoadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Void unused) {
		if (listener != null) {
			if (result != null)
				listener.onLoaded(result);
			else
				listener.onError();
		}
	}

	public interface GifLoadCallback {
		void onLoaded(GifDrawable gifBitmap);

		void onError();
	}
}
