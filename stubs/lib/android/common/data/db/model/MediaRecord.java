/*
 * Stand-in for lib.android.common.data.db.model.MediaRecord of the maker's unpublished Android library
 * (no public source or artifact). Only the members the app's models and DAOs use: the row id and the
 * registration date, kept both as a Date and as the text stored in the reg_dt columns.
 */
package lib.android.common.data.db.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of a database record: row id (the "no" column) and registration date.
 */
public abstract class MediaRecord {
	/**
	 * Text form of reg_dt, the same pattern as app.util.DateUtils format 1.
	 */
	private static final String REG_DT_PATTERN = "yyyyMMddHHmmss";

	protected int id;
	protected Date regDate = null;
	protected String regDtText = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getRegDate() {
		return regDate;
	}

	/**
	 * Sets the date and its reg_dt text. Null clears both.
	 */
	public void setRegDate(Date regDate) {
		this.regDate = regDate;
		if(regDate == null) {
			regDtText = null;
		}else {
			regDtText = new SimpleDateFormat(REG_DT_PATTERN).format(regDate);
		}
	}

	/**
	 * Sets the date from reg_dt text ("yyyyMMddHHmmss"). Null clears both; text that cannot be
	 * parsed is rethrown unchecked.
	 */
	public void setRegDate(String regDt) {
		if(regDt == null) {
			regDate = null;
			regDtText = null;
			return;
		}
		try {
			regDate = new SimpleDateFormat(REG_DT_PATTERN).parse(regDt);
		} catch (ParseException e) {
			throw new RuntimeException("regDt parsing error.", e);
		}
		regDtText = regDt;
	}

	/**
	 * The reg_dt text to store, or null when no date is set.
	 */
	public String getRegDt() {
		return regDtText;
	}

	/**
	 * Sets the record from the reg_dt column read back from the database.
	 */
	public void setRegDt(String regDt) {
		setRegDate(regDt);
	}
}
