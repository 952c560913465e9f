/*
 * SQL for the app-protection table: a create statement for new databases, one ALTER statement for
 * each column added by later schema versions, and two indexes. Each string is built once, when the
 * interface is initialized. The defaults in each ALTER statement match those in the full create
 * statement, so a row gets the same values whether its table was created fresh or upgraded.
 */
package peltaren.android.app.protectorlite.db;

/**
 * @desc Protect Info Table Schema
 * 
 */
public interface ProtectInfoSchema {

	/**
	 * Lists the same thirteen columns as the create statement but with name before is_default, so
	 * a query using this projection returns its columns in this order.
	 */
	public static final String[] protectColumns = new String[]{
		"no"
		, "package"
		, "name"
		, "is_default"
		, "last_protect_dt"
		, "reg_dt"
		, "is_protect_time"
		, "start_protect_time"
		, "end_protect_time"
		, "is_stay_awake"
		, "is_lock"
		, "is_rotate"
		, "protect_day_type"
	};
	
	/**
	 * Interface field initializers run in textual order when the interface is first initialized,
	 * so this builder method runs only once.
	 */
	public static final String createProtectInfoTable = buildCreateProtectInfoTable();
			
	/**
	 * The returned statement declares all thirteen columns, so a database created at version 11
	 * never needs the ALTER statements below.
	 */
	private static String buildCreateProtectInfoTable(){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tbl_app_protect_info");
		sb.append(" (");
		sb.append("no").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");// no
		sb.append("package").append(" TEXT NOT NULL, ");//package
		sb.append("is_default").append(" INTEGER NOT NULL DEFAULT (0), ");//is_default
		sb.append("name").append(" TEXT NOT NULL, ");//name
		sb.append("last_protect_dt").append(" TEXT, ");//last_protect_dt
		sb.append("reg_dt").append(" TEXT NOT NULL");//reg_dt
		sb.append(");");
		
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tbl_app_protect_info");
		sb.append(" (");
		sb.append("no").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");// no
		sb.append("package").append(" TEXT NOT NULL, ");//package
		sb.append("is_default").append(" INTEGER NOT NULL DEFAULT (0), ");//is_default
		sb.append("name").append(" TEXT NOT NULL, ");//name
		sb.append("last_protect_dt").append(" TEXT, ");//last_protect_dt
		sb.append("reg_dt").append(" TEXT NOT NULL").append(", ");//reg_dt
		sb.append("is_protect_time").append(" INTEGER NOT NULL DEFAULT (1), ");
		sb.append("start_protect_time").append(" TEXT NOT NULL DEFAULT ('0000'), ");
		sb.append("end_protect_time").append(" TEXT NOT NULL DEFAULT ('2359'), ");
		sb.append("is_stay_awake").append(" INTEGER NOT NULL DEFAULT (0), ");
		sb.append("is_lock").append(" INTEGER NOT NULL DEFAULT (1), ");
		sb.append("is_rotate").append(" INTEGER NOT NULL DEFAULT (0)");
		sb.append("); ");
				
		sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append("tbl_app_protect_info");
		sb.append(" (");
		sb.append("no").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");// no
		sb.append("package").append(" TEXT NOT NULL, ");//package
		sb.append("is_default").append(" INTEGER NOT NULL DEFAULT (0), ");//is_default
		sb.append("name").append(" TEXT NOT NULL, ");//name
		sb.append("last_protect_dt").append(" TEXT, ");//last_protect_dt
		sb.append("reg_dt").append(" TEXT NOT NULL").append(", ");//reg_dt
		sb.append("is_protect_time").append(" INTEGER NOT NULL DEFAULT (1), ");
		sb.append("start_protect_time").append(" TEXT NOT NULL DEFAULT ('0000'), ");
		sb.append("end_protect_time").append(" TEXT NOT NULL DEFAULT ('2359'), ");
		sb.append("is_stay_awake").append(" INTEGER NOT NULL DEFAULT (0), ");
		sb.append("is_lock").append(" INTEGER NOT NULL DEFAULT (1), ");
		sb.append("is_rotate").append(" INTEGER NOT NULL DEFAULT (0), ");
		// protect_day_type is the column added when upgrading from below version 10, with the same
		// default of 0 as addProtectDayTypeColumn.
		sb.append("protect_day_type").append(" INTEGER NOT NULL DEFAULT (0)");
		sb.append("); ");
				
		return sb.toString();
	}
	
