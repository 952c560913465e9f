/*
 * Stores the app's lock settings, guide and dialog flags, sort orders and service options in the
 * default SharedPreferences, using getters and setters keyed by fixed string names. One
 * process-wide instance is built by getInstance or getSharedInstance, and building it also loads
 * the defaults declared in R.xml.preference. Every accessor then reads or writes the same
 * SharedPreferences object. Each setter opens an Editor, puts one value and commits it
 * synchronously, so the matching getter sees the value as soon as the setter returns. Some numeric
 * settings are kept as strings and parsed on read, and getAuthType combines two keys to pick the
 * lock type.
 */
package peltaren.android.app.protectorlite.resource.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import peltaren.android.app.protectorlite.LockType;
import peltaren.android.app.protectorlite.R;

/**
 * Protector SharePreference
 */
public class AppPreferences {

    /**
     * Process-wide singleton; it stays null until the first getInstance or getSharedInstance call
     * builds it, and after that both methods return this same object.
     */
    private static AppPreferences instance = null;
    /**
     * Context passed to the first getInstance call. It is used by the constructor and later to
     * resolve the string resource fallbacks of getAppProtectorPasswd and getPasswdHint; contexts
     * passed to later calls are ignored.
     */
    private Context context = null;
    /**
     * Default SharedPreferences of that context; every getter and setter below goes through this
     * one object.
     */
    private SharedPreferences prefs = null;

    /**
     * AppPreferences
     *
     * @param context
     */
    private AppPreferences(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // With readAgain false, setDefaultValues copies the defaults declared in R.xml.preference
        // into the store only once for this app's data, so later launches do not overwrite user
        // changes. For any key that XML gives a default, the stored value then wins over the
        // fallback literal passed in the matching getter.
        PreferenceManager.setDefaultValues(this.context, R.xml.preference, false);
    }

    /**
     * getInstance
     *
     * @param context
     * @return
     */
    public static AppPreferences getInstance(Context context) {
        // Creates the instance lazily on first use; a later call with a different Context still
        // returns the object built with the first one.
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * getSharedInstance
     *
     * @param context
     * @return
     */
    public static AppPreferences getSharedInstance(Context context) {
        // Gives the same result as getInstance: the existing instance, or a delegated getInstance
        // call that builds it when none exists yet.
        if (AppPreferences.instance == null) {
            return getInstance(context);
        }
        return AppPreferences.instance;
    }

    /**
     * setDefaultAppProtectDialogShown
     *
     * @param show
     */
    public void setDefaultAppProtectDialogShown(boolean show) {
        // Like every setter in this class, it edits a single key and commits synchronously, so the
        // write has reached storage before the method returns.
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.show.default.app.protect.dialog", show);
        edit.commit();
    }

    /**
     * setMediaHideGuideDialogShown
     *
     * @param arg
     */
    public void setMediaHideGuideDialogShown(boolean arg) {
        // Writes the key that isMediaHideGuideDialogShown reads; that getter falls back to true,
        // not false, when nothing has been stored.
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.isshow.lock.media.hide.guide.dialog", arg);
        edit.commit();
    }

    /**
     * isPasswdHintViewed
     *
     * @return
     */
    public boolean isPasswdHintViewed() {
        // Returns false until setPasswdHintViewed(true) has been committed.
        return this.prefs.getBoolean("preferences.appprotector.init.passwd.hint.isview", false);
    }

    /**
     * setPasswdHintViewed
     *
     */
    public void setPasswdHintViewed(boolean isPasswdHintViewed) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.appprotector.init.passwd.hint.isview", isPasswdHintViewed);
        edit.commit();
    }

    /**
     * setPasswdUsePattern
     *
     */
    public void setPasswdUsePattern(boolean usePattern) {
        // getAuthType also reads this flag, and when it is true the result is LockType.PATTERN
        // whatever code is stored under preferences.auth.type.
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.passwd.use.pattern", usePattern);
        edit.commit();
    }

    /**
     * isRandomPasswdPlacement
     *
     * @return
     */
    public boolean isRandomPasswdPlacement() {
        return this.prefs.getBoolean("preferences.auth.passwd.random.placement", false);
    }

