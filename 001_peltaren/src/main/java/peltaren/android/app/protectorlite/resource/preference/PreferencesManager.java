package peltaren.android.app.protectorlite.resource.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.app.protectorlite.R;

/**
 * SharedPreference 관리자
 */
public class PreferencesManager implements PreferencesConstants {

    /**
     * One instance per process. It is built on the first call to createManager or getManager and
     * is used by every later caller.
     */
    private static PreferencesManager  manager = null;

    private Context             context = null;
    private SharedPreferences   pref = null;

    /**
     * private Constructor
     */
    private PreferencesManager(Context context){
        this.context = context;
        this.pref = PreferenceManager.getDefaultSharedPreferences(context);
        // With readAgain false, the defaults from R.xml.preference are written only while the
        // library's has-set-defaults marker is absent, so later constructions skip this step. Keys
        // that have a default in that XML are stored here, so the literal defaults passed to
        // getString and getBoolean below take effect only for keys the XML gives no default.
        PreferenceManager.setDefaultValues(context, R.xml.preference, false);
    }

    public static PreferencesManager createManager(Context context) {
        // Only the first caller's context is kept. Context arguments passed on later calls are
        // ignored for the rest of the process, and getters such as getPasswdHint resolve resources
        // through that first context.
        if (manager == null)
            manager = new PreferencesManager(context);
        return manager;
    }

    public static PreferencesManager getManager(Context context) {
        // Gives the same result as createManager: the instance is built on first use and reused
        // after that.
        return (manager == null)? createManager(context) : manager;
    }

    /**
     * 비밀 번호에 관한 힌트 값 리턴하고
     * @return
     */
    public String getPasswdHint() {
        // The fallback text comes from a string resource looked up through the kept context on
        // every call. A stored hint, even an empty one, is returned as it is.
        return pref.getString("preferences.appprotector.passwd.hint", context.getString(R.string.preferences_passwd_hint_defaultValue));
    }

    /**
     * 비밀 번호에 관한 힌트 값 설정
     */
    public void setPasswdHint(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.appprotector.passwd.hint", value);
        // commit writes to storage before returning, and its boolean result is dropped here. Each
        // setter commits on its own, so calling two setters makes two separate writes, not one
        // change that is applied together.
        editor.commit();
    }

    /**
     * 비밀 번호 값 리턴
     * @return
     */
    public String getPasswd() {
        // The fallback is a string resource, so when nothing is stored this returns that
        // resource's text, not an empty string.
        return pref.getString("preferences.appprotector.passwd", context.getString(R.string.preferences_passwd_defaultValue));
    }

    /**
     * 패턴 방식 비밀 번호 값 리턴
     * @return
     */
    public String getPatternPasswd() {
        // Returns an empty string when no pattern has been stored; there is no resource fallback
        // as in getPasswd.
        return pref.getString("preferences.appprotector.pattern.passwd", "");
    }

    /**
     * 비밀 번호 값 설정
     */
    public void setPasswd(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.appprotector.passwd", value);
        editor.commit();
    }

    /**
     * 패턴 방식 비밀 번호 값 설정
     */
    public void setPatternPasswd(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.appprotector.pattern.passwd", value);
        editor.commit();
    }

    /**
     * 패턴 비밀 번호 사용 여부
     */
    public void setIsUsePatternPassword(boolean value) {
        Editor editor = pref.edit();
        // This is the same key getAuthType reads before the stored auth type; true here makes it
        // return PATTERN.
        editor.putBoolean("preferences.passwd.use.pattern", value);
        editor.commit();
    }

    /**
     * 가입 초기 부터 비밀 번호 힌트가 보이기 여부 리턴하고
     * @return
     */
    public boolean isViewInitPasswdHint() {
        return pref.getBoolean("preferences.appprotector.init.passwd.hint.isview", false);
    }

    /**
     * 가입 초기 부터 비밀 번호 힌트가 보이기 여부 설정
     */
    public void setViewInitPasswdHint(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.appprotector.init.passwd.hint.isview", value);
        editor.commit();
    }

    /**
     * 서비스 자동 시작 여부 리턴
     * @return
     */
    public boolean isServiceAutoStarting() {
        return pref.getBoolean("preferences.appprotector.service.auto.starting", false);
    }

