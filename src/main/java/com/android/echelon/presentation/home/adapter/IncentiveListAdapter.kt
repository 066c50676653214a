/*
 * Shows a list of incentive cards in a RecyclerView and reports taps on a card or on its claim
 * label back to the caller. At bind time each IncentiveData in list goes through
 * getLocalIncentiveData, and the result drives the whole row. Its goalType chooses which of three
 * sections (batch, XP or colleague) is shown and what it says. Its status chooses the background
 * gradient, the text colours and the ticks, and whether a progress bar or a claim label appears.
 * setData swaps in a new list and redraws every row, and the two callbacks receive the adapter
 * position with the converted incentive.
 */
package com.android.echelon.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.IncentiveData
import com.android.echelon.presentation.utility.getCustomTopToBottomGradient1
import com.android.echelon.presentation.utility.getLocalIncentiveData
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * contexts is used both for colour and string lookups and for getLocalIncentiveData. Both
 * callbacks receive the object returned by getLocalIncentiveData for the row, not the raw element
 * of list.
 */
open class IncentiveListAdapter(
    val contexts: Context,
    var list: MutableList<IncentiveData> = mutableListOf(),
    val onItemClick: (Int, IncentiveData) -> Unit,
    val onClaimClick: (Int, IncentiveData) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both colours are resolved once, at construction. greenColor styles the section texts for
     * PENDING and READY_TO_CLAIM, and greyColor styles them for every other status.
     */
    var greenColor = ContextCompat.getColor(contexts, R.color.green_1)
    var greyColor = ContextCompat.getColor(contexts, R.color.lightGray)

    /**
     * notifyDataSetChanged rebinds every visible row rather than diffing items, so each call
     * redraws the whole list even if only one incentive changed.
     */
    fun setData(mList: List<IncentiveData>) {
        list = mList as MutableList<IncentiveData>
        notifyDataSetChanged()
    }

    /**
     * The row count follows list directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * There is a single row type, so viewType is ignored. Each row is inflated with attachToRoot
     * false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(
        container: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(container.context)
                .inflate(R.layout.item_incentive_list, container, false)
        return IncentiveListViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder creates only IncentiveListViewHolder
        // instances.
        bindIncentiveListViewHolder(holder as IncentiveListViewHolder, position)
    }

    /**
     * Rows are recycled, so every goalType branch and every status branch sets visibility, text
     * colour and tick state for all three sections. Leaving any of them out would let state from
     * the previously bound incentive show through. Every view is looked up with findViewById on
     * each bind, because the holder caches nothing.
     */
    private fun bindIncentiveListViewHolder(holder: IncentiveListViewHolder, position: Int) {
        val incentive = getLocalIncentiveData(contexts, list[position])
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgIcon)
            .setImageResource(incentive.image)
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = incentive.incentiveLabel
        // A missing progress value shows as 0, and a fractional value such as 72.9 is truncated to
        // 72 by toInt.
        holder.itemView.findViewById<ProgressBar>(R.id.progressReward).progress =
            incentive.myProgressPercent?.toInt() ?: 0

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtItemAwarded).text =
            contexts.getString(R.string.items_awarded, incentive.claimedQuantity.toString())
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtItemRemaining).text =
            contexts.getString(R.string.items_remaining, incentive.remainingQuantity.toString())

        // The goalType checks are exact, case-sensitive string comparisons. Any goalType that
        // matches none of the four listed values falls through to the final else.
        if (incentive.goalType.equals("COMPLETE_BATCH")) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).text =
                contexts.getString(R.string.batch_number, incentive.batchCode.toString())
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBatch).visible()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrXP).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrColleague).gone()
        } else if (incentive.goalType.equals("XP_POINTS")) {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBatch).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrXP).visible()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrColleague).gone()
            // For XP goals, goalValue is shown as plain text inside the XP section.
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXP).text =
                incentive.goalValue.toString()
        } else if (incentive.goalType.equals("COLLEAGUES_ENGAGED")) {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBatch).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrXP).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrColleague).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueTitle).text =
                contexts.getString(R.string.colleagues_engaged_)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueCount).text =
                incentive.goalValue.toString()
        } else if (incentive.goalType.equals("FEEDBACK_GIVEN")) {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBatch).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrXP).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrColleague).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueTitle).text =
                contexts.getString(R.string.feedbacks_given)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueCount).text =
                incentive.goalValue.toString()
        }else{
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBatch).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrXP).gone()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrColleague).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueTitle).text =
                contexts.getString(R.string.weekly_missions)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueCount).text =
                incentive.goalValue.toString()
        }

        // PENDING and READY_TO_CLAIM render the same way except for the txtClaimNow label. Both
        // get a gradient from the incentive's colorId into white, green texts, a green circle
        // behind the count, ticks on all three sections and no progress bar. Ticks in the hidden
        // sections have no visible effect, because their parent layouts are gone.
        if (incentive.status.equals("PENDING")) {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBg).background =
                getCustomTopToBottomGradient1(
                    ContextCompat.getColor(contexts, incentive.colorId),
                    ContextCompat.getColor(contexts, R.color.white),
                    ContextCompat.getColor(contexts, R.color.white),
                    0.0f)
            holder.itemView.findViewById<ProgressBar>(R.id.progressReward).gone()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtClaimNow).visible()
            // For PENDING the claim label reads as a status message. The click handler further
            // down ignores taps on it.
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtClaimNow).text =
                contexts.getString(R.string.on_the_way_to_you)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgBatchTick).visible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgXPTick).visible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCollagueTick).visible()

            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchSubtitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPTitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXP).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueTitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueCount).setBackgroundResource(R.drawable.circle_green)

        } else if (incentive.status.equals("READY_TO_CLAIM")) {
            // This branch matches PENDING apart from the label text, which invites the user to
            // claim.
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBg).background =
                getCustomTopToBottomGradient1(
                    ContextCompat.getColor(contexts, incentive.colorId),
                    ContextCompat.getColor(contexts, R.color.white),
                    ContextCompat.getColor(contexts, R.color.white),
                    0.0f)
            holder.itemView.findViewById<ProgressBar>(R.id.progressReward).gone()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtClaimNow).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtClaimNow).text =
                contexts.getString(R.string.claim_now)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgBatchTick).visible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgXPTick).visible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCollagueTick).visible()

            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchSubtitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPTitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXP).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueTitle).setTextColor(greenColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueCount).setBackgroundResource(R.drawable.circle_green)
        } else {
            // Any other status gets a white-to-white gradient, which gives a plain card without
            // the incentive colour. It also shows the progress bar, hides the claim label and the
            // ticks, greys the texts and puts a blue circle behind the count.
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBg).background =
                getCustomTopToBottomGradient1(
                    ContextCompat.getColor(contexts, R.color.white),
                    ContextCompat.getColor(contexts, R.color.white),
                    ContextCompat.getColor(contexts, R.color.white),
                    0.0f)
            holder.itemView.findViewById<ProgressBar>(R.id.progressReward).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtClaimNow).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgBatchTick).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgXPTick).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgCollagueTick).gone()

            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchTitle).setTextColor(greyColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchSubtitle).setTextColor(greyColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXPTitle).setTextColor(greyColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtXP).setTextColor(greyColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueTitle).setTextColor(greyColor)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtColleagueCount).setBackgroundResource(R.drawable.circle_blue)
        }

        // The position is captured when the row is bound, not read when the card is tapped. The
        // listener is replaced on every bind, so a recycled view never keeps an older item's
        // handler.
        holder.itemView.setOnClickListener {
            onItemClick(position, incentive)
        }

        // Claiming is only allowed once the reward is ready
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtClaimNow).setOnClickListener {
            // The status check happens at tap time on the captured incentive. This means a PENDING
            // row shows the label, but tapping it never calls onClaimClick.
            if (incentive.status.equals("READY_TO_CLAIM")) {
                onClaimClick(position, incentive)
            }
        }
    }

    /**
     * The holder only wraps the inflated row. All child views are found again in
     * bindIncentiveListViewHolder on each bind.
     */
    inner class IncentiveListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
