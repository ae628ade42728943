package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

/**
 * ヘッドラインレスポストリ.
 */
public interface HeadlineRepository {

    /**
     * ヘッドライン取得、リフレッシュ.
     *
     * @param getFromCache a cached answer is given first, before the API's
     */
    void refreshHeadlines(boolean getFromCache);

    /**
     * 過去のヘッドライン取得.
     */
    void refreshPastHeadline(int headlineId);

    /**
     * ヘッドライン取得.
     * @param isDispPicture 画像を表示する
     */
    List<Headline> getDisplayHeadlines(boolean isDispPicture);

    /**
     * ヘッドライン取得.
     * @param headlineId ヘッドラインのID
     * @return ヘッドライン
     */
    Headline getHeadline(int headlineId);

    /**
     * 最後更新日時取得.
     * @return 最後更新日時
     */
    Date getCheckedAt();

    /**
     *　履歴取得
     * @param headlineRecordParam ヘッドライン履歴
     * @return 履歴
     */
    List<HeadlineRecord> getHeadlineRecords(HeadlineRecord headlineRecordParam);

    /**
     * Pair each registration with removeModelChangedListener using the same instance once the
     * listener is no longer needed.
     */
    public void addModelChangedListener(ModelChangeListener modelChangeListener);

    public void removeModelChangedListener(ModelChangeListener modelChangeListener);

    /**
     * 記事取得.
     *
     * @param id ヘッドラインID
     * @return 記事
     */
    Article getArticle(int id);


}
