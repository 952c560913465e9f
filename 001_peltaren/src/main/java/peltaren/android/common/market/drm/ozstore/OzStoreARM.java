/*
 * Starts the license check by binding to the ArmInterface service. runArmService only reports
 * whether the bind was accepted. The actual result arrives later in OzArmServiceConnection, which
 * calls releaseService when it finishes.
 */
package peltaren.android.common.market.drm.ozstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lgt.arm.ArmInterface;

import peltaren.android.common.market.drm.DrmErrorDialog;
import app.util.LogUtils;

public class OzStoreARM implements OzStoreARMConstants
{
	protected final String LOG_TAG = "UK_COMM";	
	protected final String LOG_PREFIX = "[drm.OzStoreARM]";
	
	private Activity activity = null;
	private String aid = null;
	private OzArmServiceConnection armCon = null;

	public OzStoreARM(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * ArmService 바인딩 실행
	 */
	public boolean runArmService(String aid)
	{
		boolean result = false;
		
		this.aid = aid;
	
		try
		{
			// A non-null armCon means an earlier bind has not yet been released, so a repeat call
			// only updates aid and returns false without binding again.
			if(armCon == null) {
				
				armCon = new OzArmServiceConnection(activity, this);
				
				// The intent names the service by the ArmInterface class name as its action.
				boolean isBind = activity.bindService(new Intent(ArmInterface.class.getName()), armCon, Context.BIND_AUTO_CREATE);
				
				if(isBind) {
					
					LogUtils.logDebug(LOG_TAG, LOG_PREFIX, "ozstore arm service bind : success");
					result = true;
				}
				else {
					
					result = false;
					
					DrmErrorDialog alert = new DrmErrorDialog(activity, "OzStore ARM", "OZ-Store ARM(라이센스)과 연결이 되지 않습니다. 다시 시도해 주세요.", "확인");
					alert.show();
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(LOG_TAG, LOG_PREFIX, "ozstore arm service bind : error", e);
			
			result = false;
			// Clears armCon after a failed bind so that a later call can try again.
			releaseService();
		}
		
		return result;
	}
	
	/**
	 * ArmService 언바인딩
	 */
	public void releaseService()
	{
		if(armCon != null) {
			
			activity.unbindService(armCon);
			armCon = null;
		}
	}
	
	///////////////////////////////////////////////// Getter, Setter ///////////////////////////////////////////////////	
	public String getAid()
	{
		return aid;
	}
	
	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
}//end class
