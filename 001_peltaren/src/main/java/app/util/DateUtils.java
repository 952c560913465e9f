/*
 * Formats and parses dates using twelve numbered pattern codes, and also formats with a pattern
 * the caller supplies. formatDate and parseDate share getDateFormat, so a code means the same
 * layout in both directions.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils
{
  public static String formatDate(Date paramDate, int paramInt)
  {
    // Formats in the default locale and time zone; code 8 in English and GMT.
    String str = getDateFormat(paramInt).format(paramDate);
    return str;
  }

  public static String formatDateWithPattern(Date paramDate, String paramString)
  {
    Object localObject;
    if (paramString == null) {
      // A null pattern uses SimpleDateFormat's default pattern, which depends on the locale.
      localObject = new SimpleDateFormat();
    } else {
      localObject = new SimpleDateFormat(paramString);
    }
    return ((SimpleDateFormat)localObject).format(paramDate);
  }

  /**
   * A new formatter is built on each call, so no instance is shared between threads. Codes outside
   * 1–12, such as 0 or 13, fall to the default and give the same 14-digit layout as code 1.
   */
  private static SimpleDateFormat getDateFormat(int paramInt) {
    switch (paramInt) {
    case 1:
      return new SimpleDateFormat("yyyyMMddHHmmss");
    case 2:
      return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    case 3:
      return new SimpleDateFormat("yyyy/MM/dd");
    case 4:
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    case 5:
      return new SimpleDateFormat("yyyy-MM-dd");
    case 6:
      return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
    case 7:
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
    case 8:
      SimpleDateFormat gmtFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
      gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      return gmtFormat;
    case 9:
      return new SimpleDateFormat("yyyyMMdd_HHmmss");
    case 10:
      return new SimpleDateFormat("yyyyMMdd");
    case 11:
      return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
    case 12:
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    default:
      return new SimpleDateFormat("yyyyMMddHHmmss");
    }
  }

  /**
   * Throws ParseException when the text does not match the code's layout, e.g. a slash-separated
   * date passed with code 5.
   */
  public static Date parseDate(String paramString, int paramInt)
    throws ParseException
  {
    return getDateFormat(paramInt).parse(paramString);
  }
}
