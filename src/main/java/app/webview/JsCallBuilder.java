/*
 * Builds a "javascript:" URL calling a named function with literal arguments: strings are quoted
 * and escaped, other values use toString(), and null entries are skipped rather than passed as
 * null.
 */
package app.webview;

public final class JsCallBuilder {
    public static String buildJsCall(WebController controller, String jsFunc, Object[] args) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:")
                .append(jsFunc)
                .append("(");
        int start = sb.length();
        if (args != null && args.length > 0) {
            for (byte i=0;i<args.length;i++) {
                Object arg = args[i];
                if (arg == null) {
                    continue;
                }
                boolean isStr = arg instanceof String;
                String str = arg.toString();
                // Comparing with start puts a comma before every written argument but the first,
                // even after skipped nulls, so {null, 1} gives f(1).
                if (sb.length() != start) {
                    sb.append(",");
                }
                // Escaping keeps the quoted literal intact, e.g. the text a"b becomes "a\"b"; %
                // becomes \x25 so it is not read as a URL escape.
                if (isStr) {
                    sb.append("\"").
                            append(str.replace("\\", "\\\\")
                                    .replace("\"", "\\\"")
                                    .replace("\n", "\\n")
                                    .replace("\r", "\\r")
                                    .replace("%", "\\x25"))
                            .append("\"");
                } else {
                    sb.append(str);
                }
            }
        }
        sb.append(")");
        return sb.toString();
    }
}
