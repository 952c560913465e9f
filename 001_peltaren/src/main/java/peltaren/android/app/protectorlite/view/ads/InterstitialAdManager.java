/*
 * Decides when to load an interstitial ad and shows it after a short delay. Each request method
 * checks the AdSettings delay, clears active, loads only when its own counter is a multiple of
 * adFrequency, and then increments that counter. A successful load stores the ad and sets active.
 * scheduleShowAd then posts message 1 to InterstitialHandler 500 ms later, and showInterstitial
 * shows the stored ad and clears active. Loading is asynchronous, so isLoaded turns true only once
 * the load callback has run.
 */
package peltaren.android.app.protectorlite.view.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.util.StringUtils;

import java.lang.ref.WeakReference;

import peltaren.android.app.protectorlite.act.AppLockAuthAct;
import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.AdSettings;

public class InterstitialAdManager
{
	private Activity activity;
	/**
	 * Set only in onAdLoaded; cleared by showInterstitial and by any request that passes the delay
	 * check. It gates both scheduleShowAd and showInterstitial.
	 */
	protected boolean active = false;
	protected InterstitialAd interstitialAd;
    private int adNetworkType;
    /**
     * Built in a field initializer, so the no-argument Handler binds to the looper of the thread
     * that constructs this manager.
     */
    private InterstitialHandler handler = new InterstitialHandler(this);
    
    /**
     * Every request takes a counter modulo this value, so a zero frequency makes the modulo throw
     * ArithmeticException.
     */
    private final int adFrequency;

	/**
	 * class construct.
	 */
    public InterstitialAdManager(Activity activity, int frequency) {
        this.activity = activity;
        this.adFrequency = frequency;
    } // end InterstitialAdManager()
    
    private int selectAdNetwork(int type, boolean isMain) {
    	int count = 0;
    	if (isMain) {
    		count = AdSettings.getInstance().getInterstitialCount();
    	} else {
    		count = AdSettings.getInstance().getAppLockCount();
    	} // end if
    	
    	// Worked cases: for type 101 an odd count gives 3 and an even count gives 1. Type 102
    	// gives 1 on even and keeps 4 on odd, and 201 gives 3 on even and keeps 4 on odd. Type
    	// 10001 uses count % 3: 0 gives 1, 1 gives 3 and 2 keeps 4 (count 5 gives 4). Any other
    	// type gives 1.
    	int selectedType = 4;
    	switch (type) {
    	case 101:
    		if (count % 2 == 1) {
    			selectedType = 3;
    		} else {
    			selectedType = 1;
    		} // end if
    		break;
    		
    	case 102:
    		if (count % 2 != 1) {
    			selectedType = 1;
    		} // end if
    		break;
    		
    	case 201:
    		if (count % 2 != 1) {
    			selectedType = 3;
    		} // end if
    		break;
    		
    	case 10001:
    		int remainder = count % 3;
    		if (remainder == 1) {
    			selectedType = 3;
    			
    		} else if (remainder != 2){
    			selectedType = 1;
    			
    		} // end if
    		break;
    		
    	default:
    		selectedType = 1;
    	} // end switch
    	
    	// 인터스티셜 광고 보여짐 count 갱신
    	if (isMain) {
    		AdSettings.getInstance().incrementInterstitialCount();
    		
    	} else {
    		AdSettings.getInstance().incrementAppLockCount();
    	} // end if
    	
    	return selectedType;
    } // end selectAdNetwork()

    /**
     * clear loaded ads data.
     */
	public void clearInterstitial() {
		if (interstitialAd != null) {
			// Drops only the ad; active stays as it was, so isLoaded can still return true until
			// the next request or show.
			interstitialAd = null;
		} // end if
	} // end clearInterstitial()
	
	/**
	 * 광고가 로딩되었는지 여부를 리턴한다.
	 */
	public boolean isLoaded() {
		return active;
	} // end isLoaded()

	public void cancelPendingShow() {
		handler.removeMessages(1);
	} // end cancelPendingShow()
	
