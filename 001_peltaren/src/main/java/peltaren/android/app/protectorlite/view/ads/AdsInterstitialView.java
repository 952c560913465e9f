package peltaren.android.app.protectorlite.view.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.lang.ref.WeakReference;
import java.util.Map;

import peltaren.android.app.protectorlite.act.AppLockAuthAct;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AdsManager;
import peltaren.android.common.ads.AdsCommonConstants;
import app.util.StringUtils;

/**
 * <PRE>
 * 광고 인터스티셜 컨트롤러 클래스
 * </PRE>
 */
public class AdsInterstitialView implements AdsCommonConstants {

    /**
     * 타이머 핸들러 메시지 ID
     */
    private static final int HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY = 1;


    /**
     * 인터스티셜 뷰 보여주는 빈도 수 (예, 4를 넣을 경우 4번에 1번씩 보여줌)
     */
    private final int interstitialShowFrequency;

    /**
     * 현재 사용 중인 광고 플랫폼 타입 (1: AdMob, 3: InMobi, 4: Vungle)
     */
    private int adNetworkType;
    /**
     * 광고 상품 타입
     */
    private int adType;

    /**
     * 광고 로드 성공 여부
     */
    protected boolean adLoaded = false;

    /**
     * 연관 엑티비티
     */
    private Activity activity;


    /*
        광고 모델 선언
     */
    /** adMob */
    protected InterstitialAd adMobInterstitial;
    /** VungleLab */
    protected VunglePub vunglePub;
    /** InMobi */
    protected InMobiInterstitial inMobiInterstitial;



    /**
     * 생성자
     *
     * <p>[주의] 화면에 보여질 엑티비티(자식된 엑티비티 아님)에서 광고 뷰를 배치시키고
     *        실제 광고를 호출(requestInterstitialAd)한다.</p>
     *
     * @param activity 광고 보여질(부모)액티비티
     * @param interstitialShowFrequency 인터스티셜 뷰 보여주는 빈도 수 (예, 4를 넣을 경우 4번에 1번씩 보여줌)
     */
    public AdsInterstitialView(Activity activity, int interstitialShowFrequency) {
        this.activity = activity;
        // The frequency must be non-zero, because the request methods use it as a modulo divisor
        // and a zero throws ArithmeticException.
        this.interstitialShowFrequency = interstitialShowFrequency;
    }


    /**
     * 광고 인터스티셜 요청
     */
    public void requestInterstitialAd() {
        // 광고 보여주기 여부 체크
        if (!AdsManager.getManager().isShowInterstitial()) {
            // Returning here also skips the counter increment, so slots where ads are switched off
            // do not advance the frequency counter.
            return;
        }

        // 광고 플랫폼 타입
        this.adNetworkType = AdsManager.getManager().getAdNetworkInterstitial();
        // 광고 종류 설정
        this.adType = 2;
        // 광고 로드 초기화
        adLoaded = false;

        // 인터스티셜 광고 보여주는 빈도 체크
        if ((AdsManager.getManager().getFreqInterstitialViewer() % interstitialShowFrequency) == 0) {
            // 하이브리드 광고 매칭 해결
            if (this.adNetworkType > 100) {
                // 1:1 광고 매칭
                this.adNetworkType = getDivideAdNetworkType(this.adNetworkType, false);
            }

            // A load happens only when the counter is a multiple of the frequency. With frequency
            // 4, counters 0, 4 and 8 load and 1 to 3 do not. The counter is increased after every
            // call either way, and adLoaded has already been reset, so a skipped slot leaves
            // showAd and resumeAd doing nothing. Codes above 100 have been resolved to a single
            // network by this point. Type 3 is InMobi, 4 is Vungle, and anything else, including
            // 1, goes to AdMob.
            switch (this.adNetworkType) {
                case 3:
                    loadInMobiInterstitial();
                    break;

                case 4:
                    loadVungleInterstitial();
                    break;

                default:
                    loadAdMobInterstitial();
                    break;
            }
        }

        // 인터스티셜 보여지는 카운터 증가
        AdsManager.getManager().increaseFreqInterstitialViewer();
    }

