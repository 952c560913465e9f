/*
 * Moves the media files of the selected folders into lock storage on a background thread and
 * records them in the database, reporting progress to the caller's Handler. run() first drops
 * missing files and counts the rest, then locks each file and collects its folder and file
 * records. It then inserts each record in its own transaction and deletes the original files whose
 * insert worked. Handler messages arrive in this order: prepare_ok, one file_ok per file, lock_ok,
 * database_ok, move_ok, and then complate 500 ms later with the total and error counts.
 */
package peltaren.android.app.protectorlite.data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.MediaFileDAO;
import peltaren.android.app.protectorlite.db.dao.MediaFoldDAO;
import peltaren.android.app.protectorlite.db.dao.impl.DefaultMediaFileDAOImpl;
import peltaren.android.app.protectorlite.db.dao.impl.DefaultMediaFoldDAOImpl;
import peltaren.android.app.protectorlite.db.vo.MediaFileVO;
import peltaren.android.app.protectorlite.db.vo.MediaFoldVO;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.util.DateUtil;

/**
 * 미디어 잠금 작업 쓰레드 클래스
 * 선택된 폴더(그룹)내 미디어파일들에 대해 순차적으로 잠금을 수행한다.
 *
 */
public class MediaLockThread extends Thread {
	private static final String TAG = "smartlock";

	//Context
	private Activity activity = null;

	//Handler
	private Handler handler = null;

	//미디어 개수
	private int totalMediaCount = 0;
	/**
	 * Counts every file that was tried, whether it locked or failed, so the progress value reaches
	 * totalMediaCount at the end.
	 */
	private int lockingMediaCount = 0;
	/**
	 * Counts both files that failed to lock and locked files whose database insert failed; it is
	 * sent as arg2 of the completion message.
	 */
	private int errorLockMediaCount = 0;

	//선택된 폴더 그룹 목록
	private ArrayList<MediaInfo>selectedFoldList = null;

	//잠금 수행 일시
	private Date lockDt = null;
	/**
	 * Derived once per run from lockDt, so every file in this run is locked under the same target
	 * folder name.
	 */
	private String targetFoldName = null;

	//미디어 잠금 작업 핸들러
	private LockMediaFileHandler fileHandler = null;

	//잠금에 성공한 미디어 폴더 객체 (Key : 원본 폴더 경로)
	private Map<String, MediaFoldVO>mediaFoldVOMap = null;

	//잠금 성공한 미디어 파일 목록
	private ArrayList<LockSuccessMedia>successLockMediaList = null;

	/**
	 * 생성자
	 */
	public MediaLockThread(Activity activity, Handler handler, ArrayList<MediaInfo>selectedFoldList) {
		super("MediaLockThread");
		this.activity = activity;
		this.handler = handler;
		this.selectedFoldList = selectedFoldList;
		mediaFoldVOMap = new HashMap<String, MediaFoldVO>();
		successLockMediaList = new ArrayList<LockSuccessMedia>();
	}

