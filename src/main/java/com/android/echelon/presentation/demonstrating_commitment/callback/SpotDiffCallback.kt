/*
 * Compares two Question lists for DiffUtil. Rows match by iQuestionId, and a matched row counts as
 * unchanged only when Question's equals reports the two objects equal; otherwise it is treated as
 * changed.
 */
package com.android.echelon.presentation.demonstrating_commitment.callback

import androidx.recyclerview.widget.DiffUtil

import com.android.echelon.data.models.dcalllevelmodel.Question

class SpotDiffCallback(private val old: ArrayList<Question>, private val new: ArrayList<Question>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return old[oldPosition].iQuestionId == new[newPosition].iQuestionId
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return old[oldPosition] == new[newPosition]
    }

}
