/*
 * Turns touches on a 3x3 grid into an ordered list of cells. onTouchEvent routes each action to a
 * handler; hits go through detectAndAddHit and addCellToPattern, which keep the pattern list and
 * the drawn grid in step and pass the listener a copy. onSizeChanged sets cellWidth and
 * cellHeight, which both hit testing and onDraw use, so a hit always matches the cell drawn under
 * the finger. codeDrawable must exist before measuring, which the constructor ensures by calling
 * setPattetnType.
 */
package peltaren.android.app.protectorlite.view.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;

/**
 * A 3x3 grid of cells the user draws a pattern on. Cells are added as the finger passes over
 * them; lifting the finger hands the pattern to the {@link OnPatternListener}.
 * The look (pattern type) and whether the path is shown come from the lock screen settings and
 * can be changed afterwards with {@link #setPattetnType(int)} and {@link #setDrawPatternPath(boolean)}.
 */
public class LockPatternView extends View {

	/** Part of the cell size (around its centre) that counts as a hit. */
	private static final float HIT_FACTOR = 0.6f;

	/** Vibration length when a cell is added (ms). */
	private static final long VIBRATE_MILLIS = 30;

	/**
	 * One cell of the 3x3 grid. There is one instance per cell, so cells compare by identity.
	 */
	public static class PatternCell {
		/**
		 * Filled once when the class loads, so of() never creates a cell; an index outside 0-2
		 * throws ArrayIndexOutOfBoundsException.
		 */
		private static final PatternCell[][] CELLS = new PatternCell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new PatternCell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private PatternCell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * The cell at row, column (0-2 each).
		 */
		public static PatternCell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * Events of the pattern being drawn.
	 */
	public interface OnPatternListener {
		/** A new pattern has begun (first cell hit). */
		void onPatternStart();

		/** The pattern was cleared (touch cancelled). */
		void onPatternCleared();

		/** A cell was added; the list is the pattern so far. */
		void onPatternCellAdded(List<PatternCell> pattern);

		/** The finger was lifted; the list is the finished pattern. */
		void onPatternDetected(List<PatternCell> pattern);
	}

	private OnPatternListener onPatternListener = null;
	private Vibrator vibrator = null;

	/** Cells of the current pattern, in drawing order. */
	private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
	/** drawn[row][column]: the cell is part of the current pattern. */
	private final boolean[][] drawn = new boolean[3][3];
	/**
	 * True from the first hit until the finger lifts or the pattern is reset; onDraw draws the
	 * line to the finger only while it is set.
	 */
	private boolean patternInProgress = false;
	private boolean drawPatternPath = true;

	/** Last finger position, for the line from the last cell. */
	private float inProgressX = -1;
	/**
	 * Updated on every down and move, even when no cell is hit.
	 */
	private float inProgressY = -1;

	/** Drawn behind a selected cell. */
	private Drawable pointDrawable = null;
	/** Drawn for every cell. */
	private Drawable codeDrawable = null;

	private final Paint pathPaint = new Paint();

