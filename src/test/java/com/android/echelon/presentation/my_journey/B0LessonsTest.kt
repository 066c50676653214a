package com.android.echelon.presentation.my_journey

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.database.DatabaseClient
import com.pixplicity.easyprefs.library.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class B0LessonsTest {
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
        val last = JourneyDriver.stack(lesson).adapter!!.itemCount - 1
        JourneyDriver.swipeTo(lesson, last)
        assertEquals(last, JourneyDriver.top(lesson))
        assertEquals(View.INVISIBLE, lesson.findViewById<View>(R.id.imgRight).visibility)

        JourneyDriver.onTopCard<View>(lesson, R.id.txtFinished5).performClick()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        val complete = AppDriver.next(lesson) as MyJourneyCompleteActivity
        assertEquals("COMPLETED", backend.lessonStatusOf("start@example.com", "B0.GS"))
        assertEquals(View.VISIBLE, complete.findViewById<View>(R.id.lnrType1).visibility)
        assertTrue(complete.findViewById<TextView>(R.id.txtXP).text.contains("10"))

        complete.findViewById<View>(R.id.txtCollectXP).performClick()
        assertTrue(AppDriver.settleUntil { backend.acknowledgedEventsOf("start@example.com").isNotEmpty() })
        assertEquals(listOf("Lesson.Completed"), backend.acknowledgedEventsOf("start@example.com"))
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
        assertTrue(AppDriver.settleUntil { JourneyDriver.stack(lesson).adapter!!.itemCount == 25 })
        JourneyDriver.swipeTo(lesson, 17)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtStart7).performClick()
        AppDriver.settle(500)
        assertEquals(18, JourneyDriver.top(lesson))

        val next = lesson.findViewById<View>(R.id.txtTopNext)
        // card 18: pick ten; 19: keep five; 20: keep four; 21: keep three
        for ((card, taps) in listOf(18 to (0..9), 19 to (5..9), 20 to (4..4), 21 to (3..3))) {
            assertEquals(card, JourneyDriver.top(lesson))
            AppDriver.settle(300)
            assertTrue(!next.isEnabled)
            taps.forEach { chip(lesson, it).performClick(); AppDriver.settle(150) }
            assertTrue("card $card", next.isEnabled)
            next.performClick()
            AppDriver.settle(500)
        }
        assertEquals(22, JourneyDriver.top(lesson))
        JourneyDriver.onTopCard<View>(lesson, R.id.txtConfirm13).performClick()
        assertTrue(AppDriver.settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(listOf(1, 2, 3), backend.identitiesOf("values@example.com"))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.tvDcLevelClose).performClick()
        AppDriver.settle(500)
        assertEquals(23, JourneyDriver.top(lesson))

        JourneyDriver.swipeTo(lesson, 24)
        JourneyDriver.onTopCard<View>(lesson, R.id.txtFinish8).performClick()
        assertTrue(AppDriver.settleUntil { lesson.isFinishing })
        assertEquals("COMPLETED", backend.lessonStatusOf("values@example.com", "B0.MV"))
        assertTrue(Prefs.getString("ORDERED_IDENTITY_DATA", "").contains("Integrity"))
        val db = DatabaseClient.getInstance(lesson)!!.appDatabase.openHelper.readableDatabase
        db.query("SELECT COUNT(*) FROM IdentityData").use { it.moveToFirst(); assertEquals(12, it.getInt(0)) }
    }

    private fun chip(lesson: MyValueLessonActivity, index: Int): View {
        val chips = JourneyDriver.onTopCard<RecyclerView>(lesson, R.id.rcvChooseIdentity9)
        chips.scrollToPosition(index)
        AppDriver.settle(100)
        return chips.findViewHolderForAdapterPosition(index)!!.itemView.findViewById(R.id.llCoreValue)
    }
}