	@Override
	public void run() {
		// The wake lock keeps the screen on while files are moved, and the finally block releases
		// it even if the run fails.
		PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
		WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
		if (wl != null) wl.acquire();
		try {
			lockDt = new Date();
			targetFoldName = DateUtil.format(lockDt, 1);

			//준비작업
			prepare();

			// Runs after prepare(), so totalMediaCount counts only files that still exist on disk.
			Log.d(TAG, String.format("lock media target : fold(%d) / total media(%d)", selectedFoldList.size(), totalMediaCount));

			fileHandler = new LockMediaFileHandler();

			if (selectedFoldList.size() > 0) {
				for (MediaInfo foldInfo : selectedFoldList) {
					if (foldInfo.getChildMediaList().size() > 0) {
						for (MediaInfo mediaInfo : foldInfo.getChildMediaList()) {
							try {
								LockSuccessMedia lockSuccessMedia= mediaLock(foldInfo, mediaInfo);
								successLockMediaList.add(lockSuccessMedia);
							} catch (Exception e) {
								errorLockMediaCount++;

								// A failure may come after the lock file was partly made; for a
								// video the original is restored from the lock path first, then
								// the lock and thumbnail files are removed.
								if (mediaInfo.getLockMediaPath() != null) {
									if (mediaInfo.getType() == MediaInfo.TYPE.VIDEO_MEDIA) {
										fileHandler.unlockVideoMediaFile(mediaInfo.getLockMediaPath(), mediaInfo.getPath());
									}

									fileHandler.deleteLockMediaFile(mediaInfo.getLockMediaPath(), mediaInfo.getLockMediaThumPath());
								}
							}

							// The counter rises even on failure. For example, folders with 3 and 2
							// existing files give progress 1/5 through 5/5 whatever the outcome.
							lockingMediaCount++;
							sendMediaLockFileOk(lockingMediaCount, mediaInfo.getTitle());
						}
					}
				}
			}

			handler.sendEmptyMessage(R.id.msg_media_lock_ok);

			List<MediaFileVO>deleteTargetFileList = new ArrayList<MediaFileVO>();

			//DB에 추가 수행 및 미디어 파일 삭제
			for (LockSuccessMedia lockSuccessMedia : successLockMediaList) {
				boolean insertOk = insertLockMediaInfo(lockSuccessMedia.getFoldVo(), lockSuccessMedia.getFileVo());

				if (insertOk) {
					deleteTargetFileList.add(lockSuccessMedia.getFileVo());
				} else {
					errorLockMediaCount++;
				}
			}

			handler.sendEmptyMessage(R.id.msg_media_lock_database_ok);

			//잠금 성공한 미디어 파일 삭제
			for (MediaFileVO deleteFileVo : deleteTargetFileList) {
				try {
					File oriMediaFile = null;

					if (deleteFileVo.getOriPath() != null) {
						oriMediaFile = new File(deleteFileVo.getOriPath());
						if (oriMediaFile.exists()) {
							oriMediaFile.delete();
						}
					}
				} catch (Exception ignore) {}
			}

			handler.sendEmptyMessage(R.id.msg_media_lock_move_ok);

			Message msg = new Message();
			msg.what = R.id.msg_media_lock_complate;
			msg.arg1 = totalMediaCount;
			msg.arg2 = errorLockMediaCount;
			handler.sendMessageDelayed(msg, 500);
		} catch (Exception e) {
			// An exception that gets here is only logged, and none of the later Handler messages,
			// including the completion one, are sent.
			Log.e(TAG, "media lock process error.", e);
		} finally {
			if (wl != null) wl.release();
		}
	}

	/**
	 * 잠금 수행 전 준비 작업
	 * @throws Exception
	 */
	private void prepare() throws Exception {
		//물리적으로 존재하지 않은 파일들은 사전에 제외 처리

		for (MediaInfo info : selectedFoldList) {
			// The loop walks a clone so that files can be removed from the real child list during
			// iteration without a ConcurrentModificationException.
			ArrayList<MediaInfo>childMediaList = info.getChildMediaList();
			ArrayList<MediaInfo>bufMediaList = (ArrayList<MediaInfo>)childMediaList.clone();

			for (MediaInfo mediaFileInfo : bufMediaList) {
				File mediaFile = new File(mediaFileInfo.getPath());

				if (!mediaFile.exists()) {
					childMediaList.remove(mediaFileInfo);
				}
			}
		}

		for (MediaInfo info : selectedFoldList) {
			// The total is summed only after every folder has been filtered.
			totalMediaCount += info.getChildMediaList().size();
		}

		sendMediaLockPrepareOk();
	}

	/**
	 * 미디어 파일에 대해 잠금 작업 수행
	 * @param mediaInfo
	 * @throws Exception
	 */
	private LockSuccessMedia mediaLock(MediaInfo foldInfo, MediaInfo mediaInfo) throws Exception {
		//잠금 미디어 폴더 생성(MediaFoldVO)
		MediaFoldVO foldVo = mediaFoldVOMap.get(foldInfo.getPath());
		// Keeps one folder record per source folder path, so each file of a folder is added to the
		// same MediaFoldVO, whose registration time is this run's lockDt.
		if (foldVo == null) {
			foldVo = new MediaFoldVO(foldInfo);
			foldVo.setRegDt(lockDt);
			mediaFoldVOMap.put(foldInfo.getPath(), foldVo);
		}

		//미디어 파일 잠금 수행
		MediaFileVO fileVo = lockMedia(mediaInfo, foldVo);

		return new LockSuccessMedia(foldVo, fileVo);
	}

