/*
 * Lists Question texts in item_dc_question_great_or_notgreat rows through BaseRecyclerViewAdapter,
 * and styles each row while binding it according to its notGreat flag. Rows flagged "N" get
 * scarlet text on a lavender blush background and a short rotation shake each time they are bound;
 * all other rows get blue text on honeydew.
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

/**
 * Lists questions marked great or not great; not-great ones are highlighted and shaken.
 */

class DcQuestionNoAdapter(val context: BaseActivity) : BaseRecyclerViewAdapter<Question>(context) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun getView(): Int {
        return R.layout.item_dc_question_great_or_notgreat
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: Question, position: Int) {
        val mData = holder as CustomViewHolder

        mData.bindData( position, data)
    }

    open fun onItemClick(position: Int) {

    }

    fun setDcLevel(spots: ArrayList<Question>) {
        mArrayList = spots
    }

    fun getDcLevel(): List<Question> {
        // Throws if the list field is still null.
        return mArrayList!!
    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var position: Int? = 0
        var mData: Question? = null

        open fun bindData(position: Int , mData: Question) {
            this.mData = mData
            this.position = position

            itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).text = mData.tQuestion

            // The match ignores case, so "N" and "n" both match; a null notGreat falls to the else
            // branch.
            if (mData.notGreat.equals("N", true)) {
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(context, R.color.colorScarlet))
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setBackgroundColor(ContextCompat.getColor(context, R.color.colorLavenderBlush_2))
                val animator =
                        ObjectAnimator.ofFloat(itemView, "rotation", 2f, 5f, 2f, -5f, 0f)
                // Ten milliseconds per pass with five repeats gives six passes, about 60 ms of
                // shaking in total.
                animator.repeatCount =  5
                animator.duration = 10
                animator.start()
            } else {
                // Setting both colours here too resets rows recycled from a not-great question,
                // which would otherwise keep the red styling.
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(context, R.color.colorSheplaBlue))
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setBackgroundColor(ContextCompat.getColor(context, R.color.colorHoneyDev))
            }
        }
    }
}
