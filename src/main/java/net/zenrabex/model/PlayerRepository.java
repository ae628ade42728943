package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeListener;

/**
 * 選手リポストリ.
 */
public interface PlayerRepository {

    /**
     * 全選手を取得する.
     *
     * @return 選手一覧
     */
    List<Player> getAllPlayers();

    /**
     * 選手取得.
     * @param playerId 選手ID
     * @return 選手
     */
    Player getPlayer(int playerId) throws ApplicationException;

    /**
     * 選手とランキングを更新する.
     */
    void refreshPlayerAndRanking();

    /**
     * 選手とランキングを再取得する.
     * @param startDate 開始日
     */
    void reGetPlayerAndRanking(String startDate);

    /**
     * Pair each registration with removeModelChangedListener using the same instance once the
     * listener is no longer needed.
     */
    public void addModelChangedListener(ModelChangeListener modelChangeListener);

    public void removeModelChangedListener(ModelChangeListener modelChangeListener);

    /**
     * 取得.
     * @return 選手一覧
     */
    List<Player> getSearchPlayers();

    /**
     * 取得.
     * @return 選手一覧
     */
    List<Player> getAtpRankings();

    /**
     * 取得.
     * @return 選手一覧
     */
    List<Player> getJpnAtpRankings();

    /**
     * 取得.
     * @return 選手一覧
     */
    List<Player> getWtaRankings();

    /**
     * 取得.
     * @return 選手一覧
     */
    List<Player> getJpnWtaRankings();

    /**
     * 取得.
     * @return 確認日時
     */
    Date getCheckAt();

    /**
     * 取得.
     * @return ランキング日付
     */
    Date getRankedOn();
}
