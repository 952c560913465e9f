/*
 * Holds one protected app's settings: name, package, a default flag, a protection window as
 * four-digit strings defaulting to "0000" and "2359", stay-awake, lock and rotate flags, a lock
 * day type and a date. toSaveString flattens the persisted fields into one '|'-separated line that
 * parse reads back in the same order. Flags travel as 1 or 0, with the int setters and the *Value
 * getters converting in each direction. The date, icon, ApplicationInfo and selected flag are not
 * part of that line.
 */
package peltaren.android.app.protectorlite.model;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

import lib.android.common.data.db.model.MediaRecord;
import app.util.DateUtils;

/**
 * 
 * 보호 대상앱 정보 모델 클래스.
 * 
 */
public class AppInfo extends MediaRecord {
	
	private String name = null;
	private String packageName = null;
	private Date regDt = null;
	
	private Boolean isDefault = false;
	private Boolean isProtectTime = true;
	private String startProtectTime = "0000";
	private String endProtectTime = "2359";
	
	private Boolean isStayAwake = false;
	private Boolean isLock = true;
	private Boolean isRotate = false;
	private Integer lockDayType = 0;
	
	private Drawable icon = null;
	private ApplicationInfo appInfo = null;
	
	/**
	 * List-selection state only; toSaveString and toString leave it out.
	 */
	private boolean selected = false;
	
	public boolean isSelected() {
		return selected;
	}

	// '|'-separated record, read back by parse(String)
	public String toSaveString() {
		// Each field is followed by '|', the last one too, e.g. id 3, "Cam", "a.b", default on,
		// window off, defaults elsewhere gives "3|Cam|a.b|1|0|0000|2359|0|1|0|0|"; StringTokenizer
		// in parse returns no empty token for the trailing separator.
		StringBuffer buff = new StringBuffer();
		buff.append(id).append("|");
		buff.append(name).append("|");
		buff.append(packageName).append("|");
		
		// The flags are Boolean, so a null passed to a Boolean setter makes this unboxing throw
		// NullPointerException.
		if(isDefault) {
			buff.append(1).append("|");
		}else {
			buff.append(0).append("|");
		}
		if(isProtectTime) {
			buff.append(1).append("|");
		}else {
			buff.append(0).append("|");
		}
		
		buff.append(startProtectTime).append("|");
		buff.append(endProtectTime).append("|");
		
		if(isStayAwake) {
			buff.append(1).append("|");
		}else {
			buff.append(0).append("|");
		}
		if(isLock) {
			buff.append(1).append("|");
		}else {
			buff.append(0).append("|");
		}
		if(isRotate) {
			buff.append(1).append("|");
		}else {
			buff.append(0).append("|");
		}
		
		buff.append(lockDayType).append("|");
		
		return buff.toString();
	}

	/**
	 * The first seven tokens are required: nextToken throws NoSuchElementException when one is
	 * missing, and Integer.parseInt throws NumberFormatException on a non-numeric id or flag.
	 */
	public void parse(String aInfo) {
		StringTokenizer token = new StringTokenizer(aInfo, "|");
		setId(Integer.parseInt(token.nextToken()));
		setName(token.nextToken());
		setPackageName(token.nextToken());
		setDefault(Integer.parseInt(token.nextToken()));
		setProtectTime(Integer.parseInt(token.nextToken()));
		setStartProtectTime(token.nextToken());
		setEndProtectTime(token.nextToken());
		
		// The last four fields are read only if present, so a seven-field line leaves stay-awake,
		// lock, rotate and day type at their current values.
		if(token.hasMoreTokens())
			setStayAwake(Integer.parseInt(token.nextToken()));
		if(token.hasMoreTokens())
			setLock(Integer.parseInt(token.nextToken()));
		if(token.hasMoreTokens())
			setRotate(Integer.parseInt(token.nextToken()));
		if(token.hasMoreTokens())
			setLockDayType(Integer.parseInt(token.nextToken()));
		
	}
	
