/*
 * Shows a list of Question rows on item_co3_question_top_bottom and styles each row by its
 * notGreat field. getViewHolder and setData connect the base adapter to CustomViewHolder.bindData.
 * bindData sets the text, then picks one of two color schemes, and rows flagged "N" also wobble
 * briefly each time they are bound. The holders attach no listeners.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter

class CO3QuestionNoAdapter(val context: BaseActivity) : BaseRecyclerViewAdapter<Question>(context) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: Question, position: Int) {
        val viewHolder1 = holder as CustomViewHolder
        viewHolder1.bindData(position, data)
    }

    fun setDcLevel(spots: ArrayList<Question>) {
        mArrayList = spots
    }

    fun getDcLevel(): List<Question> {
        // The !! throws NullPointerException while mArrayList is still null, for example before
        // any setDcLevel call.
        return mArrayList!!
    }

    override fun getView(): Int {
        return R.layout.item_co3_question_top_bottom
    }

    fun onItemClick(position: Int) {

    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mData: Question? = null
        var position: Int? = 0

        open fun bindData(position: Int, mData: Question) {
            this.mData = mData
            this.position = position
            itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).text = mData.tQuestion

            // "N" or "n" selects scarlet text on a lavender blush card plus the wobble, and any
            // other value gets blue text on a honeydew card. Both branches set both colors because
            // holders are recycled: a row that skipped one would keep the previous row's colors.
            if (mData.notGreat.equals("N", ignoreCase = true)) {
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(context, R.color.colorScarlet))
                itemView.findViewById<CardView>(R.id.cardYes).setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorLavenderBlush_2))

                // Rotation steps through 2, 5, 2, -5 and 0 degrees in 10 ms. repeatCount 5 plays
                // it 6 times, about 60 ms in all, and the final 0 keyframe leaves the row upright.
                val valueAnimator = ObjectAnimator.ofFloat(itemView, "rotation", 2.0f, 5.0f, 2.0f, -5.0f, 0.0f).apply {
                    repeatCount = 5
                    duration = 10
                }
                valueAnimator.start()
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(context, R.color.colorSheplaBlue))
                itemView.findViewById<CardView>(R.id.cardYes).setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorHoneyDev))
            }
        }
    }
}
