package peltaren.android.common.widget.event;

import android.view.View;

/**
 * Told when a view has finished loading its content in the background.
 */
public interface OnAsyncLoadingListener {

	/**
	 * Called with the view whose loading has completed.
	 */
	void onAsyncLoadingComplete(View view);
}
