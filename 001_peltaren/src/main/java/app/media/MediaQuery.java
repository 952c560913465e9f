/*
 * Holds selection and sort strings for MediaStore image and video queries, with static helpers
 * that delete a media row by id and fetch one thumbnail row for a given image or video id. The
 * thumbnail helpers read columns by position, so their projections must keep id first and data
 * second. Each helper closes its cursor on every path and returns null when no row matches.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaQuery
{
	/**
	 * Tags a ThumbnailItem as coming from the image or the video thumbnail table.
	 */
	public static enum ThumbnailType
	{
		IMAGE,
		VIDEO,
	}

	/*
	 * Image
	 */
	private static final String		sImageOrderBy			= new StringBuffer()
																+ MediaStore.Images.Media.BUCKET_ID + " ASC, "
																+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME
																+ " ASC, " + MediaStore.Images.Media.DATE_ADDED
																+ " DESC"
																.toString();

	/**
	 * A plain newest-first order, without grouping by bucket.
	 */
	private static final String		sImageOrderByForOlder	= new StringBuffer()
																+ MediaStore.Images.Media.DATE_ADDED + " DESC"
																.toString();

	public static final String[]	defaultColumns			= {MediaStore.Images.Media._ID,
																MediaStore.Images.Media.DATA};

	/**
	 * A bound placeholder for the image id; the argument array fills it in at query time.
	 */
	public static final String		imageIdSelection		= new StringBuffer()
																+ MediaStore.Images.Thumbnails.IMAGE_ID + " = ?"
																.toString();

	/*
	 * Video
	 */
	private static final String		sVideoOrderBy			= new StringBuffer()
																+ MediaStore.Video.Media.BUCKET_ID + " ASC, "
																+ MediaStore.Video.Media.BUCKET_DISPLAY_NAME
																+ " ASC, " + MediaStore.Video.Media.DATE_ADDED + " DESC"
																.toString();

	private static final String		sVideoOrderByForOlder	= new StringBuffer()
																+ MediaStore.Video.Media.DATE_ADDED + " DESC"
																.toString();

	public static final String		videoIdSelection		= new StringBuffer()
																+ MediaStore.Video.Thumbnails.VIDEO_ID + " = ?"
																.toString();

	/**
	 * Keeps the same id-then-data order as defaultColumns, which getVideoThumbnail relies on when
	 * it reads index 0 and index 1.
	 */
	public static final String[]	columns					= new String[]{MediaStore.Video.Thumbnails._ID,
			MediaStore.Video.Thumbnails.DATA};

	/*
	 * Both
	 */
	public static final String		idSelection				= new StringBuffer()
																+ MediaStore.Video.Thumbnails._ID + " = ?"
																.toString();

	/**
	 * Deletes image rows whose _id matches and returns true if at least one row was removed.
	 */
	public static boolean deleteImage(Context context, long videoID)
	{
		return deleteById(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, videoID);
	}

	/**
	 * Deletes video rows matching _id = ?, as deleteImage does for images.
	 */
	public static boolean deleteVideo(Context context, long videoID)
	{
		return deleteById(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoID);
	}

	private static boolean deleteById(Context context, Uri table, long id)
	{
		int deletedRows = context.getContentResolver().delete(table,
			idSelection,
			new String[]{String.valueOf(id)});
		// Any positive count gives true; for example, 1 deleted row gives true and 0 gives false.
		return (deletedRows > 0) ? true : false;
	}

	public static ThumbnailItem getImageThumbnail(Context context, String photo_id)
	{
		ThumbnailItem item = null;

		/*
		 * Query
		 */
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
			defaultColumns,
			imageIdSelection,
			new String[]{photo_id},
			null);

		// The cursor is closed in the finally block when a row is found and in the else branch
		// when the result is empty, so neither path leaves it open. A null cursor simply returns
		// null.
		if(cursor != null && cursor.moveToFirst())
		{
			try
			{
				item = new ThumbnailItem(ThumbnailType.IMAGE);

				// Index 0 is _ID and index 1 is DATA, following the order of defaultColumns.
				item.setId(cursor.getLong(0));
				item.setData(cursor.getString(1));
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		}
		else if(cursor != null)
		{
			cursor.close();
		}

		return item;
	}

	public static ThumbnailItem getVideoThumbnail(Context context, String photo_id)
	{
		ThumbnailItem item = null;

		/*
		 * Query
		 */
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
			columns,
			videoIdSelection,
			new String[]{photo_id},
			null);

		if(cursor != null && cursor.moveToFirst())
		{
			try
			{
				item = new ThumbnailItem(ThumbnailType.VIDEO);

				item.setId(cursor.getLong(0));
				item.setData(cursor.getString(1));
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		}
		else if(cursor != null)
		{
			cursor.close();
		}

		return item;
	}
}
