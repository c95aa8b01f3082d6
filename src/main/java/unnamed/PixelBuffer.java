/*
 * Holds six ints, a byte array and a SampleIndex, all set once at construction and read through
 * getters; offset and length have no getter. getData returns the array passed in, so changes made
 * through it are shared.
 */
package unnamed;

public class PixelBuffer {
    private byte[] data;
    private int offset;
    private int originX;
    private int originY;
    private int stride;
    private int rows;
    private int length;
    private SampleIndex extra;

    public PixelBuffer(int ox, int oy, int str, int rws, int off, int len, byte[] dat, SampleIndex ext) {
        originX = ox;
        originY = oy;
        stride = str;
        rows = rws;
        offset = off;
        length = len;
        data = dat;
        extra = ext;
    }

    /**
     * The shorter constructors set offset and length to 0; this one also leaves extra null.
     */
    public PixelBuffer(int ox, int oy, int str, int rws, byte[] dat) {
        this(ox, oy, str, rws, 0, 0, dat, null);
    }

    public PixelBuffer(int ox, int oy, int str, int rws, byte[] dat, SampleIndex ext) {
        this(ox, oy, str, rws, 0, 0, dat, ext);
    }

    public int getRows() {
        return rows;
    }

    public byte[] getData() {
        return data;
    }

    public SampleIndex getExtra() {
        return extra;
    }

    public int getOriginX() {
        return originX;
    }

    public int getStride() {
        return stride;
    }

    public int getOriginY() {
        return originY;
    }
}
