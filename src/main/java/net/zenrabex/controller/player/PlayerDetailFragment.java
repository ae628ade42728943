/*
 * Shows one player's detail inside a fragment, using the same layout and header logic as
 * PlayerDetailActivity. newInstance stores the Player in the arguments, and onCreate reads it back
 * and builds the PlayerDetailAdapter once. onCreateView, which runs each time the view is created,
 * fills the header views, attaches a footer view and the adapter to the list, and hands them to an
 * AdsController.
 */
package net.zenrabex.controller.player;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseFragment;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.model.Player;

public class PlayerDetailFragment extends BaseFragment {

    private static final int RESOURCE = R.layout.activity_player_detail;
    private static final String ARG_PLAYER = "player";

    /**
     * Set in onCreate from the arguments and read by onCreateView, which runs later.
     */
    private Player player;
    /**
     * Built once in onCreate and attached to each new list view, so the same rows are reused when
     * the view is recreated.
     */
    private PlayerDetailAdapter adapter;
    private AdsController adsController;

    /**
     * Fragments must keep a public no-argument constructor so the system can recreate them.
     */
    public PlayerDetailFragment() {
        super();
    }

    /**
     * The player is kept in the arguments, from which onCreate reads it, also when the system
     * recreates the fragment.
     */
    public static PlayerDetailFragment newInstance(final Player player) {
        final PlayerDetailFragment f = new PlayerDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_PLAYER, player);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance.
        this.player = (Player) getArguments().getSerializable(ARG_PLAYER);

        // getActivity returns the host here because onCreate runs after the fragment is attached.
        this.adapter = new PlayerDetailAdapter(this.getActivity(), 0, this.player);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        ((ApplicationContext)(this.getActivity().getApplicationContext())).inject(this);

        // Sent on every view creation, so each time this page's view is built it is reported
        // again.
        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_player_detail_pager), this.getActivity());

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        final View view = inflater.inflate(RESOURCE, container, false);

        final ImageView playerImageView = (ImageView)view.findViewById(R.id.playerImageView);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // Precondition: player must be non-null here; it comes from newInstance's arguments.
        imageLoader.displayImage(this.player.getImageUrl(), playerImageView);

        final TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
        nameTextView.setText(this.player.getName());

        final TextView orgTextView = (TextView)view.findViewById(R.id.orgTextView);
        if (this.player.isMasculine()) {
            orgTextView.setText(R.string.ranking_title_male);
        } else {
            orgTextView.setText(R.string.ranking_title_female);
        }

        final StringBuilder sb = new StringBuilder();
        final TextView rankingTextView = (TextView)view.findViewById(R.id.rankingTextView);
        // A rank of null or 0 leaves the layout's text; a rank of 5 gives "rank 5".
        if (this.isDisplay(this.player.getRank())) {
            sb.append("rank ");
            sb.append(Integer.toString(this.player.getRank()));
            rankingTextView.setText(sb.toString());
        }

        final TextView pointTextView = (TextView)view.findViewById(R.id.pointTextView);
        if (this.isDisplay(this.player.getPoint())) {
            // Resets the builder, which may hold the rank text; 1200 points gives "(1200pt )".
            sb.setLength(0);
            sb.append("(");
            sb.append(this.player.getPoint());
            sb.append("pt )");
            pointTextView.setText(sb.toString());
        }

        final ImageView nationalImageView = (ImageView)view.findViewById(R.id.nationalImageView);
        final Bitmap bitmap = this.player.getCountryImage(this.getActivity());
        nationalImageView.setImageBitmap(bitmap);

        // 広告の分のフッターViewを追加して、ListViewと一緒にスクロールさせるようにしておく。
        ListView listView = (ListView)view.findViewById(R.id.playerProfileListView);

        View footerView =new View(this.getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Added before setAdapter, which older platform versions require for footer views.
        listView.addFooterView(footerView); // フッター追加
        listView.setAdapter(this.adapter);

        // Unlike the activity, the whole fragment view is passed as the content container.
        this.adsController = new AdsController(this.getActivity(), view, listView, footerView, view.findViewById(R.id.btnHome), AdsUtils.ADS_TYPE.FOOTER);

        return view;
    }

    // TODO: View util
    private boolean isDisplay(final Integer number) {
        if (number == null) return false;
        return (number == 0 ? false : true);
    }
}
