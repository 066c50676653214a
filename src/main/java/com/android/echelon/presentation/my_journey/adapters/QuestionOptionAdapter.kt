/*
 * Shows a question's answer options as tappable tiles. listSelected holds the chosen options and
 * is shared by two paths: binding reads it to pick each tile's background, and the holder's click
 * listener toggles options in and out of it. In display mode every tile is drawn highlighted and
 * taps leave the selection unchanged. Every tap still passes the option, maxCount and the display
 * flag to onOptionClick; the adapter only forwards maxCount and never enforces it.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.OptionData

class QuestionOptionAdapter(
    val contexts: Context,
    val list: MutableList<OptionData>,
    val onOptionClick: (OptionData, Int, Boolean)->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var isDisplay = false
    var maxCount = 0
    var listSelected = mutableListOf<OptionData>()
    override fun getItemCount(): Int = list.size

    /**
     * This clears the current selection and swaps the options. Old rows are reported as removed
     * before new ones are reported as inserted. For example, replacing 4 options with 3 sends
     * removed(0, 4) and then inserted(0, 3).
     */
    fun setData(isDisplay: Boolean, maxCount: Int, mList: MutableList<OptionData>){
        this.maxCount = maxCount
        this.isDisplay = isDisplay
        listSelected.clear()
        // The old size is saved before clear(), because list.size is 0 afterwards.
        val size = list.size
        list.clear()
        notifyItemRangeRemoved(0,size)
        this.list.addAll(mList)
        notifyItemRangeInserted(0, list.size)
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(container.context)
            .inflate(R.layout.item_options, container, false)
        return OptionViewHolder(view)
    }

    fun getSelected() = listSelected
    /**
     * selected returns the same list object as getSelected(). The JvmName keeps its JVM getter
     * from clashing with the getSelected() method.
     */
    val selected
        @JvmName("selectedList") get() = getSelected()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindOptionViewHolder(holder as OptionViewHolder, position)
    }

    private fun bindOptionViewHolder(holder: OptionViewHolder, position: Int) {
        val data = list[position]
        //Set Data
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtOptions).text = data.optionName
        // Membership uses OptionData's equals, so an equal option from another list also counts as
        // selected.
        if (listSelected.contains(data) || isDisplay)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtOptions).setBackgroundResource(R.drawable.drawable_rounded_selected_border_blue)
        else
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtOptions).setBackgroundResource(R.drawable.drawable_rounded_shadow_white)
    }

    inner class OptionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        init {
            itemView.setOnClickListener {
                // selection toggles only when not in display mode; the callback always fires
                if (!isDisplay) {
                    // adapterPosition is read at click time, so the tap maps to the row's current
                    // position rather than the position it was bound at.
                    if (listSelected.contains(list[adapterPosition]))
                        listSelected.remove(list[adapterPosition])
                    else
                        listSelected.add(list[adapterPosition])
                    notifyItemChanged(adapterPosition)
                }
                onOptionClick.invoke(list[adapterPosition], maxCount, isDisplay)
            }
        }
    }

}
