/*
 * Wraps a LockPatternView inflated from view_auth_pattern and passes only the finished pattern,
 * turned into a string by that view, to a PatternDetectedListener. The view is sized only when
 * setAdHeight runs updateSize, which chooses wrap-content or a square side taken from screen
 * height minus the ad banner. The remaining setters hand the pattern type and vibrator straight to
 * the pattern view.
 */
package peltaren.android.app.protectorlite.view.auth;

import android.content.Context;
import android.os.Vibrator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.util.DisplayUtils;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.view.pattern.LockPatternView;

/**
 * 패턴 입력 패드.
 */
public class PatternPad extends LinearLayout implements LockPatternView.OnPatternListener {
    /** 패턴 View */
    private LockPatternView lockPattern = null;
    /** 패턴 리스너 */
    private PatternDetectedListener listener = null;
    /** 광고 배너 높이 (DIP) */
    private int adHeight = 0;

    /**
     * The host implements this to receive the string form of each completed pattern.
     */
    public interface PatternDetectedListener {
        /**
         * On Password Entered
         * @param password 패턴을 String 화한 것.
         */
        void onPasswordEntered(String password);
    }

    public PatternPad(Context context) {
        super(context);
        initView();
    }

    /**
     * View 초기화
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_auth_pattern, this, true);

        this.lockPattern = (LockPatternView) findViewById(R.id.lockPattern);
        // This pad becomes the pattern listener; of its callbacks only onPatternDetected does any
        // work.
        this.lockPattern.setOnPatternListener(this);
    }

    /**
     * 광고배너 영향받지 않도록 패턴 View 크기 최대/최소 고려
     */
    private void updateSize() {
        // The display height is in pixels, while adHeight is kept in dip and converted before it
        // is subtracted.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        ViewGroup.LayoutParams params = lockPattern.getLayoutParams();

        int orientation = DisplayUtils.getOrientation(getContext());

        // Orientation 0 lets the view size itself and 1 gets a computed square; any other value
        // leaves params as they were but still reapplies them.
        if (orientation == 0) {
            // 내용 크기에 맞춤
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (orientation == 1) {
            // 광고 배너 높이를 뺀 화면 높이의 85%
            int newSize = (int) ((display.getHeight() - DisplayUtils.dipToPx(getContext(), this.adHeight)) * 0.85);

            // 최소 크기: 광고가 있으면 270dp, 없으면 300dp
            int minSize;
            if (AdSettings.getInstance().isAdsDisabled() == false) {
                minSize = DisplayUtils.dipToPx(getContext(), 270);
            } else {
                minSize = DisplayUtils.dipToPx(getContext(), 300);
            }

            // The side is the larger of the computed and minimum sizes, with width equal to
            // height; 1003px beats a 270dp minimum of 540px at density 2.
            if (newSize > minSize) {
                params.width = newSize;
                params.height = newSize;
            } else {
                params.width = minSize;
                params.height = minSize;
            }
        }

        lockPattern.setLayoutParams(params);
    }

    /**
     * Lock Pattern View get
     */
    public LockPatternView getLockPattern() {
        return this.lockPattern;
    }

    @Override
    public void onPatternStart() {
        // Pattern start, clear and cell-added events need no handling here.
        ;
    }

    @Override
    public void onPatternCleared() {
        ;
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
        ;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // 패턴기록
        String patternStr = this.lockPattern.patternToString(pattern);
        // With no listener set, a finished pattern is dropped.
        if (this.listener != null) {
            this.listener.onPasswordEntered(patternStr);
        }
    }

    /**
     * 광고 배너 높이 설정
     * @param heightDip 배너 높이 (DIP)
     */
    public void setAdHeight(int heightDip) {
        // The height is stored in dip and the pattern view is resized straight away.
        this.adHeight = heightDip;
        updateSize();
    }

    /**
     * Password Entered 리스너 세팅
     */
    public void setOnPatternDetectedListener(PatternDetectedListener listener) {
        this.listener = listener;
    }

    /**
     * 패턴 타입 설정
     */
    public void setPatternType(int patternType) {
        this.lockPattern.setPattetnType(patternType);
    }

    public void setVibrator(Vibrator vibrator) {
        this.lockPattern.setVibrator(vibrator);
    }
}
