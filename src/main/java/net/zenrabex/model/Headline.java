/*
 * Holds one headline parsed from JSON and answers display questions about it. The getters fill
 * gaps: the thumbnail falls back to the full image URL, the web URL to an empty string and the
 * short URL to the web URL. Image and text classification build on that thumbnail fallback. An ads
 * flag, set only through setAdsHeadline, excludes a headline from both. Headlines sort newest
 * first.
 */
package net.zenrabex.model;

import java.util.Date;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ヘッドライン.
 */
public class Headline extends Model implements Comparable<Headline> {

    /**
     * Not read from JSON; it stays false unless setAdsHeadline is called after construction.
     */
    private boolean isAdsHeadline = false;

    private int headlineId;

    private String title;

    private Date updatedAt;

    private String webUrl;

    private String webShortUrl;

    private String thumbnailUrl;

    private String imageUrl;

    private String imageTitle;

    private String imageProvider;

    private boolean isAvailable;

    private boolean isTopHeadline;

    private boolean isTopicHeadline;

    public Headline() {
        super();
    }

    /**
     * コンストラクタ.
     *
     * @param json ヘッドライン
     * @throws JSONException JSON例外
     */
    public Headline(JSONObject json) throws JSONException {
        this.headlineId = JSONUtils.getJsonInteger(json, "id");
        this.title = JSONUtils.getJsonString(json, "title");
        this.updatedAt = JSONUtils.getJsonDate(json, "updatedAt");
        this.webUrl = JSONUtils.getJsonString(json, "webUrl");
        this.webShortUrl = JSONUtils.getJsonString(json, "webShortUrl");
        this.thumbnailUrl = JSONUtils.getJsonString(json, "thumbnail");
        this.imageUrl = JSONUtils.getJsonString(json, "imageUrl");
        this.imageTitle = JSONUtils.getJsonString(json, "imageExplain");
        this.imageProvider = JSONUtils.getJsonString(json, "imageProvider");
        this.isAvailable = JSONUtils.getJsonBoolean(json, "availabilityFlag");
        this.isTopHeadline = JSONUtils.getJsonBoolean(json, "topNewsFlag");
        this.isTopicHeadline = JSONUtils.getJsonBoolean(json, "onlyTopicFlag");
    }

    public int getHeadlineId() {
        return headlineId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnailUrl() {
        // An empty or missing thumbnail yields imageUrl, so a headline with only a full image
        // still has something to show.
        if (StringUtils.isEmpty(thumbnailUrl)) {
            return imageUrl;
        } else {
            return thumbnailUrl;
        }
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public String getImageProvider() {
        return "Image Provider：" + imageProvider;
    }

    public String getWebUrl() {
        // Returns "" for a null URL, so getWebShortUrl can fall back here without ever returning
        // null.
        return webUrl == null ? "" : webUrl;
    }

    public String getWebShortUrl() {
        if (StringUtils.isEmpty(webShortUrl)) {
            return getWebUrl();
        }
        return webShortUrl;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isTopHeadline() {
        return isTopHeadline;
    }

    public boolean isTopicHeadline() {
        return isTopicHeadline;
    }

    /**
     * 画像ヘッドラインかどうか判断する.
     *
     * @return 画像ヘッドラインの場合true
     */
    public boolean isImageHeadline() {
        if (isAdsHeadline()) {
            return false;
        }
        // Uses the thumbnail getter, so either a thumbnail or a full image URL is enough to make
        // this true.
        return !StringUtils.isEmpty(getThumbnailUrl());
    }

    /**
     * テキストヘッドラインかどうか判断する.
     *
     * @return テキストヘッドラインの場合true、以外false
     */
    public boolean isTextHeadline() {
        if (isAdsHeadline()) {
            return false;
        }
        // An ads headline is neither image nor text, so callers classifying rows need to check
        // isAdsHeadline separately.
        return !isImageHeadline();
    }

    /**
     * 更新日付で降順比較.
     */
    public int compareTo(Headline another) {
        // Comparing another against this reverses the order: a headline updated later returns a
        // negative value and so comes first.
        return another.updatedAt.compareTo(this.updatedAt);
    }

    public boolean isAdsHeadline() {
        return isAdsHeadline;
    }

    public void setAdsHeadline(boolean isAdsHeadline) {
        this.isAdsHeadline = isAdsHeadline;
    }

}
