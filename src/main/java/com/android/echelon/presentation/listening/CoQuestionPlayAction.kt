/*
 * Plays a question's audio through the activity's audioPlayer, keyed by iQuestionId, and keeps the
 * activity's isAudioPlaying flag true until the first callback runs.
 */
package com.android.echelon.presentation.listening

import android.view.View
import android.widget.LinearLayout
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.core.views.ScrollingTextView
import com.android.echelon.presentation.utility.invisible
import com.android.echelon.presentation.utility.visible

class CoQuestionPlayAction(private val activity: LILevel2Activity) : Function2<Question, View, Unit> {


    override fun invoke(question: Question, view: View) {
        activity.isAudioPlaying = true
        activity.audioPlayer.play(
                activity,
                question.iQuestionId,
                {
                    // The first callback clears the flag, hides the scrolling question text, shows
                    // the lnrQuestion row, and re-enables touch on the activity and on the card
                    // stack adapter if one exists.
                    activity.isAudioPlaying = false
                    activity.stopPlayingAudio()
                    view.findViewById<ScrollingTextView>(R.id.tvDcQuestion).invisible()
                    view.findViewById<LinearLayout>(R.id.lnrQuestion).visible()
                    activity.isTouchAllowed = true
                    activity.cardStackCoQueAdapter?.setIsTouchAllowed(true)
                }, {}

        )
    }
}
