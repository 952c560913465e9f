/*
 * Lets the user turn the 1x1 and 2x1 home-screen widgets on or off. When the dialog is built it
 * inflates its layout and sets each check box from the value stored in PreferencesManager. Confirm
 * applies both boxes: it enables or disables each widget component through PackageHelper, then
 * saves each choice back to preferences. Cancel only dismisses the dialog and changes nothing.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import peltaren.android.app.protectorlite.view.SmartLockWidget1x1;
import peltaren.android.app.protectorlite.view.SmartLockWidget2x1;
import app.common.PackageHelper;

/**
 * 
 * Widget들의 사용 설정을 정하는 Dialog
 * 
 *
 */
public class WidgetListSetDialog extends Dialog implements View.OnClickListener
{
	private Context context = null;
	
	private Button btnConfirm = null;
	private Button btnCancel = null;
	
	private boolean isUseWidgetInit1;//초기 1x1 사용 여부
	private boolean isUseWidgetInit2;//초기 2x1 사용 여부
	
	private CheckBox chkWidget1= null;//1x1 위젯 사용 체크 박스
	private CheckBox chkWidget2= null;//2x1 위젯 사용 체크 박스

	/**
	 * 생성자
	 * @param context
	 */
	public WidgetListSetDialog(Context context) 
	{
		super(context);
		this.context = context;
		// initial() runs inside the constructor, so the check boxes already show the saved
		// settings before the dialog is shown.
		initial();
	}

	/**
	 * 초기화 및 준비
	 */
	private void initial()
	{
		//Window layout 설정
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_widget_list);
		
		chkWidget1= (CheckBox)findViewById(R.id.chkWidget1);
		chkWidget2= (CheckBox)findViewById(R.id.chkWidget2);
		
		btnConfirm = (Button)findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		isUseWidgetInit1 = PreferencesManager.getManager(context).isUseWidget1x1();
		chkWidget1.setChecked(isUseWidgetInit1);
		
		isUseWidgetInit2 = PreferencesManager.getManager(context).isUseWidget2x1();
		chkWidget2.setChecked(isUseWidgetInit2);
	}

	/**
	 * 위젯 사용 설정
	 */
	private void setWidgetList()
	{
		PackageHelper helper = new PackageHelper(context);
		
		// The component state always follows the box, whatever it was before: checked enables the
		// widget component and unchecked disables it.
		if(chkWidget1.isChecked())
		{
			helper.enableComponent(new ComponentName(context,SmartLockWidget1x1.class));
		}
		else
		{
			helper.disableComponent(new ComponentName(context,SmartLockWidget1x1.class));
		}
		// The same checked value is saved after the component change, so the next dialog opens
		// showing the state just applied.
		PreferencesManager.getManager(context).setIsUseWidget1x1(chkWidget1.isChecked());
		
		if(chkWidget2.isChecked())
		{
			helper.enableComponent(new ComponentName(context,SmartLockWidget2x1.class));
		}
		else
		{
			helper.disableComponent(new ComponentName(context,SmartLockWidget2x1.class));
		}
		PreferencesManager.getManager(context).setIsUseWidget2x1(chkWidget2.isChecked());
	}

	@Override
	public void onClick(View v) 
	{
		// Only the confirm and cancel buttons register this listener in initial(); any other id
		// falls through and does nothing.
		switch(v.getId())
		{
			case R.id.btnConfirm://확인 버튼
			{
				setWidgetList();
				
				this.dismiss();
				
				break;
			}
			case R.id.btnCancel://취소 버튼
			{
				this.dismiss();
				break;
			}
		}		
	}
}
