/*
 * Base view holder for the row that asks the user to allow location. The allow button is bound
 * when the holder is built, and bindPresenter wires it to the subclass's allowLocation step, which
 * runs only when both a presenter and a current activity exist.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.nearby.vh;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rcheck.internal.mvp.presenter.NearbyStoresPresenter;
import ht.spotlig.rcheck.modules.ActivityProvider;

/**
 * Provide view holder for the allow location layout.
 */
public abstract class BaseNearbyTicketsNoLocationViewHolder extends BaseNearbyViewHolder {
    @BindView
    Button                  mBtnAllowLocation;

    BaseNearbyTicketsNoLocationViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * Each call replaces the button's click listener, so a recycled holder keeps only the latest
     * presenter; the activity is looked up at click time, not at bind time.
     */
    public void bindPresenter(final NearbyStoresPresenter presenter) {
        mBtnAllowLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ActivityProvider.getInstance().getCurrentActivity();
                if (presenter != null && activity != null) {
                    allowLocation(activity, presenter);
                }
            }
        });
    }

    abstract void allowLocation(Activity activity, NearbyStoresPresenter presenter);

}
