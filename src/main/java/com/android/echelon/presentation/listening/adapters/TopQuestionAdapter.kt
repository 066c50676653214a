/*
 * Shows a list of Question rows in which each row shows either a play button or the question
 * layout, chosen from the isTouchAllowed flag that the host sets. Tapping play shows the question
 * in a ScrollingTextView, starts it scrolling, hides the play button and passes the question and
 * row view to onItemPlayClick. Touches on a row are passed to the overridable
 * setTouchListernerItem only while touch is allowed. Subclasses can override bindData, onItemClick
 * and setTouchListernerItem.
 */
package com.android.echelon.presentation.listening.adapters

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.core.views.ScrollingTextView
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.visible

open class TopQuestionAdapter(
    val context: BaseActivity,
    val onItemPlayClick: (Question, View) -> Unit
) : BaseRecyclerViewAdapter<Question>(context) {

    /**
     * Read both when a row is bound and when it is touched, so changing it alters how touches are
     * handled at once, but rows already on screen keep their layout until they are bound again.
     */
    private var isTouchAllowed = false
    private var isAudioPlaying = false;

    /**
     * Adds the question at index 0, then redraws every row, so each one is bound again with the
     * current isTouchAllowed value.
     */
    fun resetLastQuestionInListAgain(question: Question) {
        addPosition(0,question)
        Log.d("Inserted IDs", "="+question.iQuestionId)
        notifyDataSetChanged()
    }

    fun setIsTouchAllowed(isAllowed: Boolean) {
        isTouchAllowed = isAllowed
    }

    fun setIsAudioPlaying(isAllowed: Boolean) {
        isAudioPlaying = isAllowed
    }

    override fun getView(): Int = R.layout.item_top_question

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = CustomViewHolder(view)

    override fun setData(holder: RecyclerView.ViewHolder, data: Question, position: Int) {
        (holder as CustomViewHolder).bindData(position, data)
    }

    /**
     * Replaces the backing list reference without notifying, so the caller must call a notify
     * method before the screen shows the new list.
     */
    fun setDcLevel(spots: ArrayList<Question>) {
        mArrayList = spots
    }

    /**
     * Throws if the backing list has not been set yet.
     */
    fun getDcLevel(): List<Question> {
        return mArrayList!!
    }

    open fun onItemClick(position: Int) {
    }

    open fun setTouchListernerItem(view: View) {

    }

    open inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mData: Question? = null
        var position: Int? = 0

        init {
            // Returns true for every event, so the row takes all touches even while isTouchAllowed
            // is false.
            itemView.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (isTouchAllowed) {
                        setTouchListernerItem(itemView)
                    }
                    return true

                }
            })

            itemView.findViewById<AppCompatImageView>(R.id.imgPlay)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        itemView.findViewById<ScrollingTextView>(R.id.tvDcQuestion).visible()
                        itemView.findViewById<ScrollingTextView>(R.id.tvDcQuestion)
                            .setText(mData?.tQuestion)
                        // Passes the question's level id, or 0 when mData or its iLevelId is null.
                        itemView.findViewById<ScrollingTextView>(R.id.tvDcQuestion)
                            .setTextDurationAndStartScroll(
                                mData?.tQuestion,
                                true,
                                mData?.iLevelId ?: 0
                            )
                        itemView.findViewById<AppCompatImageView>(R.id.imgPlay).gone()
                        // Throws if play is clicked before bindData has set mData.
                        onItemPlayClick(mData!!,itemView)
                    }


                })
        }

        /**
         * Hides the question text on every bind, so a recycled row does not show the text of the
         * question it held before. It then shows either the question layout or the play button.
         */
        open fun bindData(position: Int, mData: Question) {
            this.mData = mData
            this.position = position
            itemView.findViewById<ScrollingTextView>(R.id.tvDcQuestion).invisible()
            if (isTouchAllowed) {
                itemView.findViewById<LinearLayout>(R.id.lnrQuestion).visible()
                itemView.findViewById<AppCompatImageView>(R.id.imgPlay).gone()
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.imgPlay).visible()
                itemView.findViewById<LinearLayout>(R.id.lnrQuestion).gone()
            }
        }
    }
}
