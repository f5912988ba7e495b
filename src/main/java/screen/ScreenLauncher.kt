/*
 * Builds the nearby component from the app component and the given fragment, then injects that
 * fragment's dependencies through it.
 */
package screen

import android.content.Context
import app.injection.AppComponentResolver
import app.nearby.NearbyPlacesFragment

internal interface ScreenLauncher {
    companion object {
        @JvmStatic
        fun launch(context: Context, fragment: NearbyPlacesFragment) {
            NearbyComponent.builder()
                .create(AppComponentResolver.getAppComponent(context), fragment)
                .inject(fragment)
        }
    }
}
