/*
 * Callback with no arguments, for when an image load completes.
 */
package peltaren.android.app.protectorlite.view.image;

public interface OnLoadCompleteListener {
    public void onloadComplete();
}
