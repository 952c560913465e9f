/*
 * Base for this package's non-fragment screens. It registers as a LockReceiver screen-event
 * listener on create, requests and checks storage and account permissions, and drives a banner
 * plus one interstitial whose show frequency depends on whether the subclass is MainAct or
 * AppLockAuthAct. Subclasses call loadAds once their layout holding vwAdsBanner is set, then
 * pauseAds and resumeAds around their own lifecycle; onAdsStateChanged from the receiver just
 * shows or hides the banner again. The options menu and its handlers serve MainAct only, the one
 * subclass that inflates it. onDestroy removes the listener and releases both ad objects.
 */
package peltaren.android.app.protectorlite.act;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.ui.PlaceholderActivity;
import peltaren.android.app.protectorlite.ProtectorActions;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.data.AppLockManager;
import peltaren.android.app.protectorlite.image.ImageLoader;
import peltaren.android.app.protectorlite.receiver.lock.LockReceiver;
import peltaren.android.app.protectorlite.view.ads.AdsBannerView;
import peltaren.android.app.protectorlite.view.ads.InterstitialAdManager;
import peltaren.android.app.protectorlite.view.dialog.DialogUtils;

public class BaseActivity extends PlaceholderActivity implements LockReceiver.ScreenEventListener 
{
	private LockReceiver receiverRegistry;
	protected AdsBannerView adsBannerView;
	protected InterstitialAdManager interstitialAd;
	/**
	 * Set after the first loadAds call, so later calls only refresh the banner and never build a
	 * second interstitial, even if ads were disabled on that first call.
	 */
	protected boolean adsInitialized = false;
	
	/**
	 * Counterpart of resumeAds; both do nothing until loadAds has built an interstitial.
	 */
	protected void pauseAds() {
		if (interstitialAd != null) {
			interstitialAd.cancelPendingShow();
		}
	}
	
    /**
     * The permission set depends on API level. From Android 13 the media-specific read permissions
     * replace external storage access, and GET_ACCOUNTS is requested on both paths.
     */
    public void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] PERMISSIONS_FOR_API33 = {
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.GET_ACCOUNTS
            };
            // onRequestPermissionsResult matches on this same request code and expects four
            // results here and three on the older path, so the arrays and that check must change
            // together.
            ActivityCompat.requestPermissions(this, PERMISSIONS_FOR_API33, 7763217); 
        } else {
            String[] PERMISSIONS = { 
                Manifest.permission.READ_EXTERNAL_STORAGE, 
                Manifest.permission.WRITE_EXTERNAL_STORAGE,  
                Manifest.permission.GET_ACCOUNTS       
            };
            ActivityCompat.requestPermissions(this, PERMISSIONS, 7763217);
        }
    }
    
    /**
     * Returns true only when every permission in the set for the running API level is granted; a
     * single denial, including GET_ACCOUNTS, gives false.
     */
    public boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                        == PackageManager.PERMISSION_GRANTED 
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                        == PackageManager.PERMISSION_GRANTED 
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                        == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED 
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                        == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        
        return false;
    }
    
    protected void resumeAds() {
        if (interstitialAd != null) {
          interstitialAd.scheduleShowAd();
        }
    }
    
    /**
     * Shows the system wallpaper behind the screen, falling back to bg_black when no wallpaper
     * drawable is returned or reading it throws.
     */
    protected void setWallpaperBackground(ImageView imageView) {
    	try {
    		WallpaperManager manager = WallpaperManager.getInstance(this);
    		Drawable wallpaperDrawable = manager.getDrawable();
    		if (wallpaperDrawable != null) {
        		imageView.setImageDrawable(wallpaperDrawable);	
    		} else {
    			imageView.setImageResource(R.drawable.bg_black);
    		}
        	
    	} catch (Exception e) {
    		imageView.setImageResource(R.drawable.bg_black);
    	}
    }
    
    /**
     * Returns true only when ads are enabled and the interstitial has finished loading. A false
     * result means nothing was shown, and the caller must carry on by itself.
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

        // Each activity gets its own LockReceiver, and onDestroy removes this listener from it.
        receiverRegistry = new LockReceiver(this);
        receiverRegistry.addListener(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only MainAct gets the menu; other subclasses return true with no items added.
		if (this instanceof MainAct) {
	    	MenuInflater menuInflater = getMenuInflater();
		    menuInflater.inflate(R.menu.main_option_menu, menu);
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// The ad objects are released and nulled, so pauseAds, resumeAds and
		// showInterstitialIfReady do nothing after this.
		super.onDestroy();
        if (receiverRegistry != null) {
        	receiverRegistry.removeListener(this);
        }
        
		if (adsBannerView != null) {
			adsBannerView.releaseAdView();
			adsBannerView = null;
		}
		
		if (interstitialAd != null) {
			interstitialAd.clearInterstitial();
			interstitialAd = null;
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		    case R.id.option_menu_main_guide:
				DialogUtils.showTipDialog(this);
		    	break;
		    case R.id.option_menu_app_info:
		    	DialogUtils.showAppInfoDialog(this);
		    	break;
		    case R.id.option_menu_preferences:
				// The cast holds because this item exists only in the menu that MainAct inflates.
				Bundle prefBundle = ((MainAct)this).buildSettingsBundle();
		    	ActivityNavigator.getInstance().start(ProtectorActions.PREFREENCE, this, prefBundle);
		    	break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public boolean onSearchRequested() {
        return false;
    }
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Results are read by position, in the order the permissions were requested. Anything
            // short of all granted closes the activity, including a cancelled request with an
            // empty array.
            case 7763217:
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    if (grantResults.length == 4 
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED
                            && grantResults[3] == PackageManager.PERMISSION_GRANTED) { 
                        // The image loader is started only once storage access is confirmed.
                        ImageLoader.initialize(this);
                    } else {
                        this.finish();
                    }  
                }
                else
                {
                    if (grantResults.length == 3 
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) { 
                        ImageLoader.initialize(this);
                    } else {
                        this.finish();
                    }    
                }

                break;
            }
        }
    }
	
	@Override
	public void onAdsStateChanged() {
		refreshAdsBanner();
	}
	
	/**
	 * Only toggles visibility; unlike loadAds, it does not reload the banner.
	 */
	protected void refreshAdsBanner()
	{
		// The lookup also reassigns adsBannerView, so the field tracks whatever view the current
		// layout holds, or null if the layout has none.
		if ((adsBannerView = (AdsBannerView)findViewById(R.id.vwAdsBanner)) != null) {
			if (AdSettings.getInstance().isAdsDisabled()) {
				adsBannerView.setVisibility(View.GONE);
			} else {
				adsBannerView.setVisibility(View.VISIBLE);
			}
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
				// The show frequency comes from the app config for each kind of screen. Subclasses
				// other than MainAct and AppLockAuthAct get no interstitial, leaving
				// interstitialAd null.
				AppConfig appConfig = AppLockManager.peekInstance().getConfig();
	         	if (this instanceof MainAct) {
	            	interstitialAd = new InterstitialAdManager(this, appConfig.getInterstitial_main_show_frequency());	
	            	interstitialAd.requestMainInterstitial();
	            } else if (this instanceof AppLockAuthAct) {
	            	interstitialAd = new InterstitialAdManager(this, appConfig.getInterstitial_app_lock_show_frequency());
	            	interstitialAd.requestLockInterstitial();
	            }
			}		
		}
		
		adsInitialized = true;
	}
}
