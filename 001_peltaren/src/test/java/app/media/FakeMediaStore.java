/*
 * In-memory content provider for MediaStore uris. install() registers a fresh instance under the
 * media authority, and addPicture() writes a real PNG and inserts its row through a
 * ContentResolver. query, insert, update and delete map each uri to one of four SQLite tables
 * through table(), and where() narrows them to a row id. Rows last only as long as the installed
 * instance's database.
 */
package app.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the device's media store: Robolectric has no provider for the "media"
 * authority, so this one keeps the image, video and thumbnail rows that MediaLoader and MediaQuery
 * query and delete, in an in-memory SQLite database. Register it with {@link #install()}.
 */
public class FakeMediaStore extends ContentProvider {

	/**
	 * Shared by all four tables; onCreate adds image_id, video_id and kind, so thumbnail rows and
	 * media rows have one schema.
	 */
	private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
			+ " _display_name TEXT, _size INTEGER, orientation INTEGER DEFAULT 0, date_added INTEGER,"
			+ " mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT";

	/**
	 * Kept so that the next install() can close the previous instance's database.
	 */
	private static FakeMediaStore installed;

	private SQLiteDatabase db;

	/** Registers a new, empty store for the "media" authority, closing the one before. */
	public static FakeMediaStore install() {
		if (installed != null) {
			installed.db.close();
		}
		installed = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
		return installed;
	}

	/**
	 * Writes a real PNG picture of the given colour to file (its parent made as needed) and adds
	 * its row to the store the way the device's scanner would; returns the row's content uri.
	 */
	public static Uri addPicture(ContentResolver resolver, File file, int color) throws IOException {
		// The file must have a parent directory, or getParentFile() returns null here.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// A solid colour with one black corner pixel; tests read the colour away from (0, 0), as
		// AuthViewEditActTest does at (10, 10).
		bitmap.setPixel(0, 0, Color.BLACK);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}

		String name = file.getName();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		// The name must contain a dot: with none, lastIndexOf gives -1 and substring throws;
		// red.png gives the title red.
		values.put(MediaStore.Images.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.SIZE, file.length());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Stored in seconds, not milliseconds.
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
		// Goes through the resolver, so insert() below stores the row in the images table and
		// returns a uri such as .../images/media/1 for the first row.
		return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database that disappears when it is closed.
		db = SQLiteDatabase.create(null);
		for (String table : new String[] {"images", "video", "images_thumbnails", "video_thumbnails"}) {
			db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ", image_id INTEGER, video_id INTEGER, kind INTEGER)");
		}
		return true;
	}

	/** external/images/media, external/video/media, external/{images,video}/thumbnails [/id]. */
	private static String table(Uri uri) {
		// Segment 0 is the volume and is ignored: images/media gives images, video/media gives
		// video, and images/thumbnails gives images_thumbnails.
		String kind = uri.getPathSegments().get(1);
		String part = uri.getPathSegments().get(2);
		return "media".equals(part) ? ("images".equals(kind) ? "images" : "video") : kind + "_" + part;
	}

	private static String where(Uri uri, String selection) {
		// Four or more segments means a trailing row id; .../media/7 yields _id = 7, ANDed with
		// the caller's selection in parentheses so that an OR inside it cannot widen the match
		// past that row.
		if (uri.getPathSegments().size() < 4) {
			return selection;
		}
		String byId = "_id = " + ContentUris.parseId(uri);
		return selection == null ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// insertOrThrow throws on failure instead of returning -1, so no uri ending in -1 is ever
		// returned.
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), where(uri, selection), selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
