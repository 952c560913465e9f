package peltaren.android.app.protectorlite.db.dao;

import android.database.SQLException;

import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.vo.MediaFoldVO;

/**
 * 미디어 폴드 데이터 액세스 객체 인터페이스
 */
public interface MediaFoldDAO {

	/**
	 * 미디어 폴드를 추가한다.
	 * 
	 * @param mediaFoldVo : 미디어폴드vo
	 * @throws SQLException : sql error
	 */
	public void insertMediaFold(MediaFoldVO mediaFoldVo) throws SQLException;

	/**
	 * 미디어 폴드 전체 목록 얻기
	 * 	
	 * @return : 폴드 목록
	 * @throws SQLException : sql error
	 */
	public List<MediaFoldVO> selectMediaFold() throws SQLException;

	/**
	 * 원본 폴더 경로로 미디어 폴드 조회
	 * 
	 * @param oriFoldPath : 원본 폴더 경로
	 * @return : 폴드 정보vo
	 * @throws SQLException : sql error
	 */
	public MediaFoldVO selectMediaFold(String oriFoldPath) throws SQLException;
	
	/**
	 * 미디어 폴드 이름 수정
	 * 
	 * @param foldNo : 폴드 일련번호
	 * @param foldName : 변경할 폴드 이름
	 * @return : 업데이트 성공 개수
	 * @throws SQLException : sql error
	 */
	public int updateFoldName(int foldNo, String foldName) throws SQLException;

	/**
	 * 미디어 폴드 삭제
	 * 
	 * @param foldNo : 폴드 일련번호
	 * @return : 삭제 성공 개수
	 * @throws SQLException : sql error
	 */
	public int deleteMediaFold(int foldNo) throws SQLException;

	/**
	 * 미디어 폴드 삭제
	 *
	 * @param regDt : 등록일자
	 * @return : 삭제 성공 개수
	 * @throws SQLException : sql error
	 */
	public int deleteMediaFoid(Date regDt) throws SQLException;
}
