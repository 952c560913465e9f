package peltaren.android.app.protectorlite;

/**
 * 공용으로 사용되는 상수를 선언
 *
 */
public interface AppConstants {

    enum MAIN_VIEW_TYPE {
        APP_LOCK,
        MEDIA_LOCK
    }

    enum ACTIVITY_INTENT_TYPE {
        HOME,
        MAIN,
        MAIN_AUTH,
        AUTH_VIEW_EDIT,
        PREFREENCE,
        WIDGET_SERVICE_START,
        INTENT_EXTERNAL_GALLERY,
        VIEW_LOCK_IMAGE,
    }

    enum VIEW_MODE {
        VIEW_MODE,
        SELECT_MOVE_MODE,
        SELECT_UNLOCK_MODE,
    }

    enum CONTENTS_TYPE {
        IMAGE,
        MOVIE,
    }

    enum SEARCH_TYPE {
        FOLD,
        MEDIA,
    }

    /**
     * Ordinals here run PASSWORD 0, PATTERN 1, TEXT_PASSWORD 2. These differ from the int codes
     * below (password 1, text password 2, pattern 10), so an ordinal must never be stored where
     * one of those int codes is read.
     */
    enum AUTH_TYPE {
        /** 패스워드 */
        PASSWORD,
        /** 패턴 */
        PATTERN,
        /** 텍스트 패스워드 */
        TEXT_PASSWORD,
    }

    /** Action */
    /** 서비스 시작 동작 */
    public static final String ACTION_SERVICE_START_SCHEDULE = "peltaren.protector.action.SERVICE_START_SCHEDULE";
    /** 서비스 종료 동작 */
    public static final String ACTION_SERVICE_STOP_SCHEDULE = "peltaren.protector.action.SERVICE_STOP_SCHEDULE";
    /** 서비스 동작 체크 스케줄 */
    public static final String ACTION_SERVICE_CHECK_SCHEDULE = "peltaren.protector.action.SERVICE_CHECK_SCHEDULE";
    /** 서비스 에서 동작하는 Alram 실행 경우 */
    public static final String ACTION_SERVICE_CHECK_ALARM = "peltaren.protector.action.SERVICE_CHECK_ALARM";
    /** 서비스 패키지 재시작 동작 */
    public static final String ACTION_SERVICE_RESTART_PACKAGE = "peltaren.protector.action.SERVICE_RESTART_PACKAGE";

    /** 번호 변경 메일 보내기 동작 */
    public static final String ACTION_CHANGE_CELL_NUMBER_SEND_MAIL = "peltaren.protector.action.CHANGE_CELL_NUMBER_SEND_MAIL";

    /** 잠금 앱 화면 취소 동작 */
    public static final String ACTION_LOCK_APP_VIEW_CANCEL = "peltaren.protector.action.LOCK_APP_VIEW_CANCEL";

    /** 위젯 업데이트 요청 */
    public static final String ACTION_WIDGET_UPDATE = "peltaren.protector.action.WIDGET_UPDATE";
    /** 위젯 실행 */
    public static final String ACTION_WIDGET_START_SERVICE = "peltaren.protector.action.WIDGET_START_SERVICE";
    /** 위젯 종료 */
    public static final String ACTION_WIDGET_STOP_SERVICE = "peltaren.protector.action.WIDGET_STOP_SERVICE";
    /** 위젯 1번 버튼 클릭 시 동작 Action */
    public static final String ACTION_WIDGET_1_CLICK = "peltaren.protector.action.WIDGET_1_CLICK";
    /** 위젯 2번 버튼 클릭 시 동작 Action */
    public static final String ACTION_WIDGET_2_CLICK = "peltaren.protector.action.WIDGET_2_CLICK";

    /** 앱 보호 데이터 새로고침 Action */
    public static final String ACTION_REFRESH_APPPROTECTOR_DATA = "peltaren.protector.action.REFRESH_APPPROTECTOR_DATA";
    /** 앱 인증 화면 보기 Action */
    public static final String ACTION_VIEW_APP_AUTH = "peltaren.protector.action.VIEW_APP_AUTH";
    /**
     * Though these read like class names, they are plain strings matched as text, so renaming the
     * classes does not change them.
     */
    public static final String APP_LOCK_SERVICE_RECEIVER_INTENT = "peltaren.protector.receiver.AppLockServiceStartReceiver";
    public static final String APP_PROTECT_AUTH_INTENT = "peltaren.protector.auth.AppProtectAuthAct";

    /** 권한 관련 String */
    public static final String PERMISSION_RESTART_PACKAGES = "android.permission.RESTART_PACKAGES";
    /**
     * This is the permission that ActivityManager.killBackgroundProcesses requires.
     */
    public static final String PERMISSION_KILL_BACKGROUND_PROCESSES = "android.permission.KILL_BACKGROUND_PROCESSES";
    public static final String PERMISSION_DELETE_PACKAGES = "android.permission.DELETE_PACKAGES";

