/*
 * Holds the list of locked applications for display. loadData replaces the list contents with the
 * apps that AppLockManager's shared instance reports as locked, and reloadData repeats that. The
 * getters give the count and access by position. The list is created once in the constructor and
 * is only replaced through setLockappList.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.model.AppInfo;
import peltaren.android.common.data.AsyncDataService;

/**
 * 잠금 대상 어플리케이션 목록을 관리하는 클래스.
 */
public class LockAppListDS extends AsyncDataService {
	protected List<AppInfo> lockappList = null;
	protected int appTotalCount = 0;
	
	public LockAppListDS(Context c) {
		lockappList = new ArrayList<AppInfo>();
	}

	public int getListCount() {
		// The null check matters only after setLockappList(null), because the list built by the
		// constructor is never null.
		return lockappList == null ? 0 : lockappList.size();
	}
	
	public AppInfo getLockappInfo(int position) {
		return lockappList.get(position);
	}
	
	public void clear() {
		lockappList.clear();
	}
	
	public int indexOf(AppInfo vo) {
		return lockappList.indexOf(vo);
	}

	@Override
	protected int loadData() {
		clear();		
		lockappList.addAll(AppLockManager.peekInstance().getLockedApps());
		
		return 1;
	}

	@Override
	protected int reloadData() {
		loadData();
		
		return 1;
	}

	@Override
	public void addNextPage() {
		service();
	}

	public List<AppInfo> getLockappList() {
		return lockappList;
	}
	public void setLockappList(List<AppInfo> lockappList) {
		this.lockappList = lockappList;
	}
	public int getAppTotalCount() {
		return appTotalCount;
	}
	public void setAppTotalCount(int appTotalCount) {
		this.appTotalCount = appTotalCount;
	}
	
}
