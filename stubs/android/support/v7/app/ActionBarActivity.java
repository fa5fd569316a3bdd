/*
 * Stand-in for the appcompat-v7 library's ActionBarActivity, which no registry reachable here
 * serves. Every member the app calls comes from support-v4's FragmentActivity; the action bar
 * comes from the platform theme.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty, so it lacks appcompat's getSupportActionBar.
 */
public class ActionBarActivity extends FragmentActivity {
}
