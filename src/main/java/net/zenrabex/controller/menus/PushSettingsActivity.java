package net.zenrabex.controller.menus;

import android.app.Activity;

/**
 * SKELETON.
 */
public class PushSettingsActivity extends Activity {
}
