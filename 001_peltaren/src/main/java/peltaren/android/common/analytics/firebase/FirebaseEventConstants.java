package peltaren.android.common.analytics.firebase;

/**
 * 파이어베이스 이벤트 상수 정의
 *
 */
public interface FirebaseEventConstants {

    /* 번들 이름 */

    /** 국가 */
    String EVENT_BUNDLE_NAME_COUNTRY = "country";

    /* 이벤트 */

    /** 보안 갤러리 보상형 광고 이벤트 이름 */
    String EVENT_AD_REWARDED_SAFEGALLERY = "ad_rewarded_safegallery";

    /** 스마트락 보상형 광고 이벤트 이름 */
    String EVENT_AD_REWARDED_SMARTLOCK = "ad_rewarded_smartlock";

}
