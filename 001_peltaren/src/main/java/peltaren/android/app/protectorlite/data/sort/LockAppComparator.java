package peltaren.android.app.protectorlite.data.sort;

import java.util.Comparator;

import peltaren.android.app.protectorlite.model.AppInfo;

/**
 * 보호된 앱 리스트 정렬용 Comparator
 */
public class LockAppComparator implements Comparator<AppInfo>, Sorter {
    private int sortType = LOCK_APP_REG_DESC_SORT;  // 초기 정렬값은 '등록날짜 내림차순'

    /**
     * sortType takes the LOCK_APP_* values 0 to 3. These overlap the LOCK_MEDIA_* values, so the
     * number alone does not tell which set was meant.
     */
    public LockAppComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        int result = 0;

        // Any value outside 0 to 3 matches no case, so every pair returns 0. Dates are compared as
        // text, so the order follows the string order of getRegDt().
        switch(this.sortType) {
            // 이름 오름차순 정렬
            case LOCK_APP_NAME_ASC_SORT:
                result = lhs.getName().compareTo(rhs.getName());
                break;

            // 이름 내림차순 정렬
            case LOCK_APP_NAME_DESC_SORT:
                result = rhs.getName().compareTo(lhs.getName());
                break;

            // 등록 날짜순 오름차순 정렬
            case LOCK_APP_REG_ASC_SORT:
                result = lhs.getRegDt().compareTo(rhs.getRegDt());
                break;

            // 등록 날짜순 내림차순 정렬
            case LOCK_APP_REG_DESC_SORT:
                result = rhs.getRegDt().compareTo(lhs.getRegDt());
                break;
        }

        return result;
    }
}
