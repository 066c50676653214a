package com.android.echelon.presentation.listening

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.KlbsAllLevelData
import com.android.echelon.presentation.creating_ownership.CoLevel5Activity
import com.android.echelon.presentation.demonstrating_commitment.DCLevel5Activity
import com.android.echelon.presentation.demonstrating_commitment.viewmodel.DcAllLevelViewModel
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.my_journey.JourneyDriver
import com.android.echelon.presentation.my_journey.feedback_request.Colleagues
import com.android.echelon.presentation.planpurchase.PlanPurchaseActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.yuyakaido.android.cardstackview.CardStackView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVisualizer
import com.android.echelon.tap

/** Robolectric's Visualizer leaves the static capture limits (native on a device) unanswered; a device's values. */
@Implements(android.media.audiofx.Visualizer::class)
class DeviceVisualizerShadow : ShadowVisualizer() {
    companion object {
        @JvmStatic @Implementation
        fun getCaptureSizeRange(): IntArray = intArrayOf(128, 1024)

        @JvmStatic @Implementation
        fun getMaxCaptureRate(): Int = 20000
    }
}

/** Job 47: nothing in the app starts the level games, so they run from their own intent. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceVisualizerShadow::class])
class LevelGamesTest {
    private val backend = AppDriver.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopBackend() = backend.stop()

    private fun swipeTo(game: Activity, position: Int) {
        var guard = 0
        while (JourneyDriver.top(game) < position && guard++ < 40) {
            game.findViewById<View>(R.id.imgIntroRight).tap()
            AppDriver.settle(400)
        }
        assertEquals(position, JourneyDriver.top(game))
    }

    /**
     * Opens [screen] (level and KLB [ids]) from its intent and goes on from [card] to its tile stage, which shows [tiles]
     * tiles; with [rewind], the user first goes one card back from [card] and forward again.
     */
    private fun <T : Activity> openTiles(screen: Class<T>, ids: Pair<Int, Int>, card: Int, tiles: Int, rewind: Boolean = false): T {
        val game = AppDriver.launch(screen, Intent(app, screen).putExtra("EXTRA_LEVEL_IDS", ids.first).putExtra("EXTRAS_KLB_ID", ids.second))
        assertTrue(AppDriver.settleUntil { game.findViewById<CardStackView>(R.id.cardStackCoIntro).adapter != null })
        AppDriver.settle(300)
        swipeTo(game, card)
        if (rewind) {
            game.findViewById<View>(R.id.imgIntroLeft).tap()
            AppDriver.settle(400)
            swipeTo(game, card)
        }
        game.findViewById<View>(R.id.imgIntroRight).tap()
        AppDriver.settle(300)
        assertEquals(screen.simpleName, View.VISIBLE, game.findViewById<View>(R.id.incQuestion).visibility)
        assertEquals(screen.simpleName, tiles, JourneyDriver.stack(game, R.id.cardQuestion).adapter!!.itemCount)
        return game
    }

    /** The level's isActiveKlb as the backend's getLevelDetails reports it. */
    private fun activeOnBackend(levelId: Int, klbId: Int): Boolean =
        AppDriver.post("getLevelDetails", mapOf("iLevelId" to "$levelId", "iKlbId" to "$klbId"), PrefKeys.jwtToken)
            .getAsJsonObject("data").get("isActiveKlb").asString == "Y"

    /** LI level 1 fetches its level, plays the three clips with their scrolling text and ratings, activates the KLB, then goes home. */
    @Test
    fun listeningLevelOnePlaysClipsActivatesTheKlbAndGoesHome() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        AppDriver.signUpAndLogIn("levels@example.com")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the stand-in's Listening level 1 (iLevelId 104 of KLB 3, Listening)
        val intent = Intent(app, LILevel1Activity::class.java).putExtra("EXTRA_LEVEL_IDS", 104).putExtra("EXTRAS_KLB_ID", 3)
        val game = AppDriver.launch(LILevel1Activity::class.java, intent)
        assertTrue(AppDriver.settleUntil { game.findViewById<CardStackView>(R.id.cardStackCoIntro).adapter?.itemCount == 18 })
        AppDriver.settle(300)
        swipeTo(game, 12)
        game.findViewById<View>(R.id.imgIntroRight).tap()
        AppDriver.settle(300)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.llLiLevel1Que).visibility)
        val next = game.findViewById<TextView>(R.id.tvTopNext)
        repeat(3) {
            assertFalse(next.isEnabled)
            game.findViewById<View>(R.id.imgPlay).tap()
            AppDriver.settle(200)
            assertTrue(game.findViewById<TextView>(R.id.txtAudioDesc).text.isNotEmpty())
            assertTrue(AppDriver.settleUntil { next.isEnabled })
            next.tap()
            // the rating: Next stays off until a rating above 0
            assertFalse(next.isEnabled)
            game.findViewById<SeekBar>(R.id.seekBarAudio).progress = 4
            assertTrue(next.isEnabled)
            next.tap()
            AppDriver.settle(600)
        }
        assertEquals(View.GONE, game.findViewById<View>(R.id.llLiLevel1Que).visibility)
        assertEquals(13, JourneyDriver.top(game))
        swipeTo(game, 16)
        JourneyDriver.onTopCard<View>(game, R.id.tvCoStartKlb).tap()
        AppDriver.settle(400)
        assertEquals(17, JourneyDriver.top(game))
        // "How do I do this?" opens the level's how-to, not its clip questions again
        JourneyDriver.onTopCard<View>(game, R.id.tvHowDoIThis).tap()
        AppDriver.settle(300)
        val howTo = ShadowDialog.getLatestDialog()
        assertEquals(game.getString(R.string.how_do_li1_desc), howTo.findViewById<TextView>(R.id.txtHowDoDesc).text.toString())
        assertEquals(View.GONE, game.findViewById<View>(R.id.llLiLevel1Que).visibility)
        howTo.findViewById<View>(R.id.txtClose).tap()
        JourneyDriver.onTopCard<View>(game, R.id.tvCoCommit).tap()
        assertTrue(AppDriver.settleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvDcLevelClose) != null })
        assertTrue(activeOnBackend(104, 3))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(game.getString(R.string.go_to_home), dialog.findViewById<TextView>(R.id.tvDcLevelClose).text.toString())
        dialog.findViewById<View>(R.id.tvDcLevelClose).tap()
        val home = shadowOf(game).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
    }

    /**
     * LI level 2's tile stage, reached again after a step back: each tile's clip is played, then its answer row shows and
     * it is dragged into its bin; the level goes on past the stage.
     */
    @Test
    fun listeningLevelTwoPlaysEachTileThenSortsIt() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        AppDriver.signUpAndLogIn("clips@example.com")
        val game = openTiles(LILevel2Activity::class.java, 105 to 3, 15, 5, rewind = true)
        val tiles = game.findViewById<View>(R.id.incQuestion)
        JourneyDriver.sortTiles(game)
        assertTrue(AppDriver.settleUntil { tiles.visibility == View.GONE })
        game.findViewById<View>(R.id.imgIntroRight).tap()
        AppDriver.settle(400)
        assertEquals(17, JourneyDriver.top(game))
    }

    /** CO level 5 and DC level 5 fetch their level (its tiles) and the user sorts the tiles into the two lists. */
    @Test
    fun levelFiveGamesSortTheTilesOfTheirLevel() {
        AppDriver.signUpAndLogIn("tiles@example.com")
        // (game, its level and KLB ids, the card that opens the tiles)
        for ((screen, ids, card) in listOf(Triple(CoLevel5Activity::class.java, 106 to 4, 9), Triple(DCLevel5Activity::class.java, 107 to 1, 20))) {
            val game = openTiles(screen, ids, card, 4)
            val tiles = game.findViewById<View>(R.id.incQuestion)
            JourneyDriver.sortTiles(game)
            assertTrue(screen.simpleName, AppDriver.settleUntil { tiles.visibility == View.GONE })
            assertEquals(screen.simpleName, card + 1, JourneyDriver.top(game))
            game.finish()
        }
    }

    /**
     * On an unpaid account, the KLB card of LI level 2, CO level 5 and DC level 5, resumed there, offers Proceed (not
     * the start link, which only a level short of that card shows), and it leads to the plan purchase screen; leaving
     * the level there keeps its progress on the backend, by level.
     */
    @Test
    fun laterLevelsLeadUnpaidUsersToPlanPurchase() {
        AppDriver.signUpAndLogIn("plans@example.com")
        // level data handed in (the games' EXTRA_LEVELDATA), resumed at the KLB card (CO level 5 keeps one of its
        // study/work card pairs, so its KLB card is 17)
        val games = listOf(
            Triple(LILevel2Activity::class.java, KlbsAllLevelData(iKlbId = 3, iLevelId = 105, vLevelname = "Level 2"), 19),
            Triple(CoLevel5Activity::class.java, KlbsAllLevelData(iKlbId = 4, iLevelId = 106, vLevelname = "Level 5"), 17),
            Triple(DCLevel5Activity::class.java, KlbsAllLevelData(iKlbId = 1, iLevelId = 107, vLevelname = "Level 5"), 28))
        val levels: DcAllLevelViewModel = GlobalContext.get().get()
        for ((screen, level, card) in games) {
            level.page_index = card
            level.progress = 90f
            val game = AppDriver.launch(screen, Intent(app, screen).putExtra("EXTRA_LEVELDATA", level))
            AppDriver.settle(400)
            swipeTo(game, card)
            // the KLB is committed to on the last card only
            assertFalse(screen.simpleName, JourneyDriver.onTopCard<View>(game, R.id.tvCoCommit).isShown)
            JourneyDriver.onTopCard<View>(game, R.id.tvCoProceed).tap()
            assertEquals(screen.simpleName, PlanPurchaseActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
            game.findViewById<View>(R.id.imgCoClose).tap()
            AppDriver.settle(600)
            val stored = Colleagues.await(levels.levelDetailRSLiveData) { levels.getLevelDetail("${level.iLevelId}", "${level.iKlbId}") }.levelData!!
            assertEquals(screen.simpleName, card to 90f, stored.page_index to stored.progress)
            game.finish()
        }
    }
}
