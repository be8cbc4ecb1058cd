/*
 * An enum with a single constant; callers can only compare against HIGHEST.
 */
package app.event;

// An event's priority (the data-transport Priority's shape); only HIGHEST is used.
public enum Priority {
    HIGHEST
}
