package com.android.echelon.presentation.core.views

import android.content.Context
import android.graphics.Typeface

/**
 * Loads each asset font once and keeps it, so text views sharing a font share one Typeface.
 */
object FontCache {

    private val fontCache = HashMap<String, Typeface>()

    /**
     * name is the font file in the assets, e.g. "montserrat_medium.ttf". Returns null when the
     * asset can't be loaded.
     */
    fun getTypeface(name: String, context: Context): Typeface? {
        var typeface = fontCache[name]
        if (typeface == null) {
            typeface = try {
                Typeface.createFromAsset(context.assets, name)
            } catch (e: Exception) {
                return null
            }
            fontCache[name] = typeface!!
        }
        return typeface
    }
}
