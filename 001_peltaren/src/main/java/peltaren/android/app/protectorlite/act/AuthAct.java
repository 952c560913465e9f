/*
 * Shows the app's unlock screen and routes each key, pattern or fingerprint result to an
 * AuthHandler through Android messages. onCreate reads the saved settings, creates the
 * AuthHandler, then builds the views with initViews. It also starts a remote settings download and
 * a storage check, both of which report back later. initViews fills the auth area through
 * refreshAuthView, which puts in a number pad, text pad or pattern pad according to lockType. Pad
 * callbacks only post message ids to messageHandler; fingerprint success calls onAuthSucceeded
 * directly. The remote settings land in public static fields and a SharedPreferences file shared
 * across instances.
 */
package peltaren.android.app.protectorlite.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.common.service.ServiceUtils;
import app.device.system.ParallelAsyncTask;
import app.util.DisplayUtils;
import app.util.LauncherChecker;
import app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.ProtectorActions;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.authhandler.AuthHandler;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.resource.BackgroundLoader;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.service.LockMediaMigrationService;
import peltaren.android.app.protectorlite.task.StorageCheckTask;
import peltaren.android.app.protectorlite.view.auth.NumberPad;
import peltaren.android.app.protectorlite.view.auth.PatternPad;
import peltaren.android.app.protectorlite.view.auth.TextPad;
import peltaren.android.app.protectorlite.view.dialog.ConfirmDialog;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;
import peltaren.android.common.android.FingerprintAuthenticateException;
import peltaren.android.common.android.FingerprintAuthenticator;

