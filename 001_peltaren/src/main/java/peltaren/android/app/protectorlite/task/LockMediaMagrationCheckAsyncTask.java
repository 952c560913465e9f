/*
 * Decides in the background whether locked media still needs migrating: unless
 * CheckPreferencesManager already records the migration as complete, it asks
 * MediaLockMigrationHandler for the internal and additional lock paths and reports a need when
 * either exists on disk. It only reads the completion flag and never sets it, and the listener is
 * called on the worker thread.
 */
package peltaren.android.app.protectorlite.task;

import android.content.Context;

import java.io.File;

import peltaren.android.app.protectorlite.data.MediaLockMigrationHandler;
import peltaren.android.app.protectorlite.resource.preference.CheckPreferencesManager;
import app.device.system.ParallelAsyncTask;
import peltaren.android.common.resource.NotFoundExternalStorageException;
import app.util.StringUtils;

/**
 * 잠금 미디어 마이그레이션 처리가 필요한지 확인하는 비동기 Task 
 */
public class LockMediaMagrationCheckAsyncTask extends ParallelAsyncTask<Void[], Integer, Void> {

    private Context context;
    private LockMediaMagrationListener listener;
    private CheckPreferencesManager checkPrefMgr;
    
    public LockMediaMagrationCheckAsyncTask(Context context, LockMediaMagrationListener listener) {
        this.context = context;
        this.listener = listener;
        checkPrefMgr  = CheckPreferencesManager.getManager(context); 
    }
    
    @Override
    protected void onPreExecute() {
    }
    
    @Override
    protected Void doInBackground(Void[]... params) {
        
        // Either existing path is enough; both checks set this same flag and neither clears it.
        boolean needMagration = false;

        // 이미 mygration 된 경우 제외
        if (!checkPrefMgr.isCompletedMigrationLockData()) {
            
            // 외부 스토리지를 사용할 수 없으면 pass
            try {
                // If this or a later path lookup throws NotFoundExternalStorageException, the flag
                // keeps whatever it held at that point, so an internal path already found is still
                // reported.
                MediaLockMigrationHandler mediaMigration = new MediaLockMigrationHandler(context);
                File f;
                
                // 내부 마이그레이션 필요한지 확인
                String internalLockPath = mediaMigration.getInternalSmartLockPath();
                if (StringUtils.isNotEmpty(internalLockPath)) {
                    f = new File(internalLockPath);
                    if (f.exists()) {
                        needMagration = true;
                    }
                }
                
                // 추가 스토리지 마이그레이션 필요한지 확인
                String addionalStorageLockPath = mediaMigration.getAdditionalSmartLockPath();
                if (StringUtils.isNotEmpty(addionalStorageLockPath)) {
                    f = new File(addionalStorageLockPath);
                    if (f.exists()) {
                        needMagration = true;
                    }
                }
            } catch (NotFoundExternalStorageException neseExc) { /* 외부 스토리지가 없는 경우 아래 처리 패스 */ }
        }
        
        // With a null listener the run only performs the file checks and reports nothing.
        if (needMagration && listener != null) {
            listener.needMagration();
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
    }
    
    /**
     * 마이그레이션 진행 필요 상태 출력 이벤트 리스너
     */
    public interface LockMediaMagrationListener {
        /** 마이그레이션 필요 */
        void needMagration();
    }
}
