package peltaren.android.app.protectorlite.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.LockMediaFileHandler;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.LockFileDAO;
import peltaren.android.app.protectorlite.db.dao.LockFolderDAO;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;
import peltaren.android.common.contents.media.CameraRollMediaStore;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.util.DateUtil;

/**
 * <pre>
 * 미디어 파일 잠금 서비스 클래스
 * </pre>
 */
public class MediaLockService
{
	/**
	 * Counters and lists belong to the instance and are never reset, so each lockMedia run needs
	 * its own MediaLockService.
	 */
	private Activity activity = null;
	private Handler handler = null; // Process-Dialog에 보내는 핸들러로 Activity에서 넘어옴
	private int totalMediaCount = 0;
	private int lockingMediaCount = 0;
	private int errorLockMediaCount = 0;
	private ArrayList<MediaInfo> selectedFoldList = null;
	private Date lockDt = null;
	private String targetFoldName = null;
	private LockMediaFileHandler fileHandler = null;
	/**
	 * Keyed by source folder path, so every media file from one folder shares one LockFolderVO
	 * during a run.
	 */
	private Map<String, LockFolderVO> mediaFoldVOMap = null;
	private ArrayList<LockSuccessMedia> successLockMediaList = null;
	private Map<LockFileVO, MediaInfo> lockedMediaMap = null;
	
	/**
	 * 생성자 함수
	 * @param activity 잠금하는 Media가 위치한 Activity로 Context 정보로 사용됨
	 * @param handler ProgressDiaog에 출력 메시지를 보내기 위한 객체
	 */
	public MediaLockService(Activity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
		
		mediaFoldVOMap = new HashMap<String, LockFolderVO>();
		successLockMediaList = new ArrayList<LockSuccessMedia>();
		lockedMediaMap = new IdentityHashMap<LockFileVO, MediaInfo>();
	}
	
