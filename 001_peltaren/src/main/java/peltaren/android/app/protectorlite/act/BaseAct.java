/*
 * Base screen that gives every subclass ads, a listener for ads-free status changes, grouped
 * storage/account permission handling and a few shared helpers. onCreate registers the ads-free
 * receiver, and onDestroy unregisters it and destroys any ad views, so ad objects live only as
 * long as the activity. Subclasses call initAds once their layout is set; it shows or hides the
 * banner and builds an interstitial only for MainAct or AppLockAuthAct. When the ads-free status
 * changes, the receiver calls back into refreshBannerAd. Permissions are checked and requested as
 * one group of three, and the result either sets up the image loader or closes the screen.
 */
package peltaren.android.app.protectorlite.act;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import peltaren.android.app.protectorlite.AppConstants;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.cache.SmartLockImageLoader;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.AdsManager;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.receiver.local.ChangeStatusAdsFreeReceiver;
import peltaren.android.app.protectorlite.view.ads.AdsBannerView;
import peltaren.android.app.protectorlite.view.ads.AdsInterstitialView;
import peltaren.android.app.protectorlite.view.dialog.CommonDialogHelper;
import app.common.ui.PlaceholderActivity;

public class BaseAct extends PlaceholderActivity implements ChangeStatusAdsFreeReceiver.OnChangeStatusAdsFreeListener {
	
