/*
 * Builds an in-memory list of AppInfo entries for one of two default protected app groups, chosen
 * by the type given at construction. loadData clears the list, asks AppLockManager for the
 * matching ApplicationInfo list, and wraps each entry with its package name only, loading no
 * label. Callers then read entries by position or take the whole list.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.common.data.AsyncDataService;

/**
 * 기본 잠금 어플 DataService
 * (시스템 설정권한 잠금 관련\작업관리자 잠금 관련)
 *
 */

public class DefaultProtectAppListDS extends AsyncDataService {

	/**
	 * Filled by loadData; setAppInfoList can replace it, and getListCount alone treats null as
	 * empty.
	 */
	protected List<AppInfo> appInfoList = null;
	/**
	 * loadData never updates this; only the setter assigns it.
	 */
	protected int appTotalCount = 0;

	/**
	 * 기본 잠금 어플 타입
	 */
	public enum DEFAULT_PROTECT_APP_TYPE {
		UNINSTALL,// 시스템 설정권한 잠금 관련
		TASK_KILLER// 작업관리자 잠금 관련
	};
	/**
	 * Fixed at construction; loadData expects one of the two constants here to choose its source
	 * list.
	 */
	private DEFAULT_PROTECT_APP_TYPE type = null;

	public DefaultProtectAppListDS(Context context, DEFAULT_PROTECT_APP_TYPE type) {
		this.type = type;
		appInfoList = new ArrayList<AppInfo>();
	}

	public int getListCount() {
		return appInfoList == null ? 0 : appInfoList.size();
	}

	public AppInfo getAppInfo(int position) {
		return appInfoList.get(position);
	}

	public void clear() {
		appInfoList.clear();
	}

	public int indexOf(AppInfo appInfo) {
		return appInfoList.indexOf(appInfo);
	}
	// -- 기본함수 오버라이딩

	@Override
	protected int reloadData() {
		return 1;
	}

	@Override
	protected int loadData() {
		// Clearing first keeps repeated loads from appending duplicates.
		clear();

		// 잠금 어플 리스트 설정
		List<ApplicationInfo> appInfos = null;

		// The list comes from AppLockManager's background task. The type chooses which one is
		// used.
		if(type == DEFAULT_PROTECT_APP_TYPE.UNINSTALL) {
			appInfos = AppLockManager.peekInstance().getInstallerApps();
		} else if(type == DEFAULT_PROTECT_APP_TYPE.TASK_KILLER) {
			appInfos = AppLockManager.peekInstance().getMarketApps();
		}

		for(int i=0; i < appInfos.size(); i++) {
			ApplicationInfo appInfo = appInfos.get(i);

			AppInfo appInfoVO = new AppInfo();
			appInfoVO.setPackageName(appInfo.packageName);
			appInfoVO.setAppInfo(appInfo);

			appInfoList.add(appInfoVO);
		}

		// Returns 1 whatever the list size, including empty.
		return 1;
	}

	@Override
	public void addNextPage() {
		service();
	}

	public List<AppInfo> getAppInfoList() {
		return appInfoList;
	}

	public void setAppInfoList(List<AppInfo> appInfoList) {
		this.appInfoList = appInfoList;
	}

	public int getAppTotalCount() {
		return appTotalCount;
	}

	public void setAppTotalCount(int appTotalCount) {
		this.appTotalCount = appTotalCount;
	}
}
