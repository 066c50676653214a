/*
 * Clears the selection and then the list of listIdentity, then sends code 3 for the holder's card;
 * position must already be set.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.View

class ChooseAgainClickListener(val lessonCardAdapter: LessonCardAdapter.CustomViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        lessonCardAdapter.adapter.listIdentity?.forEach {
            it.isSelected = false
        }
        lessonCardAdapter.adapter.listIdentity?.clear()
        lessonCardAdapter.adapter.onItemClick(lessonCardAdapter.position!!, 3)

    }
}
