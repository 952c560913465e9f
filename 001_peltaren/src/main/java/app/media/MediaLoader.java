/*
 * Reads image and video rows from the MediaStore content provider and turns them into ImageInfo
 * objects; it also looks up video thumbnails. Each query pairs a fixed projection with a helper
 * that resolves the column indexes once per cursor into a map, so the row loop only does lookups.
 * Every cursor is closed in a finally block. A null or empty cursor yields null from the
 * single-item methods and an empty list from the list methods.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaLoader
{

	/**
	 * Columns fetched for images. imageColumnMap must list the same names, because the maps are
	 * read with these constants as keys.
	 */
	protected final String[] imageProjection = new String[]{MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.TITLE,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.SIZE,
			MediaStore.Images.Media.ORIENTATION};

	/**
	 * Resolves each projected column to its index once per cursor; for example, _ID maps to 0 when
	 * the cursor returns columns in imageProjection's order.
	 */
	private Map<String, Integer> imageColumnMap(final Cursor cursor)
	{
		Map<String, Integer> cachedColumnMap = new HashMap<String, Integer>();

		cachedColumnMap.put(MediaStore.Images.Media._ID, cursor.getColumnIndex(MediaStore.Images.Media._ID));
		cachedColumnMap.put(MediaStore.Images.Media.DATA, cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		cachedColumnMap.put(MediaStore.Images.Media.DISPLAY_NAME,
			cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
		cachedColumnMap.put(MediaStore.Images.Media.TITLE, cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
		cachedColumnMap.put(MediaStore.Images.Media.SIZE, cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
		cachedColumnMap.put(MediaStore.Images.Media.ORIENTATION,
			cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

		return cachedColumnMap;
	}

	/**
	 * The video columns reuse the Images.Media constants for id, data, title and display name.
	 * These name the same MediaColumns fields as the Video.Media constants that the loops read.
	 */
	protected final String[] videoProjection = new String[]{MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.TITLE,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Video.Media.SIZE};

	private Map<String, Integer> videoColumnMap(final Cursor cursor)
	{
		Map<String, Integer> cachedColumnMap = new HashMap<String, Integer>();

		cachedColumnMap.put(MediaStore.Images.Media._ID, cursor.getColumnIndex(MediaStore.Images.Media._ID));
		cachedColumnMap.put(MediaStore.Images.Media.DATA, cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		cachedColumnMap.put(MediaStore.Images.Media.DISPLAY_NAME,
			cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
		cachedColumnMap.put(MediaStore.Images.Media.TITLE, cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
		cachedColumnMap.put(MediaStore.Video.Media.SIZE, cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

		return cachedColumnMap;
	}

	/**
	 * Only the id and file path of a video thumbnail are fetched.
	 */
	protected final String[]	thumbnailProjection	= new String[]{MediaStore.Video.Thumbnails._ID,
			MediaStore.Video.Thumbnails.DATA};

	private Map<String, Integer> thumbnailColumnMap(final Cursor cursor)
	{
		Map<String, Integer> cachedColumnMap = new HashMap<String, Integer>();

		cachedColumnMap.put(MediaStore.Video.Thumbnails._ID, cursor.getColumnIndex(MediaStore.Video.Thumbnails._ID));
		cachedColumnMap.put(MediaStore.Video.Thumbnails.DATA, cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));

		return cachedColumnMap;
	}

	/**
	 * Tries the MINI_KIND thumbnail first and falls back to MICRO_KIND only when that yields null;
	 * the result may still be null.
	 */
	public Bitmap getVideoBitmap(Context context, long id)
	{
		Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
			id,
			MediaStore.Video.Thumbnails.MINI_KIND,
			null);

		if(bitmap == null)
		{
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
				id,
				MediaStore.Video.Thumbnails.MICRO_KIND,
				null);
		}

		return bitmap;
	}

	public ThumbnailInfo getVideoThumbnailInfo(final Activity activity, final long id)
	{
		ThumbnailInfo item = null;

		// Selects thumbnail rows whose VIDEO_ID equals the given id, passed as a bound argument;
		// only the first row is read.
		final Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
			thumbnailProjection,
			MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
			new String[]{String.valueOf(id)},
			null);

		try
		{
			if(cursor != null && cursor.moveToFirst())
			{
				Map<String, Integer> map = thumbnailColumnMap(cursor);

				item = new ThumbnailInfo();
				// The map is keyed by the Video.Thumbnails constants, and Images.Media._ID and
				// DATA resolve to the same column names, so these lookups find them.
				item.setId(cursor.getLong(map.get(MediaStore.Images.Media._ID)));
				item.setPath(cursor.getString(map.get(MediaStore.Images.Media.DATA)));
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		return item;
	}

	public MediaInfo getImageInfo(final Activity activity, Uri uri)
	{
		ImageInfo item = null;

		// Queries the given uri directly, so it is expected to point at image rows; no selection
		// is applied and only the first row is read.
		final Cursor cursor = activity.getContentResolver().query(uri, imageProjection, null, null, null);

		try
		{
			if(cursor != null && cursor.moveToFirst())
			{
				Map<String, Integer> map = imageColumnMap(cursor);

				item = new ImageInfo();
				item.setId(cursor.getLong(map.get(MediaStore.Images.Media._ID)));
				item.setPath(cursor.getString(map.get(MediaStore.Images.Media.DATA)));
				item.setDisplayName(cursor.getString(map.get(MediaStore.Images.Media.DISPLAY_NAME)));
				item.setTitle(cursor.getString(map.get(MediaStore.Images.Media.TITLE)));
				// Orientation is not read here, so items from this method keep the default 0,
				// unlike those from getImages.
				item.setSize(cursor.getLong(map.get(MediaStore.Images.Media.SIZE)));
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		return item;
	}

	public List<MediaInfo> getImages(final Activity activity)
	{
		List<MediaInfo> items = new ArrayList<MediaInfo>();

		// Newest images come first, ordered by DATE_ADDED descending.
		final Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			imageProjection,
			null,
			null,
			MediaStore.Images.Media.DATE_ADDED + " DESC");

		ImageInfo item;

		try
		{
			// moveToFirst returns false on an empty result, which skips the do-while loop so it
			// never reads a missing row; the list then stays empty.
			if(cursor != null && cursor.moveToFirst())
			{
				// Built once before the loop, because the column positions are the same for every
				// row.
				Map<String, Integer> map = imageColumnMap(cursor);

				do
				{
					// A new ImageInfo is made for each row, so each list entry is a separate
					// object.
					item = new ImageInfo();
					item.setId(cursor.getLong(map.get(MediaStore.Images.Media._ID)));
					item.setPath(cursor.getString(map.get(MediaStore.Images.Media.DATA)));
					item.setDisplayName(cursor.getString(map.get(MediaStore.Images.Media.DISPLAY_NAME)));
					item.setTitle(cursor.getString(map.get(MediaStore.Images.Media.TITLE)));
					item.setSize(cursor.getLong(map.get(MediaStore.Images.Media.SIZE)));
					item.setOrientation(cursor.getInt(map.get(MediaStore.Images.Media.ORIENTATION)));

					items.add(item);
				}
				while(cursor.moveToNext());
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		return items;
	}

	public MediaInfo getVideoInfo(final Activity activity, Uri uri)
	{
		ImageInfo item = null;

		final Cursor cursor = activity.getContentResolver().query(uri, videoProjection, null, null, null);

		try
		{
			if(cursor != null && cursor.moveToFirst())
			{
				Map<String, Integer> map = videoColumnMap(cursor);

				item = new ImageInfo();
				// The video is stored as an ImageInfo with its type switched to VIDEO_MEDIA, which
				// is how callers tell it apart from an image.
				item.setType(MediaInfo.MediaType.VIDEO_MEDIA);
				item.setId(cursor.getLong(map.get(MediaStore.Video.Media._ID)));
				item.setPath(cursor.getString(map.get(MediaStore.Video.Media.DATA)));
				item.setDisplayName(cursor.getString(map.get(MediaStore.Video.Media.DISPLAY_NAME)));
				item.setTitle(cursor.getString(map.get(MediaStore.Video.Media.TITLE)));
				item.setSize(cursor.getLong(map.get(MediaStore.Video.Media.SIZE)));
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		return item;
	}

	public List<MediaInfo> getVideos(final Activity activity)
	{
		List<MediaInfo> items = new ArrayList<MediaInfo>();

		// Sorted newest first; the Images.Media DATE_ADDED constant names the same MediaColumns
		// field as the video one.
		final Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
			videoProjection,
			null,
			null,
			MediaStore.Images.Media.DATE_ADDED + " DESC");

		ImageInfo item;

		try
		{
			if(cursor != null && cursor.moveToFirst())
			{
				Map<String, Integer> map = videoColumnMap(cursor);

				do
				{
					item = new ImageInfo();
					item.setType(MediaInfo.MediaType.VIDEO_MEDIA);
					item.setId(cursor.getLong(map.get(MediaStore.Video.Media._ID)));
					item.setPath(cursor.getString(map.get(MediaStore.Video.Media.DATA)));
					item.setDisplayName(cursor.getString(map.get(MediaStore.Video.Media.DISPLAY_NAME)));
					item.setTitle(cursor.getString(map.get(MediaStore.Video.Media.TITLE)));
					item.setSize(cursor.getLong(map.get(MediaStore.Video.Media.SIZE)));

					items.add(item);
				}
				while(cursor.moveToNext());
			}
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}

		return items;
	}
}
