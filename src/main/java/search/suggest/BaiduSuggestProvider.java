/*
 * Fetches search suggestions for a query over HTTP and hands at most eight of them to a callback
 * on the main thread. requestSuggestions stores the callback and the pending Call in fields, then
 * enqueues the request on the shared client. The response handler parses the JSONP body and posts
 * delivery to the main thread. cancel clears both fields, so a response that arrives afterwards is
 * dropped, either by the canceled-call check or by the null callback in deliver.
 */
package search.suggest;

import app.net.FileDownloader;
import app.common.util.MainThread;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduSuggestProvider implements SuggestProvider {

    /**
     * The pending request, kept so cancel can abort it.
     */
    public Call call;

    /**
     * Receiver of results; set on each request, nulled by cancel and checked by deliver.
     */
    public SuggestCallback callback;

    @Override
    public void requestSuggestions(final String query, SuggestCallback callback) {

        try {
            this.callback = callback;
            // The suggest.base.url system property points the lookup at another server.
            String url = System.getProperty("suggest.base.url", "http://suggestion.baidu.com/")
                    + "su?wd=" + URLEncoder.encode(query, "utf-8");
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            call  = FileDownloader.getInstance().getClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Canceled calls and non-success responses produce no callback at all.
                    if (!call.isCanceled() && response.isSuccessful()) {
                        try {

                            String responseStr = response.body().string();
                            if (responseStr != null && responseStr.length() > 0) {

                                // The response is JSONP; the JSON object sits between the first "(" and the last ")",
                                // since a suggestion may hold ")" itself.
                                int start = responseStr.indexOf("(");
                                int end = responseStr.lastIndexOf(")");
                                // Example: for a body like cb({"s":["ab","ac"]}), start is the
                                // index of "(" and end the index of the final ")", so the text
                                // between them is the JSON object.
                                if (start >= 0 && end >= 0 && end > start) {
                                    responseStr = responseStr.substring(start + 1, end);
                                    JSONObject responseJson = new JSONObject(responseStr);
                                    // The "s" array holds the suggestion strings; if the key is
                                    // missing this throws, and the catch below only logs it.
                                    JSONArray suggestionArr = responseJson.getJSONArray("s");
                                    final int size = suggestionArr.length();
                                    if (size > 0) {
                                        final List<SuggestItem> result = new ArrayList<>(size);

                                        for (int i = 0; i < size; ++i) {
                                            // Each suggestion becomes an item with no subtitle and
                                            // type 3, which isSpecialType treats as not special.
                                            result.add(new SuggestItem(suggestionArr.getString(i), null, 3));
                                        }

                                        // An empty "s" array posts nothing, so the callback is not
                                        // called for it.
                                        MainThread.post(() -> deliver(result, query));
                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();
                }
            });
        } catch (Exception e) {
            // Failures while encoding the query or enqueueing the request are only logged, and the
            // callback is not called.
            e.printStackTrace();
        }

    }

    @Override
    public void cancel() {
        if (this.call != null) {
            this.call.cancel();
            this.call = null;
        }
        this.callback = null;
    }

    /**
     * Runs on the main thread and returns silently once cancel has cleared the callback. It trims
     * to the first eight items, so ten suggestions deliver indices 0 to 7.
     */
    private void deliver(List<SuggestItem> result, String query) {
        if (callback != null) {
            if (result.size() > 8) {
                result = result.subList(0, 8);
            }
            callback.onSuggestions(query, result);
        }
    }
}
