package net.zenrabex.model;

import java.io.Serializable;

import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 記事リンク: a text of the article that links to a player, a headline, an image or an outside
 * page. For an image, the text is the marker in the body where the image goes.
 */
public class ArticleLink implements Serializable, Comparable<ArticleLink> {

    private int sortNo;
    private String linkText;
    private ArticleLinkType linkType;
    private Integer targetId;
    private String targetOutUrl;
    private String imageUrl;
    private String imageExplain;
    private boolean clickBootWebView;

    public ArticleLink(JSONObject json) throws JSONException {
        Integer sort = JSONUtils.getJsonInteger(json, "sortNo");
        this.sortNo = sort == null ? 0 : sort;
        this.linkText = JSONUtils.getJsonString(json, "linkText");
        this.linkType = ArticleLinkType.getArticleLinkType(JSONUtils.getJsonString(json, "linkType"));
        this.targetId = JSONUtils.getJsonInteger(json, "targetId");
        this.targetOutUrl = JSONUtils.getJsonString(json, "targetOutUrl");
        this.imageUrl = JSONUtils.getJsonString(json, "imageUrl");
        this.imageExplain = JSONUtils.getJsonString(json, "imageExplain");
        this.clickBootWebView = JSONUtils.getJsonBoolean(json, "clickBootWebViewFlag");
    }

    /**
     * Orders by the API's sort number.
     */
    public int compareTo(ArticleLink another) {
        return sortNo - another.sortNo;
    }

    public String getLinkText() {
        return linkText;
    }

    public ArticleLinkType getLinkType() {
        return linkType;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public String getTargetOutUrl() {
        return targetOutUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageExplain() {
        return imageExplain;
    }

    public boolean isClickBootWebView() {
        return clickBootWebView;
    }
}
