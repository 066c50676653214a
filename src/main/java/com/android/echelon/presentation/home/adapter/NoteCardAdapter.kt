/*
 * Shows received notes as rows with a profile image, the sender's first and last name, and a "view
 * note" label. Tapping the label or the icon passes the row position and its `NoteData` to
 * `onItemClick`. `setData` replaces the whole list and redraws every row.
 */
package com.android.echelon.presentation.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.homemodels.NoteData
import com.android.echelon.presentation.utility.UiHelper
import com.mikhaellopez.circularimageview.CircularImageView

open class NoteCardAdapter(
    val context: Context,
    var list: MutableList<NoteData> = mutableListOf(),
    val onItemClick: (pos: Int, item: NoteData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun setData(mList: List<NoteData>) {
        // The given list object is kept itself, not copied, so later changes made by the caller
        // appear on the next bind.
        this.list = mList as MutableList<NoteData>
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_survey_request_received, container, false)
        return NoteReceivedViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSurveyRequestReceivedViewHolder(
            holder as NoteReceivedViewHolder,
            position
        )
    }

    @SuppressLint("SetTextI18n")
    private fun bindSurveyRequestReceivedViewHolder(
        holder: NoteReceivedViewHolder,
        position: Int
    ) {
        val data: NoteData = list[position]
        // A missing image URL is passed as an empty string, so the loader is always called and the
        // recycled view is reloaded.
        UiHelper.loadImage(
            holder.itemView.findViewById<CircularImageView>(R.id.imgProfile),
            data.vImage?:""
        )
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtUserName).text =
            data.firstName + " " + data.lastName

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtComplete).text = context.getString(R.string.view_note)

        // Listeners are reset on every bind so a recycled row reports the item it now shows, and
        // the label and the icon fire the same callback.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtComplete).setOnClickListener {
            onItemClick(position, data)
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.imgComplete).setOnClickListener {
            onItemClick(position, data)
        }
    }


    /**
     * The holder keeps no view references, so each bind looks up its views with `findViewById`.
     */
    inner class NoteReceivedViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
