/*
 * Clears the selection of each item in dcLevelIdentifies but keeps the list, then sends code 4 for
 * the holder's card.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.View

class StartAgainClickListener(val lessonCardAdapter: LessonCardAdapter.CustomViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        lessonCardAdapter.adapter.dcLevelIdentifies.forEach {
            it.isSelected = false
        }
        lessonCardAdapter.adapter.onItemClick(lessonCardAdapter.position!!, 4)
    }
}
