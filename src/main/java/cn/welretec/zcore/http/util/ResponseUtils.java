/*
 * Extracts the charset parameter from the first Content-Type header of a response.
 */
package cn.welretec.zcore.http.util;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Reads the charset that a response declares.
 */
public class ResponseUtils {

    private ResponseUtils() {
    }

    /** The charset of the Content-Type header, or null when it names none. */
    public static String getCharset(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Type");
        if (header == null)
            return null;
        // For "text/html; charset=UTF-8" the second piece yields the pair charset and UTF-8, so
        // "UTF-8" is returned; pieces without '=' are skipped.
        for (String param : header.getValue().split(";")) {
            String[] pair = param.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equalsIgnoreCase("charset"))
                return pair[1].trim();
        }
        return null;
    }
}
