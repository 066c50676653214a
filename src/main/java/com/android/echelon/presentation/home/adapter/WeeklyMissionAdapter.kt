/*
 * Shows a list of Task items as weekly mission cards in a RecyclerView. setData swaps the list and
 * redraws every row, onCreateViewHolder inflates one card layout, and onBindViewHolder hands each
 * row to bindWeeklyMissionViewHolder. That method looks up views by id on each bind and fills in
 * the task number, title, user row, lesson section and status styling, then sets the click
 * callback. Branches set visibility both ways because recycled rows keep whatever state the
 * previous task left on them.
 */
package com.android.echelon.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.homemodels.Task
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.loadImage
import com.android.echelon.presentation.utility.visible
import com.mikhaellopez.circularimageview.CircularImageView

class WeeklyMissionAdapter(
    val contexts: Context,
    var list: List<Task> = ArrayList(),
    val onItemClick: (Int, Task) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The new list replaces the old one as a reference, and notifyDataSetChanged rebinds every
     * visible row. An empty list gives zero rows through getItemCount.
     */
    fun setData(mList: List<Task>) {
        list = mList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }


    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(container.context)
        return WeeklyMissionViewHolder(
            mInflater.inflate(
                R.layout.item_weekly_mission,
                container,
                false
            )
        )

    }


    /**
     * The cast holds because onCreateViewHolder ignores viewType and only ever builds
     * WeeklyMissionViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindWeeklyMissionViewHolder(holder as WeeklyMissionViewHolder, position)
    }

    /**
     * The holder keeps no view references, so each bind repeats its findViewById lookups.
     */
    inner class WeeklyMissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private fun bindWeeklyMissionViewHolder(holder: WeeklyMissionViewHolder, position: Int) {
        /**
         * Task numbers are 1-based. For position 0 in a three-item list, "1" and "3" are passed as
         * the format arguments.
         */
        val mData = list[position]

        //set task number
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtTaskNumber).text =
            contexts.getString(R.string.task_1_of_3, "${position + 1}", "${list.size}")

        //set title
        if (mData.type.toString() == "COMPLETE_LESSON") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtTitle).text =
                contexts.getString(R.string.complete_lesson_for)
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtTitle).text =
                contexts.getString(R.string.complete_klb_for)
        }


        //set user details
        if (mData.type.toString() == "COMPLETE_LESSON") {
            // Lesson tasks never show the user row, even when withUser is set. The type is
            // compared through toString, so this matches whether type is a string or an enum.
            holder.itemView.findViewById<LinearLayout>(R.id.lnrWithUser).gone()
        } else if (mData.withUser != null) {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrWithUser).visible()
            // A partner with no first name is shown as the generic colleague label, with the photo
            // hidden.
            if (mData.withUser?.firstName.isNullOrEmpty()) {
                holder.itemView.findViewById<CircularImageView>(R.id.imgProfile).gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text =
                    contexts.getString(R.string.any_colleague)
            } else {
                holder.itemView.findViewById<CircularImageView>(R.id.imgProfile).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgProfile)
                    .loadImage(mData.withUser?.vImage.toString())
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text =
                    mData.withUser?.firstName
            }
        } else {
            // Without withUser, the task's own name fills the user row with no photo. With no name
            // either, the row is hidden.
            if (!mData.name.isNullOrEmpty()) {
                holder.itemView.findViewById<LinearLayout>(R.id.lnrWithUser).visible()
                holder.itemView.findViewById<CircularImageView>(R.id.imgProfile).gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text =
                    mData.name
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.lnrWithUser).gone()
            }
        }

        /**
         * A task with an empty lesson code shows the placeholder image and the any-lesson label,
         * and it hides the batch name.
         */
        if (mData.lessonCode.toString().isEmpty()) {
            //set lesson type image
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgLesson)
                .setImageResource(R.drawable.ic_weekly_mission_placeholder)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchName).gone()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtLessonName).text =
                contexts.getString(R.string.any_lesson)
        } else {
            //get data and set lesson details
            val mJourney = PrefKeys.getJourneyDataFromLessonCode(
                contexts,
                mData.lessonCode.toString()
            )
            // The lesson image comes from the journey data that PrefKeys returns for this lesson
            // code.
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgLesson)
                .setImageResource(mJourney.selectedImage)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchName).text =
                mData.batchName
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtLessonName).text =
                mData.lessonName
            // This restores the batch name that the placeholder branch may have hidden on a
            // recycled row.
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtBatchName).visible()
        }


        /**
         * The comparison with true treats a null flag as false. Completed wins over available, so
         * a task with both flags set shows as complete, with no indicator.
         */
        if (mData.isCompleted == true) {
            holder.itemView.findViewById<CardView>(R.id.cvWeek).cardElevation = 5.toFloat()
            holder.itemView.findViewById<LinearLayout>(R.id.lnrBackground).alpha = 1.toFloat()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgIndicator).invisible()
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgTaskStatus)
                .setImageResource(R.drawable.ic_complete_weekly_mission)
        } else {
            // An available but incomplete task is the current one and is the only state that shows
            // the indicator.
            if (mData.isAvailable == true) {
                holder.itemView.findViewById<CardView>(R.id.cvWeek).cardElevation = 5.toFloat()
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBackground).alpha = 1.toFloat()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgIndicator).visible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgTaskStatus)
                    .setImageResource(R.drawable.ic_current_weekly_mission)
            } else {
                // A locked task loses elevation and is dimmed to 0.4 alpha.
                holder.itemView.findViewById<CardView>(R.id.cvWeek).cardElevation = 0.toFloat()
                holder.itemView.findViewById<LinearLayout>(R.id.lnrBackground).alpha = 0.4F
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgIndicator).invisible()
                holder.itemView.findViewById<AppCompatImageView>(R.id.imgTaskStatus)
                    .setImageResource(R.drawable.ic_locked_weekly_mission)
            }

        }
        /**
         * The listener is replaced on each bind and captures this bind's position and task.
         * setData's full rebind keeps those in step with the list.
         */
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position, mData)
        }
    }
}
