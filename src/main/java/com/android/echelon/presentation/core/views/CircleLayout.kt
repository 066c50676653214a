/*
 * Custom ViewGroup whose onMeasure measures every child with the parent's specs and takes the size
 * it is offered; onLayout then centres each visible child on a point of the circle.
 */
package com.android.echelon.presentation.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Lays its visible children out evenly on a circle, the first one at the top, going clockwise.
 * The circle fills the smaller side of the layout, minus the largest child.
 */
class CircleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // GONE children are dropped before counting, so the spacing is shared only among children
        // that take up space.
        val children = (0 until childCount).map { getChildAt(it) }.filter { it.visibility != View.GONE }
        if (children.isEmpty()) return
        val maxChild = children.maxOf { maxOf(it.measuredWidth, it.measuredHeight) }
        val centerX = (r - l) / 2.0
        val centerY = (b - t) / 2.0
        // For a 400×300 layout whose largest child is 60 px, the centre is (200, 150) and the
        // radius is (300 − 60) / 2 = 120.
        val radius = (min(r - l, b - t) - maxChild) / 2.0
        children.forEachIndexed { index, child ->
            val angle = 2 * Math.PI * index / children.size - Math.PI / 2
            val x = (centerX + radius * cos(angle)).toInt()
            val y = (centerY + radius * sin(angle)).toInt()
            // Each child keeps its measured size, centred on (x, y); integer halving drops a pixel
            // from odd sizes.
            child.layout(
                x - child.measuredWidth / 2, y - child.measuredHeight / 2,
                x + child.measuredWidth / 2, y + child.measuredHeight / 2
            )
        }
    }
}