    /**
     * 광고 인터스티셜 요청 (메인 뷰)
     */
    public void requestInterstitialAdForMain() {
        // 광고 보여주기 여부 체크
        if (!AdsManager.getManager().isShowInterstitial()) {
            return;
        }

        // 광고 플랫폼 타입
        this.adNetworkType = AdsManager.getManager().getAdNetworkInterstitialMain();
        // 광고 종류 설정
        this.adType = 2;
        // 광고 로드 초기화
        adLoaded = false;

        // 인터스티셜 광고 보여주는 빈도 체크
        if ((AdsManager.getManager().getFreqInterstitialMainView() % interstitialShowFrequency) == 0) {
            // 하이브리드 광고 매칭 해결
            if (this.adNetworkType > 100) {
                // 1:1 광고 매칭
                this.adNetworkType = getDivideAdNetworkType(this.adNetworkType, true);
            }

            // Same dispatch as requestInterstitialAd, but it uses the main-view counters and the
            // main-view hybrid sequence.
            switch (this.adNetworkType) {
                case 3:
                    loadInMobiInterstitial();
                    break;

                case 4:
                    loadVungleInterstitial();
                    break;

                default:
                    loadAdMobInterstitial();
                    break;
            }

        }

        // 인터스티셜 보여지는 카운터 증가
        AdsManager.getManager().increaseFreqInterstitialMainView();
    }

    /**
     * 광고 인터스티셜 요청 (앱락 잠금)
     */
    public void requestInterstitialAppLockAd() {
        // 광고 보여주기 여부 체크
        if (!AdsManager.getManager().isShowInterstitial()) {
            return;
        }

        // 광고 플랫폼 타입
        this.adNetworkType = AdsManager.getManager().getAdNetworkInterstitial();
        // 광고 종류 설정
        this.adType = 2;
        // 광고 로드 초기화
        adLoaded = false;

        // 인터스티셜 광고 보여주는 빈도 체크
        if ((AdsManager.getManager().getFreqInterstitialAppLockView() % interstitialShowFrequency) == 0) {
            // 하이브리드 광고 매칭 해결
            if (this.adNetworkType > 100) {
                // 1:1 광고 매칭
                this.adNetworkType = getDivideAdNetworkType(this.adNetworkType, false);
            }

            // This app-lock path has no Vungle loader, so every type other than 3 reaches the
            // AdMob loader, and Vungle (4) is switched to AdMob (1) first.
            switch (this.adNetworkType) {
                case 3:
                    loadInMobiInterstitial();
                    break;

                case 4:
                    this.adNetworkType = 1;
                    loadAdMobInterstitial();
                    break;

                default:
                    loadAdMobInterstitial();
                    break;
            }

        }

        // 인터스티셜 보여지는 카운터 증가
        AdsManager.getManager().increaseFreqInterstitialAppLockView();
    }

    /**
     * 1:1 광고 매칭
     *
     * @param adNetworkType 광고매칭타입
     * @param value 메인 뷰 여부
     * @return 1:1매칭 된 광고 타입 값
     */
    private int getDivideAdNetworkType(int adNetworkType, boolean value) {
        // 인터스티셜 보여지는 시퀀스
        final int seqInterstitialViewer = (value) ?
                AdsManager.getManager().getSeqInterstitialMainView() :
                AdsManager.getManager().getSeqInterstitialView();
        // 결과값 (1: AdMob, 3: InMobi, 4: Vungle)
        int newAdNetworkType;

        // 1:1 광고 매칭 처리
        switch (adNetworkType) {
            // adMob, InMobi 1:1 매칭
            case 101:
                // An odd sequence picks InMobi and an even one picks AdMob. Sequence 5 gives 3 and
                // sequence 6 gives 1. A negative sequence gives a remainder of -1 in Java, so it
                // picks AdMob.
                newAdNetworkType = ((seqInterstitialViewer % 2) == 1) ? 3
                        : 1;
                break;
            // adMob, Vungle 1:1 매칭
            case 102:
                // An odd sequence picks Vungle (4) and an even one picks AdMob (1).
                newAdNetworkType = ((seqInterstitialViewer % 2) == 1) ? 4
                        : 1;
                break;
            // InMobi, Vungle 1:1 매칭
            case 201:
                // An odd sequence picks Vungle (4) and an even one picks InMobi (3).
                newAdNetworkType = ((seqInterstitialViewer % 2) == 1) ? 4
                        : 3;
                break;
            // adMob, InMobi, Vungle 1:1:1 매칭
            case 10001:
                // This rotates over three networks. A remainder of 1 gives InMobi, 2 gives Vungle,
                // and 0 or a negative remainder gives AdMob. Sequence 7 gives 3 and sequence 9
                // gives 1.
                switch (seqInterstitialViewer % 3) {
                    case 1:
                        newAdNetworkType = 3;
                        break;
                    case 2:
                        newAdNetworkType = 4;
                        break;
                    default:
                        newAdNetworkType = 1;
                        break;
                }
                break;
            // 지정된 AdMob
            default:
                // Any other code above 100 falls back to AdMob.
                newAdNetworkType = 1;
                break;
        }

        // 시퀀스 카운트 증가
        if (value) {
            // The sequence advances only when a hybrid code is resolved, so the rotation counts
            // loaded slots and not every request.
            AdsManager.getManager().increaseSeqInterstitialMainView();
        } else {
            AdsManager.getManager().increaseSeqInterstitialView();
        }

        return newAdNetworkType;
    }

