/*
 * A LinearLayout that inflates the main_sub_menu layout and shows a different subset of its seven
 * buttons and six plain spacer views for each screen mode. setView picks the mode; every branch
 * sets all thirteen views, so the result never depends on the previous mode. onClick maps the id
 * of a pressed button to one method of the registered listener. Each constructor runs initialize,
 * so the child views exist before setView or a click can reach them. Clicks are ignored until
 * setOnClickSubmenuListener is given a listener.
 */
package peltaren.android.app.protectorlite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import peltaren.android.app.protectorlite.R;

/*
 * 메인 서브 메뉴 
 */
public class MainSubMenu extends LinearLayout implements View.OnClickListener {

    /**
     * The three screen modes setView can lay out: app lock, media folder list and media file list.
     */
    public enum SUBMENU_VIEW_TYPE {
        APP_LOCK, MEDIA_LOCK_FOLDER, MEDIA_LOCK_FILE,
    };

    /**
     * One callback per submenu button; onClick calls exactly one of them for each press.
     */
    public interface OnClickSubmenuListener {
        void onClickSortMenu();

        void onClickBackupNRestoreMenu();

        void onClickNewFolderMenu();

        void onClickRenameMenu();

        void onClickMoveMenu();

        void onClickDeleteFolderMenu();

        void onClickUnlockMenu();
    }

    /**
     * Plain views shown or hidden together with the buttons in setView; their per-mode pattern is
     * set there.
     */
    private View viewDim1 = null;
    private View viewDim2 = null;
    private View viewDim3 = null;
    private View viewDim4 = null;
    private View viewDim5 = null;
    private View viewDim6 = null;
    private Button submenuSort = null;
    private Button submenuBNR = null;
    private Button submenuNewFolder = null;
    private Button submenuRename = null;
    private Button submenuMove = null;
    private Button submenuDeleteFolder = null;
    private Button submenuUnlock = null;

    /**
     * Stays null until setOnClickSubmenuListener is called; onClick does nothing while it is null.
     */
    private OnClickSubmenuListener listener = null;

    public MainSubMenu(Context context) {
        super(context);

        initialize();
    }

    public MainSubMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public MainSubMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    private void initialize() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children directly to this view, which
        // is why the findViewById calls below can find them; the lookups must come after this
        // call.
        layoutInflater.inflate(R.layout.main_sub_menu, this, true);

        viewDim1 = findViewById(R.id.viewDim1);
        viewDim2 = findViewById(R.id.viewDim2);
        viewDim3 = findViewById(R.id.viewDim3);
        viewDim4 = findViewById(R.id.viewDim4);
        viewDim5 = findViewById(R.id.viewDim5);
        viewDim6 = findViewById(R.id.viewDim6);

        // Each cast assumes the matching id in main_sub_menu is a Button; all seven buttons send
        // their clicks to this view's onClick.
        submenuSort = (Button) findViewById(R.id.submenuSort);
        submenuSort.setOnClickListener(this);

        submenuBNR = (Button) findViewById(R.id.submenuBNR);
        submenuBNR.setOnClickListener(this);

        submenuNewFolder = (Button) findViewById(R.id.submenuNewFolder);
        submenuNewFolder.setOnClickListener(this);

        submenuRename = (Button) findViewById(R.id.submenuRename);
        submenuRename.setOnClickListener(this);

        submenuMove = (Button) findViewById(R.id.submenuMove);
        submenuMove.setOnClickListener(this);

        submenuDeleteFolder = (Button) findViewById(R.id.submenuDeleteFolder);
        submenuDeleteFolder.setOnClickListener(this);

