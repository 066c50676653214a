package com.android.echelon.presentation.utility

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

object CustomScrollHelper {

    /**
     * Smoothly scrolls scrollView so that view, a descendant at any depth, comes to its top. A
     * null view does nothing.
     */
    fun scrollToView(scrollView: NestedScrollView, view: View?) {
        if (view == null) return
        val childOffset = Point()
        getDeepChildOffset(scrollView, view.parent, view, childOffset)
        scrollView.smoothScrollTo(0, childOffset.y)
    }

    /**
     * Adds up the offsets of child and its parents up to mainParent.
     */
    private fun getDeepChildOffset(mainParent: ViewGroup, parent: Any?, child: View, accumulatedOffset: Point) {
        accumulatedOffset.x += child.left
        accumulatedOffset.y += child.top
        if (parent == mainParent || parent !is ViewGroup) {
            return
        }
        getDeepChildOffset(mainParent, parent.parent, parent, accumulatedOffset)
    }
}
