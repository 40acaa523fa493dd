/*
 * Manages a bar with a back label and title that is shown only while the current page is not among
 * a set of known URLs. The set is static and shared by all bars: updateUrl seeds it with the first
 * URL it receives, and later URLs are normalized and matched with UrlUtil.containsMatch, showing
 * the bar on a miss. Titles that look like http or file addresses are ignored.
 */
package app.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tool.view.R;

import java.util.HashSet;
import java.util.Set;

import app.util3.UrlUtil;

public class NewWindowBar {

    public final Context context;
    public final View rootView;
    public final TextView backView;
    public final TextView titleView;

    /**
     * Starts hidden; backClick runs on each tap of the back label.
     */
    public NewWindowBar(View parent, Runnable backClick) {
        context = parent.getContext();
        rootView = parent.findViewById(R.id.new_window_layout);
        backView = rootView.findViewById(R.id.back_tv);
        titleView = rootView.findViewById(R.id.title_tv);
        backView.setOnClickListener(v -> backClick.run());
        setVisible(false, null);
    }

    /**
     * Null until loadUrls, addUrl or the first updateUrl fills it; static, so every bar reads the
     * same set.
     */
    public static Set<String> urlSet;

    /**
     * A non-empty collection replaces the current set; null or empty leaves it unchanged.
     */
    public static void loadUrls(Set<String> urls) {
        if (urls != null && urls.size() > 0) {
            urlSet = new HashSet<>();
            for (String url : urls) {
                addUrl(url);
            }
        }
    }

    /**
     * Stores the key UrlUtil.extractKey derives from the normalized URL; a null key is not added.
     */
    public static void addUrl(String url) {
        if (urlSet == null) {
            urlSet = new HashSet<>();
        }
        url = normalizeUrl(url);
        url = UrlUtil.extractKey(url);
        if (url != null) {
            urlSet.add(url);
        }
    }


    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url
                .replace("://m.", "://www.")
                .replace(".mb.", ".")
                .replace(".pc.", ".")
                .replace("/index.html", "")
        ;
        return url;
    }

    public void updateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean visible = false;
        if (urlSet == null) {
            Set<String> urls = new HashSet<>();
            urls.add(url);
            loadUrls(urls);
        } else {
            // URLs starting with "file" keep the bar hidden and are not normalized.
            if (!url.startsWith("file")) {
                url = normalizeUrl(url);
                boolean found = UrlUtil.containsMatch(url, urlSet);

                visible = !found;
            }
        }

        setVisible(visible, url);
    }

    /**
     * Titles starting with http or file, in any case, leave the previous text in place.
     */
    public void setTitle(String title) {
        if (title != null && !title.toLowerCase().startsWith("http")
                && !title.toLowerCase().startsWith("file")
        ) {
            titleView.setText(title);
        }
    }

    public final void setVisible(boolean visible, String url) {
        boolean currVisible = (rootView.getVisibility() == View.VISIBLE);
        // Visibility is changed only when it differs from the current state.
        if (currVisible != visible) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void onBackClick(Runnable backClick, View v) {
        backClick.run();
    }

}