    /** USB Storage 모드를 제어하는 Atctivity의 패키지 및 클래스 명 */
    public static final String USB_STORAGE_PACKAGE_NAME = "com.android.system";
    /**
     * Only the simple class name is held here; the package name is kept in the constant above.
     */
    public static final String USB_STORAGE_ACTIVITY_NAME = "UsbStorageActivity";

    /** Bundle Key */
    public static final String BUNDLE_CELL_NUMBER = "smartlock.cell.number";
    /**
     * Bundle keys use a "smartlock." prefix rather than the package name. They are only ever
     * matched as exact strings.
     */
    public static final String BUNDLE_SEND_MAIL_ADDRESS = "smartlock.send.mail.address";
    public static final String BUNDLE_LOCK_MEDIA_INDEX = "smartlock.lock.media.index";
    public static final String BUNDLE_LOCK_MEDIA_FOLD_NO = "smartlock.lock.media.fold.no";
    public static final String BUNDLE_LOCK_MEDIA_SEARCH_TYPE = "smartlock.lock.media.search.type";
    public static final String BUNDLE_LOCK_MEDIA_SEARCH_FOLD_NO = "smartlock.lock.media.search.fold.no";
    public static final String BUNDLE_MAIN_VIEW_TYPE = "smartlock.main.view.type";

    /** Intent Data 값으로 실행 할 수 있도록 하는 값 처리 */
    public static final String INTENT_DATA_RUNNING_APP_PACKAGE = "peltaren.protector.intent.running.app.package";
    public static final String INTENT_DATA_RUNNING_APP_PACKAGE_LIST = "peltaren.protector.intent.running.app.packagelist";
    public static final String INTENT_DATA_RUNNING_APP_NAME = "peltaren.protector.intent.running.app.name";

    /** 인증 화면 넘어가면서 Intent Data를 추가하기 위한 Key */
    public static final String INTENT_DATA_AUTH_PASSWD_DIGIT = "peltaren.protector.intent.auth.passwd.digit";

    /** 앱 인증 화면 View ID Intent Data Key */
    public static final String INTENT_DATA_APP_AUTH_VIEW_ID = "peltaren.protector.intent.app.auth.view.id";

    /** 백업 날짜 구분자 */
    public static final String BACKUP_DATE_DIV = "|";

    /** 전화번호 타입 */
    public static final int TYPE_MOBILE_NUMBER                  = 0;
    public static final int TYPE_WORK_NUMBER                    = 1;
    public static final int TYPE_HOME_NUMBER                    = 2;
    public static final int TYPE_ETC_NUMBER                     = 3;

    /** 디지털 암호 최대 길이 */
    public static final int PASSWD_MAX_COUNT                    = 24;
    /** 디지털 패스워드 default 자리 수 */
    public static final int DEFAULT_PASSWD_DIGIT                = 4;
    /** 입력 받은 암호 대신 보여주는 글자 */
    public static final String PASSWD_INPUT_STR                 = "*";
    /** 인증 작업 실패 수 */
    public static final int AUTH_FAIL_LIMIT                     = 5;
    /** Pattern Vierw 높이 조정 - Free  */
    public static final int PATTERN_VIEW_HEIGHT_FREE            = 270;
    /** Pattern Vierw 높이 조정 - Paid */
    public static final int PATTERN_VIEW_HEIGHT_PAID            = 300;

    /** 인증 진동 지연 시간 */
    public static final int AUTH_VIBRATOR_DELAY                 = 30;

    /** MainActivity 관련 */
    /** 코멘트 등록 요청 시간 */
    public static final long COMMENT_REGISTER_TIME              = 1000 * 60 * 60 * 24 * 3;  // 3일

    /** 잠금 요일 타입 */
    public static final int LOCK_DAY_TYPE_DAILY                 = 0;
    public static final int LOCK_DAY_TYPE_FRIDAY                = 1;
    public static final int LOCK_DAY_TYPE_SATURDAY              = 2;

    /** 인증 타입 구분 */
    public static final int AUTH_TYPE_PASSWORD                  = 1;
    public static final int AUTH_TYPE_TEXT_PASSWORD             = 2;
    /**
     * Pattern is 10, not 3, so the int auth codes are not a contiguous range. They cannot index an
     * array or be range-checked as 1 to 3.
     */
    public static final int AUTH_TYPE_PATTERN                   = 10;

    /** 앱 정보 체크 Alarm Code */
    public static final int ALARM_CODE_APP_INFO_CHECK           = 67860;

