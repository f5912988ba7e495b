package ht.spotlig.rcheck.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.content.res.Resources;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.component.RakutenCheckComponent;
import app.di.ComponentProvider;
import ht.spotlig.rakutenchk.R;

/**
 * Helpers of the older screens, over the main program's app.deeplink.AppUtils.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The screen's parameters, put in the intent under their class's name (as
     * app.deeplink.AppUtils.createIntent puts them), or null when the intent carries none.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Parcelable> P parseExtra(Activity activity, Intent intent, Class<P> parametersClass) {
        return ((ComponentProvider<RakutenCheckComponent>) activity.getApplication()).getComponent()
                .getAppUtils().readParcelableExtra(activity, intent, parametersClass);
    }

    /** The image's address: a relative path under the base the answer gave, or an absolute one as it is. */
    public static String buildImageUrl(String baseUrl, String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://") || baseUrl == null) {
            return path;
        }
        return app.deeplink.AppUtils.joinUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/", path);
    }

    /** An image's address under the app's image host (app.deeplink.AppUtils.buildRemoteUri). */
    public static String toImageUrl(String path) {
        return app.deeplink.AppUtils.buildRemoteUri(path).toString();
    }

    /** Lets the screen's enter transition, held back until its list is filled, run. */
    public static void animateItems(android.app.Activity activity, androidx.recyclerview.widget.RecyclerView list) {
        androidx.core.app.ActivityCompat.startPostponedEnterTransition(activity);
    }

    /** The parameters put in the arguments under their class's name, or null. */
    @SuppressWarnings("unchecked")
    public static <P extends Parcelable> P getParcelable(Bundle bundle, Class<P> parametersClass) {
        bundle.setClassLoader(parametersClass.getClassLoader());
        return (P) bundle.getParcelable(parametersClass.getCanonicalName());
    }

    /** The side padding of a list; cards: its rows are cards, which keep off the edges. */
    public static int getListHorizontalPadding(Resources resources, boolean cards) {
        return cards ? resources.getDimensionPixelSize(R.dimen.list_cards_padding_horizontal) : 0;
    }

    /** The top and bottom padding of a list; cards: as in getListHorizontalPadding. */
    public static int getListVerticalPadding(Resources resources, boolean cards) {
        return cards ? resources.getDimensionPixelSize(R.dimen.list_cards_padding_vertical) : 0;
    }

    /** A shared element's name: the item's id and the view's, so that each view of an item has its own. */
    public static void setTransitionName(View view, long itemId) {
        ViewCompat.setTransitionName(view, itemId + ":" + view.getId());
    }

    public static String getTransitionName(View view) {
        return ViewCompat.getTransitionName(view);
    }
}
