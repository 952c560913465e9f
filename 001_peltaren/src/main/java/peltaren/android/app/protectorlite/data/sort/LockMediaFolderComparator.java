package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;

import peltaren.android.app.protectorlite.db.vo.LockFolderVO;

/**
 * 미디어 폴더 리스트 정렬용 Comparator
 */
public class LockMediaFolderComparator implements Comparator<LockFolderVO>, Sorter {
    private int sortType = LOCK_MEDIA_REG_DESC_SORT;    // 기본값 '등록날짜 내림차순'

    /**
     * This class uses the same LOCK_MEDIA_* constants as LockMediaComparator, but here the SIZE
     * cases count media files, not bytes.
     */
    public LockMediaFolderComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(LockFolderVO lhs, LockFolderVO rhs) {
        int result = 0;

        switch(this.sortType) {
            // 이름 오름차순 정렬
            case LOCK_MEDIA_NAME_ASC_SORT:
                result = lhs.getFolderName().compareTo(rhs.getFolderName());
                break;

            // 이름 내림차순 정렬
            case LOCK_MEDIA_NAME_DESC_SORT:
                result = rhs.getFolderName().compareTo(lhs.getFolderName());
                break;

            // 미디어 파일 개수순 오름차순 정렬
            case LOCK_MEDIA_SIZE_ASC_SORT:
                // For example, folders with 3 and 8 files give 3 - 8 = -5, so the smaller folder
                // comes first.
                result = lhs.getMediaFileList().size() - rhs.getMediaFileList().size();
                break;

            // 미디어 파일 개수순 내림차순 정렬
            case LOCK_MEDIA_SIZE_DESC_SORT:
                result = rhs.getMediaFileList().size() - lhs.getMediaFileList().size();
                break;

            // 등록 날짜순 오름차순 정렬
            case LOCK_MEDIA_REG_ASC_SORT:
                // Registration dates are compared as strings, so the order follows the text order
                // of getRegDtText().
                result = lhs.getRegDtText().compareTo(rhs.getRegDtText());
                break;

            // 등록 날짜순 내림차순 정렬
            case LOCK_MEDIA_REG_DESC_SORT:
                result = rhs.getRegDtText().compareTo(lhs.getRegDtText());
                break;
        }

        return result;
    }
}