	/**
	 * 선택된 미디어 파일 잠금 함수
	 * @param selectedFoldList 잠금 요청된 Fold 목록
	 */
	public void lockMedia(ArrayList<MediaInfo> selectedFoldList)
	{
		this.selectedFoldList = selectedFoldList;
		PowerManager manager = (PowerManager)this.activity.getSystemService(Context.POWER_SERVICE);
		// The screen is kept bright for the whole run. The finally block releases it even when a
		// step throws.
		PowerManager.WakeLock screenLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smartlock");
		if(screenLock != null) screenLock.acquire();
		
		try
		{
			// 잠금 폴더명 설정
			this.lockDt = new Date();
			// Every file in this run goes into one target folder named from the run's start time.
			this.targetFoldName = DateUtil.format(this.lockDt, 1);
			
			// prepare must run before the loop. It drops files that no longer exist and sets
			// totalMediaCount, which every progress message uses.
			prepare();
			this.fileHandler = new LockMediaFileHandler();
			if(selectedFoldList.size() > 0)
			{
				for(MediaInfo fold : selectedFoldList)
				{
					if(fold.getChildMediaList().size() <= 0) continue; // Media 파일 갯수가 0일 경우는 패스함
					for(MediaInfo media : fold.getChildMediaList())
					{
						try
						{
							// A failure here affects only this file. It is counted as an error,
							// its partial output is cleaned up, and the loop moves on.
							LockSuccessMedia successMedia = mediaLock(fold, media);
							this.successLockMediaList.add(successMedia);
						}
						catch(Exception e)
						{
							this.errorLockMediaCount++;
							// Cleanup runs only when a lock path was already recorded on the
							// media.
							if(media.getLockMediaPath() != null)
							{
								// media가 video일 경우에는 비디오 조각 파일 삭제 함수 호출
								if(media.getType() == MediaInfo.TYPE.VIDEO_MEDIA)
								{
									this.fileHandler.unlockVideoMediaFile(media.getLockMediaPath(), media.getPath());
								}
								
								// 대용량 파일을 다루므로 실제로 진행된 잠금 파일과 썸네일 파일이 삭제되지 않으면 
								// SD카드의 용량이 고갈될 수 있으므로 미진행된 잠금 파일은 삭제함
								this.fileHandler.deleteLockMediaFile(media.getLockMediaPath(), media.getLockMediaThumPath());
							}
						}
						
						// 잠금 Media 파일 처리 진행 메시지 전달
						this.lockingMediaCount++;
						sendMediaLockFileOk(this.lockingMediaCount, media.getTitle());
					}
				}
			}
			// Messages go out in a fixed order: lock_ok, database_ok, move_ok, then complate.
			this.handler.sendEmptyMessage(R.id.msg_media_lock_ok);
			
			// 잠금 미디어 DB 정보 등록 처리
			List<LockFileVO> insertedFileList = new ArrayList<LockFileVO>();
			// Only lock successes reach the DB step. A failed insert removes its lock file and
			// counts as an error, so no file is counted twice. Its original stays out of
			// insertedFileList.
			for(LockSuccessMedia successMedia : this.successLockMediaList)
			{
				if(insertLockMediaInfo(successMedia.getFoldVo(), successMedia.getFileVo()))
				{
					insertedFileList.add(successMedia.getFileVo());
				}
				else
				{
					this.errorLockMediaCount++;
				}
			}
			this.handler.sendEmptyMessage(R.id.msg_media_lock_database_ok);
			
			// 잠금 처리 성공한 미디어 DB 정보는 모두 등록되었으므로 
			// 원본 Media 파일을 삭제함
			for(LockFileVO lockFile : insertedFileList)
			{
				try
				{
					MediaInfo lockedMedia = this.lockedMediaMap.get(lockFile);
					if(lockedMedia != null) CameraRollMediaStore.deleteImage(this.activity, lockedMedia.getId());
					if(lockFile.getOriPath() == null) continue; // 원본 이미지 삭제
					
					// Only files whose DB row was committed get here. An original that is already
					// gone is skipped.
					File file = new File(lockFile.getOriPath());
					if(file.exists())
					{
						file.delete();
					}
				}
				catch(Exception e){} // 원본 파일 삭제 작업은 예외 처리을 무시함
			}
			this.handler.sendEmptyMessage(R.id.msg_media_lock_move_ok);
			
			// 작업 결과 처리
			Message message = this.handler.obtainMessage(R.id.msg_media_lock_complate, this.totalMediaCount, this.errorLockMediaCount);
			this.handler.sendMessageDelayed(message, 1000); // 1초 후 작업 완료 메시지 전송
		}
		catch(Exception e)
		{
			Log.e("smartlock", "lock-media error.", e);
			Message message = this.handler.obtainMessage(R.id.msg_media_lock_complate, this.totalMediaCount, this.errorLockMediaCount);
			this.handler.sendMessage(message);
		}
		finally
		{
			if(screenLock != null) screenLock.release();
		}
	}
	
	/**
	 * <pre>
	 * Desc : 작업 전 준비 함수
	 * </pre>
	 */
	private void prepare()
	{
		// 기 삭제된 미디어 정보를 처리함
		for(MediaInfo fold : this.selectedFoldList)
		{
			ArrayList<MediaInfo> childMediaList = fold.getChildMediaList();
			// Iterating a clone lets childMediaList shrink without a
			// ConcurrentModificationException.
			for(MediaInfo media : (ArrayList<MediaInfo>)childMediaList.clone())
			{
				File file = new File(media.getPath());
				if(file.exists() == false)
				{
					childMediaList.remove(media);
				}
			}
		}
		
		// 전체 잠금 미디어 파일 개수 구함
		for(MediaInfo fold : this.selectedFoldList)
		{
			// Counted after missing files are removed, so the total matches the files actually
			// attempted.
			this.totalMediaCount += fold.getChildMediaList().size();
		}
		
		// 파일 잠금 작업 준비 완료 메시지 전송
		sendMediaLockPrepareOk();
	}
	
