/*
 * Wraps java.io and NIO channel calls for everyday file work: path cleanup, recursive directory
 * delete and copy, chunked reading and writing of whole files, and moving with a copy fallback.
 * Writes and copies move data through 4 KB ByteBuffers or transferTo calls. The read, write and
 * copy methods close their streams and channels in finally blocks. Directory copy recurses through
 * copyFile, and moveFile uses copyFile when a rename fails.
 */
package peltaren.android.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 파일 처리 관련 Util class.
 */
public class FileUtil {
	/** 파일 확장자 gif */
	public static final String FILE_EXTENSION_GIF = "gif";
	/** MB 정의 */
	public static final int MB_SIZE = 1024 * 1024;

	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * 에러없는 말끔한 파일 경로 return
	 * 
	 * @param path - 파일 경로
	 * @return
	 */
	public static String getRealName(String path) {
		// Every slash of the non-native kind becomes the native separator, so "a/b\c" turns into
		// "a\b\c" where the separator is a backslash and "a/b/c" elsewhere.
		if (File.separatorChar == '\\') {
			return path.replace('/', '\\');
		}
		return path.replace('\\', '/');
	}

	/**
	 * 디렉토리 생성
	 * 
	 * @param dir - 생성할 디렉토리
	 */
	public static void makeDir(String dir) {
		new File(dir).mkdirs();
	}

