package peltaren.android.app.protectorlite;

import android.provider.MediaStore;

/**
 * 비디오, 이미지 값 모음
 *
 */
public interface MediaConstants {
    /** 카메라롤 미디어 썸네일 이미지 Type */
    public static final int CAMERA_ROLL_IMAGE_THUMB_TYPE        = MediaStore.Images.Thumbnails.MICRO_KIND;
    /** 비디오 썸네일 Type */
    public static final int CAMERA_ROLL_VIDEO_THUMB_TYPE        = MediaStore.Images.Thumbnails.MICRO_KIND;

    /** 이미지 Zoom 관련 */
    public static final int MAX_ZOOM_IMAGE_VIEWER               = 3;
}
