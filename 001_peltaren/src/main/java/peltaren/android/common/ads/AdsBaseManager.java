/*
 * Picks one of three ad networks (Cauly, Adam or AdMob), builds that network's banner view and
 * appends it to the supplied LinearLayout. A subclass fills in the ad ids and the random mix value
 * through getAdsResources, which the constructor calls. setRandomAdType must run before requestAD:
 * without it adType stays RANDOM_AD_TYPE and requestAD falls through to AdMob. The shared
 * admobAdListener ties AdMob banner and interstitial events back to the layout. destroy releases
 * whichever banner views were created.
 */
package peltaren.android.common.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.InterstitialAd;

import java.util.Random;

import net.daum.adam.publisher.AdView;

/**
 * Ads base manager<br>
 * 
 */
public abstract class AdsBaseManager implements AdsConstants, AdView.OnAdFailedListener, 
    AdView.OnAdLoadedListener, CaulyAdViewListener {
    
    /** AD 종류 */
    protected AD_TYPE adType = AD_TYPE.RANDOM_AD_TYPE;
    /** 랜덤 광고 타입 값 */
    protected int randomAdTypeValue = RANDOM_AD_TYPE_1;
    
    /** admob interstitial ad type value   */
    protected int admobInterstitialAdTypeValue = DEFAULT_ADMOB_INTERSTITIAL_AD_TYPE_VALUE;
    
    /** 현재 클래스를 포함하고 있는 activity */
    protected Activity ownerAct = null;
    
    /** ad layout     */
    protected LinearLayout layoutAd = null;
    /** Admob ad id   */
    protected String admobAdId = null;
    /** Admob interstitial ad id   */
    protected String admobInterstitialAdId = null;
    /** Cauly ad id   */
    protected String caulyAdId = null;
    /** Daum ad id    */
    protected String daumAdId = null;
    
    // caulyAdView
    protected CaulyAdView   caulyAdview = null;
    /** admob ad view */
    protected com.google.ads.AdView adMobAdView = null;
    /** admob interstitial ad */
    protected InterstitialAd adMobInterstitialAd = null;
    /** DAUM ad view   */
    protected AdView  daumAdView = null;
    
    /** 기본 배너 뷰    */
    protected View defaultBannerView = null;
    
    /** admob ad listener */
    protected AdListener  admobAdListener = new AdListener() {
        @Override
        public void onDismissScreen(Ad arg0) { }
        @Override
        public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
            // This listener is shared by the banner and the interstitial, so a failure from either
            // one removes the banner from the layout; exceptions from removeView are swallowed.
            if (adMobAdView != null) {
                try {
                    layoutAd.removeView(adMobAdView);
                } catch (Exception ex) { }
            }
        }
        @Override
        public void onLeaveApplication(Ad arg0) { }
        @Override
        public void onPresentScreen(Ad arg0) { }
        // Called for both the banner and the interstitial. Only the default banner is removed, so
        // a network banner already added stays in place.
        @Override
        public void onReceiveAd(Ad arg0) {
            // 기본 배너 뷰가 존재한다면 삭제한다.
            if (defaultBannerView != null) {
                // 기본 배너 뷰만 삭제 한다. 
                layoutAd.removeView(defaultBannerView);
            }
            // interstitial ad가 존재할 시 광고 보이기
            if (adMobInterstitialAd != null) {
                // show is attempted on each ad-received event while an interstitial exists,
                // whichever ad triggered it.
                adMobInterstitialAd.show();
            }
        }
    }; 
    
    /**
     * Constructor
     * 
     * @param ownerAct current activity
     * @param layoutAd ad layout
     */
    public AdsBaseManager(Activity ownerAct, LinearLayout layoutAd) {
        // 변수 초기화
        this.ownerAct  = ownerAct;
        // The fields are assigned before getAdsResources runs, so the subclass hook can already
        // use ownerAct and layoutAd. It runs before any subclass constructor body.
        this.layoutAd  = layoutAd;

        // resource 가져오기
        getAdsResources();
    }
    
    /**
     * Ads resources 가져오기<br>
     */
    protected abstract void getAdsResources();
    
    /**
     * random during ad type 설정 <br>
     */
    protected void setRandomAdType() {
    	// random 값 얻기
        int random_value = (int)(Math.random() * 100);
        // The roll is an int from 0 to 99. It selects Cauly when below cauly_max, Adam when below
        // google_max, and otherwise AdMob. For RANDOM_AD_TYPE_11 (40, 70), rolls 0–39 give Cauly
        // (40%), 40–69 give Adam (30%) and 70–99 give AdMob (30%).
        int cauly_max = -1, google_max = -1;
        switch (this.randomAdTypeValue) {
            // google_max is 100 here, so the AdMob branch can never be reached: 60% Cauly and 40%
            // Adam.
            case RANDOM_AD_TYPE_2:
                cauly_max = 60;
                google_max = 100;
                break;
            case RANDOM_AD_TYPE_3:
                cauly_max = 70;
                google_max = 100;
                break;
            case RANDOM_AD_TYPE_4:
                cauly_max = 40;
                google_max = 100;
                break;
            case RANDOM_AD_TYPE_5:
                cauly_max = 30;
                google_max = 100;
                break;
            case RANDOM_AD_TYPE_11:
                cauly_max = 40;
                google_max = 70;
                break;
            // cauly_max equals google_max, so the Adam range is empty: rolls 0–49 give Cauly and
            // 50–99 give AdMob.
            case RANDOM_AD_TYPE_12:
                cauly_max = 50;
                google_max = 50;
                break;
            case RANDOM_AD_TYPE_13:
                cauly_max = 50;
                google_max = 60;
                break;
            case RANDOM_AD_TYPE_14:
                cauly_max = 50;
                google_max = 90;
                break;
            case RANDOM_AD_TYPE_15:
                cauly_max = 40;
                google_max = 50;
                break;
            case RANDOM_AD_TYPE_16:
                cauly_max = 10;
                google_max = 50;
                break;
            case RANDOM_AD_TYPE_21:
                cauly_max = 50;
                google_max = 80;
                break;
            case RANDOM_AD_TYPE_22:
                cauly_max = 50;
                google_max = 70;
                break;
            case RANDOM_AD_TYPE_23:
                cauly_max = 50;
                google_max = 90;
                break;
            case RANDOM_AD_TYPE_24:
                cauly_max = 50;
                google_max = 60;
                break;
            case RANDOM_AD_TYPE_25:
                cauly_max = 60;
                google_max = 80;
                break;
            case RANDOM_AD_TYPE_26:
                cauly_max = 60;
                google_max = 90;
                break;
            case RANDOM_AD_TYPE_27:
                cauly_max = 60;
                google_max = 70;
                break;
            case RANDOM_AD_TYPE_28:
                cauly_max = 70;
                google_max = 90;
                break;
            case RANDOM_AD_TYPE_29:
                cauly_max = 70;
                google_max = 80;
                break;
            case RANDOM_AD_TYPE_31:
                cauly_max = 30;
                google_max = 80;
                break;
            case RANDOM_AD_TYPE_32:
                cauly_max = 20;
                google_max = 70;
                break;
            case RANDOM_AD_TYPE_33:
                cauly_max = 40;
                google_max = 90;
                break;
            case RANDOM_AD_TYPE_34:
                cauly_max = 10;
                google_max = 60;
                break;
            case RANDOM_AD_TYPE_35:
                cauly_max = 20;
                google_max = 80;
                break;
            case RANDOM_AD_TYPE_36:
                cauly_max = 30;
                google_max = 90;
                break;
            case RANDOM_AD_TYPE_37:
                cauly_max = 10;
                google_max = 70;
                break;
            case RANDOM_AD_TYPE_38:
                cauly_max = 20;
                google_max = 90;
                break;
            case RANDOM_AD_TYPE_39:
                cauly_max = 10;
                google_max = 80;
                break;
            case RANDOM_AD_TYPE_41:
                cauly_max = 30;
                google_max = 50;
                break;
            case RANDOM_AD_TYPE_42:
                cauly_max = 20;
                google_max = 50;
                break;
            case RANDOM_AD_TYPE_43:
                cauly_max = 40;
                google_max = 50;
                break;
            case RANDOM_AD_TYPE_44:
                cauly_max = 10;
                google_max = 50;
                break;
            case RANDOM_AD_TYPE_45:
                cauly_max = 20;
                google_max = 40;
                break;
            case RANDOM_AD_TYPE_46:
                cauly_max = 30;
                google_max = 40;
                break;
            case RANDOM_AD_TYPE_47:
                cauly_max = 10;
                google_max = 40;
                break;
            case RANDOM_AD_TYPE_48:
                cauly_max = 20;
                google_max = 30;
                break;
            case RANDOM_AD_TYPE_49:
                cauly_max = 10;
                google_max = 30;
                break;
            // The single-network values return at once, so the random roll is ignored.
            case RANDOM_AD_TYPE_ONLY_ADAM:
                adType = AD_TYPE.ADAM_AD_TYPE;
                return;
            case RANDOM_AD_TYPE_ONLY_CAULY:
                adType = AD_TYPE.CAULY_AD_TYPE;
                return;

            case RANDOM_AD_TYPE_ONLY_ADMOB:
                adType = AD_TYPE.ADMOB_AD_TYPE;
                return;
            // RANDOM_AD_TYPE_1, the initial value of randomAdTypeValue, has no case and lands
            // here, so it always gives Cauly. Any other unlisted value does the same.
            default:
                adType = AD_TYPE.CAULY_AD_TYPE;
                return;
        }


        // random 값으로 타입 설정
        if (random_value < cauly_max) {
            adType = AD_TYPE.CAULY_AD_TYPE;
        } else if (random_value < google_max) {
            adType = AD_TYPE.ADAM_AD_TYPE;
        } else {
            adType = AD_TYPE.ADMOB_AD_TYPE;
        }
    }

    /**
     * AD를 요청한다.<br>
     * @param defaultBannerView defaultBannerView
     */
    public void requestAD(View defaultBannerView) {
        requestAD(defaultBannerView, false);
    }

    /**
     * AD를 요청한다.<br>
     * @param defaultBannerView defaultBannerView
     * @param isAllowAdmobInterstitial 구글(Admob) Interstitial ad 사용 : 전면 광고
     */
    public void requestAD(View defaultBannerView, boolean isAllowAdmobInterstitial) {
        // Stored so that admobAdListener.onReceiveAd can remove this placeholder once a real AdMob
        // ad arrives; it is also overwritten on every call.
        this.defaultBannerView = defaultBannerView;
        switch (this.adType) {
            case ADMOB_AD_TYPE:
                // Admob : 구글 광고
                this.addAdmobAD(isAllowAdmobInterstitial);
                break;
            case CAULY_AD_TYPE:
                // Cauly : 국내 광고
                this.addCaulyAD();
                break;
            case ADAM_AD_TYPE:
                // Adam : 다음 광고
                this.addDaumAD();
                break;
            // Only reached while adType is still RANDOM_AD_TYPE, meaning setRandomAdType was never
            // called.
            default:
                this.addAdmobAD(isAllowAdmobInterstitial);
                break;
        }
    }

    /**
     * AD resource 해제<br>
     */
    public void destroy() {
        // Each view reference is nulled after destroy, so a second call skips that view. The views
        // are not removed from layoutAd here.
        if (null != this.daumAdView) {
            this.daumAdView.destroy();
            this.daumAdView = null;
        }
        if (null != this.adMobAdView) {
            this.adMobAdView.destroy();
            this.adMobAdView = null;
        }
        if (null != this.caulyAdview) {
            this.caulyAdview.destroy();
            this.caulyAdview = null;
        }
    }

    /** 구글 admob ad 설정 */
    protected void addAdmobAD(boolean isAllowAdmobInterstitial) {
    	// nextInt(100) yields 0–99 and the test is "<=", so a value of v passes v+1 out of 100
    	// rolls. With the default of 10 that is 11%, a value of 99 or more always passes, and a
    	// negative value never does.
    	boolean isShowAdmobInterstitial = false;
    	// 전면 광고
    	if (isAllowAdmobInterstitial && 
    	    new Random().nextInt(100) <= this.admobInterstitialAdTypeValue) {
    		isShowAdmobInterstitial = true;
    	} 
    	
    	// interstitial ad 보여 주기인가?
    	if (isShowAdmobInterstitial) {
    		// interstitial ad 생성
    		this.adMobInterstitialAd = new InterstitialAd(ownerAct, admobInterstitialAdId);
    		// A new interstitial replaces any earlier one on each call. It uses the shared
    		// listener, whose onReceiveAd calls show.
    		AdRequest adRequest = new AdRequest();
    		this.adMobInterstitialAd.setAdListener(admobAdListener);
    		this.adMobInterstitialAd.loadAd(adRequest);
    	}
    	
    	// admob ad 생성
        adMobAdView = new com.google.ads.AdView(ownerAct, AdSize.BANNER, admobAdId);
        adMobAdView.setAdListener(admobAdListener);
        adMobAdView.loadAd(new AdRequest());
        adMobAdView.setEnabled(true);
        layoutAd.addView(adMobAdView);
    }

    /** CAULY ad 설정 */
    protected void addCaulyAD() {
        // The builder takes the Cauly id supplied by getAdsResources. It uses a right-slide effect
        // and a banner height proportional to the width.
        CaulyAdInfo adInfo = new CaulyAdInfoBuilder(this.caulyAdId).
                effect("RightSlide").bannerHeight("Proportional").build();
        this.caulyAdview = new CaulyAdView(ownerAct);
        this.caulyAdview.setAdInfo(adInfo);
        // Cauly events go to this manager as its CaulyAdViewListener, and the view is added to the
        // layout enabled.
        this.caulyAdview.setAdViewListener(this);
        this.caulyAdview.setEnabled(true);
        layoutAd.addView(this.caulyAdview);
    }

    /** Daum(Adam) ad 설정 */
    protected void addDaumAD() {
        // The client id and the AD_REQUEST_INTERVAL of 20 come before the view is added. Load and
        // failure callbacks are routed to this manager, and the ad cache is turned off.
        this.daumAdView = new AdView(ownerAct);
        this.daumAdView.setClientId(this.daumAdId);
        this.daumAdView.setRequestInterval(AD_REQUEST_INTERVAL);
        this.daumAdView.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
        this.daumAdView.setOnAdFailedListener(this);
        this.daumAdView.setOnAdLoadedListener(this);
        this.daumAdView.setAdCache(false);
        this.layoutAd.addView(this.daumAdView);
    }

    /**
     * Landing-screen open and close events from Cauly are ignored.
     */
    @Override
    public void onShowLandingScreen(CaulyAdView arg0) { }
    @Override
    public void onCloseLandingScreen(CaulyAdView arg0) { }
}
