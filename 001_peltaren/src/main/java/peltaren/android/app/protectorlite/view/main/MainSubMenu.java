/*
 * Shows a menu panel and reports each button tap to one SubmenuClickListener, with one callback
 * per button, and reports a tap on the panel's own area as a background click. The constructor
 * inflates the layout into this view and caches its eight dim views and eight buttons, so that
 * setView can later show or hide them for one of three MenuMode values. The buttons and the root
 * all use this object as their click listener. onClick routes each click, by identity or view id,
 * to the listener set through setOnClickSubmenuListener.
 */
package peltaren.android.app.protectorlite.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import peltaren.android.app.protectorlite.R;

public class MainSubMenu extends LinearLayout implements View.OnClickListener
{
    /**
     * Gets one callback per submenu button, plus onBackgroundClicked for taps that land on the
     * panel and not on a button; every call comes from onClick.
     */
    public interface SubmenuClickListener
    {
        void onSortClicked();
        void onBnrClicked();
        void onBackgroundClicked();
        void onDeleteFolderClicked();
        void onRenameClicked();
        void onMoveClicked();
        void onUnlockClicked();
        void onNewFolderClicked();
        void onMediaScanningClicked();
    }

    /**
     * Eight views from the layout, used only by setView, which shows or hides them in a fixed
     * pattern for each mode alongside the buttons.
     */
    private View dim1 = null;
    private View dim2 = null;
    private View dim3 = null;
    private View dim4 = null;
    private View dim5 = null;
    private View dim6 = null;
    private View dim7 = null;
    private View dim8 = null;

    private Button sortButton = null;
    private Button bnrButton = null;
    private Button newFolderButton = null;
    private Button renameButton = null;
    private Button moveButton = null;
    private Button deleteFolderButton = null;
    private Button unlockButton = null;
    private Button mediaScanningButton = null;

    /**
     * Null until setOnClickSubmenuListener is called; while it is null, every click is dropped,
     * the background click included.
     */
    private SubmenuClickListener submenuListener = null;

    public MainSubMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Inflation runs in the constructor, so every cached field is set before setView or
        // onClick can run; if the layout lacked one of these ids, the setOnClickListener calls
        // below would throw NullPointerException.
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below search them.
        inflater.inflate(R.layout.view_menu_main_sub, this, true);

        dim1 = findViewById(R.id.viewDim1);
        dim2 = findViewById(R.id.viewDim2);
        dim3 = findViewById(R.id.viewDim3);
        dim4 = findViewById(R.id.viewDim4);
        dim5 = findViewById(R.id.viewDim5);
        dim6 = findViewById(R.id.viewDim6);
        dim7 = findViewById(R.id.viewDim7);
        dim8 = findViewById(R.id.viewDim8);

        // Registering this object on the root lets onClick see v == this for taps outside the
        // buttons.
        setOnClickListener(this);

        sortButton = (Button)findViewById(R.id.submenuSort);
        sortButton.setOnClickListener(this);

        bnrButton = (Button)findViewById(R.id.submenuBNR);
        bnrButton.setOnClickListener(this);

        newFolderButton = (Button)findViewById(R.id.submenuNewFolder);
        newFolderButton.setOnClickListener(this);

        renameButton = (Button)findViewById(R.id.submenuRename);
        renameButton.setOnClickListener(this);

        moveButton = (Button)findViewById(R.id.submenuMove);
        moveButton.setOnClickListener(this);

        deleteFolderButton = (Button)findViewById(R.id.submenuDeleteFolder);
        deleteFolderButton.setOnClickListener(this);

        unlockButton = (Button)findViewById(R.id.submenuUnlock);
        unlockButton.setOnClickListener(this);

        mediaScanningButton = (Button)findViewById(R.id.submenuMediaScanning);
        mediaScanningButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Checked first, so a missing listener silences all clicks, the background click included.
        if (submenuListener == null) return;

        // The root is matched by identity, so this check does not depend on any id the view
        // carries.
        if (v == this)
        {
            submenuListener.onBackgroundClicked();
            return;
        }

