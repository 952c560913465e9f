package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;

/**
 * 난수용 Comparator
 */
public class RandomTextComparator implements Comparator<String> {
    private int prevNumber = 0;
    private int currentNumber = 0;

    public RandomTextComparator() {
        super();

        this.prevNumber = (int)(Math.random() * Integer.MAX_VALUE);
    }

    /**
     * Neither string is read. The sign depends only on two successive random draws, so the same
     * pair can compare differently from one call to the next.
     */
    @Override
    public int compare(String p1, String p2) {
        this.currentNumber = (int)(Math.random() * Integer.MAX_VALUE);
        int result = prevNumber - currentNumber;

        prevNumber = currentNumber;

        return result;
    }
}
