package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.config.AppConfig;
import peltaren.android.app.protectorlite.data.sort.LockAppComparator;
import peltaren.android.app.protectorlite.data.sort.LockMediaComparator;
import peltaren.android.app.protectorlite.data.sort.LockMediaFolderComparator;
import peltaren.android.app.protectorlite.data.vo.RecoveryTargetVO;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.AppLockDAO;
import peltaren.android.app.protectorlite.db.dao.LockFileDAO;
import peltaren.android.app.protectorlite.db.dao.LockFolderDAO;
import peltaren.android.app.protectorlite.db.vo.AppVO;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.db.vo.LockFolderVO;
import peltaren.android.app.protectorlite.resource.preference.AppInfoPreferencesManager;
import peltaren.android.app.protectorlite.resource.preference.PreferencesManager;
import app.common.PackageHelper;
import app.model.ScreenSize;
import app.device.system.ParallelAsyncTask;
import app.util.DisplayUtils;
import peltaren.android.common.util.AddtionalSDCardUtil;
import app.util.StringUtils;

/**
 * 어플리케이션에서 사용하는 전역 데이터를 관리한다.
 * 
 */
public class AppDataManager {
	/** 구글 플레이 라이선스 공개키 */
	public static final String DRM_GOOGLE_PLAY_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";
	/** 올레 스토어 어플리케이션 ID */
	public static final String DRM_OZSTORE_AID = "YOUR_OZSTORE_AID";

	// context
	private Context context = null;

	/** 잠금어플 리스트 */
	private List<AppVO> lockAppList = null;
	/** 잠금 어플리케이션 여부 확인 MAP */
	private Map<String, AppVO> lockAppMap = null;
	/** 동영상 플레이어 어플리케이션 리스트 */
	private List<String> videoPlayerPackageList = null; 
	
	/** 잠금모드가 동작중인지 체크하는 리스트 (Long 값은 등록된 시간 값, 1.5초동안 사용안함) */
	private Map<String, Long> showLockAppList = null;
	/** 잠금모드 동작을 일시적으로 풀었을 경우 해당 어플리케이션 저장하여
	 * 잠금모드로 여러 번 실행되는 것을 방지함.
	 */
	private List<AppVO> authLockAppList = null;

	/** 잠금 미디어 폴더리스트 */
	private List<LockFolderVO> lockMediaFoldList = null;
	/** 잠금 미디어 폴더(MAP), KEY: Folder No */
	private Map<String, LockFolderVO> lockMediaFoldMap = null;	

	/** 복원대상 리스트 */
	private List<RecoveryTargetVO> recoveryTargetList = null;

	/** 기본 잠금 어플 리스트 */
	private List<ApplicationInfo> defaultProtectUninstallAppList = null, defaultProtectKillerAppList = null;

	/** 런처 어플리케이션 리스트 */
	private List<String> launcherList = null;

	/** 화면 크기 */
	private int screenWidth, screenHeight;
	
	/** 복구중 여부 */
	private boolean recovering = false;
	
	/** 외장 SD카드 경로 */
	private String additionalSDCardPath = null;
	
	/** 환경설정 */
	private AppConfig appConfig;

	/**
	 * Data Manager Instance
	 */
	private static AppDataManager manager = null;

	/**
	 * 생성자
	 * @param context 컨텍스트
	 */
	private AppDataManager(Context context) {
		// The context is kept for the manager's lifetime and is used by initial(), every DB reload
		// and every preference read.
		this.context = context;

		initial();
	}
	
	/**
	 * 인스턴스 생성
	 * @param context 컨텍스트
	 * @return 인스턴스
	 */
	public static AppDataManager createManager(Context context) {
		// Only the first call builds the instance; later calls return it and ignore the context
		// they pass.
		if(manager == null) {
			manager = new AppDataManager(context);
		}

		return manager;
	}
	
