/*
 * Finds lock media files that are in storage but have no database entry, then hands the list to a
 * listener. run() gets the files from SmartLockStorage, looks each one up by absolute path, and
 * collects those not registered. The listener is called on this scanner's thread with the same
 * list that getNotRegisterLockMediaList returns. If listing fails, the list stays empty but the
 * listener is still called.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.MediaFileDAO;
import peltaren.android.app.protectorlite.db.dao.impl.DefaultMediaFileDAOImpl;

/**
 * DB에 미등록된 잠금 미디어 파일 스캐너 클래스
 *
 */
public class NotRegisterLockMediaScanner extends Thread {
	private Context context = null;

	/**
	 * Cleared by setRunning(); run() reads it only after adding an unregistered file, and then
	 * returns without calling the listener.
	 */
	private boolean running = true;

	public interface LockMediaScanComplateListener {
		public void scanComplate(List<File>notRegisterLockMediaList);
	}

	private LockMediaScanComplateListener listener = null;

	private List<File>notRegisterLockMediaList = null;

	public NotRegisterLockMediaScanner(Context context, LockMediaScanComplateListener listener) {
		super("NotRegisterLockMediaScanner");
		this.context = context;
		this.listener = listener;
		this.notRegisterLockMediaList = new ArrayList<File>();
	}

	@Override
	public void run() {
		// Clearing first means a rerun does not keep files found by an earlier scan.
		notRegisterLockMediaList.clear();
		List<File>targetLockMediaList = new ArrayList<File>();

		try {
			SmartLockStorage handler = new SmartLockStorage();
			targetLockMediaList.addAll(handler.listMediaLockFiles());
		} catch (Exception e) {
			Log.e("smartlock", "lock media scanning error (not regist)", e);
		}

		//미등록된 잠금미디어 목록 추출
		if (targetLockMediaList != null && targetLockMediaList.size() > 0) {
			DBAdapter dbAdapter = new DBAdapter(context);

			try {
				dbAdapter.open(false);
				MediaFileDAO fileDao = new DefaultMediaFileDAOImpl(dbAdapter.getDB());

				for (File lockMediaFile : targetLockMediaList) {
					try {
						// If the lookup for a file throws, the exception is ignored and that file
						// is left off the list.
						if (!fileDao.existLockMediaFile(lockMediaFile.getAbsolutePath())) {
							notRegisterLockMediaList.add(lockMediaFile);

							// 중지 요청 시 완료 통보 없이 종료
							if (!running) {
								return;
							}
						}
					} catch (Exception ignore) {
					}
				}
			} catch (Exception e) {
				Log.e("smartlock", "lock media scanning error (not regist)", e);
			} finally {
				if (dbAdapter != null) dbAdapter.close();
			}
		}

		// Reached after a normal scan or a database error, but not after a stop request.
		if (listener != null) listener.scanComplate(notRegisterLockMediaList);
	}

	public void setRunning() {
		running = false;
	}

	public LockMediaScanComplateListener getListener() {
		return listener;
	}

	public void setListener(LockMediaScanComplateListener listener) {
		this.listener = listener;
	}

	public List<File> getNotRegisterLockMediaList() {
		return notRegisterLockMediaList;
	}
}
