/*
 * Singleton callback that accepts a FeedbackCoreValue and ignores it, doing no work.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import com.android.echelon.data.models.dclevelmodel.FeedbackCoreValue

internal object CustomViewHolderHomeBannerPagerAdapter1 : (FeedbackCoreValue) -> Unit {
    override fun invoke(p1: FeedbackCoreValue) {}
}
