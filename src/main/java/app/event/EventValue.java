/*
 * Concrete value class returned by Event.of. The constructor rejects a null payload or priority
 * but accepts a null code, and equals, hashCode and toString each cover all three fields.
 */
package app.event;

import java.util.Objects;

final class EventValue<T> extends Event<T> {
    private final Integer code;
    private final T payload;
    private final Priority priority;

    EventValue(Integer code, T payload, Priority priority) {
        this.code = code;
        Objects.requireNonNull(payload, "Null payload");
        this.payload = payload;
        Objects.requireNonNull(priority, "Null priority");
        this.priority = priority;
    }

    @Override
    public Integer code() {
        return code;
    }

    @Override
    public T payload() {
        return payload;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares against any Event through its accessors, so an equal-valued instance of another
        // Event subclass also counts as equal.
        if (obj instanceof Event) {
            Event<?> that = (Event<?>) obj;
            // Code is the only nullable field, so it alone gets a null-aware comparison; two null
            // codes are equal.
            return (this.code == null ? that.code() == null : this.code.equals(that.code()))
                    && this.payload.equals(that.payload())
                    && this.priority.equals(that.priority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in equals' order with the multiplier 1000003; a null code contributes
        // 0, which keeps hashes consistent with equals.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }
}
