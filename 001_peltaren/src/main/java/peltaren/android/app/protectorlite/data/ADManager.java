/*
 * Shows a banner ad in the given layout and falls back to another network when one fails or sends
 * no paid ad. Setup picks the ad type from stored preferences: AdMob when the Korean-ad flag is
 * off, otherwise the stored random value. The Cauly and Daum callbacks then read adType: for the
 * Cauly type the chain is Cauly, then Daum, then AdMob; for the Adam type it is Daum, then Cauly,
 * then AdMob. On success the layout is cleared and the loaded view is shown.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;

import net.daum.adam.publisher.impl.AdError;

import peltaren.android.app.protectorlite.resource.PreferencesManager;
import peltaren.android.common.ads.AdsBaseManager;
import peltaren.android.common.ads.AdsConstants;

/**
 * 광고 삽입용
 * 
 */
public class ADManager extends AdsBaseManager {

	/**
	 * 생성자
	 * 
	 * @param ownerAct 액티비티
	 * @param layoutAd 광고가 붙을 레이아웃
	 */
	public ADManager(Activity ownerAct, LinearLayout layoutAd) {
		super(ownerAct, layoutAd);
		
		// initialize reads ownerAct, so it must run after the super call.
		initialize();
	}

	/**
	 * 초기화
	 */
	private void initialize() {
		
		if (isDisplayKoAd(ownerAct)) {
			// This is read before setRandomAdType runs, so the value is ready when a random type
			// is chosen.
			randomAdTypeValue = PreferencesManager.getManager(ownerAct).getAdsRandomType();
			if (adType == AdsConstants.AD_TYPE.RANDOM_AD_TYPE) {
				setRandomAdType();
			}
		} else {
			admobInterstitialAdTypeValue = PreferencesManager.getManager(ownerAct).getAdmobInterstitialValue();
			// Outside the Korean setting, AdMob is forced whatever adType held before.
			adType = AdsConstants.AD_TYPE.ADMOB_AD_TYPE;
		}
		
	}

	/**
	 * 광고 키, 아이디 등의 리소스 값 설정
	 */
	@Override
	protected void getAdsResources() {
		admobAdId = "YOUR_ADMOB_AD_ID";
		admobInterstitialAdId = "YOUR_ADMOB_INTERSTITIAL_AD_ID";
		caulyAdId = "YOUR_CAULY_AD_ID";
		daumAdId = "YOUR_DAUM_AD_ID";
	}
	
	/**
	 * 광고 허용 인지 검사
	 */
	private boolean isDisplayKoAd(final Context context) {
		// A missing key counts as true, so Korean networks are used by default.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("preferences.is.language.ko", true);
	}

	/*######################################################################
#######################  2. 광고 부르기  #############################
########################################################################*/
	/**
	 * 캐울리 광고
	 */
	@Override
	protected void addCaulyAD() {

		CaulyAdInfo adInfo = new CaulyAdInfoBuilder(caulyAdId)
				.effect("RightSlide")
				.bannerHeight("Proportional").build();

		caulyAdview = new CaulyAdView(ownerAct);
		caulyAdview.setAdInfo(adInfo);
		caulyAdview.setAdViewListener(this);
		// The view stays hidden until onReceiveAd gets a chargeable ad.
		caulyAdview.setVisibility(View.INVISIBLE);

		layoutAd.addView(caulyAdview);
	}
	
/*######################################################################
####################### 3. 리스너   ##################################
########################################################################*/
	/**
	 * 캐울리 광고 실패시
	 */
	@Override
	public void onFailedToReceiveAd(CaulyAdView adview, int errcode, String errmsg) {
		switch (adType) {
			case ADMOB_AD_TYPE:	break;
			case RANDOM_AD_TYPE:	break;
			case CAULY_AD_TYPE:		addDaumAD();		break;
			case ADAM_AD_TYPE:		addAdmobAD(false);		break;
		}
	}

	/**
	 * 캐울리 광고 받았을때
	 */
	@Override
	public void onReceiveAd(CaulyAdView adview, boolean isChargeableAd) {
		// A free ad is handled like a failure and moves on to the next network.
		if (!isChargeableAd) {
			switch (adType) {
				case ADMOB_AD_TYPE:	break;
				case RANDOM_AD_TYPE:	break;
				case CAULY_AD_TYPE:		addDaumAD();		break;
				case ADAM_AD_TYPE:		addAdmobAD(false);		break;
			}
		} else {
			//기존 NOAD영역 삭제 
			if (layoutAd.getChildCount() > 0){
				// This also removes caulyAdview, which was added hidden earlier, so it is added
				// again below.
				layoutAd.removeAllViews();
			}	
			
			if (caulyAdview != null) {
				caulyAdview.setVisibility(View.VISIBLE);
				layoutAd.addView(caulyAdview);
			}
		}

	}

	/**
	 * 다음 광고 실패시
	 */
	@Override
	public void OnAdFailed(AdError error, String message) {
        try {
        	// Any error here is ignored so the fallback switch still runs.
        	layoutAd.removeView(daumAdView);
        } catch (Exception e) {}
        
		switch (adType) {
			case ADMOB_AD_TYPE:	break;
			case RANDOM_AD_TYPE:	break;
			case CAULY_AD_TYPE:		addAdmobAD(false);						 break;
			case ADAM_AD_TYPE:		addCaulyAD();								break;
		}
	}

	/**
	 * 다음 광고 불러오기 완료시
	 */
	@Override
	public void OnAdLoaded() {
		//기존 NOAD영역 삭제 
		if (layoutAd.getChildCount() > 0){
			layoutAd.removeAllViews();
		}	
		
		if (daumAdView != null) {
			daumAdView.setVisibility(View.VISIBLE);
			layoutAd.addView(daumAdView);
		}
	}
}
