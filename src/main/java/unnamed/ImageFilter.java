package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * A look for the picture: a colour matrix run over each of its pixels.
 * The presets build their matrix in their constructor from the steps below.
 */
public abstract class ImageFilter {
    protected final ColorMatrix matrix = new ColorMatrix();

    /**
     * Returns a new bitmap of the source with this filter's colours; the source is left as it is.
     */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Holds every pixel at once: a 4000x3000 picture needs 12 million ints, about 48MB.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = matrix.getArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The unsigned shift keeps alpha in 0..255; a signed shift would make it negative for
            // opaque pixels.
            int a = c >>> 24, r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            // A row-major 4x5 matrix: rows 0 to 3 give R, G, B and A, and the fifth column is an
            // offset in 0..255 units.
            pixels[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float value) {
        // Values out of range are clamped and others truncated: 255.9 gives 255, -3 gives 0, 12.7
        // gives 12.
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    /** Saturation: 0 is grey, 1 unchanged, above 1 more vivid. */
    protected final void saturate(float saturation) {
        ColorMatrix step = new ColorMatrix();
        step.setSaturation(saturation);
        // postConcat runs this step after the earlier ones, so a preset's call order is the order
        // in which its steps apply.
        matrix.postConcat(step);
    }

    /** Scales the red, green and blue channels. */
    protected final void tint(float red, float green, float blue) {
        ColorMatrix step = new ColorMatrix();
        step.setScale(red, green, blue, 1f);
        matrix.postConcat(step);
    }

    /** Contrast around mid grey (1 unchanged), then brightness added to each channel. */
    protected final void contrast(float contrast, float brightness) {
        // Contrast pivots on 128: contrast 1.5 with brightness 0 gives offset -64, so 128 stays
        // 128 and 200 becomes 236.
        float offset = 128f * (1f - contrast) + brightness;
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
    }
}
