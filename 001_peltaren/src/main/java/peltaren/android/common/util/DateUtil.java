/*
 * Formats, parses and shifts java.util.Date values, using either a caller's SimpleDateFormat
 * pattern or one of the integer format codes below, which getSimpleDateFormat turns into a new
 * formatter on every call. The string-based overloads chain parse, add and format, so a date
 * string can be shifted and rendered in another pattern in one call. It also measures the gap
 * between two dates in days, hours or minutes, and reads the current time from an NTP server.
 */
package peltaren.android.common.util;

import java.io.IOException;
import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class DateUtil{
	/**
	 * These are the format codes accepted by getSimpleDateFormat; any other int, including 0,
	 * falls back to the yyyyMMddHHmmss pattern of DEFAULT_SIMPLE.
	 */
	public static final int DEFAULT_SIMPLE = 1; //yyyyMMddHHmmss
	public static final int SIMPLE1 = 2; //yyyy/MM/dd HH:mm:ss
	public static final int SIMPLE1_DT = 3; //yyyy/MM/dd
	public static final int SIMPLE2 = 4; //yyyy-MM-dd HH:mm:ss
	public static final int SIMPLE2_DT = 5; //yyyy-MM-dd
	public static final int STANDARD1 = 6; //yyyy/MM/dd HH:mm:ss z
	public static final int STANDARD2 = 7; //yyyy-MM-dd HH:mm:ss z
	public static final int HTTP = 8; //EEE, dd MMM yyyy HH:mm:ss 'GMT'
	public static final int ROLLOVER = 9; //yyyyMMdd_HHmmss
	public static final int	DEFAULT_SIMPLE_DT = 10;//yyyyMMdd
	/**
	 * STANDARD1_MILLI and STANDARD2_MILLI map to patterns with a .SSS milliseconds field and no
	 * time-zone field, unlike STANDARD1 and STANDARD2.
	 */
	public static final int STANDARD1_MILLI = 11;
	public static final int STANDARD2_MILLI = 12;

	/** date unit 1시간 */
	public static final long MILLIS_PER_HOUR = 1000L * 60L * 60L;

	/** date unit 1일 */
	public static final long MILLIS_PER_DAY = 1000L * 60L * 60L * 24L;

	/** date unit 1주 */
	public static final long MILLIS_PER_WEEK = 1000L * 60L * 60L * 24L * 7L;

	/** date unit 1분 */
	public static final long MILLIS_PER_MINUTE = 1000L * 60L;

	/*
	 * private method
	 * */
	private static SimpleDateFormat getSimpleDateFormat(int format){
		// A fresh SimpleDateFormat is built on each call, so no formatter instance is shared
		// between callers. Every pattern except HTTP uses the default locale and time zone.
		switch(format){
		case DEFAULT_SIMPLE: {
			return new SimpleDateFormat("yyyyMMddHHmmss");
		}
		case SIMPLE1: {
			return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		}
		case SIMPLE1_DT: {
			return new SimpleDateFormat("yyyy/MM/dd");
		}
		case SIMPLE2: {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		case SIMPLE2_DT: {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
		case STANDARD1: {
			return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
		}
		case STANDARD2: {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		}
		case HTTP: {
			// Locale.US keeps day and month names in English, and the GMT zone makes the hour
			// fields agree with the literal 'GMT' suffix, whatever the device settings.
			SimpleDateFormat httpFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			httpFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			return httpFormat;
		}
		case ROLLOVER: {
			return new SimpleDateFormat("yyyyMMdd_HHmmss");
		}		
		case DEFAULT_SIMPLE_DT: {
			return new SimpleDateFormat("yyyyMMdd");
		}
		case STANDARD1_MILLI: {
			return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		}
		case STANDARD2_MILLI: {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
		default : {
			return new SimpleDateFormat("yyyyMMddHHmmss");
		}
		}
	}

	/*
	 * static method
	 * */
	public static String format(Date dt, String pattern){
		SimpleDateFormat formatter = null;

		// A null pattern selects SimpleDateFormat's locale-dependent default pattern instead of
		// failing.
		if(pattern == null){
			formatter = new SimpleDateFormat(); //default pattern
		}else{
			formatter = new SimpleDateFormat(pattern);
		}

		return formatter.format(dt);
	}

	public static String format(String pattern){
		SimpleDateFormat formatter = null;

		if(pattern == null){
			formatter = new SimpleDateFormat(); //default pattern
		}else{
			formatter = new SimpleDateFormat(pattern);
		}

		return formatter.format(new Date());
	}	

	public static String format(Date dt, int format){
		SimpleDateFormat formatter = getSimpleDateFormat(format);

		return formatter.format(dt);
	}

	public static String format(int format){
		SimpleDateFormat formatter = getSimpleDateFormat(format);

		return formatter.format(new Date());
	}

	public static Date parse(String strDt, String pattern) throws ParseException{
		SimpleDateFormat formatter = null;

		if(pattern == null){
			formatter = new SimpleDateFormat(); //default pattern
		}else{
			formatter = new SimpleDateFormat(pattern);
		}

		return formatter.parse(strDt);
	}

	public static Date parse(String strDt, int format) throws ParseException{
		SimpleDateFormat formatter = getSimpleDateFormat(format);

		return formatter.parse(strDt);
	}

	/**
	 * 요일 판별(주어진 날짜에 대해)
	 * @param strDate - 날짜 문자열
	 * @param pattern - 날짜 문자열의 패턴
	 * @return java.util.Calendar.SUNDAY(1), java.util.Calendar.MONDAY(2), java.util.Calendar.TUESDAY(3), java.util.Calendar.WEDNESDAY(4), java.util.Calendar.THURSDAY(5), java.util.Calendar.FRIDAY(6), java.util.Calendar.SATURDAY(7)
	 * @throws ParseException
	 */
	public static int whichDay(String strDate, String pattern) throws ParseException{
		Date date = null;

		SimpleDateFormat formatter = null;

		if(pattern == null){
			formatter = new SimpleDateFormat(); //default pattern
		}else{
			formatter = new SimpleDateFormat(pattern);
		}

		date = formatter.parse(strDate);

		// The formatter's own calendar is reused, and setTime loads it with the parsed instant
		// before DAY_OF_WEEK is read.
		Calendar calendar = formatter.getCalendar();
		calendar.setTime(date);

		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public static String format(String strDt, String oldPattern, String newPattern) throws ParseException{
		Date date = parse(strDt, oldPattern);

		return format(date, newPattern);
	}	

	/**
	 * addUnit is a Calendar field constant such as Calendar.DAY_OF_MONTH, and unitValue may be
	 * negative. Calendar.add carries overflow into larger fields, so adding 1 day to January 31
	 * gives February 1.
	 */
	public static Date add(final Date curDate, int addUnit, int unitValue) {
		Calendar sourceDate = Calendar.getInstance();
		sourceDate.setTime(curDate);
		sourceDate.add(addUnit, unitValue);
		return sourceDate.getTime();
	}

	public static String add(Date dt, String pattern, int addUnit, int unitValue){
		Date resultDate = add(dt, addUnit, unitValue);

		return format(resultDate, pattern);
	}

	public static Date add(String strDt, String pattern, int addUnit, int unitValue) throws ParseException{
		Date date = parse(strDt, pattern);

		return add(date, addUnit, unitValue);
	}

	public static String add(String strDt, String oldPattern, String newPattern, int addUnit, int unitValue) throws ParseException{
		Date resultDate = add(strDt, oldPattern, addUnit, unitValue);

		return format(resultDate, newPattern);
	}

	/**
	 * before and after return false when either date is null, so a false result does not tell a
	 * null argument apart from an actual ordering.
	 */
	public static boolean before(Date fdate, Date edate){
		if(fdate != null && edate != null){
			return fdate.before(edate);
		}

		return false;
	}

	public static boolean after(Date fdate, Date edate){
		if(fdate != null && edate != null){
			return fdate.after(edate);
		}

		return false;
	}

	public static boolean timeEquals(final Date dt1, final Date dt2) {
		boolean result = false;

		if(dt1 != null && dt2 != null) {
			if(dt1.getTime() == dt2.getTime())
				result = true;
		}

		return result;
	}

	/**
	 * The difference is fdate minus edate, so the result is positive when fdate is later, the
	 * opposite sign from getDayInterval and the methods after it. Integer division truncates
	 * toward zero: 36 hours gives 36 under Calendar.HOUR and 1 under Calendar.DAY_OF_MONTH. An
	 * unlisted field such as Calendar.YEAR, or a null date, gives 0.
	 */
	public static long getInterval(Date fdate, Date edate, int intervalType){
		if(fdate == null || edate == null)
			return 0;

		long fTime = fdate.getTime();
		long eTime = edate.getTime();

		long interval = 0;

		long diff = fTime - eTime;

		switch(intervalType){
		case Calendar.DAY_OF_MONTH:
			// 1000*60*60*24 is 86,400,000, which still fits in an int before the long division.
			interval = diff/(1000*60*60*24);
			break;
		case Calendar.HOUR:
			interval = diff/(1000*60*60);
			break;
		case Calendar.MINUTE:
			interval = diff/(1000*60);
			break;
		case Calendar.SECOND:
			interval = diff/(1000);
			break;
		case Calendar.MILLISECOND:
			interval = diff;
			break;
		default:
			break;
		}

		return interval;
	}

	/**
	 * 오늘 날짜에 주어진 일수를 더한 날짜를 구한다.
	 * 
	 * @param	intervalDate
	 * @return	Date
	 * */
	public static Date addDate(int intervalDate){  
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, intervalDate);

		return cal.getTime();
	}

	/**
	 * This method and the next two measure eDate minus fDate, positive when eDate is later, and
	 * truncate toward zero before the cast to int. A null date throws NullPointerException.
	 */
	public static int getDayInterval(Date fDate, Date eDate){
		long fTime = fDate.getTime();
		long eTime = eDate.getTime();
		long diff = eTime - fTime;

		return (int)(diff/MILLIS_PER_DAY);
	}

	public static int getHourInterval(Date fDate, Date eDate){
		long fTime = fDate.getTime();
		long eTime = eDate.getTime();
		long diff = eTime - fTime;

		return (int)(diff/MILLIS_PER_HOUR);
	}

	public static int getMinuteInterval(Date fDate, Date eDate){
		long fTime = fDate.getTime();
		long eTime = eDate.getTime();
		long diff = eTime - fTime;

		return (int)(diff/MILLIS_PER_MINUTE);
	}

	public static int[] getTimeInterval(Date fDate, Date eDate){
		long fTime = fDate.getTime();
		long eTime = eDate.getTime();
		long diff = eTime - fTime;

		int[] interval = new int[3];

		// Each unit is removed with % before the next division, so a gap of 95,400,000 ms gives
		// {1, 2, 30}, that is 1 day, 2 hours and 30 minutes. A negative gap gives non-positive
		// parts, because % keeps the sign of the dividend.
		interval[0] = (int)(diff/MILLIS_PER_DAY);//day
		diff = diff % MILLIS_PER_DAY; //day 제거

		interval[1] = (int)(diff/MILLIS_PER_HOUR);//hour
		diff = diff % MILLIS_PER_HOUR; //hour 제거

		interval[2] = (int)(diff/MILLIS_PER_MINUTE); //min

		return interval;
	}

	public static long getTimeFromTimeServer(final String timeServer) throws IOException {
		/*
		 * 타임서버로 부터 시간 값을 추출한다.
		 */
		long result = 0L;
		NTPUDPClient timeClient = new NTPUDPClient();

		// The host lookup and the UDP request block the calling thread, and failures come out as
		// IOException. The value returned is the server's transmit timestamp in milliseconds, with
		// no adjustment for network delay.
		InetAddress inetAddress = InetAddress.getByName(timeServer);
		TimeInfo timeInfo = timeClient.getTime(inetAddress);
		long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();	//server time

		result = returnTime;

		return result;
	}
}
