/*
 * Holds one shared, mutable static int, frequency, which starts at 4.
 */
package app.util;

public class AdConstants {
    public static int frequency = 4;
}
