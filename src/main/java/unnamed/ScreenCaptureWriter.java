/*
 * Exposes a Snapshot as a PlayerScreenCapture, forwarding width, height and pixels, and encodes
 * those pixels to a stream as bmp, jpg or png. Encoder classes are looked up by name once, at
 * class load. write picks an encoder by format name and creates a new instance for each call.
 * getFormats lists only the formats whose encoder was found.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import player.PlayerScreenCapture;

public final class ScreenCaptureWriter implements PlayerScreenCapture {

    private final Snapshot source;

    private static Class bmpWriter;
    private static Class jpgWriter;
    private static Class pngWriter;
    private static String[] formats;

    // Encoders are optional and looked up by name; only the ones present are offered.
    static {
        try { bmpWriter = Class.forName("unnamed.BmpEncoder"); } catch (Exception ex) {}
        try { jpgWriter = Class.forName("unnamed.SunJpegEncoder"); } catch (Throwable ex) {}
        // jpg tries a second class only when the first could not be loaded.
        if (jpgWriter == null) {
            try { jpgWriter = Class.forName("unnamed.ImageIoJpegEncoder"); } catch (Throwable ex) {}
        }
        try { pngWriter = Class.forName("unnamed.PngEncoder"); } catch (Throwable ex) {}
        int count = 0;
        if (bmpWriter != null) {
            ++count;
        }
        if (jpgWriter != null) {
            ++count;
        }
        if (pngWriter != null) {
            ++count;
        }
        // formats keeps the order bmp, jpg, png and skips missing ones; with only png found it is
        // {"png"}.
        formats = new String[count];
        int index = 0;
        if (bmpWriter != null) {
            formats[index++] = "bmp";
        }
        if (jpgWriter != null) {
            formats[index++] = "jpg";
        }
        if (pngWriter != null) {
            formats[index++] = "png";
        }
    }

    public ScreenCaptureWriter(final Snapshot source) {
        // A null source is rejected here, so the forwarding getters never see null.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        this.source = source;
    }

    @Override
    public int getHeight() {
        return this.source.getHeight();
    }

    @Override
    public int[] getPixels() {
        return this.source.getPixels();
    }

    public static String[] getFormats() {
        // Returns the static array itself, so callers share it.
        return formats;
    }

    @Override
    public int getWidth() {
        return this.source.getWidth();
    }

    @Override
    public void write(final OutputStream os) throws IOException {
        // The default format is bmp, which fails if that encoder was not found.
        this.write("bmp", os);
    }

    @Override
    public void write(final String type, final OutputStream os) throws IOException {
        // Format names match case-insensitively; an unknown name, a missing encoder or a failure
        // to instantiate gives an IOException.
        Class encoder = null;
        if (type.equalsIgnoreCase("bmp")) {
            encoder = bmpWriter;
        }
        else if (type.equalsIgnoreCase("jpg")) {
            encoder = jpgWriter;
        }
        else if (type.equalsIgnoreCase("png")) {
            encoder = pngWriter;
        }
        if (encoder == null) {
            throw new IOException("Unsupported output type: " + type);
        }
        try {
            ((ImageEncoder)encoder.newInstance()).encode(this.getPixels(), this.getWidth(), this.getHeight(), os);
        }
        catch (InstantiationException ex) {
            throw new IOException("Unsupported output type: " + type);
        }
        catch (IllegalAccessException ex2) {
            throw new IOException("Unsupported output type: " + type);
        }
    }
}
