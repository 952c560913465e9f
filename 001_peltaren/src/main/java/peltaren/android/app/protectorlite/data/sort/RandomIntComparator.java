package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * @role Integer Random Sort
 */
public class RandomIntComparator implements Comparator<Integer>{

	/**
	 * One random key per distinct integer, drawn the first time it is compared, so the
	 * same pair always compares the same way on this instance.
	 */
	private final Map<Integer, Integer> keys = new HashMap<Integer, Integer>();
	
    @Override
    public int compare(Integer object1, Integer object2) {
    	return Integer.compare(keyOf(object1), keyOf(object2));
    }

    private int keyOf(Integer value) {
    	Integer key = keys.get(value);
    	if (key == null) {
    		key = (int) (Math.random() * Integer.MAX_VALUE);
    		keys.put(value, key);
    	}
    	return key;
    }
}
