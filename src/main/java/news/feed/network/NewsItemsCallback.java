package news.feed.network;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 新闻条目加载回调
 */
public interface NewsItemsCallback {
    /**
     * NewsRepository passes the HTTP status of an error response as errorCode, else -1.
     */
    void onItemsLoaded(List<MultiItemEntity> newsItems);

    /**
     * 加载失败
     *
     * @param message   错误信息
     * @param errorCode 错误码
     */
    void onError(String message, int errorCode);
}
