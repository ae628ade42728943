/*
 * Turns one Player into the list rows of the player detail screen. The constructor builds, through
 * createRecord, a fixed sequence of eight PlayerProfile rows (nationality, age, birth date,
 * height, weight, style, pro turn year, last year's rank) and adds them to the ArrayAdapter's own
 * list. getView inflates one of two layouts depending on whether a row is a profile row or a
 * record row. It reuses recycled rows through view holders kept in each row's tag and colors rows
 * alternately by position.
 */
package net.zenrabex.controller.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerProfile;

public class PlayerDetailAdapter extends ArrayAdapter<PlayerProfile> {

    private static final int RESOURCE_PLAYER_PROFILE = R.layout.player_profile_item;
    private static final int RESOURCE_PLAYER_RECORD = R.layout.player_record_item;

    /**
     * May be null; createRecord then leaves the adapter empty.
     */
    private Player player;
    /**
     * Staging list that createRecord fills and then copies into the adapter with addAll; its
     * earlier entries are removed from the adapter before it is refilled.
     */
    private List<PlayerProfile> profiles;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Two background colors indexed by position modulo 2: even positions get list_even, odd
     * positions list_odd.
     */
    private int[] rowColors;
    private Object mutex = new Object();

    public PlayerDetailAdapter(final Context context, final int resource, final Player player) {
        // The resource id goes to ArrayAdapter but plays no part in rendering, since getView
        // inflates its own layouts; the superclass starts with its own empty list.
        super(context, resource);
        this.player = player;
        this.rowColors = new int[]{context.getResources().getColor(R.color.list_even), context.getResources().getColor(R.color.list_odd)};
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.profiles = new ArrayList<>();
        this.context = context;

        // Runs last, after profiles and the inflater exist, because it fills both profiles and the
        // adapter.
        createRecord();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to be below this count; the values
        // actually returned are 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        // The type decides which recycled row ListView passes to getView, so the holder cast there
        // matches the layout of that row.
        final PlayerProfile playerProfile = this.getItem(position);

        if (playerProfile.isProfileRow()) { // プロフィール部
            return 1;
        } else if (playerProfile.isRecordRow()) { // 戦績部
            return 2;
        }
        // Rows that are neither kind share type 1 with profile rows.
        return 1;
    }

    @Override
    public View getView(final int position, View row, final ViewGroup parent) {

        PlayerProfile playerProfile = this.getItem(position);

        if (playerProfile.isProfileRow()) { // プロフィール部

            PlayerProfileViewHolder vh;
            // A non-null row comes from recycling and already carries the holder set in its tag
            // when it was inflated.
            if (row == null) {
                row = this.layoutInflater.inflate(RESOURCE_PLAYER_PROFILE, null);
                vh = new PlayerProfileViewHolder(row);
                row.setTag(vh);
            } else {
                vh = (PlayerProfileViewHolder)row.getTag();
            }

            vh.titleTextView.setText(playerProfile.getTitle());
            vh.contentTextView.setText(playerProfile.getContent());
            // For example, position 3 gives 3 % 2 = 1, the list_odd color.
            vh.layout.setBackgroundColor(rowColors[position % rowColors.length]);

        } else if (playerProfile.isRecordRow()) { // 戦績部

            PlayerRecordViewHolder vh;

            if (row == null) {
                row = this.layoutInflater.inflate(RESOURCE_PLAYER_RECORD, null);
                vh = new PlayerRecordViewHolder(row);
                row.setTag(vh);

            } else {
                vh = (PlayerRecordViewHolder)row.getTag();
            }

            vh.titleTextView.setText(playerProfile.getTitle());
            vh.contentTextView.setText(playerProfile.getContent());
            vh.layout.setBackgroundColor(this.rowColors[position % this.rowColors.length]);

        }
        return row;
    }

    /**
     * Caches the three views of a profile row so findViewById runs only once per inflated row.
     */
    private static class PlayerProfileViewHolder {

