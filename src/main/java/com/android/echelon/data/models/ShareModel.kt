/*
 * Pairs a drawable icon with the packge string, both nullable.
 */
package com.android.echelon.data.models

import android.graphics.drawable.Drawable

data class ShareModel(
    var icon: Drawable? = null,
    var packge: String? = "",
)
