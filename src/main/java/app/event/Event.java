/*
 * Immutable event with an optional code, a required payload and a priority; of() sets no code and
 * the highest priority.
 */
package app.event;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Event<T> {
    public static <T> Event<T> of(T payload) {
        return new EventValue<>(null, payload, Priority.HIGHEST);
    }

    public abstract Integer code();

    public abstract T payload();

    public abstract Priority priority();
}
