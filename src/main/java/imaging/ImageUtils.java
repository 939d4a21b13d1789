package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public abstract class ImageUtils {

    /**
     * Decodes an image from the assets, e.g. "wallpapers/w1.png"; null when it cannot be read.
     */
    public static Bitmap loadAssetBitmap(String path, Context ctx) {
        // try-with-resources closes the asset stream even when decoding throws.
        try (InputStream in = ctx.getAssets().open(path)) {
            // decodeStream also returns null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Scales both sides by factor, at least to 1 px; filter smooths the result.
     */
    public static Bitmap scale(Bitmap bitmap, float factor, boolean filter) {
        // Example: 100 x 40 at 0.3 gives 30 x 12. The max of 1 stops a small factor from giving a
        // 0 px side, which createScaledBitmap rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Blurs with a radius of 8 px, as the notification pictures use it.
     */
    public static Bitmap blur(Bitmap bitmap, boolean reuse) {
        return blur(bitmap, 8, reuse);
    }

    /**
     * A box blur, across and then down, that averages each pixel with the radius pixels on either
     * side. With reuse a mutable bitmap is blurred in place; otherwise a copy is.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean reuse) {
        // The copy is mutable so setPixels can write to it. A bitmap that is not mutable is copied
        // even when reuse is set.
        Bitmap out = reuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth(), height = out.getHeight();
        int[] pixels = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        // First pass across: each line is a row, its pixels 1 apart and its starts width apart.
        boxBlur(pixels, width, height, 1, width, radius);
        // Second pass down: each line is a column of height pixels, width apart, with starts 1
        // apart.
        boxBlur(pixels, height, width, width, 1, radius);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Blurs lines of length n, whose pixels are step apart and whose starts are lineStep apart.
     */
    static void boxBlur(int[] pixels, int n, int lines, int step, int lineStep, int radius) {
        // Prefix sums, one array per 8-bit channel: sums[c][i] is the sum of the line's first i
        // values. They are reused for every line. Entry 0 stays 0, and entries 1 to n are
        // rewritten before they are read.
        int[][] sums = new int[4][n + 1];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < n; i++) {
                int color = pixels[start + i * step];
                for (int c = 0; c < 4; c++) {
                    // Alpha is channel 3 and is averaged like the colours.
                    sums[c][i + 1] = sums[c][i] + ((color >>> (c * 8)) & 0xff);
                }
            }
            for (int i = 0; i < n; i++) {
                // Near an end the window shrinks instead of padding. Example: with radius 3, pixel
                // 0 averages pixels 0 to 3 only.
                int low = Math.max(0, i - radius), high = Math.min(n - 1, i + radius);
                int count = high - low + 1, color = 0;
                for (int c = 0; c < 4; c++) {
                    // Integer division truncates, so each pass can round down by up to one level
                    // per channel.
                    color |= ((sums[c][high + 1] - sums[c][low]) / count) << (c * 8);
                }
                // Only the sums are read in this loop, so overwriting pixels in place does not
                // disturb later averages.
                pixels[start + i * step] = color;
            }
        }
    }
}
