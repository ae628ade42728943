/*
 * Shows a ranking list of players from PlayerRepository, which the user switches between ATP and
 * WTA with two toggle buttons in a radio group or with left and right arrow labels. The adapter's
 * ranking type is the one record of the current choice. Each switch goes through the group
 * listener or updateToggleButton, which update the title, the adapter, the arrows and the
 * analytics screen name together. The fragment listens to the repository only between onResume and
 * onPause, and modelChanged then redraws the subtitle and the list. Pull-to-refresh reloads the
 * repository on a background thread. An AdsController drawn in an empty list footer follows
 * connectivity callbacks. onResumeFragment and the click handlers need the views, adapter and
 * selectors that onCreateView sets up.
 */
package net.zenrabex.controller.ranking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RankingType;

public class RankingFragment extends BaseFragment implements ModelChangeListener<Player>, SwipeRefreshLayout.OnRefreshListener, OnNetwordChanged, FragmentLifecycle {
    private static final int RESOURCE = R.layout.fragment_ranking;

    /**
     * Filled in when onCreateView asks the application context to inject this fragment, so it is
     * null until then.
     */
    @Inject PlayerRepository playerRepository;

    private AdsController adsController;
    private TextView rankingTitleView;
    private TextView rankingSubTitleView;
    private ListView rankingListView;
    private TextView leftArrowTextView;
    private TextView rightArrowTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RankingAdapter adapter;
    /**
     * Holds one selector per toggle button. HashSet iteration order is not fixed, so the loops
     * below must not depend on which selector they see first.
     */
    private Set<RankingSelector> toggleGroup = new HashSet<RankingFragment.RankingSelector>();

    public static RankingFragment newInstance() {
        RankingFragment fragment = new RankingFragment();
        // An empty Bundle, so getArguments is never null for fragments made here.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ApplicationContext) getActivity().getApplicationContext()).inject(this);

        adapter = new RankingAdapter(getActivity());
        adapter.setRankingType(RankingType.ATP);

        View rootView = inflater.inflate(RESOURCE, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);

        rankingTitleView = (TextView) rootView.findViewById(R.id.rankingTitleView);
        rankingSubTitleView = (TextView) rootView.findViewById(R.id.rankingSubTitleView);
        rankingListView = (ListView) rootView.findViewById(R.id.rankingListView);

        final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.rankingSelectView);

        // Each onCreateView builds new selectors for the freshly inflated buttons. Clearing drops
        // the ones that point at an older view.
        toggleGroup.clear();
        // The RankingSelector constructor also attaches the button's click listener that drives
        // the radio group.
        toggleGroup.add(new RankingSelector(getString(R.string.ranking_title_male), RankingType.ATP, (ToggleButton) rootView.findViewById(R.id.atpButton), radioGroup));
        toggleGroup.add(new RankingSelector(getString(R.string.ranking_title_female), RankingType.WTA, (ToggleButton) rootView.findViewById(R.id.wtaButton), radioGroup));

        leftArrowTextView = (TextView) rootView.findViewById(R.id.leftArrowTextView);
        rightArrowTextView = (TextView) rootView.findViewById(R.id.rightArrowTextView);

        // set ranking type
        rankingTitleView.setText(getString(R.string.ranking_title_male));
        adapter.setRankingType(RankingType.ATP);

        // update arrow text
        updateArrowText(RankingType.ATP);

        // update ranked on
        updateSubtitle();

        // Every button is set checked only when its id equals checkedId, and the checked one sets
        // the title, adapter type, arrows and screen name. For example, tapping wtaButton gives
        // checkedId = wtaButton's id, so WTA becomes checked with the female title, and ATP
        // becomes unchecked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (RankingSelector selector : toggleGroup) {
                    selector.button.setChecked(selector.button.getId() == checkedId);

