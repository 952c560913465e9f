/*
 * Static helpers for copying, moving, deleting and inspecting files by path. moveFile tries a
 * rename first and falls back to copyFile followed by deleting the source. deleteRecursively
 * normalizes separators before walking a tree depth-first.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public static void copyFile(File paramFile1, File paramFile2)
            throws IOException {
        FileChannel localFileChannel1 = null;
        FileChannel localFileChannel2 = null;
        FileInputStream localFileInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try {
            localFileInputStream = new FileInputStream(paramFile1);
            localFileChannel1 = localFileInputStream.getChannel();
            // Opening the output stream creates the target, or truncates an existing one, before
            // any bytes are copied.
            localFileOutputStream = new FileOutputStream(paramFile2);
            localFileChannel2 = localFileOutputStream.getChannel();
            long l1 = localFileChannel1.size();
            long l2 = 0L;
            // transferTo returns the number of bytes moved, which advances the position. For
            // example, a 10,000-byte file is copied in chunks of 4096, 4096 and 1808. An empty
            // file skips the loop and leaves an empty target.
            while (l2 < l1)
                l2 += localFileChannel1.transferTo(l2, 4096L, localFileChannel2);
        } finally {
            if (localFileChannel1 != null)
                localFileChannel1.close();
            if (localFileInputStream != null)
                localFileInputStream.close();
            if (localFileChannel2 != null)
                localFileChannel2.close();
            if (localFileOutputStream != null)
                localFileOutputStream.close();
        }
    }

    public static void deleteFile(String paramString) {
        File localFile = new File(paramString);
        if (localFile.exists())
            localFile.delete();
    }

    public static void deleteRecursively(String paramString) {
        File localFile1 = new File(normalizePath(paramString));
        if (!localFile1.exists())
            return;
        // listFiles returns null for a plain file, so a file path skips the loop and is deleted
        // below.
        File[] arrayOfFile = localFile1.listFiles();
        if (arrayOfFile != null) {
            for (File localFile2 : arrayOfFile) {
                if (localFile2.isDirectory())
                    deleteRecursively(localFile2.getAbsolutePath());
                else
                    localFile2.delete();
            }
        }
        // Children are removed first because a directory must be empty before it can be deleted.
        localFile1.delete();
    }

    public static boolean exists(String paramString) {
        return new File(paramString).exists();
    }

    public static String getFileExtension(String paramString) {
        int i = paramString.lastIndexOf(".");
        // A dot at index 0 does not count, so ".profile" and "readme" give null, "a.tar.gz" gives
        // "gz", and "name." gives an empty string.
        if (i > 0)
            return paramString.substring(i + 1).trim();
        return null;
    }

    public static String getFileName(String paramString) {
        return new File(paramString).getName();
    }

    public static String getParentPath(String paramString) {
        // For example, "/a/b" gives "/a", "/a" gives "", and a path without the separator gives
        // null.
        int i = paramString.lastIndexOf(FILE_SEPARATOR);
        if (i < 0)
            return null;
        return paramString.substring(0, i);
    }

    public static String normalizePath(String paramString) {
        if (File.separatorChar == '\\')
            return paramString.replace('/', '\\');
        return paramString.replace('\\', '/');
    }

    public static boolean moveFile(File paramFile1, File paramFile2)
            throws IOException {
        boolean bool = paramFile1.renameTo(paramFile2);
        if (!bool) {
            // If the copy throws, the source stays in place. Once the copy succeeds, the result of
            // deleting the source is ignored and true is returned.
            copyFile(paramFile1, paramFile2);
            paramFile1.delete();
            bool = true;
        }
        return bool;
    }

    public static boolean moveFileByPath(String paramString1, String paramString2)
            throws IOException {
        return moveFile(new File(paramString1), new File(paramString2));
    }

    public static boolean createFile(String paramString) {
        try {
            FileOutputStream localFileOutputStream = new FileOutputStream(paramString);
            try {
                localFileOutputStream.close();
            } catch (IOException localIOException) {
            }
            return true;
        } catch (FileNotFoundException localFileNotFoundException) {
            // propagated to the caller without declaring the checked exception
            throw sneakyThrow(localFileNotFoundException);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
        throw (T) paramThrowable;
    }
}