	public void setAppInfo(ApplicationInfo anAppInfo) {
		appInfo = anAppInfo;
	}
	public void setEndProtectTime(String anEndProtectTime) {
		endProtectTime = anEndProtectTime;
	}
	public void setIcon(Drawable anIcon) {
		icon = anIcon;
	}
	public void setDefault(Boolean anIsDefault) {
		isDefault = anIsDefault;
	}
	/**
	 * Used by parse: 0 gives false and any other value gives true, e.g. 2 → true; the other int
	 * setters follow the same rule.
	 */
	public void setDefault(int anIsDefault) {
		if(anIsDefault == 0) {
			isDefault = false;
		}else {
			isDefault = true;
		}
	}
	public void setLock(Boolean anIsLock) {
		isLock = anIsLock;
	}
	public void setLock(int anIsLock) {
		if(anIsLock == 0) {
			isLock = false;
		}else {
			isLock = true;
		}
	}
	public void setProtectTime(Boolean anIsProtectTime) {
		isProtectTime = anIsProtectTime;
	}
	public void setProtectTime(int anIsProtectTime) {
		if(anIsProtectTime == 0) {
			isProtectTime = false;
		}else {
			isProtectTime = true;
		}
	}
	public void setRotate(Boolean anIsRotate) {
		isRotate = anIsRotate;
	}
	public void setRotate(int anIsRotate) {
		if(anIsRotate == 0) {
			isRotate = false;
		}else {
			isRotate = true;
		}
	}
	public void setStayAwake(Boolean anIsStayAwake) {
		isStayAwake = anIsStayAwake;
	}
	public void setStayAwake(int anIsStayAwake) {
		if(anIsStayAwake == 0) {
			isStayAwake = false;
		}else {
			isStayAwake = true;
		}
	}
	/**
	 * null clears the date; other text goes through DateUtils.parseDate with argument 1, and a
	 * ParseException is rethrown unchecked, so a malformed string aborts the caller.
	 */
	public void setRegDt(String aRegDt) {
		if(aRegDt == null) {
			regDt = null;
		}else {
			try {
				regDt = DateUtils.parseDate(aRegDt, 1);
			} catch (ParseException e) {
				throw new RuntimeException("regDt parsing error.", e);
			}
		}
	}
	/**
	 * Sets the last protect date, written to last_protect_dt by AppProtectDao.insert.
	 */
	public void setRegDt(Date aRegDt) {
		regDt = aRegDt;
	}
	public void setLockDayType(Integer aLockDayType) {
		lockDayType = aLockDayType;
	}
	public void setName(String aName) {
		name = aName;
	}
	public void setPackageName(String aPackageName) {
		packageName = aPackageName;
	}
	public void setSelected(boolean aSelected) {
		selected = aSelected;
	}
	public void setStartProtectTime(String aStartProtectTime) {
		startProtectTime = aStartProtectTime;
	}
	public ApplicationInfo getAppInfo() {
		return appInfo;
	}
	public String getEndProtectTime() {
		return endProtectTime;
	}
	/**
	 * Parses the stored text as an int, e.g. "2359" → 2359, "0930" → 930; null or non-numeric text
	 * gives 0 because every exception is caught.
	 */
	public int getEndProtectTimeValue() {
		try {
			return Integer.parseInt(endProtectTime);
		}catch (Exception e) {
			
		}
		
		return 0;
	}
	public Drawable getIcon() {
		return icon;
	}
	/**
	 * Mirror of setDefault(int): 1 when set, else 0, as are the other *Value getters.
	 */
	public int getDefaultValue() {
		if(isDefault) {
			return 1;
		}
		return 0;
	}
	public Boolean getLock() {
		return isLock;
	}
	public int getLockValue() {
		if(isLock) {
			return 1;
		}
		return 0;
	}
	public Boolean getProtectTime() {
		return isProtectTime;
	}
	public int getProtectTimeValue() {
		if(isProtectTime) {
			return 1;
		}
		return 0;
	}
	public Boolean getRotate() {
		return isRotate;
	}
	public int getRotateValue() {
		if(isRotate) {
			return 1;
		}
		return 0;
	}
	public Boolean getStayAwake() {
		return isStayAwake;
	}
	public int getStayAwakeValue() {
		if(isStayAwake) {
			return 1;
		}
		return 0;
	}
	/**
	 * Formats with the same argument 1 that setRegDt(String) parses with, so a string from here
	 * can be passed back there.
	 */
	public String getRegDtString() {
		if(regDt ==null)
			return null;
		
		return DateUtils.formatDate(regDt, 1);
	}
	public Integer getLockDayType() {
		return lockDayType;
	}
	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}
	public String getStartProtectTime() {
		return startProtectTime;
	}
	/**
	 * Same rule as getEndProtectTimeValue: "0000" gives 0, and so does text that does not parse.
	 */
	public int getStartProtectTimeValue() {
		try {
			return Integer.parseInt(startProtectTime);
		}catch (Exception e) {
		}
		
		return 0;
	}
	public Boolean getDefault() {
		return isDefault;
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("App Info : ");
		buff.append("NO[").append(id).append("], ");
		buff.append("NAME[").append(name).append("], ");
		buff.append("PACKAGE[").append(packageName).append("], ");
		buff.append("IS_DEFAULT[").append(isDefault).append("], ");
		buff.append("IS_PROTECT_TIME[").append(isProtectTime).append("], ");
		buff.append("START_PROTECT_TIME[").append(startProtectTime).append("], ");
		buff.append("END_PROTECT_TIME[").append(endProtectTime).append("], ");
		buff.append("LAST_PROTECT_DT[").append(regDt).append("], ");
		buff.append("IS_STAY_AWAKE[").append(isStayAwake).append("], ");
		buff.append("IS_LOCK[").append(isLock).append("], ");
		buff.append("IS_ROTATE[").append(isRotate).append("], ");
		buff.append("LOCK_DAY_TYPE[").append(lockDayType).append("], ");
		buff.append("REG_DT[").append(regDtText).append("]");
		
		return buff.toString();
	}
}
