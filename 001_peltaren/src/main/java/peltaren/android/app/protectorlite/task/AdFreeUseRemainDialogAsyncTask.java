package peltaren.android.app.protectorlite.task;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import peltaren.android.app.protectorlite.resource.preference.AdsPreferencesManager;
import app.device.system.ParallelAsyncTask;

/**
 * 광고 제거 사용 남은 기간이 얼마 남지 않은 경우 광고 제거 구매 유도 다이얼로그 출력 확인 비동기 Task 
 */
public class AdFreeUseRemainDialogAsyncTask extends ParallelAsyncTask<Void, Void, Void> {

    // 광고 제거 사용 남은 기간이 6시간 미만이면 광고 제거 구매 유도 다이얼로그 출력
    private final long DELAY = TimeUnit.HOURS.toMillis(6);
    
    private final Context                                 context;
    private final OnShowAdFreeUseRemainDialogListener     onShowAdFreeUseRemainDialogListener;
    
    public AdFreeUseRemainDialogAsyncTask(Context context, OnShowAdFreeUseRemainDialogListener listener) {
        this.context                               = context;
        this.onShowAdFreeUseRemainDialogListener   = listener;
    }
    
    @Override
    protected Void doInBackground(Void... arg0) {
        
        // 리스너가 없으면 실행할 수 없음
        if (onShowAdFreeUseRemainDialogListener == null) return null;
        
        // The remaining time turns negative once the limit has passed, and that is still below
        // DELAY, so the dialog keeps being requested after expiry while the flag allows it. For
        // example, a limit 4 hours away gives 4h < 6h and the dialog is shown; a limit 7 hours
        // away is not.
        if (    AdsPreferencesManager.getManager(context).isShowAdFreeUseRemainDialog() 
            &&  (AdsPreferencesManager.getManager(context).getAdsFreeUseLimitTime() - System.currentTimeMillis() < DELAY)
        ) {
            // This runs directly inside doInBackground, not in a post-execute step.
            onShowAdFreeUseRemainDialogListener.onShowAdFreeUseRemainDialog();
        }

        return null;
    }

    /**
     * 광고 제거 이용 남은 시간이 {@link #DELAY} 미만인 경우 
     * 광고 제거 구매 유도 다이얼로그 출력 확인 이벤트 처리 리스너
     */
    public interface OnShowAdFreeUseRemainDialogListener {
        // 광고 제거 구매 유도 다이얼로그 출력
        void onShowAdFreeUseRemainDialog();
    }
}
