/*
 * Holds the attribute arrays that the custom views pass to obtainStyledAttributes; it is never
 * instantiated.
 */
package peltaren.android.app.protectorlite;

/**
 * Attribute sets that the app's custom views read with obtainStyledAttributes.
 */
public final class StyleableAttrs {

	/** AdsMediumBannerView; index 0 is the boolean "enabled" attribute. */
	public static final int[] AdsMediumBanner = R.styleable.AdsMediumBanner;

	private StyleableAttrs() {
	}
}
