/*
 * Saves the lock-app list as text backup files in a folder on external storage, and restores the
 * list from them. It also offers a dialog for picking which file to restore. The constructor
 * throws unless external storage is mounted, and creates the backup folder if it is missing.
 * saveBackup writes a header line holding the app count, then one line per app. restore reads the
 * header, parses that many lines, and replaces every protected-app row inside one database
 * transaction. It then refreshes the cached lock list. openBackupFileListDialog lists the backup
 * files, keeps the chosen index in a field, and calls restore when the positive button is pressed.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.AppLockDAO;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.app.protectorlite.view.dialog.CommonDialogHelper;
import peltaren.android.common.resource.NotFoundExternalStorageException;
import peltaren.android.common.util.DateUtil;
import peltaren.android.common.util.FileUtil;

public class SmartLockBackup {

	
	private Activity ownerAct = null;
	/**
	 * -1 means no file is chosen. The value is reset each time the dialog opens and set by the
	 * single-choice listener.
	 */
	private int backupFileSelectIndex = -1;
	
	private final String appProtectorFold = ".smart_lock/backup";
	private final String fileSpec = File.separator;
	/**
	 * Used when writing. readLine in restore accepts \n, \r or \r\n, so backups split correctly
	 * whichever separator wrote them.
	 */
	private final String lineSpec = System.getProperty("line.separator");
	private final String backupFileExt = ".bak";
	private String backupFoldPath = null;
	
	public SmartLockBackup(Activity act) throws NotFoundExternalStorageException {
		ownerAct = act;
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			throw new NotFoundExternalStorageException("external storage not found.");
		}
		
		backupFoldPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		backupFoldPath += fileSpec + appProtectorFold;
		
		// mkdirs also creates the parent folder when neither level exists yet.
		if (FileUtil.exists(backupFoldPath) == false) {
			File folvo = new File(backupFoldPath);
			folvo.mkdirs();
		}
	}
	
	public void saveBackup(List<AppVO> appList) throws IOException {
		// File names follow the pattern yyyyMMdd_HHmmss.bak. Two saves in the same second target
		// the same name, and FileWriter overwrites, so the later save replaces the earlier one.
		String backupPath = backupFoldPath + fileSpec + DateUtil.format(new Date(), "yyyyMMdd_HHmmss") + backupFileExt;
		StringBuffer backupData = new StringBuffer();
		// The header reads lock_app|<count>. restore skips the first token and reads exactly count
		// app lines, so the count must equal the number of lines appended below.
		backupData.append("lock_app|").append(appList.size()).append(lineSpec);
		backupData.append(getLockAppListBackup(appList));
		
		FileWriter fw = null;
		
		try {
			fw = new FileWriter(new File(backupPath));
			fw.write(backupData.toString());
			fw.flush();
		}
		finally {
			// Closing in finally releases the file even when write throws. The write exception
			// still propagates to the caller.
			if (fw != null) fw.close();
		}
	}
	
	private String getLockAppListBackup(List<AppVO> appList) {
		StringBuffer backupData = new StringBuffer();
		
		for (AppVO vo : appList) {
			// Each app serializes itself into one line, which AppVO.parseBackupData reads back in
			// restore.
			backupData.append(vo.makeBackupData());
			backupData.append(lineSpec);
		}
		
		return backupData.toString();
	}
	
	public List<File> getBackupFilePathList() {
		List<File> backupFileList = new ArrayList<File>();
		File[] fileList = new File(backupFoldPath).listFiles();
		
		if (fileList != null && fileList.length > 0) {
			for (int i=0; i<fileList.length; i++) {
				File fvo = fileList[i];
				
				// A substring test, so any name containing .bak is listed, e.g. x.bak.old.
				if (fvo.getName().contains(".bak")) {
					backupFileList.add(fvo);
				}
			}
		}
		
		return backupFileList;
	}
	
	/**
	 * [DB 레코드 복원]<br>
	 * 1. 백업 파일을 읽어와서 lock app list를 파싱한다.<br>
	 * 2. 복원 관련 데이터 객체를 만든다.<br>
	 *    - 복원 시 데이터 객체는 지정된 데이터만 가지고 있으며, 전체 lock app list 데이터를 읽어서 merge 되는 경우는 없다.<br>
	 * 3. DB 레코드를 복원한다.<br>
	 * 4. 현재 잠금앱 캐쉬 데이터를 refresh 한다.<br>
	 * <br>
	 * 주의.<br>
	 * 다른 멤버를 호출할 수 있으므로, ownerAct 객체가 꼭 Activity 객체여야 함<br>
	 */
	public void restore(Context ctx, String backupFilePath) throws Exception {
		RestoreData restoreData = new RestoreData();
		
		LineNumberReader lnr = null;
		
		// 읽어오기
		try {
			lnr = new LineNumberReader(new FileReader(new File(backupFilePath)));
			
			String line = lnr.readLine();
			// An empty file is rejected before the database is touched.
			if (line == null) throw new Exception("empty backup file.");
			
			StringTokenizer tokenRow = new StringTokenizer(line, "|");
			// Discards the label token. A missing or non-numeric count then throws, still before
			// any row changes.
			tokenRow.nextToken();
			int count = Integer.parseInt(tokenRow.nextToken());
			
			for (int i=0; i<count; i++) {
				line = lnr.readLine();
				AppVO app = new AppVO();
				app.parseBackupData(line);
				
				if (app.isDefault()) {
					// Inserting at index 0 reverses the file order within each group. For example,
					// lines A, B, C become the list C, B, A, which is then inserted in that order.
					restoreData.addDefaultLockApp(0, app);
				}
				else {
					restoreData.addLockApp(0, app);
				}
			}
			
			// DB 복원
			DBAdapter dbAdp = new DBAdapter(ctx);
			
			// All deletes and inserts run in one transaction. If any step throws,
			// setTransactionSuccessful is skipped before endTransaction runs.
			try {
				dbAdp.open(true);
				dbAdp.beginTransaction();
				
				List<AppVO> allList = null;
				AppLockDAO dao = new AppLockDAO(dbAdp.getDB());
				
				// 기존 데이터 삭제
				dao.deleteProtectAppAll();
				
				// 보안앱 DB 복원
				allList = restoreData.getDefaultLockAppList();
				for (AppVO vo : allList) {
					// Every restored row gets the restore time as its registration date, whatever
					// the backup line held.
					vo.setRegDt(new Date());
					dao.insertAppProtectInfo(vo);
				}
				
				allList = restoreData.getLockAppList();
				for (AppVO vo : allList) {
					vo.setRegDt(new Date());
					dao.insertAppProtectInfo(vo);
				}
				
				dbAdp.setTransactionSuccessful();
			} 
			catch (Exception e) {
				// The cast requires ctx to be an Activity. The error is only shown here; the
				// exception is not rethrown.
				CommonDialogHelper.showErrorAlertDialog((Activity)ctx, ctx.getString(R.string.str_dlg_error_title), ctx.getString(R.string.str_dlg_detect_app_add_error));
			}
			finally {
				dbAdp.endTransaction();
				dbAdp.close();
				
				// Runs in finally, so the cache is reloaded whether or not the database step
				// succeeded.
				AppDataManager.getManager().refreshLockAppList();
			}
		}
		finally {
			// The reader stays open through the database work and is closed last. Errors from
			// close are ignored.
			if (lnr != null) try { lnr.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * 기존 백업 파일을 선택하고 확인을 누르면, 기존 잠금된 어플과 함께 복원한다.<br>
	 * <br>
	 * 주의.<br>
	 * 다른 멤버를 호출할 수 있으므로, ownerAct 객체가 꼭 Activity 객체여야 함<br>
	 */
	public void openBackupFileListDialog() {
		List<File> fileList = getBackupFilePathList();
		int size = 0;
		
		if (fileList.size() > 0) {
			final String[] backupFilePathList = new String[fileList.size()];
			String[] backupFileNameList = new String[fileList.size()];
			
			// Both arrays are filled in the same loop, so one selected index points to matching
			// entries in each.
			for (File fvo : fileList) {
				backupFileNameList[size] = fvo.getName();
				backupFilePathList[size] = fvo.getAbsolutePath();
				size++;
			}
			// No item starts checked, so the positive button does nothing until the user picks a
			// file.
			backupFileSelectIndex = -1;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ownerAct);
			builder.setTitle("Backup List");
			builder.setSingleChoiceItems(backupFileNameList, backupFileSelectIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					backupFileSelectIndex = which;
				}
			});
			builder.setPositiveButton(ownerAct.getResources().getString(R.string.str_btn_restore), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (backupFileSelectIndex != -1) {
						try {
							// Passing ownerAct as the Context satisfies the Activity cast inside
							// restore.
							restore(ownerAct, backupFilePathList[backupFileSelectIndex]);
							
							Toast.makeText(ownerAct, R.string.str_restore_success, Toast.LENGTH_SHORT).show();
							
							// Only the main screen is redrawn after a restore. Any other owner
							// sees just the toast.
							if (ownerAct instanceof MainAct) {
								((MainAct)ownerAct).reloadView();
							}
						}
						catch(Exception e) {
							CommonDialogHelper.showErrorAlertDialog(ownerAct, ownerAct.getString(R.string.str_error), ownerAct.getString(R.string.str_restore_error));
						}
					}
					
					// The dialog closes whether or not a file was chosen.
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(ownerAct.getResources().getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		else {
			// When no backup files exist, only a toast is shown and no dialog opens.
			Toast.makeText(ownerAct, R.string.str_not_found_save_backup_file, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * DB 복원을 위한 필요 데이터를 가지고 있다.
	 */
	public class RestoreData {
		
		/**
		 * Default-flagged apps are kept apart from the rest so restore can insert them first.
		 */
		private List<AppVO> defaultLockAppList = null;
		private List<AppVO> lockAppList = null;
		
		public RestoreData() {
			defaultLockAppList = new ArrayList<AppVO>();
			lockAppList = new ArrayList<AppVO>();
		}
		
		public int getDefaultLockAppCount() {
			return defaultLockAppList.size();
		}
		
		public void addDefaultLockApp(AppVO vo) {
			defaultLockAppList.add(vo);
		}
		
		public void addDefaultLockApp(int index, AppVO vo) {
			defaultLockAppList.add(index, vo);
		}
		
		public void removeDefaultLockApp(AppVO vo) {
			defaultLockAppList.remove(vo);
		}
		
		/**
		 * The argument is ignored and the whole list is cleared. The same holds for clearLockApp.
		 */
		public void clearDefaultLockApp(AppVO vo) {
			defaultLockAppList.clear();
		}
		
		public int getLockAppCount() {
			return lockAppList.size();
		}
		
		public void addLockApp(AppVO vo) {
			lockAppList.add(vo);
		}
		
		public void addLockApp(int index, AppVO vo) {
			lockAppList.add(index, vo);
		}
		
		public void removeLockApp(AppVO vo) {
			lockAppList.remove(vo);
		}
		
		public void clearLockApp(AppVO vo) {
			lockAppList.clear();
		}

		public List<AppVO> getDefaultLockAppList() {
			return defaultLockAppList;
		}

		public void setDefaultLockAppList(List<AppVO> defaultLockAppList) {
			this.defaultLockAppList = defaultLockAppList;
		}

		public List<AppVO> getLockAppList() {
			return lockAppList;
		}

		public void setLockAppList(List<AppVO> lockAppList) {
			this.lockAppList = lockAppList;
		}
		
	}
	
}
