/*
 * Loads news categories and pages of news items through NewsApiClient and keeps local JSON copies
 * for use when the network fails. Results reach the caller through NewsCategoriesCallback or
 * NewsItemsCallback from inside Retrofit callbacks, which NewsApiClient delivers through
 * MainThread.post. Category lists and first pages of items are written on the ThreadPoolHolder
 * pool, while loadCachedCategories and loadCachedItems read them back synchronously on the calling
 * thread. The DataManager news tracker decides whether categories are refreshed and records the
 * page and time of each scene load.
 */
package news.feed.network;

import app.common.util.AppInfo;
import app.common.util.DeviceInfo;
import app.common.util.DrawableLoader;
import app.common.util.FileUtils;
import app.common.util.StoragePaths;
import app.executor.ThreadPoolHolder;
import app.core.data.settings.DataManager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tellalin.metabrowser.homeview.news.model.NewsCategoryModel;
import com.tellalin.metabrowser.homeview.news.model.NewsCategoryResponse;
import com.tellalin.metabrowser.homeview.news.model.NewsItemModel;
import com.tellalin.metabrowser.homeview.news.network.NewsRequestBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻相关的仓库，用于加载缓存数据和新闻条目
 */
public class NewsRepository {

    public static NewsRepository INSTANCE = new NewsRepository();

    public static NewsRepository getInstance() {
        return INSTANCE;
    }

    public void fetchCategories(Context context,
                                NewsCategoriesCallback onCategoriesLoadedCallback) {
        // Categories are requested only when the tracker reports the news as expired, and a null
        // callback means no request is sent at all.
        if (onCategoriesLoadedCallback == null || !DataManager.getInstance().getNewsTracker().isNewsExpired()) {
            return;
        }
        NewsApiClient.getInstance().getApi().fetchCategories(AppInfo.getVersionName(context), DeviceInfo.getInstance().getChannel())
                .enqueue(new Callback<NewsCategoryResponse>() {
                    // On a failed request the tracker is not marked as updated and the callback is
                    // never called.
                    @Override
                    public void onFailure(Call<NewsCategoryResponse> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<NewsCategoryResponse> call, Response<NewsCategoryResponse> response) {
                        NewsCategoryResponse body = response.body();
                        // An empty or invalid body is dropped silently. Otherwise the tracker is
                        // marked before the callback runs, and the file is written after it on the
                        // pool.
                        if (body != null && body.isValid()) {
                            DataManager.getInstance().getNewsTracker().markNewsUpdated();
                            List<NewsCategoryModel> categoryModels = body.getCategories();
                            onCategoriesLoadedCallback.onCategoriesLoaded(categoryModels);
                            saveCategories(context, categoryModels);
                        }
                    }
                });
    }

    /**
     * 缓存类别到本地文件
     */
    private void saveCategories(Context context, List<NewsCategoryModel> newsCategoryModels) {
        ThreadPoolHolder.getInstance().execute(() -> {
            try {
                // The file name is appended directly to the directory string from StoragePaths,
                // and loadCachedCategories reads the same path.
                String cateGoryFilePath = StoragePaths.getNewsCategoryDir(context) + "news_category.json";
                FileUtils.writeText(cateGoryFilePath, JSON.toJSONString(newsCategoryModels));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 从接口加载新闻，新闻会预处理和缓存
     *
     * @param context       上下文
     * @param sceneId       新闻类别的ID
     * @param page          新闻加载的页数，第一页会被缓存
     * @param itemsCallback 新闻条目加载回调
     */
    public void fetchItems(final Context context, final String sceneId, final int page,
                           NewsItemsCallback itemsCallback) {
        // Without a callback nothing is requested.
        if (itemsCallback == null) {
            return;
        }
        // The app, device and user beans are sent empty, as are the city code and user ID, so only
        // the scene ID and page change between calls.
        NewsRequestBean bean = new NewsRequestBean();
        NewsRequestBean.AppBean app = new NewsRequestBean.AppBean();
        bean.setApp(app);
        NewsRequestBean.DeviceBean device = new NewsRequestBean.DeviceBean();
        bean.setDevice(device);
        NewsRequestBean.UserBean user = new NewsRequestBean.UserBean();
        bean.setUser(user);
        bean.setCityCode("");
        bean.setUserID("");
        bean.setSceneID(sceneId);
        bean.setPage(page);
        NewsApiClient.getInstance().getApi().fetchRecallItems(bean).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // 加载缓存
                if (page == 1) {
                    // Only the first page falls back to the file written by cacheItems. A cache
                    // that parses to an empty list still goes to onItemsLoaded with no items, not
                    // to onError.
                    List<NewsItemModel> cachedItems = loadCachedItems(context, sceneId);
                    if (cachedItems != null) {
                        List<MultiItemEntity> entities = new ArrayList<>();
                        for (NewsItemModel cachedItem : cachedItems) {
                            // Thumbs and item type are computed again for each cached item before
                            // it is handed over.
                            prepareItem(cachedItem);
                        }
                        entities.addAll(cachedItems);
                        itemsCallback.onItemsLoaded(entities);
                        return;
                    }
                }

                // Network failures use -1 as the code, and the message is null when the throwable
                // carries none.
                itemsCallback.onError(t.getMessage(), -1);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // page=1的时候缓存新闻
                    List<MultiItemEntity> entities = new ArrayList<>();
                    try {
                        // An empty body leaves entities empty, so the finally block reports an
                        // error.
                        String body = response.body().string();
                        if (!TextUtils.isEmpty(body)) {
                            List<NewsItemModel> items = JSON.parseArray(body, NewsItemModel.class);
                            for (NewsItemModel item : items) {
                                prepareItem(item);
                            }
                            // Items are added only after every one has been prepared, so if one
                            // item throws, the list stays empty and the whole page turns into an
                            // error.
                            entities.addAll(items);
                            // Caching and reporting run only after parsing and preparing succeed,
                            // and the file write happens later on the pool.
                            if (page == 1) {
                                cacheItems(context, sceneId, items);
                            }
                            reportScene(sceneId, page);
                        }
                    } catch (Exception e) {
                        // Also a body that is no item list, or an item without cover_url.
                        e.printStackTrace();
                    } finally {
                        // Every successful status ends in one of two callbacks: items when any
                        // were added, otherwise the fixed message with -1.
                        if (entities.size() > 0) {
                            itemsCallback.onItemsLoaded(entities);
                        } else {
                            itemsCallback.onError("请求数据为空，稍后重试!", -1);
                        }
                    }
                } else {
                    // An error status stops the spinner too.
                    itemsCallback.onError(response.message(), response.code());
                }
            }
        });
    }

