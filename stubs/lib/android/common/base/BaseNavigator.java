/*
 * Stand-in for lib.android.common.base.BaseNavigator of the maker's unpublished Android library
 * (no public source or artifact). The app's ActivityNavigator extends it but uses none of its
 * members, so none are given here.
 */
package lib.android.common.base;

/**
 * Base of a screen navigator.
 */
public abstract class BaseNavigator {
}
