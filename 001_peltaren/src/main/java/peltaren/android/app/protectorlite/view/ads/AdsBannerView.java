package peltaren.android.app.protectorlite.view.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.util.StringUtils;

import peltaren.android.app.protectorlite.act.AuthAct;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.AdSettings;

/**
 * 광고 배너 View 라이브러리
 *
 */
public class AdsBannerView extends RelativeLayout
{
	private AdView adView;
	
	private int adType;
	private int adIndex;
	private int adSize;
	
	private String adUnitId; 
	private AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
		}
	};
	
	/**
	 * Two-argument constructor so the view can be inflated from layout XML.
	 */
	public AdsBannerView (Context context, AttributeSet attrs) {
		super(context, attrs);
		initConfig();
		
	} // end AdsBannerView()
	
	/**
	 * Create AD.</br>
	 * AdMob banner layout and data settings.
	 */
	private void createAdView() {
		adView = new AdView(getContext());
		adView.setAdSize(AdSize.BANNER);
		adView.setAdListener(adListener);
		addView(adView);
	}

	/**
	 * 광고 타입 유효성 체크하여 재설정된 광고 타입을 리턴한다.</br>
	 * 유효하지 않은 경우 기본 설정으로 리턴한다.
	 */
	private int resolveAdType(int adType) {
		// The count is read before being incremented below, so each call sees the previous value.
		int adIndex = AdSettings.getInstance().getAdViewCount();
		int resolvedAdType = 1;
		
		// type 101 alternates with the view count
		if (adType == 101) {
			// Type 101 alternates: count 5 gives 3, count 4 gives 1. Every other type resolves to
			// 1.
			if (adIndex % 2 == 1) {
				resolvedAdType = 3;
			} // end if
		} //end if
		
		// 광고 보여짐 count 갱신
		AdSettings.getInstance().incrementAdViewCount();
		
		// Every call consumes one view count, whatever type results.
		return resolvedAdType;
	} // end resolveAdType()
	
	private void initConfig() {
		// configuration data
		adType = AdSettings.getInstance().getAdType();
		adIndex = AdSettings.getInstance().getAdIndex();
		
		// Only types above 100 go through resolveAdType. Lower values are kept as read.
		if (adType > 100) {
			adType = resolveAdType(adType);
		} // end if
		
		if (adType == 3) {
			adSize = 1;
			
		} else {
			adSize = 1;
		} // end if
		
		initAds();
	} // end initConfig

	/**
	 * initialize ads banner display
	 */
	private void initAds() {
		adUnitId = AuthAct.slockAa;
		// No view is created for an empty unit id, and refreshBanner uses the same check to avoid
		// loading.
		if (StringUtils.isNotEmpty(adUnitId)) {
			createAdView();
		} // end if
		
	} // end initAds()
	
	public void releaseAdView() {
		// Detaches the view and drops the listener. A later requestBannerAd needs a non-null
		// adView.
		removeAllViews();
		if (adView != null) {
			adView.setAdListener(null);
			adView = null;
		} // end if 
	} // end releaseAdView()
	
	protected void requestBannerAd() {
		// adView must exist here. It is only created in initAds when the unit id is non-empty.
		adView.setAdUnitId(adUnitId);
		AppConfig.debugLog("requestAdmobBanner" + adUnitId);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		adView.setEnabled(true);
	} // end requestBannerAd()
	
	public void refreshBanner() {
		if (StringUtils.isNotEmpty(adUnitId)) {
			requestBannerAd();
		} // end if
	}
	
} // end class AdsBannerView
