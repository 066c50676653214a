// A small stand-in for the DragDropSwipeRecyclerView library (com.ernestoyaquello.dragdropswiperecyclerview),
// written from this app's calls: a RecyclerView whose `orientation` says in which directions the
// items of its DragDropSwipeAdapter can be dragged to reorder them.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class DragDropSwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    enum class ListOrientation(val dragFlags: Int) {
        GRID_LIST_WITH_VERTICAL_SWIPING(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    var orientation: ListOrientation? = null
}
