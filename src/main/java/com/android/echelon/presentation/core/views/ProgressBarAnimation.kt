/*
 * Moves a ProgressBar's progress in a straight line from `from` to `to` as the animation's
 * interpolated time runs from 0 to 1.
 */
package com.android.echelon.presentation.core.views

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

open class ProgressBarAnimation(val progressBar: ProgressBar, val from: Float, val to: Float) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        // With from 20, to 80 and time 0.5, this gives 50. toInt() drops any fraction.
        val value = from + (to - from) * interpolatedTime
        progressBar?.progress = value.toInt()
    }

}
