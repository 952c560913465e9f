/*
 * Creates an AlphaAnimation between two opacities, 0 meaning transparent and 1 opaque, and sets
 * its duration; the caller then starts it on a view.
 */
package peltaren.android.common.util.android;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Builds simple view animations.
 */
public class AnimationUtil {

	/**
	 * Alpha animation from one opacity to another over the given milliseconds.
	 */
	public static Animation createAlphaAnimation(float fromAlpha, float toAlpha, int duration) {
		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		return animation;
	}
}
