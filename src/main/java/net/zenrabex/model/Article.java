package net.zenrabex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 記事: the body of a headline, its related headline and movie texts, and its links.
 */
public class Article implements Serializable {

    private String bodyText;
    private String relatedHeadlineText;
    private String relatedMovieText;
    private List<ArticleLink> sortedArticleLinks = new ArrayList<ArticleLink>();
    private Map<ArticleLinkType, List<ArticleLink>> articleLinks = new EnumMap<ArticleLinkType, List<ArticleLink>>(ArticleLinkType.class);

    /**
     * @param headlineJson a headline of the API, which carries its article
     */
    public Article(JSONObject headlineJson) throws JSONException {
        this.bodyText = JSONUtils.getJsonString(headlineJson, "bodyText");
        this.relatedHeadlineText = JSONUtils.getJsonString(headlineJson, "relatedHeadlineText");
        this.relatedMovieText = JSONUtils.getJsonString(headlineJson, "relatedMovieText");
        for (ArticleLinkType type : ArticleLinkType.values()) {
            articleLinks.put(type, new ArrayList<ArticleLink>());
        }
        JSONArray links = headlineJson.optJSONArray("articleLinks");
        if (links != null) {
            for (int i = 0; i < links.length(); i++) {
                sortedArticleLinks.add(new ArticleLink(links.getJSONObject(i)));
            }
        }
        Collections.sort(sortedArticleLinks);
        for (ArticleLink link : sortedArticleLinks) {
            articleLinks.get(link.getLinkType()).add(link);
        }
    }

    public String getBodyText() {
        return bodyText == null ? "" : bodyText;
    }

    public String getRelatedHeadlineText() {
        return relatedHeadlineText;
    }

    public String getRelatedMovieText() {
        return relatedMovieText;
    }

    /**
     * @return the links of each type, in sort order; a type without links has an empty list
     */
    public Map<ArticleLinkType, List<ArticleLink>> getArticleLinks() {
        return articleLinks;
    }

    public List<ArticleLink> getSortedArticleLinks() {
        return sortedArticleLinks;
    }
}
