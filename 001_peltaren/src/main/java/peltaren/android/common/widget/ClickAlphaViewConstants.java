package peltaren.android.common.widget;

/**
 * Marker implemented by the click-alpha views (ClickAlphaImageView, ClickAlphaRelativeLayout,
 * ClickAlphaTextView). Their settings come from the ClickAlphaView styleable attributes.
 */
public interface ClickAlphaViewConstants {
}
