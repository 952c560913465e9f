/*
 * Shows a digit keypad of ten digit buttons plus a delete and a hint button in four rows. The
 * numbers list maps each button slot to the digit it shows and reports, so the image set on a slot
 * and the value onClick returns come from the same entry. Reshuffling that list changes both at
 * once, either at construction when the random-placement preference is on or later through
 * setNumberRandom. Row heights are scaled once from the layout height by a preference factor and
 * can be overridden with setRowHeight. Clicks go to one NumberPadListener, and while it is null
 * they are dropped.
 */
package peltaren.android.app.protectorlite.view.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.sort.RandomIntComparator;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * 비밀번호 입력용 가상 키보드
 */
public class NumberPad extends LinearLayout implements View.OnClickListener {
    /** 버튼에 할당되는 숫자 */
    private List<Integer> numbers = null;
    /** 버튼들 감싸고 있는 레이어 */
    private LinearLayout[] rows = null;
    /** 숫자 버튼 */
    private ImageButton[] buttons = null;
    /** 숫자 버튼 줄의 원래 높이 */
    private int originalHeight = 0;
    /** NumberPad 이벤트 리스너 */
    private NumberPadListener listener = null;

    /**
     * Callbacks for the host; onNumberClick receives the digit shown on the pressed button, not
     * the button's slot index.
     */
    public interface NumberPadListener {
        void onNumberClick(int number);
        void onHintClick();
        void onDeleteClick();
    }

    public NumberPad(Context context) {
        super(context);
        initView();
    }

    /**
     * Passwd Button 크기 조절
     * @param orgSize 원래 사이즈
     * @return 현재 설정에 맞게 수정된 사이즈
     */
    private int scaleSize(int orgSize) {
        // Each preference step adds 5%: a value of 4 gives scale 1.2, so a 100px row becomes
        // 120px, and a value of 0 keeps the size; the int cast truncates any fraction.
        float scale = 1.0f + (float) AppPreferences.getSharedInstance(getContext()).getAuthPasswdButtonScale() * 0.05f;
        return (int) ((float) orgSize * scale);
    }

    /**
     * View 초기화
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view with attachToRoot true is what lets the findViewById calls
        // below find the layout's rows and buttons.
        inflater.inflate(R.layout.view_auth_number, this, true);

        numbers = new ArrayList<Integer>(10);
        // 버튼에 0~9 할당
        for (int i = 0; i < 10; i++) {
            numbers.add(Integer.valueOf(i));
        }
        // 숫자 랜덤 배치
        if (AppPreferences.getSharedInstance(getContext()).isRandomPasswdPlacement()) {
            try {
                // Any exception thrown while sorting with RandomIntComparator is ignored, so
                // construction goes on with the list in whatever order it was left.
                Collections.sort(numbers, new RandomIntComparator());
            } catch (Exception e) {
                ;
            }
        }

        // 버튼 크기 조절
        this.rows = new LinearLayout[4];
        this.rows[0] = (LinearLayout) findViewById(R.id.layoutNumber1);
        this.rows[1] = (LinearLayout) findViewById(R.id.layoutNumber2);
        this.rows[2] = (LinearLayout) findViewById(R.id.layoutNumber3);
        this.rows[3] = (LinearLayout) findViewById(R.id.layoutNumber4);

        // The first row's layout height, read before any scaling, is kept as the original, and the
        // same scaled height is applied to all four rows.
        this.originalHeight = rows[0].getLayoutParams().height;
        int newHeight = scaleSize(this.originalHeight);

        for (LinearLayout row : rows) {
            ViewGroup.LayoutParams params = row.getLayoutParams();
            params.height = newHeight;
            row.setLayoutParams(params);
        }

        // 버튼 처리
        this.buttons = new ImageButton[12];
        this.buttons[0] = (ImageButton) findViewById(R.id.btnPasswdNo0);
        this.buttons[1] = (ImageButton) findViewById(R.id.btnPasswdNo1);
        this.buttons[2] = (ImageButton) findViewById(R.id.btnPasswdNo2);
        this.buttons[3] = (ImageButton) findViewById(R.id.btnPasswdNo3);
        this.buttons[4] = (ImageButton) findViewById(R.id.btnPasswdNo4);
        this.buttons[5] = (ImageButton) findViewById(R.id.btnPasswdNo5);
        this.buttons[6] = (ImageButton) findViewById(R.id.btnPasswdNo6);
        this.buttons[7] = (ImageButton) findViewById(R.id.btnPasswdNo7);
        this.buttons[8] = (ImageButton) findViewById(R.id.btnPasswdNo8);
        this.buttons[9] = (ImageButton) findViewById(R.id.btnPasswdNo9);
        this.buttons[10] = (ImageButton) findViewById(R.id.btnPasswdDel);
        this.buttons[11] = (ImageButton) findViewById(R.id.btnPasswdHint);

        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].setOnClickListener(this);
            if (i < 10) {
                // Slot i shows numbers.get(i), so with a shuffled list starting [3, 7, …] the
                // btnPasswdNo0 button shows 3 and reports 3 when pressed.
                int digitResId = getDigitImageRes(this.numbers.get(i));
                this.buttons[i].setImageResource(digitResId);
            }
        }
    }

    /**
     * NumberPad 버튼 Height 강제 세팅
     * @param height 줄 높이
     */
    public void setRowHeight(int height) {
        // Replaces the scaled height on every row; originalHeight is not touched, so
        // getBtnOriginalHeight still reports the layout value.
        for (LinearLayout row : rows) {
            ViewGroup.LayoutParams params = row.getLayoutParams();
            params.height = height;
            row.setLayoutParams(params);
        }
    }

