/*
 * Shows a list of StrengthSurveyData rows in one of three layouts, picked once for the whole
 * adapter by the viewType constructor argument rather than per item. getItemViewType hands that
 * value to RecyclerView, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * sends the holder to the bind helper for the same type. Each bind helper fills the image and name
 * from the item at that position. Row clicks reach the caller through onItemClick with a position
 * and its item, and setData replaces the backing list and redraws all rows.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.presentation.utility.UiHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.mikhaellopez.circularimageview.CircularImageView

class SurveyRequestAdapter(
    val context: Context,
    var viewType: Int,
    var list: MutableList<StrengthSurveyData> = arrayListOf(),
    val onItemClick: (position: Int, data: StrengthSurveyData) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Colour ints are resolved once, at construction, from the adapter's context, and
     * bindSurveyRequestViewHolder picks between them by status.
     */
    var greenColor = ContextCompat.getColor(context, R.color.green_4)
    var grayColor = ContextCompat.getColor(context, R.color.colorBermundaGrey)

    /**
     * Swaps the list reference and redraws every row, with no diffing, so every visible row is
     * bound again.
     */
    fun setData(mList: List<StrengthSurveyData>) {
        this.list = mList as MutableList<StrengthSurveyData>
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list object itself, not a copy.
     */
    fun getSurveyList(): List<StrengthSurveyData> {
        return list
    }

    /**
     * Every row reports the same adapter-wide type, so one adapter instance never mixes layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun getItemCount() = list.size


    /**
     * The viewType received here is whatever getItemViewType returned: 1 inflates
     * item_survey_request, 2 inflates item_survey_request_received and 3 inflates the shadow
     * layout. Any other value, for example 0, falls back to item_survey_request with a
     * SurveyRequestViewHolder.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                SurveyRequestViewHolder(
                    LayoutInflater.from(container.context).inflate(R.layout.item_survey_request, container, false)
                )
            }

            2 -> {
                SurveyRequestReceivedViewHolder(
                    LayoutInflater.from(container.context).inflate(R.layout.item_survey_request_received, container, false)
                )
            }

            // Item Survey Request Tab Shadow
            3 -> {
                SurveyRequestReceivedShadowViewHolder(
                    LayoutInflater.from(container.context).inflate(R.layout.item_survey_request_received_shadow, container, false)
                )
            }

            else -> {
                SurveyRequestViewHolder(
                    LayoutInflater.from(container.context).inflate(R.layout.item_survey_request, container, false)
                )
            }
        }
    }

    /**
     * holder.itemViewType is the same value onCreateViewHolder switched on, so each cast matches
     * the holder class created for that type, and the else branch pairs with the else inflation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> {
                bindSurveyRequestViewHolder(holder as SurveyRequestViewHolder, position)
            }

            2 -> {
                bindSurveyRequestReceivedViewHolder(holder as SurveyRequestReceivedViewHolder, position)
            }

            3 -> {
                bindSurveyRequestReceivedShadowViewHolder(holder as SurveyRequestReceivedShadowViewHolder, position)
            }

            else -> bindSurveyRequestViewHolder(holder as SurveyRequestViewHolder, position)
        }
    }

    /**
     * The status match is case-sensitive because ignoreCase is false: "ACTIVE" shows the pending
     * icon in gray, while "active", any other value or null shows the received icon in green.
     */
    private fun bindSurveyRequestViewHolder(holder: SurveyRequestViewHolder, position: Int) {
        val data = list[position]
        // A missing responder image is passed on as an empty string.
        UiHelper.loadImage(holder.itemView.findViewById<CircularImageView>(R.id.imgProfile), data.responderUserImage ?: "")
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text = data.responderFullName
        if (data.status.equals("ACTIVE", false)) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgRequestStatus).setImageResource(R.drawable.ic_gray_fill_pending)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtRequestStatus).text = context.getString(R.string.pending)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtRequestStatus).setTextColor(grayColor)
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.imgRequestStatus).setImageResource(R.drawable.ic_green_check_round)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtRequestStatus).text = context.getString(R.string.received)
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtRequestStatus).setTextColor(greenColor)
        }
    }

    /**
     * The text and the image both report the position captured when the row was bound, not the
     * holder's position at click time.
     */
    private fun bindSurveyRequestReceivedViewHolder(holder: SurveyRequestReceivedViewHolder, position: Int) {
        val data = list[position]
        UiHelper.loadImage(holder.itemView.findViewById<CircularImageView>(R.id.imgProfile), data.subjectUserImage ?: "")
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text = data.subjectFullName
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtComplete).setOnClickListener {
            onItemClick.invoke(position, data)
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgComplete).setOnClickListener {
            onItemClick.invoke(position, data)
        }
    }

    /**
     * This layout uses a RoundedImageView with the id imgUserProfile, and here the whole row takes
     * the click.
     */
    private fun bindSurveyRequestReceivedShadowViewHolder(holder: SurveyRequestReceivedShadowViewHolder, position: Int) {
        val data = list[position]
        UiHelper.loadImage(holder.itemView.findViewById<RoundedImageView>(R.id.imgUserProfile), data.subjectUserImage ?: "")
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text = data.subjectFullName
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position, data)
        }
    }

    /**
     * The listener is set once, when the holder is created, and reads adapterPosition when the
     * click happens. It skips NO_POSITION, which is reported when the holder has no current
     * position in the adapter.
     */
    inner class SurveyRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick.invoke(adapterPosition, list[adapterPosition])
            }
        }
    }

    /**
     * These holders keep no view fields, so the bind helpers look up each view with findViewById
     * on every bind.
     */
    inner class SurveyRequestReceivedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SurveyRequestReceivedShadowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
