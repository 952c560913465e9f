package peltaren.android.app.protectorlite.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

import app.device.system.ParallelAsyncTask;

/**
 * 광고 제거 구매 선택 다이얼로그 출력 확인 비동기 Task 
 * <p>
 * 최초 설치 후 6시간 후 표시
 * </p>
 */
public class ShowSelectAdsFreeDialogAsyncTask extends ParallelAsyncTask<Void, Void, Void> {

    // 최초 설치 이후 6시간이 지나면 광고 제거 다이얼로그 출력
    private final long DELAY_FIRST_INSTALL = TimeUnit.HOURS.toMillis(6);
    
    private final Context                     context;
    private final OnShowSelectAdsFreeDialogListener listener;
    
    public ShowSelectAdsFreeDialogAsyncTask(Context context, OnShowSelectAdsFreeDialogListener listener) {
        this.context  = context;
        this.listener = listener;
    }
    
    @Override
    protected Void doInBackground(Void... arg0) {
        // Without a listener, the package lookup is skipped entirely.
        if (listener != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // firstInstallTime stays the same across updates. For example, after an install at
                // 10:00, the listener is called on any run after 16:00, and nothing here prevents
                // repeat calls on later runs.
                if (System.currentTimeMillis() > (packageInfo.firstInstallTime + DELAY_FIRST_INSTALL)) {
                    listener.onShowSelectAdsFreeDialog();
                }
            } catch (PackageManager.NameNotFoundException e) { /* App 패키지 정보를 찾을 수 없는 경우 Pass */ }
        }
        
        return null;
    }

    /**
     * {@link #DELAY_FIRST_INSTALL} 시간 이후 광고 제거 구매 선택 다이얼로그 출력 확인 이벤트 처리 리스너
     */
    public interface OnShowSelectAdsFreeDialogListener {
        // 광고 제거 구매 선택 다이얼로그 출력
        void onShowSelectAdsFreeDialog();
    }
}
