/*
 * Shows a single-choice list of the locked folders known to AppLockManager and reports the chosen
 * folder's id and display name to a listener. The folder list is read once, at construction, into
 * two parallel arrays that share the same index, and the AlertDialog.Builder is built at the same
 * time. show() creates a dialog from that builder. Tapping an item only records its index; the
 * select button passes the recorded index to the listener.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.model.LockMediaFolder;

/**
 * 보호된 폴더를 선택하기 위한 다이얼로그. 싱글 라디오 버튼
 */
public class FolderChoiceDialog {

    private Context context = null;
    private AlertDialog.Builder builder = null;

    /**
     * folderNames[i] and folderIds[i] describe the same folder, in the order getLockedFolders
     * returned them.
     */
    private String[] folderNames = null;/** 폴더명 목록을 담을 배열. */

    private int[] folderIds = null;/** 폴더 ID 목록을 담을 배열. */

    /**
     * -1 means nothing is chosen yet; it is also passed to the builder as the checked item, so the
     * list opens with no selection.
     */
    private int selectedIndex = -1;/** 선택된 항목 인덱스. */

    private FolderSelectListener listener = null;/** 폴더 선택 콜백. */

    /**
     * 생성자.
     * @param context
     */
    public FolderChoiceDialog(Context context) {
        this.context = context;
        buildDialog(); // 최초 호출시 다이얼로그 구성
    }

    /**
     * 다이얼로그 객체 구성.
     */
    private void buildDialog() {

        // The list is captured here, so a folder locked after construction does not appear in this
        // instance.
        List<LockMediaFolder> folders = AppLockManager.peekInstance().getLockedFolders();
        folderNames = new String[folders.size()];
        folderIds = new int[folderNames.length];
        int i = 0;
        for (LockMediaFolder folder : folders) {
            folderNames[i] = folder.getDisplayName();
            folderIds[i] = folder.getId();

            i++;
        }

        // dialog builder
        builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.str_select_folder);
        builder.setSingleChoiceItems(folderNames, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.str_btn_select),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            try {
                                // If no item was tapped the index is still -1, the array access
                                // throws, and the catch drops it; the dialog then closes without
                                // calling the listener.
                                listener.onFolderSelected(folderIds[selectedIndex], folderNames[selectedIndex]);
                            } catch (Exception e) {} // 인덱스 아웃오브바운드 방지용. 할 일 없음.
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.str_btn_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 폴더 목록 선택 리스너 지정.
     * @param listener
     */
    public void setListener(FolderSelectListener listener) {
        // The click handler reads this field at click time, so the listener may be set after
        // construction.
        this.listener = listener;
    }

    /**
     * 다이얼로그 보이기.
     */
    public void show() {
        if (builder != null) {
            builder.show();
        }
    }

    /**
     * 폴더 목록 선택 콜백.
     */
    public interface FolderSelectListener {
        void onFolderSelected(int folderId, String folderName);
    }

}
