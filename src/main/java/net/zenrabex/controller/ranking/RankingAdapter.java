/*
 * Lists the ATP or WTA ranking from the repository, one row per player, sorted by rank with
 * unranked players at the end. setRankingType stores the type and calls refreshRanking, which
 * removes the players it added last time, loads the list for the current type, adds and sorts it
 * and notifies the view. getView fills reused rows through a holder, alternates two background
 * colors and substitutes placeholder text for a missing previous rank or point. refreshRanking
 * needs setRankingType to have run first.
 */
package net.zenrabex.controller.ranking;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RankingType;

/**
 * ランキング情報を表示させるアダプタ。
 */
public class RankingAdapter extends ArrayAdapter<Player> {

    /** リソース場所。 */
    private static final int RESOURCE = R.layout.ranking_item;

    /** 各行要素の比較のためのクラス。 */
    private PlayerRankingComparator comparator;

    /** リポジトリ。 */
    @Inject
    PlayerRepository playerRepository;

    /** ロックオブジェクト。 */
    private final Object mutex = new Object();

    private RankingType rankingType;
    /**
     * The list added by the last refresh, kept so exactly those players can be removed before the
     * next load.
     */
    private List<Player> rankings;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Two colors indexed by row parity: even positions get list_even, odd ones list_odd.
     */
    private int[] rowColors;

    /**
     * コンストラクタ。
     * 
     * @param context コンテキスト
     */
    public RankingAdapter(final Context context) {
        // The adapter starts empty; the injection call that follows needs the application context
        // to be an ApplicationContext for playerRepository to be set.
        super(context, RESOURCE, new ArrayList<Player>());
        ((ApplicationContext) context.getApplicationContext()).inject(this);

        this.context = context;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.comparator = new PlayerRankingComparator();
        this.rowColors = new int[] { context.getResources().getColor(R.color.list_even),
                context.getResources().getColor(R.color.list_odd) };
    }

    /**
     * ランキング種別を取得する。
     * 
     * @return ランキング種別
     */
    public RankingType getRankingType() {
        return this.rankingType;
    }

    /**
     * ランキング種別を設定し、ランキング表示をおこなう。
     * 
     * @param type ランキング種別
     */
    public void setRankingType(final RankingType type) {
        // On the first call rankings is still null, so nothing is removed.
        if (rankings != null) {
            synchronized (mutex) {
                for (final Player player : rankings) {
                    remove(player);
                }
            }
        }
        this.rankingType = type;
        refreshRanking();
    }

    /**
     * ランキングの再表示をおこなう。
     */
    public void refreshRanking() {
        if (rankings != null) {
            synchronized (mutex) {
                for (final Player player : rankings) {
                    remove(player);
                }
            }
        }

        // rankingType is null until setRankingType runs, and a switch on a null enum throws
        // NullPointerException. Any type other than ATP or WTA ends in the
        // IllegalArgumentException below, whose message is the resource text followed by the type.
        switch (rankingType) {
        case ATP:
            rankings = playerRepository.getAtpRankings();
            break;
        case WTA:
            rankings = playerRepository.getWtaRankings();
            break;
        default:
            final Resources res = getContext().getResources();
            throw new IllegalArgumentException(res.getString(R.string.error_ranking_type)
                    + rankingType);
        }

        // Sorting after adding orders the rows by rank whatever order the repository returned.
        addAll(rankings);
        sort(comparator);

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        RankingViewHolder holder;
        View row = convertView;
        // A row is inflated only when none is offered for reuse; the holder stored as its tag
        // saves looking up the child views again.
        if (row == null) {
            row = layoutInflater.inflate(RESOURCE, null);
            holder = new RankingViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (RankingViewHolder) row.getTag();
        }

        // Positions 0 and 4 use the first color, position 3 the second.
        holder.rankingItem.setBackgroundColor(rowColors[position % rowColors.length]);
        final Player player = getItem(position);

        holder.rankView.setText(Integer.toString(player.getRank()));
        // A missing previous rank goes through the same format string, with the no-rank text in
        // place of a number.
        if (player.getPreRank() == null) {
            holder.preRankView.setText(context.getString(R.string.ranking_pre_rank,
                    context.getString(R.string.ranking_no_rank)));
        } else {
            holder.preRankView.setText(context.getString(R.string.ranking_pre_rank,
                    Integer.toString(player.getPreRank())));
        }

        holder.arrowImageView.setImageBitmap(player.getRankArrowImage(getContext()));

        holder.nationalImageView.setImageBitmap(player.getCountryImage(getContext()));
        holder.playerNameView.setText(player.getNameShort());
        if (player.getPoint() == null) {
            holder.pointView.setText(context.getString(R.string.ranking_no_point));
        } else {
            holder.pointView.setText(Integer.toString(player.getPoint()));
        }

        return row;
    }

    /**
     * 各行ビュー。
     */
    private static class RankingViewHolder {
        /** ランキングアイテムビュー。 */
        LinearLayout rankingItem;

        /** ランキングビュー。 */
        TextView rankView;
        /** 前回ランキングビュー。 */
        TextView preRankView;
        /** 矢印ビュー。 */
        ImageView arrowImageView;
        /** 国旗ビュー。 */
        ImageView nationalImageView;
        /** プレイヤー氏名ビュー。 */
        TextView playerNameView;
        /** ポイントビュー。 */
        TextView pointView;

        /**
         * コンストラクタ。
         * 
         * @param layout レイアウト
         */
        RankingViewHolder(final View layout) {
            this.rankingItem = (LinearLayout) layout.findViewById(R.id.ranking_item);
            this.rankView = (TextView) layout.findViewById(R.id.rankView);
            this.preRankView = (TextView) layout.findViewById(R.id.preRankView);
            this.arrowImageView = (ImageView) layout.findViewById(R.id.arrowImageView);
            this.nationalImageView = (ImageView) layout.findViewById(R.id.nationalImageView);
            this.playerNameView = (TextView) layout.findViewById(R.id.playerNameView);
            this.pointView = (TextView) layout.findViewById(R.id.pointView);

        }
    }

    /**
     * プレイヤー情報をソートするためのクラス。
     */
    private static class PlayerRankingComparator implements Comparator<Player> {

        @Override
        public int compare(final Player a, final Player b) {
            // Players with no rank come last, in no order among themselves.
            if (a.getRank() == null || b.getRank() == null) {
                // With a unranked and b ranked 3 this gives 1 - 0 = 1, putting a after b; two
                // unranked players give 0.
                return (a.getRank() == null ? 1 : 0) - (b.getRank() == null ? 1 : 0);
            }
            // Ranked players compare by difference, e.g. 2 against 5 gives -3, so rank 2 sorts
            // first.
            return (a.getRank() - b.getRank());
        }
    }
}
