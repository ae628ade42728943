package net.zenrabex.controller.tournament;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zenrabex.R;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

/**
 * ViewHolder of the players of a match or result row: a flag and a name for each player, side one
 * A (and B), side two C (and D). Singles rows have no views for B and D.
 */
class PlayerViewHolder {

    ImageView flagImageViewA;
    TextView nameTextViewA;
    ImageView flagImageViewB;
    TextView nameTextViewB;
    ImageView flagImageViewC;
    TextView nameTextViewC;
    ImageView flagImageViewD;
    TextView nameTextViewD;

    /**
     * The row hands its touches to the swipe detector and keeps them, so a swipe across a row
     * reaches the detector whole; the list still takes vertical drags for scrolling.
     */
    PlayerViewHolder(View view, final GestureDetector gestureDetector) {
        flagImageViewA = (ImageView) view.findViewById(R.id.flagImageViewA);
        nameTextViewA = (TextView) view.findViewById(R.id.nameTextViewA);
        flagImageViewB = (ImageView) view.findViewById(R.id.flagImageViewB);
        nameTextViewB = (TextView) view.findViewById(R.id.nameTextViewB);
        flagImageViewC = (ImageView) view.findViewById(R.id.flagImageViewC);
        nameTextViewC = (TextView) view.findViewById(R.id.nameTextViewC);
        flagImageViewD = (ImageView) view.findViewById(R.id.flagImageViewD);
        nameTextViewD = (TextView) view.findViewById(R.id.nameTextViewD);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Shows the players among those the repository holds; nothing is fetched for a row.
     */
    void setPlayers(PlayerRepository playerRepository, Integer playerIdA, Integer playerIdB,
            Integer playerIdC, Integer playerIdD) {
        List<Player> players = playerRepository.getAllPlayers();
        setPlayer(players, flagImageViewA, nameTextViewA, playerIdA);
        setPlayer(players, flagImageViewB, nameTextViewB, playerIdB);
        setPlayer(players, flagImageViewC, nameTextViewC, playerIdC);
        setPlayer(players, flagImageViewD, nameTextViewD, playerIdD);
    }

    /**
     * A player the repository does not hold shows no flag and no name.
     */
    private static void setPlayer(List<Player> players, ImageView flagImageView,
            TextView nameTextView, Integer playerId) {
        if (nameTextView == null) {
            return;
        }
        flagImageView.setImageBitmap(null);
        nameTextView.setText("");
        for (Player player : players) {
            if (playerId != null && player.getPlayerId() == playerId) {
                flagImageView.setImageBitmap(player.getCountryImage(nameTextView.getContext()));
                nameTextView.setText(player.getName());
            }
        }
    }
}
