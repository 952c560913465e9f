/*
 * Pairs a File with a cached flag; both are fixed at construction and read back through the
 * getters.
 */
package peltaren.android.app.protectorlite.data.file;

import java.io.File;

public class FileItem {

	protected final boolean cached;
	protected final File file;

	public FileItem(boolean cached, File file) {
		this.cached = cached;
		this.file = file;
	}

	public File getFile() {
		return file;
	}
	public boolean isCached() {
		return cached;
	}
}
