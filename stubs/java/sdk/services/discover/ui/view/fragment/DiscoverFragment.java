package sdk.services.discover.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.valvilio.tech.mobile.discover.models.DiscoverApp;
import com.valvilio.tech.mobile.discover.models.DiscoverAppList;

import discover.DiscoverManager;

/**
 * Stand-in for the catalogue screen of the group's Discover SDK (not served): lists the apps of
 * the catalogue that DiscoverManager loads, each with its icon, its name and a "NEW" mark while
 * the mark is active; a tap opens the app when it is installed, else its store page.
 */
public class DiscoverFragment extends Fragment {

    private LinearLayout list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DiscoverManager.getInstance().loadApps(this::showApps, error -> showApps(new DiscoverAppList()));
    }

    private void showApps(DiscoverAppList apps) {
        if (getContext() == null) {
            return;
        }
        list.removeAllViews();
        for (DiscoverApp app : apps) {
            list.addView(row(getContext(), app));
        }
    }

    private View row(Context context, DiscoverApp app) {
        LinearLayout row = new LinearLayout(context);
        row.setTag(app.getAppId());
        NetworkImageView icon = new NetworkImageView(context);
        icon.setImageUrl(app.getAlternativeIconUrl(), DiscoverManager.getInstance().getImageLoader());
        row.addView(icon, new LinearLayout.LayoutParams(96, 96));
        TextView name = new TextView(context);
        name.setText(app.isMarkedNew() ? app.getAlternativeName() + "  NEW" : app.getAlternativeName());
        row.addView(name);
        row.setOnClickListener(v -> open(context, app));
        return row;
    }

    private void open(Context context, DiscoverApp app) {
        Intent launch = app.getLaunchIntent(context);
        Intent intent = launch != null ? launch : app.getStoreIntent(context);
        if (intent != null) {
            startActivity(intent);
        }
    }
}
