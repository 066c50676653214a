/*
 * Shows a timeline of feedback history entries between the logged-in user and one other user, one
 * row per FeedbackHistoryData. setData replaces the list and the other user's name, then redraws
 * everything. Each bind looks up its views by id, takes the icon and activity name from iKlbId,
 * formats sender_time as a date, and words the sentence by comparing the sender with the logged-in
 * user. The last row hides its connecting line.
 */
package com.android.echelon.presentation.cluster.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.convertTimestampToDate
import com.android.echelon.presentation.utility.getLeadershipNameFromId
import com.android.echelon.presentation.utility.getRoundIconFromId
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

class ImpactHistoryAdapter(val contexts: Context, var list: MutableList<FeedbackHistoryData> = mutableListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once when the adapter is built, so it keeps that value for the adapter's lifetime.
     */
    var loginUserId: String = PrefKeys.getUserId()
    var otherUserName: String = ""

    // Function to set data to the adapter
    fun setData(mList: List<FeedbackHistoryData>,name: String) {
        // The passed list is stored by reference, not copied, so the caller's later changes to it
        // appear on the next bind.
        list = mList as MutableList<FeedbackHistoryData>
        otherUserName = name
        // A full refresh is used because both the rows and the name shown in every row may have
        // changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_impact_history, parent, false)
        return ImpactHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindImpactHistoryViewHolder(holder as ImpactHistoryViewHolder, position)
    }

    /**
     * Only one row type exists, so every row uses the item_impact_history layout.
     */
    override fun getItemViewType(position: Int): Int = 0

    private fun bindImpactHistoryViewHolder(holder: ImpactHistoryViewHolder, position: Int) {
        // A null iKlbId falls back to 0 for both icon and activity name, and a null sender_time
        // formats as timestamp 0.
        val data = list[position]

        // Set the impact history item image based on data
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgLogo)
            .setImageResource(getRoundIconFromId(data.iKlbId?.toInt() ?: 0))

        // Set the date
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtDate).text =
            convertTimestampToDate(
                data.sender_time?.toLong() ?: 0L,
                "dd MMM yyyy"
            )

        // Set the activity text based on conditions
        if (data.iSenderId.toString() == loginUserId) {
            // The ids are compared as strings, e.g. iSenderId 42 matches loginUserId "42", giving
            // the "you did activity with user" wording.
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtActivity).text =
                contexts.getString(
                    R.string.you_did_a_activity_with_user,
                    getLeadershipNameFromId(data.iKlbId?.toInt() ?: 0),
                    otherUserName
                )
        } else {
            // Otherwise the other user is the sender, so their name comes first in the sentence.
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtActivity).text =
                contexts.getString(
                    R.string.user_did_a_activity_with_you,
                    otherUserName,
                    getLeadershipNameFromId(data.iKlbId?.toInt() ?: 0)
                )
        }

        // Hide or show the view line and placeholder based on position
        if (position == list.size - 1) {
            // With 3 rows, position 2 is last, so its trailing connector and spacer are hidden.
            holder.itemView.findViewById<View>(R.id.viewPlaceholder).gone()
            holder.itemView.findViewById<View>(R.id.viewLine).gone()
        } else {
            // Rows are recycled, so a holder that was once last must have these views shown again.
            holder.itemView.findViewById<View>(R.id.viewPlaceholder).visible()
            holder.itemView.findViewById<View>(R.id.viewLine).visible()
        }
    }

    // ViewHolder for the individual items in the list
    inner class ImpactHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
