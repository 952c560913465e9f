/*
 * Stand-in for lib.android.common.task.TaskResult of the maker's unpublished Android library
 * (no public source or artifact). Listeners only take it as a parameter type.
 */
package lib.android.common.task;

/**
 * The source a task event comes from: the runner whose work has just finished. Listeners read
 * the results from the runner they already hold.
 */
public interface TaskResult {
}