@SuppressLint("NewApi")
public class AuthAct extends BaseActivity
        implements View.OnClickListener, NumberPad.NumberPadListener,
        PatternPad.PatternDetectedListener, TextPad.TextPadListener {

    /**
     * 서버 설정 저장 Preferences
     */
    public static SharedPreferences prefs;
    /**
     * Created once per onCreate from the prefs file; the download callback in fetchRemoteSettings
     * writes through it, possibly after the activity is gone, because both fields are static.
     */
    public static SharedPreferences.Editor prefsEditor;

    /**
     * 서버에서 읽어온 설정 값
     */
    public static String pName = "";
    /**
     * These keep their values across activity instances. They stay empty until a download in
     * fetchRemoteSettings succeeds and is parsed.
     */
    public static String slockAa = "";
    public static String slockAb = "";
    public static String slockAc = "";
    public static String slockAd = "";
    public static String slockAe = "";
    public static String allDialogs = "";
    public static String dialogImageUrl = "";
    public static String dialogUrl = "";
    public static String dialogType = "";
    public static String sPackage = "";
    public static String sTitle = "";
    public static String sEmail = "";

    /**
     * 인증 화면 메시지 핸들러
     */
    private Handler messageHandler = null;

    /**
     * 기본 잠금 인증 타입
     */
    private LockType lockType = LockType.PASSWORD;

    /**
     * 설정 잠금 인증 타입
     */
    private LockType savedLockType = LockType.PASSWORD;

    /**
     * 비밀번호 표시 텍스트
     */
    private TextView passwordText = null;

    /**
     * 인증 방식 레이아웃
     */
    private FrameLayout authMethodLayout = null;

    /**
     * 비밀번호 레이아웃
     */
    private LinearLayout passwordLayout = null;

    /**
     * 타이틀 레이아웃
     */
    private LinearLayout titleLayout = null;

    /**
     * 숫자 입력 패드
     */
    private NumberPad numberPad = null;

    /**
     * 패턴 인증 뷰
     */
    private PatternPad patternView = null;

    /**
     * 텍스트 비밀번호 패드
     */
    private TextPad textPad = null;

    /**
     * 잠금 화면 배경
     */
    private ImageView backgroundView = null;

    /**
     * 배경 Bitmap 이미지
     */
    private Bitmap backgroundBitmap = null;

    /**
     * 인증 핸들러에 전달하는 설정 값
     */
    private int settingMode = 0;

    /**
     * 인증 타입 설정 다이얼로그 인덱스
     */
    private int selectedTypeIndex = -1;

    /**
     * 배경 리소스 키
     */
    private String backgroundKey = null;

    /**
     * 진동 인스턴스
     */
    private Vibrator vibrator = null;

    // ---------------------------------------------
    // Fingerprint authenticate ↓
    // ---------------------------------------------

    /** 지문인식 아이콘 */
    private ImageView fingerprintIcon;

    /** 지문 인증 처리 클래스 */
    private FingerprintAuthenticator fingerprintHelper;

    /** 데이터 처리 핸들러 */
    private Handler uiHandler = new Handler() {
        // Runs on the thread that created this handler and covers three ids: 2817 loads or reuses
        // the background bitmap, 1 opens the migration dialog, and 2818 applies the wallpaper
        // background. Any other id is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The bitmap is decoded once and cached, so a second 2817 (for example after a
                // rotation) reuses it. Load errors are swallowed and leave it null.
                case 2817:
                    // 배경화면 이미지 로딩
                    if (backgroundBitmap == null) {
                        try {
                            backgroundBitmap = BackgroundLoader.load(getApplicationContext(), backgroundKey);
                        } catch (Exception e) {
                        }
                    }
                    // The bitmap is handed to AuthHandler as msg_change_background rather than set
                    // here. When loading failed, nothing is sent and the current background stays.
                    if (backgroundBitmap != null) {
                        Message bgMsg = new Message();
                        bgMsg.what = R.id.msg_change_background;
                        bgMsg.obj = backgroundBitmap;
                        messageHandler.sendMessage(bgMsg);
                    }
                    break;
                case 1:
                    showMediaMigrationDialog();
                    break;
                // Posted by initViews when backgroundKey is null, so that case ends with the
                // wallpaper background just like the empty-key case.
                case 2818:
                    setWallpaperBackground(backgroundView);
                    break;
            }
        }
    };

    /**
     * StorageCheckTask calls onFound only when it finds something to migrate. onFound posts id 1
     * so the dialog opens through uiHandler instead of being built inside the callback. Any
     * failure to start the task is ignored.
     */
    private void runBackgroundTask() {
        try {
            StorageCheckTask storageCheckTask = new StorageCheckTask(this, new StorageCheckTask.StorageCallback() {
                @Override
                public void onFound() {
                    uiHandler.sendEmptyMessage(1);
                }
            });
            // Uses the parallel thread pool so this check does not wait behind other AsyncTasks on
            // the serial executor.
            storageCheckTask.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
        }
    }

    /**
     * 화면 초기화
     */
    private void initViews() {
        // 배경 화면 초기화
        backgroundView = (ImageView) findViewById(R.id.imgBg);

        // backgroundKey comes from AppPreferences. For example, the key "black" picks the
        // drawable, and any other non-empty key such as a custom image key goes through the bitmap
        // load in message 2817.
        if (backgroundKey != null) {
            if ("".equals(backgroundKey)) {
                setWallpaperBackground(backgroundView);
            } else if ("black".equals(backgroundKey)) {
                backgroundView.setImageResource(R.drawable.bg_black);
            } else {
                // Bitmap decoding is deferred to a queued message, so initViews returns before the
                // image is loaded.
                uiHandler.sendEmptyMessage(2817);
            }
        } else {
            uiHandler.sendEmptyMessage(2818);
        }

        titleLayout = (LinearLayout) findViewById(R.id.layoutTitle);
        passwordLayout = (LinearLayout)findViewById(R.id.layoutPasswdView);
        fingerprintIcon = (ImageView) findViewById(R.id.ivFingerPrint);

        authMethodLayout = (FrameLayout) findViewById(R.id.layoutAuthMethod);
        passwordText = (TextView) findViewById(R.id.textPasswd);
        ImageView btnMoreMenu = (ImageView)findViewById(R.id.btnMoreMenu);
        btnMoreMenu.setOnClickListener(this);

        // 진동처리
        if (AppPreferences.getSharedInstance(this).isAuthVibrate()) {
            // The Vibrator is fetched only when the preference is on. vibrate() and PatternPad
            // then get null and skip vibrating whenever the setting is off.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        // This must come after messageHandler is set in onCreate, since refreshAuthView ends by
        // posting to it.
        refreshAuthView();
    }

    /**
     * 서버 설정 로딩
     */
    private void fetchRemoteSettings() {
        // The storage path comes from AppConfig. The download runs asynchronously, and its
        // listeners are called back later.
        StorageReference islandRef = FirebaseStorage.getInstance().getReference().child(AppConfig.SLOCK_STR_ADS());
        AppConfig.debugLog("islandRef" +islandRef);
        // getBytes caps the download at this size: 1024 * 1024 = 1,048,576 bytes. A larger object
        // goes to the failure listener, which ignores it.
        final long ONE_MEGABYTE = 1024 * 1024;

        islandRef.getBytes(ONE_MEGABYTE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The bytes are decoded with the platform default charset. An empty payload skips
                // parsing, and nothing is stored.
                String strURL = new String(bytes);

                if (!strURL.isEmpty()) {
                    try {
                        String str = strURL;
                        JSONArray jsonArray = new JSONArray(str);
                        AppConfig.debugLog("jsonArray : " + jsonArray);
                        // Each element overwrites the same static fields, so after the loop they
                        // hold the values of the last array element. A missing key makes getString
                        // throw, which ends the whole block before commit.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            pName = jsonObject.getString("str_pName");
                            sPackage = jsonObject.getString("str_sPackage");
                            sTitle = jsonObject.getString("str_sTitle");
                            sEmail = jsonObject.getString("str_sEmail");
                            slockAa = jsonObject.getString("str_AA");
                            slockAb = jsonObject.getString("str_AB");
                            slockAc = jsonObject.getString("str_AC");
                            slockAd = jsonObject.getString("str_AD");
                            slockAe = jsonObject.getString("str_AE");
                            allDialogs = jsonObject.getString("str_AllDialog");

                            AppConfig.debugLog("str_AA" +slockAa);
                            AppConfig.debugLog("str_AA" +slockAb);
                            AppConfig.debugLog("str_AA" +slockAc);
                            AppConfig.debugLog("str_AA" +slockAd);
                            AppConfig.debugLog("str_AA" +slockAe);

                        }

                        if (pName != null) {
                            prefsEditor.putString("slock-pname", pName);
                        }

                        if (slockAa != null) {
                            prefsEditor.putString("slock-aa", slockAa);
                        }
                        if (slockAb != null) {
                            prefsEditor.putString("slock-ab", slockAb);
                        }
                        if (slockAc != null) {
                            prefsEditor.putString("slock-ac", slockAc);
                        }
                        if (slockAd != null) {
                            prefsEditor.putString("slock-ad", slockAd);
                        }

                        if (slockAe != null) {
                            prefsEditor.putString("slock-ae", slockAe);
                        }

                        if (allDialogs != null) {
                            prefsEditor.putString("slock-dall", allDialogs);
                        }

                        // 값이 없으면 기본 값 사용
                        if (sTitle == null || sTitle.equals("")) {
                            sTitle = "가장 강력한 사생활 보호 앱!\n숨기고 싶은 앱과 나만의 파일\n손쉽게 한번에 관리하세요.";
                        }

                        // These fallbacks change only the static fields. They are never put into
                        // prefsEditor, so the file keeps whatever values were downloaded.
                        if (sPackage == null
                                || sPackage.equals("")) {
                            sPackage = getApplicationContext().getPackageName();
                        }

                        if (sEmail == null || sEmail.equals("")) {
                            sEmail = "help@mail.example";
                        }

                        // commit writes synchronously and returns only when the write is done.
                        // Only the keys put above (slock-pname, slock-aa through slock-ae,
                        // slock-dall) are written.
                        prefsEditor.commit();
                    } catch (Exception e) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // 실패 시 무시
            }
        });
    }

    /**
     * 잠금 타입 선택 다이얼로그 표시
     */
    private void showLockTypeDialog() {
        // Maps the current lockType to its row in the choice list: PASSWORD 0, TEXT_PASSWORD 1,
        // PATTERN 2. Any other type leaves selectedTypeIndex at its previous value, which is -1 on
        // first use.
        switch (lockType) {
            case PASSWORD:
                selectedTypeIndex = 0;
                break;
            case TEXT_PASSWORD:
                selectedTypeIndex = 1;
                break;
            case PATTERN:
                selectedTypeIndex = 2;
                break;
        }

        // Kept in a final copy so the Select button can compare against the starting row after the
        // radio clicks have changed selectedTypeIndex.
        final int initialIndex = selectedTypeIndex;
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_dlg_lock_type_change_dialog_title)
                .setSingleChoiceItems(
                        new String[] {"Number Password", "Text Password", "Pattern"},
                        initialIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedTypeIndex = which;
                            }
                        })
                .setPositiveButton(R.string.str_btn_select,
                        new DialogInterface.OnClickListener() {
                            @SuppressWarnings("synthetic-access")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Rebuilds only when the row actually changed. For example,
                                // starting on PATTERN (2) and choosing row 0 sets PASSWORD and
                                // calls refreshAuthView, while choosing 2 again does nothing. The
                                // new type is held only in this field; nothing here saves it to
                                // AppPreferences.
                                if (selectedTypeIndex >= 0) {
                                    if (initialIndex != selectedTypeIndex) {
                                        if (selectedTypeIndex == 0) {
                                            lockType = LockType.PASSWORD;
                                        } else if (selectedTypeIndex == 1) {
                                            lockType = LockType.TEXT_PASSWORD;
                                        } else if (selectedTypeIndex == 2) {
                                            lockType = LockType.PATTERN;
                                        }

                                        refreshAuthView();
                                    }
                                }
                            }
                        })
                .setNegativeButton(R.string.str_btn_cancel, null)
                .show();
    }

    /**
     * 잠금 파일 미디어 DB 마이그레이션 처리 다이얼로그
     */
    private void showMediaMigrationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.str_dlg_lock_media_magration_confirm_msg);
        dialog.setPositiveButton(R.string.str_btn_process, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 미디어 마이그레이션 서비스 호출
                if (!ServiceUtils.isServiceRunning(AuthAct.this,
                        LockMediaMigrationService.class.getName())) {
                    // The service is started only when it is not already running, so a second
                    // confirmation does not launch a duplicate.
                    Intent mgr = new Intent(AuthAct.this, LockMediaMigrationService.class);
                    startService(mgr);
                }

                // 화면 종료
                AuthAct.this.finish();
            }
        });
        // Not cancelable, so the only way out is the process button, which also closes this
        // screen.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 옵션 메뉴 표시
     */
    private void showOptionMenu() {
        AlertDialog.Builder opDialog = new AlertDialog.Builder(this);
        opDialog.setTitle(R.string.str_dlg_option_menu_title);
        opDialog.setItems(
                new String[] {
                        getString(R.string.str_option_menu_passwd_hint),
                        getString(R.string.str_option_menu_change_auth_type),
                        getString(R.string.str_option_menu_init_passwd) },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row order matches the string array above: 0 is hint, 1 is auth type
                        // change, 2 is password reset. The hint goes through AuthHandler like the
                        // keypad hint button.
                        switch (which) {
                            case 0:
                                messageHandler
                                        .sendEmptyMessage(R.id.msg_passwd_hint_btn_click);
                                break;
                            case 1:
                                showLockTypeDialog();
                                break;
                            case 2:
                                DialogUtils.showConfirmPasswordDialog(AuthAct.this);
                                break;
                        }
                    }
                });
        opDialog.setNegativeButton(R.string.str_btn_cancel, null);
        opDialog.show();
    }

    /**
     * Fingerprint authenticate 작업 시작
     */
    private void startFingerprintAuth() {
        // FingerprintManager exists from API 23 on. Both guards return early, before any
        // authenticator is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!AppPreferences.getSharedInstance(this).isFingerprintAuth()) {
            return;
        }

        // A new authenticator is made on every onResume, and onPause cancels the one held here.
        fingerprintHelper = new FingerprintAuthenticator(this);
        try {
            fingerprintHelper.authenticate(
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationFailed() {
                            Toast.makeText(AuthAct.this,
                                    "Fingerprint authentication failed.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAuthenticationHelp(
                                int helpMsgId, CharSequence helpString) {
                            if (helpString != null) {
                                if (StringUtils.isNotEmpty(helpString.toString())) {
                                    Toast.makeText(AuthAct.this,
                                            "Fingerprint authentication help\n" + helpString,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(
                                FingerprintManager.AuthenticationResult result) {
                            onAuthSucceeded();
                        }
                    });
            // The icon is shown only when authenticate returns without an exception. If it throws
            // FingerprintAuthenticateException, the icon is hidden and only the pad can unlock.
            fingerprintIcon.setVisibility(View.VISIBLE);
        } catch (FingerprintAuthenticateException fe) {
            fingerprintIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 비밀번호 인증 프로세스 호출
     */
    public void requestPasswordAuth() {
        // The check is queued on AuthHandler instead of being done here, so it runs after any key
        // messages that are already queued.
        messageHandler.sendEmptyMessage(R.id.msg_passwd_auth);
    };

    /**
     * 인증 완료된 경우 메인 화면으로 이동
     */
    public void onAuthSucceeded() {
        // Finishing after starting MAIN takes this screen out of the back stack, so Back from the
        // main screen does not come back here.
        ActivityNavigator.getInstance().start(ProtectorActions.MAIN, this, null);
        finish();
    }

    /**
     * 잠금 타입 변경 후 화면 재구성 처리
     */
    public void refreshAuthView() {
        // The old pad is dropped first, and the previous pad fields are cleared below, so only the
        // pad for the current lockType stays referenced.
        authMethodLayout.removeAllViews();

        if (lockType == LockType.PASSWORD) {

            patternView = null;
            textPad = null;
            numberPad = new NumberPad(this);
            numberPad.refreshButtons();
            numberPad.setOnNumberButtonClickListener(this);
            authMethodLayout.addView(numberPad);

            passwordLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else if (lockType == LockType.TEXT_PASSWORD) {

            textPad = null;
            patternView = null;
            textPad = new TextPad(this);
            textPad.refreshButtons();
            textPad.setOnTextButtonClickListener(this);
            authMethodLayout.addView(textPad);

            passwordLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);

        } else if (lockType == LockType.PATTERN) {
            // 패턴 모드에서는 비밀번호 표시 숨김
            passwordLayout.setVisibility(View.GONE);
            numberPad = null;
            textPad = null;
            patternView = new PatternPad(this);
            // Reads adsBannerView from BaseActivity, so it must already exist whenever pattern
            // mode is built.
            patternView.setAdHeight(adsBannerView.getHeight());
            patternView.setVibrator(vibrator);
            patternView.setOnPatternDetectedListener(this);
            authMethodLayout.addView(patternView);

            // 화면 방향 값에 따라 타이틀 표시 여부 결정
            int orientation = DisplayUtils.getOrientation(this);
            // DisplayUtils returns 0 or 1 here. The title is shown for 0 and hidden for 1, and for
            // any other value its visibility is left unchanged.
            if (orientation == 0) {
                titleLayout.setVisibility(View.VISIBLE);
            } else if (orientation == 1) {
                titleLayout.setVisibility(View.GONE);
            }
        }

        // Sent after every rebuild, so input typed on the old pad is cleared by AuthHandler.
        messageHandler.sendEmptyMessage(R.id.msg_reset_password);
    }

    /**
     * 잠금 타입
     */
    public LockType getLockType() {
        return lockType;
    }

    /**
     * 잠금 타입 설정
     */
    public void setLockType(LockType lockType) {
        // Sets the field only. Callers must call refreshAuthView themselves for the pads to
        // follow.
        this.lockType = lockType;
    }

    /**
     * 배경 이미지
     */
    public ImageView getBackgroundView() {
        return backgroundView;
    }

    /**
     * 비밀번호 표시 텍스트
     */
    public TextView getPasswordText() {
        return passwordText;
    }

    /**
     * 패턴 인증 뷰
     */
    public PatternPad getPatternView() {
        return patternView;
    }

    // -----------------------------------------------------------------------------
    // 화면별 버튼 클릭 이벤트
    // -----------------------------------------------------------------------------

    /**
     * 패턴 설정/인증 완료
     */
    @Override
    public void onPasswordEntered(String pass) {
        // The pattern result goes in obj as a String, so AuthHandler treats it like a password.
        Message msg = new Message();
        msg.what = R.id.msg_pattern_passwd_auth;
        msg.obj = pass;
        messageHandler.sendMessage(msg);
    }

    /**
     * 키패드 숫자 버튼 클릭 이벤트
     */
    @Override
    public void onNumberClick(int number) {
        Message msg = new Message();
        msg.what = R.id.msg_passwd_no_btn_click;
        // The digit goes in arg1 instead of obj, so no object is allocated per key press.
        msg.arg1 = number;
        messageHandler.sendMessage(msg);
    }

    /**
     * 키패드 삭제 버튼 클릭 이벤트
     */
    @Override
    public void onDeleteClick() {
        messageHandler.sendEmptyMessage(R.id.msg_passwd_del_btn_click);
    }

    /**
     * 키패드 힌트 버튼 클릭 이벤트
     */
    @Override
    public void onHintClick() {
        messageHandler.sendEmptyMessage(R.id.msg_passwd_hint_btn_click);
    }

    /**
     * 텍스트 키패드 글자 클릭 이벤트
     */
    @Override
    public void onKeyClick(String keyValue) {
        Message msg = new Message();
        msg.what = R.id.msg_passwd_text_btn_click;
        msg.obj = keyValue;
        messageHandler.sendMessage(msg);
    }

    /**
     * 진동처리
     */
    public void vibrate() {
        if (vibrator != null) {
            // Vibrates for 30 ms, and only when the auth vibrate preference was on at the last
            // initViews.
            vibrator.vibrate(30);
        }
    }

    /**
     * Back 버튼 처리
     */
    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. It starts the HOME action and closes this
        // one.
        ActivityNavigator.getInstance().start(ProtectorActions.HOME, this, null);
        finish();
    }

    /* - OnClickListener 이벤트 처리- */
    @Override
    public void onClick(View view) {
        switch( view.getId() ) {
            case R.id.btnMoreMenu:
                showOptionMenu();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only portrait and landscape rebuild the view. The new layout is inflated, and initViews
        // re-finds every view and rebuilds the pad for the lockType kept in the field, so any
        // input typed before rotating is reset.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                setContentView(R.layout.act_auth);
                initViews();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth);

        // 설정 값 초기화
        settingMode = AppPreferences.getSharedInstance(this).getAuthPasswdDigit();
        backgroundKey = AppPreferences.getSharedInstance(this).getAuthViewBackground();
        // settingMode comes from the password digit setting and is passed to AuthHandler. It must
        // be read before the handler is made, because nothing here updates it later.
        messageHandler = new AuthHandler(this, settingMode);
        lockType = AppPreferences.getSharedInstance(this).getAuthType();
        savedLockType = lockType;

        // 권한이 없으면 권한 요청 다이얼로그를 표시한다.
        if (!hasStoragePermissions()) {
            // The dialog is shown without blocking, so onCreate carries on below while it is up.
            // Agreeing asks for the permissions, and declining closes the activity.
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(R.string.str_dlg_grant_permissions_title);
            dialog.setMessageRes(R.string.str_dlg_grant_permissions_message);
            dialog.setPositiveRes(R.string.str_btn_agree, new ConfirmDialog.ButtonCallback() {
                @Override
                public void onAction() {
                    requestStoragePermissions();
                }
            });
            dialog.setNegativeRes(R.string.str_btn_no, new ConfirmDialog.ButtonCallback() {
                @Override
                public void onAction() {
                    finish();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        // The preferences file name is the MD5 of the package name, so each package gets its own
        // file, shared by every instance through the static fields.
        prefs = getSharedPreferences(AppConfig.md5(getPackageName()), MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // 서버 설정 로딩
        fetchRemoteSettings();

        // 배너 광고
        loadAds();

        // 화면 초기화
        initViews();

        // 미디어 마이그레이션 필요 여부 확인
        runBackgroundTask();

        // 비밀번호 힌트 열람상태 확인
        if (!AppPreferences.getSharedInstance(this).isPasswdHintViewed()) {
            // The flag is set right after the dialog is shown, not when it is closed. The hint
            // therefore appears only on the first launch, even if it is dismissed at once.
            DialogUtils.showPasswordHintDialog(this);
            AppPreferences.getSharedInstance(this).setPasswdHintViewed(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 옵션 메뉴
        getMenuInflater().inflate(R.menu.auth_type_option_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // 배경이미지 메모리 해제
        if (backgroundBitmap != null) {
            // The cached bitmap is recycled and cleared before the activity is destroyed. After
            // that, an id 2817 message still waiting in uiHandler would load the image again.
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 옵션 메뉴 선택 이벤트
        switch (item.getItemId()) {
            case R.id.option_menu_passwd_hint:
                // 비밀번호 힌트
                messageHandler.sendEmptyMessage(R.id.msg_passwd_hint_btn_click);
                break;
            case R.id.option_menu_change_auth_type:
                // 비밀번호 타입 변경
                showLockTypeDialog();
                break;
            case R.id.option_menu_init_passwd:
                // 비밀번호 초기화
                DialogUtils.showConfirmPasswordDialog(this);
                break;
        }

        // Each case only dispatches, and the base class result is returned whatever the item.
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(23)
    @Override
    protected void onPause() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (fingerprintHelper != null) {
                // Stops the running fingerprint listen when the screen loses focus. onResume then
                // starts a new one, so sensor use matches the visible period.
                fingerprintHelper.cancel();
            }
        }
        super.onPause();
    }

    @TargetApi(23)
    @Override
    protected void onResume() {
        // 지문인증 처리
        if (Build.VERSION.SDK_INT >= 23) {
            // The API level is checked both here and inside startFingerprintAuth, which also
            // returns early when the fingerprint preference is off.
            startFingerprintAuth();
        }
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving via Home closes the lock screen instead of keeping it in the back stack.
        if (LauncherChecker.isLauncherOnTop(this)) {
            // Closes the screen only when the launcher is in front after the user leaves, so
            // switching straight to another app keeps it in the back stack.
            finish();
        }
    }

}
