/*
 * Holds the bundled error page URLs, finds how far back in WebView history the nearest normal page
 * lies, tests URLs for blank or error pages, and builds HTML-escaped error detail text.
 */
package app.webview2;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.tool.util.R;

abstract public class WebErrorUtil{
    /**
     * Matched by isErrorPageUrl along with errorPages; WebViewUtil also loads it for every error
     * it handles.
     */
    public static String maintenanceUrl = assetUrl("system_maintenancing.html");
    public static final String[] errorPages = {"about:blank",
            assetUrl("404.html"),
            assetUrl("500.html"),
            assetUrl("no_network.html"),
            assetUrl("unsupported_scheme.html"),
            assetUrl("error_test.html")};

    /**
     * Walks back from the current entry to the nearest non-error page and returns its offset:
     * current index 5 with error pages at 5 and 4 gives -2; 0 when the current page is normal or
     * no normal page exists.
     */
    public static int getBackSteps(WebBackForwardList history) {
        int backStep = 0;
        int currentIndex = history.getCurrentIndex();
        for(int i = currentIndex; i >= 0; i--) {
            WebHistoryItem item = history.getItemAtIndex(i);
            if(!isErrorPageUrl(item.getUrl())) {
                backStep = i - currentIndex;
                break;
            }
        }
        return backStep;
    }

    public static int getDefaultBackStep(){
        // Evaluates to -2.
        return WebErrorUtil.getInvalidIndex() -1;
    }

    public static int getInvalidIndex(){
        return -1;
    }

    public static String assetUrl(String html){
        return "file:///android_asset/html/" + html;
    }

    public static boolean isBlankUrl(String url){
        if(TextUtils.isEmpty(url)){
            return true;
        }

        url = url.trim();
        // Longer strings cannot match "undefined", the longest candidate at 9 characters.
        if(url.length()> 9){
            return false;
        }
        // E.g. " NULL " trims and lowercases to "null" and counts as blank.
        url = url.toLowerCase();

        return url.length() == 0
                || "undefined".equals(url)
                || "null".equals(url);

    }

    /**
     * Exact, case-sensitive match; null or empty is never an error page.
     */
    public static boolean isErrorPageUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        if(url.equals(maintenanceUrl)) {
            return true;
        }
        for(String page: errorPages) {
            if(page != null && page.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Description and URL are HTML-escaped, and null becomes the text "null".
     */
    public static String buildErrorHtml(Context context, int errorCode,
            String description, String url){
        return String.format("%s: %d<br/>%s: %s<br/>%s: <a href=\"%s\">%s</a>",
                context.getString(R.string.error_code), errorCode,
                context.getString(R.string.error_description), htmlText(description),
                context.getString(R.string.error_url), htmlText(url), htmlText(url));
    }

    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
