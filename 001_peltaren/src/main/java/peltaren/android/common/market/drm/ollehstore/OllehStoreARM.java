/*
 * Checks the app's license once through the KafManager singleton and returns true only when
 * Initialize reports ARM_AUTH_SUCCESS. On any other result it shows a DrmErrorDialog with a
 * message chosen from the shared constants, then returns false. The check runs on the caller's
 * thread, so the boolean from runArmService is the whole outcome. The stored activity provides
 * both the application context for Initialize and the owner of the dialog.
 */
package peltaren.android.common.market.drm.ollehstore;

import android.app.Activity;

import com.kaf.KafManager;

import peltaren.android.common.market.drm.DrmErrorDialog;
import app.util.LogUtils;

public class OllehStoreARM implements OllehStoreARMConstants
{
	protected final String LOG_TAG = "UK_COMM";	
	protected final String LOG_PREFIX = "[drm.OllehStoreARM]";
	
	private Activity activity = null;
	
	protected final int INIT_COPYRIGHT = 1;

	public OllehStoreARM(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * OllehStore ARM 서비스를 실행하여 라이센스를 확인한다.
	 */
	public boolean runArmService()
	{
		KafManager kafManager = KafManager.getInstance();
		
		// Stays -1 if Initialize throws, and -1 equals ARM_INIT_ERROR, so an exception is shown
		// with the init-failure message rather than the unknown-error one.
		int resCode = -1;
		try
		{					
			resCode = kafManager.Initialize(activity.getApplicationContext(), INIT_COPYRIGHT);
		}
		catch (Exception e)
		{
			LogUtils.logError(LOG_TAG, LOG_PREFIX, "ollehstore KafManager initial : error", e);
		}
		
		if(resCode == ARM_AUTH_SUCCESS)
		{
			return true;		//정품인증 성공
		}
		
		//알림창 메시지
		String dialogMessage =  ARM_UNKNOWN_ERROR_MSG; 
		
		//error code
		switch(resCode)
		{
			case NOT_INSTALL_OLLEHSTORE_ERROR :	//올레마켓 미설치
			dialogMessage = NOT_INSTALL_OLLEHSTORE_ERROR_MSG;
			break;
			
			case BUY_HISTORY_ERROR:			//구매이력 없음
			dialogMessage = BUY_HISTORY_ERROR_MSG;
			break;
			
			case ARM_INIT_ERROR : 		//ARM error
			dialogMessage = ARM_INIT_ERROR_MSG;
			break;
		}
		
		DrmErrorDialog alert = new DrmErrorDialog(activity, "OllehStore ARM", dialogMessage, "확인");
		alert.show();
		
		return false;
	}
	
	///////////////////////////////////////////////// Getter, Setter ///////////////////////////////////////////////////	
	
	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
}//end class
