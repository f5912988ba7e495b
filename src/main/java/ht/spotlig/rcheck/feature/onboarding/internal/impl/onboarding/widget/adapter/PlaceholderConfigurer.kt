package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.widget.adapter

import imageloading.ImageRequestOptions
import ht.spotlig.rakutenchk.R

/**
 * Extension object for ImageLoader class.
 * Used to provide placeholder configuration
 */
internal object PlaceholderConfigurer: (ImageRequestOptions) -> Unit {
    fun ImageRequestOptions.configure() {
        placeholder(R.drawable.img_brand_logo_placeholder)
        dontCache()
    }

    /**
     * As a function value, this object can be passed directly as the request options, applying the
     * placeholder and no caching to each load.
     */
    override fun invoke(p1: ImageRequestOptions) = p1.configure()
}