    /**
     * 광고 일시정지
     */
    public void pauseAd() {
        // Only the pending show is cancelled. adLoaded stays true, so resumeAd can schedule the
        // show again.
        selfHandler.removeMessages(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY);
    }

    /**
     * 광고 재생
     */
    public void resumeAd() {
        // After a resume the show waits a fixed 500 ms. It happens only if an ad is loaded and the
        // show-on-load flag for this activity kind is on.
        if (adLoaded) {
            if (activity != null && activity instanceof MainAct) {
                if (AdsManager.getManager().isInterstitialRequestWithShowMain()) {
                    // 인터스 실행
                    selfHandler.sendEmptyMessageDelayed(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY, 500);
                }
            } else if (activity instanceof AppLockAuthAct) {
                if (AdsManager.getManager().isInterstitialRequestWithShowAppLock()) {
                    // 인터스 실행
                    selfHandler.sendEmptyMessageDelayed(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY, 500);
                }
            } else {
                if (AdsManager.getManager().isInterstitialRequestWithShow()) {
                    // 인터스 실행
                    selfHandler.sendEmptyMessageDelayed(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY, 500);
                }
            }
        }
    }

    /**
     * 광고 보여줌
     */
    public void showAd() {
        if (adLoaded) {
            // showAd dispatches on the current adNetworkType. The InMobi and Vungle fallbacks set
            // it to 1, so in that case the AdMob instance is shown.
            switch (adNetworkType) {
                case 3:
                    if (inMobiInterstitial != null) {
                        inMobiInterstitial.show();
                    }
                    break;

                case 4:
                    if (vunglePub != null) {
                        vunglePub.playAd();
                    }
                    break;

                default:
                    if (adMobInterstitial != null) {
                        adMobInterstitial.show();
                    }
                    break;
            }
        }

        // The flag is cleared whether or not anything was shown, so each load is shown at most
        // once and a later resume does nothing.
        adLoaded = false;
    }

    /**
     * 핸들러 클래스
     */
    static class SelfHandler extends Handler {
        /**
         * A weak reference keeps a pending delayed message from holding this view and its activity
         * in memory.
         */
        WeakReference<AdsInterstitialView> viewRef;

        SelfHandler(AdsInterstitialView view) {
            viewRef = new WeakReference<AdsInterstitialView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AdsInterstitialView view = viewRef.get();
            // If the view has already been collected, the message is dropped.
            if (view != null) {
                switch (msg.what) {
                    case HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY: {
                        // 보여줌
                        view.showAd();
                        break;
                    }
                }
            }
        }
    }
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so this
     * object must be created on a thread that has one, normally the main thread.
     */
    private SelfHandler selfHandler = new SelfHandler(this);


