/*
 * Pulls the search term back out of a results-page URL from a handful of known engines, each using
 * its own parameter name. It returns the URL unchanged when no engine matches or no such parameter
 * is found.
 */
package search.ui;

import android.text.TextUtils;

import java.net.URLDecoder;

public class SearchQueryExtractor {

    // Returns the decoded search term of a known search engine result URL, or the input unchanged.
    public static String extractQuery(String url) {

        if (!TextUtils.isEmpty(url)) {
            String key = null;
            // The engine is picked by substring match in this order, and the first match wins.
            if ((url.contains("google.com") && url.contains("search?q=")) ||
                    url.contains("bing.com/search") ||
                    url.contains("m.so.com/s") ||
                    url.contains("yz.m.sm.cn/s") ||
                    url.contains("duckduckgo.com/")) {
                key = "q=";
            } else if (url.contains("search.yahoo.com/search")) {
                key = "p=";
            } else if (url.contains("yandex.ru/touchsearch")) {
                key = "text=";
            } else if (url.contains("baidu.com/")) {
                key = "word=";
            }

            if (!TextUtils.isEmpty(key)) {
                int start = url.indexOf(key);
                // The key must begin a parameter, so it must follow '?', '&' or '#'. In
                // "search?aq=1&q=cat", the first "q=" follows 'a', so the loop moves on to the
                // second one. A match at index 0 is accepted as it stands.
                while (start > 0 && url.charAt(start - 1) != '?' && url.charAt(start - 1) != '&'
                        && url.charAt(start - 1) != '#') {
                    start = url.indexOf(key, start + 1);
                }

                if (start > -1) {
                    String ret = url.substring(start + key.length());
                    // The value runs up to the next '&' or to the end of the URL. For example,
                    // "q=cat+food&hl=en" gives "cat+food", which decodes to "cat food".
                    int end = ret.indexOf('&');

                    if (end > -1) {
                        ret = ret.substring(0, end);
                    }

                    // If decoding fails, the original URL is returned.
                    try {
                        url = URLDecoder.decode(ret, "UTF-8");
                    } catch (Exception e) {
                    }
                }
            }

        }

        return url;
    }
}
