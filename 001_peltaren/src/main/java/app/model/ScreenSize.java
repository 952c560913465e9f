/*
 * Holds a pixel width and height, either given to the constructor or read from the system display
 * metrics by update, which overwrites both fields; refresh only calls update.
 */
package app.model;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Width and height of the screen in pixels, in the orientation current when measured.
 */
public class ScreenSize {
    private int width = 0;
    private int height = 0;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Measures the screen again from the system display metrics, so the size follows a rotation
     * made since it was taken.
     */
    public void update() {
        // Resources.getSystem gives the system-wide metrics, not those of an activity window, so
        // no Context is needed.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
    }

    /**
     * Same as update().
     */
    public void refresh() {
        update();
    }
}
