package kotlinx.coroutines.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The app's link finder (its own class under this package): the first http(s) link in a text, "" when there is none.
public class u628ufe99u630u646_2 {
    private static final Pattern LINK = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static String ﻝجﻭق(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = LINK.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
