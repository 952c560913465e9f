/*
 * Sends a MEDIA_MOUNTED broadcast whose data is the file URI of the external storage directory,
 * using the given context.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

public class MediaScannerUtils
{
  public static void notifyMediaMounted(Context paramContext)
  {
    Intent localIntent = new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(Environment.getExternalStorageDirectory()));
    paramContext.sendBroadcast(localIntent);
  }
}
