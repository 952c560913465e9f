package peltaren.android.app.protectorlite.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import peltaren.android.app.protectorlite.AppConstants.AUTH_TYPE;
import peltaren.android.app.protectorlite.R;

/**
 * Preferences(Settings) 값을 관리 하는 클래스 (사용에 용이하게 Preferences(Settings)를 Wrapping)
 */
public class PreferencesManager {

  /**
   * Each string value below is the key under which data is already stored on existing installs, so
   * changing a value leaves the old data unread. Go by the value, not the constant name:
   * PREF_SORT_TYPE_LOCK_MEDIA, for example, is stored under "preferences.sort.type.app.media". A
   * key must always be written with the same type its getter reads, because SharedPreferences
   * throws ClassCastException on a type mismatch.
   */
  public static final String PREF_MDN_NUMBER_HASH = "preferences.mdn.number.hash";
  public static final String PREF_MAIL_ACCOUNT = "preferences.mail.account";
  public static final String PREF_PASSWD = "preferences.appprotector.passwd";
  public static final String PREF_PATTERN_PASSWD = "preferences.appprotector.pattern.passwd";
  public static final String PREF_PASSWD_HINT = "preferences.appprotector.passwd.hint";
  public static final String PREF_PASSWD_QNA = "preferences.appprotector.passwd.qa";
  public static final String PREF_INIT_PASSWD_HINT_ISVIEW = "preferences.appprotector.init.passwd.hint.isview";
  public static final String PREF_APPROTECTOR_SERVICE_AUTO_STARTING = "preferences.appprotector.service.auto.starting";
  public static final String PREF_APPROTECTOR_SERVICE_BOOTING_STARTING = "preferences.appprotector.service.booting.starting";
  public static final String PREF_APPROTECTOR_INSTALL_APP_LIST_SEARCH_METHOD = "preferences.appprotector.install.app.list.target";
  public static final String PREF_APPROTECTOR_HIDE_SERVICE_ICON = "preferences.appprotector.hide.service.icon";
  public static final String PREF_APP_VERSION = "preferences.app.version";
  public static final String PREF_APP_LOCK_FAKE = "preferences.app.lock.fake";
  public static final String PREF_AUTH_VIBRATE = "preferences.auth.vibrate";
  public static final String PREF_AUTH_VIEW_BG = "preferences.auth.view.bg";
  public static final String PREF_AUTH_TYPE = "preferences.auth.type";
  public static final String PREF_AUTH_VIEW_BUTTON = "preferences.auth.view.button";
  public static final String PREF_AUTH_VIEW_PATTERN = "preferences.auth.view.pattern";
  /**
   * The RREF_ prefix appears only in the Java names. Their stored keys begin with "preferences."
   * like all the others.
   */
  public static final String RREF_AUTH_PASSWD_DIGIT = "preferences.auth.passwd.digit";
  public static final String RREF_AUTH_ONETIME_UNLOCK = "preferences.auth.onetime.unlock";
  public static final String RREF_PASSWD_RANDOM_PLACEMENT = "preferences.auth.passwd.random.placement";
  public static final String RREF_PASSWD_BUTTON_SCALE = "preferences.auth.passwd.button.scale";
  public static final String RREF_PASSWD_INPUT_NUMBER_VIEW_SCALE = "preferences.auth.passwd.input.view.scale";
  public static final String PREF_SCREEN_PORTRAIT = "preferences.screen.portrait";
  public static final String PREF_USE_GUIDE_APP_LOCK_SHOW = "preferences.use.guide.app.lock.show";
  public static final String PREF_USE_GUIDE_MEDIA_LOCK_SHOW = "preferences.use.guide.media.lock.show";
  public static final String PREF_USE_GUIDE_CONTACTS_LOCK_SHOW = "preferences.use.guide.contacts.lock.show";
  public static final String PREF_LOCK_VIDEO_ALWAYS_PLAY = "preferences.lock.video.always.play";
  public static final String RREF_USE_LOGCAT_APP_LOCK = "preferences.use.logcat.app.lock";
  public static final String RREF_HIDE_PATTERN_PATH = "preferences.hide.pattern.path";
  public static final String PREF_SERVICE_ICON = "preferences.service.icon";
  public static final String PREF_ISCHECK_CELL_NUMBER_CHANGE = "preferences.ischeck.cell.number.change";
  public static final String PREF_SERVICE_REMOTE_RUNNING_USE = "preferences.service.remote.running.use";
  public static final String RREF_IS_REMOTE_APP_LOCK_SERVICE_STOP = "preferences.is.remote.app.lock.service.stop";
  public static final String PREF_LOCK_VIEW_EDIT = "preferences.lock.view.edit";
  public static final String PREF_SLIDE_SHOW_DELAY = "preferences.slide.delay";
  public static final String RREF_FIRST_LOCK_VIEW_TYPE = "preferences.first.lock.view.type";
  public static final String PREF_INSTALL_TIME = "preferences.install.time";
  public static final String PREF_SORT_TYPE_LOCK_APP = "preferences.sort.type.app.lock";
  public static final String PREF_SORT_TYPE_LOCK_MEDIA = "preferences.sort.type.app.media";
  public static final String PREF_VIDEO_PLAYER_TYPE = "preferences.video.play.type";
  public static final String PREF_ISHIDE_LOCKED_APP_INFO = "preferences.ishide.locked.app.info";
  public static final String PREF_APP_INFO_UPDATE_DATE = "preferences.app.info.update.date";
  public static final String PREF_IS_LANGUAGE_KO = "preferences.is.language.ko";
  