    /** Class Activity 실행 로그 */
    public static final String ACTIVITY_START_LOG_PREFIX        = "Starting";
    /** Activity 실행 로그의 컴포넌트 접두어 */
    public static final String CMP_PREFIX                       = "cmp=";
    /**
     * Both spellings of the component prefix are kept, so a log line can be matched with either
     * form.
     */
    public static final String COMP_PREFIX                      = "comp=";
    /** 로거 TAG */
    public static final String LOG_TAG                          = "smartlock";

    /** 비디오 요청 Request Code */
    public static final int VIDEO_VIEW_REQUEST_CODE             = 1;

    /** Constant Message */
    /** Service Start */
    public static final int MSG_SERVICE_START                   = 0x19271030;
    /** Service Stop */
    public static final int MSG_SERVICE_STOP                    = 0x19271031;
    /** Service Error */
    public static final int MSG_SERVICE_ERROR                   = 0x19271033;
    /**
     * Progress takes 0x19271032, between stop (…31) and error (…33). All four service codes share
     * the 0x192710 prefix and must stay distinct from each other and from the other message codes
     * here.
     */
    public static final int MSG_SERVICE_PROGRESS                = 0x19271032;
    /** 미디어 데이터 새로 고침  */
    public static final int MSG_LOCK_MEDIA_DATA_REFRESH         = 0xa21;
    /** 잠금 앱 데이터 새로고침 */
    public static final int MSG_LOCK_APP_DATA_REFRESH           = 0xa22;
    /** 잠금 데이터 새로고침 */
    public static final int MSG_LOCK_DATA_REFRESH               = 0xa23;
    /** Progress Dialog 보여주기 */
    public static final int PROGRESS_DIALOG_SHOW                = 0xa01;
    /** Progress Dialog 감추기 */
    public static final int PROGRESS_DIALOG_DISMISS             = 0xa04;
    /** 언락작업 완료 */
    public static final int PROGRESS_UNLOCK_COMPLAGE            = 0xa03;
    /** 삭제작업 완료 */
    public static final int PROGRESS_DELETE_COMPLAGE            = 0xa02;
    /** 사용자 화면 이탈 */
    public static final int MSG_COMMON_USER_LEAVE_HINT          = 0xa31;
    /** 앱 업데이트 다이얼로그 보여주기 */
    public static final int MSG_SHOW_APP_UPDATE_DIALOG          = 0xa32;
    /** View 새로고침 */
    public static final int MSG_VIEW_RELOAD                     = 0xa33;
    /** 선택 다이얼로그 보여주기 */
    public static final int MSG_SHOW_SELECT_DIALOG_ADS_FREE     = 0xa34;
    /** 남은 기간 or 갯수 표시 */
    public static final int MSG_SHOW_REMAIN_ADS_FREE            = 0xa35;
    /** BG Loading  */
    public static final int MSG_BG_LOAD                         = 0xB01;
    /** Wallpaper Loading  */
    public static final int MSG_WALLPAPER_LOAD                  = 0xB02;

    /**  로깅 Bundle Line Key */
    public static final String LOG_LINE_BUNDLE_KEY              = "log.line";
    /** 실행할 패키지 번들 키 */
    public static final String START_PACKAGE_BUNDLE_KEY         = "start.package";

    /** intent response code */
    public static final int INTENT_RESPONSE_SUCCESS_CODE        = 0;
    /**
     * Value 1 is also used by VIDEO_VIEW_REQUEST_CODE and REQ_CODE_LOCK_IMAGE_VIEWER. Request
     * codes only need to differ among the requests one activity starts, and must be zero or more
     * for onActivityResult to be called.
     */
    public static final int INTENT_PASSWD_CHANGE_REQUEST_CODE   = 1;

    /** 배경 Image Type  */
    public static final int IMAGE_TYPE                          = 1;
    /** 배경 Video Type  */
    public static final int VIDEO_TYPE                          = 2;
    /** 배경 Black */
    public static final String BLACK_BACKGROUND                 = "black";
    /** 내부 플레이어 타입 */
    public static final int VIDEO_PLAYER_TYPE_INTERNAL          = 0;
    /** 외부 플레이어 타입  */
    public static final int VIDEO_PLAYER_TYPE_EXTERNAL          = 1;
    /** 비지정  */
    public static final int VIDEO_PLAYER_TYPE_NOT_SETTING       = -1;

    /** intent RequestCode */
    public static final int REQ_CODE_PICK_IMAGE                 = 0;
    /**
     * Distinct values 0, 1 and 2 let one onActivityResult tell these three requests apart when
     * they are started from the same activity.
     */
    public static final int REQ_CODE_LOCK_IMAGE_VIEWER          = 1;
    public static final int REQ_CODE_EXTERNAL_VIDEO_PLAY        = 2;

}
