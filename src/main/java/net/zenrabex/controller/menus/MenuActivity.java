package net.zenrabex.controller.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;

/**
 * A menu screen fed by the API, injected on creation. It closes on the home button, on back, and
 * through the menu swipe gesture, and shows API errors in a dialog.
 */
public abstract class MenuActivity extends Activity {

    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ApplicationContext) getApplicationContext()).inject(this);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        gestureDetector = new GestureDetector(this, new MenuSwaipuGestureListener(this));
    }

    void showError(ApplicationException e) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(e.getMessage())
                .setTitle(getResources().getString(R.string.error_dialog_title))
                .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only touches the screen's views leave unhandled.
        return gestureDetector.onTouchEvent(event);
    }
}
