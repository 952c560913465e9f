/*
 * Stand-in for lib.android.common.widget.image.SquareImageView of the maker's unpublished Android
 * library (no public source or artifact). Base of the app's thumbnail views.
 */
package lib.android.common.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that is always as tall as it is wide, so grid cells stay square whatever the
 * image's proportions.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}
}
