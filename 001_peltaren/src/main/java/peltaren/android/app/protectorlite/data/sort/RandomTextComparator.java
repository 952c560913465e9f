package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 난수용 Comparator
 */
public class RandomTextComparator implements Comparator<String> {
    private final Map<String, Integer> keys = new HashMap<String, Integer>();

    /**
     * Each distinct string is given a random number the first time it is seen, and the strings are
     * ordered by those numbers. The same pair always gets the same sign from this instance.
     */
    @Override
    public int compare(String p1, String p2) {
        return Integer.compare(keyOf(p1), keyOf(p2));
    }

    private int keyOf(String value) {
        Integer key = keys.get(value);
        if (key == null) {
            key = (int)(Math.random() * Integer.MAX_VALUE);
            keys.put(value, key);
        }
        return key;
    }
}
