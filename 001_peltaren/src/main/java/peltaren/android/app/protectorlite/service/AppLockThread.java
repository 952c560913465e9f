package peltaren.android.app.protectorlite.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import peltaren.android.app.protectorlite.R;
import peltaren.android.common.util.tools.LogCatProcess;

/**
 * 앱 잠금 구성 쓰레드
 * (logcat 사용)
 */
public class AppLockThread extends Thread {
	
	/**
	 * Handler 참조
	 */
	private Handler handler = null;

	/**
	 * Log 실시간 모니터링 프로시져
	 */
	private AppProtectLogCatProcess logcatProc = null;
	
	/**
	 * 실시간 로그 모니터링 설정 - 로그레벨 필터
	 */
	private final String[] logcatFilterSpecs = { "ActivityManager:D", "*:S" };
	
	/**
	 * 실시간 로그 모니터링 설정 - 로그 포맷
	 */
	private final String logcatFormat = "time";
	
	/**
	 * 생성자
	 * @param h 메시지 핸들러
	 */
	public AppLockThread(Handler h) {
		// The timestamp in the name tells apart threads from successive start/stop cycles.
		super("AppProtectThread-" + System.currentTimeMillis());
		handler = h;

		// Keeps ActivityManager lines at debug level and above, silences all other tags, and uses
		// the "time" format.
		logcatProc = new AppProtectLogCatProcess(logcatFormat, null, logcatFilterSpecs);
	}

	@Override
	public void run() {
		try {
			// A failure to start logcat is only logged, and the thread ends.
			logcatProc.startLogCat();
		} catch (Exception e) {
			Log.e("smartlock", "AppLockThread starting :: error", e);
		}
	}
	
	public void stopThread() {
		if (logcatProc != null) {
			// Processing is turned off before reading stops. Clearing the reference makes a second
			// call do nothing.
			logcatProc.setValidLog(false);
			logcatProc.setLogCatReading(false);
			logcatProc.stopLogCat();
			logcatProc = null;
		}
	}
	
	/**
	 * 읽어들인 로그를 처리하도록 설정한다.
	 */
	public void setValidLog() {
		logcatProc.setValidLog(true);
	}
	
	/**
	 * 기존의 logcat 로그를 지운다.
	 * @throws IOException 
	 */
	protected void clearLogcat() throws IOException {
		
		if (logcatProc != null)
			logcatProc.clearLogcat();
	}
	
	/**
	 * 로그 모니터링 프로시져
	 */
	private class AppProtectLogCatProcess extends LogCatProcess {

		/**
		 * 생성자
		 * @param logcatFormat 로그 파싱할 포맷
		 * @param logcatBuffer 로그 버퍼
		 * @param logcatFilterSpecs 로그 필터
		 */
		public AppProtectLogCatProcess(String logcatFormat, String logcatBuffer, String[] logcatFilterSpecs) {
			super(null, logcatFormat, logcatBuffer, logcatFilterSpecs);
		}
		
		/**
		 * 실행 어플 처리 플래그
		 */
		private boolean validLog = false;
		
		/**
		 * 실행 어플 패키지명
		 */
		private String startPackageName = null;

		@Override
		public synchronized void onLogCatReadNewLine(String line) {
			// 실행되는 어플의 패키지명을 파악해서 Handler 로 전달
			if (validLog) {
				// Example: "cmp=com.a.b/.Main" gives "com.a.b", the text between "cmp=" and the
				// next "/".
				int indexOfStartComponent = line.indexOf("cmp=");
				if (indexOfStartComponent != -1) {
					startPackageName = line.substring(
							indexOfStartComponent + 4, line.indexOf("/", indexOfStartComponent));
				} else {
					indexOfStartComponent = line.indexOf("cmp=");
					if (indexOfStartComponent != -1)
						startPackageName = line.substring(indexOfStartComponent + 6, 
							line.indexOf("/", indexOfStartComponent));
				}
				if (indexOfStartComponent != -1) {
					Message msg = new Message();
					msg.what = R.id.msg_start_activity;
					Bundle data = new Bundle();
					data.putString("start.package", startPackageName);
					data.putString("log.line", line);
					msg.setData(data);
					// Sent at once and includes the raw line, which the handler needs for the
					// installer and USB checks.
					handler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onLogCatReadError(String line, Throwable e) {
			Log.e("peltaren_common", "LogCat reading exception.", e);
		}

		/**
		 * @param validLog the validLog to set
		 */
		public void setValidLog(boolean validLog) {
			this.validLog = validLog;
		}

	}
}
