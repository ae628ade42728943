/*
 * Shows the schedule tab: a list of months from ScheduleAdapter where tapping a month opens
 * TournamentActivity with that month number as an extra. onCreateView builds the adapter and the
 * list, adds an empty footer view and gives the root view, list and footer to an AdsController of
 * footer type. That controller is then driven from outside: onResumeFragment forces it to show and
 * connects it when the device is online, and the network callbacks pass on connection loss and
 * return. onStart reports the screen name to the tracker.
 */
package net.zenrabex.controller.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.controller.tournament.TournamentActivity;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;

public class ScheduleFragment extends BaseFragment implements OnNetwordChanged, FragmentLifecycle {
    private static final int RESOURCE = R.layout.fragment_schedule;
    private ScheduleAdapter adapter;
    private AdsController adsController;

    /**
     * Attaches an empty argument bundle; nothing in this fragment reads arguments.
     */
    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ApplicationContext) getActivity().getApplicationContext()).getTracker();
        MLog.d("ScheduleFragment");
    }



    /**
     * Injects this fragment on each view creation, then builds the adapter, the list setup and the
     * ads controller anew.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        ((ApplicationContext) getActivity().getApplicationContext()).inject(this);

        adapter = new ScheduleAdapter(getActivity());

        View rootView = inflater.inflate(RESOURCE, container, false);

        // A blank full-width view that the AdsController also receives along with the list.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        ListView scheduleListView = (ListView) rootView.findViewById(R.id.scheduleListView);
        // Added before setAdapter, since ListView before Android 4.4 accepts footer views only
        // before an adapter is set.
        scheduleListView.addFooterView(footerView);

        scheduleListView.setAdapter(adapter);

        scheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only month rows start the tournament screen; any other item, such as the
                // footer's, is ignored.
                if (parent.getItemAtPosition(position) instanceof Integer == false) {
                    return;
                }

                Integer month = (Integer)parent.getItemAtPosition(position);

                Intent intent = new Intent();
                intent.setClass(getActivity(), TournamentActivity.class);
                // The month value is the Integer from 1 to 12 taken from the adapter.
                intent.putExtra(getResources().getString(R.string.intent_extra_key_month), month);

                startActivity(intent);
                // Runs right after startActivity so the new screen slides in from the right.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        adsController = new AdsController(getActivity(), rootView,
                scheduleListView, footerView, AdsUtils.ADS_TYPE.FOOTER);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        String fragmentName = getResources().getString(R.string.ga_screen_name_tournament_tab);
        // Sent on every start, so returning to the tab reports the screen again.
        TrackerUtils.sendScreenName(fragmentName, getActivity());

    }

    @Override
    public void onResumeFragment() {
        // Unlike the network callbacks it does not check adsController for null, so it needs
        // onCreateView to have run first.
        adsController.ForceShow();

        if (NetworkUtil.getConnectivityStatusString(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
            adsController.onConnect();
        }
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onLostConnect() {
        // The null check lets this run before onCreateView has created the controller.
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
}