        submenuUnlock = (Button) findViewById(R.id.submenuUnlock);
        submenuUnlock.setOnClickListener(this);
    }

    public void setView(SUBMENU_VIEW_TYPE type) {
        // A null type throws NullPointerException at the switch, because a Java switch on an enum
        // reads its ordinal.
        switch (type) {
            case APP_LOCK:
                viewDim1.setVisibility(View.VISIBLE);
                viewDim2.setVisibility(View.GONE);
                viewDim3.setVisibility(View.GONE);
                viewDim4.setVisibility(View.GONE);
                viewDim5.setVisibility(View.GONE);
                viewDim6.setVisibility(View.GONE);

                // The LinearLayout constants are the inherited View visibility values. APP_LOCK
                // shows only Sort and Backup-and-restore, with spacer 1.
                submenuSort.setVisibility(LinearLayout.VISIBLE);
                submenuBNR.setVisibility(LinearLayout.VISIBLE);
                submenuNewFolder.setVisibility(LinearLayout.GONE);
                submenuRename.setVisibility(LinearLayout.GONE);
                submenuMove.setVisibility(LinearLayout.GONE);
                submenuDeleteFolder.setVisibility(LinearLayout.GONE);
                submenuUnlock.setVisibility(LinearLayout.GONE);
                break;
            case MEDIA_LOCK_FOLDER:
                viewDim1.setVisibility(View.GONE);
                viewDim2.setVisibility(View.VISIBLE);
                viewDim3.setVisibility(View.VISIBLE);
                viewDim4.setVisibility(View.GONE);
                viewDim5.setVisibility(View.VISIBLE);
                viewDim6.setVisibility(View.VISIBLE);

                // MEDIA_LOCK_FOLDER shows Sort, New folder, Rename, Delete folder and Unlock, with
                // spacers 2, 3, 5 and 6; Backup-and-restore and Move are hidden.
                submenuSort.setVisibility(LinearLayout.VISIBLE);
                submenuBNR.setVisibility(LinearLayout.GONE);
                submenuNewFolder.setVisibility(LinearLayout.VISIBLE);
                submenuRename.setVisibility(LinearLayout.VISIBLE);
                submenuMove.setVisibility(LinearLayout.GONE);
                submenuDeleteFolder.setVisibility(LinearLayout.VISIBLE);
                submenuUnlock.setVisibility(LinearLayout.VISIBLE);
                break;
            case MEDIA_LOCK_FILE:
                viewDim1.setVisibility(View.GONE);
                viewDim2.setVisibility(View.GONE);
                viewDim3.setVisibility(View.GONE);
                viewDim4.setVisibility(View.VISIBLE);
                viewDim5.setVisibility(View.GONE);
                viewDim6.setVisibility(View.VISIBLE);

                // MEDIA_LOCK_FILE shows Sort, Move and Unlock, with spacers 4 and 6; the folder
                // actions are hidden.
                submenuSort.setVisibility(LinearLayout.VISIBLE);
                submenuBNR.setVisibility(LinearLayout.GONE);
                submenuNewFolder.setVisibility(LinearLayout.GONE);
                submenuRename.setVisibility(LinearLayout.GONE);
                submenuMove.setVisibility(LinearLayout.VISIBLE);
                submenuDeleteFolder.setVisibility(LinearLayout.GONE);
                submenuUnlock.setVisibility(LinearLayout.VISIBLE);
                break;

        }
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off again.
     */
    public void setOnClickSubmenuListener(OnClickSubmenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // A view id matching none of the seven buttons falls through the switch with no
            // callback.
            switch (view.getId()) {
                case R.id.submenuSort:
                    listener.onClickSortMenu();
                    break;
                case R.id.submenuBNR:
                    listener.onClickBackupNRestoreMenu();
                    break;
                case R.id.submenuNewFolder:
                    listener.onClickNewFolderMenu();
                    break;
                case R.id.submenuRename:
                    listener.onClickRenameMenu();
                    break;
                case R.id.submenuMove:
                    listener.onClickMoveMenu();
                    break;
                case R.id.submenuDeleteFolder:
                    listener.onClickDeleteFolderMenu();
                    break;
                case R.id.submenuUnlock:
                    listener.onClickUnlockMenu();
                    break;
            }
        }
    }
}
