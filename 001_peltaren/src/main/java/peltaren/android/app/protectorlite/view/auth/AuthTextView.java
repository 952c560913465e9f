/*
 * Builds a 36-key soft keyboard, with digits 0–9 and lowercase letters in three QWERTY rows, plus
 * delete and hint keys, and reports presses as strings to one OnTextButtonClickListener. textList
 * and btnPasswd are parallel by index: key slot i shows and reports textList.get(i), and textList
 * is shuffled at construction when the random-placement preference is on. Construction inflates
 * the layout, builds the list, finds the keys and sizes the rows, but sets no key text or click
 * listeners. setButtonResource must be called afterwards for the keys to show text and respond.
 * setNumberRandom reorders the faces later, and changeButtonSize overrides the scaled row height.
 */
package peltaren.android.app.protectorlite.view.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.sort.RandomTextComparator;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import app.util.DisplayUtils;

public class AuthTextView extends LinearLayout implements View.OnClickListener {

	// 텍스트 리스트
	private List<String> textList = null;
	
	// 텍스트 버튼 레이아웃
	private LinearLayout layoutNumberArray[] = null;
	
	// text button
	private TextView btnPasswd[] = null;
	
	
	// 버튼 원래 높이
	private int btnOriginalHeight = 0;
	
	
	/**
	 * Receives key presses; it stays null until setOnTextButtonClickListener, and onClick drops
	 * events while it is null.
	 */
	private OnTextButtonClickListener listener = null;

	
    // 생성자
    public AuthTextView(Context context) {

        // Both constructors end in initialize, so the layout, the text list, the key references
        // and the row heights exist before the instance is returned.
        super(context);

        // 초기화
        initialize();
    }

