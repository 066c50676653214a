/*
 * Shows feedback request rows in a RecyclerView from a list of FeedbackHistoryData that callers
 * can replace or shrink. onCreateViewHolder and onBindViewHolder pick one of two row layouts and
 * binders by view type, and getItemViewType returns 0 for every position. Both view holders send
 * taps to onFeedbackClick with the item and its current position. The list is shared state:
 * setData swaps it, removeItem mutates it in place, and click handlers read it when the tap
 * happens rather than when the row was bound.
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
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.utility.getExpiryTime
import com.android.echelon.presentation.utility.getExpiryTimeNew
import com.android.echelon.presentation.utility.setFeedbackStreakValue
import com.android.echelon.presentation.utility.getBGgredientFromId
import com.android.echelon.presentation.utility.getLeadershipNameFromId
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.makeramen.roundedimageview.RoundedImageView

class FeedBackRequestAdapter(
    val contexts: Context,
    var list: List<FeedbackHistoryData>,
    val onFeedbackClick: (FeedbackHistoryData, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getDataList(): List<FeedbackHistoryData> {
        return list
    }

    /**
     * Keeps the given list object itself, not a copy, so a later removeItem also removes from the
     * caller's list. notifyDataSetChanged then rebinds every visible row.
     */
    fun setData(mList: List<FeedbackHistoryData>) {
        list = mList as MutableList<FeedbackHistoryData>
        notifyDataSetChanged()
    }

    /**
     * Removes the item in place, then animates its removal. notifyItemRangeChanged rebinds the
     * rows after it so they show their shifted positions. Example: in a five-item list, removing
     * position 1 moves the items at 2–4 to 1–3.
     */
    fun removeItem(position: Int) {
        (list as MutableList<FeedbackHistoryData>).removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, list.size)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.item_feedback_request, container, false)
            FeedbackRequestViewHolder(view)
        } else {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.item_feedback_request_old, container, false)
            FeedbackRequestViewHolderOld(view)
        }
    }

    /**
     * The holder's itemViewType was set by onCreateViewHolder, so each cast matches the layout
     * that was inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            bindFeedbackRequestViewHolder(holder as FeedbackRequestViewHolder, position)
        } else {
            bindFeedbackRequestViewHolderOld(holder as FeedbackRequestViewHolderOld, position)
        }
    }

    /**
     * Looks up every view with findViewById on each bind, because the holder class stores no view
     * references.
     */
    private fun bindFeedbackRequestViewHolder(holder: FeedbackRequestViewHolder, position: Int) {
        val data = list[position]

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text = data.first_name
        
        UiHelper.loadImage(holder.itemView.findViewById<RoundedImageView>(R.id.imgUserProfile), data.vImage ?: "")

        // A null expiryTime is formatted as 0L instead of being skipped.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text =
            getExpiryTimeNew(data.expiryTime ?: 0L)

        // The lesson image and name come from the journey data for this lesson code, not from the
        // feedback item.
        val journeyData = PrefKeys.getJourneyDataFromLessonCode(contexts, data.lessonCode.toString())
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgLesson).setImageResource(journeyData.selectedImage)
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtLessonName).text = journeyData.name

        // The five mail icons are added in order from 1 to 5, and setFeedbackStreakValue receives
        // them in that order.
        val listOfStreak = ArrayList<AppCompatImageView>()
        listOfStreak.add(holder.itemView.findViewById(R.id.imgMail1))
        listOfStreak.add(holder.itemView.findViewById(R.id.imgMail2))
        listOfStreak.add(holder.itemView.findViewById(R.id.imgMail3))
        listOfStreak.add(holder.itemView.findViewById(R.id.imgMail4))
        listOfStreak.add(holder.itemView.findViewById(R.id.imgMail5))
        setFeedbackStreakValue(listOfStreak)
    }

    private fun bindFeedbackRequestViewHolderOld(holder: FeedbackRequestViewHolderOld, position: Int) {
        val data = list[position]

        // When active_type is "M", the row uses the fixed gradient id 8 and the mastery prompt.
        // Any other value uses the gradient for iKlbId and the fluency prompt. In both cases a
        // null iKlbId is treated as 0.
        if (data.active_type == "M") {
            holder.itemView.findViewById<View>(R.id.imgIndicator).setBackgroundResource(getBGgredientFromId(8))
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtDescription).text =
                contexts.getString(R.string.please_rate_my_mastery_in, getLeadershipNameFromId(data.iKlbId ?: 0))
        } else {
            holder.itemView.findViewById<View>(R.id.imgIndicator).setBackgroundResource(getBGgredientFromId(data.iKlbId ?: 0))
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtDescription).text =
                contexts.getString(R.string.please_rate_my_fluency_in, getLeadershipNameFromId(data.iKlbId ?: 0))
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text = data.first_name
        UiHelper.loadImage(holder.itemView.findViewById<AppCompatImageView>(R.id.imgProfile), data.vImage ?: "")
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtTime).text =
            getExpiryTime(data.expiryTime ?: 0L)
    }

    /**
     * Every position reports type 0, so onCreateViewHolder inflates item_feedback_request for
     * every row.
     */
    override fun getItemViewType(position: Int): Int = 0

    inner class FeedbackRequestViewHolderOld(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // adapterPosition is NO_POSITION while the row is being removed, so clicks during that
            // time are ignored. The item is read at the current position, so it matches the list
            // after any removals.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onFeedbackClick(list[adapterPosition], adapterPosition)
            }
        }
    }

    inner class FeedbackRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Uses the same NO_POSITION guard and current-position lookup as the old-layout
            // holder.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onFeedbackClick(list[adapterPosition], adapterPosition)
                }
            }
        }
    }
}
