/*
 * Lists FeedbackCoreValue items in a RecyclerView using one of two row layouts, chosen once by the
 * constructor's viewType: 2 selects the vertical layout and any other value selects the standard
 * one. getItemViewType returns that same value for every row, so onCreateViewHolder and
 * onBindViewHolder always pick the matching holder and binder. Both binders share selectedPos to
 * show the lnrMain highlight on at most one row. In vertical mode a click toggles that selection,
 * redraws all rows and reports the change to onItemClick.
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
import com.android.echelon.data.models.dclevelmodel.FeedbackCoreValue
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.visible

/**
 * onItemClick receives the clicked position, the selection after the toggle (-1 when the click
 * cleared it) and the clicked item.
 */
class CoreValueActionAdapter(
    val contexts: Context,
    val viewType: Int,
    var list: List<FeedbackCoreValue> = ArrayList(),
    val onItemClick: (pos: Int, selectedPos: Int, item: FeedbackCoreValue) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(mList: List<FeedbackCoreValue>) {
        list = mList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType parameter here is the value from getItemViewType, which is always the
        // adapter's own viewType; unknown values fall back to the standard layout.
        return when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.item_feedback_core_value, container, false)
                CoreValueActionViewHolder(view)
            }
            2 -> {
                val view =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.item_feedback_core_value_vertical, container, false)
                CoreValueActionVerticalViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(container.context)
                        .inflate(R.layout.item_feedback_core_value, container, false)
                CoreValueActionViewHolder(view)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return this.viewType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> bindCoreValueActionViewHolder(holder as CoreValueActionViewHolder, position)
            2 -> bindCoreValueActionVerticalViewHolder(
                holder as CoreValueActionVerticalViewHolder,
                position
            )
            else -> bindCoreValueActionViewHolder(holder as CoreValueActionViewHolder, position)
        }
    }

    /**
     * Index of the highlighted row, or -1 when none; shared by both binders and changed only by
     * the click handlers.
     */
    private var selectedPos = -1

    private fun bindCoreValueActionViewHolder(vh: CoreValueActionViewHolder, position: Int) {
        val item = list[position]
        with(vh) {
            with(itemView) {
                findViewById<AppCompatTextView>(R.id.txtAction).text = list[position].description
                // The standard layout prefixes the action with the core_value_ string and a space,
                // while the vertical binder shows the action alone.
                findViewById<AppCompatTextView>(R.id.txtCoreValue).text =
                    contexts.getString(R.string.core_value_) + " " + list[position].action
                // Every row is rebound after a selection change, so this branch also hides the
                // highlight on the previously selected row.
                if (selectedPos == position)
                    findViewById<LinearLayout>(R.id.lnrMain).visible()
                else
                    findViewById<LinearLayout>(R.id.lnrMain).invisible()

                // Selection toggling only applies to the vertical layout
                setOnClickListener {
                    if (viewType == 2) {
                        if (selectedPos != position)
                            selectedPos = position
                        else
                            selectedPos = -1
                        notifyDataSetChanged()
                        onItemClick(position, selectedPos, item)
                    }

                }
            }
        }
    }

    inner class CoreValueActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private fun bindCoreValueActionVerticalViewHolder(
        vh: CoreValueActionVerticalViewHolder,
        position: Int
    ) {
        val item = list[position]
        with(vh) {
            with(itemView) {
                findViewById<AppCompatTextView>(R.id.txtAction).text = list[position].description
                findViewById<AppCompatTextView>(R.id.txtCoreValue).text = list[position].action
                if (selectedPos == position)
                    findViewById<LinearLayout>(R.id.lnrMain).visible()
                else
                    findViewById<LinearLayout>(R.id.lnrMain).invisible()

                setOnClickListener {
                    if (viewType == 2) {
                        // Toggle: with selectedPos 3, tapping row 3 clears it to -1, while tapping
                        // row 5 moves it to 5.
                        if (selectedPos != position)
                            selectedPos = position
                        else
                            selectedPos = -1
                        // Redraws all rows before the callback so the single highlight moves; item
                        // was captured when the row was bound and is not read again here.
                        notifyDataSetChanged()
                        onItemClick(position, selectedPos, item)
                    }
                }
            }
        }
    }

    inner class CoreValueActionVerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