    // 생성자
    public AuthTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // 초기화
        initialize();
    }
    

    // 초기화
    private void initialize() {
        
        // 레이아웃 구성
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true places the layout's children under this view, so
        // findViewById and getButtons below search this view's own tree.
        inflater.inflate(R.layout.view_auth_text, this, true);

        
        // 비밀번호 텍스트 배열 생성
        setTextList();

        // 랜덤 배치 사용 여부 확인
        if (PreferencesManager.getManager(getContext()).isPasswordRandomPlacement()) {

            // RandomTextComparator drives the shuffle; any exception from the sort is ignored, and
            // textList is used in whatever order it then holds.
            try {

                // 랜덤 정렬
                Collections.sort(textList, new RandomTextComparator());
            } catch (Exception e) {

                // 예외 무시
            }
        }
        
        // text button id
        getButtons();

        // Side inset for the third and fourth rows, in pixels; see getButtonPadding for how it is
        // derived.
        int btnHeightPadding = getButtonPadding();
        
        // 버튼 배경 구성
        layoutNumberArray = new LinearLayout[4];
        layoutNumberArray[0] = (LinearLayout)findViewById(R.id.layoutNumber1);
        layoutNumberArray[1] = (LinearLayout)findViewById(R.id.layoutNumber2);
        layoutNumberArray[2] = (LinearLayout)findViewById(R.id.layoutNumber3);
        // Only the third and fourth rows get left and right padding; the first two rows keep the
        // layout's own padding.
        layoutNumberArray[2].setPadding(btnHeightPadding, 0, btnHeightPadding, 0);
        layoutNumberArray[3] = (LinearLayout)findViewById(R.id.layoutNumber4);
        layoutNumberArray[3].setPadding(btnHeightPadding, 0, btnHeightPadding, 0);
        
        // 원래 버튼 높이 구하기
        btnOriginalHeight = layoutNumberArray[0].getLayoutParams().height;
        // 배율 적용된 버튼 높이 구하기
        int resultBtnHeight = getButtonHeight(btnOriginalHeight);
        
        // 버튼 배경 높이 적용
        for (LinearLayout btnLayout : layoutNumberArray) {

        	// All four rows get the same scaled height, based on the first row's height from the
        	// inflated layout, and setLayoutParams makes the parent lay each row out again.
        	ViewGroup.LayoutParams params = btnLayout.getLayoutParams();
        	params.height = resultBtnHeight;
        	btnLayout.setLayoutParams(params);
        }
    }
    

    
    // 클릭 리스너 설정
    public void setOnTextButtonClickListener(OnTextButtonClickListener listener) {
    
        // Null is accepted: each click path checks the listener before calling it.
        this.listener = listener;
    }

    // 버튼 텍스트 구성
    public void setButtonResource() {

        // Call after construction: this is the only place the 36 text keys get a click listener,
        // and their text is set here or by setNumberRandom. Delete and hint are looked up again
        // because getButtons does not store them.
        for (int i = 0; i < btnPasswd.length; i++) {

            // 리스너 구성
            btnPasswd[i].setOnClickListener(this);
            // 버튼 텍스트 설정
            btnPasswd[i].setText(textList.get(i));

        }

        // 삭제, 힌트 버튼 리스너 설정
        ((ImageButton)findViewById(R.id.btnPasswdDel)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.btnPasswdHint)).setOnClickListener(this);
    }
    
    // 버튼 텍스트 배치 설정
    public void setNumberRandom(boolean isRandom) {
        
        // 텍스트 리스트 초기화
        textList.clear();

        // 텍스트 배열 생성
        setTextList();

        // setTextList has just rebuilt the fixed keyboard order as a new list, so false restores
        // that order and true reshuffles it; the argument decides, not the stored preference.
        if (isRandom) {

            // A failed shuffle is ignored, and the keys are filled from the list as it stands.
            try {
                
                // 랜덤 정렬
                Collections.sort(textList, new RandomTextComparator());
            } catch (Exception e) {
                
                // 예외 무시
            }
        }

        // 버튼 텍스트 재설정
        for (int i = 0; i < btnPasswd.length; i++) {
            
            // 버튼 텍스트 설정
            btnPasswd[i].setText(textList.get(i));
        }
    }


    @Override
    public void onClick(View view) {
        
    	// Stays null when the id matches no case, and that null is then passed to clickTextButton.
    	String clickedString = null;

        switch (view.getId()) {

            // Each key id maps to the index it was stored under in getButtons, so a press reports
            // the text currently on that key: if the shuffle put "k" at index 0, btnPasswdNo0
            // reports "k".
            case R.id.btnPasswdNo0:
                clickedString = textList.get(0);
                break;
            case R.id.btnPasswdNo1:
                clickedString = textList.get(1);
                break;
            case R.id.btnPasswdNo2:
                clickedString = textList.get(2);
                break;
            case R.id.btnPasswdNo3:
                clickedString = textList.get(3);
                break;
            case R.id.btnPasswdNo4:
                clickedString = textList.get(4);
                break;
            case R.id.btnPasswdNo5:
                clickedString = textList.get(5);
                break;
            case R.id.btnPasswdNo6:
                clickedString = textList.get(6);
                break;
            case R.id.btnPasswdNo7:
                clickedString = textList.get(7);
                break;
            case R.id.btnPasswdNo8:
                clickedString = textList.get(8);
                break;
            case R.id.btnPasswdNo9:
                clickedString = textList.get(9);
                break;
                
            // Indices 10–19 are the top letter row, q through p, matching setTextList.
            case R.id.btnPasswdQ:
                clickedString = textList.get(10);
                break;
            case R.id.btnPasswdW:
                clickedString = textList.get(11);
                break;
            case R.id.btnPasswdE:
                clickedString = textList.get(12);
                break;
            case R.id.btnPasswdR:
                clickedString = textList.get(13);
                break;
            case R.id.btnPasswdT:
                clickedString = textList.get(14);
                break;
            case R.id.btnPasswdY:
                clickedString = textList.get(15);
                break;
            case R.id.btnPasswdU:
                clickedString = textList.get(16);
                break;
            case R.id.btnPasswdI:
                clickedString = textList.get(17);
                break;
            case R.id.btnPasswdO:
                clickedString = textList.get(18);
                break;
            case R.id.btnPasswdP:
                clickedString = textList.get(19);
                break;
                
            // Indices 20–28 are the middle row, a through l.
            case R.id.btnPasswdA:
                clickedString = textList.get(20);
                break;
            case R.id.btnPasswdS:
                clickedString = textList.get(21);
                break;
            case R.id.btnPasswdD:
                clickedString = textList.get(22);
                break;
            case R.id.btnPasswdF:
                clickedString = textList.get(23);
                break;
            case R.id.btnPasswdG:
                clickedString = textList.get(24);
                break;
            case R.id.btnPasswdH:
                clickedString = textList.get(25);
                break;
            case R.id.btnPasswdJ:
                clickedString = textList.get(26);
                break;
            case R.id.btnPasswdK:
                clickedString = textList.get(27);
                break;
            case R.id.btnPasswdL:
                clickedString = textList.get(28);
                break;
                
            // Indices 29–35 are the bottom row, z through m.
            case R.id.btnPasswdZ:
                clickedString = textList.get(29);
                break;
            case R.id.btnPasswdX:
                clickedString = textList.get(30);
                break;
            case R.id.btnPasswdC:
                clickedString = textList.get(31);
                break;
            case R.id.btnPasswdV:
                clickedString = textList.get(32);
                break;
            case R.id.btnPasswdB:
                clickedString = textList.get(33);
                break;
            case R.id.btnPasswdN:
                clickedString = textList.get(34);
                break;
            case R.id.btnPasswdM:
                clickedString = textList.get(35);
                break;

            // 삭제 버튼
            case R.id.btnPasswdDel:
                if (null != listener) {
                    
                    listener.clickDelButton();
                }
                // Returning here keeps delete and hint presses from also reaching clickTextButton
                // below.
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
            listener.clickTextButton(clickedString);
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
    
    
    /**
     * Replaces textList with a fresh list in fixed order: digits at 0–9, q…p at 10–19, a…l at
     * 20–28 and z…m at 29–35. This order must match getButtons and the onClick cases index for
     * index.
     */
    private void setTextList() {
    	
        // The capacity of 10 is only an initial size; the list grows to hold all 36 entries.
        textList = new ArrayList<String>(10);

        // 배열 초기화
        textList.add("0");
        textList.add("1");
        textList.add("2");
        textList.add("3");
        textList.add("4");
        textList.add("5");
        textList.add("6");
        textList.add("7");
        textList.add("8");
        textList.add("9");

        textList.add("q");
        textList.add("w");
        textList.add("e");
        textList.add("r");
        textList.add("t");
        textList.add("y");
        textList.add("u");
        textList.add("i");
        textList.add("o");
        textList.add("p");

        textList.add("a");
        textList.add("s");
        textList.add("d");
        textList.add("f");
        textList.add("g");
        textList.add("h");
        textList.add("j");
        textList.add("k");
        textList.add("l");

        textList.add("z");
        textList.add("x");
        textList.add("c");
        textList.add("v");
        textList.add("b");
        textList.add("n");
        textList.add("m");
    }
    
    /**
     * Fills btnPasswd with the 36 text keys in the same index order as setTextList; the delete and
     * hint keys are not stored here.
     */
    private void getButtons() {
    	
    	// Sized to match textList exactly, since setButtonResource and setNumberRandom index both
    	// with the same i.
    	btnPasswd = new TextView[36];

        btnPasswd[0] = (TextView)findViewById(R.id.btnPasswdNo0);
        btnPasswd[1] = (TextView)findViewById(R.id.btnPasswdNo1);
        btnPasswd[2] = (TextView)findViewById(R.id.btnPasswdNo2);
        btnPasswd[3] = (TextView)findViewById(R.id.btnPasswdNo3);
        btnPasswd[4] = (TextView)findViewById(R.id.btnPasswdNo4);
        btnPasswd[5] = (TextView)findViewById(R.id.btnPasswdNo5);
        btnPasswd[6] = (TextView)findViewById(R.id.btnPasswdNo6);
        btnPasswd[7] = (TextView)findViewById(R.id.btnPasswdNo7);
        btnPasswd[8] = (TextView)findViewById(R.id.btnPasswdNo8);
        btnPasswd[9] = (TextView)findViewById(R.id.btnPasswdNo9);
        
        btnPasswd[10] = (TextView)findViewById(R.id.btnPasswdQ);
        btnPasswd[11] = (TextView)findViewById(R.id.btnPasswdW);
        btnPasswd[12] = (TextView)findViewById(R.id.btnPasswdE);
        btnPasswd[13] = (TextView)findViewById(R.id.btnPasswdR);
        btnPasswd[14] = (TextView)findViewById(R.id.btnPasswdT);
        btnPasswd[15] = (TextView)findViewById(R.id.btnPasswdY);
        btnPasswd[16] = (TextView)findViewById(R.id.btnPasswdU);
        btnPasswd[17] = (TextView)findViewById(R.id.btnPasswdI);
        btnPasswd[18] = (TextView)findViewById(R.id.btnPasswdO);
        btnPasswd[19] = (TextView)findViewById(R.id.btnPasswdP);

        btnPasswd[20] = (TextView)findViewById(R.id.btnPasswdA);
        btnPasswd[21] = (TextView)findViewById(R.id.btnPasswdS);
        btnPasswd[22] = (TextView)findViewById(R.id.btnPasswdD);
        btnPasswd[23] = (TextView)findViewById(R.id.btnPasswdF);
        btnPasswd[24] = (TextView)findViewById(R.id.btnPasswdG);
        btnPasswd[25] = (TextView)findViewById(R.id.btnPasswdH);
        btnPasswd[26] = (TextView)findViewById(R.id.btnPasswdJ);
        btnPasswd[27] = (TextView)findViewById(R.id.btnPasswdK);
        btnPasswd[28] = (TextView)findViewById(R.id.btnPasswdL);

        btnPasswd[29] = (TextView)findViewById(R.id.btnPasswdZ);
        btnPasswd[30] = (TextView)findViewById(R.id.btnPasswdX);
        btnPasswd[31] = (TextView)findViewById(R.id.btnPasswdC);
        btnPasswd[32] = (TextView)findViewById(R.id.btnPasswdV);
        btnPasswd[33] = (TextView)findViewById(R.id.btnPasswdB);
        btnPasswd[34] = (TextView)findViewById(R.id.btnPasswdN);
        btnPasswd[35] = (TextView)findViewById(R.id.btnPasswdM);
    }
    
    // get button padding size (pixels)
    private int getButtonPadding() {
    	
    	// Display width in pixels, taken from the default display.
    	int  width = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    	int padding = DisplayUtils.dipToPx(getContext(), 30);
    	// Half of one tenth of the width left after a 30 dp margin, with integer division
    	// throughout. On a 1080 px screen where dipToPx returns 90 for 30 dp, (1080 − 90) / 10 / 2
    	// = 99 / 2 = 49.
    	int result = (width - padding) / 10 / 2;
    	
    	return result;
    }

    // 버튼 초기 높이 getter
    public int getBtnOriginalHeight() {
        
        // This is the height read from the layout before scaling, not the height currently
        // applied.
        return btnOriginalHeight;
    }
    
    /**
     * 텍스트 버튼 클릭 이벤트 리스너
     */
    public interface OnTextButtonClickListener {
        
        // 텍스트 버튼 클릭
        public void clickTextButton(String str);
        
        // 삭제 버튼 클릭
        public void clickDelButton();
        
        // 힌트 버튼 클릭
        public void clickHintButton();
    }
}
