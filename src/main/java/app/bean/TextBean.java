/*
 * Serializable JSON bean holding a text and a tag; isTextEmpty is true for null or empty text.
 */
package app.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TextBean extends JsonBean2 implements Serializable {
    public String text;
    public String tag;

    public boolean isTextEmpty(){
        return TextUtils.isEmpty(text);
    }
}