    /**
     * The bundled asset of the same name is used only when the saved file reads as empty. Any
     * exception, including one from reading the saved file, returns null without trying the asset.
     */
    public List<NewsCategoryModel> loadCachedCategories(Context context) {
        try {
            String cateGory = FileUtils.readText(StoragePaths.getNewsCategoryDir(context) + "news_category.json");
            // 本地缓存为空时读取默认的类别
            if (TextUtils.isEmpty(cateGory)) {
                cateGory = DrawableLoader.readAssetText(context, "news_category.json");
            }
            return JSON.parseArray(cateGory, NewsCategoryModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 内容加载成功后记录
     */
    private void reportScene(String sceneId, int page) {
        // Both values are stored under the scene ID, so each category keeps its own last page and
        // load time.
        DataManager.getInstance().getNewsTracker().savePage(sceneId, page);
        DataManager.getInstance().getNewsTracker().saveTime(sceneId);
    }

    private void cacheItems(Context context, String sceneId, List<NewsItemModel> newsItemModels) {
        ThreadPoolHolder.getInstance().execute(() -> {
            try {
                // There is one file per scene ID, and each successful page-1 load replaces it.
                String itemFilePath = StoragePaths.getNewsContentDir(context) + sceneId + ".json";
                FileUtils.writeText(itemFilePath, JSON.toJSONString(newsItemModels));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Any failure while reading or parsing yields null, and onFailure then reports the network
     * error instead.
     */
    private List<NewsItemModel> loadCachedItems(Context context, String sceneId) {
        try {
            String itemFilePath = StoragePaths.getNewsContentDir(context) + sceneId + ".json";
            return JSON.parseArray(FileUtils.readText(itemFilePath), NewsItemModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 预处理内容，给{@link com.tellalin.metabrowser.homeview.news.model.NewsItemModel}字段赋值
     */
    private void prepareItem(NewsItemModel model) {
        String cover_url = model.getCover_url();
        List<String> thumbs = new ArrayList<>();
        // For example, "a;b;c" gives three thumbs and item type 1, "a;b" gives type 0, and ""
        // gives one empty thumb, so it is also type 0.
        if (cover_url.contains(";")) {
            // String.split drops trailing empty parts, so "a;" yields one thumb, and a value made
            // only of semicolons yields none, which is the only case that reaches type -1.
            thumbs.addAll(Arrays.asList(cover_url.split(";")));
        } else {
            thumbs.add(cover_url);
        }
        model.setThumbsUrlArray(thumbs);
        int thumbsCount = thumbs.size();
        if (thumbsCount >= 3) {
            model.setItemType(1);
        } else {
            if (thumbsCount >= 1) {
                model.setItemType(0);
            } else {
                model.setItemType(-1);
            }
        }
    }
}