        // An id that is not listed produces no callback, so a new button needs a case here as well
        // as its registration in initView.
        switch (v.getId())
        {
            case R.id.submenuSort:
                submenuListener.onSortClicked();
                break;
            case R.id.submenuBNR:
                submenuListener.onBnrClicked();
                break;
            case R.id.submenuNewFolder:
                submenuListener.onNewFolderClicked();
                break;
            case R.id.submenuRename:
                submenuListener.onRenameClicked();
                break;
            case R.id.submenuMove:
                submenuListener.onMoveClicked();
                break;
            case R.id.submenuDeleteFolder:
                submenuListener.onDeleteFolderClicked();
                break;
            case R.id.submenuUnlock:
                submenuListener.onUnlockClicked();
                break;
            case R.id.submenuMediaScanning:
                submenuListener.onMediaScanningClicked();
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnClickSubmenuListener(SubmenuClickListener listener)
    {
        submenuListener = listener;
    }

    //
    // Menu Mode
    //
    public enum MenuMode
    {
        APP_LOCK,
        MEDIA_LOCK_FOLDER,
        MEDIA_LOCK_FILE,
    }

    /**
     * Shows a fixed set of views for each mode and hides the rest with GONE, so hidden views take
     * no space. APP_LOCK leaves sort and bnr with dim1 and dim8 (two buttons). MEDIA_LOCK_FOLDER
     * leaves sort, new folder, rename, delete folder, unlock and media scanning with dim2, dim3
     * and dim5 to dim8 (six buttons). MEDIA_LOCK_FILE leaves sort, move, unlock and media scanning
     * with dim4 and dim6 to dim8 (four buttons). A null mode throws NullPointerException at the
     * switch.
     */
    public void setView(MenuMode mode)
    {
        // Each case sets all sixteen views, so the result never depends on the mode set before.
        switch (mode)
        {
            case APP_LOCK:
                dim1.setVisibility(View.VISIBLE);
                dim2.setVisibility(View.GONE);
                dim3.setVisibility(View.GONE);
                dim4.setVisibility(View.GONE);
                dim5.setVisibility(View.GONE);
                dim6.setVisibility(View.GONE);
                dim7.setVisibility(View.GONE);
                dim8.setVisibility(View.VISIBLE);

                sortButton.setVisibility(View.VISIBLE);
                bnrButton.setVisibility(View.VISIBLE);
                newFolderButton.setVisibility(View.GONE);
                renameButton.setVisibility(View.GONE);
                moveButton.setVisibility(View.GONE);
                deleteFolderButton.setVisibility(View.GONE);
                unlockButton.setVisibility(View.GONE);
                mediaScanningButton.setVisibility(View.GONE);
                break;
            case MEDIA_LOCK_FOLDER:
                dim1.setVisibility(View.GONE);
                dim2.setVisibility(View.VISIBLE);
                dim3.setVisibility(View.VISIBLE);
                dim4.setVisibility(View.GONE);
                dim5.setVisibility(View.VISIBLE);
                dim6.setVisibility(View.VISIBLE);
                dim7.setVisibility(View.VISIBLE);
                dim8.setVisibility(View.VISIBLE);

                sortButton.setVisibility(View.VISIBLE);
                bnrButton.setVisibility(View.GONE);
                newFolderButton.setVisibility(View.VISIBLE);
                renameButton.setVisibility(View.VISIBLE);
                moveButton.setVisibility(View.GONE);
                deleteFolderButton.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.VISIBLE);
                mediaScanningButton.setVisibility(View.VISIBLE);
                break;
            case MEDIA_LOCK_FILE:
                dim1.setVisibility(View.GONE);
                dim2.setVisibility(View.GONE);
                dim3.setVisibility(View.GONE);
                dim4.setVisibility(View.VISIBLE);
                dim5.setVisibility(View.GONE);
                dim6.setVisibility(View.VISIBLE);
                dim7.setVisibility(View.VISIBLE);
                dim8.setVisibility(View.VISIBLE);

                sortButton.setVisibility(View.VISIBLE);
                bnrButton.setVisibility(View.GONE);
                newFolderButton.setVisibility(View.GONE);
                renameButton.setVisibility(View.GONE);
                moveButton.setVisibility(View.VISIBLE);
                deleteFolderButton.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                mediaScanningButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
