/*
 * Lets the user switch two widget components, 1x1 and 2x1, on or off. The checkboxes start from
 * the stored preference flags. Confirm enables or disables each widget's component through
 * PackageHelper and saves the matching flag, while cancel closes without writing anything.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import app.common.PackageHelper;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.resource.preferences.AppPreferences;
import peltaren.android.app.protectorlite.view.SmartLockWidget1x1;
import peltaren.android.app.protectorlite.view.SmartLockWidget2x1;

public class WidgetListDialog extends Dialog implements OnClickListener
{
	private Context context = null;
	
	private Button confirmButton = null;
	private Button cancelButton = null;
	private CheckBox widget1CheckBox = null;
	private CheckBox widget2CheckBox = null;
	
	/**
	 * Filled from preferences in initView. Saving reads the checkboxes instead of these fields.
	 */
	private boolean widget1Enabled = false;
	private boolean widget2Enabled = false;
	
	public WidgetListDialog(Context context)
	{
		super(context);
		
		this.context = context;
		
		initView();
	}

	private void initView()
	{
		// Unlike the guide dialogs, the default window background and size are kept here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_widget_list);
		
		widget1CheckBox = (CheckBox) findViewById(R.id.chkWidget1);
		widget2CheckBox = (CheckBox) findViewById(R.id.chkWidget2);
		
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		
		widget1Enabled = AppPreferences.getSharedInstance(context).isWidget1x1Enabled();		
		widget1CheckBox.setChecked(widget1Enabled);
		
		widget2Enabled = AppPreferences.getSharedInstance(context).isWidget2x1Enabled();
		widget2CheckBox.setChecked(widget2Enabled);
	}
	
	private void saveWidgetSettings()
	{
		// Each widget gets its component state and then its stored flag, in turn, so both follow
		// the checkbox even when nothing changed.
		PackageHelper helper = new PackageHelper(context);
		
		// widget 1x1
		if(widget1CheckBox.isChecked())
			helper.enableComponent(new ComponentName(context, SmartLockWidget1x1.class));
		else
			helper.disableComponent(new ComponentName(context, SmartLockWidget1x1.class));
		
		// Saved after the component change so the flag matches what was just applied.
		AppPreferences.getSharedInstance(context).setWidget1x1Enabled(widget1CheckBox.isChecked());
		
		// widget 2x1
		if(widget2CheckBox.isChecked())
			helper.enableComponent(new ComponentName(context, SmartLockWidget2x1.class));
		else
			helper.disableComponent(new ComponentName(context, SmartLockWidget2x1.class));
		
		AppPreferences.getSharedInstance(context).setWidget2x1Enabled(widget2CheckBox.isChecked());
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.btnConfirm:
			saveWidgetSettings();
			dismiss();
			break;
			
		case R.id.btnCancel:
			// Cancel drops any checkbox edits, and the next dialog reloads from preferences.
			dismiss();
			break;
		}
	}
}
