/*
 * Shows a text keypad of ten digit and twenty-six letter keys, plus delete and hint buttons, from
 * the view_auth_text layout. The keys list maps each of the 36 button slots to the label it shows
 * and the string onClick reports, and it may be shuffled at construction or through
 * setNumberRandom. Construction fetches buttons, pads the lower two rows and scales row heights,
 * but sets neither labels nor click handlers. refreshButtons must run before the keys show text or
 * respond, and it also wires delete and hint. Key presses go to one TextPadListener, and while it
 * is null they are dropped.
 */
package peltaren.android.app.protectorlite.view.auth;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.sort.RandomStringComparator;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * 문자-숫자 혼합 텍스트패드.
 */
public class TextPad extends LinearLayout implements View.OnClickListener {
    /** 버튼에 할당되는 문자 */
    private List<String> keys = null;
    /** 버튼들 감싸고 있는 레이어 */
    private LinearLayout[] rows = null;
    /** 문자 버튼 */
    private TextView[] buttons = null;
    /** 버튼 줄의 원래 높이 */
    private int originalHeight = 0;
    /** TextPad 이벤트 리스너 */
    private TextPadListener listener = null;

    /**
     * onKeyClick receives the label shown on the pressed key, which after shuffling need not match
     * the button's id.
     */
    public interface TextPadListener {
        void onKeyClick(String key);
        void onHintClick();
        void onDeleteClick();
    }

    public TextPad(Context context) {
        super(context);
        initView();
    }

    /**
     * Passwd Button 크기 조절
     * @param orgSize 원래 사이즈
     * @return 현재 설정에 맞게 수정된 사이즈
     */
    private int scaleSize(int orgSize) {
        float scale = 1.0f + (float) AppPreferences.getSharedInstance(getContext()).getAuthPasswdButtonScale() * 0.05f;
        return (int) ((float) orgSize * scale);
    }

    /**
     * View 초기화
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view with attachToRoot true lets the findViewById calls below find
        // the layout's rows and keys.
        inflater.inflate(R.layout.view_auth_text, this, true);

        // 문자패드용 키 세팅
        populateKeys();

        // 버튼에 문자&숫자 할당.
        // 랜덤 배치
        if (AppPreferences.getSharedInstance(getContext()).isRandomPasswdPlacement()) {
            try {
                // Shuffling happens before any label is drawn; any exception thrown while sorting
                // is ignored and the list keeps whatever order it was left in.
                Collections.sort(keys, new RandomStringComparator());
            } catch (Exception e) {
                ;
            }
        }

        // 문자패드 특성상 버튼 사이즈, 위치 조정
        getButtons();
        // The padding must be computed before the rows are fetched so it can be applied to rows 3
        // and 4 as they are looked up.
        int buttonPadding = getButtonPadding();

        this.rows = new LinearLayout[4];
        this.rows[0] = (LinearLayout) findViewById(R.id.layoutNumber1);
        this.rows[1] = (LinearLayout) findViewById(R.id.layoutNumber2);
        this.rows[2] = (LinearLayout) findViewById(R.id.layoutNumber3);
        // Only the third and fourth rows get side padding, and the first two keep their full
        // width.
        this.rows[2].setPadding(buttonPadding, 0, buttonPadding, 0);
        this.rows[3] = (LinearLayout) findViewById(R.id.layoutNumber4);
        this.rows[3].setPadding(buttonPadding, 0, buttonPadding, 0);

        // 사이즈 조절
        this.originalHeight = rows[0].getLayoutParams().height;
        // The same 5% per preference step applies here: a value of 2 turns a 100px row into 110px.
        int newHeight = scaleSize(this.originalHeight);
        for (LinearLayout row : rows) {
            ViewGroup.LayoutParams params = row.getLayoutParams();
            params.height = newHeight;
            row.setLayoutParams(params);
        }
    }

    /**
     * 사용할 문자패드 키들을 세팅한다.
     */
    private void populateKeys() {
        // The initial capacity of 10 only sizes the backing array, and the list grows to 36
        // entries. Entries run digits 0–9 and then letters in the order the letter rows are built,
        // and that order must match the button indexes in getButtons and the cases in onClick.
        this.keys = new ArrayList<String>(10);

        // 버튼에 0~9 할당.
        this.keys.add("0");
        this.keys.add("1");
        this.keys.add("2");
        this.keys.add("3");
        this.keys.add("4");
        this.keys.add("5");
        this.keys.add("6");
        this.keys.add("7");
        this.keys.add("8");
        this.keys.add("9");
        // The letter rows hold 10, 10, 9 and 7 keys, which together with the ten digits makes the
        // 36 slots getButtons fills.
        this.keys.add("q"); this.keys.add("w"); this.keys.add("e"); this.keys.add("r"); this.keys.add("t");
        this.keys.add("y"); this.keys.add("u"); this.keys.add("i"); this.keys.add("o"); this.keys.add("p");
        this.keys.add("a"); this.keys.add("s"); this.keys.add("d"); this.keys.add("f"); this.keys.add("g");
        this.keys.add("h"); this.keys.add("j"); this.keys.add("k"); this.keys.add("l");
        this.keys.add("z"); this.keys.add("x"); this.keys.add("c"); this.keys.add("v"); this.keys.add("b");
        this.keys.add("n"); this.keys.add("m");
    }

