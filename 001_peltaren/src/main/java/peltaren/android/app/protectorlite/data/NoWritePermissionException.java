package peltaren.android.app.protectorlite.data;

//쓰기 권한이 없는 경우 발생된다.
public class NoWritePermissionException extends Exception {
    public NoWritePermissionException() {
    }

    public NoWritePermissionException(Throwable e, String message) {
        // Wraps the underlying cause of the failed write.
        super(e);
    }
}
