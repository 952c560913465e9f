package peltaren.android.app.protectorlite.data.sort;

import java.io.File;
import java.util.Comparator;

import peltaren.android.app.protectorlite.db.vo.LockFileVO;

/**
 * 보호된 미디어 리스트 정렬용 Comparator
 */
public class LockMediaComparator implements Comparator<LockFileVO>, Sorter {
    private int sortType = LOCK_MEDIA_REG_DESC_SORT;    // 초기값 '등록날짜 내림차순'

    /**
     * sortType takes the LOCK_MEDIA_* values 0 to 5. Any other value leaves result at 0, so all
     * items compare as equal.
     */
    public LockMediaComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(LockFileVO lhs, LockFileVO rhs) {
        int result = 0;

        switch(this.sortType) {
            // 이름 오름차순 정렬
            case LOCK_MEDIA_NAME_ASC_SORT:
                result = lhs.getDisplayName().compareTo(rhs.getDisplayName());
                break;

            // 이름 내림차순 정렬
            case LOCK_MEDIA_NAME_DESC_SORT:
                result = rhs.getDisplayName().compareTo(lhs.getDisplayName());
                break;

            // 파일 크기순 오름차순 정렬
            case LOCK_MEDIA_SIZE_ASC_SORT:
                // These File objects check the file system on every comparison, so a size sort
                // costs disk access per pair.
                File left = new File(lhs.getPath());
                File right = new File(rhs.getPath());

                // If either file is missing, the pair is treated as equal (result 0). For example,
                // sizes 300 and 1000 give a negative result, so the smaller file comes first.
                if(left.exists() && right.exists()) {
                    result = Long.signum(left.length() - right.length());
                }

                break;

            // 파일 크기순 내림차순 정렬
            case LOCK_MEDIA_SIZE_DESC_SORT:
                // left and right are declared once in the shared switch block, so this case
                // reassigns them instead of declaring them again.
                left = new File(lhs.getPath());
                right = new File(rhs.getPath());

                if(left.exists() && right.exists()) {
                    result = Long.signum(right.length() - left.length());
                }

                break;

            // 등록 날짜순 오름차순 정렬
            case LOCK_MEDIA_REG_ASC_SORT:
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
