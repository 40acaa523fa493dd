package model;

/**
 * A decoded code: its text (also called contents) and format.
 */
public class ScanResult {
    private String text;
    private BarcodeFormat2 format;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContents() {
        return text;
    }

    public void setContents(String contents) {
        this.text = contents;
    }

    public BarcodeFormat2 getFormat() {
        return format;
    }

    public void setFormat(BarcodeFormat2 format) {
        this.format = format;
    }
}
