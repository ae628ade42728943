/*
 * Shows the players from the repository's search list in a ListView and narrows them as the user
 * types. onCreateView injects the repository and keeps that list in searchPlayers. It wires a text
 * field to PlayerFilter, which matches lowercased names against the lowercased text on a worker
 * thread and republishes the matches into the adapter. Tapping a row opens PlayerDetailActivity
 * with the chosen player. An invisible list footer and an AdsController are set up with the view,
 * and the network and resume callbacks forward to that controller once it exists.
 */
package net.zenrabex.controller.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

/**
 * フィルタリングをおこなうフラグメント。
 */
public class PlayerSearchFragment extends BaseFragment implements OnNetwordChanged,
        FragmentLifecycle {

    /** リソースの配置場所。 */
    private static final int RESOURCE = R.layout.fragment_player_search;

    /** プレイヤー情報リポジトリ。 */
    @Inject
    PlayerRepository playerRepository;

    /** リスト表示のアダプタ。 */
    private PlayerSearchAdapter adapter;

    /**
     * Created at the end of onCreateView and null before that, which is why each callback below
     * checks it.
     */
    private AdsController adsController;

    /**
     * List taken from the repository in onCreateView; PlayerFilter reads it on every filtering
     * pass, so it must be set before the first text change.
     */
    private List<Player> searchPlayers;

    /**
     * 新しくインスタンスを生成する。
     * 
     * @return プレイヤー検索用のフラグメントインスタンス
     */
    public static PlayerSearchFragment newInstance() {
        final PlayerSearchFragment fragment = new PlayerSearchFragment();
        // An empty Bundle is attached so the fragment has non-null arguments from the start.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d("PlayerSearchFragment");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        ((ApplicationContext) getActivity().getApplicationContext()).inject(this);
        // The repository can only be read here because the inject call just above has set the
        // field.
        searchPlayers = playerRepository.getSearchPlayers();

        // フィルタの実装
        final PlayerFilter filter = new PlayerFilter();

        adapter = new PlayerSearchAdapter(getActivity(), filter);

        final View view = inflater.inflate(RESOURCE, container, false);
        final TextView filterTextView = (TextView) view.findViewById(R.id.filterTextView);
        filterTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(final Editable s) {
                // Lowercasing the typed text pairs with lowercasing the names in PlayerFilter, so
                // matching ignores case: typing "NAD" filters on "nad". Each change to the text
                // starts a filter pass.
                adapter.getFilter().filter(s.toString().toLowerCase());
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
                adapter.getFilter().filter(s.toString().toLowerCase());
            }
        });

        // リスト
        final ListView listView = (ListView) view.findViewById(R.id.playerNameListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                    final int position, final long id) {
                // With three players the list rows are positions 0 to 2 and the invisible footer
                // is position 3, which equals getCount and is dropped here.
                if (position >= adapter.getCount()) {
                    // フッター分を除外し、選択位置が一覧からでないようにする
                    return;
                }
                final Player player = adapter.getItem(position);
                final Intent intent = new Intent();
                intent.setClass(getActivity(), PlayerDetailActivity.class);
                intent.putExtra(getActivity().getString(R.string.intent_extra_key_player), player);
                startActivity(intent);
                // Called right after startActivity so the detail screen slides in from the right
                // while this one slides out to the left.
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        // 非表示のフッター
        final View footer = new View(getActivity());
        // The footer spans the list width and wraps its height; it stays invisible with no divider
        // and is handed to AdsController below.
        final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(params);
        footer.setVisibility(View.INVISIBLE);
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(footer);

        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        listView.setAdapter(adapter);

        adsController = new AdsController(getActivity(), view, listView, footer,
                AdsUtils.ADS_TYPE.FOOTER);

        return view;
    }

    /* (非 Javadoc)
     * @see net.zenrabex.framework.net.OnNetwordChanged#onLostConnect()
     */
    @Override
    public void onLostConnect() {
        // Network changes can arrive before onCreateView has created the controller; the call is
        // skipped in that case.
        if (adsController != null) {
            adsController.onLostConnect();
        }
    }

    /* (非 Javadoc)
     * @see net.zenrabex.framework.net.OnNetwordChanged#onConnect()
     */
    @Override
    public void onConnect() {
        if (adsController != null) {
            adsController.onConnect();
        }
    }

    /**
     * フィルタクラス。
     */
    private class PlayerFilter extends Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            final FilterResults result = new FilterResults();

            // For non-empty text a new list keeps each player whose lowercased name contains the
            // text, e.g. "fed" keeps "Roger Federer"; the text arrives already lowercased from the
            // watcher. Otherwise the full search list itself is published.
            if (StringUtils.isNotEmpty(constraint)) {
                final List<Player> filter = new ArrayList<Player>();
                for (final Player player : searchPlayers) {
                    // フィルタ条件に一致するかどうか
                    if (player.getName().toLowerCase().contains(constraint.toString())) {
                        filter.add(player);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                synchronized (this) {
                    result.count = searchPlayers.size();
                    result.values = searchPlayers;
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(final CharSequence prefix, final FilterResults results) {
            // values always holds a List<Player> built by performFiltering, so the cast holds;
            // this method runs on the UI thread, where the adapter may be changed.
            final List<Player> items = (List<Player>) results.values;
            // Clearing first makes the adapter show exactly the latest result, followed by one
            // refresh at the end.
            adapter.clear();
            for (final Player player : items) {
                adapter.add(player);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Send the name of the screen in Google Analytics.
        TrackerUtils.sendScreenName(
                getResources().getString(R.string.ga_screen_name_player_search_tab), getActivity());
    }

    @Override
    public void onResumeFragment() {

        if (adsController != null) {
            adsController.ForceShow();
            // The repository's checkAt value is handed to the controller on every resume, before
            // any reconnect is forwarded.
            adsController.setCheckedAt(playerRepository.getCheckAt());
            // Besides the OnNetwordChanged callbacks, resuming forwards onConnect only when the
            // device is connected.
            if (NetworkUtil.getConnectivityStatusString(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
                adsController.onConnect();
            }
        }
    }

    @Override
    public void onPauseFragment() {
    }

}
