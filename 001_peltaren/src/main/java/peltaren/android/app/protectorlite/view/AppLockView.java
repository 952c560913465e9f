/*
 * Builds the protected-app list screen: it inflates its layout, connects a data source to a list
 * adapter, and lets the user open a per-app setting dialog, pick a sort order and toggle extra
 * locks. The owning activity is supplied later through setOwnerAct, and the dialog builders and
 * most preference calls use it. The handler given to the per-app dialog accepts messages that
 * reload the list or show and dismiss a progress dialog. Two boolean fields hold the extra-lock
 * choices and mirror the stored preferences until the user confirms or cancels.
 */
package peltaren.android.app.protectorlite.view;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.reflect.Method;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.data.LockAppListDS;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.app.protectorlite.resource.PreferencesManager;
import peltaren.android.app.protectorlite.view.dialog.AppLockSettingDialog;
import peltaren.android.app.protectorlite.view.list.LockAppListAdapter;
import app.common.AccountHelper;
import app.crypto.hash.MessageDigester;

/**
 * @DESC : 어플리케이션 잠금 뷰.
 */
public class AppLockView 
        extends LinearLayout
        implements AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * Message code that makes the handler below call reload().
     */
    public static final int MSG_VIEW_RELOAD = 0x0001;
    
    private Context context = null;                     /** 컨택스트                    */ 
    private MainAct ownerAct = null;                    /** 소유자 액티비티             */
    private ProgressDialog progressDlg = null;          /** 프로그래스 다이얼로그       */
    private ListView listProtectApps = null;            /** 보호 어플리케이션 리스트    */
    private LockAppListDS ds = null;                    /** 보호 어플리케이션 DataSource*/
    private LockAppListAdapter adapter = null;          /** 보호 어플리케이션 Adapter   */
    private Button btnAdditionalLock = null;            /** 추가 잠금 버튼              */
    private ImageView imgSimLock = null;                /** SIM 카드 잠금 이미지        */
    private ImageView imgUsbStorageLock = null;         /** USB Storage 잠금 이미지     */

    private int sortType = 0;                           /** 저장된 정렬 타입 값         */
    /**
     * Reset to sortType whenever the sort dialog opens or is cancelled, so an unconfirmed pick
     * never carries over to the next opening.
     */
    private int selectSortType = 0;                     /** 선택된 정렬 타입 값         */

    /**
     * These two flags are edited live while the extra-lock dialog is open, restored from
     * preferences on cancel, and drive the visibility of the two lock icons.
     */
    private boolean isUsbStorageLock = false;           /** USB Connection 잠금 설정    */
    private boolean isChangeCellNumberLock = false;     /** CellNumber 잠금 설정        */
    
    
    /**
     * @DESC : Default Constructor 
     */
    public AppLockView(Context context)
    {
        super(context);
        this.context = context;
        initial ();
    }

    /**
     * @DESC : Constructor 
     */
    public AppLockView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initial ();
    }
    
    /**
     * @DESC : 초기화 함수
     */
    private void initial ()
    {
        // View inflate
        LayoutInflater layoutInfater = 
                (LayoutInflater)getContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout makes the inflated children its own, which is what lets
        // the findViewById calls below find them.
        layoutInfater.inflate (R.layout.lock_app_view, this, true);
        
        // Load configuration data
        sortType = PreferencesManager.getManager (ownerAct).getSortTypeLockApp ();
        
        // Read once at construction; the extra-lock dialog and the status icons start from these
        // values.
        isUsbStorageLock = PreferencesManager.getManager (ownerAct).isUsbConnectLock ();
        isChangeCellNumberLock = PreferencesManager.getManager (ownerAct).isCheckCellNumberChange ();
        
        // List Protection Application 
        listProtectApps = (ListView)findViewById (R.id.listProtectApps);
        
        // Button Additional Lock 
        btnAdditionalLock = (Button)findViewById (R.id.btnAdditionalLock);
        btnAdditionalLock.setOnClickListener (this);
        
        // Image SIM Lock
        imgSimLock = (ImageView)findViewById (R.id.imgSimLock);
        
        // Image Usb Storage Lock
        imgUsbStorageLock = (ImageView)findViewById (R.id.imgUsbStorageLock);
        
        // Create data service, adapter, set data service & adapter to list
        ds = new LockAppListDS (context);
        adapter = new LockAppListAdapter (context, ds);
        // Registers the adapter with the data source so that the source's events reach it;
        // reload() depends on this to refill the list after clearing it.
        ds.addOnDateServiceListener (adapter);
        
        // Disable overscroll (2: Overscroll is never drawn)
        try 
        {
            // Looked up by reflection so the code still runs on platform versions without
            // setOverScrollMode; any failure is ignored and the list keeps its default overscroll
            // behaviour.
            Method method = listProtectApps.getClass ().getMethod ("setOverScrollMode", 
                                                                                    int.class);
            method.invoke (listProtectApps, 2);
        }
        catch (Exception ex) { /* Do not process method */ }
        
        // The adapter must be set before choice mode and the click listener so that the list has
        // rows to select.
        listProtectApps.setAdapter (adapter);
        listProtectApps.setChoiceMode (ListView.CHOICE_MODE_SINGLE);
        listProtectApps.setOnItemClickListener (this);
        
        // Syncs the lock icons with the flags just loaded from preferences.
        changeAdditionalLockStatus (); 
    }
    
    /**
     * @DESC : Application lock data reload
     */
    public void reload ()
    {
        // Clears the adapter and redraws first so the old rows disappear at once, then asks the
        // data source to load again; the new rows arrive through the adapter's listener
        // registration.
        adapter.clear ();
        adapter.notifyDataSetChanged ();
        ds.reload ();
    }
    
    /**
     * @DESC : Lock 앱 아이템 선택 이벤트 핸들러
     */
    @Override 
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) 
    {
        // The adapter stores a wrapper as each row's tag; its lock info is cast to AppVO and
        // handed, with this view's handler, to the setting dialog owned by ownerAct.
        LockAppListAdapter.LockAppViewWrapper wrapper = 
                (LockAppListAdapter.LockAppViewWrapper)view.getTag();
        Object lockInfo = wrapper.getLockappInfo ();
        // Rows without lock info are ignored, so tapping them opens nothing.
        if (lockInfo != null) 
        {
            AppVO selectAppVo = (AppVO)lockInfo;
            AppLockSettingDialog dialog = new AppLockSettingDialog (ownerAct, handler, selectAppVo);
            dialog.show ();
        }
    }
    
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this view,
     * so its messages run on that thread and can update the UI.
     */
    private Handler handler = new Handler ()
    {
        @Override
        public void handleMessage (Message msg)
        {
            switch (msg.what) 
            {
                case MSG_VIEW_RELOAD:
                    reload ();
                    break;
                case 2561 :     // Show progress dialog
                    // The reference is kept so that a later dismiss message can close this dialog;
                    // the message text is taken from msg.obj.
                    progressDlg = ProgressDialog.show (context, null, 
                                                       (String)msg.obj);
                    break;
                case 2564 :     // Dismiss progress dialog
                    // The null check lets extra dismiss messages pass harmlessly, and clearing the
                    // field records that no progress dialog is showing.
                    if (progressDlg != null)
                    {
                        progressDlg.dismiss ();
                        progressDlg = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public Activity getOwnerAct ()
    {
        return ownerAct;
    }

    public void setOwnerAct (MainAct ownerAct)
    {
        this.ownerAct = ownerAct;
    }
    
    /**
     * @DESC : 버튼 클릭 이벤트 핸들러 함수
     */
    @Override
    public void onClick (View view) 
    {
        switch (view.getId ())
        {
            // The only button wired to this listener; other ids fall through and do nothing.
            case R.id.btnAdditionalLock : openHideLockedAppIcon (); break;
            default : break;
        }
    }

    /**
     * @DESC : 추가 잠금 옵션 설정 다이얼로그 팝업
     */
    private void openHideLockedAppIcon ()
    {
        // Index 0 of the item list is the USB lock and index 1 the cell number lock; the checked
        // array and the switch in the listener below use the same order, so all three must change
        // together.
        AlertDialog.Builder dialog = new AlertDialog.Builder (ownerAct);
        dialog.setIcon (android.R.drawable.ic_dialog_info);
        dialog.setTitle (R.string.str_btn_additional_lock);
        
        // Show option dialog
        dialog.setMultiChoiceItems (
                new String[] {getResources().getString (R.string.str_usb_connect_lock),
                              getResources().getString (R.string.str_change_cell_number_lock)},
                new boolean[] {isUsbStorageLock, isChangeCellNumberLock},
                new DialogInterface.OnMultiChoiceClickListener ()
        {
            @Override
            public void onClick (DialogInterface dialog, int which, boolean isChecked)
            {
                switch (which)
                {
                    // Only the field changes here; nothing is saved until the confirm button is
                    // pressed.
                    case 0 : isUsbStorageLock = isChecked; break;
                    case 1 : isChangeCellNumberLock = isChecked; break;
                    default : break;
                }
            }
        });
        
        dialog.setPositiveButton (R.string.str_btn_confirm, 
                new DialogInterface.OnClickListener ()
        {
            @Override
            public void onClick (DialogInterface dialog, int which)
            {
                // Confirm saves both flags, passes the USB setting to the owner activity's
                // service, refreshes the icons and, when cell number lock is on, stores the phone
                // number hash and account.
                PreferencesManager.getManager (context)
                        .setUsbConnectLock (isUsbStorageLock);
                
                PreferencesManager.getManager (context)
                        .setCheckCellNumberChange (isChangeCellNumberLock);

                // instanceof is false when ownerAct is null, so the service call is skipped in
                // that case.
                if (ownerAct instanceof MainAct)
                    ((MainAct)ownerAct).setUsbConnectLockToService (isUsbStorageLock);
                
                changeAdditionalLockStatus ();
                
                // Change Cell Number Lock
                if (isChangeCellNumberLock)
                    saveChangeCellNumberLockInfo ();
            }
        });
        
        dialog.setNegativeButton (R.string.str_btn_cancel, 
                new DialogInterface.OnClickListener ()
        {
            @Override
            public void onClick (DialogInterface dialog, int which) 
            {
                // Cancel reloads both flags from preferences, discarding any toggles made while
                // the dialog was open.
                isUsbStorageLock = PreferencesManager.getManager (ownerAct).isUsbConnectLock ();
                isChangeCellNumberLock = 
                        PreferencesManager.getManager (ownerAct).isCheckCellNumberChange ();
                
                dialog.dismiss ();
            }
        });
        dialog.show ();
    }
    
    
    /**
     * @DESC : 정렬 옵션 설정 다이얼로그 팝업
     */
    public void showSortTypeDialog ()
    {
        // Starts the pending choice from the saved value, so pressing select without touching the
        // list changes nothing.
        selectSortType = sortType;
        
        AlertDialog.Builder dialog = new AlertDialog.Builder (ownerAct);
        dialog.setTitle(R.string.str_dlg_sort_type_lock_app_title);
        // The saved sortType is preselected, so it has to be a valid index into the sort type
        // array.
        dialog.setSingleChoiceItems(
                getResources ().getStringArray (R.array.array_sort_type_lock_app), sortType,
                new DialogInterface.OnClickListener () 
        {
            public void onClick (DialogInterface dialog, int which) 
            {
                selectSortType = which;
            }
        });
        
        dialog.setPositiveButton (R.string.str_btn_select, 
                new DialogInterface.OnClickListener () 
        {
            public void onClick (DialogInterface dialog, int id) 
            {
                // Acts only on a real change: for example, with 0 saved and 2 picked, the
                // preference becomes 2, the stored data is re-sorted and the list reloads; picking
                // 0 again does nothing.
                if (sortType != selectSortType)
                {
                    PreferencesManager.getManager (ownerAct).setSortTypeLockApp (selectSortType);
                    sortType = selectSortType;
                    AppDataManager.getManager (ownerAct).sortLockApp ();
                    reload ();
                }
            }
        });
        
        dialog.setNegativeButton (R.string.str_btn_cancel, 
                new DialogInterface.OnClickListener () 
        {
            public void onClick (DialogInterface dialog, int id) 
            {
                selectSortType = sortType;
                dialog.dismiss ();
            }
        });
        
        dialog.show ();  
    }
    
    /**
     * @DESC : 추가잠금 상태아이콘 표시변경
     */
    private void changeAdditionalLockStatus ()
    {
        // GONE hides the icon and also removes its space from the layout, whereas VISIBLE shows
        // it.
        if (isUsbStorageLock) imgUsbStorageLock.setVisibility (View.VISIBLE);
        else imgUsbStorageLock.setVisibility (View.GONE);
        
        if (isChangeCellNumberLock) imgSimLock.setVisibility (View.VISIBLE);
        else imgSimLock.setVisibility (View.GONE);
    }
    
    /**
     * @desc : 변경 전화번호 잠금 가이드
     * @param mailAddr : 사용자 메일 주소
     */
    private void openGuideChangeCellNumberLock (String mailAddr)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder (ownerAct);
        dialog.setIcon (android.R.drawable.ic_dialog_info);
        dialog.setTitle (R.string.str_change_cell_number_lock);
        
        String notifyMsg = 
                getResources ().getString (R.string.str_dlg_guide_change_cell_number_lock_message);
        
        // The guide message is a format pattern, and String.format fills its placeholder with the
        // mail address.
        notifyMsg = String.format (notifyMsg, mailAddr);
        
        dialog.setMessage (notifyMsg);
        
        dialog.setPositiveButton(R.string.str_btn_confirm, 
                new DialogInterface.OnClickListener () 
        {
            public void onClick (DialogInterface dialog, int id) 
            {
                dialog.dismiss ();
            }
        });
        
        dialog.show ();
    }
    
    /**
     * @DESC : 전화번호 및 메일주소 저장
     */
    private void saveChangeCellNumberLockInfo ()
    {
        // Get phone number
        TelephonyManager mTelephonyMgr = 
                (TelephonyManager)ownerAct.getSystemService (Context.TELEPHONY_SERVICE); 
        // The line number is hashed with SHA-1 over its UTF-8 bytes, and the result is what the
        // preference stores.
        String phoneNumber = mTelephonyMgr.getLine1Number ();
        
        // To hash
        try { phoneNumber = new MessageDigester ("SHA-1").hashString (phoneNumber, "UTF-8"); }
        catch (Exception ex) {}
        
        PreferencesManager.getManager (ownerAct).setMdnNumberHash (phoneNumber);
        
        // Acquire google account
        AccountHelper manager = new AccountHelper ();
        Account[] accounts = manager.getGoogleAccounts (context);
        // The first Google account's name is stored as the mail account and is also the address
        // shown in the guide dialog.
        PreferencesManager.getManager (ownerAct).setMailAccount (accounts[0].name);
        
        // Guide change cell number lock
        openGuideChangeCellNumberLock (accounts[0].name);
    }
}
