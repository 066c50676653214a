/*
 * Lists Question texts in rows built from item_dc_question_list via BaseRecyclerViewAdapter, whose
 * getViewHolder, getView and setData hooks this class fills. Every touch on a row records that
 * row's bound question in lastQuestion and passes the row view to setTouchListernerItem, an empty
 * hook for subclasses to override. resetLastQuestionInListAgain puts a question back at index 0
 * and redraws the list.
 */
package com.android.echelon.presentation.demonstrating_commitment.adapter

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter

/**
 * Lists demonstrating-commitment questions and reports the touched item.
 */
open class DcQuestionAdapter(val context: BaseActivity) : BaseRecyclerViewAdapter<Question>(context) {
    private var lastQuestion: Question? = null

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun getView(): Int {

        return R.layout.item_dc_question_list
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: Question, position: Int) {
        val mData = holder as CustomViewHolder
        mData.bindData(position, data)
    }

    open fun onItemClick(position: Int) {

    }

    open fun setTouchListernerItem(view: View) {

    }

    fun resetLastQuestionInListAgain(question: Question) {
            addPosition(0, question)

        Log.d("Inserted IDs" , "="+ question.iQuestionId)
        notifyDataSetChanged()
    }

    fun setDcLevel(spots: ArrayList<Question>) {
        mArrayList = spots
    }

    fun getDcLevel(): List<Question> {
        // Throws if no list was ever stored, since the backing list is force-unwrapped.
        return mArrayList!!
    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var position: Int? = 0
        var mData: Question? = null

        init {
            // Remember the touched question and hand the item view to the listener
            itemView.setOnTouchListener { _, _ ->
                lastQuestion = mData
                setTouchListernerItem(itemView)
                // Returning true consumes every touch event, so the row view gets no click
                // handling of its own.
                return@setOnTouchListener true
            }
        }

        open fun bindData(position: Int, mData: Question) {
            this.mData = mData
            this.position = position
            itemView.findViewById<AppCompatTextView>(R.id.tvDcQuestion).text = mData.tQuestion
        }
    }

}
