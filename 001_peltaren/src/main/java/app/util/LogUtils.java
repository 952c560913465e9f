/*
 * Thin wrappers over android.util.Log that join a prefix and a message with one space under a tag.
 */
package app.util;

import android.util.Log;

public class LogUtils
{
  public static void logError(String paramString1, String paramString2, String paramString3, Throwable paramThrowable)
  {
    try
    {
      // new StringBuilder(null) throws NullPointerException, so a null prefix lands in the catch,
      // which logs the message alone. The other methods concatenate instead and would print
      // "null".
      Log.e(paramString1, new StringBuilder(paramString2).append(" ").append(paramString3).toString(), paramThrowable);
    } catch (Exception localException) {
      Log.e(paramString1, paramString3, paramThrowable);
    }
  }

  /**
   * Warning with the same tag, prefix and message layout as logError.
   */
  public static void logWarning(String tag, String prefix, String message)
  {
    Log.w(tag, prefix + " " + message);
  }

  public static void logWarning(String tag, String prefix, String message, Throwable throwable)
  {
    Log.w(tag, prefix + " " + message, throwable);
  }

  public static void logInfo(String tag, String prefix, String message)
  {
    Log.i(tag, prefix + " " + message);
  }

  public static void logDebug(String tag, String prefix, String message)
  {
    Log.d(tag, prefix + " " + message);
  }
}
