package com.android.echelon.presentation.my_journey.adapters

import android.view.View

class FinishedFiveClickListener(val lessonCardAdapter: LessonCardAdapter.CustomViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Sends action code 1 for this card; position must be set first or the !! throws.
        lessonCardAdapter.adapter.onItemClick(lessonCardAdapter.position!!, 1)

    }
}
