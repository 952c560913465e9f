package peltaren.android.app.protectorlite.data.sort;

/**
 * 정렬용 인터페이스
 */
public interface Sorter {
    // 미디어 정렬 상수 값
    // 이름 오름차순
    int LOCK_MEDIA_NAME_ASC_SORT = 0;
    // 이름 내림차순
    int LOCK_MEDIA_NAME_DESC_SORT = 1;
    // 크기 오름차순
    int LOCK_MEDIA_SIZE_ASC_SORT = 2;
    // 크기 내림차순
    int LOCK_MEDIA_SIZE_DESC_SORT = 3;
    // 등록 날짜순 오름차순
    int LOCK_MEDIA_REG_ASC_SORT = 4;
    // 등록 날짜순 내림차순
    int LOCK_MEDIA_REG_DESC_SORT = 5;

    // 보호된 앱 정렬 상수 값
    // 이름 오름차순
    int LOCK_APP_NAME_ASC_SORT = 0;
    // 이름 내림차순
    int LOCK_APP_NAME_DESC_SORT = 1;
    // 등록날짜순 오름차순
    int LOCK_APP_REG_ASC_SORT = 2;
    // 등록날짜순 내림차순
    int LOCK_APP_REG_DESC_SORT = 3;
}
