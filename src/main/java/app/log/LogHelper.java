/*
 * Static helpers for the logging code: a null check, a character comparison, stack trace text and
 * an emptiness test.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class LogHelper {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * Compares content across CharSequence types, e.g. a StringBuilder holding "ab" equals the
     * String "ab"; two nulls are equal, one null is not.
     */
    public static boolean equalsChars(CharSequence left, CharSequence right) {
        if (left == right)
            return true;
        if (left == null || right == null)
            return false;
        int leftLength = left.length();
        if (leftLength != right.length())
            return false;
        if ((left instanceof String) && (right instanceof String))
            return left.equals(right);
        for (int i = 0; i < leftLength; ++i) {
            if (left.charAt(i) != right.charAt(i))
                return false;
        }
        return true;
    }

    /**
     * Returns "" for null or when any throwable in the cause chain is an UnknownHostException;
     * otherwise the full printed trace with its causes.
     */
    public static String stackTraceToString(Throwable tr) {
        if (tr == null)
            return "";
        {
            Throwable t = tr;
            while (t != null) {
                if (t instanceof UnknownHostException)
                    return "";
                t = t.getCause();
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static boolean isEmpty(CharSequence sequence) {
        return (sequence == null) || (sequence.length() == 0);
    }

}
