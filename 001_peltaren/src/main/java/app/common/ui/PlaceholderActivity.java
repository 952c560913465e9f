/*
 * An activity with no behaviour of its own beyond the platform Activity.
 */
package app.common.ui;

import android.app.Activity;

public class PlaceholderActivity extends Activity
{
}
