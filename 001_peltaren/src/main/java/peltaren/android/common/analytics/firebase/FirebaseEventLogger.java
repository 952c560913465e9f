/*
 * Records analytics events in the background: logEvent wraps each event in a
 * FirebaseEventAsyncTask started on the parallel thread pool, so the caller returns at once. The
 * two rewarded-ad helpers build a bundle holding the device's country code and then pass it to
 * logEvent under their own event name.
 */
package peltaren.android.common.analytics.firebase;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

import app.device.system.ParallelAsyncTask;

/**
 * 파이어베이스 애널리틱스 - 이벤트 기록
 *
 */
public class FirebaseEventLogger implements FirebaseEventConstants {

    /**
     * 이벤트 기록
     *
     * @param context 컨텍스트
     * @param event      이벤트
     * @param bundle     이벤트 부가 정보
     */
    public static final void logEvent(Context context, String event, Bundle bundle) {
        // Any exception from creating or starting the task is ignored, so logging never interrupts
        // the caller.
        try {
            new FirebaseEventAsyncTask(context, event, bundle)
                    .executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            // DO nothing.
        }
    }

    /**
     * 보안 갤러리 보상형 광고 이벤트 기록
     *
     * @param context 컨텍스트
     */
    public static final void logEventRewardedAdForSafeGallery(Context context) {
        String country;
        // From API 24 the first entry of the locale list is used; older versions read the single
        // configuration locale. getISO3Country gives a three-letter code, and UUU is sent when no
        // locale is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            country = locales.isEmpty() ? "UUU" : locales.get(0).getISO3Country();
        } else {
            Locale loc = context.getResources().getConfiguration().locale;
            country = loc != null ? loc.getISO3Country() : "UUU";
        }

        Bundle bundle = new Bundle();
        bundle.putString(EVENT_BUNDLE_NAME_COUNTRY, country);

        logEvent(context, EVENT_AD_REWARDED_SAFEGALLERY, bundle);
    }

    /**
     * 스마트락 보상형 광고 이벤트 기록
     *
     * @param context 컨텍스트
     */
    public static final void logEventRewardedAdForSmartLock(Context context) {
        // Uses the same country lookup as the gallery helper; only the event name differs.
        String country;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            country = locales.isEmpty() ? "UUU" : locales.get(0).getISO3Country();
        } else {
            Locale loc = context.getResources().getConfiguration().locale;
            country = loc != null ? loc.getISO3Country() : "UUU";
        }

        Bundle bundle = new Bundle();
        bundle.putString(EVENT_BUNDLE_NAME_COUNTRY, country);

        logEvent(context, EVENT_AD_REWARDED_SMARTLOCK, bundle);
    }
}
