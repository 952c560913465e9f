package peltaren.android.app.protectorlite.db.dao;

import android.database.SQLException;

import java.util.List;

import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * 앱 보호정보 데이터 엑세스 객체 인터페이스
 */
public interface AppProtectInfoDAO {
	/**
	 * insert AppProtectInfo into SQLite
	 * 
	 * @param appVo : 보호정보 vo
	 * @throws SQLException : sql error
	 */
	public void insertAppProtectInfo(AppInfo appVo) throws SQLException;
	
	/**
	 * select AppProtectInfo list from SQLite
	 * @return AppProtectInfo list
	 * @throws SQLException : sql error
	 */
	public List<AppInfo> selectAppProtectList() throws SQLException;
	
	/**
	 * auth success date update in SQLite
	 * 
	 * @param packageName : 앱 패키지명
	 * @return success update count
	 * @throws SQLException : sql error
	 */
	public int updateAppProtectAuthDate(String packageName) throws SQLException;
	
	/**
	 * delete AppProtect from SQLite
	 * 
	 * @param appNo : 보호정보 일련번호 
	 * @return success delete count
	 * @throws SQLException : sql error
	 */
	public int deleteAppProtect(int appNo) throws SQLException;
	
	/**
	 * AppProtect 삭제
	 * 
	 * @param packageName : 패키지 명
	 * @return success delete count
	 * @throws SQLException : sql error
	 */
	public int deleteAppProtect(String packageName) throws SQLException;
	
	/**
	 * 보호정보 테이블에서 DEFAULT 앱 정보 전체 삭제
	 * 
	 * @return success delete count
	 * @throws SQLException : sql error
	 */
	public int deleteDefaultProtectAppAll() throws SQLException;
	
	/**
	 * 보호정보 테이블에서 보호정보 전체 삭제
	 * 
	 * @return success delete count
	 * @throws SQLException : sql error
	 */
	public int deleteProtectAppAll() throws SQLException;
	
	/**
	 * update start_protect_time & end_protect_time
	 * 
	 * @param appVo : 보호정보 vo
	 * @return success update count
	 * @throws SQLException : sql error
	 */
	public int updateAppLockTime(final AppInfo appVo) throws SQLException;
	
	/**
	 * Update protection information stayAwake
	 * 
	 * @param appVo : 보호정보vo
	 * @return success update count
	 * @throws SQLException : sql error
	 */
	public int updateStayAwake(final AppInfo appVo) throws SQLException;
	
	/**
	 * Update protection information lock
	 * 
	 * @param appVo : 보호정보 vo
	 * @return success update count
	 * @throws SQLException : sql error
	 */
	public int updateLock(final AppInfo appVo) throws SQLException;
	
	/**
	 * Update protection information rotate
	 * 
	 * @param appVo : 보호정보 vo
	 * @return success update count
	 * @throws SQLException : sql error
	 */
	public int updateRotate(final AppInfo appVo) throws SQLException;
	
	/**
	 * Update protection information - lockDayType
	 * 
	 * @param appVo : 보호정보 vo
	 * @return success update count
	 * @throws SQLException : sql error
	 */
	public int updateLockDayType(final AppInfo appVo) throws SQLException;
}
