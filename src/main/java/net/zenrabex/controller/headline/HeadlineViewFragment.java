/*
 * Shows the headline list with pull-to-refresh and an ad area, and redraws it when the headline
 * repository reports changes. onCreate builds the adapter, onCreateView injects the repository and
 * builds the list, footer and AdsController, and onResume subscribes to the repository and loads
 * headlines if the list is empty. Repository callbacks update the adapter and the ads' checked-at
 * value and stop the refresh spinner. onStop unsubscribes. Connectivity and tab-switch callbacks
 * forward to the AdsController.
 */
package net.zenrabex.controller.headline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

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
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;

public class HeadlineViewFragment extends BaseFragment implements ModelChangeListener<Headline>, SwipeRefreshLayout.OnRefreshListener, OnNetwordChanged, FragmentLifecycle {
    private static final int RESOURCE = R.layout.fragment_headline_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HeadlineViewAdapter adapter;

    @Inject
    HeadlineRepository headlineRepository;
    private AdsController adsController;

    @Override
    public void modelChanged(ModelChangeEvent<Headline> modelChangeEvent) {
        // The list and the ads are updated only when the event carries at least one target, but
        // the spinner is stopped for any event, even a null one.
        if (modelChangeEvent != null && modelChangeEvent.getTargets() != null && modelChangeEvent.getTargets().size() != 0) {
            adapter.refreshHeadline();
            adsController.setCheckedAt(headlineRepository.getCheckedAt());
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Passes false, where onResume passes true for the initial load. The spinner is cleared at
        // once and not left running until the change event arrives.
        headlineRepository.refreshHeadlines(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener stays registered until onStop.
        headlineRepository.addModelChangedListener(this);
        // A load is requested only while the adapter is empty. For example, the first resume with
        // a count of 0 triggers a load, and later resumes with items already shown do not.
        if (adapter.getCount() == 0) {
            headlineRepository.refreshHeadlines(true);
        }
        // adsController exists only after onCreateView, hence the null checks.
        if (adsController != null && headlineRepository != null)
            adsController.setCheckedAt(headlineRepository.getCheckedAt());
    }

    public static HeadlineViewFragment newInstance() {
        HeadlineViewFragment result = new HeadlineViewFragment();
        // Supplies an empty Bundle so getArguments is not null.
        result.setArguments(new Bundle());
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here and not in onCreateView, so it outlives view recreation and is
        // ready for onResume's count check.
        adapter = new HeadlineViewAdapter(getActivity(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ApplicationContext context = (ApplicationContext) this.getActivity().getApplicationContext();
        // The repository field is set only here, so any code that uses headlineRepository must run
        // after onCreateView.
        context.inject(this);

        final View view = inflater.inflate(HeadlineViewFragment.RESOURCE, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);

        final ListView listView = (ListView) view.findViewById(R.id.headlineListView);
        // Nested scrolling is turned on only on Lollipop and later, where these View methods
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setNestedScrollingEnabled(true);
            listView.startNestedScroll(View.SCROLL_AXIS_NONE);
        }
        // An empty footer is added before setAdapter and passed to AdsController together with the
        // list.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        adsController = new AdsController(getActivity(), view, listView, footerView, AdsUtils.ADS_TYPE.HEADLINE);

        return view;
    }

    @Override
    public void errorOccurred(ApplicationException exception) {
        // The dialog is shown only while the fragment is visible, but the spinner is stopped in
        // every case.
        if (isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(exception.getMessage()).setTitle(getString(R.string.error_dialog_title)).setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the headline screen name on each start.
        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_headline_tab), getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the subscription in onResume, so no model changes reach a stopped fragment.
        headlineRepository.removeModelChangedListener(this);
    }

    @Override
    public void onLostConnect() {
        // The null check covers network changes that arrive before the view exists.
        if (adsController != null) adsController.onLostConnect();
    }

    @Override
    public void onConnect() {
        if (adsController != null) adsController.onConnect();
    }

    @Override
    public void onResumeFragment() {
        // There is no null check here, so this must only be called after onCreateView.
        adsController.ForceShow();
        // onConnect is forwarded only when the status differs from TYPE_NOT_CONNECTED.
        if (NetworkUtil.getConnectivityStatusString(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
            adsController.onConnect();
        }
    }

    @Override
    public void onPauseFragment() {
    }
}
