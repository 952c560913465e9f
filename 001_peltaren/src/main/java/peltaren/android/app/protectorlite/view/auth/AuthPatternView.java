package peltaren.android.app.protectorlite.view.auth;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.view.pattern.LockPatternView;
import app.util.DisplayUtils;

/**
 * Wraps a LockPatternView and forwards each finished pattern to the listener as a string.
 */
public class AuthPatternView extends LinearLayout implements LockPatternView.OnPatternListener {

	// 패턴 뷰
	private LockPatternView lockPattern = null;
	
	
	// 패턴 인식 리스너
	private OnPatternDetectedListener listener = null;

    // 광고 높이
    private int adHeight = 0;
    
    
	// 생성자
	public AuthPatternView(Context context) {
		
		super(context);

		// 초기화
		initialize();
	}

    // 생성자
    public AuthPatternView(Context context, AttributeSet attrs) {
        
        super(context, attrs);

        // 초기화
        initialize();
    }
    

    // 생성자
    public AuthPatternView(Context context, AttributeSet attrs, int defStyle) {
        
        super(context, attrs, defStyle);

        // 초기화
        initialize();
    }
	
	// 초기화
	private void initialize() {
		
	    // 레이아웃 구성
	    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.view_auth_pattern, this, true);
	    
        // 패턴 구성
        lockPattern = (LockPatternView)findViewById(R.id.lockPattern);
        // Pattern events from the inner view come back to this class.
        lockPattern.setOnPatternListener(this);
    }


    // 패턴 리스너 설정
    public void setOnPatternDetectedListener(OnPatternDetectedListener listener) {
        
        this.listener = listener;
    }    
    
    
    // 패턴 뷰 크기 조절
    private void setPatternViewSize() {

        // 화면 정보
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        
        // 패턴 뷰 설정 정보
        ViewGroup.LayoutParams params = lockPattern.getLayoutParams();
        
        // 패턴 뷰 크기 결정
        switch (DisplayUtils.getOrientation(getContext())) {
        
            // Orientation 0 lets the pattern view size itself. Other values besides 0 and 1 leave
            // the current params as they are.
            case 0:

                params.height = LayoutParams.WRAP_CONTENT;
                params.width = LayoutParams.WRAP_CONTENT;
                
                break;
                
            case 1:
                
                // 최소 패턴 크기 설정
                int minPatternSize = 0;
                                
                // 패턴 뷰 크기 결정 (화면 높이에서 광고 높이를 뺀 값 기준)
                int patternSize = (int)((display.getHeight() - DisplayUtils.dipToPx(getContext(), adHeight)) * 0.85);
                
                // The size is 85% of (screen height minus ad height). For example, a 1280 px
                // screen with a 100 px ad gives (int)(1180 * 0.85) = 1003 px. The floor is 270dp
                // with ads and 300dp without.
                if (!AdSettings.getInstance().isAdsDisabled()) {
                    
                    // 광고 있음
                    minPatternSize = DisplayUtils.dipToPx(getContext(), 270);
                } else {
                    
                    // 광고 없음
                    minPatternSize = DisplayUtils.dipToPx(getContext(), 300);   
                }

                // The larger of the computed and minimum sizes is used for both sides, so the view
                // stays square.
                if (patternSize > minPatternSize) {
                    
                    // 최소 크기 초과
                    params.height = patternSize;
                    params.width = patternSize;
                } else {
                    
                    // 최소 크기 이하
                    params.height = minPatternSize;
                    params.width = minPatternSize;
                }
                
                break;
        }
        
        lockPattern.setLayoutParams(params);
    }
	
	// 광고 높이 설정
	public void setAdHeight(int adHeight) {

	    // adHeight is in dp and converted to pixels when sizing. Until this is called, the pattern
	    // view keeps its XML size.
	    this.adHeight = adHeight;
	    
	    // 패턴 뷰 크기 재설정
	    setPatternViewSize();
	}
	
	// 진동기 설정
    public void setVibrator(Vibrator vibrator) {
        
        lockPattern.setVibrator(vibrator);
    }
    
    // set pattern type
    public void setPatternType(int type) {
        // set pattern
        lockPattern.setPattetnType(type);
    }
    
    /**
     * Only the finished pattern matters here, so start, clear and cell-added events are ignored.
     */
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {

        // 패턴 문자열 변환
        String sPattern = lockPattern.patternToString(pattern);

        // With no listener set, detected patterns are dropped.
        if (null != listener) {
            
            
            // 패턴 인식 이벤트 호출
            listener.patternDetected(sPattern);
        }
    }
    
	
	// 패턴뷰 getter
	public LockPatternView getLockPattern() {
		
		return lockPattern;
	}
	
    
    /**
     * 패턴 인식 이벤트 리스너
     */
    public interface OnPatternDetectedListener {
        
        // 패턴 인식
        public void patternDetected(String pattern);
    }
	
}
