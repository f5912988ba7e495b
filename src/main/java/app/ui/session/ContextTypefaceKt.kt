package app.ui.session

import android.content.Context
import android.graphics.Typeface

// Typeface of the application context, if it is a TypefaceProvider
fun Context.getTypeface(): Typeface? = (applicationContext as? TypefaceProvider)?.getTypeface()
