/*
 * Holds one news category, such as a feed tab, as a bean kept intact by `@Keep`. Besides its
 * identifiers, name, ranking and flags, it carries an item-type value that the multi-item adapter
 * library reads through `getItemType` to choose a row layout. The no-argument constructor leaves
 * that type at 0, and the `int` constructor or `setItemType` sets it.
 */
package com.tellalin.metabrowser.homeview.news.model;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class NewsCategoryModel implements MultiItemEntity {

    private String sceneId;
    private String version;
    private String name;
    private int ranking;
    private boolean recommendTab;
    private String channel;
    private String h5Url;
    private int viewFlag;

    private int hotListFlag;

    public int getHotListFlag() {
        return hotListFlag;
    }

    public void setHotListFlag(int hotListFlag) {
        this.hotListFlag = hotListFlag;
    }

    public int getViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(int viewFlag) {
        this.viewFlag = viewFlag;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }


    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }


    public boolean isRecommendTab() {
        return recommendTab;
    }

    public void setRecommendTab(boolean recommendTab) {
        this.recommendTab = recommendTab;
    }


    /**
     * Backs `getItemType`, and stays 0 unless the `int` constructor or `setItemType` sets it.
     */
    private int mType;

    public NewsCategoryModel() {
    }

    public NewsCategoryModel(int type) {
        this.mType = type;
    }

    /**
     * The multi-item adapter calls this to pick the layout registered for the returned value, so
     * the value must match a registered item type.
     */
    @Override
    public int getItemType() {
        return mType;
    }

    public void setItemType(int itemType) {
        mType = itemType;
    }
}
