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
	 * Both values come from [0, Integer.MAX_VALUE), so their difference always fits in an int.
	 */
	private int previous = 0;
	private int current = 0;
	private final Map<String, Integer> keys = new HashMap<String, Integer>();
	
	public RandomStringComparator() {
		previous = (int) (Math.random() * Integer.MAX_VALUE);
	}
    @Override
    public int compare(String object1, String object2) {
    	// Each distinct string keeps one random key for the life of this comparator. With
    	// previous 10 and current 25 the result is -15.
    	previous = keyOf(object1);
    	current = keyOf(object2);
    	
    	int compare_value = (previous-current);
    	
    	previous = current;
    	
    	return compare_value;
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
