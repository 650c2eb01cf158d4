package news.feed.network;

import com.tellalin.metabrowser.homeview.news.model.NewsCategoryResponse;
import com.tellalin.metabrowser.homeview.news.network.NewsRequestBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 新闻相关的接口
 */
public interface NewsApi {

    // 获取新闻类别
    @GET("cn_news_api/newsfeed/api/v1/categories")
    Call<NewsCategoryResponse> fetchCategories(@Query("version") String version,
                                               @Query("channel") String channel);

    /**
     * 根据sceneId获取召回新闻
     */
    @POST("bs_contents_api/gateways/matter/recall")
    Call<ResponseBody> fetchRecallItems(@Body NewsRequestBean bean);
}
