/*
 * Null-safe check that a string has at least one character.
 */
package text;

public class StringUtils {

    public static boolean isNotEmpty(final String str) {
        return str != null && !str.equals("") && str.length() > 0;
    }
}
