package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * @role String Random Sort
 * 
 */
public class RandomStringComparator implements Comparator<String>{

	/**
	 * One random key per distinct string, drawn the first time it is compared, so the
	 * same pair always compares the same way on this instance.
	 */
	private final Map<String, Integer> keys = new HashMap<String, Integer>();
	
    @Override
    public int compare(String object1, String object2) {
    	return Integer.compare(keyOf(object1), keyOf(object2));
    }

    private int keyOf(String value) {
    	Integer key = keys.get(value);
    	if (key == null) {
    		key = (int) (Math.random() * Integer.MAX_VALUE);
    		keys.put(value, key);
    	}
    	return key;
    }
}
