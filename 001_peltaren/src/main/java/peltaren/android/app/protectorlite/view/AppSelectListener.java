package peltaren.android.app.protectorlite.view;

import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * @DESC : 어플리케이션 선택자 리스너
 */
public interface AppSelectListener
{
    /**
     * @DESC : 선택된 어플리케이션 이벤트 핸들러
     * @param app 선택된 어플리케이션 정보
     */
    public void selectedApp (AppInfo app);
    
    /**
     * @DESC : 선택 해제된 어플리케이션 이벤트 핸들러
     * @param app 선택 해제된 어플리케이션 정보
     */
    public void unselectedApp (AppInfo app);
}
