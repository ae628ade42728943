/*
 * Shows live tournaments in a pull-to-refresh list that has a footer ad, and reacts to changes in
 * TournamentRepository. onCreate builds the adapter, and onCreateView injects the repository,
 * inflates the layout and wires the refresh gesture, the footer, the item clicks and the
 * AdsController. onResume registers this fragment as a listener and loads tournaments when the
 * adapter holds none. The repository then calls modelChanged to redraw the list or errorOccurred
 * to show a dialog. onStop unregisters the listener, and network and page-selection callbacks are
 * passed on to the ads controller.
 */
package net.zenrabex.controller.livescore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.controller.tournament.LiveMatchEventActivity;
import net.zenrabex.controller.tournament.TournamentAdapter;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;

public class LiveScoreFragment extends BaseFragment implements ModelChangeListener<Tournament>, SwipeRefreshLayout.OnRefreshListener, OnNetwordChanged, FragmentLifecycle {
    /**
     * Layout inflated in onCreateView.
     */
    private final static int RESOURCE = R.layout.fragment_live_score;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView tournamentListView;
    /**
     * Built once per fragment instance in onCreate, so the list data outlives a recreated view;
     * each new ListView is given this same adapter.
     */
    private TournamentAdapter adapter;
    @Inject
    TournamentRepository tournamentRepository;
    /**
     * Null until onCreateView runs; the network callbacks check for null, but onResumeFragment
     * does not.
     */
    private AdsController adsController;

    @Override
    public void modelChanged(ModelChangeEvent<Tournament> event) {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            adapter.refreshLiveScore();
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            Log.i(getClass().getSimpleName(), "modelChanged: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    @Override
    public void onRefresh() {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            tournamentRepository.refreshLiveTournament(false);
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            Log.i(getClass().getSimpleName(), "onRefresh: " + (System.currentTimeMillis() - start) + "ms");
        }
    }


    /**
     * Attaches an empty arguments Bundle; no values are read back from it.
     */
    public static LiveScoreFragment newInstance() {
        LiveScoreFragment fragment = new LiveScoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this public no-argument constructor, and the inject
     * adapter's get uses it as well.
     */
    public LiveScoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adapter = new TournamentAdapter(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d("LiveScoreFragment");
        ((ApplicationContext) getActivity().getApplicationContext()).inject(this);
        View view = inflater.inflate(RESOURCE, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tournamentListView = (ListView) view.findViewById(R.id.tournamentListView);
        // Pull to Refresh
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);
        //ads
        final View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        tournamentListView.addFooterView(footerView);
        tournamentListView.setAdapter(adapter);
        tournamentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // While the adapter holds no tournaments, taps do nothing.
                if (adapter.getTournaments() != null && adapter.getTournaments().size() > 0) {
                    Tournament t = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveMatchEventActivity.class);
                    // The Tournament travels as an extra under a key taken from a string resource,
                    // so LiveMatchEventActivity must read it with that same key.
                    intent.putExtra(getResources().getString(R.string.intent_extra_key_tournament), t);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        adsController = new AdsController(getActivity(), view, tournamentListView, footerView, AdsUtils.ADS_TYPE.FOOTER);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_live_tab), getActivity());
    }

    @Override
    public void onResume() {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            super.onResume();
            tournamentRepository.addModelChangedListener(this);
            List<Tournament> l = adapter.getTournaments();
            // Loads only when the list is empty or missing. For example, coming back from a match
            // screen with 12 tournaments listed does not reload, and a user pull is then the only
            // way to refresh.
            if (l == null || l.size() == 0) tournamentRepository.refreshLiveTournament(true);
        } finally {
            Log.i(getClass().getSimpleName(), "onResume: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed in onStop although added in onResume, so every resume after a stop registers the
        // listener again.
        tournamentRepository.removeModelChangedListener(this);
    }

    @Override
    public void errorOccurred(ApplicationException e) {
        // The dialog appears only while the fragment is visible, but the spinner is cleared in
        // either case.
        if (isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(e.getMessage())
                    .setTitle(getResources().getString(R.string.error_dialog_title))
                    .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
        // The ad is told about a connection only when the device is connected.
        adsController.ForceShow();
        if (NetworkUtil.getConnectivityStatusString(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) adsController.onConnect();
    }

    @Override
    public void onLostConnect() {
        // Network changes can arrive before onCreateView has created the controller; hence the
        // null check.
        if (adsController != null) adsController.onLostConnect();
    }

    @Override
    public void onConnect() {
        if (adsController != null) adsController.onConnect();
    }
}
