/*
 * Compound view inflated from view_lock_app_info that shows either one app, with its icon and
 * name, or a row of up to four app icons without a name.
 */
package peltaren.android.app.protectorlite.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;

public class LockAppInfoView extends LinearLayout {
	private Context context = null;
	/**
	 * Four icon slots, bound to the layout's imgLockAppIcon1 to imgLockAppIcon4.
	 */
	private ImageView[] iconViews = new ImageView[4];
	private TextView nameView = null;
	
	public LockAppInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		LayoutInflater inflater = 
			(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_lock_app_info, this, true);
		
		context = getContext();
		
		iconViews[0] = (ImageView) findViewById(R.id.imgLockAppIcon1);
		iconViews[1] = (ImageView) findViewById(R.id.imgLockAppIcon2);
		iconViews[2] = (ImageView) findViewById(R.id.imgLockAppIcon3);
		iconViews[3] = (ImageView) findViewById(R.id.imgLockAppIcon4);
		nameView = (TextView) findViewById(R.id.textLockAppName);
	}
	
	/**
	 * The icon comes from the package manager, falling back to the default icon when packageName
	 * is null or the lookup fails. A null name leaves the previous text in place, and slots two to
	 * four are hidden.
	 */
	public void setAppInfo(String name, String packageName){
		if(packageName != null){
			try{
				Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
				iconViews[0].setBackgroundDrawable(drawable);
			}catch(Exception e){
				iconViews[0].setBackgroundResource(R.drawable.icon_default_app_icon);
			}
		}else{
			iconViews[0].setBackgroundResource(R.drawable.icon_default_app_icon);
		}
		nameView.setVisibility(View.VISIBLE);
		if(name != null)
			nameView.setText(name);
		
		iconViews[1].setVisibility(View.GONE);
		iconViews[2].setVisibility(View.GONE);
		iconViews[3].setVisibility(View.GONE);
	}
	
	/**
	 * Slot i shows packageNames[i], with the default icon when the lookup fails. Slots beyond the
	 * array length keep their earlier state, a null array only resets slot one, and the name is
	 * hidden.
	 */
	public void setMultiAppLockInfo(String[] packageNames){
		if(packageNames != null){
			for(int i=0; i < packageNames.length; i++){
				try{
					iconViews[i].setVisibility(View.VISIBLE);
					Drawable drawable = context.getPackageManager().getApplicationIcon(packageNames[i]);
					iconViews[i].setBackgroundDrawable(drawable);
				}catch(Exception e){
					iconViews[i].setBackgroundResource(R.drawable.icon_default_app_icon);
				}
			}
		}else{
			iconViews[0].setBackgroundResource(R.drawable.icon_default_app_icon);
		}
		nameView.setVisibility(View.GONE);
	}
}
