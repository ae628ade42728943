package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

/**
 * トピックリポジトリ: the topic tabs and their headlines.
 */
public interface TopicRepository {

    List<Topic> getTopics();

    /**
     * @param getFromCache true lets a cached answer show at once
     */
    void refreshTopicHeadlines(int topicId, boolean getFromCache);

    /**
     * @return the topic's headlines, newest first
     */
    List<Headline> getSortedHeadlines(int topicId);

    Article getArticle(int headlineId);

    Date getCheckedAt();

    void addHeadlineModelChangedListener(ModelChangeListener<Headline> modelChangeListener);

    void removeHeadlineModelChangedListener(ModelChangeListener<Headline> modelChangeListener);
}
