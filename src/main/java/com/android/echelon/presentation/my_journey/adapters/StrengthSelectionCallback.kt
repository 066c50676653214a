/*
 * Handles a strength pick on a lesson card: stores the StrengthData in dcLevelIdentifies at the
 * selection index, shows sizeSelected in the card's progress bar and count, then re-checks the
 * card to toggle MyStrengthActivity's submit button.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView

import com.android.echelon.R
import com.android.echelon.data.models.StrengthData
import com.android.echelon.presentation.my_journey.MyStrengthActivity

class StrengthSelectionCallback(
    private val holder: LessonCardAdapter.CustomViewHolder,
    private val position: Int
) : (Int, Int, StrengthData) -> Unit {

    override fun invoke(selectionNumber: Int, sizeSelected: Int, strengthData: StrengthData) {
        // Throws if dcLevelIdentifies is null; an empty list skips the write, otherwise
        // selectionNumber must be below its size.
        if (holder.adapter.dcLevelIdentifies!!.size != 0) {
            holder.adapter.dcLevelIdentifies?.set(selectionNumber, strengthData)
        }

        val simpleProgressBar = holder.itemView.findViewById<ProgressBar>(R.id.progress9)
        simpleProgressBar.progress = sizeSelected
        val dcLevelIdentify = holder.itemView.findViewById<AppCompatTextView>(R.id.tvDcIdentityNo)
        // Minus signs are dropped, so -3 shows as 3.
        dcLevelIdentify.text = sizeSelected.toString().replace("-", "")

        if (holder.adapter.isValid(position).isEmpty()) {
            (holder.adapter.contexts as MyStrengthActivity).isButtonShow(true)
        } else {
            (holder.adapter.contexts as MyStrengthActivity).isButtonShow(false)
        }
    }
}
