package peltaren.android.app.protectorlite.service;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.LockMediaFileHandler;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.LockFileDAO;
import peltaren.android.app.protectorlite.db.dao.LockFolderDAO;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;
import peltaren.android.app.protectorlite.db.vo.MediaVO;
import peltaren.android.common.resource.NotFoundExternalStorageException;
import app.util.StringUtils;

/**
 * <pre>
 * 미디어 파일 복원 서비스 클래스
 * </pre>
 */
public class UnLockMediaService
{
	/**
	 * Only the first 10 exceptions are kept for the error log.
	 */
	private final int MAX_SAVE_EXCEPTION_COUNT = 10;
	
	private Activity ownerAct = null;
	private Handler handler = null; // Process-Dialog에 보내는 핸들러로 Activity에서 넘어옴
	private ProcessComplateListener listener = null;
	private List<Exception> exceptionList = null;
	private LockMediaFileHandler mediaLockHandler = null;
	
	private int totalMediaCount = 0;
	private int unlockCount = 0;
	private int progressValue = 0;
	
	/**
	 * <pre>
	 * Desc : 생성자 함수
	 * </pre>
	 * @param ownerAct 소유 액티비티
	 * @param handler 핸들러
	 * @throws NotFoundExternalStorageException 외장 메모리가 인지되지 않을 경우시
	 */
	public UnLockMediaService(Activity ownerAct, Handler handler) throws NotFoundExternalStorageException
	{
		this.ownerAct = ownerAct;
		this.handler = handler;
		this.mediaLockHandler = new LockMediaFileHandler();
	}
	
	/**
	 * <pre>
	 * Desc : 미디어 파일 잠금 해제 작업 처리 수행 기능 함수
	 * </pre>
	 * @param mediaList 잠금 해제 요청 미디어 리스트
	 * @param restoreFoldPath 잠금 해제 되어 복원되는 대상 폴더
	 */
	public void unlockMedia(List<MediaVO> mediaList, String restoreFoldPath)
	{
		// 미디어 잠금 해제 처리 진행 중에 화면 잠김 제어 Off 처리 요청
		PowerManager manager = (PowerManager)this.ownerAct.getSystemService(Context.POWER_SERVICE);
		// Held for the whole unlock run and released after the completion message is queued.
		PowerManager.WakeLock screenLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
		if(screenLock != null)
		{
			screenLock.acquire(); // wakelock 작업 시작
		}
		
		// 선택한 LockMedia 파일, 폴더 정보를 대상으로 
		// LockMedia file에 대한 unlock 처리가 진행됨
		this.totalMediaCount = getMediaCount(mediaList);
		// The total counts every file inside selected folders plus single files. Other MediaVO
		// types add nothing.
		this.handler.obtainMessage(R.id.msg_media_unlock_prepare_ok, this.totalMediaCount, 0).sendToTarget();
		for(MediaVO mediaVo : mediaList)
		{
			try
			{
				// Folder 내의 file에 대한 Unlock 처리 (Folder Lock DB 정보도 삭제됨)
				if(mediaVo instanceof LockFolderVO)
				{
					LockFolderVO foldVo = (LockFolderVO)mediaVo;
					// Adds only the folder's files that unlocked without an exception. Failures
					// are recorded inside.
					this.unlockCount += unlockMediaFold(foldVo, restoreFoldPath);
				}
				// Lock File 정보에 대한 Unlock 복호화 처리 (Folder에 속하지 않는 Media 정보)
				else if(mediaVo instanceof LockFileVO)
				{
					LockFileVO fileVo = (LockFileVO)mediaVo;
					unlockMediaFile(fileVo, restoreFoldPath);
					// Reached only when unlockMediaFile did not throw.
					this.unlockCount++;
				}
			}
			catch(Exception e)
			{
				addException(e);
			}
		}
		this.handler.obtainMessage(R.id.msg_media_unlock_ok).sendToTarget();
		
		// 잠금 해제 진행에 대한 Error-Log 저장
		// file명은 [unlock_error.log]로 처리됨
		if(this.exceptionList != null && this.exceptionList.size() > 0)
		{
			saveUnlockErrorLog();
		}
		
		// 잠금 해제 작업 완료 메시지 전송
		Message message = this.handler.obtainMessage(R.id.msg_media_unlock_complate, this.totalMediaCount, this.unlockCount);
		// arg1 is the total and arg2 the number unlocked, so their difference is the failure
		// count.
		this.handler.sendMessageDelayed(message, 1000);
		
		if(screenLock != null)
		{
			screenLock.release(); // wakelock 작업 종료 (원상복귀)
		}
	}
	
