/*
 * Lists leadership levels as rows, each showing its name and description with an unlocked or
 * locked image. A row is unlocked when the badge's own `pos` is at or below `currentBadgePos`.
 * `setData` swaps the items and `setCurrentBadgePosition` redraws every row, so the two can be
 * called in either order. The last row hides its divider.
 */
package com.android.echelon.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.LocalBadgeData
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.visible

open class LeadershipLevelAdapter(
    val contexts: Context,
    var list: MutableList<LocalBadgeData>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The starting value of -1 shows every badge with a `pos` of 0 or more as locked. For example,
     * with a value of 2, badges at `pos` 0, 1 and 2 are fully opaque and the badge at `pos` 3 is
     * drawn at 0.4.
     */
    var currentBadgePos = -1


    fun setCurrentBadgePosition(pos: Int) {
        this.currentBadgePos = pos
        // Every row is rebound, because a new position can lock or unlock any number of rows.
        notifyDataSetChanged()
    }
    /**
     * Empties and refills the list instance given to the constructor rather than replacing it. The
     * old size is read before clearing so the removal notice covers all old rows before the new
     * rows are announced from index 0.
     */
    fun setData(mList: List<LocalBadgeData>) {
        val size = list.size
        list.clear()
        notifyItemRangeRemoved(0, size)
        list.addAll(mList)
        notifyItemRangeInserted(0, list.size)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_leadership_level, container, false)
        return LeadershipLevelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because `onCreateViewHolder` only ever makes this holder type.
        bindLeadershipLevelViewHolder(
            holder as LeadershipLevelViewHolder,
            position
        )
    }

    private fun bindLeadershipLevelViewHolder(holder: LeadershipLevelViewHolder, position: Int) {
        val data: LocalBadgeData = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = data.levelName
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPRange).text =
            data.badgeDescription

        // The comparison uses the badge's `pos` field, not the row's adapter position.
        if (data.pos <= currentBadgePos) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgLevel)
                .setImageResource(data.image)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).alpha = 1f
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPRange).alpha = 1f
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgLevel)
                .setImageResource(data.lockedImage)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).alpha = .4f
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPRange).alpha = .4f
        }
        // Both branches are needed because holders are recycled, so a row that was last may later
        // be bound in the middle.
        if (position==list.size-1)
            holder.itemView.findViewById<View>(R.id.viewDivider).invisible()
        else
            holder.itemView.findViewById<View>(R.id.viewDivider).visible()

    }


    inner class LeadershipLevelViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