	protected AdsBannerView bannerAdView = null;
	protected AdsInterstitialView interstitialAdView = null;
	private ChangeStatusAdsFreeReceiver receiverChangeStatusAdsFree;
	/**
	 * Set by the first initAds call, so the interstitial is built at most once per activity
	 * instance while the banner part runs on every call.
	 */
	protected boolean adsRequested = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// This activity is passed as the listener, so onChangeStatusAdsFree is called back when
		// the status changes.
		receiverChangeStatusAdsFree = new ChangeStatusAdsFreeReceiver(this);
		receiverChangeStatusAdsFree.registerReceiver(this);
	}
	
	
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    	
		if(receiverChangeStatusAdsFree != null) 
			receiverChangeStatusAdsFree.unregisterReceiver(this);
    	
    	if(bannerAdView != null) {
    		
    		bannerAdView.destroy();
    		bannerAdView = null;
    	}
    	
    	if(interstitialAdView != null) {
    		
    		interstitialAdView.destroy();
    		interstitialAdView = null;
    	}
    }

    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Only MainAct inflates the menu, so the items handled below, including the cast to
		// MainAct, can only come from that screen.
		if(this instanceof MainAct)
			getMenuInflater().inflate(R.menu.main_option_menu, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			
			case R.id.option_menu_app_info:
				CommonDialogHelper.showAppInfoAlertDialog(this);
				break;
				
			case R.id.option_menu_preferences:
				// The current state of MainAct travels as extras to the preferences screen.
				Bundle bundle = ((MainAct)this).getCurrentStatusBundle();
				ActivityController.getController().callIntent(AppConstants.ACTIVITY_INTENT_TYPE.PREFREENCE, this, bundle);
				break;
				
			case R.id.option_menu_main_guide:
				CommonDialogHelper.showAppUseGuideDialog(this);
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	protected void resumeInterstitialAd() {
		
		if(interstitialAdView != null)
			interstitialAdView.resumeAd();
	}
	
	protected void pauseInterstitialAd() {
		
		if(interstitialAdView != null)
			interstitialAdView.pauseAd();
	}
	
	
    /**
     * Returns true only when ads are not turned off and a loaded interstitial was shown; otherwise
     * false, so callers can carry on without it.
     */
    protected boolean showInterstitialAd() {
    	
    	if(AdsManager.getManager().isAdsFree()) return false;
    	
    	if(interstitialAdView != null && interstitialAdView.isInterstitialAdLoadCompleted()) {
    		
    		interstitialAdView.showAd();
    		return true;
    	}
    	
    	return false;
    }
    
    
	protected void initAds() {
		
		// A layout without vwAdsBanner leaves bannerAdView null and skips the banner part.
		bannerAdView = (AdsBannerView) findViewById(R.id.vwAdsBanner);
		
		if(bannerAdView != null) {
			
			if(AdsManager.getManager().isAdsFree()) {
				
				bannerAdView.setVisibility(View.GONE);
			}
			else {
				
				bannerAdView.requestBannerAd();
			}
		}
		
		// The show frequency comes from the app config: the main value for MainAct and the
		// app-lock value for AppLockAuthAct; other screens get no interstitial.
		if(!adsRequested && !AdsManager.getManager().isAdsFree()) {
			
			AppConfig appConfig = AppDataManager.getManager().getAppConfig();
			
			if(this instanceof MainAct) {
				
				interstitialAdView = new AdsInterstitialView(this, appConfig.getInterstitial_main_show_frequency());
				interstitialAdView.requestInterstitialAdForMain();
			}
			else if(this instanceof AppLockAuthAct) {
				
				interstitialAdView = new AdsInterstitialView(this, appConfig.getInterstitial_app_lock_show_frequency());
				interstitialAdView.requestInterstitialAppLockAd();
			}
		}
		
		// Set even when ads-free, so a later call in this activity never builds an interstitial,
		// even if the status changes meanwhile.
		adsRequested = true;
	}
	
    
    /**
     * Unlike initAds, this only toggles visibility and never requests a new banner.
     */
    protected void refreshBannerAd() {
    	
    	bannerAdView = (AdsBannerView) findViewById(R.id.vwAdsBanner);
    	
    	if(bannerAdView != null) {
    		
			if(AdsManager.getManager().isAdsFree()) {
				
				bannerAdView.setVisibility(View.GONE);
				
			} else {
				
				bannerAdView.setVisibility(View.VISIBLE);
			}
    	}
    }
    
    
	/**
	 * The new thread only posts action back, so action itself always runs on the UI thread, after
	 * the UI work already queued.
	 */
	public void runOnUIBackendJob(final Runnable action) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				
				runOnUiThread(action);
			}
		}).start();
	}
	
	/**
	 * Falls back to the bg_black image when the wallpaper drawable is null or reading it throws.
	 */
	protected void setWallpaperBackground(ImageView imageView) {
		
		try {
			
			WallpaperManager manager = WallpaperManager.getInstance(this);
			Drawable drawable = manager.getDrawable();
			
			if(drawable != null) 
				imageView.setImageDrawable(drawable);
			else
				imageView.setImageResource(R.drawable.bg_black);
			
		} catch (Exception e) {
			
			imageView.setImageResource(R.drawable.bg_black);
		}
	}
	
	
	@Override
	public void onChangeStatusAdsFree() {
		
		refreshBannerAd();
	}
	
	
	/**
	 * True only when all three permissions are granted; missing any one gives false.
	 */
	public boolean isGrantPermissions() {
		
		int permissionCheckRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int permissionCheckWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionCheckAccount = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
		
		if(permissionCheckRead == PackageManager.PERMISSION_GRANTED
		    && permissionCheckWrite == PackageManager.PERMISSION_GRANTED
			&& permissionCheckAccount == PackageManager.PERMISSION_GRANTED) {
			
			return true;
		} else {
			
			return  false;
		}
	}
	
	
    public void requestGrantPermission() {
    	
        // This request code must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[] {
        		Manifest.permission.READ_EXTERNAL_STORAGE,
        		Manifest.permission.WRITE_EXTERNAL_STORAGE,
        		Manifest.permission.GET_ACCOUNTS
        		},
        		7763217);
    }
	
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	
    	switch (requestCode) {
    	
    		case 7763217: {
    			
    			// All three results must be granted; an empty result, as when the request is
    			// cancelled, or any denial finishes the activity.
    			if (grantResults.length == 3
    			    && grantResults[0] == PackageManager.PERMISSION_GRANTED
    			    && grantResults[1] == PackageManager.PERMISSION_GRANTED 
    			    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
    				
    				SmartLockImageLoader.createImageLoader(this);
    			}
    			else {
    				
    				finish();
    			}
    		}
    		break;
    	}
    }
    
    
	/**
	 * Returning false keeps the search UI from opening on this screen.
	 */
	@Override
	public boolean onSearchRequested() {
		
		return false;
	}
}
