/*
 * Mutable holder for one feedback core value's description, action text and selection state.
 */
package com.android.echelon.data.models.dclevelmodel

data class FeedbackCoreValue(
    var description:String = "",
    var action: String = "",
    var isSelected: Boolean = false
)
