/*
 * Walks the four batch 0 lessons end to end. Each test signs up and marks the earlier lessons
 * complete on the backend so the wanted one unlocks. It then opens that lesson through the journey
 * tab and start screen and moves through its card stack with JourneyDriver. Answers are given
 * through value chips, tile sorting and dialogs. The results are checked in the backend's records
 * (lesson status, identity and strength ids, acknowledged events), in Prefs and Room tables, and
 * on the completion and badge screens. Two tests leave a lesson midway, log in again and check the
 * card it resumes at.
 */
package com.android.echelon.presentation.my_journey

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.database.DatabaseClient
import com.android.echelon.presentation.core.views.ColorfulRingProgressView
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class B0LessonsTest {
    /**
     * One backend per test instance, stopped after each test; its query helpers such as
     * lessonStatusOf and acknowledgedEventsOf read what the app sent.
     */
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Jobs 14 and 17: getting started swiped to its end, completed, and its XP collected. */
    @Test
    fun gettingStartedCompletesAndRewardIsCollected() {
        AppDriver.signUpAndLogIn("start@example.com")
        val (home, fragment) = JourneyDriver.openJourney()
        val start = JourneyDriver.tapLesson(home, fragment, "B0.GS") as MyJourneyStartActivity
        val lesson = JourneyDriver.startLesson(start) as MyJourneyLessonActivity
        AppDriver.settle(500)
        // Index of the final card, taken after the 500 ms settle so the stack's adapter has its
        // cards.
        val last = JourneyDriver.stack(lesson).adapter!!.itemCount - 1
        JourneyDriver.swipeTo(lesson, last)
        assertEquals(last, JourneyDriver.top(lesson))
        // On the last card the forward arrow is hidden, since there is no card after it.
        assertEquals(View.INVISIBLE, lesson.findViewById<View>(R.id.imgRight).visibility)

        JourneyDriver.onTopCard<View>(lesson, R.id.txtFinished5).tap()
        // Finishing the lesson closes its activity; AppDriver.next then picks up the screen it
        // started.
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        val complete = AppDriver.next(lesson) as MyJourneyCompleteActivity
        assertEquals("COMPLETED", backend.lessonStatusOf("start@example.com", "B0.GS"))
        assertEquals(View.VISIBLE, complete.findViewById<View>(R.id.lnrType1).visibility)
        // Getting started is worth 10 XP, shown in the type 1 reward layout.
        assertTrue(complete.findViewById<TextView>(R.id.txtXP).text.contains("10"))

        complete.findViewById<View>(R.id.txtCollectXP).tap()
        // Collecting the XP acknowledges the completion event on the backend; it is polled for,
        // then checked to be the only event.
        assertTrue(AppDriver.settleUntil { backend.acknowledgedEventsOf("start@example.com").isNotEmpty() })
        assertEquals(listOf("Lesson.Completed"), backend.acknowledgedEventsOf("start@example.com"))
        // The top XP counter may take a while to show 10, so this wait is given 6000 ms.
        assertTrue(AppDriver.settleUntil(6000) { complete.findViewById<TextView>(R.id.txtTopXP).text == "10" })
    }

    /** Job 14: my values: ten chosen, cut down to three, ordered and confirmed, stored on the backend and in Room. */
    @Test
    fun myValuesChosenOrderedAndStored() {
        AppDriver.signUpAndLogIn("values@example.com")
        JourneyDriver.completeOnBackend("B0.GS")
        val (home, fragment) = JourneyDriver.openJourney()
        val start = JourneyDriver.tapLesson(home, fragment, "B0.MV")
        val lesson = JourneyDriver.startLesson(start) as MyValueLessonActivity
        // The values lesson has 25 cards once its data loads; waiting for that count keeps swipeTo
        // from running on a partial stack.
        assertTrue(AppDriver.settleUntil { JourneyDriver.stack(lesson).adapter!!.itemCount == 25 })
        JourneyDriver.swipeTo(lesson, 17)
        // Start on card 17 opens the selection cards, so the top card must be 18 afterwards.
        JourneyDriver.onTopCard<View>(lesson, R.id.txtStart7).tap()
        AppDriver.settle(500)
        assertEquals(18, JourneyDriver.top(lesson))

        val next = lesson.findViewById<View>(R.id.txtTopNext)
        // card 18: pick ten; 19: keep five; 20: keep four; 21: keep three
        for ((card, taps) in listOf(18 to (0..9), 19 to (5..9), 20 to (4..4), 21 to (3..3))) {
            // Each round checks that Next starts disabled, taps the card's chips by index through
            // chip, then expects Next enabled. For example, card 19 taps indices 5 to 9, which is
            // five taps, to get to the five kept.
            assertEquals(card, JourneyDriver.top(lesson))
            AppDriver.settle(300)
            assertTrue(!next.isEnabled)
            taps.forEach { chip(lesson, it).tap(); AppDriver.settle(150) }
            assertTrue("card $card", next.isEnabled)
            next.tap()
            AppDriver.settle(500)
        }
        // After the three-value card, the top card is the confirm card, 22.
        assertEquals(22, JourneyDriver.top(lesson))
        JourneyDriver.onTopCard<View>(lesson, R.id.txtConfirm13).tap()
        assertTrue(AppDriver.settleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvDcLevelClose) != null })
        // Once the confirm dialog shows, the backend must hold identity ids 1, 2 and 3 for the
        // user.
        assertEquals(listOf(1, 2, 3), backend.identitiesOf("values@example.com"))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvDcLevelClose).tap()
        AppDriver.settle(500)
        // Closing the dialog moves the stack on by one card.
        assertEquals(23, JourneyDriver.top(lesson))

        JourneyDriver.swipeTo(lesson, 24)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtFinish8).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        assertEquals("COMPLETED", backend.lessonStatusOf("values@example.com", "B0.MV"))
        // The ordered values are also saved in Prefs as a string holding their names.
        assertTrue(Prefs.getString("ORDERED_IDENTITY_DATA", "").contains("Integrity"))
        val db = DatabaseClient.getInstance(lesson)!!.appDatabase.openHelper.readableDatabase
        // Counts every IdentityData row in the Room table, not only the three picks; 12 is
        // expected.
        db.query("SELECT COUNT(*) FROM IdentityData").use { it.moveToFirst(); assertEquals(12, it.getInt(0)) }
    }

    /** Job 14: my strengths: three chosen and confirmed, stored on the backend and in Room; the lesson completes. */
    @Test
    fun myStrengthsChosenAndStored() {
        AppDriver.signUpAndLogIn("strengths@example.com")
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV")
        val (home, fragment) = JourneyDriver.openJourney()
        // Strengths is the third lesson, so the two before it are completed on the backend first.
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, "B0.MS")) as MyStrengthActivity
        // The strengths stack has 12 cards: the start button is on card 6 and the picks are on
        // card 7.
        assertTrue(AppDriver.settleUntil { JourneyDriver.stack(lesson).adapter!!.itemCount == 12 })
        JourneyDriver.swipeTo(lesson, 6)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtStart7).tap()
        AppDriver.settle(500)
        assertEquals(7, JourneyDriver.top(lesson))

        val next = lesson.findViewById<View>(R.id.txtTopNext)
        AppDriver.settle(300)
        assertTrue(!next.isEnabled)
        (0..2).forEach { chip(lesson, it).tap(); AppDriver.settle(150) }
        // Three chips are enough to enable Next on the strengths card.
        assertTrue(next.isEnabled)
        next.tap()
        AppDriver.settle(500)
        assertEquals(8, JourneyDriver.top(lesson))
        // After chips 0 to 2 are picked, the first strength slot on the confirm card must read
        // Empathy.
        assertEquals("Empathy", JourneyDriver.onTopCard<TextView>(lesson, R.id.txtStrength11_1).text.toString())
        JourneyDriver.onTopCard<View>(lesson, R.id.txtConfirm11).tap()
        assertTrue(AppDriver.settleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txtClose) != null })
        // When the dialog shows, the backend holds strength ids 1, 2 and 3.
        assertEquals(listOf(1, 2, 3), backend.strengthsOf("strengths@example.com"))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txtClose).tap()
        AppDriver.settle(500)
        assertEquals(9, JourneyDriver.top(lesson))

        JourneyDriver.swipeTo(lesson, 11)
        // On the last card, 11, the No button is what completes this lesson.
        JourneyDriver.onTopCard<View>(lesson, R.id.txtNo7).tap()
        // open mode (no organization): the completion goes through the "mini survey" dialog
        assertTrue(AppDriver.settleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.relClose) != null })
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.relClose).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        assertTrue(AppDriver.next(lesson) is MyJourneyCompleteActivity)
        assertEquals("COMPLETED", backend.lessonStatusOf("strengths@example.com", "B0.MS"))
        // The strengths are also saved in Prefs as a string that must include Problem solving.
        assertTrue(Prefs.getString("STRENGTH_DATA", "").contains("Problem solving"))
        val db = DatabaseClient.getInstance(lesson)!!.appDatabase.openHelper.readableDatabase
        // Counts every StrengthData row in Room; 8 are expected.
        db.query("SELECT COUNT(*) FROM StrengthData").use { it.moveToFirst(); assertEquals(8, it.getInt(0)) }
    }

    /**
     * Jobs 14 and 17: commit, the last B0 lesson: its tiles sorted into great / not great, the commitment made; the
     * rewards screen shows the lesson's XP, then the batch badge, and both events are acknowledged.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn and measured as the start shows it
    fun commitSortsTilesAndEarnsTheBatchBadge() {
        AppDriver.signUpAndLogIn("commit@example.com")
        // Commit is the last batch 0 lesson, so all three before it are completed on the backend
        // first.
        JourneyDriver.completeOnBackend("B0.GS", "B0.MV", "B0.MS")
        val (home, fragment) = JourneyDriver.openJourney()
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, "B0.CO")) as CommitActivity
        AppDriver.settle(500)
        JourneyDriver.swipeTo(lesson, 4)
        // Start on card 4 shows the tile question; sorting every tile hides it and moves the stack
        // to card 5.
        JourneyDriver.onTopCard<View>(lesson, R.id.txtStart7).tap()
        AppDriver.settle(500)
        val tiles = lesson.findViewById<View>(R.id.incQuestion)
        assertEquals(View.VISIBLE, tiles.visibility)
        JourneyDriver.sortTiles(lesson)
        assertTrue(AppDriver.settleUntil { tiles.visibility == View.GONE })
        assertEquals(5, JourneyDriver.top(lesson))

        JourneyDriver.swipeTo(lesson, 6)
        // The start button on card 6 makes the commitment and finishes the lesson.
        JourneyDriver.onTopCard<View>(lesson, R.id.txtStart7).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        assertEquals("COMPLETED", backend.lessonStatusOf("commit@example.com", "B0.CO"))
        val complete = AppDriver.next(lesson) as MyJourneyCompleteActivity
        assertEquals(View.VISIBLE, complete.findViewById<View>(R.id.lnrType1).visibility)
        complete.findViewById<View>(R.id.txtCollectXP).tap()
        // Collecting the XP finishes the reward screen, which starts a second completion screen
        // with the badge layout (type 5).
        assertTrue(AppDriver.settleUntil { complete.isFinishing })
        val badge = AppDriver.next(complete) as MyJourneyCompleteActivity
        assertEquals(View.VISIBLE, badge.findViewById<View>(R.id.lnrType5).visibility)
        // The badge text names batch 0 through the formatted string resource.
        assertEquals(badge.getString(R.string.you_have_completed_batch, "0"), badge.findViewById<TextView>(R.id.txtDesc5).text.toString())
        // the badge is on screen whole, above the button
        val desc = badge.findViewById<TextView>(R.id.txtDesc5)
        val seen = android.graphics.Rect()
        // The visible rect's height equals the view's height only when none of the text is
        // clipped, which needs the native graphics mode above.
        assertTrue(desc.getGlobalVisibleRect(seen) && seen.height() == desc.height)
        badge.findViewById<View>(R.id.txtCollectXP).tap()
        // the three earlier lessons' events were acknowledged by completeOnBackend
        assertTrue(AppDriver.settleUntil { backend.acknowledgedEventsOf("commit@example.com").size == 5 })
        assertEquals(listOf("Lesson.Completed", "Batch.Completed"), backend.acknowledgedEventsOf("commit@example.com").takeLast(2))
    }

    /**
     * Progress: a lesson left midway is saved on the backend; after a new login (local data cleared) the journey ring
     * shows that progress, the start screen offers to complete it, and the lesson resumes at the card it was left on.
     */
    @Test
    fun lessonLeftMidwayResumesWhereItWasLeft() {
        AppDriver.signUpAndLogIn("resume@example.com")
        val (home, fragment) = JourneyDriver.openJourney()
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, "B0.GS"))!!
        AppDriver.settle(500)
        JourneyDriver.swipeTo(lesson, 3)
        // The bottom bar's progress on card 3 is the value the backend should store and the ring
        // should show after the new login.
        val progress = lesson.findViewById<ProgressBar>(R.id.progressBottom).progress
        lesson.findViewById<View>(R.id.imgTopClose).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        // Closing midway saves status LESSON, not COMPLETED, on the backend.
        assertEquals("LESSON", backend.lessonStatusOf("resume@example.com", "B0.GS"))

        // Local data is cleared by the new login, so the ring and resume card below can come only
        // from the backend.
        AppDriver.logIn("resume@example.com")
        val (home2, fragment2) = JourneyDriver.openJourney()
        val ring = JourneyDriver.itemOf(fragment2, "B0.GS").findViewById<ColorfulRingProgressView>(R.id.circleProgress)
        // The ring's private percent, read by reflection, must equal the saved bar progress within
        // 0.1.
        assertEquals(progress.toFloat(), ColorfulRingProgressView::class.java.getDeclaredField("percent").apply { isAccessible = true }.getFloat(ring), 0.1f)
        val start = JourneyDriver.tapLesson(home2, fragment2, "B0.GS")
        // For a lesson in progress, the start screen's button offers to complete the introduction.
        assertEquals(start.getString(R.string.complete_introduction), start.findViewById<TextView>(R.id.txtGo).text.toString())
        val again = JourneyDriver.startLesson(start)!!
        // The lesson resumes on card 3, the card it was left on.
        assertTrue(AppDriver.settleUntil { JourneyDriver.top(again) == 3 })
    }

    /**
     * Card order: on the ten-value card an eleventh pick is refused and Next needs exactly ten; a lesson left on a
     * selection card resumes at the selection's start card (17), not on the card it was left on.
     */
    @Test
    fun valueSelectionCountsAndResumesAtItsStartCard() {
        AppDriver.signUpAndLogIn("rules@example.com")
        JourneyDriver.completeOnBackend("B0.GS")
        val (home, fragment) = JourneyDriver.openJourney()
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, "B0.MV")) as MyValueLessonActivity
        assertTrue(AppDriver.settleUntil { JourneyDriver.stack(lesson).adapter!!.itemCount == 25 })
        JourneyDriver.swipeTo(lesson, 17)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtStart7).tap()
        AppDriver.settle(500)
        assertEquals(18, JourneyDriver.top(lesson))
        val next = lesson.findViewById<View>(R.id.txtTopNext)
        (0..10).forEach { chip(lesson, it).tap(); AppDriver.settle(150) }
        // Eleven taps leave the counter at 10, so the eleventh pick was refused.
        assertEquals("10", JourneyDriver.onTopCard<TextView>(lesson, R.id.tvDcIdentityNo).text.toString())
        assertTrue(next.isEnabled)
        // Tapping chip 0 again removes it; the count drops to 9 and Next turns off, since exactly
        // ten are needed.
        chip(lesson, 0).tap()
        AppDriver.settle(150)
        assertEquals("9", JourneyDriver.onTopCard<TextView>(lesson, R.id.tvDcIdentityNo).text.toString())
        assertFalse(next.isEnabled)

        lesson.findViewById<View>(R.id.imgTopClose).tap()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        AppDriver.logIn("rules@example.com")
        val (home2, fragment2) = JourneyDriver.openJourney()
        val again = JourneyDriver.startLesson(JourneyDriver.tapLesson(home2, fragment2, "B0.MV"))!!
        assertTrue(AppDriver.settleUntil { JourneyDriver.stack(again).adapter!!.itemCount == 25 })
        // The lesson was left on card 18 but resumes at 17, the card that starts the selection.
        assertTrue(AppDriver.settleUntil { JourneyDriver.top(again) == 17 })
    }

    /**
     * Scrolls the top card's chip list to index so its view holder is bound, then returns that
     * item's tappable value view; if no holder is bound after the 100 ms settle, the !! throws.
     */
    private fun chip(lesson: LessonBaseActivity, index: Int): View {
        val chips = JourneyDriver.onTopCard<RecyclerView>(lesson, R.id.rcvChooseIdentity9)
        chips.scrollToPosition(index)
        AppDriver.settle(100)
        return chips.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.llCoreValue)
    }
}
