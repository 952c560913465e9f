/*
 * Reports free space on external storage in bytes, or -1 when it is not mounted.
 */
package app.device.system;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
  public static long getAvailableExternalStorageSize() {
    if (isExternalStorageMounted()) {
      File localFile = Environment.getExternalStorageDirectory();
      StatFs localStatFs = new StatFs(localFile.getPath());
      long l1 = localStatFs.getBlockSize();
      long l2 = localStatFs.getAvailableBlocks();
      // Block size times free blocks, e.g. 4096 × 1000 = 4,096,000 bytes, computed in long
      // arithmetic.
      return l1 * l2;
    }
    return -1L;
  }

  public static boolean isExternalStorageMounted() {
    String str = Environment.getExternalStorageState();
    return str.equals("mounted");
  }
}
