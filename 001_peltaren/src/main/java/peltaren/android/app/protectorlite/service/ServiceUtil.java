package peltaren.android.app.protectorlite.service;

import java.util.List;

import peltaren.android.common.contents.media.MediaFoldInfo;
import peltaren.android.common.contents.media.MediaInfo;

/** 
 * <pre>
 * 서비스 관련된 유틸리티 클래스
 * </pre>
 */

public class ServiceUtil
{
	/**
	 * <pre>
	 * Desc : 미디어(폴더 포함) 목록에 외장 저장소의 미디어가 존재하는지 확인하는 함수
	 * </pre>
	 */
	public static boolean existExternalStorageMedia(List<MediaInfo> mediaList)
	{
		// A folder counts as external if any child is. Null entries are skipped, and an empty list
		// gives false.
		for(MediaInfo media : mediaList)
		{
			if(media instanceof MediaFoldInfo)
			{
				List<MediaInfo> childList = ((MediaFoldInfo)media).getChildMediaList();
				for(MediaInfo m : childList)
				{
					if(m.isExternal()) return true;
				}
			}
			else if(media instanceof MediaInfo)
			{
				if(media.isExternal()) return true;
			}
		}
		return false;
	}
}
