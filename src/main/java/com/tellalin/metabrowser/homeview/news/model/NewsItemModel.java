/*
 * One news article for the feed list, kept intact by `@Keep`. It holds the article's id, title,
 * link, read count, source, channel, summary, cover, publish time, tags and thumbnail URLs. It
 * also carries a separate `itemType` that the multi-item adapter reads through `getItemType`.
 * `NewsContentAdapter` binds type 0 as a single-thumbnail row and type 1 as a three-thumbnail row,
 * showing the title and the publisher id and opening `url` on click.
 */
package com.tellalin.metabrowser.homeview.news.model;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

@Keep
public class NewsItemModel implements MultiItemEntity {

    private String item_id;        //文章ID
    private String title;          //文章标题
    private String url;            //文章跳转URL
    /**
     * Boxed, so it stays null when no count was set, rather than defaulting to 0.
     */
    private Integer item_read_cnt; //文章阅读量
    private String publisher_id;   //文章来源Id
    private String category_id;    //频道ID
    private String score;
    private String extra1;
    private String content;        //文章摘要
    private String cover_url;      //封面图片地址
    private String publish_time;   //文章发布时间
    /**
     * Separate from `itemType`: the adapter chooses layouts only by `itemType`, never by this
     * value.
     */
    private Integer type;          //文章类型
    private String videoTag;       //文章视频标签
    private String tag;            //文章标签
    /**
     * When images are shown, the adapter reads index 0 for type-0 rows and indexes 0 to 2 for
     * type-1 rows. A null or shorter list makes that bind throw.
     */
    private List<String> thumbsUrlList; //缩略图片

    /**
     * Plain `int` that defaults to 0, so an item whose type is never set binds with the
     * single-thumbnail layout.
     */
    private int itemType;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getItem_read_cnt() {
        return item_read_cnt;
    }

    public void setItem_read_cnt(Integer item_read_cnt) {
        this.item_read_cnt = item_read_cnt;
    }

    public String getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(String publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public List<String> getThumbsUrlList() {
        return thumbsUrlList;
    }

    /**
     * Stores into `thumbsUrlList`, which `getThumbsUrlList` reads back.
     */
    public void setThumbsUrlArray(List<String> thumbsUrlList) {
        this.thumbsUrlList = thumbsUrlList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
