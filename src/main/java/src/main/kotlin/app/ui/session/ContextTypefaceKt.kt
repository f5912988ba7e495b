package app.ui.session

import android.content.Context
import android.graphics.Typeface

// Typeface of the application context, if it is a TypefaceProvider
val Context.typeface: Typeface?
	get() = (applicationContext as? TypefaceProvider)?.getTypeface()
