package peltaren.android.app.protectorlite.task;

import android.content.Context;

import java.util.List;

import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.billing.PurchaseVerifier;
import peltaren.android.app.protectorlite.receiver.local.LocalBroadcastSender;
import peltaren.android.app.protectorlite.resource.preference.AppInfoPreferencesManager;
import peltaren.android.common.google.billing.BillingServiceConnection;
import peltaren.android.common.google.billing.InAppPurchasedDataVO;
import app.device.system.ParallelAsyncTask;

/**
 * 인앱 광고 제거 구입 여부 확인용 비동기 Task
 * <p>
 * {@link BillingServiceConnection} 연동 서비스 시작 후 onConnected() 이벤트에서 인앱 구입 정보 확인
 * </p>
 */
public class InAppAdsFreePurchaseCheckAsyncTask extends ParallelAsyncTask<Void[], Integer, Void> implements BillingServiceConnection.BillingListener {

    private final Context context;
    private BillingServiceConnection inappService;
    private final boolean checkAfterUnbind;  // 구입 정보 확인 후 release 여부 설정
    
    public InAppAdsFreePurchaseCheckAsyncTask(Context context, boolean checkAfterUnbind) {
        this.context           = context;
        this.checkAfterUnbind  = checkAfterUnbind;
    }
    
    @Override
    protected Void doInBackground(Void[]... params) {
        // This only binds. The purchase check runs later in onConnected, so this task
        // finishing does not mean the check is done.
        inappService = new BillingServiceConnection(context, this);
        inappService.bind();  // 인앱 결제 지원 서비스 연결

        return null;
    }
    
    @Override
    public void onConnected() {
        // An exception silently skips the remaining writes, and the unbind in finally still runs.
        try {
            // When billing is unsupported, nothing is written and the earlier ads-free state
            // stays.
            if (inappService.isBillingSupported()) {  // 결제 지원 가능한 경우 아래 수행
                // This stays false for a null or empty list or when no item matches, and writing
                // false then clears an earlier in-app ads-free state.
                boolean hasAdsFreeItem = false;
                List<InAppPurchasedDataVO> purchases = inappService.getPurchases();  // 구입 정보 조회
                if (purchases != null && (!purchases.isEmpty())) {
                    // 광고 제거 항목 구입 여부 확인
                    for (InAppPurchasedDataVO item : purchases) {
                        if (PurchaseVerifier.isAdFreePurchase(context, item)) {
                            hasAdsFreeItem = true;
                            break;
                        }
                    }
                }
                
                // 구입 정보 설정
                AppInfoPreferencesManager appInfoPrefsManager  = AppInfoPreferencesManager.getManager(context);
                // The value is stored first, then the in-memory state is updated, then the
                // broadcast is sent, so receivers read the new value.
                appInfoPrefsManager.setAdsFreeByInApp(hasAdsFreeItem);                 // 구입 정보 변경 설정
                AdSettings.getInstance().setAdsDisabled(hasAdsFreeItem);           // 정보 갱신
                LocalBroadcastSender.sendChangeStatusAdsFree(context);                 // 브로드 캐스트 알림
            }
        } 
        catch (Exception e) { /* 오류 발생시 아무 처리 하지 않음 */ }
        finally {
            // With checkAfterUnbind false, the connection stays bound and the field is kept until
            // onDisconnected clears it.
            if (checkAfterUnbind && inappService != null) {    // 구입 정보 비교 작업 수행 후 inappService release
                inappService.unbind();
                inappService = null;
            }
        }
    }

    @Override
    public void onDisconnected() {
        // This only drops the reference; no unbind is attempted here.
        if (inappService != null) {
            inappService = null;
        }
    }
}
