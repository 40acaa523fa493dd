/*
 * Declares loading and showing an image from a path into an ImageView, plus cache clearing, for
 * implementations that must be Serializable.
 */
package app.util;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void loadImage(ImageView imageView, String path);
    void clearCache();
    void displayImage(ImageView imageView, String path);
}
