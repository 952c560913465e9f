/*
 * Opens the app's SQLite file through a nested SQLiteOpenHelper and keeps the last opened handle
 * in a field that the transaction and close methods act on. open must run first: until then that
 * field is null, and beginTransaction, setTransactionSuccessful, endTransaction and close do
 * nothing. On a new database the helper builds every table at schema version 11. On an older one
 * it applies, in ascending order, each step whose version threshold the stored version falls
 * under.
 */
package peltaren.android.app.protectorlite.db;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import peltaren.android.app.protectorlite.R;

/**
 * @desc 설정 저장을 위한 DatabaseManager 객체
 * 
 */
public class DatabaseManager {

	private SQLiteDatabase database = null;
	private OpenHelper helper = null;
	
	public DatabaseManager(Context context){
		
		// 11 is the schema version; when it is higher than the stored version, SQLiteOpenHelper
		// calls onUpgrade with the stored version as oldVersion.
		this.helper = new OpenHelper(context, "app_protect.db", null, 11);
	}
	
	/**
	 * 트랜잭션 시작
	 */
	public void beginTransaction(){
		
		if(this.database != null){
			this.database.beginTransaction();
		}
		
	}
	
	/**
	 * 작업 종료<br/>
	 */
	public void close(){
		
		if(this.database != null) this.database.close();
	}
	
	/**
	 * 트랜잭션 종료
	 */
	public void endTransaction(){
		
		if(this.database != null){
			this.database.endTransaction();
		}
	}
	
	/**
	 * Open된 DB 반환<br/>
	 * @return Open된 DB
	 */
	public SQLiteDatabase getDatabase(){
		return this.database;
	}
	
	/**
	 * Status 설정을 위한  DB Open<br/>
	 * @param isWriteable 쓰기가능 여부
	 * @return Open된 DB
	 */
	public SQLiteDatabase open(boolean isWriteable){
		
		try {
			if(isWriteable){
				this.database = this.helper.getWritableDatabase();
			}
			else{
				this.database = this.helper.getReadableDatabase();
			}
		} catch (SQLiteException e) {
			// If a writable database cannot be opened this falls back to a readable one; an
			// exception thrown by this second call is not caught.
			this.database = this.helper.getReadableDatabase();
		}
		
		return this.database;
	}
	
	/**
	 * 트랜잭션 작업 정상 종료(이 작업시에만 실제 트랜잭션 작업이 수행된다.)
	 */
	public void setTransactionSuccessful(){
		
		// Work between beginTransaction and endTransaction is committed only if this is called
		// before endTransaction; otherwise it is rolled back.
		if(this.database != null){
			this.database.setTransactionSuccessful();
		}
	}
	
	protected final class OpenHelper extends SQLiteOpenHelper{
		
		/**
		 * Kept for the upgrade step that rewrites shared preferences and shows a dialog.
		 */
		private Context context = null;
		
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
			
