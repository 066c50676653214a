/*
 * Lists questions in item_question_yes_no rows and colours each row by its notGreat field, shaking
 * rows marked "N". The three overrides give BaseRecyclerViewAdapter the row layout, a
 * CustomViewHolder per row and the binding step, while setDcLevel and getDcLevel replace or read
 * the backing mArrayList.
 */
package com.android.echelon.presentation.listening.adapters

import android.animation.ObjectAnimator
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter
import kotlinx.android.synthetic.main.item_question_yes_no.view.*

class QuestionNoAdapter(val context: BaseActivity) : BaseRecyclerViewAdapter<Question>(context) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    // The cast holds because getViewHolder creates only CustomViewHolder instances.
    override fun setData(holder: RecyclerView.ViewHolder, data: Question, position: Int) {
        (holder as CustomViewHolder).bindData(position, data)
    }

    override fun getView(): Int {
        return R.layout.item_question_yes_no
    }

    fun setDcLevel(spots: ArrayList<Question>) {
        mArrayList = spots
    }

    // Throws if mArrayList is null.
    fun getDcLevel(): List<Question> = mArrayList!!
    open fun onItemClick(position: Int) {

    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mData: Question? = null
        var position: Int? = 0

        open fun bindData(position: Int, mData: Question) {
            this.mData = mData
            this.position = position
            itemView.tvDcQuesGreatNotGreat.text = mData.tQuestion
            // Matches "N" ignoring case, so "n" also counts; any other value, null included, takes
            // the else branch.
            if (mData.notGreat.equals("N",true)) {
                itemView.tvDcQuesGreatNotGreat.setTextColor(ContextCompat.getColor(context,R.color.colorScarlet))
                itemView.tvDcQuesGreatNotGreat.setBackgroundColor(ContextCompat.getColor(context,R.color.colorLavenderBlush_2))
                // Short shake of the item
                ObjectAnimator.ofFloat(itemView, "rotation", 2.0f, 5.0f,2.0f,-5.0f,0.0f).apply {
                    // Each pass through the five keyframes lasts 10 ms and repeats 5 more times,
                    // so the shake runs 6 passes, about 60 ms, and ends at rotation 0.
                    repeatCount=5
                    duration = 10L
                    start()
                }
            } else {
                // Setting both colours here stops a recycled row that last showed a flagged
                // question from keeping the scarlet style.
                itemView.tvDcQuesGreatNotGreat.setTextColor(ContextCompat.getColor(context,R.color.colorSheplaBlue))
                itemView.tvDcQuesGreatNotGreat.setBackgroundColor(ContextCompat.getColor(context,R.color.colorHoneyDev))

            }
        }
    }
}
