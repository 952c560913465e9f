package peltaren.android.app.protectorlite.db.dao;

import android.database.SQLException;

import java.util.Date;
import java.util.List;

import peltaren.android.app.protectorlite.db.vo.MediaFileVO;

/**
 * 미디어 파일 데이터 액세스 객체 인터페이스
 */
public interface MediaFileDAO {
	
	/**
	 * 미디어 파일을 추가한다.
	 * 
	 * @param mediaFileVo : 미디어파일vo
	 * @throws SQLException : sql error
	 */
	public void insertMediaFile(MediaFileVO mediaFileVo) throws SQLException;

	/**
	 * 미디어 파일 전체 목록을 리턴한다.
	 * 
	 * @return : 미디어 파일목록
	 * @throws SQLException : sql error
	 */
	public List<MediaFileVO> selectMediaFile() throws SQLException;
	
	/**
	 * 폴드 별 미디어파일 목록을 리턴한다.
	 * 
	 * @return : 폴드 별 미디어파일 목록
	 * @throws SQLException : sql error
	 */
	public List<MediaFileVO> selectMediaFileOrderFoldNo() throws SQLException;
	
	/**
	 * 폴드 별 미디어파일 데이터 개수를 리턴한다.
	 * 
	 * @param foldNo : 폴드 일련번호
	 * @return : 폴드 별 미디어파일 개수
	 * @throws SQLException : sql error
	 */
	public int selectMediaFileCountInFold(int foldNo) throws SQLException;

	/**
	 * 폴드 별 미디어 파일 목록을 리턴한다.
	 * 
	 * @param foldNo : 폴드 일련번호
	 * @return : 폴드 별 미디어 파일 목록
	 * @throws SQLException : sql error
	 */
	public List<MediaFileVO> selectMediaFileInFold(int foldNo) throws SQLException;

	
	/**
	 * 미디어 파일 회전값을 업데이트한다.
	 * 
	 * @param fileId : 파일 식별자
	 * @param rotation : 회전값
	 * @return : 업데이트 성공 개수
	 * @throws SQLException : sql error
	 */
	public int updateRotation(int fileId, int rotation) throws SQLException;
	
	/**
	 * 미디어 파일들의 폴드 식별자를 업데이트 한다.
	 * 
	 * @param fileIds : 파일 식별자 배열
	 * @param foldNo : 새로운 폴드 식별자
	 * @return : 업데이트 성공 개수
	 * @throws SQLException : sql error
	 */
	public int updateFoldNo(int[] fileIds, int foldNo) throws SQLException;
	
	
	/**
	 * 미디어 파일 삭제
	 * 
	 * @param fileNo : 파일 일련번호
	 * @return : 삭제 성공 개수
	 * @throws SQLException : sql error
	 */
	public int deleteMediaFile(int fileNo) throws SQLException;
	
	/**
	 * 미디어 파일 삭제
	 * 
	 * @param regDt : 파일 등록일자
	 * @return : 삭제 성공 개수
	 * @throws SQLException : sql error
	 */
	public int deleteMediaFile(Date regDt) throws SQLException;
	
	/**
	 * Path-based variant of deleteMediaFile; like the other deletes it returns an int count and
	 * may throw SQLException.
	 */
	public int deleteMediaFileByPath(String filePath) throws SQLException;
	
	/**
	 * 폴드의 전체 미디어 파일 삭제
	 * 
	 * @param foldNo : 폴드 일련번호
	 * @return : 성공 삭제 개수
	 * @throws SQLException : sql error
	 */
	public int deleteMediaFileByFold(int foldNo) throws SQLException;
	
	/**
	 * Lookup by the file's original path rather than by file number; used as a yes/no check, so it
	 * returns no row data.
	 */
	public boolean existLockMediaFile(String fileOriPath) throws SQLException;
}
