/*
 * Receives the bind callback started by OzStoreARM.runArmService and runs the license check
 * through the bound ArmInterface, using the aid stored on OzStoreARM. It records both the raw
 * result and a reduced result on the DrmManager singleton, and shows an error dialog on failure.
 * Each connection is used once: onServiceConnected always unbinds through releaseService, which
 * also clears OzStoreARM's reference so the next runArmService binds again.
 */
package peltaren.android.common.market.drm.ozstore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lgt.arm.ArmInterface;

import peltaren.android.common.market.drm.DrmErrorDialog;
import peltaren.android.common.market.drm.DrmManager;
import app.util.LogUtils;

public class OzArmServiceConnection implements ServiceConnection, OzStoreARMConstants
{
	protected final String LOG_TAG = "UK_COMM";	
	protected final String LOG_PREFIX = "[drm.OzArmServiceConnection]";
	
	private Activity activity = null;
	private ArmInterface service = null;
	private OzStoreARM ozstoreArm = null;
	
	public OzArmServiceConnection(Activity activity, OzStoreARM ozstoreArm)
	{
		this.activity = activity;
		this.ozstoreArm = ozstoreArm;
	}
	
	/**
	 * ArmService 접속성공
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		// The stub is kept across callbacks, and onServiceDisconnected clears it so that a later
		// reconnect wraps the new binder.
		if(service == null) {
			service = ArmInterface.Stub.asInterface(binder);
		}
		
		try
		{
			int res = service.executeArm(ozstoreArm.getAid());
			
			// The raw code is stored before mapping, so DrmManager keeps the detailed reason even
			// when the auth code is reduced to 0.
			DrmManager.getManager().setAuthDetailCode(res);
			
			LogUtils.logInfo(LOG_TAG, LOG_PREFIX, "ozstore arm result : "+res);
			
			switch(res)
			{
				// Only 1 counts as success; every other value, including codes with no case in
				// processAuthError, sets auth code 0 and shows a dialog.
				case 1 : //인증 성공
					
					DrmManager.getManager().setAuthCode(1);
					break;
					
				default :
					
					DrmManager.getManager().setAuthCode(0);
					processAuthError(res);
					break;
			}
		}
		catch (Exception e)
		{
			// If executeArm throws, this call sets neither code and shows no dialog, and the
			// finally block still unbinds.
			LogUtils.logError(LOG_TAG, LOG_PREFIX, "ozstore arm executeArm error", e);
		}
		finally
		{
			ozstoreArm.releaseService();
		}
	}

	/**
	 * ArmService 연결이 끊어졌을 때
	 */
	@Override
	public void onServiceDisconnected(ComponentName className)
	{
		service = null;
	}
	
	private void processAuthError(int res)
	{
		// Default text for any code not matched below.
		String dialogMessage = "예상치 못한 오류입니다. 다시 시도해 주세요.";
		
		switch(res)
		{	
			case -268435452 : //ARM 재설치 필요
				dialogMessage = "사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자 > 어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요.";
				break;
				
			case -268435448 : //사용권한 미확인
				dialogMessage = "사용권한이 확인되지 않았습니다. 다시 시도해 주세요.";
				break;
				
			case -268435447 : //구매이력 미확인
				dialogMessage = "구매이력이 확인되지 않았습니다. 고객센터(019114)로 문의하세요.";
				break;
				
			case -268435446 : //OZ 스토어 사용권한 미등록
				dialogMessage = "OZ 스토어 사용권한이 등록되지 않았습니다. 가입 후 이용해주세요.";
				break;
				
			case -268435444 : //사용권한 확인 시간 초과
				dialogMessage = "사용권한 확인 시간을 초과하였습니다.다시 시도해주세요.";
				break;
				
			case -268435443 : //어플리케이션 사용권한 미등록
				dialogMessage = "어플리케이션의 사용권한이 등록되지 않았습니다. 고객센터(019114)로 문의하세요.";
				break;
				
			case -268435442 : //사용권한 확인 불가
				dialogMessage = "사용권한을 확인할 수 없습니다. 다시 시도해 주세요.";
				break;
				
			case -268435439 : //단말 사용권한 확인 불가
				dialogMessage = "단말의 사용권한을 확인할 수 없습니다.";
				break;
				
			case -268435438 : //어플리케이션 사용권한 확인 불가
				dialogMessage = "어플리케이션의 사용권한을 확인할 수 없습니다. 고객센터(019114)로 문의하세요.";
				break;
				
			case -268435437 : //서비스 연결 불가
				dialogMessage = "서비스 연결이 어렵습니다. 네트워크 설정을 WiFi 또는 3G로 설정하시고 \t잠시 후 다시 시도해주세요.";
				break;
				
			case -268435436 : //ARM 재설치 필요
				dialogMessage = "사용권한이 확인되지 않았습니다. 휴대폰의 컨텐츠관리자 > 어플리케이션 메뉴에서 com.lgt.arm을 다시 설치해 주세요";
				break;
		}
		
		DrmErrorDialog alert = new DrmErrorDialog(activity, "OzStore ARM", dialogMessage, "확인");
		alert.show();
	}
	
}//end class
