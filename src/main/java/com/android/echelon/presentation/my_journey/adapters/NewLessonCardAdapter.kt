/*
 * Shows a list of lesson cards. Each card holds a nested list of its content items and two
 * optional buttons, an action label and a next row, which report taps back through the constructor
 * callbacks. setData swaps in a whole new set of cards.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.Content
import com.android.echelon.data.models.LessonCard
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible

/**
 * onItemClick fires for taps on the action label and onNextClick for taps on the next row; each
 * receives the card's position and the card itself.
 */
class NewLessonCardAdapter(
    val context: Context,
    var list: MutableList<LessonCard> = mutableListOf(),
    val onItemClick: (Int, LessonCard) -> Unit,
    val onNextClick: (Int, LessonCard) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(container.context)
            .inflate(R.layout.item_lesson_cards_new, container, false)
        return LessonCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindLessonCardViewHolder(holder as LessonCardViewHolder, position)
    }

    /**
     * Each bind gives the card's inner RecyclerView a new content adapter built from that card's
     * content. A recycled holder therefore never shows the previous card's items.
     */
    private fun bindLessonCardViewHolder(holder: LessonCardViewHolder, position: Int) {
        val data = list[position]

        // populate the card content list
        val adapter = LessonCardContentAdapter(context = context, list = data.content,
                onItemClick = { int: Int, content: Content ->

                })

        holder.itemView.findViewById<RecyclerView>(R.id.rcvContent).adapter = adapter

        // set action button label
        if (data.actionButtonLabel.toString().isNotEmpty()) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtAction).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtAction).text = data.actionButtonLabel
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtAction).gone()
        }

        // set next button label
        if (data.nextButtonLabel.toString().isNotEmpty()) {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrNext).visible()
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtNext).text = data.nextButtonLabel
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.lnrNext).gone()
        }

        // The listeners capture the position and card at bind time, so they must be reattached on
        // every bind, as done here.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtAction).setOnClickListener {
            onItemClick.invoke(position, data)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.lnrNext).setOnClickListener {
            onNextClick.invoke(position, data)
        }

    }

    inner class LessonCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The items of mList are copied into the adapter's existing list object, and every row is then
     * redrawn.
     */
    fun setData(mList: MutableList<LessonCard>) {
        list.clear()
        list.addAll(mList)
        notifyDataSetChanged()
    }
}