    /**
     * setRandomPasswdPlacement
     *
     * @param usePlacement
     */
    public void setRandomPasswdPlacement(boolean usePlacement) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.auth.passwd.random.placement", usePlacement);
        edit.commit();
    }

    /**
     * getMdnNumberHash
     *
     * @return
     */
    public String getMdnNumberHash() {
        // Returns the empty string when no hash has been stored.
        return this.prefs.getString("preferences.mdn.number.hash", "");
    }

    /**
     * setMdnNumberHash
     *
     * @param value
     */
    public void setMdnNumberHash(String value) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.mdn.number.hash", value);
        edit.commit();
    }

    /**
     * isCellNumberChangeChecked
     *
     * @return
     */
    public boolean isCellNumberChangeChecked() {
        return this.prefs.getBoolean("preferences.ischeck.cell.number.change", false);
    }

    /**
     * setCellNumberChangeChecked
     *
     * @param checked
     */
    public void setCellNumberChangeChecked(boolean checked) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.ischeck.cell.number.change", checked);
        edit.commit();
    }

    /**
     * getPasswdQuestion
     *
     * @return
     */
    public int getPasswdQuestion() {
        // Returns -1 when no question value has been stored.
        return this.prefs.getInt("preferences.passwd.question", -1);
    }

    /**
     * setPasswdQuestion
     *
     * @param value
     */
    public void setPasswdQuestion(int value) {
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.passwd.question", value);
        edit.commit();
    }

    /**
     * getPasswdAnswer
     *
     * @return
     */
    public String getPasswdAnswer() {
        return this.prefs.getString("preferences.passwd.answer", "");
    }

    /**
     * setPasswdAnswer
     *
     * @param value
     */
    public void setPasswdAnswer(String value) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.passwd.answer", value);
        edit.commit();
    }

    /**
     * getMailAccount
     *
     * @return
     */
    public String getMailAccount() {
        return this.prefs.getString("preferences.mail.account", "");
    }

    /**
     * setMailAccount
     *
     * @param value
     */
    public void setMailAccount(String value) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.mail.account", value);
        edit.commit();
    }

    /**
     * getAppProtectorPasswd
     *
     * @return
     */
    public String getAppProtectorPasswd() {
        // When the key is absent, the fallback is the string resource
        // preferences_passwd_defaultValue, resolved through the context kept from the first
        // getInstance call.
        return this.prefs.getString("preferences.appprotector.passwd", this.context.getString(R.string.preferences_passwd_defaultValue));
    }

    /**
     * setAppProtectorPasswd
     *
     * @param passwd
     */
    public void setAppProtectorPasswd(String passwd) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.appprotector.passwd", passwd);
        edit.commit();
    }

    /**
     * getAppProtectorPatternPasswd
     *
     * @return
     */
    public String getAppProtectorPatternPasswd() {
        // Pattern passwords use their own key, separate from preferences.appprotector.passwd, and
        // read as the empty string until one is stored.
        return this.prefs.getString("preferences.appprotector.pattern.passwd", "");
    }

    /**
     * setAppProtectorPatternPasswd
     *
     * @param passwd
     */
    public void setAppProtectorPatternPasswd(String passwd) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.appprotector.pattern.passwd", passwd);
        edit.commit();
    }

    /**
     * getPasswdHint
     *
     * @return
     */
    public String getPasswdHint() {
        // When the key is absent, the fallback is the string resource
        // preferences_passwd_hint_defaultValue; this class defines no setter for the hint.
        return this.prefs.getString("preferences.appprotector.passwd.hint", this.context.getString(R.string.preferences_passwd_hint_defaultValue));
    }

    /**
     * getAuthType<br>
     * [default = PASSWORD]
     *
     * @return
     */
    public LockType getAuthType() {
        // The pattern flag written by setPasswdUsePattern is checked first. For example, with that
        // flag true and preferences.auth.type holding 2, the result is PATTERN, not TEXT_PASSWORD.
        if (this.prefs.getBoolean("preferences.passwd.use.pattern", false))
            return LockType.PATTERN;

        // Otherwise the stored code is mapped: 1 gives PASSWORD, 2 gives TEXT_PASSWORD and 10
        // gives PATTERN. A missing key reads as 1, and any other code, say 7, also falls to
        // PASSWORD.
        int type = this.prefs.getInt("preferences.auth.type", 1);
        switch (type) {
            case 1:
                return LockType.PASSWORD;
            case 2:
                return LockType.TEXT_PASSWORD;
            case 10:
                return LockType.PATTERN;
            default:
                return LockType.PASSWORD;
        }
    }

    /**
     * setAuthType
     *
     * @param type
     */
    public void setAuthType(LockType type) {
        // This is the inverse of getAuthType's mapping: PATTERN becomes 10, TEXT_PASSWORD 2 and
        // PASSWORD 1. Any other LockType constant keeps the initial 1 and reads back as PASSWORD.
        // A null type makes the enum switch throw NullPointerException.
        int nType = 1;
        switch (type) {
            case PATTERN:
                nType = 10;
                break;
            case TEXT_PASSWORD:
                nType = 2;
                break;
            case PASSWORD:
                nType = 1;
                break;
            default:
                break;
        }
        // Only preferences.auth.type is written here. While preferences.passwd.use.pattern is
        // true, getAuthType keeps returning PATTERN until setPasswdUsePattern(false) is called.
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.auth.type", nType);
        edit.commit();
    }

    /**
     * getAuthPasswdDigit<br>
     * [default=Four digits]
     *
     * @return
     */
    public int getAuthPasswdDigit() {
        // The value is stored as a string and parsed on every read. A missing key yields "4" and
        // so 4, while a stored value that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(this.prefs.getString("preferences.auth.passwd.digit", String.valueOf(4)));
    }

    /**
     * setAuthPasswdDigit
     *
     * @param digit
     */
    public void setAuthPasswdDigit(int digit) {
        Editor edit = this.prefs.edit();
        // The value is written through String.valueOf so the getter's getString and parseInt can
        // read it back; for example 6 is stored as "6" and read as 6. An int stored under this key
        // would make getString throw ClassCastException.
        edit.putString("preferences.auth.passwd.digit", String.valueOf(digit));
        edit.commit();
    }

    /**
     * getAuthViewBackground
     *
     * @return
     */
    public String getAuthViewBackground() {
        // Returns the stored URI string unchanged, or the empty string when no background has been
        // set.
        return this.prefs.getString("preferences.auth.view.bg", "");
    }

    /**
     * setAuthViewBackground
     *
     * @param uri
     */
    public void setAuthViewBackground(String uri) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.auth.view.bg", uri);
        edit.commit();
    }

    /**
     * getAuthViewPattern<br>
     * [default=4]
     *
     * @return
     */
    public int getAuthViewPattern() {
        // Returns 4 when no pattern value has been stored.
        return this.prefs.getInt("preferences.auth.view.pattern", 4);
    }

    /**
     * setAuthViewPattern
     *
     * @param pattern
     */
    public void setAuthViewPattern(int pattern) {
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.auth.view.pattern", pattern);
        edit.commit();
    }

    /**
     * setAuthPasswdButtonScale
     *
     * @param scale
     */
    public void setAuthPasswdButtonScale(int scale) {
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.auth.passwd.button.scale", scale);
        edit.commit();
    }

    /**
     * getAuthPasswdButtonScale
     *
     * @return
     */
    public int getAuthPasswdButtonScale() {
        // Returns -2 when no button scale has been stored.
        return this.prefs.getInt("preferences.auth.passwd.button.scale", -2);
    }

    /**
     * getInstallAppListTarget
     *
     * @return
     */
    public String getInstallAppListTarget() {
        // Returns the string "DOWNLOAD" when the key has not been stored.
        return this.prefs.getString("preferences.appprotector.install.app.list.target", "DOWNLOAD");
    }

    /**
     * isAuthVibrate
     *
     * @return
     */
    public boolean isAuthVibrate() {
        return this.prefs.getBoolean("preferences.auth.vibrate", false);
    }

    /**
     * isAppLockFake
     *
     * @return
     */
    public boolean isAppLockFake() {
        return this.prefs.getBoolean("preferences.app.lock.fake", false);
    }

    /**
     * isFingerprintAuth
     *
     * @return
     */
    public boolean isFingerprintAuth() {
        return this.prefs.getBoolean("preferences.auth.fingerprint", false);
    }

    /**
     * setServiceRunning
     *
     * @param isRunning
     */
    public void setServiceRunning(boolean isRunning) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.service.is.running", isRunning);
        edit.commit();
    }

    /**
     * isMediaLockHeaderSizeChangeChecked
     *
     * @return
     */
    public boolean isMediaLockHeaderSizeChangeChecked() {
        return this.prefs.getBoolean("preferences.check.change.media.lock.header.size", false);
    }

    /**
     * setMediaLockHeaderSizeChangeChecked
     *
     * @param isChecked
     */
    public void setMediaLockHeaderSizeChangeChecked(boolean isChecked) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.check.change.media.lock.header.size", isChecked);
        edit.commit();
    }

    /**
     * getFirstLockViewType
     *
     * @return
     */
    public int getFirstLockViewType() {
        // Stored as a string and parsed like getAuthPasswdDigit: a missing key gives "1" and so 1,
        // and a non-numeric stored value throws NumberFormatException.
        return Integer.parseInt(this.prefs.getString("preferences.first.lock.view.type", "1"));
    }

    /**
     * isMediaLockGuideHidden
     *
     * @return
     */
    public boolean isMediaLockGuideHidden() {
        return this.prefs.getBoolean("preferences.lock.media.guide.hide", false);
    }

    /**
     * isMediaThumbnailHidden
     *
     * @return
     */
    public boolean isMediaThumbnailHidden() {
        return this.prefs.getBoolean("preferences.lock.media.thumbnail.hide", false);
    }

    /**
     * getServiceIcon
     *
     * @return
     */
    public int getServiceIcon() {
        // Holds a drawable resource id as an int, with R.drawable.icon_noti as the fallback when
        // nothing has been stored.
        return this.prefs.getInt("preferences.service.icon", R.drawable.icon_noti);
    }

    /**
     * setServiceIcon
     *
     * @param icon
     */
    public void setServiceIcon(int icon) {
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.service.icon", icon);
        edit.commit();
    }

    /**
     * isServiceIconHidden
     *
     * @return
     */
    public boolean isServiceIconHidden() {
        return this.prefs.getBoolean("preferences.appprotector.hide.service.icon", false);
    }

    /**
     * setServiceIconHidden
     *
     * @param isHidden
     */
    public void setServiceIconHidden(boolean isHidden) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.appprotector.hide.service.icon", isHidden);
        edit.commit();
    }

    /**
     * getServiceIconPosition
     *
     * @return
     */
    public int getServiceIconPosition() {
        // Stored as a string and parsed on read, so a missing key gives "-1" and so -1.
        return Integer.parseInt(this.prefs.getString("preferences.appprotector.service.icon.position", "-1"));
    }

    /**
     * isPatternPathHidden
     *
     * @return
     */
    public boolean isPatternPathHidden() {
        return this.prefs.getBoolean("preferences.hide.pattern.path", false);
    }

    /**
     * setPatternPathHidden
     *
     * @param isHidden
     */
    public void setPatternPathHidden(boolean isHidden) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.hide.pattern.path", isHidden);
        edit.commit();
    }

    /**
     * isHideAppNoticeSuppressed
     *
     * @return
     */
    public boolean isHideAppNoticeSuppressed() {
        return this.prefs.getBoolean("preferences.not.show.hide.app.notice", false);
    }

    /**
     * setHideAppNoticeSuppressed
     *
     * @param isSuppressed
     */
    public void setHideAppNoticeSuppressed(boolean isSuppressed) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.not.show.hide.app.notice", isSuppressed);
        edit.commit();
    }

    /**
     * setAppLockSortType
     *
     * @param type
     */
    public void setAppLockSortType(int type) {
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.sort.type.app.lock", type);
        edit.commit();
    }

    /**
     * getAppLockSortType
     *
     * @return
     */
    public int getAppLockSortType() {
        // Sort types are plain int codes with separate fallbacks per list: 3 for app lock, 5 for
        // media and 3 for folders.
        return this.prefs.getInt("preferences.sort.type.app.lock", 3);
    }

    /**
     * setAppMediaSortType
     *
     * @param type
     */
    public void setAppMediaSortType(int type) {
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.sort.type.app.media", type);
        edit.commit();
    }

    /**
     * getAppMediaSortType
     *
     * @return
     */
    public int getAppMediaSortType() {
        return this.prefs.getInt("preferences.sort.type.app.media", 5);
    }

    /**
     * setAppFolderSortType
     *
     * @param type
     */
    public void setAppFolderSortType(int type) {
        Editor edit = this.prefs.edit();
        edit.putInt("preferences.sort.type.app.folder", type);
        edit.commit();
    }

    /**
     * getAppFolderSortType
     *
     * @return
     */
    public int getAppFolderSortType() {
        return this.prefs.getInt("preferences.sort.type.app.folder", 3);
    }

    /**
     * isMediaHideGuideDialogShown
     *
     * @return
     */
    public boolean isMediaHideGuideDialogShown() {
        // Unlike most flags in this class, this one falls back to true, so it reads true until
        // setMediaHideGuideDialogShown(false) has been committed.
        return this.prefs.getBoolean("preferences.isshow.lock.media.hide.guide.dialog", true);
    }

    /**
     * isUserGuideShown
     *
     * @return
     */
    public boolean isUserGuideShown() {
        return this.prefs.getBoolean("preferences.isshow.user.guide", false);
    }

    /**
     * setUserGuideShown
     *
     * @param show
     */
    public void setUserGuideShown(boolean show) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.isshow.user.guide", show);
        edit.commit();
    }

    /**
     * Shares its key with isMarketRateDialogShowing, which reads false until this method stores
     * true.
     */
    public void setMarketRateDialogShowing(boolean showing) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.isshowing.market.rate.dialog", showing);
        edit.commit();
    }

    public boolean isMarketRateDialogShowing() {
        return this.prefs.getBoolean("preferences.isshowing.market.rate.dialog", false);
    }

    /**
     * setUsbConnectLock
     *
     * @param useLock
     */
    public void setUsbConnectLock(boolean useLock) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.is.usb.connect.lock", useLock);
        edit.commit();
    }

    /*
     * isUsbConnectLock
     */
    public boolean isUsbConnectLock() {
        return this.prefs.getBoolean("preferences.is.usb.connect.lock", false);
    }

    public boolean isLockedAppInfoHidden() {
        return this.prefs.getBoolean("preferences.ishide.locked.app.info", false);
    }

    public void setLockedAppInfoHidden(boolean app) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.ishide.locked.app.info", app);
        edit.commit();
    }

    /*
     * getAppVersion
     *
     * @return
     */
    public String getAppVersion() {
        return this.prefs.getString("preferences.app.version", "");
    }

    /*
     * setAppVersion
     */
    public void setAppVersion(String version) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.app.version", version);
        edit.commit();
    }

    public boolean isWidget1x1Enabled() {
        // Both widget flags fall back to true, so a widget counts as enabled until its setter
        // stores false.
        return this.prefs.getBoolean("preferences.isure.widget.1x1", true);
    }

    public void setWidget1x1Enabled(boolean enabled) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.isure.widget.1x1", enabled);
        edit.commit();
    }

    public boolean isWidget2x1Enabled() {
        return this.prefs.getBoolean("preferences.isure.widget.2x1", true);
    }

    public void setWidget2x1Enabled(boolean enabled) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.isure.widget.2x1", enabled);
        edit.commit();
    }

    public boolean isScheduleServiceUsed() {
        return this.prefs.getBoolean("preferences.service.schedule.use", false);
    }

    public String getServiceSchedule() {
        // Returns the schedule string exactly as stored, with "09:00~18:00" as the fallback;
        // setServiceSchedule writes whatever string it receives without checking that format.
        return this.prefs.getString("preferences.service.schedule", "09:00~18:00");
    }

    public void setServiceSchedule(String schedule) {
        Editor edit = this.prefs.edit();
        edit.putString("preferences.service.schedule", schedule);
        edit.commit();
    }

    public boolean isServiceStartOnBootEnabled() {
        // Falls back to true, so starting on boot is on unless false has been stored under this
        // key.
        return this.prefs.getBoolean("preferences.appprotector.service.booting.starting", true);
    }

    public String getQuickLaunchNumber() {
        // The number is kept as a string, which preserves the leading zeros of the fallback "000"
        // that an int would lose.
        return this.prefs.getString("preferences.quick.lanunch.number", "000");
    }

    public int getSlideDelay() {
        // Parsed like getAuthPasswdDigit: a missing key gives "3" and so 3, and a non-numeric
        // stored string throws NumberFormatException.
        return Integer.parseInt(this.prefs.getString("preferences.slide.delay", "3"));
    }

    public boolean isAppLockGuideShown() {
        // Returns true until setAppLockGuideShown(false) has been committed; the media guide flag
        // below works the same way with its own key.
        return this.prefs.getBoolean("preferences.use.guide.app.lock.show", true);
    }

    public void setAppLockGuideShown(boolean show) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.use.guide.app.lock.show", show);
        edit.commit();
    }

    public boolean isMediaLockGuideShown() {
        return this.prefs.getBoolean("preferences.use.guide.media.lock.show", true);
    }

    public void setMediaLockGuideShown(boolean show) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.use.guide.media.lock.show", show);
        edit.commit();
    }

    public boolean isAppIconHidden() {
        // Returns false until setAppIconHidden(true) has been committed.
        return this.prefs.getBoolean("preferences.app.icon.hide", false);
    }

    public void setAppIconHidden(boolean hide) {
        Editor edit = this.prefs.edit();
        edit.putBoolean("preferences.app.icon.hide", hide);
        edit.commit();
    }

    public boolean isAuthCancelKey() {
        // Falls back to true when the key has not been stored, and this class defines no setter
        // for it.
        return this.prefs.getBoolean("preferences.app.auth.cancelkey", true);
    }
}
