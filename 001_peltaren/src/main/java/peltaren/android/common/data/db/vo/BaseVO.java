/*
 * Keeps the row number and the registration date as text; setRegDt formats a Date with
 * DateUtil.DEFAULT_SIMPLE into the same field setRegDtText sets unchanged, so getRegDtText returns
 * whichever was written last.
 */
package peltaren.android.common.data.db.vo;

import java.util.Date;

import peltaren.android.common.util.DateUtil;

/**
 * VO 기본 클래스: row number (the "no" column) and registration date text (the "reg_dt" column).
 */
public class BaseVO {
	/** No */
	protected Integer c = null;

	/** 등록일 (reg_dt text, DateUtil.DEFAULT_SIMPLE) */
	protected String d = null;

	/** No */
	public Integer getNo() {
		return c;
	}

	/** No */
	public void setNo(int no) {
		// Takes an int, so the number can be set here but never cleared back to null.
		c = no;
	}

	/** 등록일 text */
	public String getRegDtText() {
		return d;
	}

	/** 등록일 text */
	public void setRegDtText(String regDtText) {
		d = regDtText;
	}

	/**
	 * 등록일: stored as its reg_dt text. Null clears it.
	 */
	public void setRegDt(Date regDt) {
		if(regDt == null) {
			d = null;
		}else {
			d = DateUtil.format(regDt, DateUtil.DEFAULT_SIMPLE);
		}
	}
}
