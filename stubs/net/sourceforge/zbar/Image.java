package net.sourceforge.zbar;

/**
 * Stand-in for the zbar image holder (native in zbar): keeps the size, format and pixels given.
 */
public class Image {
    private final int width;
    private final int height;
    private final String format;
    private int[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(int[] data) {
        this.data = data;
    }

    /** The conversion is native in zbar; here the image keeps its pixels under the new format. */
    public Image convert(String format) {
        Image image = new Image(width, height, format);
        image.data = data;
        return image;
    }
}
