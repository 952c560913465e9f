package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 난수용 Comparator
 */
public class RandomNumberComparator implements Comparator<Integer> {
    private final Map<Integer, Integer> keys = new HashMap<Integer, Integer>();

    /**
     * Each distinct value is given a random number the first time it is seen, and the values are
     * ordered by those numbers. The same pair always gets the same sign from this instance.
     */
    @Override
    public int compare(Integer p1, Integer p2) {
        return Integer.compare(keyOf(p1), keyOf(p2));
    }

    private int keyOf(Integer value) {
        Integer key = keys.get(value);
        if (key == null) {
            key = (int)(Math.random() * Integer.MAX_VALUE);
            keys.put(value, key);
        }
        return key;
    }
}
