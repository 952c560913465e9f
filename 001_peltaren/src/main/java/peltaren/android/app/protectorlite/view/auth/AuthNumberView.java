/*
 * Builds a ten-digit keypad with delete and hint keys from the view_auth_number layout and reports
 * presses to one OnNumberButtonClickListener. numList holds the digits 0–9 in display order and is
 * shuffled at construction when the random-placement preference is on. Key slot i shows and
 * reports numList.get(i), so a press yields the digit on the key face rather than the slot number.
 * Row heights are scaled once at construction from a preference, and changeButtonSize can later
 * replace them with a fixed height. setNumberRandom and setButtonResource redraw the faces after
 * construction.
 */
package peltaren.android.app.protectorlite.view.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.sort.RandomNumberComparator;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;

public class AuthNumberView extends LinearLayout implements View.OnClickListener {

    // 비밀번호 숫자 리스트
    private List<Integer> numList = null;
    
    // 비밀번호 숫자 버튼 레이아웃
    private LinearLayout layoutNumberArray[] = null;
    
    // 비밀번호 숫자 버튼
    private ImageButton btnPasswd[] = null;
    
    
    // 버튼 원래 높이
    private int btnOriginalHeight = 0;
    
    
    // 비밀번호 숫자 버튼 클릭 리스너
    private OnNumberButtonClickListener listener = null;

    

    // 생성자
    public AuthNumberView(Context context) {

        // Both constructors end in initialize, so each instance has its children inflated, keys
        // wired and faces drawn before it is returned.
        super(context);

        // 초기화
        initialize();
    }

