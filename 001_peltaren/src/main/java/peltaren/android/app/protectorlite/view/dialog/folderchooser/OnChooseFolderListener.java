/*
 * Receives either the chosen folder's absolute path or a cancel notice.
 */
package peltaren.android.app.protectorlite.view.dialog.folderchooser;

/**
 * 파일 선택 리스너
 * 
 *
 */
public interface OnChooseFolderListener 
{
	public abstract void onChooseFolder(String folderPath);
	public abstract void onCancel();
}