    /**
     * 버튼들 새로 배치(갱신)
     */
    public void refreshButtons() {
        // Re-registers click handling and redraws the images from the current numbers order
        // without reshuffling it.
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].setOnClickListener(this);
            if (i < 10) {
                this.buttons[i].setImageResource(getDigitImageRes(numbers.get(i)));
            }
        }
    }

    /**
     * Number Button 원래 높이
     */
    public int getBtnOriginalHeight() {
        return this.originalHeight;
    }

    /**
     * Button Click Event Process
     */
    @Override
    public void onClick(View view) {
        // An id matched by no case leaves number at 0, and 0 is still reported through
        // onNumberClick.
        int number = 0;
        switch (view.getId()) {
            // Each digit case reads the same slot index its image was drawn from, so the reported
            // value always matches what the user saw.
            case R.id.btnPasswdNo0: number = numbers.get(0); break;
            case R.id.btnPasswdNo1: number = numbers.get(1); break;
            case R.id.btnPasswdNo2: number = numbers.get(2); break;
            case R.id.btnPasswdNo3: number = numbers.get(3); break;
            case R.id.btnPasswdNo4: number = numbers.get(4); break;
            case R.id.btnPasswdNo5: number = numbers.get(5); break;
            case R.id.btnPasswdNo6: number = numbers.get(6); break;
            case R.id.btnPasswdNo7: number = numbers.get(7); break;
            case R.id.btnPasswdNo8: number = numbers.get(8); break;
            case R.id.btnPasswdNo9: number = numbers.get(9); break;
            case R.id.btnPasswdDel: {
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
                // Returning here keeps delete and hint clicks from falling through to the
                // onNumberClick call below.
                return;
            case R.id.btnPasswdHint: {
                if (listener != null) {
                    listener.onHintClick();
                }
            }
                return;
        }

        if (listener != null) {
            listener.onNumberClick(number);
        }
    }

    /**
     * 숫자 랜덤 재배치
     */
    public void setNumberRandom(boolean randomPlacement) {
        // Rebuilds the same list instance as 0–9 in order; with randomPlacement false the buttons
        // go back to slot i showing digit i.
        numbers.clear();
        // 버튼에 0~9 할당
        for (int i = 0; i < 10; i++) {
            numbers.add(Integer.valueOf(i));
        }
        // 숫자 랜덤 배치
        if (randomPlacement) {
            try {
                Collections.sort(numbers, new RandomIntComparator());
            } catch (Exception e) {
                ;
            }
        }

        // 숫자 재배치
        for (int i = 0; i < this.buttons.length; i++) {
            if (i < 10) {
                // Only the images change; click handlers read numbers when clicked, so they follow
                // the new order without being re-registered.
                this.buttons[i].setImageResource(getDigitImageRes(this.numbers.get(i)));
            }
        }
    }

    /**
     * 숫자버튼 클릭 리스너 세팅
     */
    public void setOnNumberButtonClickListener(NumberPadListener listener) {
        // Replaces any earlier listener; passing null stops all callbacks.
        this.listener = listener;
    }

    /**
     * Get Number Image
     * @param digit 숫자
     * @return 숫자 이미지 리소스, 없으면 -1
     */
    private int getDigitImageRes(int digit) {
        switch (digit) {
            case 0: return R.drawable.ic_keyboard_num_0;
            case 1: return R.drawable.ic_keyboard_num_1;
            case 2: return R.drawable.ic_keyboard_num_2;
            case 3: return R.drawable.ic_keyboard_num_3;
            case 4: return R.drawable.ic_keyboard_num_4;
            case 5: return R.drawable.ic_keyboard_num_5;
            case 6: return R.drawable.ic_keyboard_num_6;
            case 7: return R.drawable.ic_keyboard_num_7;
            case 8: return R.drawable.ic_keyboard_num_8;
            case 9: return R.drawable.ic_keyboard_num_9;
        }

        // -1 is returned for any digit outside 0–9.
        return -1;
    }
}
