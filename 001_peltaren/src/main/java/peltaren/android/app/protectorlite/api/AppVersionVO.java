package peltaren.android.app.protectorlite.api;

/**
 * Pairs an app type with a version code, both 0 until set. toString gives, for example,
 * "AppVersionVO :: app_type [1], version_code [12]".
 */
public class AppVersionVO {

	private int app_type;
	private int version_code;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("AppVersionVO :: app_type [").append(app_type).append("]");
		sb.append(", version_code [").append(version_code).append("]");
		return sb.toString();
	}

	/**
	 * @return the app_type
	 */
	public int getApp_type() {
		return app_type;
	}
	/**
	 * @param app_type the app_type to set
	 */
	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}
	/**
	 * @return the version_code
	 */
	public int getVersion_code() {
		return version_code;
	}
	/**
	 * @param version_code the version_code to set
	 */
	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

}