    /**
     * 부팅시 서비스 자동 시작 여부 리턴
     * @return
     */
    public boolean isServiceBootingStarting() {
        // When nothing is stored, this returns true, unlike the auto-start flag, which returns
        // false.
        return pref.getBoolean("preferences.appprotector.service.booting.starting", true);
    }
    
    /**
     * 서비스 자동 시작 여부 설정
     */
    public void setServiceAutoStarting(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.appprotector.service.auto.starting", value);
        editor.commit();
    }
    
    /**
     * 설치된 앱 조회 방식 리턴
     * @return
     */
    public String getInstallAppListSearchMethod() {
        // Returns the text "DOWNLOAD" when nothing is stored; callers compare against the stored
        // string.
        return pref.getString("preferences.appprotector.install.app.list.target", "DOWNLOAD");
    }

    /**
     * 사용자 가이드 보여주기 리턴
     * @return
     */
    public boolean isShowUserGuide() {
        return pref.getBoolean("preferences.isshow.user.guide", false);
    }

    /**
     * 사용자 가이드 보여주기 설정
     * @param value
     */
    public void setIsShowUserGuide(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.isshow.user.guide", value);
        editor.commit();
    }

    /**
     * 앱 버전 설정값 리턴
     * @return
     */
    public String getAppVersion() {
        // Returns an empty string when no version has been stored.
        return pref.getString("preferences.app.version", "");
    }
    
    /**
     * 앱 버전 설정값 설정
     * @param value
     */
    public void setAppVersion(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.app.version", value);
        editor.commit();
    }

    /**
     * 홈 키가 눌렀을 때 앱을 다시 잠궈야 하는지 여부 리턴<br>
     * default = false
     * 
     * @return
     */
    public boolean isHomeKeyAppLock() {
        return pref.getBoolean("preferences.additional.home.key.app.lock", false);
    }

    /**
     * 서비스 아이콘 숨기기 여부 리턴
     * @return
     */
    public boolean isHideServiceIcon() {
        return pref.getBoolean("preferences.appprotector.hide.service.icon", false);
    }
    
    /**
     * 서비스 아이콘 숨기기 설정
     * @param value
     */
    public void setHideServiceIcon(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.appprotector.hide.service.icon", value);
        editor.commit();
    }
    
    /**
     * 서비스 실행 여부 설정값 리턴<br>
     * - 기본값 false
     * 
     * @return
     */
    public boolean isServiceRunning() {
        return pref.getBoolean("preferences.service.is.running", false);
    }