	/**
	 * <pre>
	 * Desc : MediaInfo 정보를 이용하여 Lock Media 정보를 생성하고 Media 파일을 감춤 처리하는 함수
	 * </pre>
	 * @param foldInfo MediaInfo 객체를 보유한 폴더 정보
	 * @param mediaInfo 잠금 처리할 Media 정보
	 * @return LockSuccessMedia 객체
	 * @throws IOException 파일 관련 IOException 발생시
	 */
	private LockSuccessMedia mediaLock(MediaInfo foldInfo, MediaInfo mediaInfo) throws IOException
	{
		// The first file of a folder creates the LockFolderVO, with regDt set to the run time.
		// Later files reuse it.
		LockFolderVO mediaFoldVO = this.mediaFoldVOMap.get(foldInfo.getPath());
		if(mediaFoldVO == null)
		{
			mediaFoldVO = new LockFolderVO(foldInfo); // FoldInfo 정보로 생성자 이용한 new operator 사용
			mediaFoldVO.setRegDt(this.lockDt);
			this.mediaFoldVOMap.put(foldInfo.getPath(), mediaFoldVO);
		}
		
		LockFileVO mediaFileVO = lockMedia(mediaInfo, mediaFoldVO);
		return new LockSuccessMedia(mediaFoldVO, mediaFileVO);
	}
	
	/**
	 * <pre>
	 * Desc : Media-Lock 처리
	 * </pre>
	 * @param fileInfo MediaInfo 정보
	 * @param foldInfo LockFolderVO 정보
	 * @return LockFileVO 정보
	 * @throws IOException 파일 관련 IOException 발생시
	 */
	private LockFileVO lockMedia(MediaInfo fileInfo, LockFolderVO foldInfo) throws IOException
	{
		// Lock-Media 처리 
		// Lock Process로 인해 ProtectorLite Lock 디렉토리에 실질 미디어 파일이 생성됨
		if(fileInfo.getType() == MediaInfo.TYPE.IMAGE_MEDIA)
		{
			// Image and video are the only types given a lock file.
			this.fileHandler.lockImageMediaFile(this.activity, fileInfo, this.targetFoldName);
		}
		else if(fileInfo.getType() == MediaInfo.TYPE.VIDEO_MEDIA)
		{
			this.fileHandler.lockVideoMediaFile(this.activity, fileInfo, this.targetFoldName);
		}
		
		// 원본 미디어 파일 삭제는 DB 등록이 성공한 후 처리하도록 보관함 (Media DB에서도 같이 삭제가 처리됨)
		
		// Lock-Media VO 정보 처리
		LockFileVO mediaFileVO = new LockFileVO();
		this.lockedMediaMap.put(mediaFileVO, fileInfo);
		
		mediaFileVO.setDisplayName(fileInfo.getTitle());
		// Type codes: 1 is image, 2 is video. insertLockMediaInfo and UnLockMediaService test the
		// same values.
		if(fileInfo.getType() == MediaInfo.TYPE.IMAGE_MEDIA)
		{
			mediaFileVO.setType(1);
		}
		else if(fileInfo.getType() == MediaInfo.TYPE.VIDEO_MEDIA)
		{
			mediaFileVO.setType(2);
		}
		
		// The lock and thumbnail paths are read back from fileInfo, so the handler must have set
		// them during the lock call.
		if(fileInfo.getLockMediaPath() != null)
		{
			mediaFileVO.setPath(fileInfo.getLockMediaPath());
		}
		
		if(fileInfo.getLockMediaThumPath() != null)
		{
			mediaFileVO.setThumPath(fileInfo.getLockMediaThumPath());
		}
		
		mediaFileVO.setOriPath(fileInfo.getPath());
		mediaFileVO.setRotate(fileInfo.getOrientation());
		
		// Lock-Media DB 등록을 위해 insertLockMediaInfo 함수 호출 시 폴더에도 파일 정보를 알고 있도록 처리
		foldInfo.addMediaFile(mediaFileVO);
		
		return mediaFileVO;
	}
	
