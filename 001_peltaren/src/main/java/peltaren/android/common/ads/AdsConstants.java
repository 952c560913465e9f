package peltaren.android.common.ads;

/**
 * AD Constants<br>
 * 
 */
public interface AdsConstants {
	
    /** AD의 종류 */
    enum AD_TYPE {
        /**
         * requestAD dispatches on the first three values. setRandomAdType assigns one of them,
         * chosen from the int constants below.
         */
        ADMOB_AD_TYPE,
        CAULY_AD_TYPE,
        ADAM_AD_TYPE,
        /**
         * RANDOM_AD_TYPE is only the initial value of adType. requestAD has no case for it, so
         * until setRandomAdType runs the Admob banner is used.
         */
        RANDOM_AD_TYPE
    }
    
    /** 광고 요청 간격   */
    int AD_REQUEST_INTERVAL = 20;
    
    
    /** only admob */
    int RANDOM_AD_TYPE_ONLY_ADMOB = 97;
    /** only cauly */
    int RANDOM_AD_TYPE_ONLY_CAULY = 98;
    /** only adam */
    int RANDOM_AD_TYPE_ONLY_ADAM  = 99;
    /** 랜덤 광고 타입 값 1 */
    int RANDOM_AD_TYPE_1  = 1;
    /** 랜덤 광고 타입 값 2 */
    int RANDOM_AD_TYPE_2  = 2;
    /** 랜덤 광고 타입 값 3 */
    int RANDOM_AD_TYPE_3  = 3;
    /** 랜덤 광고 타입 값 4 */
    int RANDOM_AD_TYPE_4  = 4;
    /** 랜덤 광고 타입 값 5 */
    int RANDOM_AD_TYPE_5  = 5;
    /** 랜덤 광고 타입 값 11 */
    int RANDOM_AD_TYPE_11 = 11;
    /** 랜덤 광고 타입 값 12 */
    int RANDOM_AD_TYPE_12 = 12;
    /** 랜덤 광고 타입 값 13 */
    int RANDOM_AD_TYPE_13 = 13;
    /** 랜덤 광고 타입 값 14 */
    int RANDOM_AD_TYPE_14 = 14;
    /** 랜덤 광고 타입 값 15 */
    int RANDOM_AD_TYPE_15 = 15;
    /** 랜덤 광고 타입 값 16 */
    int RANDOM_AD_TYPE_16 = 16;
    /** 랜덤 광고 타입 값 21 */
    int RANDOM_AD_TYPE_21 = 21;
    /** 랜덤 광고 타입 값 22 */
    int RANDOM_AD_TYPE_22 = 22;
    /** 랜덤 광고 타입 값 23 */
    int RANDOM_AD_TYPE_23 = 23;
    /** 랜덤 광고 타입 값 24 */
    int RANDOM_AD_TYPE_24 = 24;
    /** 랜덤 광고 타입 값 25 */
    int RANDOM_AD_TYPE_25 = 25;
    /** 랜덤 광고 타입 값 26 */
    int RANDOM_AD_TYPE_26 = 26;
    /** 랜덤 광고 타입 값 27 */
    int RANDOM_AD_TYPE_27 = 27;
    /** 랜덤 광고 타입 값 28 */
    int RANDOM_AD_TYPE_28 = 28;
    /** 랜덤 광고 타입 값 29 */
    int RANDOM_AD_TYPE_29 = 29;
    /** 랜덤 광고 타입 값 31 */
    int RANDOM_AD_TYPE_31 = 31;
    /** 랜덤 광고 타입 값 32 */
    int RANDOM_AD_TYPE_32 = 32;
    /** 랜덤 광고 타입 값 33 */
    int RANDOM_AD_TYPE_33 = 33;
    /** 랜덤 광고 타입 값 34 */
    int RANDOM_AD_TYPE_34 = 34;
    /** 랜덤 광고 타입 값 35 */
    int RANDOM_AD_TYPE_35 = 35;
    /** 랜덤 광고 타입 값 36 */
    int RANDOM_AD_TYPE_36 = 36;
    /** 랜덤 광고 타입 값 37 */
    int RANDOM_AD_TYPE_37 = 37;
    /** 랜덤 광고 타입 값 38 */
    int RANDOM_AD_TYPE_38 = 38;
    /** 랜덤 광고 타입 값 39 */
    int RANDOM_AD_TYPE_39 = 39;
    /** 랜덤 광고 타입 값 41 */
    int RANDOM_AD_TYPE_41 = 41;
    /** 랜덤 광고 타입 값 42 */
    int RANDOM_AD_TYPE_42 = 42;
    /** 랜덤 광고 타입 값 43 */
    int RANDOM_AD_TYPE_43 = 43;
    /** 랜덤 광고 타입 값 44 */
    int RANDOM_AD_TYPE_44 = 44;
    /** 랜덤 광고 타입 값 45 */
    int RANDOM_AD_TYPE_45 = 45;
    /** 랜덤 광고 타입 값 46 */
    int RANDOM_AD_TYPE_46 = 46;
    /** 랜덤 광고 타입 값 47 */
    int RANDOM_AD_TYPE_47 = 47;
    /** 랜덤 광고 타입 값 48 */
    int RANDOM_AD_TYPE_48 = 48;
    /** 랜덤 광고 타입 값 49 */
    int RANDOM_AD_TYPE_49 = 49;
    
    
    
    /** 전면 admob 광고 확률 : 0~100 범위의 값으로 설정 가능 */
    int DEFAULT_ADMOB_INTERSTITIAL_AD_TYPE_VALUE  = 10;
}