    /**
     * 문자패드에서는 추가로 좌우 padding 을 가운데로 맞춰줘야 한다.
     * @return 좌우 여백(px)
     */
    private int getButtonPadding() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Example: a 1080px wide screen less 30dp at density 3 (90px) leaves 990px, and 990 / 10 /
        // 2 gives 49px of padding per side under integer division.
        int width = display.getWidth();
        width -= DisplayUtils.dipToPx(getContext(), 30);
        return width / 10 / 2;
    }

    /**
     * 버튼들
     */
    private void getButtons() {
        // Slot i of this array shows keys.get(i). Delete and hint are ImageButtons kept outside it
        // and wired only in refreshButtons.
        this.buttons = new TextView[36];
        this.buttons[0] = (TextView) findViewById(R.id.btnPasswdNo0);
        this.buttons[1] = (TextView) findViewById(R.id.btnPasswdNo1);
        this.buttons[2] = (TextView) findViewById(R.id.btnPasswdNo2);
        this.buttons[3] = (TextView) findViewById(R.id.btnPasswdNo3);
        this.buttons[4] = (TextView) findViewById(R.id.btnPasswdNo4);
        this.buttons[5] = (TextView) findViewById(R.id.btnPasswdNo5);
        this.buttons[6] = (TextView) findViewById(R.id.btnPasswdNo6);
        this.buttons[7] = (TextView) findViewById(R.id.btnPasswdNo7);
        this.buttons[8] = (TextView) findViewById(R.id.btnPasswdNo8);
        this.buttons[9] = (TextView) findViewById(R.id.btnPasswdNo9);
        this.buttons[10] = (TextView) findViewById(R.id.btnPasswdQ);
        this.buttons[11] = (TextView) findViewById(R.id.btnPasswdW);
        this.buttons[12] = (TextView) findViewById(R.id.btnPasswdE);
        this.buttons[13] = (TextView) findViewById(R.id.btnPasswdR);
        this.buttons[14] = (TextView) findViewById(R.id.btnPasswdT);
        this.buttons[15] = (TextView) findViewById(R.id.btnPasswdY);
        this.buttons[16] = (TextView) findViewById(R.id.btnPasswdU);
        this.buttons[17] = (TextView) findViewById(R.id.btnPasswdI);
        this.buttons[18] = (TextView) findViewById(R.id.btnPasswdO);
        this.buttons[19] = (TextView) findViewById(R.id.btnPasswdP);
        this.buttons[20] = (TextView) findViewById(R.id.btnPasswdA);
        this.buttons[21] = (TextView) findViewById(R.id.btnPasswdS);
        this.buttons[22] = (TextView) findViewById(R.id.btnPasswdD);
        this.buttons[23] = (TextView) findViewById(R.id.btnPasswdF);
        this.buttons[24] = (TextView) findViewById(R.id.btnPasswdG);
        this.buttons[25] = (TextView) findViewById(R.id.btnPasswdH);
        this.buttons[26] = (TextView) findViewById(R.id.btnPasswdJ);
        this.buttons[27] = (TextView) findViewById(R.id.btnPasswdK);
        this.buttons[28] = (TextView) findViewById(R.id.btnPasswdL);
        this.buttons[29] = (TextView) findViewById(R.id.btnPasswdZ);
        this.buttons[30] = (TextView) findViewById(R.id.btnPasswdX);
        this.buttons[31] = (TextView) findViewById(R.id.btnPasswdC);
        this.buttons[32] = (TextView) findViewById(R.id.btnPasswdV);
        this.buttons[33] = (TextView) findViewById(R.id.btnPasswdB);
        this.buttons[34] = (TextView) findViewById(R.id.btnPasswdN);
        this.buttons[35] = (TextView) findViewById(R.id.btnPasswdM);
    }

    /**
     * TextPad 버튼 Height 강제 세팅
     * @param height 줄 높이
     */
    public void setRowHeight(int height) {
        // Overrides the scaled height on every row and leaves originalHeight at the layout value.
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
        // Sets every key's label and click handler from the current keys order without reshuffling
        // it; initView does neither, so this call is what makes the pad usable.
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].setOnClickListener(this);
            this.buttons[i].setText(this.keys.get(i));
        }

        // 딜리트, 힌트 버튼
        ((ImageButton) findViewById(R.id.btnPasswdDel)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btnPasswdHint)).setOnClickListener(this);
    }

    /**
     * Button 원래 높이
     */
    public int getBtnOriginalHeight() {
        return this.originalHeight;
    }

    /**
     * Button Click Event Process
     */
    @Override
    public void onClick(View view) {
        // An id matched by no case leaves key null, and that null is still passed to onKeyClick.
        String key = null;

        switch (view.getId()) {
            // Each case reads the same slot index its label was set from, so the reported string
            // matches the label the user pressed.
            case R.id.btnPasswdNo0: key = this.keys.get(0);  break;
            case R.id.btnPasswdNo1: key = this.keys.get(1);  break;
            case R.id.btnPasswdNo2: key = this.keys.get(2);  break;
            case R.id.btnPasswdNo3: key = this.keys.get(3);  break;
            case R.id.btnPasswdNo4: key = this.keys.get(4);  break;
            case R.id.btnPasswdNo5: key = this.keys.get(5);  break;
            case R.id.btnPasswdNo6: key = this.keys.get(6);  break;
            case R.id.btnPasswdNo7: key = this.keys.get(7);  break;
            case R.id.btnPasswdNo8: key = this.keys.get(8);  break;
            case R.id.btnPasswdNo9: key = this.keys.get(9);  break;
            case R.id.btnPasswdQ: key = this.keys.get(10); break;
            case R.id.btnPasswdW: key = this.keys.get(11); break;
            case R.id.btnPasswdE: key = this.keys.get(12); break;
            case R.id.btnPasswdR: key = this.keys.get(13); break;
            case R.id.btnPasswdT: key = this.keys.get(14); break;
            case R.id.btnPasswdY: key = this.keys.get(15); break;
            case R.id.btnPasswdU: key = this.keys.get(16); break;
            case R.id.btnPasswdI: key = this.keys.get(17); break;
            case R.id.btnPasswdO: key = this.keys.get(18); break;
            case R.id.btnPasswdP: key = this.keys.get(19); break;
            case R.id.btnPasswdA: key = this.keys.get(20); break;
            case R.id.btnPasswdS: key = this.keys.get(21); break;
            case R.id.btnPasswdD: key = this.keys.get(22); break;
            case R.id.btnPasswdF: key = this.keys.get(23); break;
            case R.id.btnPasswdG: key = this.keys.get(24); break;
            case R.id.btnPasswdH: key = this.keys.get(25); break;
            case R.id.btnPasswdJ: key = this.keys.get(26); break;
            case R.id.btnPasswdK: key = this.keys.get(27); break;
            case R.id.btnPasswdL: key = this.keys.get(28); break;
            case R.id.btnPasswdZ: key = this.keys.get(29); break;
            case R.id.btnPasswdX: key = this.keys.get(30); break;
            case R.id.btnPasswdC: key = this.keys.get(31); break;
            case R.id.btnPasswdV: key = this.keys.get(32); break;
            case R.id.btnPasswdB: key = this.keys.get(33); break;
            case R.id.btnPasswdN: key = this.keys.get(34); break;
            case R.id.btnPasswdM: key = this.keys.get(35); break;
            case R.id.btnPasswdDel: {
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
                // Returning here keeps delete and hint clicks from reaching the onKeyClick call
                // below.
                return;
            case R.id.btnPasswdHint: {
                if (listener != null) {
                    listener.onHintClick();
                }
            }
                return;
        }

        if (listener != null) {
            listener.onKeyClick(key);
        }
    }

    /**
     * 문자 랜덤 재배치
     * @param randomPlacement 랜덤 배치 여부
     */
    public void setNumberRandom(boolean randomPlacement) {
        // populateKeys then assigns a fresh ordered 36-entry list, so when randomPlacement is
        // false the keys go back to digits followed by letters.
        keys.clear();

        populateKeys();

        if (randomPlacement) {
            try {
                Collections.sort(keys, new RandomStringComparator());
            } catch (Exception e) {
                ;
            }
        }

        // 문자 재배치
        for (int i = 0; i < this.buttons.length; i++) {
            // Only the labels change here; the click handlers stay as refreshButtons left them and
            // read keys when clicked, so they follow the new order.
            this.buttons[i].setText(this.keys.get(i));
        }
    }

    /**
     * 리스너 세팅
     */
    public void setOnTextButtonClickListener(TextPadListener listener) {
        // Replaces any earlier listener; null stops all callbacks.
        this.listener = listener;
    }
}
