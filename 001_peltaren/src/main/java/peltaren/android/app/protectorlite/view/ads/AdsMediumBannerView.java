package peltaren.android.app.protectorlite.view.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.util.StringUtils;

import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.StyleableAttrs;
import peltaren.android.app.protectorlite.data.AdSettings;

/**
 * 광고 라이브러리 View
 *
 */
public class AdsMediumBannerView extends RelativeLayout
{
	/** AdMob banner view */
	private AdView adView;
	private boolean enabled = false;

	private int adType;
	private int adIndex;
	private int adSize;
	
	private String adUnitId; 
	
	protected AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
		}
	};
	
	public AdsMediumBannerView (Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read first because initConfig chooses adSize from enabled.
		readAttributes(context, attrs);
		initConfig();
		
	} // end AdsMediumBannerView()

	/**
	 * read attributes from layout xml 
	 */
	private void readAttributes (Context context, AttributeSet attrs) {
		TypedArray attrArray = context.obtainStyledAttributes(attrs, 
									StyleableAttrs.AdsMediumBanner);
		// Index 0 of the styleable set, false when the layout omits it.
		enabled = attrArray.getBoolean(0, false);
		// TypedArray must be recycled after reading.
		attrArray.recycle();
	} // end readAttributes()
	
	/**
	 * Create AD.</br>
	 * AdMob banner layout and data settings.
	 */
	private void createAdView() {
		
		adView = new AdView(getContext());
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdListener(adListener);
		addView(adView);			
		
	} // end createAdView()
	
	private void initConfig() {
		adType = AdSettings.getInstance().getAdType();
		adIndex = AdSettings.getInstance().getMediumAdIndex();
		if (enabled) {
			adSize = 13;
		} else {
			adSize = 3;
		} //end if 

		adUnitId = AdSettings.getInstance().getAdUnitId(adType, adSize);
		adUnitId = AuthAct.slockAc;
		if (StringUtils.isNotEmpty(adUnitId)) {
			setupAds();
		} // end if
		
	} // end initConfig() 
	
	/**
	 * setup and initialize ads
	 */
	private void setupAds() {
		createAdView();
	} // end setupAds()
	
	/**
	 * 광고 관련 자원을 해제 한다.
	 */
	public void releaseAdView() {
		removeAllViews();
		// Listener is removed before destroy() and the reference is dropped, so requestBannerAd rebuilds
		// the view.
		if (adView != null) {
			adView.setAdListener(null);
			adView.destroy();
			adView = null;
		} // end if 
	} // end releaseAdView()
	
	/**
	 * request banner AD.
	 */
	protected void requestBannerAd() {
		// Recreates the view after releaseAdView, so a refresh after release still loads an ad.
		if (adView == null) {
			removeAllViews();
			createAdView();
		} // end if
		
		adView.setAdUnitId(adUnitId);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		adView.setEnabled(true);
	} // end requestBannerAd()
	
	public void refreshBanner() {
		if (StringUtils.isNotEmpty(adUnitId)) {
			requestBannerAd();
		} // end if
	}
	
} // end class AdsMediumBannerView
