/*
 * Receives AdMob banner events and logs a warning only when an ad fails to load; the other four
 * callbacks do nothing.
 */
package peltaren.android.app.protectorlite.view.event;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

import app.util.LogUtils;

/**
 * Admob banner listener
 */
public class AdmobADListener implements AdListener {

	/* log */
	protected final String							LOG_TAG					= "AppProtector";
	protected final String							LOG_PREFIX				= "[event.AdmobADListener]";
	
	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
		// The error code is not included in the logged message.
		LogUtils.logWarning( LOG_TAG, LOG_PREFIX, "failed to receive ad" );
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

}
