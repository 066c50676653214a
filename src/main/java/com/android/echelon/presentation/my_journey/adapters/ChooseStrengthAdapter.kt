package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.StrengthData
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * Strength chips that toggle on tap. viewType 0 (all strengths, profile and lesson lists) has no
 * limit; 1 (strength survey) and 2 (lesson card) pick three strengths, so a tap on an unselected
 * chip when three are selected changes nothing. After each change onSelect gets the chip's
 * position, the number now selected and the item (whose isSelected was flipped).
 */
class ChooseStrengthAdapter(
    val context: Context,
    var viewType: Int,
    var list: MutableList<StrengthData>,
    val onSelect: (Int, Int, StrengthData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val maxSelection = if (viewType == 0) -1 else 3

    /**
     * Shows a copy of mList; the items themselves are shared, so their selection is seen by the
     * caller.
     */
    fun setData(mList: List<StrengthData>) {
        list = mList.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Marks as selected exactly the shown strengths whose id is in selectedList.
     */
    fun setSelectedList(selectedList: List<StrengthData>) {
        list.forEach { data ->
            data.isSelected = selectedList.any { it.iStrengthId == data.iStrengthId }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StrengthViewHolder(
            LayoutInflater.from(container.context).inflate(R.layout.item_strength_selection, container, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = data.vStrengthName
        // The chip layout's "add more" row belongs to MyStrengthAdapter.
        holder.itemView.findViewById<LinearLayout>(R.id.llAddMore).gone()
        if (data.isSelected == true) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount)
                .setBackgroundResource(R.drawable.drawable_circle_rose)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).visible()
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount)
                .setBackgroundResource(R.drawable.drawable_circle_rose_border)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).gone()
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).setOnClickListener {
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = list[adapterPosition]
            val selectedCount = list.count { it.isSelected == true }
            if (item.isSelected != true && maxSelection != -1 && selectedCount >= maxSelection) {
                return@setOnClickListener
            }
            item.isSelected = item.isSelected != true
            notifyItemChanged(adapterPosition)
            onSelect(adapterPosition, list.count { it.isSelected == true }, item)
        }
    }

    inner class StrengthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
