/*
 * A LinearLayout whose touch handling can be switched off. When switched off, children still
 * receive touches, but the layout reports each touch as not consumed.
 */
package peltaren.android.app.protectorlite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Touch Event for all view
 */
public class DispatchableLinearLayout extends LinearLayout {
	// Global Variable---------------------------------------------------------
	private boolean isDiapatchTouchEvent = true;
	
	// Constructors------------------------------------------------------------
	public DispatchableLinearLayout(Context context) {
		super(context);
	}

	public DispatchableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DispatchableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// Getter/Setter-----------------------------------------------------------
	public boolean isDiapatchTouchEvent() { return isDiapatchTouchEvent; }
	public void setDiapatchTouchEvent(boolean isDiapatchTouchEvent) { this.isDiapatchTouchEvent = isDiapatchTouchEvent; }
	
	// Override Methods--------------------------------------------------------
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When disabled, super still dispatches the event so children react, but false tells the
		// parent the event was not consumed. After a false ACTION_DOWN, Android stops sending this
		// view the rest of that gesture.
		if(isDiapatchTouchEvent) {
			return super.dispatchTouchEvent(event);
		}
		else {
			super.dispatchTouchEvent(event);
			return false;
		}
	}
}
