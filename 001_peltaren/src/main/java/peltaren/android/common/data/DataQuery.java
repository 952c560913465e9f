package peltaren.android.common.data;

/**
 * 자료 쿼리: what a DataService loads, handed back to its listeners on completion. The app's
 * services take no query conditions, so it carries none.
 */
public class DataQuery {
}
