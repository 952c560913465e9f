package peltaren.android.common.analytics.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.device.system.ParallelAsyncTask;
import app.util.StringUtils;

/**
 * 파이어베이스 이벤트 AsyncTask
 *
 */
public class FirebaseEventAsyncTask extends ParallelAsyncTask<Void, Integer, Void> {

    /** 호출 컨텍스트 */
    private Context context = null;

    /** 이벤트 명 */
    private String event = null;

    /** 이벤트 관련 데이터 */
    private Bundle bundle = null;

    /**
     * The bundle is passed to Firebase unchanged and may carry any event parameters.
     */
    public FirebaseEventAsyncTask(Context context, String event, Bundle bundle) {
        this.context = context;
        this.event = event;
        this.bundle = bundle;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... params) {
        // An event name that StringUtils.isEmpty reports as empty is skipped without calling
        // Firebase.
        if (StringUtils.isEmpty(event)) {
            return null;
        }

        // Both Exception and Error are caught, so an analytics failure drops the event silently
        // and never ends the worker thread.
        try {
            FirebaseAnalytics.getInstance(context)
                    .logEvent(event,
                            bundle);

        } catch (Exception | Error e) {
            // DO nothing.
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

    }
}
