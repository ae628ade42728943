package net.zenrabex.model;

import java.util.List;

/**
 * One row of the News list: the top block, two text headlines, or image headlines (with an ad
 * slot in an ads row).
 */
public class HeadlineRecord {

    private HeadlineRecordType headlineRecordType;
    private List<Headline> topHeadlines;
    private List<Headline> textHeadlines;
    private List<Headline> imageHeadlines;

    public HeadlineRecordType getHeadlineRecordType() {
        return headlineRecordType;
    }

    public void setHeadlineRecordType(HeadlineRecordType headlineRecordType) {
        this.headlineRecordType = headlineRecordType;
    }

    public List<Headline> getTopHeadlines() {
        return topHeadlines;
    }

    public void setTopHeadlines(List<Headline> topHeadlines) {
        this.topHeadlines = topHeadlines;
    }

    public List<Headline> getTextHeadlines() {
        return textHeadlines;
    }

    public void setTextHeadlines(List<Headline> textHeadlines) {
        this.textHeadlines = textHeadlines;
    }

    public List<Headline> getImageHeadlines() {
        return imageHeadlines;
    }

    public void setImageHeadlines(List<Headline> imageHeadlines) {
        this.imageHeadlines = imageHeadlines;
    }
}