    // 생성자
    public AuthNumberView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // 초기화
        initialize();
    }
    
    
    // 초기화
    private void initialize() {
        
        // 레이아웃 구성
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children under this view, which is
        // why the findViewById calls below search this view's own tree.
        inflater.inflate(R.layout.view_auth_number, this, true);
        
        
        // 비밀번호 숫자 배열 생성
        numList = new ArrayList<Integer>(10);

        // 배열 초기화
        for (int i = 0; i < 10; i++) {

            // 배열 추가
            numList.add(i);
        }

        // 숫자 랜덤 배치 사용 여부 확인
        if (PreferencesManager.getManager(getContext()).isPasswordRandomPlacement()) {

            // Sorting with RandomNumberComparator is the shuffle; any exception it throws is
            // ignored, and the keys are then filled from numList in whatever order it holds.
            try {

                // 랜덤 정렬
                Collections.sort(numList, new RandomNumberComparator());
            } catch (Exception e) {

                // 예외 무시
            }
        }
        
        // 버튼 배경 구성
        layoutNumberArray = new LinearLayout[4];
        // Four row containers, resized together below.
        layoutNumberArray[0] = (LinearLayout)findViewById(R.id.layoutNumber1);
        layoutNumberArray[1] = (LinearLayout)findViewById(R.id.layoutNumber2);
        layoutNumberArray[2] = (LinearLayout)findViewById(R.id.layoutNumber3);
        layoutNumberArray[3] = (LinearLayout)findViewById(R.id.layoutNumber4);
        // 원래 버튼 높이 구하기
        btnOriginalHeight = layoutNumberArray[0].getLayoutParams().height;
        // 배율 적용된 버튼 높이 구하기
        int resultBtnHeight = getButtonHeight(btnOriginalHeight);
        // 버튼 배경 높이 적용
        for (LinearLayout btnLayout : layoutNumberArray) {

        	// Every row gets the same scaled height, based on the first row's height from the
        	// inflated layout, and setLayoutParams makes the parent lay it out again.
        	ViewGroup.LayoutParams params = btnLayout.getLayoutParams();
        	params.height = resultBtnHeight;
        	btnLayout.setLayoutParams(params);
        }
        
        // 터치 버튼 형식 구성
        btnPasswd = new ImageButton[12];
        // Slots 0–9 are the digit keys in layout order; slot 10 is delete and slot 11 is hint,
        // which get the listener but no digit image.
        btnPasswd[0] = (ImageButton)findViewById(R.id.btnPasswdNo0);
        btnPasswd[1] = (ImageButton)findViewById(R.id.btnPasswdNo1);
        btnPasswd[2] = (ImageButton)findViewById(R.id.btnPasswdNo2);
        btnPasswd[3] = (ImageButton)findViewById(R.id.btnPasswdNo3);
        btnPasswd[4] = (ImageButton)findViewById(R.id.btnPasswdNo4);
        btnPasswd[5] = (ImageButton)findViewById(R.id.btnPasswdNo5);
        btnPasswd[6] = (ImageButton)findViewById(R.id.btnPasswdNo6);
        btnPasswd[7] = (ImageButton)findViewById(R.id.btnPasswdNo7);
        btnPasswd[8] = (ImageButton)findViewById(R.id.btnPasswdNo8);
        btnPasswd[9] = (ImageButton)findViewById(R.id.btnPasswdNo9);

        // 삭제 버튼
        btnPasswd[10] = (ImageButton)findViewById(R.id.btnPasswdDel);
        // 힌트 버튼
        btnPasswd[11] = (ImageButton)findViewById(R.id.btnPasswdHint);

        for (int i = 0; i < btnPasswd.length; i++) {

            // 리스너 구성
            btnPasswd[i].setOnClickListener(this);

            // Only the first ten slots take a face from numList; the delete and hint keys keep the
            // images from the layout.
            if (i < 10) {

                // 버튼 이미지 설정
                btnPasswd[i].setImageResource(getPasswdNumResource(numList.get(i)));
            }
        }
    }

    
    // 클릭 리스너 설정
    public void setOnNumberButtonClickListener(OnNumberButtonClickListener listener) {
    
        // Null is accepted: every click path checks for null and then drops the event.
        this.listener = listener;
    }

    // 버튼 이미지 구성
    public void setButtonResource() {

        // Repeats the end of initialize: attaches this view as click listener on all twelve keys
        // and redraws the digit faces from the current numList order, without reshuffling.
        for (int i = 0; i < btnPasswd.length; i++) {

            // 리스너 구성
            btnPasswd[i].setOnClickListener(this);

            if (i < 10) {

                // 버튼 이미지 설정
                btnPasswd[i].setImageResource(getPasswdNumResource(numList.get(i)));
            }
        }
    }
    
    // 숫자 배치 설정
    public void setNumberRandom(boolean isRandom) {
    	
    	// 숫자 리스트 초기화
        numList.clear();

        // The identity order 0–9 is rebuilt first, so passing false restores the fixed layout even
        // after an earlier shuffle; the argument decides here, not the stored preference.
        for (int i = 0; i < 10; i++) {

            // 배열 추가
            numList.add(i);
        }
    	
        if (isRandom) {

            try {
            	
                // 랜덤 정렬
                Collections.sort(numList, new RandomNumberComparator());
            } catch (Exception e) {
            	
            	// 예외 무시
            }
        }

    	// 버튼 이미지 재설정
	    for (int i = 0; i < btnPasswd.length; i++) {
	
	    	// Only images change; onClick reads numList at press time, so the new order is
	    	// reported at once.
	    	if (i < 10) {
	    		
	    		// 버튼 이미지 설정
	    		btnPasswd[i].setImageResource(getPasswdNumResource(numList.get(i)));
	    	}
	    }
    }
    
    
    // 클릭 동작 처리
    @Override
    public void onClick(View v) {
        
        // num stays 0 when the id matches no case, so such a click is reported as digit 0.
        int num = 0;

        switch (v.getId()) {

            case R.id.btnPasswdNo0:
                // With numList = [4, 9, 0, …], a press on btnPasswdNo1 reports 9.
                num = numList.get(0);
                break;
            case R.id.btnPasswdNo1:
                num = numList.get(1);
                break;
            case R.id.btnPasswdNo2:
                num = numList.get(2);
                break;
            case R.id.btnPasswdNo3:
                num = numList.get(3);
                break;
            case R.id.btnPasswdNo4:
                num = numList.get(4);
                break;
            case R.id.btnPasswdNo5:
                num = numList.get(5);
                break;
            case R.id.btnPasswdNo6:
                num = numList.get(6);
                break;
            case R.id.btnPasswdNo7:
                num = numList.get(7);
                break;
            case R.id.btnPasswdNo8:
                num = numList.get(8);
                break;
            case R.id.btnPasswdNo9:
                num = numList.get(9);
                break;

            // 삭제 버튼
            case R.id.btnPasswdDel:
                if (null != listener) {
                    
                    listener.clickDelButton();
                }
                // Returning here keeps delete and hint presses from also reaching
                // clickNumberButton below.
                return;
                
            // 힌트 버튼
            case R.id.btnPasswdHint:
                if (null != listener) {
                    
                    listener.clickHintButton();
                }
                return;
        }
        
        
        if (null != listener) {

            
            // 버튼 클릭 이벤트 호출
            listener.clickNumberButton(num);
        }
    }
    
    
    // 버튼 높이 구하기
    private int getButtonHeight(int originalBtnHeight) {
        
        // 버튼 배율 구하기
        float scale = PreferencesManager.getManager(getContext()).getPasswordButtonScale();
        
        // Each unit of scale adds 5% to the base height, truncated: a base of 100 px with scale 2
        // gives 100 * 1.1 = 110; scale 0 leaves it unchanged.
        return (int)(originalBtnHeight * (1.0f + (0.05f * scale)));
    }
    
    // 버튼 크기 재조절 (고정 높이)
    public void changeButtonSize(int btnHeight) {
        
        // 버튼 배경 높이 적용
        for (LinearLayout btnLayout : layoutNumberArray) {

            // Sets an absolute height on all four rows, replacing the scaled height from
            // initialize; getBtnOriginalHeight gives the unscaled base for computing it.
            ViewGroup.LayoutParams params = btnLayout.getLayoutParams();
            params.height = btnHeight;
            btnLayout.setLayoutParams(params);
        }
    }

    // 버튼 초기 높이 getter
    public int getBtnOriginalHeight() {
        
        // This is the height read from the layout before scaling, not the height currently
        // applied.
        return btnOriginalHeight;
    }
    
    
    /**
     * 비밀번호 숫자 리소스 변환 (Passwd)
     * 
     * @param num 숫자
     * @return 리소스
     */
    private int getPasswdNumResource(int num) {

        int result = 0;

        // Maps a digit to its key image; a value outside 0–9 yields -1, which numList's contents
        // never produce here.
        switch (num) {

            case 0:
                result = R.drawable.ic_keyboard_num_0;
                break;
            case 1:
                result = R.drawable.ic_keyboard_num_1;
                break;
            case 2:
                result = R.drawable.ic_keyboard_num_2;
                break;
            case 3:
                result = R.drawable.ic_keyboard_num_3;
                break;
            case 4:
                result = R.drawable.ic_keyboard_num_4;
                break;
            case 5:
                result = R.drawable.ic_keyboard_num_5;
                break;
            case 6:
                result = R.drawable.ic_keyboard_num_6;
                break;
            case 7:
                result = R.drawable.ic_keyboard_num_7;
                break;
            case 8:
                result = R.drawable.ic_keyboard_num_8;
                break;
            case 9:
                result = R.drawable.ic_keyboard_num_9;
                break;

            default:

                result = -1;
                break;
        }

        return result;
    }

    
    /**
     * 숫자 버튼 클릭 이벤트 리스너
     */
    public interface OnNumberButtonClickListener {
        
        // 숫자 버튼 클릭
        public void clickNumberButton(int num);
        
        // 삭제 버튼 클릭
        public void clickDelButton();
        
        // 힌트 버튼 클릭
        public void clickHintButton();
    }
    
}
