package shared.core.base.ui.activity.common.screen.tracked;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvilio.check.lib.monitoring.MonitoringDefaults;

/**
 * Base of a screen that reports the Screen it shows (MonitoringDefaults) and gets its
 * dependencies through inject() before it is created.
 */
public abstract class BaseActivity extends AppCompatActivity implements MonitoringDefaults {

    protected abstract void inject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
    }
}
