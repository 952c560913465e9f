/*
 * Wraps one Universal Image Loader instance, created once by createImageLoader and shared through
 * a static field. Each static load method copies one of the two shared option sets, adds a
 * post-processor that rotates the bitmap by the caller's degrees, turns an id or path into a URI
 * with a scheme, and passes it to displayImage. createImageLoader must run before any load method;
 * until then imageLoader is null and each load method throws NullPointerException.
 */
package peltaren.android.app.protectorlite.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.L;
import app.util.BitmapUtils;
import peltaren.android.app.protectorlite.image.AppImageDownloader;

public class SmartLockImageLoader extends ImageLoader {

	/**
	 * Volatile so that the unlocked null check in createImageLoader sees a value written by
	 * another thread.
	 */
	private static volatile SmartLockImageLoader imageLoader;
	
	public static final int IMAGE_LOADER_THREAD_POOL_SIZE = 4;
	/**
	 * Not final, so changing these affects only a loader created after the change. The defaults
	 * are 20000 ms and 5000 ms.
	 */
	public static int IMAGE_LOADER_READ_TIME_OUT = 20 * 1000;		// ms
	public static int IMAGE_LOADER_CONNECT_TIME_OUT = 5 * 1000;		// ms
	/**
	 * 30 * 1024 * 1024 = 31457280 bytes of disk cache.
	 */
	public static int IMAGE_LOADER_DISK_CASHE_SIZE = 30 * 1024 * 1024;
	
	/**
	 * 이미지 로더 생성
	 * @param context
	 */
	public static final void createImageLoader(Context context) {
		// Double-checked locking: the outer check skips the lock once the loader exists, and the
		// inner check keeps two threads that both saw null from each creating one. The lock is on
		// ImageLoader.class.
		if (imageLoader == null) {
			synchronized (ImageLoader.class) {
				if (imageLoader == null) {
					imageLoader = new SmartLockImageLoader();
					// Sets four threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), a
					// weak-reference memory cache with one size per image, MD5-named disk files,
					// and LIFO order, so the task queued last runs first. The downloader takes the
					// connect timeout first, then the read timeout.
					ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
							.threadPoolSize(IMAGE_LOADER_THREAD_POOL_SIZE)
							.threadPriority(Thread.NORM_PRIORITY - 2)
							.memoryCache(new WeakMemoryCache())
							.denyCacheImageMultipleSizesInMemory()
							.diskCacheFileNameGenerator(new Md5FileNameGenerator())
							.diskCacheSize(IMAGE_LOADER_DISK_CASHE_SIZE)
							.tasksProcessingOrder(QueueProcessingType.LIFO)
							.imageDownloader(new AppImageDownloader(context, IMAGE_LOADER_CONNECT_TIME_OUT, IMAGE_LOADER_READ_TIME_OUT))
							.writeDebugLogs()
							.build();
					imageLoader.init(config);
				}
			};
		}
		
		// Runs on every call, outside the creation block, so library logging is switched off even
		// though the config asked for debug logs.
		L.writeLogs(false);
	}
	
