/*
 * Renders a list of ActivityData as rows of item_lesson_activity. Each row's text colour, icon and
 * feedback-timer visibility are chosen from three things: the row's position, the nextActivity
 * threshold and whether the row has active feedback entries. setData replaces the list and the
 * threshold together, then rebinds everything. onCreateViewHolder inflates one layout, and
 * onBindViewHolder hands each row to bindLessonActivityViewHolder. Every branch sets the
 * visibility of imgLogo, imgLogoanim and txtTime and both text colours, so a recycled row never
 * keeps the previous row's look.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getExpiryTimeHrMin
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.visible
import kotlinx.android.synthetic.main.item_lesson_activity.view.*

class LessonActivityAdapter(
    val contexts: Context,
    var list: MutableList<ActivityData> = mutableListOf(),
    val onItemClick: (Int, ActivityData) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Both colours are resolved once, from contexts, when the adapter is built: gray marks
    // disabled rows and the blue marks reachable or done rows.
    var grayColor: Int = ContextCompat.getColor(contexts, R.color.colorgainsboro)
    var colorSheplaBlue: Int = ContextCompat.getColor(contexts, R.color.colorSheplaBlue)
    // The threshold that drives binding: -1 greys every row, 5 or more makes every row blue, and
    // values from 0 to 4 split rows by position.
    var nextActivity: Int = -1

    // mList is cast rather than copied, so its runtime type must already be a MutableList, and the
    // adapter then holds that same instance.
    fun setData(mList: List<ActivityData>, nextActivityLevel: Int) {
        list = mList as MutableList<ActivityData>
        nextActivity = nextActivityLevel
        // A full refresh is needed because a new nextActivity can change the look of every row,
        // not only rows whose data changed.
        notifyDataSetChanged()
    }


    // Only one row layout exists, so every position reports type 0.
    override fun getItemViewType(position: Int): Int {
        return 0
    }


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(container.context)
            .inflate(R.layout.item_lesson_activity, container, false)
        return LessonActivityViewHolder(itemView)
    }

    // The cast holds because onCreateViewHolder only ever creates LessonActivityViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindLessonActivityViewHolder(holder as LessonActivityViewHolder, position)
    }

    private fun bindLessonActivityViewHolder(holder: LessonActivityViewHolder, position: Int) {
        val data = list[position]

        // XP points are turned into a string and placed into the number_xp_ format resource.
        holder.itemView.txtActivityXp.text =
            contexts.getString(R.string.number_xp_, data.iXpPoints.toString())

        // With -1, every row is drawn gray with the disabled icon, whatever its position or
        // feedback.
        if (nextActivity == -1) {
            holder.itemView.txtActivity.text = data.vActivityName
            holder.itemView.txtActivity.setTextColor(grayColor)
            holder.itemView.txtActivityXp.setTextColor(grayColor)
            holder.itemView.imgLogo.visible()
            holder.itemView.imgLogoanim.gone()
            holder.itemView.txtTime.gone()
            holder.itemView.imgLogo.setImageResource(R.drawable.ic_activity_disable)
        } else if (nextActivity >= 5) {
            // With 5 or more, every row is blue, and these phrases are passed to
            // getBoldSpannableList along with the activity name and false.
            holder.itemView.txtActivity.text = getBoldSpannableList(
                contexts,
                data.vActivityName.toString(),
                arrayListOf(
                    "a different colleague",
                    "a different team",
                    "your direct supervisor",
                    "any colleague"
                ),
                false
            )
            holder.itemView.txtActivity.setTextColor(colorSheplaBlue)
            holder.itemView.txtActivityXp.setTextColor(colorSheplaBlue)


            // A row with feedback entries shows the animated logo and the first entry's expiry,
            // with a null expiry treated as 0L; imgLogo becomes invisible so it keeps its space.
            if (data.activeFeedBackList.size > 0) {
                holder.itemView.imgLogo.invisible()
                holder.itemView.imgLogoanim.visible()
                holder.itemView.txtTime.visible()
                holder.itemView.txtTime.text =
                    contexts.getString(R.string.awaiting_feedback_time,
                    (data.activeFeedBackList[0].expiryTime ?: 0L).getExpiryTimeHrMin())
            } else {
                holder.itemView.imgLogo.visible()
                holder.itemView.imgLogoanim.gone()
                holder.itemView.txtTime.gone()
                holder.itemView.imgLogo.setImageResource(R.drawable.ic_activity_any)
            }
        } else {

            // For thresholds from 0 to 4, take nextActivity=2 as an example. Rows 0 and 1 get the
            // tick. Row 2 gets the timer if it has feedback, otherwise the available icon. Rows 3
            // and later get the timer if they have feedback, otherwise they are gray and disabled.
            if (position < nextActivity) {
                holder.itemView.txtActivity.text = getBoldSpannableList(
                    contexts,
                    data.vActivityName.toString(),
                    arrayListOf(
                        "a different colleague",
                        "a different team",
                        "your direct supervisor",
                        "any colleague"
                    ),
                    false
                )
                holder.itemView.txtActivity.setTextColor(colorSheplaBlue)
                holder.itemView.txtActivityXp.setTextColor(colorSheplaBlue)

                holder.itemView.imgLogo.visible()
                holder.itemView.imgLogoanim.gone()
                holder.itemView.txtTime.gone()
                holder.itemView.imgLogo.setImageResource(R.drawable.ic_yellow_polygon_tick)
            } else {

                // Feedback is checked before the nextActivity==position test, so a row with
                // pending feedback always shows the timer instead of the available icon.
                if (data.activeFeedBackList.size > 0) {
                    holder.itemView.txtActivity.text = getBoldSpannableList(
                        contexts,
                        data.vActivityName.toString(),
                        arrayListOf(
                            "a different colleague",
                            "a different team",
                            "your direct supervisor",
                            "any colleague"
                        ),
                        false
                    )
                    holder.itemView.txtActivity.setTextColor(colorSheplaBlue)
                    holder.itemView.txtActivityXp.setTextColor(colorSheplaBlue)

                    holder.itemView.imgLogo.invisible()
                    holder.itemView.imgLogoanim.visible()
                    holder.itemView.txtTime.visible()
                    holder.itemView.txtTime.text =
                        contexts.getString(R.string.awaiting_feedback_time,
                            (data.activeFeedBackList[0].expiryTime ?: 0L).getExpiryTimeHrMin())
                } else  if (nextActivity == position) {
                    holder.itemView.txtActivity.text = getBoldSpannableList(
                        contexts,
                        data.vActivityName.toString(),
                        arrayListOf(
                            "a different colleague",
                            "a different team",
                            "your direct supervisor",
                            "any colleague"
                        ),
                        false
                    )
                    holder.itemView.txtActivity.setTextColor(colorSheplaBlue)
                    holder.itemView.txtActivityXp.setTextColor(colorSheplaBlue)

                    holder.itemView.imgLogo.visible()
                    holder.itemView.imgLogoanim.gone()
                    holder.itemView.txtTime.gone()
                    holder.itemView.imgLogo.setImageResource(R.drawable.ic_activity_available)
                } else {
                    holder.itemView.txtActivity.text = data.vActivityName
                    holder.itemView.txtActivity.setTextColor(grayColor)
                    holder.itemView.txtActivityXp.setTextColor(grayColor)

                    holder.itemView.imgLogo.visible()
                    holder.itemView.imgLogoanim.gone()
                    holder.itemView.txtTime.gone()
                    holder.itemView.imgLogo.setImageResource(R.drawable.ic_activity_disable)
                }
            }

        }

        // The last row hides its connector views. The else branch shows them again because a
        // recycled holder may last have been bound as the final row.
        if (position == list.size -1) {
            holder.itemView.viewPlaceholder.gone()
            holder.itemView.viewLine.gone()
        } else {
            holder.itemView.viewPlaceholder.visible()
            holder.itemView.viewLine.visible()
        }

        // The listener captures position and data at bind time. Because setData always triggers a
        // full rebind, these stay in step with the list.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position, data)
        }
    }

    // The holder keeps no view references; views are reached through the synthetic properties on
    // itemView.
    inner class LessonActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
