// Stand-in for ZBar's Image: a camera frame to scan (format Y800, or NV21/NV12 whose luminance plane comes first: the scanner reads that plane either way).
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private byte[] data;

    /**
     * The format is ignored here, unlike ZBar, which reads the data by it.
     */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