  public static final String PREF_CATEGORY_APP_LOCK = "preferences.category.app.lock";
  public static final String PREF_CATEGORY_LOCK = "preferences.category.lock";
  public static final String PREF_CATEGORY_ETC = "preferences.category.etc";
  public static final String PREF_SERVICE_SCHEDULE_USE = "preferences.service.schedule.use";
  public static final String PREF_SERVICE_SCHEDULE = "preferences.service.schedule";
  public static final String PREF_APP_ICON_HIDE = "preferences.app.icon.hide";
  public static final String PREF_ETC_RECOMMEND_FRIEND = "preferences.etc.recommend.friend";
  public static final String PREF_ETC_USAGE = "preferences.etc.usage";
  public static final String PREF_ETC_APP_INFO = "preferences.etc.app.info";
  public static final String PREF_ETC_OTHER_APPS = "preferences.etc.other.apps";
  public static final String PREF_ETC_FEEDBACK = "preferences.etc.feedback";
  public static final String PREF_ETC_PAID_VERION = "preferences.etc.paidversion";
  public static final String PREF_SERVICE_IS_RUNNING = "preferences.service.is.running";
  public static final String PREF_QUICK_LAUNCH_NUMBER = "preferences.quick.lanunch.number";
  public static final String PREF_VIDEO_PLAYER = "preferences.video.play";
  public static final String PREF_VIDEO_AUTO_PLAY = "preferences.video.auto.play";
  public static final String PREF_ADDITIONAL_HOME_KEY_APP_LOCK = "preferences.additional.home.key.app.lock";
  public static final String PREF_CHANGE_PASSWD = "preferences.change.passwd";
  public static final String PREF_HELPER_INSTALL = "preferences.helper.install";
  public static final String PREF_HELPER_UNINSTALL = "preferences.helper.uninstall";
  public static final String PREF_HELPER_INSTALLED_CHECKING = "preferences.helper.installed.checking";
  public static final String PREF_LOCK_MEDIA_THUMBNAIL_HIDE = "preferences.lock.media.thumbnail.hide";
  public static final String PREF_ISSHOW_LOCK_MEDIA_HIDE_GUIDE_DIALOG = "preferences.isshow.lock.media.hide.guide.dialog";
  public static final String PREF_ISHIDE_LOCKED_MEDIA_GUIDE = "preferences.lock.media.guide.hide";
  public static final String PREF_ISUSE_WIDGET_1X1 = "preferences.isure.widget.1x1";
  public static final String PREF_ISUSE_WIDGET_2X1 = "preferences.isure.widget.2x1";
  public static final String PREF_ADS_RANDOM_TYPE = "preferences.ads.random.type";
  public static final String PREF_ADMOB_INTERSTITIAL_VALUE = "preferences.admob.interstitial_value";
  public static final String RREF_SHOW_DEFAULT_APP_PROTECT_DIALOG = "preferences.show.default.app.protect.dialog";
  public static final String PREF_PROTECT_DEFAULT_APP = "preferences.protect.default.app";
  public static final String PREF_ENABLE_DEVICE_ADMIN = "preferences.enable.device.admin";
  public static final String RREF_IS_USB_CONNECT_LOCK = "preferences.is.usb.connect.lock";
  public static final String PREF_LOCK_TYPE = "preferences.lock.type";
  public static final String PREF_CHECK_CHANGE_MEDIA_LOCK_HEADER_SIZE = "preferences.check.change.media.lock.header.size";
  public static final String RREF_MEDIA_AUTO_SCAN = "preferences.media.auto.scan";
  public static final String PREF_APP_AUTH_CANCAL_KEY = "preferences.app.auth.cancelkey";
  public static final String RREF_LOCK_MEDIA_SCAN = "preferences.lock.media.scan";
  public static final String RREF_WIDGET_LIST = "preferences.widget.list";
  public static final String PREF_ENABLE_DEVICE_ADMIN_DIALOG_NOT_SHOW = "preferences.enable.device.admin.dialog.not.show";
  public static final String PREF_SORT_TYPE_LOCK_FOLDER = "preferences.sort.type.app.folder";
  public static final String PREF_ISSHOW_USER_GUIDE = "preferences.isshow.user.guide";
  
  public static final String RREF_PASSWD_QUESTION = "preferences.passwd.question";
  public static final String RREF_PASSWD_ANSWER = "preferences.passwd.answer";
  public static final String PREF_PASSWD_USE_PATTERN = "preferences.passwd.use.pattern";

  private static PreferencesManager manager = null;

  private Context context = null;
  private SharedPreferences pref = null;

  // /////////////////////////////////////////////////////////////////////
  // Constructor
  // /////////////////////////////////////////////////////////////////////
  private PreferencesManager(final Context context) {
    this.context = context;
    // For every key that R.xml.preference gives a default, setDefaultValues writes that default
    // into this file when the object is created. For those keys, the fallback passed to the
    // getters below is never reached. With readAgain false, the XML defaults are applied only once
    // per install, and stored values are never overwritten. A key added to the XML after that
    // first run therefore gets no XML default and relies on its getter's fallback.
    pref = PreferenceManager.getDefaultSharedPreferences(this.context);
    PreferenceManager.setDefaultValues(context, R.xml.preference, false);
  }

  /**
   * PreferencesManager 객체를 얻는다.
   * @param context
   * @return
   */
  public static PreferencesManager getManager(final Context context) {
    // Only the context from the first call is kept for the life of the process. Later calls return
    // the same instance and ignore their argument. That first context resolves every resource
    // default below and is what getContext returns.
    if (null == manager) {
      manager = new PreferencesManager(context);
    }
    return manager;
  }

