package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Article;
import net.zenrabex.model.Headline;
import net.zenrabex.model.Topic;
import net.zenrabex.model.TopicRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the topics and, per topic, its headlines by id. The topics are asked for once, when the
 * repository is created at the app's start; headlines are merged in on each refresh, and
 * listeners are told after each parsed refresh.
 */
public class TopicRepositoryImpl extends ListenedRepository implements TopicRepository {

    private static final String TOPIC_METHOD = "/topics";
    private static final String HEADLINE_METHOD = "/headlines";

    private ApplicationContext context;
    @Inject
    HttpRequestManager requestManager;

    private Date checkedAt;
    private List<Topic> topics = new ArrayList<Topic>();
    private Map<Integer, Map<Integer, Headline>> topicHeadlines = new HashMap<Integer, Map<Integer, Headline>>();
    private Map<Integer, Article> allArticles = new HashMap<Integer, Article>();

    public TopicRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);

        // MainActivity reads the topics right after creating this, before any answer can arrive
        // (a first request waits for its token), so the answer cached by an earlier start is
        // read here at once, under HttpRequestManager's GET cache key.
        String cacheJson = FileUtils.getInstance().getCacheJson("GET:" + TOPIC_METHOD);
        if (!cacheJson.equals("")) {
            try {
                parseTopics(new JSONObject(cacheJson));
            } catch (JSONException e) {
                MLog.e(e.getMessage());
            }
        }
        refreshTopics();
    }

    private void refreshTopics() {
        requestManager.asyncGetRequest(TOPIC_METHOD, new ResponseProcessor<JSONObject>() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseTopics(json);
                } catch (JSONException e) {
                    throw new RuntimeException(e.getMessage() + ":" + json);
                }
            }

            @Override
            public void onError(ApplicationException exception) {
                notifyError(exception);
            }
        });
    }

    /**
     * Replaces the topics with those of the answer, in the API's order; the pager sorts them.
     */
    final void parseTopics(JSONObject json) throws JSONException {
        List<Topic> topics = new ArrayList<Topic>();
        JSONArray topicsJson = json.getJSONArray("topics");
        for (int index = 0; index < topicsJson.length(); index++) {
            topics.add(new Topic(topicsJson.getJSONObject(index)));
        }
        this.topics = topics;
    }

    @Override
    public List<Topic> getTopics() {
        return topics;
    }

    /**
     * For example, topicId 2 gives "/topics/2/headlines".
     */
    @Override
    public void refreshTopicHeadlines(final int topicId, boolean getFromCache) {
        String url = TOPIC_METHOD + "/" + topicId + HEADLINE_METHOD;

        requestManager.asyncGetRequest(url, new AnswerProcessor() {

            @Override
            ModelChangeEvent parse(JSONObject json) throws JSONException {
                return parseHeadlines(topicId, json);
            }
        }, getFromCache);
    }

    /**
     * Merges one answer into the topic's headlines. An unavailable headline is dropped from the
     * topic together with its article.
     */
    final ModelChangeEvent<Headline> parseHeadlines(int topicId, JSONObject json) throws JSONException {
        checkedAt = DateUtils.parseDate(json.getString("checkedAt"));

        Map<Integer, Headline> headlines = topicHeadlines.get(topicId);
        if (headlines == null) {
            headlines = new HashMap<Integer, Headline>();
            topicHeadlines.put(topicId, headlines);
        }

        List<Headline> listHeadlines = new ArrayList<Headline>();
        JSONArray headlinesJson = json.getJSONArray("headlines");
        for (int index = 0; index < headlinesJson.length(); index++) {
            JSONObject headlineJson = headlinesJson.getJSONObject(index);
            Headline headline = new Headline(headlineJson);
            listHeadlines.add(headline);

            if (headline.isAvailable() == false) {
                headlines.remove(headline.getHeadlineId());
                allArticles.remove(headline.getHeadlineId());
            } else {
                headlines.put(headline.getHeadlineId(), headline);
                allArticles.put(headline.getHeadlineId(), new Article(headlineJson));
            }
        }

        return new ModelChangeEvent<Headline>("refreshTopicHeadlines", ModelEventType.PARTIAL, listHeadlines);
    }

    /**
     * Returns a new sorted list each time, newest first, since ArticleActivity removes entries from
     * it in place. A topic not loaded yet gives an empty list.
     */
    @Override
    public List<Headline> getSortedHeadlines(int topicId) {
        List<Headline> headlines = new ArrayList<Headline>();
        if (topicHeadlines.containsKey(topicId)) {
            headlines.addAll(topicHeadlines.get(topicId).values());
        }
        Collections.sort(headlines);
        return headlines;
    }

    @Override
    public Article getArticle(int headlineId) {
        return allArticles.get(headlineId);
    }

    @Override
    public Date getCheckedAt() {
        return checkedAt;
    }

    @Override
    public void addHeadlineModelChangedListener(ModelChangeListener<Headline> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeHeadlineModelChangedListener(ModelChangeListener<Headline> listener) {
        listeners.remove(listener);
    }
}
