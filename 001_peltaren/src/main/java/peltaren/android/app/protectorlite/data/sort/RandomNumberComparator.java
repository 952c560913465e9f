package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;

/**
 * 난수용 Comparator
 */
public class RandomNumberComparator implements Comparator<Integer> {
    private int prevNumber = 0;
    private int currentNumber = 0;

    public RandomNumberComparator() {
        super();

        this.prevNumber = (int)(Math.random() * Integer.MAX_VALUE);
    }

    /**
     * Neither argument is read. Each call draws a new number and returns the previous number minus
     * it. For example, prev 10 and current 40 return -30. The same pair can get a different sign
     * on the next call.
     */
    @Override
    public int compare(Integer p1, Integer p2) {
        this.currentNumber = (int)(Math.random() * Integer.MAX_VALUE);
        int result = prevNumber - currentNumber;

        prevNumber = currentNumber;

        return result;
    }
}
