/*
 * Empty interface with no methods, so it places no requirements on implementers.
 */
package peltaren.android.common.widget.imageview.photoview;

public interface PhotoViewMarker {
	
}
