package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.model.*;

/**
 * SKELETON.
 */
public class TopicRepositoryImpl implements TopicRepository {

    private ApplicationContext context;

    public TopicRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    public List<Topic> getTopics() { return new ArrayList<Topic>(); }
    public void refreshTopicHeadlines(int topicId, boolean getFromCache) { }
    public List<Headline> getSortedHeadlines(int topicId) { return new ArrayList<Headline>(); }
    public Article getArticle(int headlineId) { return null; }
    public Date getCheckedAt() { return null; }
    public void addHeadlineModelChangedListener(ModelChangeListener<Headline> l) { }
    public void removeHeadlineModelChangedListener(ModelChangeListener<Headline> l) { }
}
