package peltaren.android.app.protectorlite;

/**
 * 동작 정의
 *
 */
public interface IntentConstants {

    /** 프로모션 알림 보여주기 Action */
    public static final String ACTION_SHOW_NOTIFICATION_PROMOTION       = "peltaren.protector.action.show.notification.promotion";

    /** 미등록 잠금 미디어 복구 취소 Action */
    public static final String ACTION_RECOVERY_NOT_REGISTER_LOCK_MEDIA_CANCEL = "peltaren.protector.action.recovery.not.register.lock.media.cancel";

    /** 광고 제거 상태 변경 Action */
    public static final String ACTION_CHANGE_STATUS_ADS_FREE            = "peltaren.protector.action.change.status.ads.free";

    /** 등록 되지 않은 잠금 미디어 스캔 Action */
    public static final String ACTION_SCAN_NOT_REGISTER_LOCK_MEDIA      = "peltaren.protector.action.scan.not.register.lock.media";

    /** View 새로고침 */
    public static final String ACTION_REFRESH_VIEW_LOCK_MEDIA           = "peltaren.protector.action.refresh.view.lock_media";

    /** Local BroadCast 로컬 동작 */
    public static final String LOCAL_BROADCAST_REFRESH_LOCK_MEDIA_VIEW  = "peltaren.protector.local.broadcast.refresh.lock.media.view";

    /** Promotion 정보 Intent Bundle Data Key */
    public static final String BUNDLE_PROMOTION_INFO                    = "peltaren.protector.promotion.info";

}