        LinearLayout layout;
        TextView titleTextView;
        TextView contentTextView;

        PlayerProfileViewHolder(final View row) {
            this.layout = (LinearLayout)row.findViewById(R.id.profileLayout);
            this.titleTextView = (TextView)row.findViewById(R.id.profileTitleTextView);
            this.contentTextView = (TextView)row.findViewById(R.id.profileContentTextView);
        }
    }

    /**
     * Same caching for the record layout, whose view ids differ from the profile layout's.
     */
    private static class PlayerRecordViewHolder {

        LinearLayout layout;
        TextView titleTextView;
        TextView contentTextView;

        PlayerRecordViewHolder(final View row) {
            this.layout = (LinearLayout)row.findViewById(R.id.recordLayout);
            this.titleTextView = (TextView)row.findViewById(R.id.recordTitleTextView);
            this.contentTextView = (TextView)row.findViewById(R.id.recordContentTextView);
        }

    }

    /**
     * Both null and 0 count as absent.
     */
    private boolean isDisplay(final Integer number) {
        if (number == null) return false;
        return (number == 0 ? false : true);
    }

    private void createRecord() {

        // Always true once the constructor has run; each previously added row is removed from the
        // adapter before the list is rebuilt.
        if (this.profiles != null) {
            synchronized(mutex) {
                for (PlayerProfile p : this.profiles) {
                    remove(p);
                }
            }
        }

        if (this.profiles != null) {
            // Cleared so the rows are not appended a second time.
            profiles.clear();
        }

        if (this.player == null) {
            // With no player the adapter stays empty after the removal above.
            return;
        }

        // 国籍
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_national),
                this.player.getNationalKana(),
                false));

        // One builder serves every numeric row and is reset with setLength(0) before each use.
        final StringBuilder sb = new StringBuilder("");

        // 年齢
        if (isDisplay(this.player.getAge())) {
            sb.setLength(0);
            sb.append(this.player.getAge());
        }
        // The age row is added even when age is null or 0, with no text; an age of 27 gives "27".
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_age),
                sb.toString(),
                false));

        // 誕生日
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_birth),
                DateUtils.format(this.player.getBirth(), "MM/dd/yyyy"),
                false));

        // 身長
        sb.setLength(0);
        // A height of 180 gives "180 cm"; null or 0 leaves the row text blank.
        if (isDisplay(this.player.getTall())) {
            sb.append(this.player.getTall());
            sb.append(" cm");

        } else {
            sb.append("");
        }
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_tall),
                sb.toString(),
                false));

        // 体重
        sb.setLength(0);
        // A weight of 72 gives "72 kg"; null or 0 leaves the row text blank.
        if (isDisplay(this.player.getWeight())) {
            sb.append(this.player.getWeight());
            sb.append(" kg");
        } else {
            sb.append("");
        }
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_weight),
                sb.toString(),
                false));

        // スタイル
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_style),
                 this.player.getStyle(),
                false));

        // プロ転向年
        sb.setLength(0);
        // The year is written after the word "year ".
        if (isDisplay(this.player.getProTurnYear())) {
            sb.append("year ");
            sb.append(this.player.getProTurnYear());
        } else {
            sb.append("");
        }
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_pro_turn_year),
                sb.toString(),
                false));

        // 昨年ランキング
        sb.setLength(0);
        // A rank of 3 last year gives "rank 3".
        if (isDisplay(this.player.getLastYearRank())) {
            sb.append("rank ");
            sb.append(this.player.getLastYearRank());
        } else {
            sb.append("");
        }
        this.profiles.add(
                new PlayerProfile(this.getContext().getResources().getString(R.string.table_column_player_last_year_rank),
                sb.toString(),
                false));

        // Copies all eight rows into the adapter's own list; notifyDataSetChanged then tells
        // attached lists to redraw.
        this.addAll(this.profiles);
        this.notifyDataSetChanged();
    }

}
