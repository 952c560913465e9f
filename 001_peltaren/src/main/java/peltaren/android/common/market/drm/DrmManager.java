/*
 * A lazily created singleton; getManager is synchronized so concurrent first calls share one
 * instance. authCode starts at 0, the refused value, until setAuthCode is called.
 */
package peltaren.android.common.market.drm;

/**
 * Process-wide result of the store licence (ARM) check.
 */
public class DrmManager
{
	private static DrmManager manager = null;
	
	/** 1 licensed, 0 refused */
	private int authCode = 0;
	
	/** result code of the store's ARM service */
	private int authDetailCode = 0;
	
	private DrmManager()
	{
	}
	
	public static synchronized DrmManager getManager()
	{
		if(manager == null) {
			manager = new DrmManager();
		}
		return manager;
	}
	
	public void setAuthCode(int authCode)
	{
		this.authCode = authCode;
	}
	
	public void setAuthDetailCode(int authDetailCode)
	{
		this.authDetailCode = authDetailCode;
	}
	
}//end class
