/*
 * Subclass of Universal Image Loader's loader, with one app-wide instance set up by initialize and
 * four display helpers for lock images, local files and content-provider thumbnails. Each helper
 * copies one of the shared DisplayOptions sets and adds a post-processor that rotates the decoded
 * bitmap by the caller's rotateDirect. It then wraps the source in a URI scheme for the configured
 * downloader. initialize must be called before any helper, because instance stays null until then
 * and a helper would throw NullPointerException.
 */
package peltaren.android.app.protectorlite.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.BitmapUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.nostra13.universalimageloader.utils.L;

/**
 * @desc ImageLoader 
 * 
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader{

	public static final void initialize(Context context){
		
		// The outer test skips the lock once the instance exists; the inner test stops two threads
		// that both saw null from each building one.
		if (instance == null) {
			synchronized (com.nostra13.universalimageloader.core.ImageLoader.class) {
				if(instance == null){
					instance = new ImageLoader();
					
					ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
					
					// Every builder call must come before build(), which produces the configuration
					// passed to init().
					config.threadPoolSize(4);
					// Worker threads run at priority 3 on Java's scale of 1 to 10, below the
					// normal 5.
					config.threadPriority(3);
					
					config.memoryCache(new WeakMemoryCache());
					// Keeps only one decoded size per image URI in the memory cache.
					config.denyCacheImageMultipleSizesInMemory() ;
					config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
					config.diskCacheSize(diskCacheSize);
					// LIFO serves the most recent display request first.
					config.tasksProcessingOrder(QueueProcessingType.LIFO);
					// The downloader whose Scheme values the helpers below use; it gets the
					// connect and read timeouts in milliseconds.
					config.imageDownloader(new AppImageDownloader(context, connectTimeout, readTimeout));
					
					config.writeDebugLogs();
					ImageLoaderConfiguration configuration = config.build();
					instance.init(configuration);
				}
			}
		}
		
		// Runs on every call, whether or not this call built the instance, and turns off the
		// library's logging.
		L.writeLogs(false);
	}
	
	/**
	 * 1024 * 1024 * 30 = 31,457,280 bytes. Static fields are set when the class is initialized,
	 * before initialize can read them.
	 */
	public static int diskCacheSize = (1024*1024)*30;// 30M
	public static int connectTimeout = 5 * 1000;
	public static int readTimeout = 20 * 1000;

	private static volatile ImageLoader instance;

	/**
	 * Displays a lock image
	 */
	public static void displayLockImage(String imagePath, final int rotateDirect
			,ImageView imageView
			,ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener){
		
		
		DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
		// cloneFrom copies the shared options into a new builder, so adding the post-processor
		// leaves DisplayOptions.thumbnailOptions unchanged.
		configBuilder.cloneFrom(DisplayOptions.thumbnailOptions);
		
		
		configBuilder.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				// rotateDirect is final so that the anonymous processor can capture it; the bitmap
				// returned here is the one displayed.
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		DisplayImageOptions configs = configBuilder.build();
		
		
		instance.displayImage(AppImageDownloader.Scheme.LOCK_IMAGE.wrap(imagePath), imageView, configs, loadingListener, progressListener);
	}
	
	/**
	 * Displays a file image
	 */
	public static void displayFileImage(String imagePath, final int rotateDirect,
			ImageView imageView,
			ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener){
		
		
		DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
		configBuilder.cloneFrom(DisplayOptions.thumbnailOptions);
		
		
		configBuilder.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		DisplayImageOptions configs = configBuilder.build();
		
		
		instance.displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), imageView, configs, loadingListener, progressListener);
	}
	
	/**
	 * Displays a content image thumbnail
	 */
	public static void displayContentImageThumbnail(long imageId, final int rotateDirect,
			ImageView imageView,
			ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener){
		
		
		DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
		// Content thumbnails start from imageOptions rather than thumbnailOptions, though both
		// hold the same settings.
		configBuilder.cloneFrom(DisplayOptions.imageOptions);
		
		
		configBuilder.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		DisplayImageOptions configs = configBuilder.build();
		
		
		// The media id is turned into a string and wrapped in the app downloader's image-thumbnail
		// scheme.
		instance.displayImage(AppImageDownloader.Scheme.CONTENT_IMAGE_THUMBNAIL.wrap(String.valueOf(imageId)), imageView, configs, loadingListener, progressListener);
	}
	
	/**
	 * Displays a content video thumbnail
	 */
	public static void displayContentVideoThumbnail(long videoId, final int rotateDirect,
			ImageView imageView,
			ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener){
		
		
		DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
		configBuilder.cloneFrom(DisplayOptions.imageOptions);
		
		
		configBuilder.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap) {
				return BitmapUtils.rotateBitmap(bitmap, rotateDirect);
			}
		});
		DisplayImageOptions configs = configBuilder.build();
		
		
		instance.displayImage(AppImageDownloader.Scheme.CONTENT_VIDEO_THUMBNAIL.wrap(String.valueOf(videoId)), imageView, configs, loadingListener, progressListener);
	}

}
