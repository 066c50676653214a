/*
 * Checks where StartLessonActivity sends each lesson code: each code in the map starts its own
 * screen class with the expected detail extra and a card stack that is not empty, and an unmapped
 * code starts nothing and shows a toast. startLesson builds its intent from the journey data saved
 * in prefs, so openJourney must have filled that data first; it waits for the batch name, then
 * taps the lesson card and returns the start screen so its started intents can be read.
 */
package com.android.echelon.presentation.my_journey

import android.content.Intent
import android.view.View
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.LessonDetailData
import com.android.echelon.presentation.StartJobs
import com.android.echelon.presentation.utility.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

@RunWith(RobolectricTestRunner::class)
class LessonRoutingTest {
    private val backend = AppDriver.startBackend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * mapOf keeps insertion order, so the codes are tried batch by batch, as listed.
     */
    private val screens = mapOf<String, Class<out android.app.Activity>>(
        "B1.AC" to Batch1Ac1Activity::class.java, "B1.CO" to Batch1Co1Activity::class.java,
        "B1.IP" to Batch1Ip1Activity::class.java, "B1.DC" to Batch1Dc1Activity::class.java,
        "B1.LI" to Batch1Li1Activity::class.java, "B1.PB" to Batch1PB1Activity::class.java,
        "B2.AC" to Batch2Ac2Activity::class.java, "B2.CO" to Batch2Co2Activity::class.java,
        "B2.IP" to Batch2Ip2Activity::class.java, "B2.DC" to Batch2Dc2Activity::class.java,
        "B2.LI" to Batch2Li2Activity::class.java, "B2.PB" to Batch2Pb2Activity::class.java,
        "B3.AC" to Batch3Ac3Activity::class.java, "B3.CO" to Batch3Co3Activity::class.java,
        "B3.IP" to Batch3Ip3Activity::class.java, "B3.DC" to Batch3Dc3Activity::class.java,
        "B3.LI" to Batch3Li3Activity::class.java, "B3.PB" to Batch3Pb3Activity::class.java,
        "B4.DC" to Batch4Dc4Activity::class.java, "B4.CO" to Batch4Co4Activity::class.java,
        "B4.LI" to Batch4Li4Activity::class.java, "B4.PB" to Batch4Pb4Activity::class.java
    )

    private fun startLesson(code: String): StartLessonActivity {
        // Reads the saved journey entry for the code; this needs the journey already fetched and
        // merged.
        val data = PrefKeys.getJourneyDataFromLessonCode(RuntimeEnvironment.getApplication(), code)
        val intent = Intent(RuntimeEnvironment.getApplication(), StartLessonActivity::class.java).putExtra("EXTRA_JOURNEY_DATA", data)
        val start = AppDriver.launch(StartLessonActivity::class.java, intent)
        // check fails with the lesson code as its message if the batch name never shows.
        check(AppDriver.settleUntil { start.findViewById<android.widget.TextView>(R.id.txtBatchName).text.isNotEmpty() }) { code }
        // Lets the start screen settle before the tap, as tapLesson does.
        AppDriver.settle(1100)
        start.findViewById<View>(R.id.cardLesson).tap()
        return start
    }

    /** Job 15: each lesson code IntentHelper maps opens its own lesson screen, which lays out its cards. */
    @Test
    fun everyMappedLessonCodeOpensItsLessonWithCards() {
        AppDriver.signUpAndLogIn("routes@example.com")
        // the backend's journey gives the lessons their ids, which lessonProgress needs
        JourneyDriver.openJourney()
        for ((code, screen) in screens) {
            val start = startLesson(code)
            // peekNextStartedActivity leaves the intent in the queue, so it is still there for the
            // asserts.
            val started = shadowOf(start).peekNextStartedActivity()
            assertEquals(code, screen.name, started.component!!.className)
            // The extra may be absent (B1.DC), hence the nullable cast.
            val detail = started.extras!!.get("EXTRA_LESSON_DETAIL") as LessonDetailData?
            // B1.DC is the one lesson started without the lesson detail
            assertEquals(code, if (code == "B1.DC") null else code, detail?.code)
            // (the lesson itself: a locked B1.DC also starts its help showcase afterwards)
            val lesson = AppDriver.launch(screen, started)
            AppDriver.settle(300)
            assertTrue(code, JourneyDriver.stack(lesson).adapter!!.itemCount > 0)
            // The lesson's title must equal the name saved for the code in the journey data.
            assertEquals(code, lesson.findViewById<android.widget.TextView>(R.id.txtTopTitle).text.toString(),
                PrefKeys.getJourneyDataFromLessonCode(lesson, code).name)
            // Finished so that the next lesson launches without this one still open.
            lesson.finish()
        }
    }

    /**
     * A code IntentHelper does not map (B4.AC) opens nothing and says "coming soon"; it does not lock the lessons
     * the app opens: once B4.LI is completed, B4.DC opens from the journey.
     */
    @Test
    fun unmappedLessonCodeSaysComingSoon() {
        AppDriver.signUpAndLogIn("soon@example.com")
        // Fetches the journey the app uses, to get the lesson codes in their order.
        val journey = AppDriver.post("me/journey", emptyMap(), PrefKeys.jwtToken).getAsJsonObject("data").getAsJsonObject("journey")
        val codes = journey.getAsJsonArray("lessons").map { it.asJsonObject.get("lessonCode").asString }
        // subList's end is exclusive, so indexOf plus one includes B4.LI; if B4.LI were missing,
        // indexOf gives -1 and nothing would be completed.
        JourneyDriver.completeOnBackend(*codes.subList(0, codes.indexOf("B4.LI") + 1).toTypedArray())
        val (home, fragment) = JourneyDriver.openJourney()
        val start = startLesson("B4.AC")
        // Null means that the unmapped code started no screen.
        assertNull(shadowOf(start).peekNextStartedActivity())
        assertEquals("coming soon!!", StartJobs.toast())

        // Completing up to B4.LI must leave B4.DC available in the saved journey data.
        assertEquals("AVAILABLE", PrefKeys.getJourneyDataFromLessonCode(home, "B4.DC").status)
        val lesson = JourneyDriver.startLesson(JourneyDriver.tapLesson(home, fragment, "B4.DC"))
        // The message names the class that actually opened, for a failing run.
        assertTrue("opened ${lesson?.javaClass}", lesson is Batch4Dc4Activity)
    }
}
