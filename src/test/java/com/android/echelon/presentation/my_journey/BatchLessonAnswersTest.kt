/*
 * Drives three batch lessons in Robolectric against a backend, checking what the lesson screens
 * post and how their card stacks move. The helpers run in a fixed order: openLesson opens home,
 * empties the queue of screens home started for pending events, then taps the lesson and its start
 * screen; openQuestion swipes to a question card and opens its panel; pick lays out the option
 * list and taps rows; finishLesson swipes to the last card and expects the completion screen. Each
 * test first creates a user and completes the prerequisite lessons on the backend, then reads back
 * the stored answers, statuses and notes.
 */
package com.android.echelon.presentation.my_journey

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class BatchLessonAnswersTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Journey, events shown first by home drained, lesson [code] opened from its start screen. */
    private fun openLesson(code: String): android.app.Activity {
        val (home, fragment) = JourneyDriver.openJourney()
        // completions give events, which home shows on MyJourneyCompleteActivity first
        AppDriver.settle(1500)
        // nextStartedActivity removes each intent as it reads it, so the empty loop body pops
        // intents until none are left.
        while (shadowOf(home).nextStartedActivity != null) Unit
        // startLesson returns null when the start screen opens nothing, so the test fails here
        // rather than later.
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, code))!!
        AppDriver.settle(500)
        return lesson
    }

    /** Goes on to [card] and opens its questions with the card's own button (the arrow is off there); [panel] then shows. */
    private fun openQuestion(lesson: android.app.Activity, card: Int, panel: Int) {
        JourneyDriver.swipeTo(lesson, card)
        // swipeTo stops without error when the arrow hides or after 80 taps, so this checks that
        // the card was actually reached.
        assertEquals(card, JourneyDriver.top(lesson))
        JourneyDriver.onTopCard<View>(lesson, R.id.txtAction).tap()
        AppDriver.settle(300)
        assertEquals(View.VISIBLE, lesson.findViewById<View>(panel).visibility)
    }

    private fun pick(lesson: android.app.Activity, vararg positions: Int) {
        val options = lesson.findViewById<RecyclerView>(R.id.rvQuestions)
        AppDriver.settle(200)
        // RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null and the !! throws. The width is exactly
        // 1080 and the height at most 4000.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        options.layout(0, 0, 1080, options.measuredHeight)
        // Positions are adapter positions, tapped in order: pick(lesson, 0, 2) taps the first and
        // third options.
        positions.forEach { options.findViewHolderForAdapterPosition(it)!!.itemView.tap() }
    }

    private fun finishLesson(lesson: android.app.Activity, lastCard: Int) {
        JourneyDriver.swipeTo(lesson, lastCard)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtAction).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        // generateSequence stops at the first null, so this drains every intent the lesson
        // started; any() lets other screens be started alongside.
        val started = generateSequence { shadowOf(lesson).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == MyJourneyCompleteActivity::class.java.name })
    }

    /** Job 15: B1.PB from the journey asks its questions at card 20, posts the chosen options (insertUserAnswer), then completes. */
    @Test
    fun providingBalanceLessonPostsTheChosenOptionsAndCompletes() {
        AppDriver.signUpAndLogIn("balance@example.com")
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC")
        val lesson = openLesson("B1.PB") as Batch1PB1Activity
        openQuestion(lesson, 20, R.id.llQuestion)
        // Three question pages in turn: options 0 and 2 on the first, 3 on the second and 1 on the
        // third, each followed by the next button.
        for (picks in listOf(intArrayOf(0, 2), intArrayOf(3), intArrayOf(1))) {
            pick(lesson, *picks)
            lesson.findViewById<View>(R.id.txtTopNext).tap()
        }
        AppDriver.settle(1000)
        // After the last page the stack moves from card 20 to 21, and the question panel hides.
        assertEquals(21, JourneyDriver.top(lesson))
        assertEquals(View.GONE, lesson.findViewById<View>(R.id.llQuestion).visibility)
        // Reads the answer the backend stored under this key for the user.
        val answer = backend.answersOf("balance@example.com")["lesson:6"]!!
        listOf("Clear goals", "Honest feedback", "Ownership", "Challenge").forEach { assertTrue(it, answer.contains(it)) }
        // A label outside the picks must not be part of the stored answer.
        assertFalse(answer.contains("Time to think"))

        finishLesson(lesson, 23)
        assertEquals("COMPLETED", backend.lessonStatusOf("balance@example.com", "B1.PB"))
    }

    /** Progress: a lesson closed midway is saved as begun (userWiseProgress) and reopens at the card it was left on. */
    @Test
    fun lessonClosedMidwayReopensAtItsCard() {
        AppDriver.signUpAndLogIn("resume@example.com")
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC")
        val lesson = openLesson("B1.PB")
        JourneyDriver.swipeTo(lesson, 5)
        lesson.findViewById<View>(R.id.imgTopClose).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        // A lesson closed midway has the status LESSON rather than COMPLETED.
        assertEquals("LESSON", backend.lessonStatusOf("resume@example.com", "B1.PB"))
        // Reopening goes through a fresh home and start screen, and must land on card 5 again.
        assertEquals(5, JourneyDriver.top(openLesson("B1.PB")))
    }

    /** Job 15: B2.IP's question at card 10 asks about the one colleague, who has chosen a single strength so far. */
    @Test
    fun identifyingPeopleLessonAsksAboutAColleagueWithOneStrength() {
        Colleagues.connect(backend) // logged in as Ben, connected with Ann
        // Posted as the first colleague before switching users, so that exactly one strength
        // exists to be shown.
        AppDriver.post("insertUserStrength", mapOf("iStrengthId" to "2"), PrefKeys.jwtToken)
        Colleagues.switchTo(Colleagues.ANN)
        // Completed as the second colleague, who must reach B2.IP.
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC", "B1.PB", "B1.LI", "B1.CO", "B1.AC", "B1.IP",
            "B2.AC", "B2.DC", "B2.LI", "B2.PB", "B2.CO")
        val lesson = openLesson("B2.IP") as Batch2Ip2Activity
        openQuestion(lesson, 10, R.id.nestedIP2)
        assertEquals("Ben Tester", lesson.findViewById<TextView>(R.id.txtNameIp2).text.toString())
        assertTrue(lesson.findViewById<TextView>(R.id.txtStrength1).text.isNotEmpty())
        // The second strength slot stays empty because only one strength was posted.
        assertEquals("", lesson.findViewById<TextView>(R.id.txtStrength2).text.toString())
    }

    /** Job 15: B2.AC posts the three chosen ways (insertUserAnswerAC2) and sends them to the colleagues as a note (sendClusterNote). */
    @Test
    fun acknowledgingLessonPostsTheChosenWaysAndSendsThemAsANote() {
        Colleagues.connect(backend) // logged in as Ben, connected with Ann
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV", "B0.MS", "B0.CO", "B1.DC", "B1.PB", "B1.LI", "B1.CO", "B1.AC", "B1.IP")
        val lesson = openLesson("B2.AC") as Batch2Ac2Activity
        openQuestion(lesson, 6, R.id.llQuestion)
        val confirm = lesson.findViewById<View>(R.id.txtTopNext)
        pick(lesson, 0, 1)
        // Confirm stays disabled after two picks; the third enables it, so three ways are needed.
        assertFalse(confirm.isEnabled)
        pick(lesson, 3)
        assertTrue(confirm.isEnabled)
        confirm.tap()
        AppDriver.settle(1000)
        assertEquals(7, JourneyDriver.top(lesson))
        // The answer is stored on the logged-in colleague's account under this key.
        val answer = backend.answersOf(Colleagues.BEN)["question:21"]!!
        listOf("Thanked someone by name", "Noticed extra effort", "Shared credit").forEach { assertTrue(it, answer.contains(it)) }

        JourneyDriver.swipeTo(lesson, 8)
        JourneyDriver.onTopCard<View>(lesson, R.id.lnrNext).tap()
        AppDriver.settle(200)
        // The next button on card 8 opens a preview dialog; its first value shows the first pick.
        val preview = ShadowDialog.getLatestDialog()
        assertEquals("Thanked someone by name", preview.findViewById<android.widget.TextView>(R.id.txtValue1).text.toString())
        preview.findViewById<View>(R.id.relSendNote).tap()
        // Waits until the latest dialog is the confirmation that carries the home button.
        assertTrue(AppDriver.settleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.lnrHome) != null })
        // Exactly one note reaches the other colleague, with this pair of values.
        assertEquals(listOf("note_ac_2" to "11"), backend.notesTo(Colleagues.ANN))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lnrHome).tap()
        AppDriver.settle(400)
        // once the note is sent, the note cards (8, 9) are stepped over, back and forth
        assertEquals(10, JourneyDriver.top(lesson))
        lesson.findViewById<View>(R.id.imgLeft).tap()
        AppDriver.settle(400)
        assertEquals(7, JourneyDriver.top(lesson))
        lesson.findViewById<View>(R.id.imgRight).tap()
        AppDriver.settle(400)
        assertEquals(10, JourneyDriver.top(lesson))
        // Card 11 is the last card, whose button completes the lesson.
        finishLesson(lesson, 11)
        assertEquals("COMPLETED", backend.lessonStatusOf(Colleagues.BEN, "B2.AC"))
    }
}