	/**
	 * Admob Interstitial용 광고 요청
	 */
	protected void loadAdmobInterstitial() {
		final String adUnitId = AuthAct.slockAb;
		AppConfig.debugLog("interstial requestAdmob : " + adUnitId);
		if (StringUtils.isNotEmpty(adUnitId)) {
			try {
				AdRequest request = new AdRequest.Builder().build();
				// The callback arrives later; interstitialAd and active are set only there, so a
				// loaded ad can't be expected as soon as this returns.
				InterstitialAd.load(
	                activity, adUnitId, request, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ads) {
                        interstitialAd = ads;
                        active = true;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the reference once the ad is dismissed or fails to show
                                // makes a later showInterstitial skip it until another load
                                // succeeds.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdClicked() {

                            }

							@Override
							public void onAdShowedFullScreenContent() {

							}
                        });
                    }
				});
	    	} catch (Exception e) {}
		} // end if

	} // end loadAdmobInterstitial()
	
	/**
	 * 사용자 요청에 대한 광고 요청 준비를 한다.
	 */
	public void requestInterstitial() {
		AppConfig.debugLog("interstial requestInterstitialAd : ");
		if (!AdSettings.getInstance().isDelayPassed()) {
			return;
		} // end if
		
		adNetworkType = AdSettings.getInstance().getInterstitialNetworkType(); 
		active = false;
		// With adFrequency 3, counter values 0 and 3 load an ad and 1, 2 and 4 do not; the counter
		// is incremented either way.
		if (AdSettings.getInstance().getRewardVideoCount() % adFrequency == 0) {
			if (adNetworkType > 100) {
				adNetworkType = selectAdNetwork(adNetworkType, false);
			} // end if
			loadAdmobInterstitial();
		} // end if
		AdSettings.getInstance().incrementRewardVideoCount();
		
	} // end requestInterstitial()
	
	public void requestMainInterstitial() {
		AppConfig.debugLog("interstial requestInterstitialAdForMain : ");
		if (!AdSettings.getInstance().isDelayPassed()) {
			AppConfig.debugLog("interstial return : ");
			return;
		} // end if 
		
		adNetworkType = AdSettings.getInstance().getMainAdNetworkType();
		active = false;
		if (AdSettings.getInstance().getBannerCount() % adFrequency == 0) {
			if (adNetworkType > 100) {
				adNetworkType = selectAdNetwork(adNetworkType, true);
			} // end if
			AppConfig.debugLog("interstial adNetworkType : " + adNetworkType);
			loadAdmobInterstitial();
		} // end if
		AdSettings.getInstance().incrementBannerCount();
	} // end requestMainInterstitial()
	
	public void requestLockInterstitial() {
		if (!AdSettings.getInstance().isDelayPassed()) {
			return;
		} // end if
		
		adNetworkType = AdSettings.getInstance().getInterstitialNetworkType();
		active = false;
		// Same rule as requestInterstitial but counted on the launch counter. Both methods pass
		// false to selectAdNetwork, so they share the app-lock counter.
		if (AdSettings.getInstance().getLaunchCount() % adFrequency == 0) {
			if (adNetworkType > 100) {
				adNetworkType = selectAdNetwork(adNetworkType, false);
			} // end if
			
			loadAdmobInterstitial();
		} // end if
		AdSettings.getInstance().incrementLaunchCount();
	} // end requestLockInterstitial()
	
	public void scheduleShowAd() {
		// Does nothing unless active is set and ads are on. The show is delayed 500 ms and can be
		// cancelled with cancelPendingShow().
		if (!active || AdSettings.getInstance().isAdsDisabled()) {
			return;
		} // end if
		
		// Which enable flag is checked depends on the host: MainAct, AppLockAuthAct or any other
		// activity.
		if (activity instanceof MainAct) {
			if (AdSettings.getInstance().isMainAdEnabled()) {
				handler.sendEmptyMessageDelayed(1, 500);
			} // end if
			
		} else if (activity instanceof AppLockAuthAct) {
			if (AdSettings.getInstance().isAppLockAdEnabled()) {
				handler.sendEmptyMessageDelayed(1, 500);
			} // end if 
			
		} else {
			if (AdSettings.getInstance().isDefaultAdEnabled()) {
				handler.sendEmptyMessageDelayed(1, 500);
			} // end if
		} // end if 
		
	} // end scheduleShowAd()
	
	/**
	 * display Admob interstitial ad.
	 */
	public void showInterstitial() {
		if (active && interstitialAd != null) {
            interstitialAd.show(activity);
		} // end if
		
		// Cleared even when nothing was shown, so a second queued show does nothing until another
		// load.
		active = false;
	} // end showInterstitial()
	
	/**
	 * Interstital view를 표시하는 Handler 클래스
	 */
	static class InterstitialHandler extends Handler{
		WeakReference<InterstitialAdManager> activityRef;

		InterstitialHandler(InterstitialAdManager activity) {
			activityRef = new WeakReference<InterstitialAdManager>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The manager is held weakly, so a queued show message does not keep it reachable; if
			// it has been collected, the message is dropped.
			InterstitialAdManager activity = activityRef.get();
			if (activity == null){
				return;
			}
			
			switch (msg.what) {
			case 1 :
				activity.showInterstitial();
				break;
			default:
			}
		}; // end handleMessage()
		
	}; // end class InterstitialHandler

} // end class InterstitialAdManager
