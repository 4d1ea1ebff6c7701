/*
 * Static helpers used across the screens. dpToPx feeds both the corner shaping and the loading
 * dialog's padding, and showLoading parks its dialog in the one shared field. The rest cut text,
 * format sizes, animate views, grab video frames and decode hex strings, and keep no state.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.TransitionManager;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.transition.MaterialContainerTransform;

import java.text.DecimalFormat;
import java.util.HashMap;

// UI and text helpers shared by the screens.
public class Utils {
    /**
     * Holds only the most recent dialog from showLoading; a second call replaces the reference, so
     * dismiss the first through it before showing another.
     */
    public static Dialog loadingDialog;

    // Rounds the view's corners (dp): top-left, top-right, bottom-right, bottom-left.
    public static void setCorners(Context context, View view, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        ShapeAppearanceModel model = ShapeAppearanceModel.builder()
                .setTopLeftCorner(CornerFamily.ROUNDED, dpToPx(context, topLeft))
                .setTopRightCorner(CornerFamily.ROUNDED, dpToPx(context, topRight))
                .setBottomRightCorner(CornerFamily.ROUNDED, dpToPx(context, bottomRight))
                .setBottomLeftCorner(CornerFamily.ROUNDED, dpToPx(context, bottomLeft))
                .build();
        // A Shapeable view takes the model itself. Failing that, an existing MaterialShapeDrawable
        // background is reshaped in place, and only after both checks is a new drawable made.
        if (view instanceof Shapeable) {
            ((Shapeable) view).setShapeAppearanceModel(model);
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setShapeAppearanceModel(model);
            return;
        }
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(model);
        // The new drawable keeps a plain color background's color; any other background, including
        // none, is replaced by the theme's colorSurface, or white when the theme lacks it.
        drawable.setFillColor(ColorStateList.valueOf(background instanceof ColorDrawable
                ? ((ColorDrawable) background).getColor()
                : MaterialColors.getColor(view, com.google.android.material.R.attr.colorSurface, Color.WHITE)));
        view.setBackground(drawable);
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by display density and rounds: at density 1.5, 7 dp is 10.5 px and becomes 11.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    // Shows a modal loading dialog and keeps it in loadingDialog for the caller to dismiss.
    public static void showLoading(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        int padding = dpToPx(context, 24);
        progressBar.setPadding(padding, padding, padding, padding);
        // The dialog is not cancelable, so Back or an outside tap cannot close it, and the caller
        // must dismiss loadingDialog.
        loadingDialog = new AlertDialog.Builder(context).setView(progressBar).setCancelable(false).create();
        loadingDialog.show();
    }

    // The text between start and end; an empty end means up to the end of the text; "" when a marker is missing.
    public static String between(String text, String start, String end) {
        if (text == null || start == null || end == null) {
            return "";
        }
        // An empty start marker is found at index 0, so the cut begins at the start of the text.
        int startIndex = text.indexOf(start);
        if (startIndex < 0) {
            return "";
        }
        startIndex += start.length();
        if (end.isEmpty()) {
            return text.substring(startIndex);
        }
        // The end marker is searched only after the start marker: between("x]a[b]c", "[", "]")
        // gives "b".
        int endIndex = text.indexOf(end, startIndex);
        if (endIndex < 0) {
            return "";
        }
        return text.substring(startIndex, endIndex);
    }

    // Container transform from one view into another inside root; afterwards from is INVISIBLE and to is VISIBLE.
    public static void transform(ViewGroup root, View from, View to) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        transform.setStartView(from);
        transform.setEndView(to);
        transform.addTarget(to);
        transform.setScrimColor(Color.TRANSPARENT);
        // The transition must begin before the visibility changes so that it captures both states
        // and animates between them.
        TransitionManager.beginDelayedTransition(root, transform);
        from.setVisibility(View.INVISIBLE);
        to.setVisibility(View.VISIBLE);
    }

    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1536 gives 1.5KB, 1023
        // stays 1023B, and negative sizes never leave B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern keeps up to two decimals, uses the default locale's separator and puts no
        // space before the unit.
        return new DecimalFormat("0.##").format(value) + units[unit];
    }

    // A frame of the video at url, or null when it cannot be read. Call it off the main thread.
    public static Bitmap loadThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<>());
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // Release runs on both success and failure; its own exception is swallowed so it
            // cannot replace the frame or the null being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // Decodes an obfuscated hex string; returns "" on failure.
    public static String decode(String hexString) {
        try {
            // Each pair of characters forms one byte, the first giving the high four bits; an odd
            // trailing character is dropped because len rounds down.
            int len = hexString.length() / 2;
            char[] chars = hexString.toCharArray();
            byte[] valueByteArray = new byte[len];
            for (int i = 0; i < len; i++) {
                int p = i * 2;
                int m = "".indexOf(chars[p]) << 4;
                valueByteArray[i] = (byte) ("".indexOf(chars[p + 1]) | m);
            }
            byte mask = (byte) 37;
            // Chained XOR: byte 0 is XORed with 0x5a, and each later byte with the already decoded
            // byte before it and with mask, so decoding must run front to back. An empty input
            // fails at index 0 and ends in the catch.
            byte last = (byte) (valueByteArray[0] ^ 0x5a);
            valueByteArray[0] = last;
            for (int i = 1; i < len; i++) {
                last = (byte) (last ^ valueByteArray[i] ^ mask);
                valueByteArray[i] = last;
            }
            return new String(valueByteArray, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
