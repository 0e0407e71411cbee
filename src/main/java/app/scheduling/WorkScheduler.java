/*
 * Schedules work; DelayedWorkTracker holds one.
 */
package app.scheduling;

public interface WorkScheduler {
}
