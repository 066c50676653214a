/*
 * A reusable list of toggle chips. Subclasses supply the items and a way to read and write each
 * item's selection flag, and this base class builds one chip per item, draws it from that flag and
 * handles taps. The selection lives in the items themselves, not in the adapter, so a tap writes
 * through setSelected, redraws only that row and then reports through onSelect.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * Chips (item_strength_selection) that toggle on tap. At most maxSelection can be selected (-1: no
 * limit): a tap on an unselected chip at the limit changes nothing. After each change onSelect gets
 * the chip's position, the number now selected and the item (whose selection was flipped).
 */
abstract class ChipSelectionAdapter<T>(
    private val maxSelection: Int,
    private val onSelect: (Int, Int, T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read again on every bind and every tap, so a list the subclass replaces is used from the
     * next event on.
     */
    protected abstract val items: List<T>
    protected abstract fun nameOf(item: T): String?
    protected abstract fun isSelected(item: T): Boolean
    protected abstract fun setSelected(item: T, selected: Boolean)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChipViewHolder(
            LayoutInflater.from(container.context).inflate(R.layout.item_strength_selection, container, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = nameOf(data)
        // The chip layout's "add more" row belongs to MyStrengthAdapter.
        holder.itemView.findViewById<LinearLayout>(R.id.llAddMore).gone()
        // Both branches set both the circle and the check, so a recycled holder never keeps the
        // look of the item it showed before.
        if (isSelected(data)) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount)
                .setBackgroundResource(R.drawable.drawable_circle_rose)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).visible()
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount)
                .setBackgroundResource(R.drawable.drawable_circle_rose_border)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).gone()
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).setOnClickListener {
            // The position is read at tap time rather than captured from the bind, because the
            // holder may since have moved or been reused for another row.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = items[adapterPosition]
            // Counts across all items, not only the visible rows. For example, with maxSelection 3
            // and three selected, a tap on an unselected chip returns here, while a tap on a
            // selected one clears it and leaves 2.
            val selectedCount = items.count { isSelected(it) }
            if (!isSelected(item) && maxSelection != -1 && selectedCount >= maxSelection) {
                return@setOnClickListener
            }
            setSelected(item, !isSelected(item))
            notifyItemChanged(adapterPosition)
            // The count is taken again after the flip, so onSelect gets the new total: selecting a
            // third chip reports 3, not 2.
            onSelect(adapterPosition, items.count { isSelected(it) }, item)
        }
    }

    class ChipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
