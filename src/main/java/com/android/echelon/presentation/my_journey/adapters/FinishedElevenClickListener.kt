package com.android.echelon.presentation.my_journey.adapters

/**
 * Same save of the selected entries as Confirm (action 5), then action 7.
 */
class FinishedElevenClickListener(lessonCardAdapter: LessonCardAdapter.CustomViewHolder) :
    ConfirmElevenClickListener(lessonCardAdapter, 7)