    /**
     * 서비스 실행 여부에 대한 설정값 설정
     * @param isRun
     */
    public void setIsServiceRunning(boolean isRun) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.service.is.running", isRun);
        editor.commit();
    }

    /**
     * 서비스 실행 여부 지정 시간으로 설정하였는지 여부 리턴
     * @return
     */
    public boolean isUseServiceSchedule() {
        return pref.getBoolean("preferences.service.schedule.use", false);
    }
    
    /**
     * 서비스 실행 종료 지정 시간 리턴
     * @return
     */
    public String getServiceSchedule() {
        // The default shows the form this value takes: a start and an end time joined by "~", here
        // 09:00 and 18:00.
        return pref.getString("preferences.service.schedule", "09:00~18:00");
    }

    /**
     * 서비스 실행 종료 지정 시간 설정값 설치
     * @param value
     */
    public void setServiceSchedule(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.service.schedule", value);
        editor.commit();
    }

    /**
     * 원격에 의한 서비스 실행을 유지할 것인지 여부 상태 
     * @return
     */
    public boolean isUseServiceRemoteControl() {
        return pref.getBoolean("preferences.service.remote.running.use", false);
    }

    /**
     * 앱 아이콘 숨기기 설정
     * @param value
     */
    public void setAppIconHide(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.app.icon.hide", value);
        editor.commit();
    }
    
    /**
     * 앱 아이콘 숨기기 여부 리턴
     * @return
     */
    public boolean isAppIconHide() {
        return pref.getBoolean("preferences.app.icon.hide", false);
    }
    
    /**
     * 인증 뷰 백그라운드 이미지 경로 리턴
     * @return
     */
    public String getAuthViewBackgroundImage() {
        // Returns an empty string when no background image path has been stored.
        return pref.getString("preferences.auth.view.bg", "");
    }
    
    /**
     * 인증 뷰 백그라운드 이미지 경로 설정
     * @param value
     */
    public void setAuthViewBackgroundImage(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.auth.view.bg", value);
        editor.commit();
    }
    
    /**
     * 인증 뷰 버튼 리소스 리턴
     * @return
     */
    public int getAuthViewButtonResource() {
        // Returns 0 when no button resource has been stored.
        return pref.getInt("preferences.auth.view.button", 0);
    }
    
    /**
     * 인증 뷰 버튼 리소스 설정
     * @param value
     */
    public void setAuthViewButtonResource(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.auth.view.button", value);
        editor.commit();
    }
    
    /**
     * 패턴의 종류 타입 리턴
     * @return
     */
    public int getAuthViewPatternType() {
        // Returns 4 when no pattern type has been stored.
        return pref.getInt("preferences.auth.view.pattern", 4);
    }
    
    /**
     * 패턴의 종류 타입 설정
     * @param value
     */
    public void setAuthViewPatternType(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.auth.view.pattern", value);
        editor.commit();
    }

    /**
     * 패스워드 인증 모드 중 비밀번호 자릿수 설정값 리턴
     * @return
     */
    public int getAuthPasswdDigit() {
        // The digit count is stored as text, so reading this key with getInt would throw
        // ClassCastException. parseInt throws NumberFormatException when the stored text is not a
        // whole number, for example an empty string. An absent key gives "4", which becomes 4.
        return Integer.parseInt(pref.getString("preferences.auth.passwd.digit", String.valueOf(4)));
    }
    
    /**
     * 패스워드 인증 모드 중 비밀번호 자릿수 설정값 설정
     * @param value
     */
    public void setAuthPasswdDigit(int value) {
        Editor editor = pref.edit();
        // Written as text to match the getter: 6 is stored as "6" and read back as 6. Writing it
        // with putInt would make the getter fail.
        editor.putString("preferences.auth.passwd.digit", String.valueOf(value));
        editor.commit();
    }
    
    /**
     * 비밀번호 분실시 찾기 설정 중 질문 설정값 리턴
     * @return
     */
    public int getPasswordQuestion() {
        // Returns -1 when no question has been stored; the setter accepts any int.
        return pref.getInt("preferences.passwd.question", -1);
    }

    /**
     * 비밀번호 분실시 찾기 설정 중 질문 설정값 설정
     * @param value
     */
    public void setPasswordQuestion(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.passwd.question", value);
        editor.commit();
    }

    /**
     * 비밀번호 분실시 찾기 설정 중 답변 설정값 리턴
     * @return
     */
    public String getPasswordAnswer() {
        // Returns an empty string when no answer has been stored.
        return pref.getString("preferences.passwd.answer", "");
    }

    /**
     * 비밀번호 분실시 찾기 설정 중 답변 설정값 설정
     * @param value
     */
    public void setPasswordAnswer(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.passwd.answer", value);
        editor.commit();
    }

    /**
     * 패턴 인증 경로 숨기기 설정값 리턴
     * @return
     */
    public boolean isHidePatternPath() {
        return pref.getBoolean("preferences.hide.pattern.path", false);
    }

    /**
     * 패턴 인증 경로 숨기기 설정값 설정
     * @param value
     */
    public void setHidePatternPath(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.hide.pattern.path", value);
        editor.commit();
    }

    /**
     * 기본 앱 보호 알림 창을 보여줄지 여부 리턴, 기본값 true
     * @return
     */
    public boolean isShowDefaultAppProtectDialog() {
        // When nothing is stored, this returns true, so the dialog shows until it is turned off.
        return pref.getBoolean("preferences.show.default.app.protect.dialog", true);
    }

    /**
     * 기본 앱 보호 알림 창을 보여줄지 여부 설정
     * @param value
     */
    public void setShowDefaultAppProtectDialog(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.show.default.app.protect.dialog", value);
        editor.commit();
    }

    /**
     * 첫번째 잠금 타입 잠금 치고 잠금 나타나는 화면, Lock View Type
     * @return
     */
    public int getFirstLockViewType() {
        // Stored as text like the digit count: an absent key gives "1", which becomes 1, and
        // non-numeric text throws NumberFormatException.
        return Integer.parseInt(pref.getString("preferences.first.lock.view.type", "1"));
    }

    /**
     * 미디어 잠금 헤더 크기 변경 체크 여부 리턴
     * @return
     */
    public boolean isCheckChangeMediaLockHeaderSize() {
        return pref.getBoolean("preferences.check.change.media.lock.header.size", false);
    }

    /**
     * 미디어 잠금 헤더 크기 변경 체크 여부 설정
     * @param value
     */
    public void setCheckChangeMediaLockHeaderSize(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.check.change.media.lock.header.size", value);
        editor.commit();
    }

    /**
     * 앱 잠금 가짜 모드 사용 여부 리턴
     * @return
     */
    public boolean isUseAppLockFakeMode() {
        return pref.getBoolean("preferences.app.lock.fake", false);
    }

    /**
     * 인증 완료시 진동 처리 여부 리턴
     * @return
     */
    public boolean isAuthVibrateFeedback() {
        return pref.getBoolean("preferences.auth.vibrate", false);
    }

    /**
     * Widget 1x1 사용 여부 리턴
     * @return
     */
    public boolean isUseWidget1x1() {
        // The key is spelled "isure" and must stay identical in the getter and the setter, or
        // stored values are lost. When nothing is stored, this returns true.
        return pref.getBoolean("preferences.isure.widget.1x1", true);
    }

    /**
     * Widget 1x1 사용 여부 설정
     * @param value
     */
    public void setIsUseWidget1x1(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.isure.widget.1x1", value);
        editor.commit();
    }

    /**
     * Widget 2x1 사용 여부 리턴
     * @return
     */
    public boolean isUseWidget2x1() {
        // Uses the same "isure" spelling as the 1x1 key; when nothing is stored, this returns
        // true.
        return pref.getBoolean("preferences.isure.widget.2x1", true);
    }

    /**
     * Widget 2x1 사용 여부 설정
     * @param value
     */
    public void setIsUseWidget2x1(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.isure.widget.2x1", value);
        editor.commit();
    }
    
    /**
     * 앱 인증모드 중 Back Key 를 활용할 것인지 여부를 리턴
     * @return
     */
    public boolean isAppAuthCancelKey() {
        // When nothing is stored, this returns true.
        return pref.getBoolean("preferences.app.auth.cancelkey", true);
    }

    /**
     * 앱 잠금 화면에서 가이드를 보여줄지 여부 리턴
     * @return
     */
    public boolean isUseGuideAppLockShow() {
        // When nothing is stored, this returns true, and the same holds for the media and contacts
        // guide flags.
        return pref.getBoolean("preferences.use.guide.app.lock.show", true);
    }

    /*
     * 앱 잠금 화면에서 가이드를 보여줄지 여부 설정
     *
     * @param value
     */
    public void setUseGuideAppLockShow(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.use.guide.app.lock.show", value);
        editor.commit();
    }

    /**
     * 미디어 잠금 화면에서 가이드를 보여줄지 여부 리턴
     * @return
     */
    public boolean isUseGuideMediaLockShow() {
        return pref.getBoolean("preferences.use.guide.media.lock.show", true);
    }

    /*
     * 미디어 잠금 화면에서 가이드를 보여줄지 여부 설정
     *
     * @param value
     */
    public void setUseGuideMediaLockShow(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.use.guide.media.lock.show", value);
        editor.commit();
    }

    /**
     * 연락처 잠금 화면에서 가이드를 보여줄지 여부 리턴
     * @return
     */
    public boolean isUseGuideContactsLockShow() {
        return pref.getBoolean("preferences.use.guide.contacts.lock.show", true);
    }

    /*
     * 연락처 잠금 화면에서 가이드를 보여줄지 여부 설정
     *
     * @param value
     */
    public void setUseGuideContactsLockShow(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.use.guide.contacts.lock.show", value);
        editor.commit();
    }

    /**
     * logcat 을 이용한 앱 잠금 사용 여부 설정
     * @param value
     */
    public void setisUseLogcatAppLock(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.use.logcat.app.lock", value);
        editor.commit();
    }

    /**
     * 보호된 동영상을 항상 재생할 것인지 여부 리턴
     * @return
     */
    public boolean isLockVideoAlwaysPlay() {
        return pref.getBoolean("preferences.lock.video.always.play", false);
    }

    /**
     * 보호된 동영상을 항상 재생할 것인지 여부 설정
     * @param value
     */
    public void setLockVideoAlwaysPlay(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.lock.video.always.play", value);
        editor.commit();
    }

    /**
     * 전화기와 USB 케이블로 연결시 잠금 여부 리턴
     * default = false
     * @return
     */
    public boolean isUsbConnectLock() {
        return pref.getBoolean("preferences.is.usb.connect.lock", false);
    }

    /**
     * 전화기와 USB 케이블로 연결시 잠금 여부 설정
     * @param value
     */
    public void setUsbConnectLock(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.is.usb.connect.lock", value);
        editor.commit();
    }

    /**
     * 전체 이미지 슬라이드쇼시 넘어가는 시간 텀 설정 값 리턴
     * @return
     */
    public int getSlideShowDelay() {
        // Stored as text: an absent key gives "3", which becomes 3, and non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(pref.getString("preferences.slide.delay", "3"));
    }

    /**
     * App Protector 바로 실행용 번호 리턴
     * @return
     */
    public String getQuickLanunchNumber() {
        // Returns the text "000" when nothing is stored. It stays a String, so leading zeros are
        // kept.
        return pref.getString("preferences.quick.lanunch.number", "000");
    }

    /**
     * App Protector 바로 실행용 번호 설정
     * @param value
     */
    public void setQuickLanunchNumber(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.quick.lanunch.number", value);
        editor.commit();
    }

    /**
     * App 잠금 화면 앱 정렬 기준 타입을 리턴
     * @return
     */
    public int getSortTypeLockApp() {
        // Sort type codes are plain ints; when nothing is stored, this screen uses 3.
        return pref.getInt("preferences.sort.type.app.lock", 3);
    }

    /**
     * App 잠금 화면 앱 정렬 기준 타입을 설정
     * @param value
     */
    public void setSortTypeLockApp(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.sort.type.app.lock", value);
        editor.commit();
    }

    /**
     * Media 잠금 화면 앱 정렬 기준 타입을 리턴
     * @return
     */
    public int getSortTypeLockMedia() {
        // When nothing is stored, this screen uses 5. The key reads "app.media" and must match the
        // setter exactly.
        return pref.getInt("preferences.sort.type.app.media", 5);
    }

    /**
     * Media 잠금 화면 앱 정렬 기준 타입을 설정
     * @param value
     */
    public void setSortTypeLockMedia(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.sort.type.app.media", value);
        editor.commit();
    }

    /**
     * Media Folder 잠금 화면 앱 정렬 기준 타입을 리턴
     * @return
     */
    public int getSortTypeLockMediaFolder() {
        // When nothing is stored, this screen uses 3. The key reads "app.folder" and must match
        // the setter exactly.
        return pref.getInt("preferences.sort.type.app.folder", 3);
    }

    /**
     * Media Folder 잠금 화면 앱 정렬 기준 타입을 설정
     * @param value
     */
    public void setSortTypeLockMediaFolder(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.sort.type.app.folder", value);
        editor.commit();
    }

    /**
     * 비밀번호 인증 타입에서 키 무작위 배치 설정값 리턴
     * @return
     */
    public boolean isPasswordRandomPlacement() {
        return pref.getBoolean("preferences.auth.passwd.random.placement", false);
    }

    /**
     * 비밀번호 인증 타입에서 키 무작위 배치 설정값 설정
     * @param value
     */
    public void setPasswordRandomPlacement(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.auth.passwd.random.placement", value);
        editor.commit();
    }

    /**
     *  비밀번호 인증 타입에서 버튼 scale 값 리턴
     * @return
     */
    public int getPasswordButtonScale() {
        // The default is ViewGroup.LayoutParams.WRAP_CONTENT, which is -2, so callers read a
        // negative value until a scale is stored.
        return pref.getInt("preferences.auth.passwd.button.scale", ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     *  비밀번호 인증 타입에서 버튼 scale 값 설정
     * @param value
     */
    public void setPasswordButtonScale(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.auth.passwd.button.scale", value);
        editor.commit();
    }

    /**
     *  비밀번호 인증 타입에서 인증 화면 scale 값 리턴
     * @return
     */
    public int getPasswordInputViewScale() {
        // Same default as the button scale: WRAP_CONTENT, -2, until a value is stored.
        return pref.getInt("preferences.auth.passwd.input.view.scale", ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     *  비밀번호 인증 타입에서 인증 화면 scale 값 설정값 설정
     * @param value
     */
    public void setPasswordInputViewScale(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.auth.passwd.input.view.scale", value);
        editor.commit();
    }

    /**
     * 사용자 보호된 미디어 썸네일 숨기기 설정값 리턴
     * @return
     */
    public boolean isLockMediaThumbnailHide() {
        return pref.getBoolean("preferences.lock.media.thumbnail.hide", false);
    }

    /**
     * 사용자 보호된 미디어 숨기기 가이드 다이얼로그 보이기/안보이기 설정값 리턴
     * @return
     */
    public boolean isShowLockMediaHideGuideDialog() {
        return pref.getBoolean("preferences.isshow.lock.media.hide.guide.dialog", true);
    }

    /**
     * 사용자 보호된 미디어 숨기기 가이드 다이얼로그 보이기/안보이기 설정값 설정
     * @param value
     */
    public void setShowLockMediaHideGuideDialog(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.isshow.lock.media.hide.guide.dialog", value);
        editor.commit();
    }
    /**
     * 잠긴 앱 정보 숨기기 설정값 리턴
     * @return
     */
    public boolean isHideLockedAppInfo() {
        return pref.getBoolean("preferences.ishide.locked.app.info", false);
    }

    /**
     * 잠긴 앱 정보 숨기기 설정값 설정
     * @param value
     */
    public void setHideLockedAppInfo(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.ishide.locked.app.info", value);
        editor.commit();
    }

    /**
     * 폰 번호에 대한 변경 체크 설정값 리턴
     * @return
     */
    public boolean isCheckCellNumberChange() {
        return pref.getBoolean("preferences.ischeck.cell.number.change", false);
    }

    /**
     * 폰 번호에 대한 변경 체크 설정값 설정
     * @param value
     */
    public void setCheckCellNumberChange(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.ischeck.cell.number.change", value);
        editor.commit();
    }

    /**
     * 사용자 폰 번호 해시값 리턴
     * @return
     */
    public String getMdnNumberHash() {
        return pref.getString("preferences.mdn.number.hash", "");
    }

    /**
     * 사용자 폰 번호 해시값 설정
     * @param value
     */
    public void setMdnNumberHash(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.mdn.number.hash", value);
        editor.commit();
    }

    /**
     * 사용자 메일 계정 설정값 리턴
     * @return
     */
    public String getMailAccount() {
        return pref.getString("preferences.mail.account", "");
    }

    /**
     * 사용자 메일 계정 설정값 설정
     * @param value
     */
    public void setMailAccount(String value) {
        Editor editor = pref.edit();
        editor.putString("preferences.mail.account", value);
        editor.commit();
    }

    /**
     * 보호된 미디어 가이드 숨기기 여부 설정값 리턴
     * @return
     */
    public boolean isHideLockedMediaGuide() {
        return pref.getBoolean("preferences.lock.media.guide.hide", false);
    }

    /**
     * 서비스 아이콘 리소스값 리턴
     * @return
     */
    public int getServiceIcon() {
        // When nothing is stored, this falls back to R.drawable.icon_noti. Stored values are raw
        // int resource ids written by setServiceIcon.
        return pref.getInt("preferences.service.icon", R.drawable.icon_noti);
    }

    /**
     * 서비스 아이콘 리소스값 설정
     * @param value
     */
    public void setServiceIcon(int value) {
        Editor editor = pref.edit();
        editor.putInt("preferences.service.icon", value);
        editor.commit();
    }

    /**
     * 인증 방식 리턴, 기본값 PASSWORD
     * @return
     */
    public AppConstants.AUTH_TYPE getAuthType() {
        AppConstants.AUTH_TYPE authType = AppConstants.AUTH_TYPE.PASSWORD;

        // The pattern flag is checked before the stored auth type and wins over it. While
        // "preferences.passwd.use.pattern" is true, this returns PATTERN whatever setAuthType last
        // wrote, so leaving pattern mode also takes setIsUsePatternPassword(false).
        if (pref.getBoolean("preferences.passwd.use.pattern", false)) {
            authType = AppConstants.AUTH_TYPE.PATTERN;
        } else {
            // These codes must match the ones written by setAuthType: 1 is PASSWORD, 2 is
            // TEXT_PASSWORD, 10 is PATTERN. An absent key reads as 1, and any other stored number,
            // for example 3, leaves the PASSWORD value assigned above.
            final int tmpAuthType = pref.getInt("preferences.auth.type", 1);
            switch (tmpAuthType) {
            case 1:
                authType = AppConstants.AUTH_TYPE.PASSWORD;
                break;
            case 2:
                authType = AppConstants.AUTH_TYPE.TEXT_PASSWORD;
                break;
            case 10:
                authType = AppConstants.AUTH_TYPE.PATTERN;
                break;
            }
        }
        return authType;
    }

    /**
     * 인증 방식 설정값 설정
     * @param value
     */
    public void setAuthType(AppConstants.AUTH_TYPE value) {
        int authType = 1;
        // Switching on a null value throws NullPointerException before anything is written. A
        // constant not listed here keeps the initial 1 and so reads back as PASSWORD.
        switch (value) {
        case PASSWORD:
            authType = 1;
            break;
        case TEXT_PASSWORD:
            authType = 2;
            break;
        case PATTERN:
            authType = 10;
            break;
        }

        Editor editor = pref.edit();
        // Only the int code is written. The pattern boolean stays as it was, and getAuthType
        // checks that flag first.
        editor.putInt("preferences.auth.type", authType);
        editor.commit();
    }

    /**
     * 서비스 아이콘 위치 리턴
     * @return
     */
    public int getServiceIconPosition() {
        // Stored as text: an absent key gives "-1", which becomes -1, and non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(pref.getString("preferences.appprotector.service.icon.position", "-1"));
    }

    /**
     * 앱 숨김 안내 팝업을 다시 보여주지 않을지 여부 설정값 리턴
     * @return
     */
    public boolean isNotShowHideAppNotice() {
        return pref.getBoolean("preferences.not.show.hide.app.notice", false);
    }

    /**
     * 앱 숨김 안내 팝업을 다시 보여주지 않을지 여부 설정값 설정
     * @param value
     */
    public void setNotShowHideAppNotice(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.not.show.hide.app.notice", value);
        editor.commit();
    }

    /**
     * 마켓 평가하기 창이 보여주고 있는 지 여부 설정값 리턴
     * @return
     */
    public boolean isShowingMarketRateDialog() {
        return pref.getBoolean("preferences.isshowing.market.rate.dialog", false);
    }

    /**
     * 마켓 평가하기 창이 보여주고 있는 지 여부 설정값 설정
     * @param value
     */
    public void setShowingMarketRateDialog(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.isshowing.market.rate.dialog", value);
        editor.commit();
    }

    /**
     * 지문 지원모드에서 사용자가 지문 인식 기능을 사용할 건지 그대로 패스워드를 쓸 건지
     * 결정하기 위한 설정값을 리턴
     * @return
     */
    public boolean enableFingerprint() {
        // When nothing is stored, this returns true.
        return pref.getBoolean("preferences.auth.fingerprint", true);
    }

    /**
     * 지문 지원모드에서 사용자가 지문 인식 기능을 사용할 건지 그대로 패스워드를 쓸 건지
     * 결정하기 위한 설정값을 설정
     * @param value
     */
    public void setEnableFingerprint(boolean value) {
        Editor editor = pref.edit();
        editor.putBoolean("preferences.auth.fingerprint", value);
        editor.commit();
    }
}