	/**
	 * Returns null if createImageLoader has not run yet.
	 */
	public static SmartLockImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Camera Roll의 썸네일 이미지를 이미지뷰에 로드한다.
	 * @param imageId
	 * @param rotateDegree
	 * @param imageView
	 * @param loadingListener
	 * @param progressListener
	 */
	public static void loadThumbnailForCameraRoll(long imageId, final int rotateDegree, 
			ImageView imageView, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		// cloneFrom keeps the shared options unchanged. rotateDegree must be final for the
		// anonymous class to capture it.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(SmartLockImageLoaderConstants.CAMERA_ROLL_IMAGE_OPTIONS).postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				// The library runs a post-processor after the memory cache step, so the cached
				// bitmap stays unrotated and the rotation is applied on each display.
				return BitmapUtils.rotateBitmap(bitmap, rotateDegree);
			}
		}).build();
		
		// The numeric id becomes a string such as "42" and is wrapped in the app's image thumbnail
		// scheme, which AppImageDownloader was given to read.
		imageLoader.displayImage(AppImageDownloader.Scheme.CONTENT_IMAGE_THUMBNAIL.wrap(String.valueOf(imageId)), imageView, options, loadingListener, progressListener);
	}
	
	/**
	 * Camera Roll의 비디오 썸네일 이미지를 이미지뷰에 로드한다.
	 * @param videoId
	 * @param rotateDegree
	 * @param imageView
	 * @param loadingListener
	 * @param progressListener
	 */
	public static void loadThumbnailForCameraRollVideo(long videoId, final int rotateDegree, 
			ImageView imageView, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(SmartLockImageLoaderConstants.CAMERA_ROLL_IMAGE_OPTIONS).postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDegree);
			}
		}).build();
		
		// Same steps as the image thumbnail, but with the video thumbnail scheme.
		imageLoader.displayImage(AppImageDownloader.Scheme.CONTENT_VIDEO_THUMBNAIL.wrap(String.valueOf(videoId)), imageView, options, loadingListener, progressListener);
	}
	
	/**
	 * 갤러리의 이미지 파일을 이미지뷰에 로드한다.
	 * @param imageId
	 * @param rotateDegree
	 * @param imageView
	 * @param loadingListener
	 * @param progressListener
	 */
	public static void loadImageForCameraRoll(long imageId, final int rotateDegree, 
			ImageView imageView, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(SmartLockImageLoaderConstants.CAMERA_ROLL_IMAGE_OPTIONS).postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDegree);
			}
		}).build();
		
		// Uses the library's own CONTENT scheme with the bare id as the whole rest of the URI, not
		// one of the AppImageDownloader schemes.
		imageLoader.displayImage(ImageDownloader.Scheme.CONTENT.wrap(String.valueOf(imageId)), imageView, options, loadingListener, progressListener);
	}
	
	/**
	 * SD Card의 이미지 파일을 이미지뷰에 로드한다.
	 * @param filePath
	 * @param rotateDegree
	 * @param imageView
	 * @param loadingListener
	 * @param progressListener
	 */
	public static void loadImageForPath(String filePath, final int rotateDegree, 
			ImageView imageView, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(SmartLockImageLoaderConstants.CAMERA_ROLL_IMAGE_OPTIONS).postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDegree);
			}
		}).build();
		
		imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(filePath), imageView, options, loadingListener, progressListener);
	}
	
	/**
	 * Private 저장소의 이미지 파일을 이미지뷰에 로드한다.
	 * @param filePath
	 * @param rotateDegree
	 * @param imageView
	 * @param loadingListener
	 * @param progressListener
	 */
	public static void loadLockImageForPath(String filePath, final int rotateDegree, 
			ImageView imageView, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		// The only two methods that start from LOCK_IMAGE_OPTIONS.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(SmartLockImageLoaderConstants.LOCK_IMAGE_OPTIONS).postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDegree);
			}
		}).build();
		
		// Goes through the app's LOCK_IMAGE scheme, unlike the thumbnail method below, which uses
		// the plain FILE scheme.
		imageLoader.displayImage(AppImageDownloader.Scheme.LOCK_IMAGE.wrap(filePath), imageView, options, loadingListener, progressListener);
	}
	
	/**
	 * Private 저장소의 이미지 파일 썸네일을 이미지뷰에 로드한다.
	 * @param thumbnailFilePath
	 * @param rotateDegree
	 * @param imageView
	 * @param loadingListener
	 * @param progressListener
	 */
	public static void loadLockThumbnailForPath(String thumbnailFilePath, final int rotateDegree, 
			ImageView imageView, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(SmartLockImageLoaderConstants.LOCK_IMAGE_OPTIONS).postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDegree);
			}
		}).build();
		
		// The thumbnail path is read through the library's FILE scheme, even though the options
		// come from LOCK_IMAGE_OPTIONS.
		imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(thumbnailFilePath), imageView, options, loadingListener, progressListener);
	}

}
