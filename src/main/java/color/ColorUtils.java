/*
 * A single static helper that reads theme colours from the Material Components MaterialColors
 * utility.
 */
package color;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

public class ColorUtils {
    // The colour of the theme attribute attr, or fallback when the theme does not set it.
    public static int resolveColor(Context context, int attr, int fallback) {
        return MaterialColors.getColor(context, attr, fallback);
    }
}
