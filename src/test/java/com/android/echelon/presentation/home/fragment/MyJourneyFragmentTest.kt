/*
 * Drives the journey tab against a backend that is started for each test instance and stopped
 * after each test. A user signs up and logs in, and earlier lessons may be marked complete on the
 * backend. JourneyDriver then opens the home screen's journey fragment and reads its batch rows.
 * The tests check each row's progress ring, read through reflection, and what a lesson tap starts:
 * the start screen with the lesson's data, or, for a locked lesson, a dialog and no activity.
 */
package com.android.echelon.presentation.home.fragment

import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.presentation.my_journey.JourneyDriver
import com.android.echelon.presentation.my_journey.MyJourneyStartActivity
import com.android.echelon.presentation.core.views.ColorfulRingProgressView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class MyJourneyFragmentTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /** Job 13: the journey tab shows the backend's progress in its batch rows and opens the next lesson. */
    @Test
    fun journeyShowsProgressRingsAndOpensTheUnlockedLesson() {
        AppDriver.signUpAndLogIn("journey@example.com")
        // Completing getting started on the backend before the tab opens is what the full ring and
        // the lesson statuses below depend on.
        JourneyDriver.completeOnBackend("B0.GS")
        val (home, fragment) = JourneyDriver.openJourney()

        assertEquals(6, JourneyDriver.rows(fragment).adapter!!.itemCount)
        val done = JourneyDriver.itemOf(fragment, "B0.GS")
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.circleProgress).visibility)
        // A completed lesson's ring reads 100 percent; the 0.1 tolerance absorbs float rounding.
        assertEquals(100f, ringPercent(done.findViewById(R.id.circleProgress)), 0.1f)
        assertEquals(View.VISIBLE, JourneyDriver.itemOf(fragment, "B0.MV").findViewById<View>(R.id.circleProgress).visibility)
        // The lesson two past the completed one is INVISIBLE rather than GONE, so its row keeps
        // the ring's space.
        assertEquals(View.INVISIBLE, JourneyDriver.itemOf(fragment, "B0.MS").findViewById<View>(R.id.circleProgress).visibility)

        val start = JourneyDriver.tapLesson(home, fragment, "B0.MV")
        assertTrue(start is MyJourneyStartActivity)
        // The lesson arrives as a Parcelable extra; the lesson after a completed one must carry
        // status AVAILABLE.
        val data = start.intent.getParcelableExtra<MyJourneyData>("EXTRA_JOURNEY_DATA")!!
        assertEquals("B0.MV" to "AVAILABLE", data.lessonCode to data.status)
    }

    /**
     * Reads the private percent field by reflection; if the field is renamed, getDeclaredField
     * throws NoSuchFieldException.
     */
    private fun ringPercent(ring: ColorfulRingProgressView) =
        ColorfulRingProgressView::class.java.getDeclaredField("percent").apply { isAccessible = true }.getFloat(ring)

    /** A locked lesson opens nothing: it shows the "lesson unavailable" dialog. */
    @Test
    fun lockedLessonShowsUnavailableDialog() {
        AppDriver.signUpAndLogIn("locked@example.com")
        val (home, fragment) = JourneyDriver.openJourney()
        AppDriver.settle(1100)
        JourneyDriver.itemOf(fragment, "B1.DC").tap()
        AppDriver.settle(300)
        // A null next started activity means the tap launched nothing, while the latest dialog
        // must be showing.
        assertEquals(null, org.robolectric.Shadows.shadowOf(home).nextStartedActivity)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()!!.isShowing)
    }
}
