/*
 * Shows a list of strength items in a RecyclerView, using one layout and binder per adapter,
 * chosen by the constructor's viewType. Types 1, 3, 4 and any other value inflate the count layout
 * and differ only in how they bind. Type 2 inflates a selection layout, where taps toggle
 * isSelected and report back through onItemClick. The mutable list is the shared state: setData
 * replaces it, updateData merges one change into it and clearSelection resets its flags, each
 * followed by a full refresh. setUserType and setListStrengthIds set flags that are read at bind
 * time, but setUserType does not refresh, so it only affects rows bound after the call.
 */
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
import com.android.echelon.presentation.utility.showIncentiveClaimSuccessDialog
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * list is kept by reference, so a list passed in by the caller is cleared and refilled in place by
 * setData and updateData.
 */
class MyStrengthAdapter(
    val context: Context,
    var viewType:Int,
    var list: MutableList<StrengthData> = mutableListOf(),
    val onItemClick: (Int, data:StrengthData) -> Unit,
    val onAddMoreClick: () -> Unit,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true, the last row of a type 2 list shows the add-more control.
     */
    private var isAddMore = false
    /**
     * Read only by bindStrengthByOtherViewHolder, where it gates the orange highlight.
     */
    private var isLoginUser = false
    private var grayBackGround = R.drawable.drawable_rounded_curved_solitude
    private var orangeBackGround = R.drawable.background_gredient_orange
    /**
     * Ids here are compared against iStrengthId.toString(); matching rows render dimmed, and
     * tapping them opens a dialog instead of toggling.
     */
    private var listStrengthIds = ArrayList<String>()
    fun setUserType(userType: Boolean) {
        isLoginUser = userType
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it are seen on the next
     * bind.
     */
    fun setListStrengthIds(list: ArrayList<String>) {
        listStrengthIds = list
        notifyDataSetChanged()
    }

    /**
     * An empty list with isAddBlank true gives one row with a blank name, which the selection
     * binder hides; an empty list with isAddBlank false gives zero rows; a non-empty list ignores
     * isAddBlank.
     */
    fun setData(mList: List<StrengthData>, isAddBlank: Boolean = false) {
        this.list.clear()
        if (mList.size == 0 && isAddBlank) {
            this.list.add(
                StrengthData(
                    vStrengthName = ""
                )
            )
        } else {
            this.list.addAll(mList)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, including a blank placeholder row if one is present.
     */
    fun getStrengthList(): List<StrengthData> {
        return this.list
    }

    fun clearSelection() {
        for (data in list) {
            data.isSelected = false
        }
        notifyDataSetChanged()
    }

    fun displayAddMore(isAddMore: Boolean) {
        this.isAddMore = isAddMore
        notifyDataSetChanged()
    }

    /**
     * strengthData.isSelected must be non-null because of the !! below. Example: with [A(id 1),
     * B(id 2)], deselecting id 2 leaves [A]; selecting id 3 then appends a new entry copying id,
     * name and flag. If the list ends up empty, the blank placeholder is restored.
     */
    fun updateData(strengthData: StrengthData) {

        // Drop the blank placeholder entry before applying the change
        if (this.list.size == 1 && this.list[0].vStrengthName.toString().isEmpty()) {
            this.list.clear()
        }
        if (strengthData.isSelected!!) {
            var index = -1
            // Every entry with a matching id is marked selected, and index ends on the last match.
            this.list.forEachIndexed { i, data ->
                if (data.iStrengthId == strengthData.iStrengthId) {
                    data.isSelected = true
                    index = i
                }
            }
            // No match, so a fresh StrengthData is appended rather than the caller's object,
            // keeping later toggles on list rows separate from it.
            if (index == -1) {
                this.list.add(
                    StrengthData(
                        iStrengthId = strengthData.iStrengthId,
                        vStrengthName = strengthData.vStrengthName,
                        isSelected = strengthData.isSelected,
                    )
                )
            }
        } else {
            var index = -1
            // With duplicate ids, only the last match is removed.
            this.list.forEachIndexed { i, data ->
                if (data.iStrengthId == strengthData.iStrengthId)
                    index = i

            }
            if (index != -1) {
                this.list.removeAt(index)
            }
        }
        // Keeps at least one row, so the selection list still has a last position that can carry
        // the add-more control.
        if (this.list.size == 0) {
            this.list.add(
                StrengthData(
                    vStrengthName = ""
                )
            )
        }
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    /**
     * Every position reports the same type, so all rows in one adapter share a single holder class
     * and binder.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * Only type 2 inflates a different layout; all other values use item_strength_with_count.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                StrengthDisplayViewHolder(
                    LayoutInflater.from(
                        container.context
                    ).inflate(R.layout.item_strength_with_count, container, false)
                )
            }
            2 -> {
                StrengthSelectionViewHolder(
                    LayoutInflater.from(
                        container.context
                    ).inflate(R.layout.item_strength_selection, container, false)
                )
            }
            3 -> {
                StrengthDisplayViewHolder(
                    LayoutInflater.from(
                        container.context
                    ).inflate(R.layout.item_strength_with_count, container, false)
                )
            }
            4 -> {
                StrengthDisplayViewHolder(
                    LayoutInflater.from(
                        container.context
                    ).inflate(R.layout.item_strength_with_count, container, false)
                )
            }
            else -> {
                StrengthDisplayViewHolder(
                    LayoutInflater.from(
                        container.context
                    ).inflate(R.layout.item_strength_with_count, container, false)
                )
            }
        }
    }

    /**
     * The casts hold because onCreateViewHolder creates a StrengthSelectionViewHolder only for
     * type 2.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                bindStrengthDisplayViewHolder(holder as StrengthDisplayViewHolder, position)
            }
            2 -> {
                bindStrengthSelectionViewHolder(holder as StrengthSelectionViewHolder, position)
            }

            3 ->
            {
                bindMyProfileStrengthViewHolder(holder as StrengthDisplayViewHolder, position)
            }
            4 ->
            {
                bindStrengthByOtherViewHolder(holder as StrengthDisplayViewHolder, position)
            }
            else -> {
                bindStrengthDisplayViewHolder(holder as StrengthDisplayViewHolder, position)
            }
        }
    }

    private fun bindStrengthDisplayViewHolder(
        holder: StrengthDisplayViewHolder,
        position: Int
    ) {
        val data = this.list[position]

        // count wins when positive, else totalCount: count 3 shows "3"; count 0 with totalCount 5
        // shows "5"; both zero or negative give 0, which is shown as "-".
        val count = if (data.count > 0) {
            data.count
        } else if (data.totalCount > 0){
            data.totalCount
        } else {
            0
        }
        if (count == 0) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount).text = "-"
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount).text = count.toString()
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = data.vStrengthName
    }
    private fun bindStrengthByOtherViewHolder(
        holder: StrengthDisplayViewHolder,
        position: Int
    ) {
        val data = this.list[position]
        val count = if (data.count > 0) {
            data.count
        } else if (data.totalCount > 0){
            data.totalCount
        } else {
            0
        }
        if (count == 0) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount).text = "-"
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount).text = count.toString()
        }
        // The orange background needs both a positive unacknowledged count and the login flag;
        // otherwise the gray one is set. Both branches set it explicitly, so a recycled view does
        // not keep a stale background.
        if (data.unacknowledgedCount > 0  && isLoginUser) {
            holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).setBackgroundResource(orangeBackGround)
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).setBackgroundResource(grayBackGround)
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = data.vStrengthName
        // position and data are captured at bind time and passed to onItemClick unchanged.
        holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).setOnClickListener {
            onItemClick(position, data)
        }
    }

    /**
     * Shows the check icon and hides the count for every row, whatever its selection state.
     */
    private fun bindMyProfileStrengthViewHolder(holder: StrengthDisplayViewHolder, position: Int) {
        val data = this.list[position]
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount).gone()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = data.vStrengthName
    }

    private fun bindStrengthSelectionViewHolder(
        holder: StrengthSelectionViewHolder,
        position: Int
    ) {
        val data = this.list[position]

        // A blank name marks the placeholder row, whose item body is hidden.
        if (data.vStrengthName.toString().isEmpty()) {
            holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).gone()
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text =
                data.vStrengthName

           // Already-endorsed ids get 0.4 alpha, a gray border and no check, whatever isSelected
           // holds.
           if (listStrengthIds.contains(data.iStrengthId.toString())) {
               holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).alpha = 0.4f
               holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount)
                   .setBackgroundResource(R.drawable.circle_gray_border)
               holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).gone()
           } else {
               holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).alpha = 1f
               // isSelected must be non-null here; selected rows get a filled rose circle and the
               // check, unselected rows get a bordered circle.
               if (data.isSelected!!) {
                   holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount)
                       .setBackgroundResource(R.drawable.drawable_circle_rose)
                   holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).visible()
               } else {
                   holder.itemView.findViewById<AppCompatTextView>(R.id.txtCount)
                       .setBackgroundResource(R.drawable.drawable_circle_rose_border)
                   holder.itemView.findViewById<AppCompatImageView>(R.id.imgCheck).gone()
               }
           }

            // Made visible again because a recycled holder may have hidden it for a placeholder
            // row.
            holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).visible()
        }


        // Example: with isAddMore true and three rows, only position 2 shows add-more; a single
        // placeholder row shows it too, though its body is hidden.
        if (isAddMore && position == (list.size - 1)) {
            holder.itemView.findViewById<LinearLayout>(R.id.llAddMore).visible()
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.llAddMore).gone()
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llAddMore).setOnClickListener {
            onAddMoreClick()
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llCoreValue).setOnClickListener {
            // Endorsed items open a dialog whose close action does nothing, and their selection
            // stays unchanged.
            if (listStrengthIds.contains(data.iStrengthId.toString())) {
                context?.let {
                    it.showIncentiveClaimSuccessDialog(
                        this.context.getString(R.string.strength_already_endorsed),
                        this.context.getString(R.string.strength_already_endorsed_desc),
                        this.context.getString(R.string.close),
                        onCloseClick = {

                        }
                    )
                }

            } else {
                // Flips the flag on the list entry itself, redraws only this row, and then
                // notifies the caller with the position captured at bind time.
                if (data.isSelected!!) {
                    data.isSelected = false
                } else {
                    data.isSelected = true
                }
                notifyItemChanged(position)
                onItemClick(position, data)
            }
        }
    }

    /**
     * The holders keep no view references; each bind looks up child views with findViewById.
     */
    inner class StrengthSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class StrengthDisplayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
