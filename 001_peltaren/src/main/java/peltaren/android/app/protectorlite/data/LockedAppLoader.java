/*
 * Copies AppLockManager's current locked app list into its own list for a DataLoader; run and load
 * do the same thing, and both need AppLockManager.peekInstance to be non-null.
 */
package peltaren.android.app.protectorlite.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.android.common.loader.DataLoader;
import peltaren.android.app.protectorlite.model.AppInfo;

public class LockedAppLoader extends DataLoader {

	protected List<AppInfo> lockedApps = null;
	
	public LockedAppLoader(Context context) {
		this.lockedApps = new ArrayList<AppInfo>();
	}

    @Override
    protected int run() {
        load();

        return 1;
    }
	
	@Override
	protected int load() {
		clearLockedApps();
		
		lockedApps.addAll(AppLockManager.peekInstance().getLockedApps());
		
		return 1;
	}
	
	public void clearLockedApps() {
		lockedApps.clear();
	}
	
	public List<AppInfo> getLockedApps() {
		return lockedApps;
	}
}
