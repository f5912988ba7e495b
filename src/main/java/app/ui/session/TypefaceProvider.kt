package app.ui.session

import android.graphics.Typeface

// Implemented by the application class to supply a custom typeface
interface TypefaceProvider {
	/**
	 * Null means no custom typeface; Context.typeface also gives null when the application is not
	 * a provider.
	 */
	fun getTypeface(): Typeface?
}
