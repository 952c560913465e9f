/*
 * Makes a RelativeLayout play an alpha animation on each click before passing the click on to the
 * caller's listener. setOnClickListener stores the caller's listener and registers the layout
 * itself with the parent class, so every click comes through onClick. The animation is built once
 * in the constructor from XML attributes. The clickWithAction flag decides whether the caller's
 * listener runs at once in onClick or later in onAnimationEnd.
 */
package peltaren.android.common.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import peltaren.android.app.protectorlite.R;
import peltaren.android.common.util.android.AnimationUtil;
import peltaren.android.common.widget.ClickAlphaViewConstants;

/**
 * 클릭시 알파 에니메이션 효과가 있는 RelativeLayout.
 * @see ClickAlphaViewConstants
 */
public class ClickAlphaRelativeLayout extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener, ClickAlphaViewConstants {

	/**
	 * These are read once from the ClickAlphaView attributes. The defaults are 1.0 to 0.5 over a
	 * duration of 100, so an unstyled layout fades to half opacity on each click.
	 */
	private final float alphaFrom;
	private final float alphaTo;
	private final int alphaDuration;
	/**
	 * Unlike the alpha settings this is not final, because setClickWithAction can change it after
	 * construction. It is read both when a click arrives and when the animation ends.
	 */
	private boolean clickWithAction;
	
	private Animation animClick;
	private OnClickListener onClickListener;

	public ClickAlphaRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickAlphaRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The values are copied into fields before the array is recycled, and the animation is
		// built only after that.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClickAlphaView);
		alphaFrom = typedArray.getFloat(R.styleable.ClickAlphaView_click_alpha_from, 1.0F);
		alphaTo = typedArray.getFloat(R.styleable.ClickAlphaView_click_alpha_to, 0.5F);
		alphaDuration = typedArray.getInt(R.styleable.ClickAlphaView_click_alpha_duration, 100);
		clickWithAction = typedArray.getBoolean(R.styleable.ClickAlphaView_click_with_action, false);
		typedArray.recycle();
		
		createClickAnimation();
	}

	/**
	 * 클릭시 알파 에니메이션을 생성한다.
	 */
	private void createClickAnimation() {
		// One animation object is reused for every click. Its end event, delivered to this object,
		// triggers the deferred listener call.
		animClick = AnimationUtil.createAlphaAnimation(alphaFrom, alphaTo, alphaDuration);
		animClick.setAnimationListener(this);
	}
	
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}
	
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// The caller's listener is kept here instead of being handed to the parent class. Passing
		// null also clears the parent's listener, so clicks stop reaching onClick.
		this.onClickListener = onClickListener;
		
		// 클릭 리스너가 지정되이 안을경우.
		if (onClickListener == null) {
			// 상위 클래스의 클릭 리스너를 지정한다.
			super.setOnClickListener(null);
		} else {
			super.setOnClickListener(this);
		}
	}
	
	public boolean isClickWithAction() {
		return clickWithAction;
	}
	
	/**
	 * @param clickWithAction 클릭 에니메이션과 함께 OnClickListener도 수행되게 할지 여부.
	 */
	public void setClickWithAction(boolean clickWithAction) {
		this.clickWithAction = clickWithAction;
	}
	
	public float getAlphaFrom() {
		return alphaFrom;
	}
	
	public float getAlphaTo() {
		return alphaTo;
	}
	
	public int getAlphaDuration() {
		return alphaDuration;
	}
	
	@Override
	public void onClick(View v) {
		// A click from another view, or a click with no stored listener, is ignored and plays no
		// animation.
		if ((v == ClickAlphaRelativeLayout.this) && (onClickListener != null)) {
			startAnimation(animClick);
			// An exception thrown by the listener is swallowed, so a failing handler does not stop
			// the animation that has already started.
			try {
				if (clickWithAction) {
					onClickListener.onClick(ClickAlphaRelativeLayout.this);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When clickWithAction is false, this is the only place the listener runs. With the
		// defaults, the caller sees the click once the 100-long fade has finished.
		try {
			if (!clickWithAction) {
				onClickListener.onClick(ClickAlphaRelativeLayout.this);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
