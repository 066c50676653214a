/*
 * Shows a list of Question rows on item_co3_question_top_bottom and styles each row by its great
 * field. The base adapter builds holders through getViewHolder, and setData casts each one to
 * CustomViewHolder before calling bindData. bindData writes the question text, then chooses one of
 * two color schemes from that field, and rows marked "N" also wobble briefly each time they are
 * bound. The holders attach no listeners.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter

class CO3QuestionYesAdapter(val contexts: BaseActivity) : BaseRecyclerViewAdapter<Question>(contexts) {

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

        /**
         * mData and position are overwritten on every bind, so they describe the Question this
         * recycled holder shows now.
         */
        var mData: Question? = null
        var position: Int? = 0

        @SuppressLint("SetTextI18n")
        open fun bindData(position: Int, mData: Question) {
            this.mData = mData
            this.position = position
            itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).text = mData.tQuestion

            // "N" or "n" in great selects scarlet text on a lavender blush card plus the wobble,
            // and every other value gets blue text on a honeydew card. Each branch sets both
            // colors, so a recycled row never keeps the previous row's scheme.
            if (mData.great.equals("N", ignoreCase = true)) {
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(contexts, R.color.colorScarlet))
                itemView.findViewById<CardView>(R.id.cardYes).setCardBackgroundColor(ContextCompat.getColor(contexts, R.color.colorLavenderBlush_2))
                // Rotation keyframes run 2, 5, 2, -5, 0 degrees in 10 ms. repeatCount 5 plays them
                // 6 times, about 60 ms total, and ending on 0 leaves the row straight.
                val valueAnimator = ObjectAnimator.ofFloat(itemView, "rotation", 2.0f, 5.0f, 2.0f, -5.0f, 0.0f).apply {
                    repeatCount = 5
                    duration = 10
                }
                valueAnimator.start()
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvDcQuesGreatNotGreat).setTextColor(ContextCompat.getColor(contexts, R.color.colorSheplaBlue))
                itemView.findViewById<CardView>(R.id.cardYes).setCardBackgroundColor(ContextCompat.getColor(contexts, R.color.colorHoneyDev))
            }
        }
    }
}
