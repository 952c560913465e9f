/*
 * Reports whether a media list holds any hidden entry; plain entries are checked directly, folders
 * only through their immediate children, and the scan stops at the first hit.
 */
package peltaren.android.app.protectorlite.service;

import java.util.List;

import app.media.FolderInfo;
import app.media.MediaInfo;

public class LockChecker {
	public static boolean hasLockedItem(List<MediaInfo> list){
		for(MediaInfo info : list){
			if(info instanceof FolderInfo){
				List<MediaInfo> childs = ((FolderInfo)info).getChildren();
				for(MediaInfo mi : childs){
					if(mi.isHidden())
						return true;
				}
			}else if(info instanceof MediaInfo){
				if(info.isHidden()){
					return true;
				}
			}
		}
		
		return false;
	}
}
