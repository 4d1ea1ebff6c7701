/*
 * Returns the first lowercase http or https link through one pattern compiled once.
 */
package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The app's link finder: the first http(s) link in a text, "" when there is none.
public class LinkFinder {
    private static final Pattern LINK = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static String firstLink(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = LINK.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