	/**
	 * <pre>
	 * Desc : 단일 미디어 파일(이미지, 비디오)에 대한 원본 복사 처리 함수
	 * </pre>
	 * @param mediaFile 복호 처리를 수행할 미디어 파일 정보
	 * @param restoreFoldPath 잠금 해제 되어 복원되는 대상 폴더
	 * @throws Exception 파일 I/O 관련 오류 대응 Exception 발생시
	 */
	private void unlockMediaFile(LockFileVO mediaFile, String restoreFoldPath) throws Exception
	{
		// Advances on every attempt, success or not, so the progress value reaches the total.
		this.progressValue++; // ProgressDialog 메시지 출력을 위한 progressValue 증가 flag
		
		try
		{
			// DB 정보와 이미지 파일이 삭제되기전에 원본작업을 먼저해야 원본 복사된 정보를 갤러리쪽에서 확인할 수 있음
			String unlockMediaPath = null;
			if(mediaFile.getType() == 1)
			{
				// Only images take restoreFoldPath. The video call takes just the file info.
				unlockMediaPath = this.mediaLockHandler.unlockImageMediaFile(mediaFile, restoreFoldPath);
			}
			else if(mediaFile.getType() == 2)
			{
				unlockMediaPath = this.mediaLockHandler.unlockVideoMediaFile(mediaFile);
			}
			
			// Android Platform에 Media 파일 생성에 대한 Scan 처리 요청
			if(StringUtils.isNotEmpty(unlockMediaPath))
			{
				// Scanning makes the restored file visible to the media store and the gallery.
				MediaScannerConnection.scanFile(this.ownerAct, new String[]{unlockMediaPath}, null, null);
			}
			
			// The DB row and lock file are removed only after the restore returned. If the restore
			// throws, both are kept and the file can be unlocked again.
			deleteLockMediaFile(mediaFile);
		}
		finally
		{
			// ProgressDialog에 단일 미디어 파일 unlock 작업에 대한 예외 처리 유무와 상관 없이 작업 완료 메시지 정송
			this.handler.obtainMessage(R.id.msg_media_unlock_file_ok, this.progressValue, this.totalMediaCount, mediaFile.getDisplayName()).sendToTarget();
		}
	}
	
	
	/**
	 * <pre>
	 * Desc : 미디어 폴더에 대한 원본 복사 처리 함수
	 * </pre>
	 * @param mediaFold 복호 처리를 수행할 미디어 폴더 정보
	 * @param restoreFoldPath 잠금 해제 되어 복원되는 대상 폴더
	 * @return Unlock Media 미디어 파일의 개수
	 * @throws Exception 파일 I/O 관련 오류 대응 Exception 발생시
	 */
	private int unlockMediaFold(LockFolderVO mediaFold, String restoreFoldPath) throws Exception
	{
		int unlockMediaCount = 0;
		for(LockFileVO mediaFile : mediaFold.getMediaFileList())
		{
			try
			{
				//복호 처리 및 lock image 정보 db 삭제
				unlockMediaFile(mediaFile, restoreFoldPath);
				unlockMediaCount++; //에외 발생하지 않을 경우에만 Cnt값 증가함
			}
			catch(Exception e)
			{
				addException(e);
			}
		}
		
		// Runs even if some files failed. The folder row goes only when no file rows remain.
		deleteLockMediaFoldDBInfo(mediaFold); // 폴더가 비어있을 경우 Folder DB 정보 삭제
		return unlockMediaCount;
	}
	
	/**
	 * <pre>
	 * Desc : 미디어 이미지에 대한 Lock 처리된 이미지 파일 파일과 정보 삭제 처리 함수
	 * </pre>
	 * @param mediaFile 미디어 파일
	 * @throws Exception 디비 처리에 대한 Exception 발생시
	 */
	private void deleteLockMediaFile(LockFileVO mediaFile) throws Exception
	{
		if(mediaFile == null) throw new Exception("lock image is null.");
		
		// SQLite DB처리
		DBAdapter db = new DBAdapter(this.ownerAct);
		try
		{
			db.open(true);
			db.beginTransaction(); // Transaction 시작
			
			LockFileDAO fileDao = new LockFileDAO(db.getDB());
			// The file row is deleted, and the folder row too when it was the last file, in one
			// transaction.
			fileDao.deleteMediaFile(mediaFile.getNo());
			
			// 해당 미디어 정보를 삭제 하였을 때 폴더내에 미디어가 존재하지 않을 경우 폴더 정보를 삭제함
			if(existsLockMediaInFold(fileDao, mediaFile.getFoldNo()) == false)
			{
				LockFolderDAO foldDao = new LockFolderDAO(db.getDB());
				foldDao.deleteMediaFold(mediaFile.getFoldNo());
			}
			
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction(); // Transaction 종료
			db.close();
		}
		
		// 잠금 이미지 파일 삭제
		LockMediaFileHandler height = new LockMediaFileHandler();
		height.deleteLockMediaFile(mediaFile);
	}
	