	/**
	 * Run only when upgrading from version 1, together with the start and end time columns below.
	 */
	public static final String addIsProtectTimeColumn =  buildAddIsProtectTimeColumn();
	private static String buildAddIsProtectTimeColumn(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("tbl_app_protect_info");
		sb.append(" ADD COLUMN ");
		sb.append("is_protect_time");
		// SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, which is
		// why each NOT NULL column added here carries one.
		sb.append(" INTEGER NOT NULL DEFAULT (1);");
		
		return sb.toString();
	}
	
	public static final String addStartProtectTimeColumn = buildAddStartProtectTimeColumn();
	private static String buildAddStartProtectTimeColumn(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("tbl_app_protect_info");
		sb.append(" ADD COLUMN ");
		sb.append("start_protect_time");
		sb.append(" TEXT NOT NULL DEFAULT ('0000');");
		
		return sb.toString();
	}
	
	public static final String addEndProtectTimeColumn = buildAddEndProtectTimeColumn();
	private static String buildAddEndProtectTimeColumn(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("tbl_app_protect_info");
		sb.append(" ADD COLUMN ");
		sb.append("end_protect_time");
		sb.append(" TEXT NOT NULL DEFAULT ('2359');");
		
		return sb.toString();
	}
	
	/**
	 * Added when upgrading from a version below 7.
	 */
	public static final String addIsStayAwakeColumn = buildAddIsStayAwakeColumn();
	private static String buildAddIsStayAwakeColumn(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("tbl_app_protect_info");
		sb.append(" ADD COLUMN ");
		sb.append("is_stay_awake");
		sb.append(" INTEGER NOT NULL DEFAULT (0);");
		
		return sb.toString();
	}
	
	/**
	 * Added with is_rotate when upgrading from below 8; both share one try, so a failure here also
	 * skips is_rotate.
	 */
	public static final String addIsLockColumn = buildAddIsLockColumn();
	private static String buildAddIsLockColumn(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("tbl_app_protect_info");
		sb.append(" ADD COLUMN ");
		sb.append("is_lock");
		sb.append(" INTEGER NOT NULL DEFAULT (1);");
		
		return sb.toString();
	}
	
	public static final String addIsRotateColumn = buildAddIsRotateColumn();
	private static String buildAddIsRotateColumn(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("tbl_app_protect_info");
		sb.append(" ADD COLUMN ");
		sb.append("is_rotate");
		sb.append(" INTEGER NOT NULL DEFAULT (0);");
		
		return sb.toString();
	}
	
	/**
	 * Added when upgrading from a version below 10.
	 */
	public static final String addProtectDayTypeColumn = buildAddProtectDayTypeColumn();
	private static String buildAddProtectDayTypeColumn(){
		StringBuilder sb = new StringBuilder();
		sb.append("ALTER TABLE ");
		sb.append("tbl_app_protect_info");
		sb.append(" ADD COLUMN ");
		sb.append("protect_day_type");
		sb.append(" INTEGER NOT NULL DEFAULT (0);");
		
		return sb.toString();
	}
	
	/**
	 * Neither index uses IF NOT EXISTS; onCreate runs both once, right after the table is created.
	 */
	public static final String createNoIndex = new StringBuilder()
							.append("CREATE INDEX IDX_APP_PROTECT_INFO_NO ON ")
							.append("tbl_app_protect_info")
							.append(" (")
							.append("no")
							.append(" DESC)")
							.toString();
	
	/**
	 * An ascending index on package, which supports looking up a row by package name.
	 */
	public static final String createPackageIndex = new StringBuilder()
							.append("CREATE INDEX IDX_APP_PROTECT_INFO_PACKAGE ON ")
							.append("tbl_app_protect_info")
							.append(" (")
							.append("package")
							.append(" ASC)")
							.toString();
}
