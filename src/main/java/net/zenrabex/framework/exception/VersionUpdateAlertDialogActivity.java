package net.zenrabex.framework.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.utils.ResourceUtils;

/**
 * Shown when the API answers 426: this version is too old. It asks the user to update, opens the
 * store page when something can, and lets the next 426 show it again.
 */
public class VersionUpdateAlertDialogActivity extends Activity {

    @Inject
    HttpRequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ApplicationContext) getApplicationContext()).inject(this);

        new AlertDialog.Builder(this)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + ResourceUtils.getAppId(getApplicationContext())));
                        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                            startActivity(intent);
                        }
                        close();
                    }
                })
                .setNegativeButton(R.string.button_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close();
                    }
                })
                .show();
    }

    private void close() {
        requestManager.setOpenGooglePlay(false);
        finish();
    }
}
