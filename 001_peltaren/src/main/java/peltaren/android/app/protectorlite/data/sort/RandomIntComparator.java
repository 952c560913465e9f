package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;

/**
 * @role Integer Random Sort
 */
public class RandomIntComparator implements Comparator<Integer>{

	/**
	 * Both values come from [0, Integer.MAX_VALUE), so their difference always fits in an int.
	 */
	private int previous = 0;
	private int current = 0;
	
	public RandomIntComparator() {
		previous = (int) (Math.random() * Integer.MAX_VALUE);
	}
    @Override
    public int compare(Integer object1, Integer object2) {
    	// The arguments are ignored and each call draws a new random value. With previous 10 and
    	// current 25 the result is -15.
    	current = (int) (Math.random() * Integer.MAX_VALUE);
    	
    	int compare_value = (previous-current);
    	
    	previous = current;
    	
    	return compare_value;
    }
}
