/*
 * Shows a list of strings as chips in a RecyclerView, one inflated item_chip_view row per string,
 * with its text set on bind. The whole list can be swapped through setData, which redraws every
 * row.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R

class ChipsViewAdapter(
    var mContext: Context,
    var list: List<String>

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Replaces the list reference rather than copying it, and reports a full data change because
     * no per-item difference is computed.
     */
    fun setData(mList: List<String>) {
        list = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_chip_view, container, false)
        return ChipsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates a ChipsViewHolder.
        bindChipsViewHolder(holder as ChipsViewHolder, position)
    }

    private fun bindChipsViewHolder(vh: ChipsViewHolder, position: Int) {
        val item = list[position]
        with(vh) {
            with(itemView) {
                findViewById<AppCompatTextView>(R.id.txtChip).text = item
            }
        }
    }

    inner class ChipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
