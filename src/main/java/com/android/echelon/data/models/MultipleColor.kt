/*
 * Mutable record pairing a name and color with an optional XTextViewMC listener.
 */
package com.android.echelon.data.models

import com.android.echelon.presentation.core.views.XTextViewMC

data class MultipleColor(
        var name: String? = "",

        var color: Int? = 0,

        var listener: XTextViewMC.TextViewListener? = null,
)
