package peltaren.android.common.util.tools;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * LogCat Process
 */
public abstract class LogCatProcess {
	/**
	 * LOG_TAG
	 */
	protected final String logTag = "peltaren_common";	
	/**
	 * read logcat executable
	 */
	protected final String logcatExecutable = "logcat";
	/**
	 * BufferedReader buffer size
	 */
	protected final int bufferSize = 1024;
	/**
	 * logcat process
	 */
	private Process mLogcatProc = null;

	// logcat parameters
	private List<String> mLogCatParams = null;
	
	// logcat reading
	private boolean isLogCatReading = false;
	
	/**
	 * Constructor
	 */
	public LogCatProcess(String filename, String format, String bufferName, String[] filterSpecs) {
		mLogCatParams = new ArrayList<String>();
		
		if(filename != null) {
			mLogCatParams.add("-f");
			mLogCatParams.add(filename);			
		}
		if(format != null) {
			mLogCatParams.add("-v");
			mLogCatParams.add(format);			
		}
		if(bufferName != null) {
			mLogCatParams.add("-b");
			mLogCatParams.add(bufferName);			
		}
		if(filterSpecs != null) {
			// From Lollipop on, all filter specs go into one comma-joined argument, e.g.
			// {"A:V","B:S"} becomes "A:V,B:S"; before that, each spec is its own argument.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				StringBuffer filter = new StringBuffer();
				for (int idx = 0; idx < filterSpecs.length; idx++) {
					filter.append(filterSpecs[idx]);
					if (idx != (filterSpecs.length - 1))
						filter.append(",");
				}
				mLogCatParams.add(filter.toString());
			} else {
				for (String param : filterSpecs) {
					mLogCatParams.add(param);
				}				
			}
		}
	}

	/**
	 * LogCat 실행 후 읽기 중인 동안 한라인씩 읽음
	 * @throws IOException 
	 */
	public void startLogCat() throws IOException {
		// command
		String executable = getLogCatCommand();
		// buffer reader
		BufferedReader reader = null;
		
		// execute logcat
		try {
			// Runtime.exec(String) splits the command on whitespace, so a filename, format or
			// filter spec containing a space is split into separate arguments.
			mLogcatProc = Runtime.getRuntime().exec(executable);
		} catch (IOException e) {
			Log.e(logTag, String.format("logcat process create fail. : command(%s)", executable), e);
			mLogcatProc = null;
			throw e;
		}

		// Set only after the process has started; the loop runs until setLogCatReading(false) is
		// called from another thread or the logcat output ends.
		isLogCatReading = true;

		// read logcat stdout
		try {
			reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()), bufferSize);
			while (isLogCatReading) {
				try {
					// Any exception from the read or from the callback is dropped, so one failing
					// line does not end the loop.
					String line = reader.readLine();
					if (line == null)
						break;
					onLogCatReadNewLine(line);
				} catch (Exception ex) {
					// IllegalArgumentException ex 
					// 일 때 while 이 빠지는 경우 해결
				}
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			
			// Runs however the loop ends, so the logcat process is always destroyed once reading
			// stops.
			stopLogCat();
		}
	}
	
	/**
	 * LogCat 멈춤
	 */
	public void stopLogCat() {
		if(mLogcatProc == null)
			return;
		
		Process oldProc = mLogcatProc;
		// The field is cleared before destroy(), so a second stopLogCat() call returns at once.
		mLogcatProc = null;
		oldProc.destroy();
	}

	/**
	 * LogCat 실행 명령어
	 * @return
	 */
	private String getLogCatCommand() {
		StringBuffer buffer = new StringBuffer(logcatExecutable);
		
		for (String param : mLogCatParams) {
			buffer.append(" ");
			buffer.append(param);
		}
		
		return buffer.toString();
	}
	
	/**
	 * LogCat 읽기 셋팅
	 * @param isLogCatReading
	 */
	public void setLogCatReading(boolean isLogCatReading) {
		this.isLogCatReading = isLogCatReading;
	}
	
	/**
	 * LogCat 버퍼에 있는 로그 삭제
	 * @throws IOException 
	 */
	public void clearLogcat() throws IOException {
		// Starts the clear and returns without waiting for it to finish.
		Runtime.getRuntime().exec("logcat -c");
	}
	
	/**
	 * LogCat 로그 한라인 읽은 경우 발생
	 * @param line 읽혀진 한라인의 로그
	 */
	public abstract void onLogCatReadNewLine(String line);
	/**
	 * LogCat 로그 읽을 때 에러 발생
	 * @param errorMsg
	 * @param ex
	 */
	public abstract void onLogCatReadError(String errorMsg, Throwable ex);
	
}
