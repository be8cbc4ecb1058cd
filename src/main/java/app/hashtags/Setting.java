/*
 * Holds the name and on/off flag of one setting; name is null and enabled is false until set.
 */
package app.hashtags;

public class Setting {
    String name;
    boolean enabled;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