	/**
	 * Set in onSizeChanged; until the first layout they are 0.
	 */
	private float cellWidth;
	private float cellHeight;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);

		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(Color.WHITE);
		pathPaint.setAlpha(128);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		// The settings are read only here; a later change reaches an existing view only through
		// the two setters.
		AppPreferences prefs = AppPreferences.getSharedInstance(context);
		setPattetnType(prefs.getAuthViewPattern());
		drawPatternPath = !prefs.isPatternPathHidden();
	}

	/**
	 * Set the listener of pattern events.
	 */
	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	/**
	 * Vibrate briefly on each added cell; null for none.
	 */
	public void setVibrator(Vibrator vibrator) {
		this.vibrator = vibrator;
	}

	/**
	 * Show the path and the selected cells (false hides them while drawing).
	 */
	public void setDrawPatternPath(boolean drawPatternPath) {
		this.drawPatternPath = drawPatternPath;
		invalidate();
	}

	/**
	 * Choose the cell images: one of the six types listed by PatternAdapter (0-5).
	 */
	public void setPattetnType(int type) {
		int pointRes;
		int codeRes;
		// Any value outside 0-5 falls into the default branch with type 4, so for example 7 gives
		// lock_point_4_d and lock_code_3_d.
		switch (type) {
		case 0:
			pointRes = R.drawable.lock_point_3_d;
			codeRes = R.drawable.lock_code_2_d;
			break;
		case 1:
			pointRes = R.drawable.lock_point_2_d;
			codeRes = R.drawable.lock_code_2_d;
			break;
		case 2:
			pointRes = R.drawable.lock_point_3_d;
			codeRes = R.drawable.lock_code_1_d;
			break;
		case 3:
			pointRes = R.drawable.lock_point_2_d;
			codeRes = R.drawable.lock_code_1_d;
			break;
		case 5:
			pointRes = R.drawable.lock_point_5_d;
			codeRes = R.drawable.lock_code_3_d;
			break;
		case 4:
		default:
			pointRes = R.drawable.lock_point_4_d;
			codeRes = R.drawable.lock_code_3_d;
			break;
		}
		// Loads both drawables anew on each call and redraws with them.
		pointDrawable = getResources().getDrawable(pointRes);
		codeDrawable = getResources().getDrawable(codeRes);
		invalidate();
	}

	/**
	 * Clear the pattern on screen (the listener is not told).
	 */
	public void clearPattern() {
		resetPattern();
	}

	/**
	 * Turn a pattern into a string: one char per cell, (row * 3 + column), as the stored
	 * pattern passwords are made.
	 */
	public String patternToString(List<PatternCell> pattern) {
		// Example: cells (0,0), (1,1), (2,2) give bytes 0, 4, 8, so the string has three
		// characters with those code values; every cell maps to its own value from 0 to 8.
		final int size = pattern.size();
		byte[] res = new byte[size];
		for (int i = 0; i < size; i++) {
			PatternCell cell = pattern.get(i);
			res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		return new String(res);
	}

	/**
	 * Does not call the listener; each caller reports the clear itself when it needs to.
	 */
	private void resetPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		patternInProgress = false;
		invalidate();
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		// Three cell images side by side is the smallest width asked for; this needs codeDrawable
		// already set.
		return 3 * codeDrawable.getIntrinsicWidth();
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return 3 * codeDrawable.getIntrinsicHeight();
	}

	/**
	 * Takes all the space offered (wrap_content too), kept square.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: width EXACTLY 1080 and height AT_MOST 1500 resolve to 1080 and 1500, and the
		// view becomes 1080 by 1080.
		int width = resolveMeasured(widthMeasureSpec, getSuggestedMinimumWidth());
		int height = resolveMeasured(heightMeasureSpec, getSuggestedMinimumHeight());
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private int resolveMeasured(int measureSpec, int desired) {
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (MeasureSpec.getMode(measureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			return desired;
		case MeasureSpec.AT_MOST:
			// AT_MOST takes the whole limit rather than the desired size, unless the desired size
			// is larger.
			return Math.max(specSize, desired);
		default:
			return specSize;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example: w = 900 with 30 px padding on each side gives cells of 280 px, and the path
		// stroke becomes 28 px.
		cellWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		cellHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
		pathPaint.setStrokeWidth(Math.min(cellWidth, cellHeight) * 0.1f);
	}

	private float getCenterXForColumn(int column) {
		// Centre of the column's cell; with padding 30 and cellWidth 280, column 2 is at 30 + 560
		// + 140 = 730.
		return getPaddingLeft() + column * cellWidth + cellWidth / 2;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * cellHeight + cellHeight / 2;
	}

	/**
	 * The row whose hit band holds y, or -1.
	 */
	private int getRowHit(float y) {
		// The band is the middle 60% of the row: with cellHeight 280 it is 168 px high and starts
		// 56 px into the cell, so the 112 px between two bands is a miss.
		final float hitSize = cellHeight * HIT_FACTOR;
		float offset = getPaddingTop() + (cellHeight - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			final float hitTop = offset + cellHeight * i;
			if (y >= hitTop && y <= hitTop + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The column whose hit band holds x, or -1.
	 */
	private int getColumnHit(float x) {
		final float hitSize = cellWidth * HIT_FACTOR;
		float offset = getPaddingLeft() + (cellWidth - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			final float hitLeft = offset + cellWidth * i;
			if (x >= hitLeft && x <= hitLeft + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds the cell under x, y if it is new; a cell jumped over on a straight line
	 * (e.g. 0 to 2 passes 1) is added first.
	 * @return the added cell or null
	 */
	private PatternCell detectAndAddHit(float x, float y) {
		int row = getRowHit(y);
		int column = getColumnHit(x);
		// A cell already in the pattern returns null, so no cell appears twice.
		if (row < 0 || column < 0 || drawn[row][column]) {
			return null;
		}
		PatternCell cell = PatternCell.of(row, column);

		if (!pattern.isEmpty()) {
			PatternCell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// A jump is a move where each of the row and column changes by 0 or 2: (0,0) to (2,2)
			// adds (1,1) first, (0,0) to (0,2) adds (0,1), while (0,0) to (1,2) has no middle
			// cell.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int midRow = last.row + dRow / 2;
				int midColumn = last.column + dColumn / 2;
				// A middle cell already drawn is passed over, not added again.
				if (!drawn[midRow][midColumn]) {
					addCellToPattern(PatternCell.of(midRow, midColumn));
				}
			}
		}
		addCellToPattern(cell);
		return cell;
	}

	private void addCellToPattern(PatternCell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_MILLIS);
		}
		if (onPatternListener != null) {
			// The listener gets a copy, so later additions do not change the list it holds.
			onPatternListener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view consumes nothing and leaves any pattern on screen as it is.
		if (!isEnabled()) {
			return false;
		}
		// getAction() is compared whole, so actions of a second pointer match no case and return
		// false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleActionDown(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			handleActionMove(event);
			return true;
		case MotionEvent.ACTION_UP:
			handleActionUp();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the pattern and tells the listener, unlike clearPattern.
			resetPattern();
			if (onPatternListener != null) {
				onPatternListener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	private void handleActionDown(MotionEvent event) {
		// Every new touch starts from an empty pattern; a touch outside all hit bands reports
		// onPatternCleared instead of onPatternStart.
		resetPattern();
		final float x = event.getX();
		final float y = event.getY();
		if (isHit(x, y)) {
			startPattern();
			detectAndAddHit(x, y);
		} else if (onPatternListener != null) {
			onPatternListener.onPatternCleared();
		}
		inProgressX = x;
		inProgressY = y;
		invalidate();
	}

	private void handleActionMove(MotionEvent event) {
		final int historySize = event.getHistorySize();
		// Batched historical points are handled in order before the current one, so a fast swipe
		// still hits every cell it crosses.
		for (int i = 0; i < historySize + 1; i++) {
			final float x = i < historySize ? event.getHistoricalX(i) : event.getX();
			final float y = i < historySize ? event.getHistoricalY(i) : event.getY();
			// Once a cell is added the pattern is no longer empty, so onPatternStart fires once
			// per gesture; isHit uses the same test as detectAndAddHit, so a cell is always added
			// right after.
			if (pattern.isEmpty() && isHit(x, y)) {
				// the finger went down outside the cells
				startPattern();
			}
			detectAndAddHit(x, y);
			inProgressX = x;
			inProgressY = y;
		}
		invalidate();
	}

	private void handleActionUp() {
		// Lifting without any cell does nothing; otherwise the live line stops but the pattern
		// stays drawn until the next touch or clearPattern.
		if (!pattern.isEmpty()) {
			patternInProgress = false;
			if (onPatternListener != null) {
				onPatternListener.onPatternDetected(new ArrayList<PatternCell>(pattern));
			}
			invalidate();
		}
	}

	private boolean isHit(float x, float y) {
		int row = getRowHit(y);
		int column = getColumnHit(x);
		return row >= 0 && column >= 0 && !drawn[row][column];
	}

	private void startPattern() {
		patternInProgress = true;
		if (onPatternListener != null) {
			onPatternListener.onPatternStart();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// the cell images take two thirds of a cell, so the path shows between them
		final float size = Math.min(cellWidth, cellHeight) * 2 / 3;

		// the path, under the cells
		if (drawPatternPath && !pattern.isEmpty()) {
			// Cells are joined centre to centre in drawing order; the line to the finger is added
			// last.
			PatternCell first = pattern.get(0);
			float lastX = getCenterXForColumn(first.column);
			float lastY = getCenterYForRow(first.row);
			for (int i = 1; i < pattern.size(); i++) {
				PatternCell cell = pattern.get(i);
				float x = getCenterXForColumn(cell.column);
				float y = getCenterYForRow(cell.row);
				canvas.drawLine(lastX, lastY, x, y, pathPaint);
				lastX = x;
				lastY = y;
			}
			if (patternInProgress) {
				canvas.drawLine(lastX, lastY, inProgressX, inProgressY, pathPaint);
			}
		}

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int left = (int) (getCenterXForColumn(j) - size / 2);
				int top = (int) (getCenterYForRow(i) - size / 2);
				int right = (int) (left + size);
				int bottom = (int) (top + size);
				// When the path is hidden, selected cells get no point image and look like the
				// rest.
				if (drawPatternPath && drawn[i][j]) {
					pointDrawable.setBounds(left, top, right, bottom);
					pointDrawable.draw(canvas);
				}
				codeDrawable.setBounds(left, top, right, bottom);
				codeDrawable.draw(canvas);
			}
		}
	}
}
