/*
 * Robolectric test that lays a LockPatternView out as a 300 by 300 px square, feeds it a synthetic
 * down, move and up gesture, and records every cell passed to onPatternDetected as a "row,column"
 * string. createView must run before touch, because touch dispatches to the view field. The one
 * test expects a diagonal move from cell 0,0 straight to 2,2 to report three cells, the
 * passed-over middle cell included.
 */
package peltaren.android.app.protectorlite.view.pattern;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drawing on the 3x3 grid hands the listener the cells the finger passed, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	/** Cells are 100 px; their centres are at 50, 150 and 250. */
	private LockPatternView view;
	private final List<String> detected = new ArrayList<String>();
	/**
	 * Every event of the gesture shares one down time, so the events form a single touch stream;
	 * each event still gets its own event time.
	 */
	private final long downTime = SystemClock.uptimeMillis();

	private void createView() {
		view = new LockPatternView(RuntimeEnvironment.getApplication());
		// Measure and layout must come before any touch so the view has bounds; 300 px split three
		// ways gives the 100 px cells the touch coordinates assume.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		view.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {}

			@Override
			public void onPatternCleared() {}

			@Override
			public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {}

			@Override
			public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
				for (LockPatternView.PatternCell cell : pattern) {
					// Row comes before column, so the cell at row 1, column 2 is recorded as
					// "1,2".
					detected.add(cell.getRow() + "," + cell.getColumn());
				}
			}
		});
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void jumpingOverTheMiddleCellAddsItToo() {
		createView();
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		// One move from the centre of 0,0 (50,50) to the centre of 2,2 (250,250) never reports
		// 1,1, so the expected middle entry must be added by the view itself.
		touch(MotionEvent.ACTION_MOVE, 250, 250);
		touch(MotionEvent.ACTION_UP, 250, 250);

		List<String> expected = new ArrayList<String>();
		expected.add("0,0");
		expected.add("1,1");
		expected.add("2,2");
		assertEquals(expected, detected);
	}
}