	/**
	 * 미디어 잠금
	 * @param mediaInfo
	 * @return
	 */
	private MediaFileVO lockMedia(MediaInfo mediaInfo, MediaFoldVO foldVo) throws Exception {
		// Types other than image and video are not locked and get no type number, but a file
		// record is still built for them.
		if (mediaInfo.getType() == MediaInfo.TYPE.IMAGE_MEDIA) {
			fileHandler.lockImageMediaFile(activity, mediaInfo, targetFoldName);
		} else if (mediaInfo.getType() == MediaInfo.TYPE.VIDEO_MEDIA) {
			fileHandler.lockVideoMediaFile(activity, mediaInfo, targetFoldName);
		}

		//미디어 파일 데이터 생성
		MediaFileVO fileVo = new MediaFileVO();
		fileVo.setDisplayName(mediaInfo.getTitle());

		// 1: 이미지, 2: 동영상
		if (mediaInfo.getType() == MediaInfo.TYPE.IMAGE_MEDIA) {
			fileVo.setType(1);
		} else if (mediaInfo.getType() == MediaInfo.TYPE.VIDEO_MEDIA) {
			fileVo.setType(2);
		}

		// The lock and thumbnail paths are read back from mediaInfo after the lock call; a null
		// value leaves that field unset.
		if (mediaInfo.getLockMediaPath() != null) {
			fileVo.setPath(mediaInfo.getLockMediaPath());
		}

		if (mediaInfo.getLockMediaThumPath() != null) {
			fileVo.setThumPath(mediaInfo.getLockMediaThumPath());
		}

		fileVo.setOriPath(mediaInfo.getPath());

		//미디어 폴더정보 설정
		foldVo.addMediaFile(fileVo);

		return fileVo;
	}

	/**
	 * 잠금미디어 정보 저장
	 * @param foldVo
	 * @param fileVo
	 * @return
	 * @throws Exception
	 */
	private boolean insertLockMediaInfo(MediaFoldVO foldVo, MediaFileVO fileVo) throws Exception {
		// Stays false unless the folder lookup or insert, the file insert and the success mark all
		// complete.
		boolean isInsertSuccess = false;

		// Each record opens its own adapter and transaction, so one failed insert does not affect
		// the other records.
		DBAdapter dbAdapter = new DBAdapter(activity);

		try {
			dbAdapter.open(true);
			dbAdapter.beginTransaction();

			MediaFoldDAO foldDao = new DefaultMediaFoldDAOImpl(dbAdapter.getDB());
			MediaFileDAO fileDao = new DefaultMediaFileDAOImpl(dbAdapter.getDB());

			//저장된 폴더 정보 확인
			MediaFoldVO existFoldVo = foldDao.selectMediaFold(foldVo.getFoldName());

			//저장된 폴더 정보가 없으면 폴더 저장 수행
			if (existFoldVo == null) {
				foldDao.insertMediaFold(foldVo);
				// The folder is selected again after insert so that its stored number can be set
				// as the file's folder key.
				existFoldVo = foldDao.selectMediaFold(foldVo.getFoldName());
			}

			//미디어 파일 저장 수행
			fileVo.setFoldNo(existFoldVo.getNo());
			fileDao.insertMediaFile(fileVo);

			dbAdapter.setTransactionSuccessful();
			isInsertSuccess = true;
		} catch (Exception e) {
			Log.e(TAG, "lock-media insert error.", e);

			// Type 2 marks a video, whose original is restored before the lock file is deleted;
			// images only have their lock files removed.
			if (fileVo.getType() == 2) {
				fileHandler.unlockVideoMediaFile(fileVo);
			}

			fileHandler.deleteLockMediaFile(fileVo);
		} finally {
			dbAdapter.endTransaction();
			dbAdapter.close();
		}

		return isInsertSuccess;
	}

	private void sendMediaLockPrepareOk() {
		Message diaplayMsg = new Message();
		diaplayMsg.what = R.id.msg_media_lock_prepare_ok;
		diaplayMsg.arg1 = totalMediaCount;
		// arg1 carries the number of files that will be processed.
		handler.sendMessage(diaplayMsg);
	}

	private void sendMediaLockFileOk(int progressValue, String displayName) {
		Message diaplayMsg = new Message();
		diaplayMsg.what = R.id.msg_media_lock_file_ok;
		// arg1 is the 1-based count of files handled so far, arg2 the total, and obj the file's
		// title.
		diaplayMsg.arg1 = progressValue;
		diaplayMsg.arg2 = totalMediaCount;
		diaplayMsg.obj = displayName;
		handler.sendMessage(diaplayMsg);
	}

	/**
	 * 잠금 성공한 미디어 정보 저장 데이터
	 */
	private class LockSuccessMedia {
		/**
		 * Pairs a locked file's record with its folder record so both can be inserted after the
		 * locking loop.
		 */
		private MediaFoldVO foldVo = null;
		private MediaFileVO fileVo = null;

		public LockSuccessMedia(MediaFoldVO foldVo, MediaFileVO fileVo) {
			this.foldVo = foldVo;
			this.fileVo = fileVo;
		}

		public MediaFoldVO getFoldVo() {
			return foldVo;
		}

		public MediaFileVO getFileVo() {
			return fileVo;
		}
	}
}
