package peltaren.android.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import peltaren.android.app.protectorlite.R;
import peltaren.android.common.util.android.AnimationUtil;
import peltaren.android.common.widget.ClickAlphaViewConstants;

/**
 * ImageView that plays an alpha animation when clicked
 * and delivers the click event to the registered listener
 *
 */
public class ClickAlphaImageView extends ImageView
    implements View.OnClickListener, Animation.AnimationListener, ClickAlphaViewConstants {

    /**
     * onClick listener
     */
    private OnClickListener onClickListener;

    /**
     * click alpha animation from
     */
    private final float alphaFrom;
    /**
     * click alpha animation to
     */
    private final float alphaTo;
    /**
     * click alpha animation duration
     */
    private final int alphaDuration;

    /**
     * with action animation flag
     * true : click action at click animation start
     * false : click action after click animation end
     */
    private boolean clickWithAction;

    /**
     * click alpha animation
     */
    private Animation animClick;

    /**
     * constructor
     *
     * @param context
     * @param attrs
     */
    public ClickAlphaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ClickAlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //get custom condtom_xml settings
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClickAlphaView);

        // alpha animatio from
        this.alphaFrom = ta.getFloat(R.styleable.ClickAlphaView_click_alpha_from, 1.0f);
        // alpha animatio to
        this.alphaTo = ta.getFloat(R.styleable.ClickAlphaView_click_alpha_to, 0.5f);
        // alpha animation duration
        this.alphaDuration = ta.getInt(R.styleable.ClickAlphaView_click_alpha_duration, 100);
        // click action
        this.clickWithAction = ta.getBoolean(R.styleable.ClickAlphaView_click_with_action, false);

        // recycle resources
        ta.recycle();

        // The alpha values are final and the animation is built only here, so every click replays
        // the same animation.
        createClickAnimation();
    }

    /**
     * create click Animation
     */
    private void createClickAnimation(){
        this.animClick = AnimationUtil.createAlphaAnimation(alphaFrom, alphaTo, alphaDuration);
        // The view listens to its own animation, and onAnimationEnd delivers the click when
        // clickWithAction is false.
        this.animClick.setAnimationListener(this);
    }

    /**
     * get onclick listener
     *
     * @return
     */
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * on click listener
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;

        if (l == null) {
            super.setOnClickListener(null);
        } else {
            // The view registers itself as the framework listener, so every click goes through
            // onClick and the animation first. A null listener removes that registration.
            super.setOnClickListener(this);
        }
    }

    /**
     * click animation, click time 정의
     * true : click action -> click animation end
     * false : click animation end -> click action
     *
     * @return
     */
    public boolean isClickWithAction() {
        return this.clickWithAction;
    }

    /**
     * click animation, click time 정의
     * true : click action -> click animation end
     * false : click animation end -> click action
     *
     * @param clickWithAction
     */
    public void setClickWithAction(boolean clickWithAction) {
        this.clickWithAction = clickWithAction;
    }

    /**
     * @return click alpha animation from
     */
    public float getAlphaFrom() {
        return this.alphaFrom;
    }

    /**
     * @return click alpha animation to
     */
    public float getAlphaTo() {
        return this.alphaTo;
    }

    /**
     * @return click alpha animation duration
     */
    public int getAlphaDuration() {
        return this.alphaDuration;
    }

    /*
    Event Overrides
     */
    @Override
    public void onClick(View v) {
        // The animation runs only while a listener is set; without one, clicks do nothing visible.
        if(v == this && onClickListener != null) {
            // animation
            this.startAnimation(animClick);

            // if clickWithAction, onclick event call
            try {
                // Exceptions thrown by the listener are dropped here and in onAnimationEnd.
                if(this.clickWithAction)
                    onClickListener.onClick(this);
            } catch(Exception e) {
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // if not clickWithAction, onClick event call after action end
        try {
            // The flag is read when the animation ends. If it changes while the animation runs,
            // the click can be delivered twice or not at all. If the listener was cleared
            // meanwhile, the null call fails and is dropped.
            if(!this.clickWithAction)
                onClickListener.onClick(this);
        } catch(Exception e) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
