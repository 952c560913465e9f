/*
 * Fragment-based counterpart of BaseActivity with the same ad flow: loadAds runs after the layout
 * is set, and pauseAds and resumeAds run around the lifecycle. A LockReceiver listener is
 * registered on create and removed on destroy. Only LockMediaViewerAct gets an interstitial, using
 * the viewer frequency from the app config.
 */
package peltaren.android.app.protectorlite.act;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.receiver.lock.LockReceiver;
import peltaren.android.app.protectorlite.view.ads.AdsBannerView;
import peltaren.android.app.protectorlite.view.ads.InterstitialAdManager;

public abstract class BaseFragmentActivity extends FragmentActivity implements LockReceiver.ScreenEventListener
{
	private LockReceiver receiverRegistry;
	protected AdsBannerView adsBannerView;
	protected InterstitialAdManager interstitialAd;
	protected boolean adsInitialized = false;
	
	protected void refreshAdsBanner()
	{
		if ((adsBannerView = (AdsBannerView)findViewById(R.id.vwAdsBanner)) != null) {
			if (AdSettings.getInstance().isAdsDisabled()) {
				adsBannerView.setVisibility(View.GONE);
			} else {
				adsBannerView.setVisibility(View.VISIBLE);
			}
		}
		
		// Any ads state change reported through onAdsStateChanged closes a LockMediaViewerAct
		// after its banner visibility is updated.
		if (this instanceof LockMediaViewerAct) {
			finish();
		}
	}
	
	protected void loadAds() {
		if ((adsBannerView = (AdsBannerView)findViewById(R.id.vwAdsBanner)) != null) {
			if (AdSettings.getInstance().isAdsDisabled()) {
				adsBannerView.setVisibility(View.GONE);
			} else {
				adsBannerView.refreshBanner();
			}
		}
		
		// for interstitial
		if (adsInitialized == false) {
			if (AdSettings.getInstance().isAdsDisabled() == false)
			{
				AppConfig appConfig = AppLockManager.peekInstance().getConfig();
				if (this instanceof LockMediaViewerAct) {
					interstitialAd = new InterstitialAdManager(this, appConfig.getInterstitial_viewer_show_frequency());
	            	interstitialAd.requestInterstitial();
	            } 
			}		
		}
		
		// Runs once per activity. A call with ads disabled still sets this flag, so no
		// interstitial is built later in this activity even if ads are enabled afterwards.
		adsInitialized = true;
	}
	
	protected void pauseAds() {
		if (interstitialAd != null) {
			interstitialAd.cancelPendingShow();
		}
	}
	
    protected void resumeAds() {
        if (interstitialAd != null) {
          interstitialAd.scheduleShowAd();
        }
    }
    
	/**
	 * Returns true only when an interstitial was built, has loaded and ads are still enabled;
	 * false tells the caller nothing was shown.
	 */
	protected boolean showInterstitialIfReady() {
		if (AdSettings.getInstance().isAdsDisabled() == false) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.showInterstitial();
				return true;
			}
		}
		return false;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiverRegistry = new LockReceiver(this);
        receiverRegistry.addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistry != null) {
        	receiverRegistry.removeListener(this);
        }
	}
	
	/**
	 * Returning false keeps the system search UI from opening on this screen.
	 */
	@Override
	public boolean onSearchRequested() {
        return false;
    }
	
	@Override
	public void onAdsStateChanged() {
		refreshAdsBanner();
	}
}
