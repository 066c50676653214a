/*
 * Sends code 6 for the holder's card to onItemClick; the position must already be set.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.View

class StartSevenClickListener(val lessonCardAdapter: LessonCardAdapter.CustomViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        lessonCardAdapter.adapter.onItemClick(lessonCardAdapter.position!!, 6)

    }
}
