/*
 * Shows a list of Question rows on item_co3_question_list, each with only its question text. The
 * base adapter gets holders from getViewHolder, and setData casts each one to CustomViewHolder
 * before calling bindData. When a row is touched, its Question is stored in lastQuestion before
 * the open touch hook runs, so a subclass override can read it. resetLastQuestionInListAgain hands
 * a Question back to the list at index 0 and then redraws every row.
 */
package com.android.echelon.presentation.creating_ownership.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter

open class CO3QuestionAdapter(val context: BaseActivity) : BaseRecyclerViewAdapter<Question>(context) {

    private var lastQuestion: Question? = null

    fun resetLastQuestionInListAgain(question: Question) {
        // Index 0 goes to addPosition, and notifyDataSetChanged then rebinds every row rather than
        // animating a single insert.
        addPosition(0, question)
        Log.d("Inserted IDs", "="+question.iQuestionId)
        notifyDataSetChanged()
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return CustomViewHolder(view)
    }

    override fun setData(holder: RecyclerView.ViewHolder, data: Question, position: Int) {
        val viewHolder1 = holder as CustomViewHolder
        viewHolder1.bindData(position, data)
    }

    fun setDcLevel(spots: ArrayList<Question>) {
        // Only mArrayList is reassigned here, and this method issues no notify call.
        mArrayList = spots
    }

    fun getDcLevel(): List<Question> {
        // The !! throws NullPointerException while mArrayList is still null, for example before
        // any setDcLevel call.
        return mArrayList!!
    }

    override fun getView(): Int {
        return R.layout.item_co3_question_list
    }

    open fun onItemClick(position: Int) {

    }

    // Hook called when an item is touched; the touched question is kept in lastQuestion.
    open fun setTouchListernerItem(view: View) {

    }

    @SuppressLint("ClickableViewAccessibility")
    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mData: Question? = null
        var position: Int? = 0

        init {
            // The listener is attached once per holder and reads mData at touch time, so it
            // follows whichever Question the recycled holder last bound. Returning true consumes
            // each MotionEvent (down, move, up), so the hook runs several times per gesture and
            // the row's own click handling never fires.
            itemView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    lastQuestion = mData
                    setTouchListernerItem(itemView)
                    return true
                }
            })
        }

        @SuppressLint("SetTextI18n")
        open fun bindData(position: Int, mData: Question) {
            this.mData = mData
            this.position = position
            itemView.findViewById<AppCompatTextView>(R.id.tvDcQuestion).text = mData.tQuestion
        }
    }

}