	/**
	 * <pre>
	 * Desc : 잠금 미디어 DB 정보 등록 처리 함수
	 * </pre>
	 * @param foldInfo LockFolderVO 객체
	 * @param fileInfo LockFileVO 객체
	 * @return 등록 성공 여부
	 * @throws Exception DB 처리 예외 발생시
	 */
	private boolean insertLockMediaInfo(LockFolderVO foldInfo, LockFileVO fileInfo) throws Exception
	{
		// Each file gets its own transaction. If anything throws, the transaction is not marked
		// successful, endTransaction rolls it back, the lock files are removed and false is
		// returned.
		DBAdapter db = new DBAdapter(this.activity);
		try
		{
			db.open(true);
			db.beginTransaction(); // Transaction 시작
			
			LockFolderDAO fDao = new LockFolderDAO(db.getDB());
			LockFileDAO fDao2 = new LockFileDAO(db.getDB());
			
			// LockFolder가 기등록된 정보인지 체크
			LockFolderVO selectFoldInfo = fDao.selectMediaFold(foldInfo.getFolderName());
			// Folders are matched by folder name, so source folders with the same name share one
			// DB folder row.
			if(selectFoldInfo == null)
			{
				fDao.insertMediaFold(foldInfo); // Fold 신규 등록
				// Re-reading the row supplies the folder number that the file row needs.
				selectFoldInfo = fDao.selectMediaFold(foldInfo.getFolderName()); // 재조회
			}
			
			// MediaFile 등록
			fileInfo.setFoldNo(selectFoldInfo.getNo()); // FileInfo에 Folder 번호 정보 등록
			fDao2.insertMediaFile(fileInfo); // MediaInfo 정보 등록
			
			db.setTransactionSuccessful(); // 등록까지 완료 체크
			return true;
		}
		catch(Exception e)
		{
			Log.e("smartlock", "lock-media insert error.", e);
			
			// DB등록에 오류가 발생하였으므로 잠금 미디어 파일을 삭제함
			if(fileInfo.getType() == 2)
			{
				this.fileHandler.unlockVideoMediaFile(fileInfo); // 비디오 파일일 경우 조각 비디오 파일 삭제
			}
			this.fileHandler.deleteLockMediaFile(fileInfo);
		}
		finally
		{
			db.endTransaction(); // Transaction 종료
			db.close();
		}
		
		return false;
	}
	
	/**
	 * <pre>
	 * Desc : Progress Dialog에 미디어 파일 잠금 준비 작업 성공 메시지를 전달하는 함수
	 * </pre>
	 */
	private void sendMediaLockPrepareOk()
	{
		// arg1 carries the total so the dialog can size its progress bar.
		Message message = new Message();
		message.what = R.id.msg_media_lock_prepare_ok;
		message.arg1 = this.totalMediaCount;
		this.handler.sendMessage(message);
	}
	
	/**
	 * <pre>
	 * Desc : Progress Dialog에 미디어 파일 하나의 잠금 처리 진행 메시지를 전달하는 함수
	 * </pre>
	 * @param lockingCount 파일 잠금 작업이 진행된 파일 개수
	 * @param title 잠금처리가 진행된 파일 명칭
	 */
	private void sendMediaLockFileOk(int lockingCount, String title)
	{
		// arg1 is the number done, arg2 the total, obj the title shown.
		Message message = new Message();
		message.what = R.id.msg_media_lock_file_ok;
		message.arg1 = lockingCount;
		message.arg2 = this.totalMediaCount;
		message.obj = title;
		this.handler.sendMessage(message);
	}
	
	/**
	 * <pre>
	 * Desc : 파일잠금 작업 진행시 잠금 처리가 성공한 미디어 정보를 저장하기 위한 클래스
	 * </pre>
	 */
	private class LockSuccessMedia
	{
		/**
		 * Pairs a file with its folder VO. One folder VO is shared by every file from the same
		 * source folder.
		 */
		private LockFolderVO foldVo = null; // 폴더 정보
		private LockFileVO fileVo = null; // 파일 정보
		
		/**
		 * 생성자 함수
		 * @param foldVo 폴더 정보
		 * @param fileVo 미디어 파일 정보
		 */
		public LockSuccessMedia(LockFolderVO foldVo, LockFileVO fileVo)
		{
			this.foldVo = foldVo;
			this.fileVo = fileVo;
		}

		/**
		 * @return foldVo
		 */
		public LockFolderVO getFoldVo()
		{
			return foldVo;
		}

		/**
		 * @return fileVo
		 */
		public LockFileVO getFileVo()
		{
			return fileVo;
		}
	}
}
