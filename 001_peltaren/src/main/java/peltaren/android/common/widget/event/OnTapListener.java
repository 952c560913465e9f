package peltaren.android.common.widget.event;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives single taps from a view that detects them (e.g. TouchImageView).
 */
public interface OnTapListener {

	/**
	 * Called with the tapped view and the tap's event.
	 */
	void onTap(View view, MotionEvent event);
}
