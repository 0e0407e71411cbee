/*
 * A plain token of one piece of work; its identity is its key.
 */
package core;

public final class WorkToken {
}
