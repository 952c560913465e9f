/*
 * Converts density-independent units to pixels and reads the screen's orientation and size from
 * the display.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.model.ScreenSize;

public class DisplayUtils
{
  public static int dipToPx(Context paramContext, int paramInt)
  {
    float f = paramContext.getResources().getDisplayMetrics().density;
    int i;
    if (f == 1.0F) {
      // At density 1 the value is exact; otherwise 0.5 is added before truncation to round, e.g. 3
      // dip at 1.5 gives 4.5 + 0.5 = 5 px.
      i = (int)(paramInt * f);
    }
    else
      i = (int)(0.5F + paramInt * f);
    return i;
  }

  public static int getOrientation(Context paramContext)
  {
    int i = 0;
    Display localDisplay = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
    int j = localDisplay.getWidth();
    int k = localDisplay.getHeight();
    // Returns 1 when the display is wider than tall, else 0; a square display gives 0.
    if (j > k)
      return 1;
    return i;
  }

  public static ScreenSize getScreenSize(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    ScreenSize localScreenSize = new ScreenSize(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
    return localScreenSize;
  }
}
