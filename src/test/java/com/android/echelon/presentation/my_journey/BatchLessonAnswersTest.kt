package com.android.echelon.presentation.my_journey

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatchLessonAnswersTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Job 15: B1.PB from the journey asks its questions at card 20, posts the chosen options (insertUserAnswer), then completes. */
    @Test
    fun providingBalanceLessonPostsTheChosenOptionsAndCompletes() {
        AppDriver.signUpAndLogIn("balance@example.com")
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC")
        val (home, fragment) = JourneyDriver.openJourney()
        // the completions above give events, which home shows on MyJourneyCompleteActivity first
        AppDriver.settle(1500)
        while (shadowOf(home).nextStartedActivity != null) Unit
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, "B1.PB")) as Batch1PB1Activity
        AppDriver.settle(500)
        JourneyDriver.swipeTo(lesson, 20)
        assertEquals(20, JourneyDriver.top(lesson))
        lesson.findViewById<View>(R.id.imgRight).performClick()
        AppDriver.settle(300)
        assertEquals(View.VISIBLE, lesson.findViewById<View>(R.id.llQuestion).visibility)
        val options = lesson.findViewById<RecyclerView>(R.id.rvQuestions)
        val next = lesson.findViewById<View>(R.id.txtTopNext)
        for (picks in listOf(listOf(0, 2), listOf(3), listOf(1))) {
            AppDriver.settle(200)
            options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            options.layout(0, 0, 1080, options.measuredHeight)
            picks.forEach { options.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
            next.performClick()
        }
        AppDriver.settle(1000)
        assertEquals(21, JourneyDriver.top(lesson))
        assertEquals(View.GONE, lesson.findViewById<View>(R.id.llQuestion).visibility)
        val answer = backend.answersOf("balance@example.com")["lesson:6"]!!
        listOf("Clear goals", "Honest feedback", "Ownership", "Challenge").forEach { assertTrue(it, answer.contains(it)) }
        assertTrue(!answer.contains("Time to think"))

        JourneyDriver.swipeTo(lesson, 23)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtAction).performClick()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        val started = generateSequence { shadowOf(lesson).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == MyJourneyCompleteActivity::class.java.name })
        assertEquals("COMPLETED", backend.lessonStatusOf("balance@example.com", "B1.PB"))
    }
}
