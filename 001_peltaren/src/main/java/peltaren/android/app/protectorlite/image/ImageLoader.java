package peltaren.android.app.protectorlite.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.BitmapUtils;

import j.a.a.g.a.a.b.c.c_2;
import j.a.a.g.a.b.d_2;
import j.a.a.g.a.b.e_2;
import j.a.a.g.a.b.j.g_2;

/**
 * @desc ImageLoader 
 * 
 */
public class ImageLoader extends d_2{

	/**
	 * Uses double-checked locking on the volatile instance, so configuration runs at most once.
	 * This must be called before any display method, because those use instance without a null
	 * check.
	 */
	public static final void initialize(Context context){
		
		if (instance == null) {
			synchronized (d_2.class) {
				if(instance == null){
					instance = new ImageLoader();
					
					e_2.b config = new e_2.b(context);
					
					// Every builder call must come before t(), which produces the configuration
					// passed to e().
					config.B(4);
					config.C(3);
					
					config.z(new c_2());
					config.u() ;
					config.v(new j.a.a.g.a.a.a.c.c_2());
					// The static fields are read here, so changing them after the first initialize
					// has no effect.
					config.w(diskCacheSize);
					config.A(g_2.LIFO);
					config.x(new j.a.a.g.a.b.m.a(context, connectTimeout, readTimeout));
					
					config.D();
					e_2 configuration = config.t();
					instance.e(configuration);
				}
			}
		}
		
		// This runs on every call, even when the instance already exists.
		j.a.a.g.a.c.c_2.h(false);
	}
	
	/**
	 * 30 * 1024 * 1024 = 31,457,280 bytes.
	 */
	public static int diskCacheSize = (1024*1024)*30;// 30M
	public static int connectTimeout = 5 * 1000;
	public static int readTimeout = 20 * 1000;

	/**
	 * volatile lets the unsynchronized first check in initialize see a fully assigned reference.
	 */
	private static volatile ImageLoader instance;

	/**
	 * Displays a lock image
	 */
	public static void displayLockImage(String imagePath, final int rotateDirect
			,ImageView imageView
			,j.a.a.g.a.b.o.a loadingListener, j.a.a.g.a.b.o.b progressListener){
		
		
		j.a.a.g.a.b.c_2.b configBuilder = new j.a.a.g.a.b.c_2.b();
		// Lock and file images use thumbnailOptions. The content thumbnails below use
		// imageOptions.
		configBuilder.x(DisplayOptions.thumbnailOptions);
		
		
		// rotateDirect must be final so the anonymous class can capture it. Each display call gets
		// its own rotation.
		configBuilder.A(new j.a.a.g.a.b.p.a() {
			@Override
			public Bitmap a(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		j.a.a.g.a.b.c_2 configs = configBuilder.u();
		
		
		instance.c(j.a.a.g.a.b.m.b.a.LOCK_IMAGE.h(imagePath), imageView, configs, loadingListener, progressListener);
	}
	
	/**
	 * Displays a file image
	 */
	public static void displayFileImage(String imagePath, final int rotateDirect,
			ImageView imageView,
			j.a.a.g.a.b.o.a loadingListener, j.a.a.g.a.b.o.b progressListener){
		
		
		j.a.a.g.a.b.c_2.b configBuilder = new j.a.a.g.a.b.c_2.b();
		configBuilder.x(DisplayOptions.thumbnailOptions);
		
		
		configBuilder.A(new j.a.a.g.a.b.p.a() {
			@Override
			public Bitmap a(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		j.a.a.g.a.b.c_2 configs = configBuilder.u();
		
		
		instance.c(j.a.a.g.a.b.m.b.a.FILE.h(imagePath), imageView, configs, loadingListener, progressListener);
	}
	
	/**
	 * Displays a content image thumbnail
	 */
	public static void displayContentImageThumbnail(long imageId, final int rotateDirect,
			ImageView imageView,
			j.a.a.g.a.b.o.a loadingListener, j.a.a.g.a.b.o.b progressListener){
		
		
		j.a.a.g.a.b.c_2.b configBuilder = new j.a.a.g.a.b.c_2.b();
		configBuilder.x(DisplayOptions.imageOptions);
		
		
		configBuilder.A(new j.a.a.g.a.b.p.a() {
			@Override
			public Bitmap a(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		j.a.a.g.a.b.c_2 configs = configBuilder.u();
		
		
		// The numeric id is turned into a string before it is wrapped in the content-image scheme.
		instance.c(j.a.a.g.a.b.m.b.a.CONTENT_IMAGE_THUMBNAIL.h(String.valueOf(imageId)), imageView, configs, loadingListener, progressListener);
	}
	
	/**
	 * Displays a content video thumbnail
	 */
	public static void displayContentVideoThumbnail(long videoId, final int rotateDirect,
			ImageView imageView,
			j.a.a.g.a.b.o.a loadingListener, j.a.a.g.a.b.o.b progressListener){
		
		
		j.a.a.g.a.b.c_2.b configBuilder = new j.a.a.g.a.b.c_2.b();
		configBuilder.x(DisplayOptions.imageOptions);
		
		
		configBuilder.A(new j.a.a.g.a.b.p.a() {
			@Override
			public Bitmap a(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		j.a.a.g.a.b.c_2 configs = configBuilder.u();
		
		
		// The numeric id is turned into a string before it is wrapped in the content-video scheme.
		instance.c(j.a.a.g.a.b.m.b.a.CONTENT_VIDEO_THUMBNAIL.h(String.valueOf(videoId)), imageView, configs, loadingListener, progressListener);
	}

}
