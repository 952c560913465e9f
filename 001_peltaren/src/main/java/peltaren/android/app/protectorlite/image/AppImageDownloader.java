/*
 * Serves Universal Image Loader requests for three app-specific URI schemes and hands every other
 * URI to the stock downloader. getStreamFromOtherSource finds the scheme with Scheme.ofUri and
 * strips the prefix with crop. It then either opens a lock file past its fixed header or turns a
 * media store thumbnail bitmap into a PNG stream for the decoder. Scheme.wrap builds the matching
 * URIs, so a path wrapped by one scheme comes back unchanged from crop.
 */
package peltaren.android.app.protectorlite.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import app.media.MediaLoader;

/**
 * @desc The app's image downloader for Universal Image Loader. Stock schemes go to
 * BaseImageDownloader; the app's own schemes (lock image files and media store thumbnails) are
 * served here.
 */
public class AppImageDownloader extends BaseImageDownloader {

	/**
	 * Size of the header that SmartLockStorage writes in front of a lock image (see
	 * SmartLockStorage.lockImage and copyLockFile).
	 */
	private static final long LOCK_HEADER_SIZE = 1024L;

	/**
	 * The app's URI schemes, used like ImageDownloader.Scheme.
	 */
	public enum Scheme {
		LOCK_IMAGE("lockimage"), CONTENT_IMAGE_THUMBNAIL("imagethumb"), CONTENT_VIDEO_THUMBNAIL("videothumb");

		private final String uriPrefix;

		Scheme(String scheme) {
			uriPrefix = scheme + "://";
		}

		/**
		 * Returns the scheme the uri starts with, or null for a stock scheme.
		 */
		public static Scheme ofUri(String uri) {
			// A null URI matches no scheme and yields null.
			if (uri != null) {
				for (Scheme s : values()) {
					if (uri.startsWith(s.uriPrefix))
						return s;
				}
			}
			return null;
		}

		/**
		 * Prefixes path with this scheme.
		 */
		public String wrap(String path) {
			return uriPrefix + path;
		}

		/**
		 * Removes this scheme from uri.
		 */
		public String crop(String uri) {
			return uri.substring(uriPrefix.length());
		}
	}

	public AppImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		Scheme scheme = Scheme.ofUri(imageUri);
		if (scheme == null)
			return super.getStreamFromOtherSource(imageUri, extra);

		switch (scheme) {
		case LOCK_IMAGE:
			return getLockImageStream(scheme.crop(imageUri));
		case CONTENT_IMAGE_THUMBNAIL:
			return toStream(MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					Long.parseLong(scheme.crop(imageUri)), MediaStore.Images.Thumbnails.MINI_KIND, null), imageUri);
		default:
			// Reached only for CONTENT_VIDEO_THUMBNAIL; as in the image case, a non-numeric id
			// throws NumberFormatException.
			return toStream(new MediaLoader().getVideoBitmap(context, Long.parseLong(scheme.crop(imageUri))), imageUri);
		}
	}

	/**
	 * Opens a lock image file past its header, so the stream holds the original image bytes.
	 */
	private InputStream getLockImageStream(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		in.skip(LOCK_HEADER_SIZE);
		return in;
	}

	/**
	 * Encodes a media store thumbnail for the decoder; a missing thumbnail is an error.
	 */
	private InputStream toStream(Bitmap bitmap, String imageUri) throws IOException {
		if (bitmap == null)
			throw new IOException("no thumbnail : " + imageUri);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 0 is ignored and the decoder gets the thumbnail
		// pixels unchanged.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
