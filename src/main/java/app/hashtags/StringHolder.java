/*
 * Wraps one string given at construction and returns it unchanged; no setter is offered.
 */
package app.hashtags;

public class StringHolder {
    String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
