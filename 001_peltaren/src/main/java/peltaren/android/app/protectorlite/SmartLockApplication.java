package peltaren.android.app.protectorlite;

import android.app.Application;

/**
 * 어플리케이션 클래스
 */
public class SmartLockApplication extends Application {
}
