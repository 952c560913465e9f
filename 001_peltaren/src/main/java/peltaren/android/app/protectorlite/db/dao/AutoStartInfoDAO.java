package peltaren.android.app.protectorlite.db.dao;

import android.database.SQLException;

/**
 * 잠금/키즈모드 자동시작 설정정보 데이터 액세스 객체 인터페이스
 */
public interface AutoStartInfoDAO {
	
	/**
	 * 잠금시스템 자동시작 설정정보 수정
	 * 
	 * @param isAutoStart : 설정값
	 * @return success update count
	 * @throws SQLException : sql error
	 */
	public int updateAutoStart(boolean isAutoStart) throws SQLException;
	
	/**
	 * 잠금시스템 자동시작 여부 조회
	 * 
	 * @return is auto start system
	 * @throws SQLException : sql error
	 */
	public boolean isAutoStart() throws SQLException;
}