	/**
	 * 인스턴스 반환
	 * @return 데이터 매니저 인스턴스
	 */
	public static AppDataManager getManager() {
		// Returns null until createManager has run once. The DataServices in this package call it
		// without a null check.
		return manager;
	}

	/**
	 * 데이터 초기화
	 */
	private void initial() {
		// These collections are created once and afterwards only cleared or edited in place, so
		// references handed out by the getters stay current across refreshes.
		lockAppList = new ArrayList<AppVO>();
		lockAppMap = new HashMap<String, AppVO>();
		showLockAppList = new HashMap<String, Long>();
		authLockAppList = new ArrayList<AppVO>();
		launcherList = new ArrayList<String>();
		
		lockMediaFoldList = new ArrayList<LockFolderVO>();
		lockMediaFoldMap = new HashMap<String, LockFolderVO>();
		
		try {
			// The default-protect, launcher and video-player lists are filled on a pool thread,
			// and this call returns before they exist. A failure to start the task is ignored.
			LoadDefaultAppListAsyncTask defaultAppListAsyncTask = 
					new LoadDefaultAppListAsyncTask(context);

			defaultAppListAsyncTask.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {}
		
		// 화면 사이즈
		ScreenSize dimension = DisplayUtils.getScreenSize(context);
		// The display size is read once here and is not refreshed later.
		screenWidth = dimension.getWidth();
		screenHeight = dimension.getHeight();
		
		// Runs before any refresh, because loadLockMediaList marks files as external by
		// prefix-matching this path.
		searchAdditionalSDCard();
		
		// 환경설정값
		appConfig = AppInfoPreferencesManager.getManager(context).getAppConfig();
	}
	
	/**
	 * 잠금어플 리스트 조회.
	 */
	private void loadLockAppList() {
		// All four collections are reset together, so authentication and recently shown state is
		// dropped whenever the lock list reloads. If the DB read fails, they stay empty.
		lockAppList.clear();
		lockAppMap.clear();
		showLockAppList.clear();
		authLockAppList.clear();
		
		DBAdapter dbAdapter = new DBAdapter(context);
		try {
			dbAdapter.open(false);

			// 잠금어플리스트 조회
			AppLockDAO appLockDAO = new AppLockDAO(dbAdapter.getDB());			
			lockAppList.addAll(appLockDAO.selectAppProtectList());
			
			// The map is keyed by package name. If two rows share a package, the later row wins in
			// the map while both stay in the list.
			for(AppVO appVO : lockAppList) {
				lockAppMap.put(appVO.getPackageName(), appVO);
			}
		} catch (Exception e) {
			Log.e("smartlock", "lock app list select error.", e);
		} finally {
			dbAdapter.close();
		}
	}

	/**
	 * 잠금 미디어 리스트 조회
	 */
	private void loadLockMediaList() {
		// The old entries are cleared first, so a failed load leaves the lists empty, not stale.
		lockMediaFoldList.clear();
		lockMediaFoldMap.clear();
		
		DBAdapter dbAdapter = new DBAdapter(context);

		try {
			dbAdapter.open(false);

			LockFolderDAO lockFolderDAO = new LockFolderDAO(dbAdapter.getDB());
			LockFileDAO lockFileDAO = new LockFileDAO(dbAdapter.getDB());
			// This local shadows the field. Only folders whose file query returns non-null reach
			// the field, through the explicit this.
			List<LockFolderVO> lockMediaFoldList = lockFolderDAO.selectMediaFold();
			
			List<LockFileVO> mediaFileList = null;
			for(LockFolderVO mediaFoldVO : lockMediaFoldList) {
				// A failure in one folder is logged and the loop continues. That folder may
				// already be registered with only part of its files.
				try {
					// 폴더 내의 이미지 리스트 조회
					mediaFileList = lockFileDAO.selectMediaFileInFold(mediaFoldVO.getNo());
					
					if(mediaFileList != null) {
						// The key is the folder number as a decimal string, e.g. 7 -> "7". Lookups
						// use String.valueOf(int) to match.
						this.lockMediaFoldMap.put(String.valueOf(mediaFoldVO.getNo()), mediaFoldVO);
						this.lockMediaFoldList.add(mediaFoldVO);
						
						// 해당 폴더에 가진 이미지들을 붙여넣기
						for(LockFileVO mediaFileVO : mediaFileList) {
							mediaFoldVO.addMediaFile(mediaFileVO);

							// 폴더내에 동영상 파일이 존재하는지
							if(!mediaFoldVO.isExistVideoMedia() && 
									mediaFileVO.getType() == 2) {
								mediaFoldVO.setExistVideoMedia(true);
							}

							// 외장SD카드에 존재하는 파일인지
							if(StringUtils.isNotEmpty(additionalSDCardPath) && 
									mediaFileVO.getPath().startsWith(additionalSDCardPath)) {
								mediaFileVO.setExternal(true);
							}
						}
					}
				} catch (Exception e) {
					Log.e("smartlock", "list load error. (lock image)", e);
				}
			}
			
			// 미디어 폴더 정렬
			sortLockFolder();

			// 미디어 정렬
			sortLockMedia();
		} catch (Exception e) {
			Log.e("smartlock", "lock media list load error.", e);
		} finally {
			dbAdapter.close();
		}
	}
	
	/**
	 * 어플리케이션 리스트 정렬
	 */
	public void sortLockApp() {
		// The sort type is read from preferences at call time. On error the list keeps its
		// previous order.
		try {
			Collections.sort(lockAppList, 
					new LockAppComparator(PreferencesManager.
									getManager(context).
											getSortTypeLockApp()));
		} catch (Exception e) {}
	}
	
	/**
	 * 자금잠금 미디어폴더 정렬
	 */
	public void sortLockFolder() {
		int sortFlag = PreferencesManager.
				getManager(context).
						getSortTypeLockMediaFolder();
		
		try {
			Collections.sort(lockMediaFoldList, 
					new LockMediaFolderComparator(sortFlag));
		} catch (Exception e) {}
	}
	
	/**
	 * 잠금 미디어 정렬
	 */
	public void sortLockMedia() {
		int sortFlag = PreferencesManager.
				getManager(context).
						getSortTypeLockMedia();

		// 폴더별 미디어 리스트 정렬
		List<LockFileVO> media;
		// Each folder is sorted on its own. A folder whose sort fails keeps its order without
		// stopping the others.
		for(LockFolderVO fold : lockMediaFoldList) {
			try {
				media = fold.getMediaFileList();

				Collections.sort(media, 
						new LockMediaComparator(sortFlag));

			} catch (Exception e) {}
		}
	}

	/**
	 * 해당 어플리케이션이 동영상 플레이어 어플리케이션인가?
	 * @param packageName 패키지명
	 * @return 동영상 플레이어 여부
	 */
	public boolean isVideoPlayerPackage(String packageName) {
		// The list is assigned by LoadDefaultAppListAsyncTask and is null before that assignment.
		return videoPlayerPackageList != null && videoPlayerPackageList.contains(packageName);
	}

	/**
	 * 데이터 목록 정렬
	 */
	public void sortLockData() {
		// Folders are not reordered here, only apps and the media inside each folder.
		sortLockApp();
		sortLockMedia();
	}

	/**
	 * 데이터를 다시 재설정
	 */
	public synchronized void refreshManager() {
		// The app list reloads before the media list. Each reload clears its data first.
		refreshLockAppList();
		refreshLockMediaList();
	}

	/**
	 * 잠금 어플리케이션 리스트를 새롭게 세팅
	 */
	public synchronized void refreshLockAppList() {
		loadLockAppList();
	}

	/**
	 * 잠금 미디어 리스트를 새롭게 세팅
	 */
	public synchronized void refreshLockMediaList() {
		loadLockMediaList();
	}
	
	/**
	 * 잠금 어플을 추가한다.
	 * @param appVO VO 객체
	 */
	public void addLockApp(AppVO appVO) {
		// The map prevents duplicates by package name. New apps go to the front of the list, not
		// to their sorted position.
		if(!lockAppMap.containsKey(appVO.getPackageName())) {
			lockAppList.add(0, appVO);
			lockAppMap.put(appVO.getPackageName(), appVO);
		}
	}
	
	/**
	 * 잠금 어플을 제거한다.
	 * @param appVO VO 객체
	 */
	public void removeLockApp(AppVO appVO) {
		// The match is by package name, not object identity. For an unknown package remove(null)
		// leaves the list unchanged unless it holds a null.
		AppVO lockAppVO = lockAppMap.remove(appVO.getPackageName());
		
		lockAppList.remove(lockAppVO);
	}
	
	/**
	 * 잠금 어플을 제거한다.
	 * @param appNo 어플 일련번호
	 */
	public void removeLockApp(int appNo) {
		// The break right after remove is required: continuing the for-each over the modified
		// ArrayList would throw ConcurrentModificationException.
		for(AppVO appVO : lockAppList) {
			if(appVO.getNo() == appNo) {
				lockAppMap.remove(appVO.getPackageName());
				lockAppList.remove(appVO);
				break;
			}
		}
	}
	
	/**
	 * 잠금 어플을 제거한다.
	 * @param packageName 패키지 명
	 */
	public void removeLockApp(String packageName) {
		// Same break rule as above. packageName must be non-null because equals is called on it.
		for(AppVO appVO : lockAppList) {
			if(packageName.equals(appVO.getPackageName())) {
				lockAppMap.remove(appVO.getPackageName());
				lockAppList.remove(appVO);
				break;
			}
		}
	}
	
	/**
	 * 잠금 어플을 반환한다.
	 * @param packageName 패키지 명
	 * @return VO 객체
	 */
	public AppVO getLockApp(String packageName) {
		return lockAppMap.get(packageName);
	}
	
	/**
	 * 해당 어플이 잠금어플리케이션인지 확인한다.
	 * @param appVO VO 객체
	 * @return 존재여부
	 */
	public boolean existLockApp(AppVO appVO) {
		return existLockApp(appVO.getPackageName());
	}
	
	/**
	 * 해당 어플이 잠금어플리케이션인지 확인한다.
	 * @param packageName 패키지 명
	 * @return 존재여부
	 */
	public boolean existLockApp(String packageName) {
		return lockAppMap.containsKey(packageName);
	}
	
	/**
	 * 잠금 어플리케이션 데이터를 추가한다.
	 * @param packageName 패키지 명
	 */
	public void addShowLockAppList(String packageName) {
		// Re-adding a package overwrites its timestamp and restarts the window.
		showLockAppList.put(packageName, System.currentTimeMillis());
	}
	
	/**
	 * 잠금 어플리케이션 데이터를 제거한다.
	 * @param packageName 패키지 명
	 */
	public void removeShowLockAppList(String packageName) {
		showLockAppList.remove(packageName);
	}
	
	/**
	 * 전체 데이터를 제거한다.
	 */
	public void clearShowLockAppList() {
		showLockAppList.clear();
	}
	
	/**
	 * 해당 어플리케이션 정보가 존재하는지 여부를 반환한다.
	 * @param packageName 패키지 명
	 * @return 존재여부
	 */
	public boolean existShowLockAppList(String packageName) {
		Long timeValue = showLockAppList.get(packageName);
		
		if(timeValue != null) {
			// An entry counts for only 1.5 s. Registered at 10000 ms, it is true at 11499 and
			// false at 11500. Expired entries are not removed here.
			return (System.currentTimeMillis() - timeValue.longValue()) < 1500L;
		} else {
			return false;
		}
	}
	
	/**
	 * 해당 어플리케이션이 인증을 받은 어플인가 여부를 반환한다.
	 * @param appVO VO 객체
	 * @return 인증여부
	 */
	public boolean existAuthLockApp(AppVO appVO) {
		if(authLockAppList != null) {
			// This uses AppVO.equals, while the String overload compares package names.
			return authLockAppList.contains(appVO);
		}
		
		return false;
	}
	
	/**
	 * 해당 어플리케이션이 인증을 받은 어플인가 여부를 반환한다.
	 * @param packageName 패키지 명
	 * @return 인증여부
	 */
	public boolean existAuthLockApp(String packageName) {
		if(authLockAppList != null) {
			for(AppVO appVO : authLockAppList) {
				if(packageName.equals(appVO.getPackageName())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 인증 받은 잠금 어플 추가
	 * @param appVO VO 객체
	 */
	public void addAuthLockApp(AppVO appVO) {
		if(authLockAppList != null) {
			// There is no duplicate check. removeAuthLockApp drops only one occurrence.
			authLockAppList.add(appVO);
		}
	}
	
	/**
	 * 인증 받은 잠금 어플 제거
	 * @param appVO VO 객체
	 */
	public void removeAuthLockApp(AppVO appVO) {
		authLockAppList.remove(appVO);
	}
	
	/**
	 * 인증된 잠금어플 리스트를 제거한다.
	 */
	public void clearAuthLockApp() {
		if(authLockAppList != null) {
			authLockAppList.clear();
		}
	}
	
	/**
	 * 해당 어플이 런처 어플인지 확인한다.
	 * @param packageName 패키지 명
	 * @return 런처 어플 여부
	 */
	public boolean isLauncherApp(String packageName) {
		if(launcherList != null && launcherList.size() > 0) {
			for(String lanunchPackageName : launcherList) {
				if(packageName.equals(lanunchPackageName)) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * 기본 잠금 대상 리스트를 갱신한다.
	 */
	class LoadDefaultAppListAsyncTask extends ParallelAsyncTask<Void, Void, Void> {
		private Context context;

		public LoadDefaultAppListAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any exception ends the task silently. Lists assigned before the failure keep
			// whatever was added; later ones keep their previous value.
			try {
				PackageHelper packageManagerHelper = new PackageHelper(context);

				// 시스템 설정 관련 권한
				defaultProtectUninstallAppList = new ArrayList<ApplicationInfo>();

				// 작업관리자 잠금 관련
				defaultProtectKillerAppList = new ArrayList<ApplicationInfo>();

				// 시스템 설정 권한 잠금 관련 - 패키지 인스톨러
				ApplicationInfo appInfo = packageManagerHelper.getApplicationInfo(context.getString(R.string.default_protect_app_installer_package));
				// Packages that are not found are left out, so this list holds 0 to 2 entries.
				if(appInfo != null) {
					defaultProtectUninstallAppList.add(appInfo);
				}

				// 시스템 설정 권한 잠금 관련 - 구글마켓
				appInfo = packageManagerHelper.getApplicationInfo(context.getString(R.string.default_protect_app_market_package));
				if(appInfo != null) {
					defaultProtectUninstallAppList.add(appInfo);
				}

				// 런처앱 리스트
				launcherList.clear();
				List<ResolveInfo> resolveInfos = packageManagerHelper.getHomeActivities();
				for(ResolveInfo resolveInfo : resolveInfos) {
					launcherList.add(resolveInfo.activityInfo.packageName);
				}

				// 동영상 플레이어 패키지 리스트 갱신
				videoPlayerPackageList = new ArrayList<String>();
				PackageHelper packageHelper = new PackageHelper(context);

				// Collects apps that answer ACTION_VIEW for any video type. A package with several
				// matching activities is added once per activity.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://sdcard"), "video/*");
				List<ResolveInfo> packageList = packageHelper.queryIntentActivities(intent);

				if(packageList != null && packageList.size() > 0) {
					for(ResolveInfo resolveInfo : packageList) {
						videoPlayerPackageList.add(resolveInfo.activityInfo.packageName);
					}
				}
			} catch(Exception e) {}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}
	
	/**
	 * 잠금 어플 수를 반환한다.
	 * @return 잠금 어플 수
	 */
	public int getLockAppCount() {
		return lockAppList.size();
	}
	
	/**
	 * 인증된 잠금 어플 수를 반환한다.
	 * @return 인증 잠금 어플 수
	 */
	public int getAuthLockAppCount() {
		return authLockAppList.size();
	}
	
	/**
	 * 해당 패키지가 기본 잠금대상으로 등록된 어플리케이션인가?
	 * @param packageName 패키지 명
	 * @return 기본 잠금여부
	 */
	public boolean isDefaultProtectApp(String packageName) {
		// Both lists are assigned by the background task; a list not yet assigned is skipped.
		if(defaultProtectUninstallAppList != null) {
			for(ApplicationInfo appInfo : defaultProtectUninstallAppList) {
				if(packageName.equals(appInfo.packageName)) {
					return true;
				}
			}
		}

		if(defaultProtectKillerAppList != null) {
			for(ApplicationInfo appInfo : defaultProtectKillerAppList) {
				if(packageName.equals(appInfo.packageName)) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * 사용자 설정 잠금 어플 수를 반환한다.
	 * @return 잠금 어플 수
	 */
	public int getUserLockAppCount() {
		int lockAppCount = 0;
		
		for(AppVO appVO : lockAppList) {
			if(!appVO.isDefault()) {
				lockAppCount++;
			}
		}
		
		return lockAppCount;
	}
	
	/**
	 * 기본 잠금 어플이 등록되어 있는가?
	 * @return 기본 잠금 어플 존재여부
	 */
	public boolean isRegistDefaultLockApp() {
		for(AppVO appVO : lockAppList) {
			if(appVO.isDefault()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 해당 폴더 내의 미디어 파일 리스트를 반환한다.
	 * @param folderNo 폴더 번호
	 * @return 미디어 파일 리스트
	 */
	public List<LockFileVO> getLockMediaFileByFold(int folderNo) {
		// The key is built the same way as in loadLockMediaList. For an unknown folder a fresh
		// empty list is returned, and it is not stored.
		LockFolderVO folderVO = lockMediaFoldMap.get(String.valueOf(folderNo));
		
		if(folderVO != null) {
			return folderVO.getMediaFileList();
		}
		
		return new ArrayList<LockFileVO>();
	}
	
	/**
	 * 해당 폴더에 해당되는 폴더객체를 반환한다.
	 * @param folderNo 폴더 번호
	 * @return 폴더 VO
	 */
	public LockFolderVO getLockMediaFold(int folderNo) {
		return lockMediaFoldMap.get(String.valueOf(folderNo));
	}
	
	/**
	 * 해당 폴더명이 이미 존재하는지 여부를 반환한다.
	 * @param folderName 폴더 명
	 * @return 존재여부
	 */
	public boolean existLockFolderName(String folderName) {
		for(LockFolderVO folderVO : lockMediaFoldList) {
			// Names are compared case-insensitively, so "Photos" and "photos" collide.
			if(folderName.equalsIgnoreCase(folderVO.getFolderName())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 폴더를 제거한다.
	 * @param folderVO LockFolderVO 객체
	 * @return 제거결과 (0: 실패, 1: 성공)
	 */
	public int removeLockImageFolder(LockFolderVO folderVO) {
		// List removal uses LockFolderVO.equals. The map entry is removed only when the list
		// removal succeeded.
		boolean result = lockMediaFoldList.remove(folderVO);
		
		if(result) {
			lockMediaFoldMap.remove(String.valueOf(folderVO.getNo()));
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * 외장 SD카드 경로를 검색하여 저장한다.
	 */
	public void searchAdditionalSDCard() {
		// Below API 19 the AddtionalSDCardUtil path is used. From API 19 on, the second app-specific
		// dir is used, since index 0 is primary storage.
		if(Build.VERSION.SDK_INT < 19) {
			try {
				additionalSDCardPath = AddtionalSDCardUtil.findAddtionalSDCardPath();
			} catch (Exception e) {}
		} else {
			File[] filePaths = ContextCompat.getExternalFilesDirs(context, null);

			if(filePaths != null && filePaths.length > 1 && filePaths[1] != null) {
				String folderPath = filePaths[1].getAbsolutePath();

				// The case-insensitive search cuts the app-specific suffix from the original
				// string, e.g. "/storage/ABCD-1234/Android/data/pkg/files" ->
				// "/storage/ABCD-1234". Without the marker the path is left unchanged.
				int data_index = folderPath.toUpperCase().indexOf("/ANDROID/DATA/");

				if(data_index != -1) {
					additionalSDCardPath = folderPath.substring(0, data_index);
				}
			}
		}
	}

	/**
	 * 잠금 어플리케이션 리스트를 반환한다.
	 */
	public List<AppVO> getLockAppList() {
		// This is the live list, not a copy, so callers' edits change the manager's state.
		return lockAppList;
	}

	/**
	 * 인증된 잠금 어플리케이션 리스트를 반환한다..
	 */
	public List<AppVO> getAuthLockAppList() {
		return authLockAppList;
	}

	/**
	 * 기본 잠금 대상가운데 시스템 설정권한 잠금 관련 리스트를 반환한다.
	 */
	public List<ApplicationInfo> getDefaultProtectUninstallAppList() {
		return defaultProtectUninstallAppList;
	}

	/**
	 * 작업관리자 잠금 대상 리스트를 반환한다.
	 */
	public List<ApplicationInfo> getDefaultProtectKillerAppList() {
		return defaultProtectKillerAppList;
	}

	/**
	 * 잠금 미디어 폴더 리스트를 반환한다.
	 */
	public List<LockFolderVO> getLockMediaFoldList() {
		return lockMediaFoldList;
	}

	/**
	 * 폴더별 잠금 미디어 리스트를 반환한다.
	 */
	public Map<String, LockFolderVO> getLockMediaFoldMap() {
		return lockMediaFoldMap;
	}

	/**
	 * 미디어 파일 전체 카운트를 반환한다.
	 */
	public int getLockMediaFileCount() {
		int count = 0;
		
		for(LockFolderVO folderVO : lockMediaFoldList) {
			count += folderVO.getMediaFileList().size();
		}
		
		return count;
	}

	/**
	 * 화면의 가로 해상도를 반환한다.
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 화면의 세로 해상도를 반환한다.
	 */
	public int getScreenHeight() {
		return screenHeight;
	}
	
	/**
	 * 외장 SD카드 경로를 반환한다.
	 * @return 외장 SD카드 경로
	 */
	public String getAdditionalSDCardPath() {
		return additionalSDCardPath;
	}

	/**
	 * 복구중 여부를 반환한다.
	 */
	public boolean isRecovering() {
		return recovering;
	}

	/**
	 * 복구중 여부를 세팅한다.
	 */
	public void setRecovering(boolean recovering) {
		this.recovering = recovering;
	}

	/**
	 * 복구 리스트를 반환한다.
	 */
	public List<RecoveryTargetVO> getRecoveryTargetList() {
		return recoveryTargetList;
	}

	/**
	 * 복구 리스트를 세팅한다.
	 */
	public void setRecoveryTargetList(List<RecoveryTargetVO> recoveryTargetList) {
		this.recoveryTargetList = recoveryTargetList;
	}

	/**
	 * 환경설정 정보를 반환한다.
	 */
	public AppConfig getAppConfig() {
		return appConfig;
	}

	/**
	 * 환경설정 정보를 세팅한다.
	 */
	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

}
