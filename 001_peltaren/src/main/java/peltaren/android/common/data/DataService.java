package peltaren.android.common.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 다중 자료 서비스 클래스
 * <ul>
 * <li>자료 불러오기 후 리스너에 전송</li>
 * </ul>
 * 
 *
 */
abstract public class DataService {
	
	// 상태 변수 정의
	public static final int SUCCESS_COMPLETE = 1;
	/**
	 * Completion codes passed to listeners. Whatever int loadData or reloadData returns is
	 * forwarded unchanged, so subclasses may return other codes.
	 */
	public static final int ERROR_COMPLETE = 16;
	
	// 멤버변수 정의
	// 자료 쿼리
	protected DataQuery query = new DataQuery();
	// 리스너 목록
	protected final List<OnDateServiceListener> listeners = new ArrayList<OnDateServiceListener>();
	
	// 리스너 정의
	public static interface OnDateServiceListener {
		/**
		 * 서비스 완료 후 수행할 이벤트
		 * 
		 * @param what 완료 상태
		 * @param query 서비스 자료 쿼리
		 */
		public void onDateServiceComplete(int what, DataQuery query);
	}
	
	
	// 메소드 정의
	
	/**
	 * 데이터 서비스 리스너 등록
	 * 
	 * @param listener 등록할 리스너
	 */
	public void addOnDateServiceListener(OnDateServiceListener listener) {
		// Duplicates are allowed, so a listener added twice is notified twice.
		listeners.add(listener);
	}
	
	/**
	 * 데이터 서비스 리스너 삭제
	 */
	public void clearOnDateServiceListener() {
		listeners.clear();
	}
	
	/**
	 * 리스너 실행
	 * @param what 완료 상태 값
	 */
	protected void notifyListeners(int what) {
		// Listeners run in registration order on the calling thread. Adding or clearing listeners
		// inside a callback throws ConcurrentModificationException.
		for (OnDateServiceListener listener : listeners) {
			// query is read at each call, so a setQuery made before completion changes what
			// listeners receive.
			listener.onDateServiceComplete(what, query);
		}
	}
	
	/**
	 * 로직 실행
	 */
	public void service() {
		int result = DataService.SUCCESS_COMPLETE;
		try {
			// Any exception from loadData is logged and reported as ERROR_COMPLETE, and listeners
			// are notified once either way.
			result = loadData();
		} catch (Exception e) {
			Log.e("peltaren_common", "dataService service error.", e);
			result = DataService.ERROR_COMPLETE;
		}
		notifyListeners(result);
	}
	
	/**
	 * 자료 로딩 메소드
	 */
	abstract protected int loadData();

	/**
	 * 자료 다시 로딩 로직 실행 메소드
	 */
	public void reload() {
		int result = DataService.SUCCESS_COMPLETE;
		try {
			result = reloadData();
		} catch (Exception e) {
			Log.e("peltaren_common", "dataService reload error.", e);
			result = DataService.ERROR_COMPLETE;
		}
		notifyListeners(result);
	}
	
	/**
	 * 자료 다시 로딩 메소드
	 */
	abstract protected int reloadData();
	
	/**
	 * 더 불러오기 메소드
	 */
	abstract public void addNextPage();
	
	
	/**
	 * 자료 쿼리 반환
	 * 
	 * @return 자료 쿼리
	 */
	public DataQuery getQuery() {
		return query;
	}
	
	/**
	 * 자료 쿼리 설정
	 * 
	 * @param query 자료 쿼리
	 */
	public void setQuery(DataQuery query) {
		this.query = query;
	}
	
}
