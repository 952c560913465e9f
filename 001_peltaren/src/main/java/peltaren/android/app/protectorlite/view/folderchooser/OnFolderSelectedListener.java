/*
 * Callbacks from FolderChooserDialog; onSelected receives the chosen folder's absolute path.
 */
package peltaren.android.app.protectorlite.view.folderchooser;

public interface OnFolderSelectedListener
{
	void onCancel();

	void onSelected(String folderPath);
}