			this.context = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase database) {
			
			// All statements share one try, so the first SQLException skips every later one.
			// Tables are created before their indexes, and tbl_media_file declares a reference to
			// tbl_media_fold(no).
			try {				
				// TBL_APP_PROTECT_INFO 생성
				database.execSQL(ProtectInfoSchema.createProtectInfoTable);
				// TBL_APP_PROTECT_INFO index 생성
				database.execSQL(ProtectInfoSchema.createNoIndex);
				database.execSQL(ProtectInfoSchema.createPackageIndex);
				
				// TBL_AUTO_START 생성
				database.execSQL(AutoStartSchema.createAutoStartTable);
				// TBL_AUTO_START 초기 저장
				database.execSQL(AutoStartSchema.insertAutoStartRow);
				
				// TBL_MEDIA_FOLD 생성
				database.execSQL(MediaFoldTable.createTable);
				
				// TBL_MEDIA_FILE 생성
				database.execSQL(MediaFileSchema.createMediaFileTable);
				
				// TBL_MEDIA_FILE index 생성
				database.execSQL(MediaFileSchema.createFoldNoIndex);
				
				// TBL_CONTACTS_INFO 생성
				database.execSQL(ContactsSchema.createContactsTable);
				database.execSQL(ContactsSchema.createDisplayNameIndex);
				
				// 전화번호 테이블 생성
				database.execSQL(PhoneNumberTable.createTable);
				database.execSQL(PhoneNumberTable.createIndex);
				
			} catch (SQLException e) {
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	
			// Only a version-1 database gets the three protect-time columns. The steps below use
			// less-than tests, so an upgrade from 3 skips this step and the next and runs the
			// steps for 4 through 11.
			if(oldVersion == 1){
				try {
					database.execSQL(ProtectInfoSchema.addIsProtectTimeColumn);
					database.execSQL(ProtectInfoSchema.addStartProtectTimeColumn);
					database.execSQL(ProtectInfoSchema.addEndProtectTimeColumn);
				} catch (SQLException e) {
				}
			}
			
			if(oldVersion < 3){ // 기존 비밀번호 인증 정보 초기화
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);
				SharedPreferences.Editor sharedEditor = sharedPref.edit();
				
				// Resets the password, hint, pattern flag and digit count to their defaults; the
				// digit count is stored as the string "4".
				sharedEditor.putString("preferences.appprotector.passwd", this.context.getString(R.string.preferences_passwd_defaultValue));
				sharedEditor.putString("preferences.appprotector.passwd.hint", this.context.getString(R.string.preferences_passwd_hint_defaultValue));
				sharedEditor.putBoolean("preferences.passwd.use.pattern", false);
				sharedEditor.putString("preferences.auth.passwd.digit", String.valueOf(4));
				
				// commit writes synchronously, so the reset is saved before the dialog appears.
				sharedEditor.commit();
				
				// Description dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
				builder.setTitle(R.string.str_warnning);
				builder.setMessage(R.string.str_passwd_init_warnning);
				builder.setPositiveButton(context.getResources().getString(R.string.str_btn_confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				
				});
				// With cancelling disabled, the confirm button is the only way to close the
				// dialog.
				builder.setCancelable(false);
				builder.show();
			}
			
			if(oldVersion < 4){
				
				try {

					// TBL_MEDIA_FOLD 생성
					database.execSQL(MediaFoldTable.createTable);
					// TBL_MEDIA_FILE 생성
					database.execSQL(MediaFileSchema.createMediaFileTable);
					// TBL_MEDIA_FILE index 생성
					database.execSQL(MediaFileSchema.createFoldNoIndex);
				} catch (SQLException e) {
				}
				
			}
			
			if(oldVersion < 5){
				
				boolean isNotSet = false;
				// Probes for thum_path: any exception from this query is taken to mean the column
				// is missing, and only then is it added.
				try {
					// 해당 column이 있는지 검사한다.
					database.execSQL("select thum_path from tbl_media_file where no = 1");
				} catch (Exception e) {
					isNotSet = true;
				}
				
				// thum path column 추가
				if(isNotSet){
					try {
						database.execSQL(MediaFileSchema.addThumbPathColumn);
					} catch (SQLException e) {
					}
				}
			}
			
			if(oldVersion < 6){
				// Both ALTER statements share one try, so if the first throws, the media-file type
				// column is not added either.
				try {
					// media fold type column 추가
					database.execSQL(MediaFoldTable.addTypeColumn);
					// TBL_MEDIA_FILE type column 추가
					database.execSQL(MediaFileSchema.addTypeColumn);
					
				} catch (SQLException e) {
				}
			}
			
			if(oldVersion < 7){
				try {
					// TBL_APP_PROTECT_INFO is_stay_awake column 추가
					database.execSQL(ProtectInfoSchema.addIsStayAwakeColumn);
					
				} catch (SQLException e) {
				}
			}
			
			if(oldVersion < 8){
				try {
					// TBL_APP_PROTECT_INFO is_lock column 추가
					database.execSQL(ProtectInfoSchema.addIsLockColumn);
					// TBL_APP_PROTECT_INFO is_rotate column 추가
					database.execSQL(ProtectInfoSchema.addIsRotateColumn);
					
				} catch (SQLException e) {
				}
			}
			
			if(oldVersion < 9){
				try {
					// 이미지 회전을 위한 항목추가
					database.execSQL(MediaFileSchema.addRotationColumn);
					
				} catch (SQLException e) {
				}
			}
			
			if(oldVersion < 10){
				try {
					// TBL_APP_PROTECT_INFO 요일 보호설정을 위한 column 추가
					database.execSQL(ProtectInfoSchema.addProtectDayTypeColumn);
					
				} catch (SQLException e) {
				}
			}
			
			// Repeats the contacts and phone-number statements from onCreate for databases created
			// before version 11.
			if(oldVersion < 11){
				try {
					// TBL_CONTACTS_INFO 생성
					database.execSQL(ContactsSchema.createContactsTable);
					database.execSQL(ContactsSchema.createDisplayNameIndex);
					
					// 전화번호 테이블 생성
					database.execSQL(PhoneNumberTable.createTable);
					database.execSQL(PhoneNumberTable.createIndex);
				} catch (SQLException e) {
				}
			}
		}
	}
}
