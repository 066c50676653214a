/*
 * Shows a list of StatsData rows in one of three layouts, all rows using the same layout picked by
 * the adapter's viewType. setData swaps the list and triggers a full rebind. onCreateViewHolder
 * inflates a layout and holder class for that type. onBindViewHolder sends each holder to a
 * matching bind method, which looks up child views with findViewById on every bind and sets their
 * text, visibility, colors and ring positions. Every holder reports clicks through onItemClick
 * with the current adapter position and the item found in list at click time.
 */
package com.android.echelon.presentation.sixlc.adapters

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
import com.android.echelon.data.models.StatsData
import com.android.echelon.presentation.core.views.ColorfulRingProgressView
import com.android.echelon.presentation.utility.getOrdinalSuffix
import com.android.echelon.presentation.utility.getStatUnit
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.removeTrailingFloat
import com.android.echelon.presentation.utility.visible
import me.angrybyte.circularslider.CircularSlider
import java.util.Locale

/**
 * contexts is used for string, color and drawable lookups while binding. viewType applies to every
 * row, and list is the shared data that binding and click handling both index by position.
 */
class MyStatsAdapter(
    val contexts: Context,
    var viewType: Int,
    var list: MutableList<StatsData> = mutableListOf(),
    val onItemClick: (position: Int, data: StatsData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setData(mList: List<StatsData>) {
        // A cast does not copy, so the adapter keeps the caller's list object and reads any later
        // changes to it. notifyDataSetChanged then rebinds every visible row.
        list = mList as MutableList<StatsData>
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = list.size

    /**
     * Every position reports the same type, so one adapter instance never mixes layouts. This
     * value is what onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    // 2: other user's stats, 3: grid, anything else: vertical list
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(container.context).inflate(R.layout.item_stat_list, container, false)
                OtherUserStatsViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(container.context).inflate(R.layout.item_my_stats_grid, container, false)
                MyStatsGridViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(container.context).inflate(R.layout.item_my_stats, container, false)
                StatsVerticalViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type comes from the holder, not from the viewType field, so each cast matches the
        // class that onCreateViewHolder built for that holder.
        when (holder.itemViewType) {
            2 -> {
                bindOtherUserStatsViewHolder(holder as OtherUserStatsViewHolder, position)
            }
            3 -> {
                bindMyStatsGridViewHolder(holder as MyStatsGridViewHolder, position)
            }
            else -> {
                bindStatVerticalViewHolder(holder as StatsVerticalViewHolder, position)
            }
        }
    }

    private fun bindStatVerticalViewHolder(holder: StatsVerticalViewHolder, position: Int) {
        val data = list[position]
        // Alternating rows are marked selected: positions 0, 2 and 4 are selected, and 1, 3 and 5
        // are not.
        holder.itemView.findViewById<LinearLayout>(R.id.lnrStats).isSelected = position % 2 == 0

        when {
            // A missing value or an exact zero is treated as no data, and both the value and its suffix are hidden.
            data.statCarryOut == null || data.statCarryOut == 0f -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtNoData).visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).gone()
            }
            else -> {
                // The value is truncated to an integer, so 12.7 shows as "12".
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).text = "${data.statCarryOut?.toInt()}"
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtNoData).gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).visible()

                // Stat 4 shows its integer value followed by an "m" suffix.
                if (data.iStatId == 4) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).text = "m"
                    val statValue = "${data.statCarryOut?.toInt()}"
                    if (statValue.isNullOrEmpty()) {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtNoData).visible()
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).gone()
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).gone()
                    } else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtNoData).gone()
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).visible()
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).text = "$statValue"
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).visible()
                    }
                } else if (data.iStatId == 10 || data.iStatId == 11 || data.iStatId == 3 || data.iStatId == 5) {
                    // Stats 3 and 5 hold a fraction and are scaled to a percent, so 0.456 becomes
                    // 45.6 and shows as "45". Stats 10 and 11 keep the integer text set above, and
                    // all four get a "%" suffix.
                    if (data.iStatId == 3 || data.iStatId == 5) {
                        val percentageValue = data.statCarryOut ?: 0f
                        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).text = "${(percentageValue * 100).toInt()}"
                    }
                    holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).text = "%"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).visible()
                } else {
                    // Any other stat id shows the bare value with no suffix.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).gone()
                }
            }
        }

        // Stat 2 takes its title from a string resource. Every other stat uses its own name,
        // upper-cased with the default locale.
        if (data.iStatId == 2) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = contexts.getString(R.string.klbs_carried_out_title)
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.txtName).text = data.vStatName.toString().uppercase(Locale.getDefault())
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtDesc).text = data.stateReason

        // A missing or zero percentile shows "-" with no ordinal. Otherwise the ordinal suffix comes from the
        // truncated integer, so 75.9 gets the suffix for 75.
        when (data.percentile == null || data.percentile == 0F) {
            true -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtPercentile).text = "-"
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtOrdinal).gone()
            }
            else -> {
                // The percentile is printed as a Float, so 75f appears as "75.0".
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtPercentile).text = "${data.percentile}"
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtOrdinal).text = getOrdinalSuffix(data.percentile?.toInt() ?: 0)
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtOrdinal).visible()
            }
        }
    }

    private fun bindMyStatsGridViewHolder(holder: MyStatsGridViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatName).text = data.vStatName
        // A missing value is shown as 0. The number is passed through removeTrailingFloat and
        // followed by the text getStatUnit returns for the item's code.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).text = "${removeTrailingFloat(data.statCarryOut ?: 0f)}${getStatUnit(data.code.toString())}"
        // A null ratio becomes the -1 marker. The ring is then drawn full at 100; otherwise it is
        // drawn at the ratio value.
        val value = data.blueCircleRatio ?: -1
        if (value == -1) {
            holder.itemView.findViewById<ColorfulRingProgressView>(R.id.levelProgress).setPercent(100f)
        } else {
            holder.itemView.findViewById<ColorfulRingProgressView>(R.id.levelProgress).setPercent(value.toFloat())
        }
        // The slider's start angle is set to π/2 radians before its position is applied.
        holder.itemView.findViewById<CircularSlider>(R.id.circular).setStartAngle((Math.PI / 2).toFloat())
        holder.itemView.findViewById<CircularSlider>(R.id.circular).setPosition(getPinkCircleLocation(value, data.percentile ?: 0F))
        // The slider only displays the value; touches are consumed so it can't be dragged
        holder.itemView.findViewById<CircularSlider>(R.id.circular).setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * Returns 0 for a negative ratio, which covers the -1 marker for a missing ratio. Otherwise it
     * returns 1 minus ratio × percentile / 10000. The Int times Float product is a Float, so the
     * division is not truncated. Example: ratio 80 and percentile 50 give 80 × 50 / 10000 = 0.4,
     * so the result is 0.6. Ratio 100 and percentile 100 give 0.
     */
    private fun getPinkCircleLocation(blueCircleRatio: Int, percentile: Float): Float {
        return if (blueCircleRatio < 0) {
            0f
        } else {
            val pinkCircleRatio = blueCircleRatio * percentile / 10000
            1 - pinkCircleRatio
        }
    }

    /**
     * Row styling depends on position in pairs: 0–1 blue, 2–3 green, 4–5 pink and 6–7 purple.
     * Positions 8 and above match no branch, so their background, text colors and progress
     * drawable stay as the reused view already had them.
     */
    private fun bindOtherUserStatsViewHolder(holder: OtherUserStatsViewHolder, position: Int) {
        val data = list[position]

        holder.itemView.findViewById<AppCompatTextView>(R.id.txtDesc).text = data.vStatName

        when (position) {
            0, 1 -> {
                holder.itemView.findViewById<View>(R.id.viewBackground).setBackgroundResource(R.drawable.background_gredient_appblue)
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).setTextColor(ContextCompat.getColor(contexts, R.color.colorDoggerBlue))
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).setTextColor(ContextCompat.getColor(contexts, R.color.colorDoggerBlue))
                holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = ContextCompat.getDrawable(contexts, R.drawable.blue_circular_progress_bar)
            }
            2, 3 -> {
                holder.itemView.findViewById<View>(R.id.viewBackground).setBackgroundResource(R.drawable.background_gredient_appgreen)
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).setTextColor(ContextCompat.getColor(contexts, R.color.colorlight_green))
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).setTextColor(ContextCompat.getColor(contexts, R.color.colorlight_green))
                holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = ContextCompat.getDrawable(contexts, R.drawable.light_green_circular_progress_bar)

            }
            4, 5 -> {
                holder.itemView.findViewById<View>(R.id.viewBackground).setBackgroundResource(R.drawable.background_gredient_apppink)
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).setTextColor(ContextCompat.getColor(contexts, R.color.colorlight_pink))
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).setTextColor(ContextCompat.getColor(contexts, R.color.colorlight_pink))
                holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = ContextCompat.getDrawable(contexts, R.drawable.light_pink_circular_progress_bar)
            }
            6, 7 -> {
                holder.itemView.findViewById<View>(R.id.viewBackground).setBackgroundResource(R.drawable.background_gredient_purple)
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).setTextColor(ContextCompat.getColor(contexts, R.color.colorlight_purple))
                holder.itemView.findViewById<AppCompatTextView>(R.id.txtStatsOrdinal).setTextColor(ContextCompat.getColor(contexts, R.color.colorlight_purple))
                holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = ContextCompat.getDrawable(contexts, R.drawable.light_purple_circular_progress_bar)
            }
        }

        // The progress bar is hidden after its drawable is set above, so only the background and
        // text colors show.
        holder.itemView.findViewById<ProgressBar>(R.id.progress).gone()
        // The text is built the same way as the grid value: a missing value becomes 0, and the
        // unit for the item's code is appended.
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtStats).text = "${removeTrailingFloat(data.statCarryOut ?: 0f)}${getStatUnit(data.code.toString())}"
    }

    /**
     * The listener is attached once when the holder is created. The item is read from list at
     * click time, so a reused holder reports its current row. NO_POSITION is skipped because a
     * holder can be clicked while its item is being removed or before layout has placed it.
     */
    inner class StatsVerticalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, list[adapterPosition])
            }
        }
    }

    inner class OtherUserStatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, list[adapterPosition])
            }
        }
    }

    /**
     * Both the whole row and the imgClick image report the same position and item through
     * onItemClick.
     */
    inner class MyStatsGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, list[adapterPosition])
            }
            itemView.findViewById<AppCompatImageView>(R.id.imgClick).setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition, list[adapterPosition])
            }
        }
    }

}
