/*
 * Stand-in for lib.android.common.loader.LoadResult of the maker's unpublished Android library
 * (no public source or artifact). Listeners only take it as a parameter type.
 */
package lib.android.common.loader;

/**
 * What a finished load hands its listener: the loader whose data is now ready.
 */
public interface LoadResult {
}
