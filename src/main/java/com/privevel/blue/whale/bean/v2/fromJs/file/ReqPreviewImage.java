/*
 * Image preview request: a list of urls and an int current position.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

import java.util.ArrayList;

public class ReqPreviewImage {
    public ArrayList<String> urls;
    public int current;

}
