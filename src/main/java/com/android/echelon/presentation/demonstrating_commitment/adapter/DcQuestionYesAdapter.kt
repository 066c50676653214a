/*
 * Shows each Question as a line of text whose colors depend on its great flag. A value of "N"
 * gives scarlet text on a lavender-blush background plus a brief shake, and anything else gives
 * blue text on a honeydew background. The question list is stored in the inherited mArrayList
 * through setDcLevel and read back through getDcLevel, and setData hands each holder its item and
 * position for binding.
 */
package com.android.echelon.presentation.demonstrating_commitment.adapter

import android.animation.ObjectAnimator
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter

class DcQuestionYesAdapter(val contexts: BaseActivity) : BaseRecyclerViewAdapter<Question>(contexts) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    /**
     * The cast assumes every holder came from getViewHolder, which only builds CustomViewHolder.
     */
    public override fun setData(holder: RecyclerView.ViewHolder, data: Question, position: Int) {
        (holder as CustomViewHolder).bindData(position, data)
    }

    open fun onItemClick(position: Int) {

    }

    override fun getView(): Int {
        return R.layout.item_dc_question_great_or_notgreat
    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mData: Question? = null
        var position: Int? = 0

        open fun bindData(position: Int, mData: Question) {
            this.mData = mData
            this.position = position

            itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).text = mData.tQuestion

            // The match ignores case, so "n" also takes the warning style, and any other value
            // falls to the else branch. Both branches set text and background color, so a recycled
            // row never keeps the previous item's colors.
            if (mData.great.equals("N", true)) {
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(contexts, R.color.colorScarlet))
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setBackgroundColor(ContextCompat.getColor(contexts, R.color.colorLavenderBlush_2))
                // The rotation keyframes, in degrees, swing the row right, left and back to 0.
                // With a duration of 10 ms and repeatCount 5 the swing plays six times, about 60
                // ms in all.
                val animation = ObjectAnimator.ofFloat(itemView, "rotation", 2f, 5f, 2f, -5f, 0f)
                animation.repeatCount = 5
                animation.duration = 10
                animation.start()
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(contexts, R.color.colorSheplaBlue))
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setBackgroundColor(ContextCompat.getColor(contexts, R.color.colorHoneyDev))
            }

        }
    }

    fun setDcLevel(spots: ArrayList<Question>) {
        mArrayList = spots
    }

    /**
     * Throws NullPointerException if the list was never set.
     */
    fun getDcLevel(): List<Question> {
        return mArrayList!!
    }
}
