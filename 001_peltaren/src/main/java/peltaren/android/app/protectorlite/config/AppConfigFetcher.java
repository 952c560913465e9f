/*
 * Fetches Firebase Remote Config ten seconds after being asked, activates it and turns the active
 * values into an AppConfig. On success it stores that config as Gson JSON with a 12-hour expiry in
 * ConfigStore and resets the version-notified flag when the remote version code changed. It then
 * pushes the config into AppLockManager and AdSettings, and shows the promotion when its number
 * differs from the last stored one. A failed fetch or activate leaves the stored settings
 * untouched.
 */
package peltaren.android.app.protectorlite.config;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.promotion2.PromotionNotifier;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;

/**
 * 서버의 설정값을 읽어오기 위한 클래스
 * 
 * @see AppConfig
 * 
 */
public class AppConfigFetcher {
	
	/**
	 * Milliseconds, as passed to Handler.postDelayed, so 10000 is 10 s.
	 */
	public static final long HANDLER_DELAY = 10000;
	
	/**
	 * Passed to fetch as the minimum fetch interval in seconds; 0 lets each call go to the network
	 * instead of reusing cached values.
	 */
	public static final long CACHE_EXPIRATION = 0;
	
    /**
     * remote config fetch
     * @param context
     */
    public static final void fecthForFirebase(final Context context) {
		// new Handler() binds to the calling thread's Looper, so the caller must be on a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
	            procFecthForFirebase(context);
			}
		}, HANDLER_DELAY);
    }

    /**
     * remote config fetch
     * @param context
     */
    private static final void procFecthForFirebase(final Context context) {
    	try {
    		final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    		// Default settings are applied asynchronously and not awaited before fetch.
    		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    		remoteConfig.setConfigSettingsAsync(configSettings);
    		// onSuccessTask runs activate only after a successful fetch. A failed fetch fails the
    		// chained task, so onComplete skips all updates.
    		remoteConfig.fetch(CACHE_EXPIRATION).onSuccessTask(new SuccessContinuation<Void, Boolean>() {
                @Override
                public Task<Boolean> then(Void unused) {
                    return remoteConfig.activate(); // fetch is successful. activate the fetched data.
                }
            }).addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                	// Success means fetch and activate both completed. activate's Boolean result,
                	// false when nothing new was activated, is not checked, so the config is
                	// rebuilt and saved either way.
                	if (task.isSuccessful()) {
                        
                        AppConfig config = new AppConfig();
                        config.convert(remoteConfig);
                        
                        // save remote config
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        String config_str = gson.toJson(config);

                        ConfigStore configStore = ConfigStore.getInstance(context);
                        configStore.setAppConfigJson(config_str);
                        // valid for 12 hours
                        configStore.setAppConfigExpireTime(System.currentTimeMillis() + 43200000L);

                        if (configStore.getLastVersionCode() != config.getVersion_code()) { // 직전의 버전과 달라졌을때만 처리
                            configStore.setVersionNotified(false);
                            configStore.setLastVersionCode(config.getVersion_code());
                        }

                        // 설정값 클래스 갱신
                        AppLockManager.peekInstance().setConfig(config);

                        // 설정값 클래스 갱신
                        AdSettings.getInstance().loadConfig(config);

                        // Promotion is optional: it is null when the remote value is empty or
                        // unparsable.
                        if (config.getPromotion() != null) {
                            // 직전에 가져온 promotion 정보와 비교해서 'no'가 다르면 프로모션 처리
                            if (configStore.getLastPromotionNo() != config.getPromotion().getNo()) {
                                // The test is inequality, so a number lower than the stored one
                                // also triggers show.
                                PromotionNotifier.show(context, config.getPromotion());
                            }
                        }
                    }
                }
            });
    	} catch (Exception e) {
    	   // Catches only exceptions thrown while setting up the fetch chain. Exceptions inside
    	   // the completion listener happen later and are not caught here.
    	   Log.e("smartlock", "", e);
    	}
    }
}
