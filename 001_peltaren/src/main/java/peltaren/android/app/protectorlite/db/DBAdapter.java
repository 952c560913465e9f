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

public class DBAdapter {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. Each new
	 * step needs its own oldVersion < N block there.
	 */
	public static final int DATABASE_VERSION = 11;
	
	private SQLiteDatabase db = null;
	private DBHelper dbHelper = null;
	
	public DBAdapter(Context context) {
		this.dbHelper = new DBHelper(context, DBConstants.DB_NAME, null, DATABASE_VERSION);
	}
	
	protected final class DBHelper extends SQLiteOpenHelper {
		private Context context = null;
		
		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			
			this.context = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase database) {
			// This builds the latest schema directly. It must stay in step with what the upgrade
			// chain produces. A failed statement skips every statement after it, and the error is
			// not reported.
			try {
				// 테이블 생성
				database.execSQL(AppProtectInfoTableV1Desc.TABLE_CREATE_SCRIPT_V10);
				
				// 인덱스 생성
				database.execSQL(AppProtectInfoTableV1Desc.INDEX_CREATE_SCRIPT_01);
				database.execSQL(AppProtectInfoTableV1Desc.INDEX_CREATE_SCRIPT_02);

                // 자동 시작 사용 여부 테이블 생성, 기본값 Insert
                database.execSQL(AutoStartInfoTableV1Desc.TABLE_CREATE_SCRIPT_V2);
                // This seeds the single auto-start row with 0 (off).
                database.execSQL(AutoStartInfoTableV1Desc.INIT_INSERT_SCRIPT_01);

				// 미디어 폴더 정보 테이블 생성
				database.execSQL(MediaFolderTableDesc.TABLE_CREATE_SCRIPT);

				// 미디어 파일 정보 테이블 생성
				database.execSQL(MediaFileTableDesc.TABLE_CREATE_SCRIPT);

				// 인덱스 생성
				database.execSQL(MediaFileTableDesc.INDEX_CREATE_SCRIPT_01);

				// 전화번호부 테이블 생성
				database.execSQL(ContactsTableDesc.TABLE_CREATE_SCRIPT);

				// 인덱스 생성
				database.execSQL(ContactsTableDesc.INDEX_CREATE_SCRIPT_01);
				
				// 전화번호 테이블 생성
				database.execSQL(PhoneNumberTableDesc.TABLE_CREATE_SCRIPT);

				// 인덱스 생성
				database.execSQL(PhoneNumberTableDesc.INDEX_CREATE_SCRIPT_01);
			} catch(SQLException sqle) {
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
			// This uses == 1 rather than < 2 because only version 1 lacks these columns.
			// TABLE_CREATE_SCRIPT_V2 already defines them.
			if(oldVersion == 1) {
				try {
					// 보호 시간 사용 여부 컬럼 추가(기본값 활성화)
					database.execSQL(AppProtectInfoTableV1Desc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V2_1);
					// 보호 시작 시간 컬럼 추가(기본값 0000)
					database.execSQL(AppProtectInfoTableV1Desc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V2_2);
					// 보호 종료 시간 컬럼 추가(기본값 2359)
					database.execSQL(AppProtectInfoTableV1Desc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V2_3);
				} catch (SQLException sqle) {
				}
			}
			
			// Every install older than 3 has its password preferences reset to the default values,
			// and the user is warned.
			if(oldVersion < 3) {
				// preference 기본값으로 동기화
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
				SharedPreferences.Editor editor = prefs.edit();
				
				// 비밀번호 초기화
				editor.putString("preferences.appprotector.passwd", this.context.getString(R.string.preferences_passwd_defaultValue));
				// 비밀번호 힌트 초기화
				editor.putString("preferences.appprotector.passwd.hint", this.context.getString(R.string.preferences_passwd_hint_defaultValue));
				editor.putBoolean("preferences.passwd.use.pattern", false);
				// 비밀번호 자릿수 초기화
				editor.putString("preferences.auth.passwd.digit", String.valueOf(4));
				
				// commit() writes synchronously, so the reset is stored before the dialog appears.
				editor.commit();
				
				// 데이터 초기화 경고 메시지
				AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
				
				// The dialog is built with the context given to DBAdapter, so that context has to
				// be able to show a dialog when the upgrade runs.
				builder.setTitle(R.string.str_warnning);
				builder.setMessage(R.string.str_passwd_init_warnning);
				
				builder.setPositiveButton(this.context.getResources().getString(R.string.str_btn_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				// The dialog cannot be cancelled, so the user has to press confirm.
				builder.setCancelable(false);
				builder.show();
			}
			
			if(oldVersion < 4) {
				try {
					// 미디어 폴더 정보 테이블 생성
					database.execSQL(MediaFolderTableDesc.TABLE_CREATE_SCRIPT);
					
					// 미디어 파일 정보 테이블 생성
					database.execSQL(MediaFileTableDesc.TABLE_CREATE_SCRIPT);
					
					// 인덱스 생성
					database.execSQL(MediaFileTableDesc.INDEX_CREATE_SCRIPT_01);
				} catch(SQLException sqle) {
				}
			}
			
			// The blocks are not exclusive, so an old database runs every later step in order. For
			// example, version 4 runs the steps for 5 through 11.
			if(oldVersion < 5) {
				try {
					// A probe query decides whether thum_path already exists. ALTER TABLE ADD
					// COLUMN fails on a column that is already there, so the column is added only
					// when the probe throws.
					boolean exception = true;
					
					// 테이블에 필드 생성 체크
					try {
						// 있다면 쿼리 성공!
						database.execSQL("select thum_path from tbl_media_file where no = 1");
						
						exception = false;
					} catch(Exception e) {
						// 에러가 난다면 테이블 변경 필요
					}
					
					if(exception){
						// 미디어 파일 정보에 썸네일 컬럼 추가
						database.execSQL(MediaFileTableDesc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V5);
					}
				} catch(SQLException sqle) {
				}
			}

            if(oldVersion < 6) {
                try {
                    // 미디어 폴더 정보에 컬럼 추가
                    database.execSQL(MediaFolderTableDesc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V6);

                    // 미디어 파일 정보에 컬럼 추가
                    database.execSQL(MediaFileTableDesc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V6);
                } catch(SQLException sqle) {
                }
            }

            if(oldVersion < 7) {
                try {
                    // 보호 중 화면 깨짐 방지용 테이블 컬럼 추가
                    database.execSQL(AppProtectInfoTableV1Desc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V7);
                } catch(SQLException sqle) {
                }
            }

            if(oldVersion < 8) {
                try {
                    // 보호 잠금 컬럼 추가
                    database.execSQL(AppProtectInfoTableV1Desc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V8_1);

                    // 보호 중 스크린 회전 컬럼 추가
                    database.execSQL(AppProtectInfoTableV1Desc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V8_2);
                } catch(SQLException sqle) {
                }
            }

            if(oldVersion < 9) {
                try {
                    // 미디어 파일 정보에 컬럼 추가
                    database.execSQL(MediaFileTableDesc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V9);
                } catch (SQLException sqle) {
                }
            }

            if(oldVersion < 10) {
                try {
                    // 앱 보호 요일 설정을 위한 컬럼 추가
                    database.execSQL(AppProtectInfoTableV1Desc.ALTER_TABLE_ADD_COLUMN_SCRIPT_V10);
                } catch (SQLException sqle) {
                }
            }

            // The create scripts use IF NOT EXISTS, so running this step again on existing tables
            // changes nothing. The index scripts have no such guard.
            if(oldVersion < 11) {
                try {
                    // 전화번호부 테이블 생성
                    database.execSQL(ContactsTableDesc.TABLE_CREATE_SCRIPT);

                    // 인덱스 생성
                    database.execSQL(ContactsTableDesc.INDEX_CREATE_SCRIPT_01);

                    // 전화번호 테이블 생성
                    database.execSQL(PhoneNumberTableDesc.TABLE_CREATE_SCRIPT);

                    // 인덱스 생성
                    database.execSQL(PhoneNumberTableDesc.INDEX_CREATE_SCRIPT_01);
                } catch (SQLException sqle) {
                }
            }
		}
	}
	
	/**
	 * If opening fails with SQLiteException, this falls back to a readable database. A caller that
	 * asked for writable can therefore get a read-only one. An exception from the fallback call is
	 * not caught.
	 */
	public SQLiteDatabase open(boolean writable) {
		try {
			if(writable == true) {
				this.db = this.dbHelper.getWritableDatabase();
			} else {
				this.db = this.dbHelper.getReadableDatabase();
			}
		} catch(SQLiteException sqlite) {
			this.db = this.dbHelper.getReadableDatabase();
		}
		
		return this.db;
	}
	
	/**
	 * This closes only the database most recently returned by open(). It does nothing if open()
	 * was never called.
	 */
	public void close() {
		if(this.db != null) {
			this.db.close();
		}
	}
	
	/**
	 * Returns null until open() has been called.
	 */
	public SQLiteDatabase getDB() {
		return this.db;
	}
	
	/**
	 * Like the other transaction helpers, this does nothing if open() was never called. Each
	 * beginTransaction needs a matching endTransaction, and the work commits only if
	 * setTransactionSuccessful is called between them.
	 */
	public void beginTransaction() {
		if(this.db != null) {
			this.db.beginTransaction();
		}
	}
	
	public void endTransaction() {
		if(this.db != null) {
			this.db.endTransaction();
		}
	}
	
	public void setTransactionSuccessful() {
		if(this.db != null) {
			this.db.setTransactionSuccessful();
		}
	}
}
