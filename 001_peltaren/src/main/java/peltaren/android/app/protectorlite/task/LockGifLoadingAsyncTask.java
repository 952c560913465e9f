package peltaren.android.app.protectorlite.task;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import app.device.system.ParallelAsyncTask;
import app.util.StringUtils;

/**
 * lock 이미지 파일 로딩 Task
 */
public class LockGifLoadingAsyncTask extends ParallelAsyncTask<Void[], Void, Void> {

    private final String lockPath;
    private OnLoadLockGifImageListener listener;
    
    public LockGifLoadingAsyncTask(String lockPath, OnLoadLockGifImageListener listener) {
        this.lockPath = lockPath;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
    }
    
    @Override
    protected Void doInBackground(Void[]... params) {
                
        // An empty path reports failure without touching the file system.
        if (StringUtils.isEmpty(lockPath)) {
            if (listener != null) {
                listener.onLoadFiled();
            }
        }
        else {
            try {
                File f = new File(lockPath);
                
                // 파일 앞쪽 1024 바이트 헤더를 건너뛰고 Gif 데이터 로딩
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f), (int) (f.length() - 1024L));
                // The buffer is sized to the bytes after the 1024-byte header. For example, a
                // 5,120-byte file gives a 4,096-byte buffer.
                bis.skip(1024L);
                GifDrawable gifFromStream = new GifDrawable(bis);
                
                if (listener != null) {
                    // Both callbacks run inside doInBackground, not in onPostExecute.
                    listener.onLoadCompleted(gifFromStream);
                }
            } catch (IOException ioe) {
                // A missing or unreadable file surfaces as an IOException and is reported as a
                // failure.
                if (listener != null) {
                    listener.onLoadFiled();
                }
            }
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
    }

    public OnLoadLockGifImageListener getOnLoadLockGifImageListener() {
        return listener;
    }

    public void setOnLoadLockGifImageListener(OnLoadLockGifImageListener listener) {
        this.listener = listener;
    }

    /**
     * Lock Gif 이미지 로딩 결과 이벤트 리스너
     */
    public interface OnLoadLockGifImageListener {
        /** 로딩 실패 */
        void onLoadFiled();
        /**
         * 로딩 완료
         * @param gifImage 로딩된 Gif 이미지
         */
        void onLoadCompleted(GifDrawable gifImage);
    }
}
