package net.zenrabex.controller.tournament;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.utils.MLog;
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

    void setPlayers(PlayerRepository playerRepository, Integer playerIdA, Integer playerIdB,
            Integer playerIdC, Integer playerIdD) {
        setPlayer(playerRepository, flagImageViewA, nameTextViewA, playerIdA);
        setPlayer(playerRepository, flagImageViewB, nameTextViewB, playerIdB);
        setPlayer(playerRepository, flagImageViewC, nameTextViewC, playerIdC);
        setPlayer(playerRepository, flagImageViewD, nameTextViewD, playerIdD);
    }

    /**
     * A player the repository does not hold shows no flag and no name.
     */
    private static void setPlayer(PlayerRepository playerRepository, ImageView flagImageView,
            TextView nameTextView, Integer playerId) {
        if (nameTextView == null) {
            return;
        }
        Player player = null;
        if (playerId != null) {
            try {
                player = playerRepository.getPlayer(playerId);
            } catch (ApplicationException e) {
                MLog.e(e.getMessage());
            }
        }
        if (player == null) {
            flagImageView.setImageBitmap(null);
            nameTextView.setText("");
        } else {
            flagImageView.setImageBitmap(player.getCountryImage(nameTextView.getContext()));
            nameTextView.setText(player.getName());
        }
    }
}
