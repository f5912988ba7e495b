package ht.spotlig.rcheck.internal.activity;

import android.view.MenuItem;

import app.base.InjectableActivity;

/**
 * Base of the older screens: an app screen (so the app verifies itself when one comes to the front,
 * before their API calls go out) whose action-bar home (up) button goes back. They take their parts
 * from their ComponentProvider's graph, so nothing is injected into them.
 */
public class BaseActivity extends InjectableActivity {

    @Override
    protected void injectDependencies() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
