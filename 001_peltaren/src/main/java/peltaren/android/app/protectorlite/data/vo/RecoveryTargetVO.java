package peltaren.android.app.protectorlite.data.vo;

import java.io.File;

/**
 * 복구 대상 파일 정보 클래스
 */
public class RecoveryTargetVO {
    protected final boolean external;
    protected final File target;

    /**
     * Both fields are final and are set only here, so an instance never changes after it is built.
     */
    public RecoveryTargetVO(boolean external, File target) {
        this.external = external;
        this.target = target;
    }

    /**
     * 외부 저장소 파일 여부(true면 외부 / false면 내부 저장소)
     */
    public boolean isExternal() {
        return this.external;
    }

    /**
     * 대상 파일 정보
     */
    public File getTarget() {
        return this.target;
    }
}