  // /////////////////////////////////////////////////////////////////////
  // Preference value's getter & setter
  // /////////////////////////////////////////////////////////////////////
  /**
   * 패스워드 힌트를 가져온다.
   * @return
   */
  public String getPasswdHint() {
    // Until a hint is saved, the default is read from a string resource on every call, so it
    // follows the current configuration of the kept context.
    return pref.getString(
        PREF_PASSWD_HINT,
        context.getString(R.string.preferences_passwd_hint_defaultValue));
  }

  /**
   * 패스 워드 힌트를 지정한다.
   * @param hint
   */
  public void setPasswdHint(final String hint) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putString(PREF_PASSWD_HINT, hint);
    // commit writes to disk synchronously on the calling thread and returns whether the write
    // succeeded. This setter and every setter below ignore that result.
    preferenceEditor.commit();
  }

  /**
   * 패스워드를 가져온다.
   * @return
   */
  public String getPasswd() {
    // Until setPasswd stores a value, the default password comes from a string resource through
    // the kept context, not from the preferences file.
    return pref.getString(PREF_PASSWD,
        context.getString(R.string.preferences_passwd_defaultValue));
  }
  
  /**
   * 패턴 비밀번호를 가져온다.
   * @return
   */
  public String getPatternPasswd() {
    return pref.getString(PREF_PATTERN_PASSWD, "");
  }

  /**
   * 패스워드를 지정한다.
   * @param passwd
   */
  public void setPasswd(final String passwd) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putString(PREF_PASSWD, passwd);
    preferenceEditor.commit();
  }
  
  /**
   * 패턴 비밀번호를 지정한다.
   * @param patternPasswd
   */
  public void setPatternPasswd(final String patternPasswd) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putString(PREF_PATTERN_PASSWD, patternPasswd);
    preferenceEditor.commit();
  }
  
  /**
   * 패턴 비밀번호 사용 여부를 지정한다.
   * @param isValue
   */
  public void setIsUsePatternPassword(final boolean isValue) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(PREF_PASSWD_USE_PATTERN, isValue);
    preferenceEditor.commit();
  }

  /**
   * 초기 패스워드 힌트 표시 여부를 확인한다.
   * @return
   */
  public boolean isViewInitPasswdHint() {
    return pref.getBoolean(PREF_INIT_PASSWD_HINT_ISVIEW, false);
  }

  /**
   * 초기 패스워드 힌트 표시 여부를 설정한다.
   * @param isView
   */
  public void setViewInitPasswdHint(final boolean isView) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(PREF_INIT_PASSWD_HINT_ISVIEW, isView);
    preferenceEditor.commit();
  }

  /**
   * AppProtector 서비스 자동 시작 여부를 확인한다.
   * @return
   */
  public boolean isServiceAutoStarting() {
    return pref.getBoolean(PREF_APPROTECTOR_SERVICE_AUTO_STARTING, false);
  }

  /**
   * 부팅시 서비스 시작 여부를 가져온다.
   * @return
   */
  public boolean isServiceBootingStarting() {
    // Boot start defaults to true, while the auto-start flag read by isServiceAutoStarting
    // defaults to false.
    return pref.getBoolean(PREF_APPROTECTOR_SERVICE_BOOTING_STARTING, true);
  }

  /**
   * AppProtector 서비스 자동 시작 여부를 설정한다.
   * @param isAutoStart
   */
  public void setServiceAutoStarting(final boolean isAutoStart) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(
        PREF_APPROTECTOR_SERVICE_AUTO_STARTING,
        isAutoStart);
    preferenceEditor.commit();
  }

  /**
   * 설치된 어플리케이션 List 조회 검색 타겟을 가져온다.
   * @return
   */
  public String getInstallAppListSearchMethod() {
    return pref.getString(
        PREF_APPROTECTOR_INSTALL_APP_LIST_SEARCH_METHOD, "DOWNLOAD");
  }
  
  /**
   * 사용자 가이드 표시 여부를 확인한다.
   * @return
   */
  public boolean isShowUserGuide() {
    return pref.getBoolean(PREF_ISSHOW_USER_GUIDE, false);
  }
  
  /**
   * 사용자 가이드 표시 여부를 설정한다.
   * @param isShow
   */
  public void setIsShowUserGuide(final boolean isShow) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(PREF_ISSHOW_USER_GUIDE, isShow);
    preferenceEditor.commit();
  }

  /**
   * 이전에 실행된 어플리케이션 버전 정보를 가져온다.
   * 이전 어플리케이션 버전의 정보가 없는 경우 ""(빈 문자열)을 리턴 한다.
   * @return
   */
  public String getAppVersion() {
    return pref.getString(PREF_APP_VERSION, "");
  }

  /**
   * 어플리케이션 버전 정보를 설정한다.
   * @param version
   */
  public void setAppVersion(final String version) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putString(PREF_APP_VERSION, version);
    preferenceEditor.commit();
  }

  /**
   * 홈키에 의한 어플리케이션 락 사용 여부를 확인한다.
   * @return
   */
  public boolean isHomeKeyAppLock() {
    return pref.getBoolean(PREF_ADDITIONAL_HOME_KEY_APP_LOCK, false);
  }
  
  /**
   * 서비스 아이콘 노출 여부를 확인한다.
   * @return
   */
  public boolean isHideServiceIcon() {
    return pref.getBoolean(PREF_APPROTECTOR_HIDE_SERVICE_ICON, false);
  }
  
  /**
   * 서비스 아이콘 노출 여부를 설정한다.
   * @param isHide
   */
  public void setHideServiceIcon(final boolean isHide) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(PREF_APPROTECTOR_HIDE_SERVICE_ICON, isHide);
    preferenceEditor.commit();
  }

  /**
   * 서비스 가동 여부.
   * @return
   */
  public boolean isServiceRunning() {
    return pref.getBoolean(PREF_SERVICE_IS_RUNNING, false);
  }

  /**
   * 서비스 가동 여부를 설정한다.
   * @param value
   */
  public void setIsServiceRunning(final boolean value) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(PREF_SERVICE_IS_RUNNING, value);
    preferenceEditor.commit();
  }

  /**
   * 서비스 스케줄 사용 여부를 조회한다.
   * @return
   */
  public boolean isUseServiceSchedule() {
    return pref.getBoolean(PREF_SERVICE_SCHEDULE_USE, false);
  }

  /**
   * 서비스 기동 스케줄을 가져온다.
   * @return
   */
  public String getServiceSchedule() {
    // The default schedule is "09:00~18:00", a start and an end separated by "~".
    // setServiceSchedule stores any string it is given without checking that form.
    return pref.getString(PREF_SERVICE_SCHEDULE, "09:00~18:00");
  }

  /**
   * 서비스 기동 스케줄을 설정한다.
   * @param schedule
   */
  public void setServiceSchedule(final String schedule) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putString(PREF_SERVICE_SCHEDULE, schedule);
    preferenceEditor.commit();
  }
  
  /**
   * 서비스 리모트 컨트롤 기능 사용 여부를 조회한다.
   * @return
   */
  public boolean isUseServiceRemoteControl() {
    return pref.getBoolean(PREF_SERVICE_REMOTE_RUNNING_USE, false);
  }

  /**
   * 앱 아이콘 숨김 여부를 설정한다.
   * @param value
   */
  public void setAppIconHide(final boolean value) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(PREF_APP_ICON_HIDE, value);
    preferenceEditor.commit();
  }
  
  /**
   * 인증 뷰 배경 이미지 정보를 가져온다.
   * @return
   */
  public String getAuthViewBackgroundImage() {
    return pref.getString(PREF_AUTH_VIEW_BG, "");
  }
  
  /**
   * 인증 뷰 배경 이미지 정보를 설정한다.
   */
  public void setAuthViewBackgroundImage(final String imagePath) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putString(PREF_AUTH_VIEW_BG, imagePath);
    preferenceEditor.commit();
  }
  
  /**
   * 인증 뷰 버턴 리소스 정보를 가져온다.
   * @return Resource ID
   */
  public int getAuthViewButtonResource() {
    // 0 is returned when nothing is stored. Android does not hand out 0 as a resource ID, so
    // callers can treat 0 as no chosen button.
    return pref.getInt(PREF_AUTH_VIEW_BUTTON, 0);
  }

  /**
   * 인증 뷰 버턴 리소스 정보를 설정한다.
   * @param buttonResource Resource ID
   */
  public void setAuthViewButtonResource(final int buttonResource) {
    Editor preferenceEditor = pref.edit();
    // The raw resource ID is stored. IDs in R are generated per build and can shift when resources
    // change, so a stored ID is tied to the build that wrote it.
    preferenceEditor.putInt(PREF_AUTH_VIEW_BUTTON, buttonResource);
    preferenceEditor.commit();
  }
  
  /**
   * 인증 뷰 패턴 타입 정보를 가져온다.
   * @return 기본값 4
   */
  public int getAuthViewPatternType() {
    return pref.getInt(PREF_AUTH_VIEW_PATTERN, 4);
  }

  /**
   * 인증 뷰 패턴 타입 정보를 설정한다.
   * @param patternType
   */
  public void setAuthViewPatternType(final int patternType) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putInt(PREF_AUTH_VIEW_PATTERN, patternType);
    preferenceEditor.commit();
  }
  
  /**
   * 인증 비밀번호 유효자리수 정보를 가져온다.
   * @return
   */
  public int getAuthPasswdDigit() {
    // The digit count is kept as a String, and the setter writes String.valueOf(digit). For
    // example, "6" reads as 6 and the absent key reads as 4. Text that is not a number makes
    // parseInt throw NumberFormatException.
    return Integer.parseInt(pref.getString(RREF_AUTH_PASSWD_DIGIT, String.valueOf(4)));
  }
  
  /**
   * 인증 비밀번호 유효자리수 정보를 설정한다.
   * @param digit
   */
  public void setAuthPasswdDigit(final int digit) {
    Editor preferenceEditor = pref.edit();
    // This must stay putString, because getAuthPasswdDigit reads the key with getString and would
    // throw ClassCastException on an int.
    preferenceEditor.putString(RREF_AUTH_PASSWD_DIGIT, String.valueOf(digit));
    preferenceEditor.commit();
  }
  
  /**
   * 비밀번호 질문
   * @return
   */
  public int getPasswordQuestion() {
    // -1 means no question has been chosen yet. Saved values are indexes passed in by the caller.
    return pref.getInt(RREF_PASSWD_QUESTION, -1);
  }
  
  /**
   * 비밀번호 질문 저장
   * @param questionIndex
   */
  public void setPasswordQuestion(final int questionIndex) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putInt(RREF_PASSWD_QUESTION, questionIndex);
    preferenceEditor.commit();
  }
  
  /**
   * 비밀번호 답변
   * @return
   */
  public String getPasswordAnswer() {
    return pref.getString(RREF_PASSWD_ANSWER, "");
  }
  
  /**
   * 비밀번호 답변 저장
   * @param answer
   */
  public void setPasswordAnswer(final String answer) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putString(RREF_PASSWD_ANSWER, answer);
    preferenceEditor.commit();
  }
  
  /**
   * 패턴 비밀번호 - 패턴 경로 숨김 여부를 설정한다.
   * @param isValue
   */
  public void setHidePatternPath(final boolean isValue) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(RREF_HIDE_PATTERN_PATH, isValue);
    preferenceEditor.commit();
  }

  /**
   * 패턴 비밀번호 - 패턴 경로 숨김 여부를 가져온다.
   * @return
   */
  public boolean isHidePatternPath() {
    return pref.getBoolean(RREF_HIDE_PATTERN_PATH, false);
  }
  
  /**
   * default app protect dialog 표시 여부를 확인한다.
   * @return
   */
  public boolean isShowDefaultAppProtectDialog() {
    // This defaults to true, so the dialog shows until setShowDefaultAppProtectDialog(false) is
    // stored.
    return pref.getBoolean(RREF_SHOW_DEFAULT_APP_PROTECT_DIALOG, true);
  }
  
  /**
   * default app protect dialog 표시 여부를 설정한다.
   * @param value
   */
  public void setShowDefaultAppProtectDialog(final boolean value) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(RREF_SHOW_DEFAULT_APP_PROTECT_DIALOG, value);
    preferenceEditor.commit();
  }
  
  /**
   * 최초 표시할 잠금 뷰 타입 가져오기.
   * @return
   */
  public int getFirstLockViewType() {
    // The value is stored as a String and parsed on every read. With no stored value, "1" gives 1.
    // Text that is not a number throws NumberFormatException.
    final String value = pref.getString(RREF_FIRST_LOCK_VIEW_TYPE, "1");
    return Integer.parseInt(value);
  }

  /**
   * 미디어 잠금 header size 재지정 여부를 가져온다.
   * @return
   */
  public boolean isCheckChangeMediaLockHeaderSize() {
    return pref.getBoolean(PREF_CHECK_CHANGE_MEDIA_LOCK_HEADER_SIZE, false);
  }

  /**
   * 미디어 잠금 header size 재지정 여부를 저장한다.
   * @param value
   */
  public void setCheckChangeMediaLockHeaderSize(final boolean value) {
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putBoolean(PREF_CHECK_CHANGE_MEDIA_LOCK_HEADER_SIZE, value);
    preferenceEditor.commit();
  }
  
  /**
   * 잠긴 앱 실행시 FAKE 실행 모드 사용 여부를 가져온다.
   * @return
   */
  public boolean isUseAppLockFakeMode() {
    return pref.getBoolean(PREF_APP_LOCK_FAKE, false);
  }

  /**
   * 미디어 자동 스캔 사용 여부를 가져온다.
   * @return
   */
  public boolean isAutoMediaScan() {
    return pref.getBoolean(RREF_MEDIA_AUTO_SCAN, false);
  }
  
  /**
   * 인증시 진동 피드백 사용 여부를 가져온다.
   * @return
   */
  public boolean isAuthVibrateFeedback() {
    return pref.getBoolean(PREF_AUTH_VIBRATE, false);
  }
  
  /**
   * 위젯 - 1x1 위젯 사용 여부를 체크한다.
   * @return
   */
  public boolean isUseWidget1x1() {
    // The 1x1 widget flag defaults to true when nothing is stored.
    return pref.getBoolean(PREF_ISUSE_WIDGET_1X1, true);
  }
  
  /**
   * 위젯 - 1x1 위젯 사용 여부를 설정한다.
   * @param value
   */
  public void setIsUseWidget1x1(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_ISUSE_WIDGET_1X1, value);
    prefEditor.commit();
  }
  
  /**
   * 위젯 - 2x1 위젯 사용 여부를 체크한다.
   * @return
   */
  public boolean isUseWidget2x1() {
    // The 2x1 widget flag defaults to true when nothing is stored.
    return pref.getBoolean(PREF_ISUSE_WIDGET_2X1, true);
  }
  
  /**
   * 위젯 - 2x1 위젯 사용 여부를 설정한다.
   * @param value
   */
  public void setIsUseWidget2x1(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_ISUSE_WIDGET_2X1, value);
    prefEditor.commit();
  }
  
  /**
   * 언어 설정 - 한글.
   * @return
   */
  public boolean isLanguageKo() {
    // Korean is assumed when no language flag has been stored.
    return pref.getBoolean(PREF_IS_LANGUAGE_KO, true);
  }
  
  public void setIsLanguageKo(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_IS_LANGUAGE_KO, value);
    prefEditor.commit();
  }
  
  /**
   * App 인증 시 취소 키 허용 여부를 확인한다.
   * @return
   */
  public boolean isAppAuthCancelKey() {
    // The cancel key is allowed (true) when no value is stored.
    return pref.getBoolean(PREF_APP_AUTH_CANCAL_KEY, true);
  }
  
  /**
   * 잠금 메뉴(내부 메뉴) - 사용 가이드 표시 여부를 가져온다.
   * @return
   */
  public boolean isUseGuideAppLockShow() {
    // The guide defaults to shown (true) until a false value is stored. The media and contacts
    // guides below follow the same rule.
    return pref.getBoolean(PREF_USE_GUIDE_APP_LOCK_SHOW, true);
  }
  
  /**
   * 잠금 메뉴(내부 메뉴) - 사용 가이드 표시 여부를 설정한다.
   * @param value
   */
  public void setUseGuideAppLockShow(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_USE_GUIDE_APP_LOCK_SHOW, value);
    prefEditor.commit();
  }
  
  public boolean isUseGuideMediaLockShow() {
    return pref.getBoolean(PREF_USE_GUIDE_MEDIA_LOCK_SHOW, true);
  }
  
  public void setUseGuideMediaLockShow(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_USE_GUIDE_MEDIA_LOCK_SHOW, value);
    prefEditor.commit();
  }
  
  public boolean isUseGuideContactsLockShow() {
    return pref.getBoolean(PREF_USE_GUIDE_CONTACTS_LOCK_SHOW, true);
  }
  
  public void setUseGuideContactsLockShow(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_USE_GUIDE_CONTACTS_LOCK_SHOW, value);
    prefEditor.commit();
  }
  
  /**
   * LOGCAT을 이용한 AppLock 사용 유무를 설정한다.
   * @param value
   */
  public void setisUseLogcatAppLock(final boolean value){
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(RREF_USE_LOGCAT_APP_LOCK, value);
    prefEditor.commit(); 
  }

  /**
   * 잠금 동영상 - 동영상 잠금 해제 후 바로 재생하기 사용 여부를 가져온다.
   * @return
   */
  public boolean isLockVideoAlwaysPlay() {
    return pref.getBoolean(PREF_LOCK_VIDEO_ALWAYS_PLAY, false);
  }
  
  /**
   * 잠금 동영상 - 동영상 잠금 해제 후 바로 재생하기 사용 유무를 저장한다.
   * @param value
   */
  public void setLockVideoAlwaysPlay(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_LOCK_VIDEO_ALWAYS_PLAY, value);
    prefEditor.commit();
  }
  
  /**
   * USB 연결 시 잠금 수행 여부를 확인한다.
   * @return
   */
  public boolean isUsbConnectLock() {
    return pref.getBoolean(RREF_IS_USB_CONNECT_LOCK, false);
  }
  
  /**
   * USB 연결시 잠금 수행 여부를 설정한다.
   * @param value
   */
  public void setUsbConnectLock(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(RREF_IS_USB_CONNECT_LOCK, value);
    prefEditor.commit();
  }

  /**
   * 화면 Orientation - 사용자지정값을 확인한다.
   * @return true : 세로(Portrait), false : 가로(Landscape)
   */
  public boolean isScreenPortrait() {
    return pref.getBoolean(PREF_SCREEN_PORTRAIT, true);
  }
  
  /**
   * 슬라이드 쇼에서 사용되는 이미지 표시 딜레이 시간(초) 값을 가져온다.
   * @return
   */
  public int getSlideShowDelay() {
    // 기본값 3초
    final String value = pref.getString(PREF_SLIDE_SHOW_DELAY, "3");
    // "3" parses to a delay of 3 seconds. A stored value that is not a number throws
    // NumberFormatException here instead of falling back to the default.
    return Integer.parseInt(value);
  }
  
  /**
   * 빠른 실행용 숫자 값을 리턴한다.
   * @return
   */
  public String getQuickLanunchNumber() {
    // 빠른 실행용 숫자 값을 가져온다.
    return pref.getString(PREF_QUICK_LAUNCH_NUMBER, "000");
  }
  
  /**
   * 빠른 실행용 숫자값을 설정한다.
   * @param value
   */
  public void setQuickLanunchNumber(final String value) {
    Editor prefEditor = pref.edit();
    // The number is kept as a String so that leading zeros survive. The default "000" would
    // collapse to 0 if stored as an int.
    prefEditor.putString(PREF_QUICK_LAUNCH_NUMBER, value);
    prefEditor.commit();
  }

  /**
   * 앱 설치 시간 저장 값을 가져온다.
   * @return
   */
  public long getInstallTime() {
    // -1 marks that no install time has been saved yet.
    return pref.getLong(PREF_INSTALL_TIME, -1);
  }
  
  /**
   * 설치 시간을 저장한다.
   * @param installTime
   */
  public void setInstallTime(final long installTime) {
    Editor prefEditor = pref.edit();
    prefEditor.putLong(PREF_INSTALL_TIME, installTime);
    prefEditor.commit();
  }
  
  /**
   * 잠금 앱 정렬 타입 가져오기.
   * @return
   */
  public int getSortTypeLockApp() {
    return pref.getInt(PREF_SORT_TYPE_LOCK_APP, 3);
  }
  
  /**
   * 잠금 앱 정렬 타입 설정.
   * @param sortType
   */
  public void setSortTypeLockApp(final int sortType) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(PREF_SORT_TYPE_LOCK_APP, sortType);
    prefEditor.commit();
  }
  
  /**
   * 잠금 미디어 파일 정렬 타입 가져오기
   * @return
   */
  public int getSortTypeLockMedia() {
    return pref.getInt(PREF_SORT_TYPE_LOCK_MEDIA, 5);
  }
  
  /**
   * 잠금 미디어 파일 정렬 타입 설정.
   * @param sortType
   */
  public void setSortTypeLockMedia(final int sortType) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(PREF_SORT_TYPE_LOCK_MEDIA, sortType);
    prefEditor.commit();
  }
  
  /**
   * 잠금 미디어 폴더 정렬 타입 가져오기
   * @return
   */
  public int getSortTypeLockMediaFolder() {
    return pref.getInt(PREF_SORT_TYPE_LOCK_FOLDER, 3);
  }
  
  /**
   * 잠금 미디어 폴더 정렬 타입 설정하기
   * @param sortType
   */
  public void setSortTypeLockMediaFolder(final int sortType) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(PREF_SORT_TYPE_LOCK_FOLDER, sortType);
    prefEditor.commit();
  }
  
  /**
   * 잠금 암호 입력 시 암호 키 순서 가변 여부를 확인한다.
   * @return
   */
  public boolean isPasswordRandomPlacement() {
    return pref.getBoolean(RREF_PASSWD_RANDOM_PLACEMENT, false);
  }
  
  /**
   * 잠금 암호 입력 시 암호 키 순서 가변 여부를 저장한다.
   * @param value
   */
  public void setPasswordRandomPlacement(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(RREF_PASSWD_RANDOM_PLACEMENT, value);
    prefEditor.commit();
  }
  
  /**
   * 암호 입력 버튼 사이즈를 가져온다.
   * @return default : -2
   */
  public int getPasswordButtonScale() {
    return pref.getInt(RREF_PASSWD_BUTTON_SCALE, -2);
  }
  
  /**
   * 암호 입력 버튼 사이즈를 설정한다.
   * @param passwdViewButtonSize
   */
  public void setPasswordButtonScale(final int passwdViewButtonSize) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(RREF_PASSWD_BUTTON_SCALE, passwdViewButtonSize);
    prefEditor.commit();
  }
  
  /**
   * 암호 입력 뷰의 사이즈를 가져온다.
   * @return default : -2
   */
  public int getPasswordInputViewScale() {
    return pref.getInt(RREF_PASSWD_INPUT_NUMBER_VIEW_SCALE, -2);
  }
  
  /**
   * 암호 입력 뷰의 사이즈를 설정한다.
   * @param passwdViewInputSize
   */
  public void setPasswordInputViewScale(final int passwdViewInputSize) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(RREF_PASSWD_INPUT_NUMBER_VIEW_SCALE, passwdViewInputSize);
    prefEditor.commit();
  }
  
  /**
   * 비디오 자동 재생 여부를 확인한다.
   * @return
   */
  public boolean isVideoAutoPlay() {
    return pref.getBoolean(PREF_VIDEO_AUTO_PLAY, false);
  }
  
  /**
   * 비디오 재생 타입을 가져온다.
   * @return
   */
  public int getVideoPlayerType() {
    // -1 is returned while no player type has been stored.
    return pref.getInt(PREF_VIDEO_PLAYER, -1);
  }
  
  /**
   * 비디오 재생 타입을 설정한다.
   * @param type
   */
  public void setVideoPlayerType(final int type) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(PREF_VIDEO_PLAYER, type);
    prefEditor.commit();
  }
  /**
   * 미디어 파일(사진, 동영상) 잠금 썸네일 미표시(보안 잠금) 여부를 가져온다.
   * @return true : 보안 잠금(썸네일 미표시), false : 기본 잠금(썸네일 표시)
   */
  public boolean isLockMediaThumbnailHide() {
    return pref.getBoolean(PREF_LOCK_MEDIA_THUMBNAIL_HIDE, false);
  }
  
  /**
   * 트리거 가이드 다이얼로그 표시 여부를 가져온다.
   * @return
   */
  public boolean isShowLockMediaHideGuideDialog() {
    // This defaults to true, so the guide dialog shows until
    // setShowLockMediaHideGuideDialog(false) is stored.
    return pref.getBoolean(PREF_ISSHOW_LOCK_MEDIA_HIDE_GUIDE_DIALOG, true);
  }
  
  /**
   * 트리거 가이드 다이얼로그 표시 여부를 설정한다.
   * @param value
   */
  public void setShowLockMediaHideGuideDialog(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_ISSHOW_LOCK_MEDIA_HIDE_GUIDE_DIALOG, value);
    prefEditor.commit();
  }
  
  /**
   * 잠긴 앱 정보 숨김 여부를 가져온다.
   * @return
   */
  public boolean isHideLockedAppInfo() {
    return pref.getBoolean(PREF_ISHIDE_LOCKED_APP_INFO, false);
  }
  
  /**
   * 잠긴 앱 정보 숨김 여부를 설정한다.
   * @param value
   */
  public void setHideLockedAppInfo(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_ISHIDE_LOCKED_APP_INFO, value);
    prefEditor.commit();
  }
  
  /**
   * 휴대폰 번호 변경 여부 확인 사용 여부를 확인한다.
   * @return
   */
  public boolean isCheckCellNumberChange() {
    return pref.getBoolean(PREF_ISCHECK_CELL_NUMBER_CHANGE, false);
  }
  
  /**
   * 휴대폰 번호 변경 여부 확인 사용 여부를 설정한다.
   * @param value
   */
  public void setCheckCellNumberChange(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_ISCHECK_CELL_NUMBER_CHANGE, value);
    prefEditor.commit();
  }
  
  /**
   * 저장된 전화번호의 해시값을 가져온다.
   * @return
   */
  public String getMdnNumberHash() {
    return pref.getString(PREF_MDN_NUMBER_HASH, "");
  }
  
  /**
   * 전화번호 해시값을 저장한다.
   * @param mdnHash
   */
  public void setMdnNumberHash(final String mdnHash) {
    Editor prefEditor = pref.edit();
    prefEditor.putString(PREF_MDN_NUMBER_HASH, mdnHash);
    prefEditor.commit();
  }
  
  /**
   * 저장된 메일 계정 정보를 가져온다.
   * @return : 기본값 "" (공백 문자열)
   */
  public String getMailAccount() {
    return pref.getString(PREF_MAIL_ACCOUNT, "");
  }
  
  /**
   * 메일 계정 정보를 설정한다.
   * @param mailAccount
   */
  public void setMailAccount(final String mailAccount) {
    Editor prefEditor = pref.edit();
    prefEditor.putString(PREF_MAIL_ACCOUNT, mailAccount);
    prefEditor.commit();
  }
  
  /**
   * 미디어 파일(사진, 동영상) 잠금 정보 표시 여부를 가져온다.
   * @return true : 사용자 미표시, false : 사용자 표시
   */
  public boolean isHideLockedMediaGuide() {
    return pref.getBoolean(PREF_ISHIDE_LOCKED_MEDIA_GUIDE, false);
  }
  
  /**
   * 광고 표시 타입 설정
   * @param value
   */
  public void setAdsRandomType(final int value) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(PREF_ADS_RANDOM_TYPE, value);
    prefEditor.commit();
  }
  
  /**
   * 광고 표시 타입 확인
   * @return
   */
  public int getAdsRandomType() {
    // The ad type defaults to 1 until setAdsRandomType stores another value.
    return pref.getInt(PREF_ADS_RANDOM_TYPE, 1);
  }
  
  /**
   * admob(Interstitial) 표시 주기를 지정한다.
   * @param value 주기 값
   */
  public void setAdmobInterstitialValue(final int value) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(PREF_ADMOB_INTERSTITIAL_VALUE, value);
    prefEditor.commit();
  }
  
  /**
   * admob(Interstitial) 표시 주기를 가져온다.
   * @return 주기 값
   */
  public int getAdmobInterstitialValue() {
    // The interstitial interval defaults to 10 until setAdmobInterstitialValue stores another
    // value.
    return pref.getInt(PREF_ADMOB_INTERSTITIAL_VALUE, 10);
  }
  
  /**
   * 앱 정보 업데이트 날짜.
   * @param value
   */
  public void setAppInfoUpdateDate(final long value) {
    Editor prefEditor = pref.edit();
    prefEditor.putLong(PREF_APP_INFO_UPDATE_DATE, value);
    prefEditor.commit();
  }
  
  /**
   * 앱 정보 업데이트 날짜를 가져온다.
   * @return
   */
  public long getAppInfoUpdateDate() {
    // 0 is returned when no update date has ever been saved.
    return pref.getLong(PREF_APP_INFO_UPDATE_DATE, 0);
  }
  
  /**
   * 헬퍼 서비스 설치 여부 확인 설정 값을 저장한다.
   * @param value
   */
  public void setCheckingHelperInstalled(final boolean value) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_HELPER_INSTALLED_CHECKING, value);
    prefEditor.commit();
  }
  
  /**
   * 헬퍼 서비스 설치 여부 확인 설정 값을 가져온다.
   * @return
   */
  public boolean isCheckingHelerInstalled() {
    // This defaults to true, so the helper check stays on until setCheckingHelperInstalled(false)
    // is stored.
    return pref.getBoolean(PREF_HELPER_INSTALLED_CHECKING, true);
  }
  
  /**
   * 노출 서비스 아이콘 변경 시 저장 및 반영을 위한 처리 및 확인.
   * @param resourceId
   */
  public void setServiceIcon(final int resourceId) {
    Editor prefEditor = pref.edit();
    prefEditor.putInt(PREF_SERVICE_ICON, resourceId);
    prefEditor.commit();
  }
  
  /**
   * 서비스 아이콘 가져오기.
   * @return
   */
  public int getServiceIcon() {
    // With no stored value, the fallback is R.drawable.icon. A stored value is a raw resource ID,
    // tied to the build that generated it.
    return pref.getInt(PREF_SERVICE_ICON, R.drawable.icon);
  }

  /**
   * 잠금 유형 설정.
   * @param authType
   */
  public void setAuthType(final AUTH_TYPE authType) {
    // The stored codes are 1 for PASSWORD, 2 for TEXT_PASSWORD and 10 for PATTERN, and getAuthType
    // decodes the same numbers. Existing installs hold these codes, so both switches must change
    // together. Any other AUTH_TYPE falls through with 1 and is stored as PASSWORD.
    int authTypeValue = 1;
    switch (authType) {
      case PASSWORD:
        authTypeValue = 1;
        break;
      case TEXT_PASSWORD:
        authTypeValue = 2;
        break;
      case PATTERN:
        authTypeValue = 10;
        break;
      default:
        break;
    }
    
    Editor preferenceEditor = pref.edit();
    preferenceEditor.putInt(PREF_AUTH_TYPE, authTypeValue);
    preferenceEditor.commit();
  }
  
  /**
   * 잠금 유형 가져오기. 패턴 비밀번호 사용이 설정되어 있으면 패턴 유형을 우선한다.
   * @return
   */
  public AUTH_TYPE getAuthType() {
    AUTH_TYPE type = AUTH_TYPE.PASSWORD;
    // The pattern flag is checked before the stored type and overrides it. While
    // setIsUsePatternPassword(true) is in force, setAuthType(PASSWORD) or
    // setAuthType(TEXT_PASSWORD) has no visible effect, so the flag has to be cleared when
    // switching away from the pattern.
    if (pref.getBoolean(PREF_PASSWD_USE_PATTERN, false)) {
      type = AUTH_TYPE.PATTERN;
    }
    else {
      int authType = pref.getInt(PREF_AUTH_TYPE, 1);
      switch (authType) {
        case 1:
          type = AUTH_TYPE.PASSWORD;
          break;
        case 2:
          type = AUTH_TYPE.TEXT_PASSWORD;
          break;
        case 10:
          type = AUTH_TYPE.PATTERN;
          break;
        // An unknown code reads back as PASSWORD instead of failing, and so does the default of 1
        // when nothing is stored.
        default:
          type = AUTH_TYPE.PASSWORD;
          break;
      }
    }
    return type;
  }
  
  public boolean isNotShowDeviceAdminDialog() {
    return pref.getBoolean(PREF_ENABLE_DEVICE_ADMIN_DIALOG_NOT_SHOW, false);
  }
  
  public void setNotShowDeviceAdminDialog(final boolean flag) {
    Editor prefEditor = pref.edit();
    prefEditor.putBoolean(PREF_ENABLE_DEVICE_ADMIN_DIALOG_NOT_SHOW, flag);
    prefEditor.commit();
  }
  
  /**
   * Context Getter
   */
  public Context getContext() {
    // This returns the context captured by the first getManager call, not the context of whoever
    // is calling now.
    return context;
  }

}
