/*
 * Stand-in for lib.android.common.view.listener.OnViewChangeListener of the maker's unpublished
 * Android library (no public source or artifact).
 */
package lib.android.common.view.listener;

import android.view.View;

/**
 * Told when a view has changed what it shows.
 */
public interface OnViewChangeListener {
	void onViewChanged(View view);
}
