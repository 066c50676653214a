package com.android.echelon.presentation.cluster.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.StrengthEndorsement
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.convertDateFormat
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import com.makeramen.roundedimageview.RoundedImageView

class StrengthEndorsementAdapter(
    val contexts: Context,
    var list: MutableList<StrengthEndorsement> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Function to set data to the adapter
    fun setData(mList: MutableList<StrengthEndorsement>) {
        // Reorder so that unacknowledged items come before acknowledged ones
        val tempList = mutableListOf<StrengthEndorsement>()

        // Add items with null or empty acknowledged_at to tempList first
        mList.forEach {
            // A stable split: order inside each group is kept. For example, [A acknowledged, B
            // null, C acknowledged, D empty] becomes [B, D, A, C].
            if (it.acknowledged_at.isNullOrEmpty()) {
                tempList.add(it)
            }
        }

        // Add remaining items with non-empty acknowledged_at to tempList
        mList.forEach {
            if (!it.acknowledged_at.isNullOrEmpty()) {
                tempList.add(it)
            }
        }

        // Update the list with the reordered items
        list = tempList
        // Full rebind, since row positions may all have moved.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_strength_endorsement, parent, false)
        return EndorsementViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindEndorsementViewHolder(holder as EndorsementViewHolder, position)
    }

    override fun getItemViewType(position: Int): Int = 0

    // Bind the data to the EndorsementViewHolder
    private fun bindEndorsementViewHolder(holder: EndorsementViewHolder, position: Int) {
        // toString() on a null vImage or dAddedDate passes the text "null" on.
        val data = list[position]

        // Load the image using UiHelper
        UiHelper.loadImage(holder.itemView.findViewById<RoundedImageView>(R.id.imgOtherUser), data.vImage.toString())


        // Set the name and formatted time
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text =
            data.vFullName
        // dAddedDate's text must match "yyyy-MM-dd HH:mm:ss" and is shown as "MM/dd/yyyy".
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text = convertDateFormat(
            data.dAddedDate.toString(),
            "yyyy-MM-dd HH:mm:ss",
            "MM/dd/yyyy"
        )

        // Show or hide the indicator based on acknowledged status
        if (data.acknowledged_at.isNullOrEmpty()) {
            // Same test as the sort in setData, so rows with the indicator always sit above rows
            // without it.
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgIndicator).visible()
        } else {
            // Hidden explicitly because a recycled row may still show the indicator.
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgIndicator).gone()
        }
    }

    // ViewHolder for the individual items in the list
    inner class EndorsementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
