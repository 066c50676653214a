/*
 * Lists endorsements with the endorser's photo, full name, description and date. A divider
 * separates rows and is hidden on the last one. setData replaces the whole list and redraws every
 * row. There is one view type, inflated from item_endorsement.
 */
package com.android.echelon.presentation.cluster.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.identitymodel.EndorsementData
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.convertTimestampToDate
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.item_endorsement.view.*

open class EndorsementAdapter(val contexts: Context, var list: MutableList<EndorsementData> = arrayListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun setData(mList: List<EndorsementData>) {
        // The passed list object is held directly, so later changes to it show up only after
        // another notify call.
        list = mList as MutableList<EndorsementData>
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_endorsement, parent, false)
        return EndorsementViewHolder(view)
    }

    override fun getItemViewType(position: Int) = 0

    inner class EndorsementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindEndorsementViewHolder(holder as EndorsementViewHolder, position)
    }

    private fun bindEndorsementViewHolder(holder: EndorsementViewHolder, position: Int) {
        val endorsement = list[position]

        endorsement.apply {
            UiHelper.loadImage(holder.itemView.imgOtherUser, vImage.toString())
            // First and last name are joined with one space after each is converted with toString.
            holder.itemView.txtUserName.text = "${first_name.toString()} ${last_name.toString()}"
            holder.itemView.txtDescription.text = endoserment_description
            holder.itemView.txtTime.text =
                convertTimestampToDate(dAddedDate?.toLong() ?: 0L, "MM/dd/yyyy")
        }

        // Both visibility states are set because holders are recycled. A row that was last and is
        // rebound elsewhere would otherwise keep its divider hidden.
        if (position == list.size - 1) holder.itemView.viewDivider.invisible()
        else holder.itemView.viewDivider.visible()
    }
}