    /**
     * AdMob 인터스틸 광고 로드
     */
    protected void loadAdMobInterstitial() {
        // 광고 ID
        final String adId = AdsManager.getManager().getAdId(this.adNetworkType, this.adType);
        // A null or empty ID loads nothing, and adLoaded stays false.
        if (!StringUtils.isNotEmpty(adId)) {
            return;
        }

        // Any exception from the SDK is swallowed here, which leaves adLoaded false.
        try {
            // Each load creates a new instance and replaces the previous one, and the listeners
            // check this field.
            adMobInterstitial = new InterstitialAd(activity);
            adMobInterstitial.setAdUnitId(adId);
            adMobInterstitial.setAdListener(adMobListener);

            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);

        } catch (Exception e) {
        }
    }

    /**
     * InMobi 인터스틸 광고 로드
     */
    protected void loadInMobiInterstitial() {
        // 광고 ID
        final String adId = AdsManager.getManager().getAdId(this.adNetworkType, this.adType);
        if (!StringUtils.isNotEmpty(adId)) {
            return;
        }

        try {
            // The ID is parsed as a numeric placement ID. A non-numeric ID throws
            // NumberFormatException, which the catch swallows, so nothing loads.
            inMobiInterstitial = new InMobiInterstitial(activity, Long.parseLong(adId), inMobiListener);
            inMobiInterstitial.load();
        } catch (Exception e) {}
    }

    /**
     * VungleLab 인터스틸 광고 로드
     */
    protected void loadVungleInterstitial() {
        // 광고 ID
        final String adId = AdsManager.getManager().getAdId(this.adNetworkType, this.adType);
        if (!StringUtils.isNotEmpty(adId)) {
            return;
        }

        try {
            // VunglePub is a singleton, so init and listener registration are repeated on every
            // load.
            vunglePub = VunglePub.getInstance();
            vunglePub.init(activity, adId);
            vunglePub.setEventListeners(adListenerVungleInterstitial);

            // 전역 AdConfig 의 사운드를 켜고 광고 재생
            AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
            globalAdConfig.setSoundEnabled(true);
            // Playback is requested as soon as the SDK is initialised, with sound enabled.
            vunglePub.playAd(globalAdConfig);
        } catch (Exception e) {
        }
    }

    /**
     * 광고 리소스 해제
     */
    public void destroy() {
        if (adMobInterstitial != null) {
            // Detaching the listener stops later AdMob callbacks from reaching this view.
            adMobInterstitial.setAdListener(null);
            adMobInterstitial = null;
        }
        if (inMobiInterstitial != null) {
            inMobiInterstitial = null;
        }
        if (vunglePub != null) {
            // The Vungle singleton outlives this view, so its listeners must be cleared here.
            vunglePub.clearEventListeners();
            vunglePub = null;
        }
    }

    /**
     * 인터스티셜 광고 로드 완료 여부
     * @return 광고 로드 성공 시에는 true 리턴, 그렇지 않은 경우에는 false 리턴
     */
    public boolean isInterstitialAdLoadCompleted() {
        return adLoaded;
    }


    // 광고 AbMob 리스너
    protected AdListener adMobListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // A callback is ignored if the instance was already released by destroy or is not
            // actually loaded.
            if (adMobInterstitial == null
                || !adMobInterstitial.isLoaded()) {
                return;
            }

            // This is set before the show is scheduled so that the adLoaded check in showAd
            // passes.
            adLoaded = true;

            // 광고 화면 보여지기
            if (activity != null) {
                // The main activity waits the configured post-load delay. The app-lock activity
                // and the others show immediately.
                if (activity instanceof MainAct) {
                    if (AdsManager.getManager().isInterstitialRequestWithShowMain()) {
                        // 인터스 실행
                        selfHandler.sendEmptyMessageDelayed(
                                HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY,
                                AdsManager.getManager().getInterstitialShowDelayAfterLoading()
                        );
                    }
                } else if (activity instanceof AppLockAuthAct) {
                    if (AdsManager.getManager().isInterstitialRequestWithShowAppLock()) {
                        // 인터스 실행
                        selfHandler.sendEmptyMessage(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY);
                    }
                } else {
                    if (AdsManager.getManager().isInterstitialRequestWithShow()) {
                        // 인터스 실행
                        selfHandler.sendEmptyMessage(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY);
                    }
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // An AdMob failure has no further fallback.
            adLoaded = false;
        }

        @Override
        public void onAdOpened() {
            // 아래 활성 액티비티의 OS 메모리 부족 시 인터스를 정상적으로 전면에 보여 주기 위해
            // 캐시 되지 않도록 화면을 닫음 (기존 동일 액티비티가 올라올 때 액티비티 복원이 제대로
            // 되지 않은 현상이 발생하고 있어서 부득이 인터스 보여 지고 사라질 때 전면 표시되는
            // 액티비티는 close 해 둠.)
            if (activity != null) {
                // This is the inverse of the check in onAdLoaded. The activity is finished only
                // when the flag says the ad is not shown automatically on load.
                if (activity instanceof MainAct) {
                    if (!AdsManager.getManager().isInterstitialRequestWithShowMain()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                } else if (activity instanceof AppLockAuthAct) {
                    if (!AdsManager.getManager().isInterstitialRequestWithShowAppLock()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                } else {
                    if (!AdsManager.getManager().isInterstitialRequestWithShow()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                }
            }
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClosed() {
        }
    };



    /**
     * 광고 Vungle Lab 리스너 (Interstitial)
     */
    private final EventListener adListenerVungleInterstitial = new EventListener() {
        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) { }

        @Override
        public void onAdStart() {
            // 아래 활성 액티비티의 OS 메모리 부족 시 인터스를 정상적으로 전면에 보여 주기 위해
            // 캐시 되지 않도록 화면을 닫음 (기존 동일 액티비티가 올라올 때 액티비티 복원이 제대로
            // 되지 않은 현상이 발생하고 있어서 부득이 인터스 보여 지고 사라질 때 전면 표시되는
            // 액티비티는 close 해 둠.)
            if (activity != null) {
                // Same finish rule as the AdMob onAdOpened handler.
                if (activity instanceof MainAct) {
                    if (!AdsManager.getManager().isInterstitialRequestWithShowMain()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                } else if (activity instanceof AppLockAuthAct) {
                    if (!AdsManager.getManager().isInterstitialRequestWithShowAppLock()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                } else {
                    if (!AdsManager.getManager().isInterstitialRequestWithShow()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                }
            }
        }

        @Override
        public void onAdUnavailable(String reason) {
            // Listeners are cleared first so that further Vungle events cannot change adLoaded.
            // The type is then set to 1 so that getAdId returns the AdMob ID and showAd takes the
            // AdMob branch.
            vunglePub.clearEventListeners();

            // AdMob 광고 보여지도록
            adNetworkType = 1;
            loadAdMobInterstitial();
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            // Only a change to playable marks the ad loaded. A change to not playable leaves
            // adLoaded unchanged.
            if (isAdPlayable) {
                if (vunglePub != null) {
                    adLoaded = true;

                    // 광고 화면 보여지기
                    if (activity != null) {
                        if (activity instanceof MainAct) {
                            if (AdsManager.getManager().isInterstitialRequestWithShowMain()) {
                                // 인터스 실행
                                selfHandler.sendEmptyMessageDelayed(
                                        HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY,
                                        AdsManager.getManager()
                                                .getInterstitialShowDelayAfterLoading()
                                );
                            }
                        } else if (activity instanceof AppLockAuthAct) {
                            if (AdsManager.getManager().isInterstitialRequestWithShowAppLock()) {
                                // 인터스 실행
                                selfHandler.sendEmptyMessage(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY);
                            }
                        } else {
                            if (AdsManager.getManager().isInterstitialRequestWithShow()) {
                                // 인터스 실행
                                selfHandler.sendEmptyMessage(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY);
                            }
                        }
                    }
                }
            }
        }

        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        }
    };

    /**
     * 광고 InMobi 리스너
     */
    protected InMobiInterstitial.InterstitialAdListener2 inMobiListener =
            new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            // The check is made on the field, not the callback argument, so a load that finishes
            // after destroy or after a failure cleared the field is ignored.
            if (AdsInterstitialView.this.inMobiInterstitial == null
                    || !AdsInterstitialView.this.inMobiInterstitial.isReady()) {
                return;
            }

            adLoaded = true;

            // 광고 화면 보여지기
            if (activity != null) {
                if (activity instanceof MainAct) {
                    if (AdsManager.getManager().isInterstitialRequestWithShowMain()) {
                        // 인터스 실행
                        selfHandler.sendEmptyMessageDelayed(
                                HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY,
                                AdsManager.getManager().getInterstitialShowDelayAfterLoading()
                        );
                    }
                } else if (activity instanceof AppLockAuthAct) {
                    if (AdsManager.getManager().isInterstitialRequestWithShowAppLock()) {
                        // 인터스 실행
                        selfHandler.sendEmptyMessage(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY);
                    }
                } else {
                    if (AdsManager.getManager().isInterstitialRequestWithShow()) {
                        // 인터스 실행
                        selfHandler.sendEmptyMessage(HANDLE_MSG_SHOW_INTERSTITIAL_AD_DELAY);
                    }
                }
            }
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial,
                                   InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (AdsInterstitialView.this.inMobiInterstitial != null) {
                // The failed instance is dropped, and the request falls back to AdMob with the
                // type set to 1, so getAdId and showAd use AdMob.
                AdsInterstitialView.this.inMobiInterstitial = null;
            }

            // AdMob 광고 보여지도록
            adNetworkType = 1;
            loadAdMobInterstitial();
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            // 아래 활성 액티비티의 OS 메모리 부족 시 인터스를 정상적으로 전면에 보여 주기 위해
            // 캐시 되지 않도록 화면을 닫음 (기존 동일 액티비티가 올라올 때 액티비티 복원이 제대로
            // 되지 않은 현상이 발생하고 있어서 부득이 인터스 보여 지고 사라질 때 전면 표시되는
            // 액티비티는 close 해 둠.)
            if (activity != null) {
                // Same finish rule as the AdMob onAdOpened handler.
                if (activity instanceof MainAct) {
                    if (!AdsManager.getManager().isInterstitialRequestWithShowMain()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                } else if (activity instanceof AppLockAuthAct) {
                    if (!AdsManager.getManager().isInterstitialRequestWithShowAppLock()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                } else {
                    if (!AdsManager.getManager().isInterstitialRequestWithShow()) {
                        // 현재 엑티비티 종료하기
                        activity.finish();
                    }
                }
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial,
                                              Map<Object, Object> map) {
        }
    };
}
