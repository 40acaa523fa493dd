/*
 * Holds the state of an opened PDF: a document pointer value that starts at 0, per-page pointer
 * values and the file descriptor. Plain data classes describe bookmarks (a tree through their
 * children), links with bounds, target page and URI, and document metadata strings.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfDocument {

    public long documentPtr = 0;
    /**
     * Keyed by an Integer per page, with long pointer values; the map is final, so entries change
     * but the map itself is never replaced.
     */
    public final Map<Integer, Long> pagePtrs = new ArrayMap<>();
    public ParcelFileDescriptor fileDescriptor;

    public static class Bookmark {

        public String title;
        public long pageIdx;
        public long mNativePtr;

        /**
         * Starts as an empty list, so a new bookmark with no children returns an empty list, not
         * null.
         */
        public List<Bookmark> children = new ArrayList<>();

        public List<Bookmark> getChildren() {
            return children;
        }
    }

    //link就是跳转的意思
    public static class Link {

        //矩形
        public RectF bounds;
        //页码
        public Integer page;
        //ur资源地址
        public String uri;

        /**
         * Page is a boxed Integer, so a link can carry null for it, for example one that has only
         * a URI.
         */
        public Link(RectF bounds, Integer page, String uri) {
            this.bounds = bounds;
            this.page = page;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getPage() {
            return page;
        }

        public String getUri() {
            return uri;
        }
    }

    public static class DocumentMeta {
        public String title; //标题
        public String author; //作者
        public String subject; //主题
        public String keywords; //关键词
        public String creator; //创建人
        public String producer; //生产者
        /**
         * Dates are kept as strings exactly as given, with no parsing.
         */
        public String creationDate; //创建时间
        public String modDate; //修改时间
    }
}
