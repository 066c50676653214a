/*
 * Callback that takes an index, a value and a StrengthData item. It stores the item into the
 * adapter's dcLevelIdentifies at that index, then shows the value in the holder's progress bar and
 * number text.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView

import com.android.echelon.R
import com.android.echelon.data.models.StrengthData

internal class CustomViewHolderChooseIdentityAdapter1(private val holder: CoLevelAdapter.CustomViewHolder, private val adapter: CoLevelAdapter) : (Int, Int, StrengthData) -> Unit {
    override fun invoke(p1: Int, p2: Int, p3: StrengthData) {
        if (adapter.dcLevelIdentifies.size != 0) {
            adapter.dcLevelIdentifies.set(p1, p3)
        }
        holder.itemView.findViewById<ProgressBar>(R.id.progressDcIdentity).progress = p2
        // Minus signs are stripped from the text only, so a value of -3 displays as 3.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo).text = p2.toString().replace("-", "")
    }
}
