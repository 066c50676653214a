package com.android.echelon.presentation.demonstrating_commitment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.identitymodel.IdentityData
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * Identity chips that toggle on tap. At most maxSelection can be selected (-1: no limit): a tap
 * on an unselected chip at the limit changes nothing. After each change onSelect gets the chip's
 * position, the number now selected and the item (whose isSelected was flipped).
 */
class ChooseIdentifyAdapter(
    val context: Context,
    private val maxSelection: Int,
    var list: ArrayList<IdentityData>,
    val onSelect: (Int, Int, IdentityData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shows a copy of mList; the items themselves are shared, so their selection is seen by the
     * caller.
     */
    fun setData(mList: ArrayList<IdentityData>) {
        list = ArrayList(mList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return IdentityViewHolder(
            LayoutInflater.from(container.context).inflate(R.layout.item_strength_selection, container, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = data.vIdentityName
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

    inner class IdentityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
