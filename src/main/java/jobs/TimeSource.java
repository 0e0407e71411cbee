/*
 * A clock; DelayedWorkTracker holds one.
 */
package jobs;

public interface TimeSource {
}
