package app.util;

import java.util.Vector;

public class StringSplitter {

    /**
     * Splits text at every delimiter, keeping empty fields, so "a||b" split at "|" gives
     * "a", "" and "b".
     */
    public static String[] split(String text, String delimiter) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(delimiter, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + delimiter.length();
        }
        parts.addElement(text.substring(start));

        String[] res = new String[parts.size()];
        parts.copyInto(res);
        return res;
    }
}
