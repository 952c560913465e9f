package app.util;

import android.util.Log;

public class LogUtils
{
  public static void logError(String paramString1, String paramString2, String paramString3, Throwable paramThrowable)
  {
    try
    {
      // StringBuilder(null) throws, so a null paramString2 falls back to logging paramString3
      // alone.
      Log.e(paramString1, new StringBuilder(paramString2).append(" ").append(paramString3).toString(), paramThrowable);
    } catch (Exception localException) {
      Log.e(paramString1, paramString3, paramThrowable);
    }
  }
}