	/**
	 * <pre>
	 * Desc : 미디어 이미지에 대한 Lock 처리된 이미지 파일이 삭제시 DB 처리시 MediaInfo 그룹인 Folder 정보를 처리하기 위한 함수
	 * </pre>
	 * @param mediaFold 삭제하는 미디어 이미지 정보가 해당하는 폴더 정보
	 * @throws Exception 디비 처리에 대한 Exception 발생시
	 */
	private void deleteLockMediaFoldDBInfo(LockFolderVO mediaFold) throws Exception
	{
		if(mediaFold == null) throw new Exception("lock fold is null.");
		
		DBAdapter db = new DBAdapter(this.ownerAct);
		try
		{
			// 로우 데이터 삭제후에 Fold에 속한 Media-File이 존재하지 않을 경우에 처리
			db.open(true);
			db.beginTransaction(); // Transaction 시작
			
			LockFileDAO fileDao = new LockFileDAO(db.getDB());
			List<LockFileVO> mediaFileList = fileDao.selectMediaFileInFold(mediaFold.getNo());
			if(mediaFileList == null || mediaFileList.size() == 0)
			{
				LockFolderDAO foldDao = new LockFolderDAO(db.getDB());
				foldDao.deleteMediaFold(mediaFold.getNo());
			}
			
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction(); // Transaction 종료
			db.close();
		}
	}
	
	/**
	 * <pre>
	 * Desc : 미디어 폴더에 실제 Media 미디어가 없을 경우를 판별하기 위한 함수 
	 * </pre>
	 * @param fileDao LockFileDAO 객체
	 * @param foldNo 폴더 번호
	 * @return 유무 여부 (true:미디어 파일이 1개이상 존재 , false: 존재하지 않음)
	 */
	private boolean existsLockMediaInFold(LockFileDAO fileDao, int foldNo)
	{
		int groupCount = fileDao.selectMediaFileCountInFold(foldNo);
		return (groupCount > 0)?true:false; // Folder 내에 존재하는 Media 파일 개수 반환
	}
	
	/**
	 * <pre>
	 * Desc : 선택한 잠금 파일 및 폴더 목록에 대한 album-content 정보를 모두 조회하여 반환 처리하기 위한 함수
	 * </pre>
	 * @param mediaList 잠금 미디어 정보 목록
	 * @return 미디어 파일 개수
	 */
	private int getMediaCount(List<MediaVO> mediaList)
	{
		int mediaCount = 0;
		for(MediaVO mediaVo : mediaList)
		{
			if(mediaVo instanceof LockFileVO)
			{
				mediaCount++;
			}
			else if(mediaVo instanceof LockFolderVO)
			{
				LockFolderVO foldVo = (LockFolderVO)mediaVo;
				mediaCount += foldVo.getMediaFileList().size();
			}
		}
		
		return mediaCount;
	}

	/**
	 * @return 잠금해제 완료 처리 인터페이스 객체 반환
	 */
	public ProcessComplateListener getListener()
	{
		return this.listener;
	}

	/**
	 * @param listener 설정할 listener 객체
	 */
	public void setListener(ProcessComplateListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * @return Exception 발생 목록 반환
	 */
	public List<Exception> getExceptionList()
	{
		return this.exceptionList;
	}
	
	/**
	 * <pre>
	 * Desc : Exception List에 Exception을 추가하는 함수
	 * </pre>
	 * @param e Exception 객체
	 */
	private void addException(Exception e)
	{
		// Created on the first failure, so getExceptionList returns null when nothing failed.
		if(this.exceptionList == null) this.exceptionList = new ArrayList<Exception>(this.MAX_SAVE_EXCEPTION_COUNT);
		if(this.exceptionList.size() < this.MAX_SAVE_EXCEPTION_COUNT)
		{
			this.exceptionList.add(e);
		}
	}
	
	/**
	 * <pre>
	 * Desc : LockMedia에 대한 UnLock 과정에서 발생한 Exception 객체를 List화 하여 Log 기록하여 저장하는 함수
	 * </pre>
	 */
	private void saveUnlockErrorLog()
	{
		PrintStream ps = null;
		try
		{
			String lockFoldPath = this.mediaLockHandler.getLockFolderPath();
			// PrintStream(File) truncates, so each run replaces the previous log. Write failures
			// are ignored.
			ps = new PrintStream(new File(lockFoldPath + "/unlock_error.log"));
			
			// 발생한 Exception의 Stack 정보를 파일에 기록함
			for(Exception e : this.exceptionList)
			{
				ps.print("unlock excpetion : \n");
				e.printStackTrace(ps);
			}
		}
		catch(Exception e) {}
		finally
		{
			if(ps != null) ps.close();
		}
	}
	
	/**
	 * <pre>
	 * Desc : 잠금해제 자업 완료를 알리기 위한 인터페이스
	 * </pre>
	 */
	public interface ProcessComplateListener
	{
		/**
		 * <pre>
		 * Desc : 잠금 해제 작업이 완료되면 호출되는 함수
		 * </pre>
		 */
		public void processComplate();
	}
}
