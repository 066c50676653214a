// A small stand-in for the DragDropSwipeRecyclerView library's adapter, written from this app's
// calls (CoreValueAdapter): holds the data set, binds each item through onBindViewHolder(item, holder,
// position), and lets the user reorder items by dragging the view getViewToTouchToStartDraggingItem
// returns (an ItemTouchHelper moves the item in dataSet).
package com.ernestoyaquello.dragdropswiperecyclerview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

abstract class DragDropSwipeAdapter<T, U : DragDropSwipeAdapter.ViewHolder>(dataSet: List<T> = emptyList()) :
    RecyclerView.Adapter<U>() {

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items: MutableList<T> = dataSet.toMutableList()

    /** The items in their current order (after any drags). */
    var dataSet: List<T>
        get() = items.toList()
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val orientation = (recyclerView as? DragDropSwipeRecyclerView)?.orientation
            val dragFlags = orientation?.dragFlags ?: (ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            // Swipe flags are zero and onSwiped is empty, so this stub only lets items be dragged,
            // while the library also lets users swipe items away in the directions its list
            // orientation allows.
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
            Collections.swap(items, from, to)
            notifyItemMoved(from, to)
            return true
        }

        override fun isLongPressDragEnabled(): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    })

    protected abstract fun getViewHolder(itemView: View): U

    protected abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)

    protected abstract fun getViewToTouchToStartDraggingItem(item: T, viewHolder: U, position: Int): View?

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(null)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onBindViewHolder(holder: U, position: Int) {
        val item = items[position]
        onBindViewHolder(item, holder, position)
        (getViewToTouchToStartDraggingItem(item, holder, position) ?: holder.itemView).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
            false
        }
    }
}