	/**
	 * 디렉토리 삭제(하위 디렉토리도 지운다.)
	 * 
	 * @param dir - 삭제할 디렉토리
	 */
	public static void deleteDir(String dir) {
		File f = new File(getRealName(dir));

		if (!f.exists())
			return;

		// Children are deleted first because File.delete does not remove a non-empty directory.
		// Failed deletes are ignored, and listFiles returns null when the path is not a readable
		// directory.
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDir(files[i].getAbsolutePath());
				} else {
					files[i].delete();
				}
			}
		}

		f.delete();
	}

	/**
	 * 파일 삭제
	 * 
	 * @param filePath - 파일 패스
	 */
	public static void delete(String filePath) {
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 파일확장자 얻기
	 * 
	 * @param fileName 파일명
	 * @return 파일확장자
	 */
	public static String getExtension(String fileName) {
		int position = fileName.lastIndexOf(".");
		String extName = null;

		// Because position must be greater than 0, a name whose only dot is its first character,
		// such as ".profile", gives null. "a.tar.gz" gives "gz", and a name with no dot gives
		// null.
		if (position > 0) {
			extName = fileName.substring(position + 1).trim();
		}

		return extName;
	}

	/**
	 * file path에서 파일명만 얻어낸다.
	 * @param filePath 파일 경로
	 * @return 파일명
	 */
	public static String getFileNameFrom(String filePath) {
		int position = filePath.lastIndexOf("/");
		String extName = null;

		// Only '/' counts as a separator: "dir/a.txt" gives "a.txt", while "a.txt" or "/a.txt"
		// give null because the slash must come after index 0.
		if (position > 0) {
			extName = filePath.substring(position + 1).trim();
		}

		return extName;
	}

	/**
	 * byte[] 타입을 파일로 쓴다.
	 * 
	 * @param file - 파일
	 * @param data - byte[] 타입 데이터
	 * @param append - append 여부
	 * @throws IOException
	 */
	public static void writeFile(String file, byte[] data, boolean append) throws IOException {
		FileChannel fc = null;
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file, append);
			fc = fos.getChannel();
			ByteBuffer bb = ByteBuffer.allocateDirect(4 * 1024);

			int offset = 0;
			int length = data.length;

			// The do-while runs at least once, so empty data still opens the file and truncates it
			// unless append is set. For example, 10,000 bytes are written as 4096, 4096 and 1808.
			// flip exposes what put stored before the write, and clear readies the buffer for the
			// next chunk.
			do {
				int writeSize = 0;

				if ((length - offset) >= bb.capacity()) {
					writeSize = bb.capacity();
				} else {
					writeSize = length - offset;
				}

				bb.put(data, offset, writeSize);
				offset += writeSize;
				bb.flip();
				fc.write(bb);
				bb.clear();
			} while (length != offset);
		} finally {
			if (fc != null) {
				fc.close();
			}

			if (fos != null) {
				fos.close();
			}
		}
	}

	public static void writeFile(String file, byte[] data) throws IOException {
		writeFile(file, data, false);
	}

	public static void writeFile(String file, String data, boolean append) throws IOException {
		writeFile(file, data.getBytes(), append);
	}

	public static void writeFile(String file, String data) throws IOException {
		writeFile(file, data.getBytes());
	}

	/**
	 * 파일을 읽는다.
	 * 
	 * @param filePath - 파일 위치
	 * @return 읽은 파일 문자열
	 * @throws IOException
	 */
	public static String readFile(String filePath) throws IOException {
		StringBuffer fileData = new StringBuffer();
		FileChannel fc = null;
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(filePath);
			fc = fis.getChannel();
			ByteBuffer bb = ByteBuffer.allocate(4 * 1024);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int readResult = 0;

			// The loop ends on a read of 0 or -1 bytes. The bytes are decoded with the platform
			// default charset only after the whole file is collected, so multibyte characters
			// split across 4 KB chunks still decode correctly.
			while ((readResult = fc.read(bb)) > 0) {
				bb.flip();
				bytes.write(bb.array(), 0, readResult);
				bb.clear();
			}
			fileData.append(new String(bytes.toByteArray()));
		} finally {
			if (fc != null) {
				fc.close();
			}

			if (fis != null) {
				fis.close();
			}
		}

		return fileData.toString();
	}

	public static void copyFile(File src, File dest) throws IOException {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(src);
			inChannel = fis.getChannel();
			fos = new FileOutputStream(dest);
			outChannel = fos.getChannel();
			long size = inChannel.size();
			long position = 0;
			while (position < size) {
				// transferTo may move fewer than the 4 KB asked for, so position advances by the
				// count actually returned until it reaches the source size. The destination is
				// opened without append, so it is truncated first.
				position += inChannel.transferTo(position, 4 * 1024, outChannel); // channel to channel
			}
		} finally {
			if (inChannel != null) {
				inChannel.close();
			}

			if (fis != null) {
				fis.close();
			}

			if (outChannel != null) {
				outChannel.close();
			}

			if (fos != null) {
				fos.close();
			}
		}
	}

	public static void copyFile(String src, String dest) throws IOException {
		File srcFile = new File(src);
		File destFile = new File(dest);
		copyFile(srcFile, destFile);
	}

	/**
	 * dir. copy.
	 * 
	 * @param src File
	 * @param dest File
	 * @throws Exception
	 */
	public static void copyDir(File src, File dest) throws Exception {
		if (!src.isDirectory()) {
			throw new Exception("not a directory");
		}

		// mkdirs creates dest and any missing parents before children are copied into it. Each
		// child keeps its name, and subdirectories recurse.
		dest.mkdirs();
		File[] files = src.listFiles();
		for (File f : files) {
			File nf = new File(dest, f.getName());
			if (f.isDirectory()) {
				copyDir(f, nf);
			} else {
				copyFile(f, nf);
			}
		}
	}

	public static void copyDir(String src, String dest) throws Exception {
		File s = new File(src);
		File d = new File(dest);
		copyDir(s, d);
	}

	public static boolean moveFile(String s, String f) throws IOException {
		return moveFile(new File(s), new File(f));
	}
	
	public static boolean moveFile(File src, File dest) throws IOException {
		// renameTo can fail, for example across file systems. The fallback copies and then deletes
		// the source, and reports true once the copy completes without an exception.
		boolean result = src.renameTo(dest);

		if (!result) {
			copyFile(src, dest);
			src.delete();
			result = true;
		}
		return result;
	}
	
	public static boolean directoryCheck(String fileUrl) {
		String checkFileUrl;

		int slash = fileUrl.lastIndexOf("/");
		// A dot after the last slash is taken to mean the path names a file, so
		// "/data/app/log.txt" checks "/data/app". Paths without such a dot are checked as they
		// stand.
		if (slash >= 0 && fileUrl.lastIndexOf(".") > slash) {
			checkFileUrl = fileUrl.substring(0, slash);
		} else {
			checkFileUrl = fileUrl;
		}

		File f = new File(checkFileUrl);

		return f.isDirectory();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean touchFile(String path) {
		boolean result = false;

		FileOutputStream out = null;
		try {
			// Opening a FileOutputStream creates the file or truncates an existing one to zero
			// length; nothing is written.
			out = new FileOutputStream(path);
			result = true;
		} catch (FileNotFoundException e) {
			// the signature declares no checked exception, so rethrow it as is
			throw sneakyThrow(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		return result;
	}

	
	/**
	 * 주어진 파일경로에서 상위 디렉토리를 가져온다.
	 * @param path
	 * @return
	 */
	public static String getParentDirectory(final String path) {
		// Splits on the system separator rather than '/': "/a" gives "", and a path with no
		// separator gives null.
		int lastSep = path.lastIndexOf(FILE_SEPARATOR);

		if (lastSep < 0) {
			return null;
		} else {
			return path.substring(0, lastSep);
		}
	}

	/**
	 * 주어진 파일경로에서 파일이름만 추출한다.
	 * @param path
	 * @return
	 */
	public static String getName(final String path) {
		final File f = new File(path);
		return f.getName();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
