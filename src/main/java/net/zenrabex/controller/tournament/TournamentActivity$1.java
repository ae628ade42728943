package net.zenrabex.controller.tournament;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.zenrabex.R;
import net.zenrabex.model.Tournament;

/**
 * Click handler for the tournament list, holding the activity whose adapter it reads.
 */
class TournamentActivity$1 implements AdapterView.OnItemClickListener {
  final TournamentActivity    activity;

  TournamentActivity$1(TournamentActivity activity) {
    super();
    // initialize fields.
    this.activity = activity;
  }

  /**
   * Opens the event record screen of the clicked tournament.
   */
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

      // The position indexes the adapter's current items, so it matches the row that was clicked.
      Tournament tournament = (Tournament) this.activity.adapter.getItem(position);
      Intent intent = new Intent();
      intent.setClass(this.activity, RecordEventActivity.class);
      intent.putExtra(this.activity.getResources().getString(R.string.intent_extra_key_tournament), tournament);
      this.activity.startActivity(intent);
      // Forward slide, mirrored by the closing animation in TournamentActivity.
      this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }
}