                    if (selector.button.isChecked()) {
                        // title
                        rankingTitleView.setText(selector.title);

                        // set data
                        adapter.setRankingType(selector.rankingType);

                        // update arrow text
                        updateArrowText(selector.rankingType);

                        // Send screen name by GA
                        String screenName = getResources().getString(R.string.ga_screen_name_ranking_tab) + "_"
                                + selector.button.getText();
                        TrackerUtils.sendScreenName(screenName, getActivity());
                    }
                }

                updateSubtitle();
                // Jumps back to the first row, because the list now holds a different ranking.
                rankingListView.setSelection(0);
            }
        });

        // ATP is the leftmost choice, so the left arrow only acts when the current type is WTA:
        // ATP becomes checked and WTA is unchecked.
        leftArrowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingType currentRankingType = adapter.getRankingType();
                if (currentRankingType == RankingType.ATP) {
                    return; // nothing to do
                }

                for (RankingSelector selector : toggleGroup) {
                    if (currentRankingType == RankingType.WTA) {
                        if (selector.rankingType == RankingType.WTA) {
                            updateToggleButton(selector, false);
                        }
                        else if (selector.rankingType == RankingType.ATP) {
                            // The true branch calls radioGroup.check, which also hands the change
                            // to the group listener above.
                            updateToggleButton(selector, true);
                        }
                    }
                }

                updateSubtitle();
                rankingListView.setSelection(0);
            }
        });

        // Only a current type of ATP leads to a change here, where ATP is unchecked and WTA is
        // checked. For any other type the loop changes nothing.
        rightArrowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingType currentRankingType = adapter.getRankingType();
                if (currentRankingType == RankingType.JPN_WTA) {
                    return; // nothing to do
                }

                for (RankingSelector selector : toggleGroup) {
                    if (currentRankingType == RankingType.ATP) {
                        if (selector.rankingType == RankingType.ATP) {
                            updateToggleButton(selector, false);
                        }
                        else if (selector.rankingType == RankingType.WTA) {
                            updateToggleButton(selector, true);
                        }
                    }
                }

                updateSubtitle();
                rankingListView.setSelection(0);
            }
        });

        // List footer (for ADS)
        View footerView = new View(getActivity());
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(param);
        // Added before setAdapter, because older ListView versions accept footers only before an
        // adapter is set.
        rankingListView.addFooterView(footerView);

        // list
        rankingListView.setAdapter(adapter);
        rankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception, for example from an item lookup at this position, is printed
                    // and the tap is ignored.
                    Player player = adapter.getItem(position);
                    RankingType type = adapter.getRankingType();

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RankingPlayerActivity.class);
                    // Both extras use keys taken from string resources, so RankingPlayerActivity
                    // must read the same keys. The RankingType enum travels as a Serializable.
                    intent.putExtra(getResources().getString(R.string.intent_extra_key_player_id), player.getPlayerId());
                    intent.putExtra(getResources().getString(R.string.intent_extra_key_ranking_type), type);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // ADS
        adsController = new AdsController(getActivity(), rootView, rankingListView, footerView, AdsUtils.ADS_TYPE.FOOTER);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * When isChecked is true, this checks the button in the RadioGroup that is its direct parent
     * and applies the same title, adapter, arrow and screen-name updates as the group listener.
     * When it is false, it only unchecks the button.
     */
    private void updateToggleButton(RankingSelector selector, boolean isChecked) {
        if (isChecked) {
            RadioGroup radioGroup = (RadioGroup) selector.button.getParent();
            radioGroup.check(selector.button.getId());
            selector.button.setChecked(true);

            // title
            rankingTitleView.setText(selector.title);

            // set data
            adapter.setRankingType(selector.rankingType);

            // update arrow text
            updateArrowText(selector.rankingType);

            // Send screen name by GA
            String screenName = getResources().getString(R.string.ga_screen_name_ranking_tab) + "_"
                    + selector.button.getText();
            TrackerUtils.sendScreenName(screenName, getActivity());
        } else {
            selector.button.setChecked(false);
        }
    }

    /**
     * ATP shows only the right arrow, and every other type shows only the left one. This matches
     * the two click handlers.
     */
    private void updateArrowText(RankingType currentRankingType) {
        if (currentRankingType == RankingType.ATP) {
            leftArrowTextView.setText("");
            rightArrowTextView.setText("＞");
        }
        else {
            leftArrowTextView.setText("＜");
            rightArrowTextView.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so modelChanged and errorOccurred only reach this
        // fragment while it is resumed.
        playerRepository.addModelChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        playerRepository.removeModelChangedListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void updateSubtitle() {
        // With a rankedOn date, the subtitle is the ranking_subtitle string filled with that date
        // in yyyy/MM/dd form. Without one, it shows "---".
        if (playerRepository.getRankedOn() != null) {
            String subTitle = getString(R.string.ranking_subtitle, DateUtils.format(playerRepository.getRankedOn(), "yyyy/MM/dd"));
            rankingSubTitleView.setText(subTitle);
        } else {
            String subTitle = "---";
            rankingSubTitleView.setText(subTitle);
        }
    }

    @Override
    public void onResumeFragment() {
        // Uses adsController, which exists only after onCreateView has run.
        adsController.ForceShow();
        adsController.setCheckedAt(playerRepository.getCheckAt());

        if (NetworkUtil.getConnectivityStatusString(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
            adsController.onConnect();
        }

        // Reports the screen name of whichever button is checked when the fragment comes back.
        for (RankingSelector selector : toggleGroup) {
            if (selector.button.isChecked()) {
                // Send screen name by GA
                String screenName = getResources().getString(R.string.ga_screen_name_ranking_tab) + "_" + selector.button.getText();
                TrackerUtils.sendScreenName(screenName, getActivity());
            }
        }
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onLostConnect() {
        // Network callbacks can arrive before onCreateView has created adsController, so null is
        // ignored.
        if (adsController != null) {
            adsController.onLostConnect();
        }
    }

    @Override
    public void onConnect() {
        if (adsController != null) {
            adsController.onConnect();
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent<Player> event) {
        updateSubtitle();
        adapter.refreshRanking();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void errorOccurred(ApplicationException exception) {
        // The dialog is shown only while the fragment is visible, but the spinner is stopped
        // either way.
        if (isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(exception.getMessage())
                    .setTitle(getResources().getString(R.string.error_dialog_title))
                    .setPositiveButton(
                            getResources().getString(R.string.button_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();

            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The repository refresh runs off the UI thread. The spinner is hidden at once, and any
        // change event reaches modelChanged only while the fragment is resumed.
        new RefreshRankingTask().execute();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * A non-static inner class, so it keeps a reference to this fragment while doInBackground
     * runs.
     */
    private class RefreshRankingTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            playerRepository.refreshPlayerAndRanking();
            return null;
        }
    }

    /**
     * Ties a title and ranking type to one toggle button and the radio group it sits in.
     */
    static class RankingSelector {
        String title;
        RankingType rankingType;
        ToggleButton button;
        RadioGroup radioGroup;

        RankingSelector(String title, RankingType type, ToggleButton button, RadioGroup radioGroup) {
            this.title = title;
            this.rankingType = type;
            this.button = button;
            this.radioGroup = radioGroup;

            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group hears of a toggle button only through check(); a tap on the
                    // checked button, which the tap unchecked, leaves it on.
                    RankingSelector.this.button.setChecked(true);
                    // For example, tapping wtaButton while ATP is checked moves the group to
                    // wtaButton's id, and the fragment's group listener then unchecks the ATP
                    // button.
                    RankingSelector.this.radioGroup.check(v.getId());
                }
            });
        }

    }
}
