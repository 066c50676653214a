// A small stand-in for the ChipsLayoutManager library (com.beloo.widget.chipslayoutmanager), written
// from this app's calls: ChipsLayoutManager.newBuilder(context).build() as a RecyclerView's layout
// manager, flowing the items left to right into rows, a new row when one is full.
package com.beloo.widget.chipslayoutmanager

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ChipsLayoutManager private constructor() : RecyclerView.LayoutManager() {

    private var scrollOffset = 0
    private var contentHeight = 0

    class Builder internal constructor() {
        fun build(): ChipsLayoutManager = ChipsLayoutManager()
    }

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun newBuilder(context: Context): Builder = Builder()
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    /**
     * Every item is fetched, attached and laid out on each pass, whether on screen or not, and
     * scrolling only shifts those views; the library instead lays out just the views that fit the
     * visible area and recycles the rest.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin
            if (x > paddingLeft && x + w > right) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(child, x, y - scrollOffset, x + w, y - scrollOffset + h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        contentHeight = y + rowHeight + paddingBottom
        scrollOffset = scrollOffset.coerceIn(0, maxOf(0, contentHeight - height))
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val target = (scrollOffset + dy).coerceIn(0, maxOf(0, contentHeight - height))
        val moved = target - scrollOffset
        scrollOffset = target
        offsetChildrenVertical(-moved)
        return moved
    }
}
