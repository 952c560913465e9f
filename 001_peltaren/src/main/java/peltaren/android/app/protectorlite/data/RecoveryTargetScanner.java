/*
 * Scans in the background for lock files that exist on storage but have no database record, and
 * hands them to a listener as recovery candidates. run lists the root lock files through
 * SmartLockStorage, checks each path with LockFileDAO, notes whether the file sits on the
 * secondary storage root, and stops at RECOVERY_MAX_COUNT entries. The listener receives the list
 * and a flag that tells whether some files were left unchecked. setRunning asks a running scan to
 * stop.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.data.vo.RecoveryTargetVO;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.LockFileDAO;

public class RecoveryTargetScanner extends Thread {
	/**
	 * Cap on the candidates collected in one scan; reaching it ends the loop.
	 */
	public static final int RECOVERY_MAX_COUNT = 200;
	
	private Context context = null;
	private boolean running = true;
	private RecoveryTargetScannerListener listener = null;
	private List<RecoveryTargetVO> recoveryTargetList = null;
	
	public RecoveryTargetScanner(Context context, RecoveryTargetScannerListener listener) {
		super("NotRegisterLockMediaDetailScanner");
		this.context = context;
		this.listener = listener;
		this.recoveryTargetList = new ArrayList<RecoveryTargetVO>();
	}
	
	@Override
	public void run() {
		this.recoveryTargetList.clear();
		
		List<File> allLockMediaFileList = new ArrayList<File>();
		SmartLockStorage lockMediaFileHandler = null;
		try {
			lockMediaFileHandler = new SmartLockStorage();
			allLockMediaFileList.addAll(lockMediaFileHandler.listRootLockFiles());
		} catch (Exception e) {
			Log.e("smartlock","lock media scanning error (not regist)",e);
		}
		
		boolean hasMore = false;
		if (allLockMediaFileList.size() > 0) {
			DBAdapter db = new DBAdapter(this.context);
			try {
				db.open(false);
				LockFileDAO fleDao = new LockFileDAO(db.getDB());
				
				File lockFile = null;
				String mediaFilePath = null;
				
				for (int i = 0; i < allLockMediaFileList.size(); i++) {
					lockFile = allLockMediaFileList.get(i);
					
					try {
						if (!fleDao.existLockMediaFile(lockFile.getAbsolutePath())) {
							mediaFilePath = lockFile.getAbsolutePath();
							boolean externalMediaFile = false;
							if (lockMediaFileHandler.isSecondaryStorageUsed() 
									&& mediaFilePath.startsWith(lockMediaFileHandler.getSecondaryRoot())) {
								externalMediaFile = true;
							}
							
							recoveryTargetList.add(new RecoveryTargetVO(externalMediaFile, lockFile));
							
							// A stop request is noticed only right after a new candidate is added,
							// and returning here skips the listener call.
							if (!this.running) return;
						}
					} catch (Exception e) {}
					
					if (recoveryTargetList.size() >= RECOVERY_MAX_COUNT) {
					    // hasMore is true only when the cap is reached before the last listed
					    // file. With 250 files all unregistered, the cap is hit at index 199,
					    // giving true. With exactly 200 such files, index 199 is the last one,
					    // giving false.
					    if (i != allLockMediaFileList.size()-1) hasMore = true;
					    break;
					}
				}
				
			} catch (Exception e) {
				Log.e("smartlock","lock media scanning error (not regist)",e);
			} finally {
				db.close();
			}
		}
		
		if (listener != null) listener.onCompletedScan(this.recoveryTargetList, hasMore);
	}
	
	public void setRunning() {
		this.running = false;
	}

	public RecoveryTargetScannerListener getListener() {
		return listener;
	}

	public void setListener(RecoveryTargetScannerListener listener) {
		this.listener = listener;
	}

	public List<RecoveryTargetVO> getRecoveryTargetList() {
		return recoveryTargetList;
	}

	public static interface RecoveryTargetScannerListener {
		public void onCompletedScan(List<RecoveryTargetVO> totalRecoveryTargetList, boolean hasMore);
	}
}
