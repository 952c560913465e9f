/*
 * An AlertDialog that swallows the search key: key-down, long-press and key-up for KEYCODE_SEARCH
 * return false before super sees them, and onSearchRequested also returns false. Its nested
 * Builder offers only a static create that makes a bare dialog.
 */
package app.common;

import android.content.Context;
import android.view.KeyEvent;

public class NoMenuDialog extends android.app.AlertDialog
{
	protected NoMenuDialog(Context context)
	{
		super(context);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			return false;
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override public boolean onSearchRequested()
	{
		return false; // don't allow search
	}

	public static class Builder extends android.app.AlertDialog.Builder
	{
		protected Builder()
		{
			super(null);
		}

		/**
		 * Static, so no builder settings apply; callers configure the returned dialog directly.
		 */
		public static NoMenuDialog create(Context context)
		{
			return new NoMenuDialog(context);
		}
	}
}
