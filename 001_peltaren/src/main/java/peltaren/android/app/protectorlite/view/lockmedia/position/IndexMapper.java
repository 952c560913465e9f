/*
 * Converts between item indices and grid positions in a grid where every position p with p % 7 ==
 * 1 is held back from items. With passThrough set, every method returns its input unchanged.
 */
package peltaren.android.app.protectorlite.view.lockmedia.position;

public class IndexMapper {
    private boolean passThrough = false;

    public IndexMapper(boolean passThrough) {
        this.passThrough = passThrough;
    }

    /**
     * Maps an item index to its grid position. Grid positions where (position % 7) == 1 are skipped,
     * so every started block of six items shifts the position by one.
     */
    public final int mapExpandCeil(final int expandedIndex) {
        // Index 0 and passThrough map unchanged. For example, 1 maps to 1+0+1 = 2, 6 maps to 6+1+0
        // = 7, and 7 maps to 7+1+1 = 9.
        if (expandedIndex > 0 && !passThrough) {
            boolean round = ((expandedIndex % 6) >= 1);
            return expandedIndex + ((expandedIndex / 6)) + (round ? 1 : 0);
        }

        return expandedIndex;
    }

    public final int mapExpandFloor(final int expandedIndex) {
        if (expandedIndex > 0 && !passThrough) {
            // For positive indices, "> 0" and ">= 1" are the same test, so this returns the same
            // values as mapExpandCeil.
            boolean round = ((expandedIndex % 6) > 0);
            return expandedIndex + ((expandedIndex / 6)) + (round ? 1 : 0);
        }

        return expandedIndex;
    }

    public final int mapCollapse(final int collapsedIndex, final int offset) {
        int collapsed = collapsedIndex;

        if (passThrough)
            return collapsed;

        // On a skipped position, offset decides the side. For 8, an offset below 8 gives 8-1-1 = 6
        // and any other offset gives 7. An ordinary position such as 9 gives 9-1-1 = 7.
        boolean round = ((collapsedIndex % 7) > 1)
                || ((collapsedIndex % 7) == 1 && offset < collapsedIndex);
        collapsed -= (collapsed / 7);

        if (round)
            collapsed -= 1;

        return collapsed;
    }

    public final int mapCollapseFloor(final int collapsedIndex) {
        int collapsed = collapsedIndex;

        if (passThrough)
            return collapsed;   // pass through

        boolean round = ((collapsedIndex % 7) >= 1);
        // For example, 8 returns -1, 9 gives 9-(1+1) = 7, and 7 gives 7-(1+0) = 6.
        if ((collapsedIndex % 7) == 1) // skipped position, return -1
            collapsed = -1;
        else
            collapsed -= (collapsed / 7) + (round ? 1 : 0);

        return collapsed;
    }

    public final boolean isSkipPosition(final int position) {
        return !passThrough && (position % 7) == 1;
    }
}
