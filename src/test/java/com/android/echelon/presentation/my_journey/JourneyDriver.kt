package com.android.echelon.presentation.my_journey

import android.app.Activity
import android.content.ClipDescription
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.AppDriver
import com.android.echelon.R
import com.android.echelon.data.models.dcalllevelmodel.Question
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.home.fragment.MyJourneyFragment
import com.android.echelon.presentation.utility.BaseRecyclerViewAdapter
import com.android.echelon.presentation.utility.PrefKeys
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackView
import org.robolectric.Shadows.shadowOf
import com.android.echelon.tap

/** Test helpers for the journey jobs: the journey tab, its lesson items and the lesson card stacks. */
object JourneyDriver {

    /**
     * Completes lessons on the backend as the app's completeLesson call does, to unlock later ones, and
     * acknowledges their events (as collecting the XP does), so home does not open the rewards screen.
     */
    fun completeOnBackend(vararg codes: String) = codes.forEach { code ->
        val reply = AppDriver.post("completeLesson", mapOf("lessonCode" to code), PrefKeys.jwtToken)
        check(reply.get("status").asInt == 1) { code }
        reply.getAsJsonObject("data").getAsJsonArray("events").forEach {
            check(AppDriver.post("me/acknowledgeEvent", mapOf("eventId" to it.asJsonObject.get("event_id").asString), PrefKeys.jwtToken).get("status").asInt == 1)
        }
    }

    /** Home, journey tab; waits for the backend's journey to be merged into the list. */
    fun openJourney(): Pair<HomeActivity, MyJourneyFragment> {
        val home = AppDriver.launch(HomeActivity::class.java)
        home.findViewById<View>(R.id.relMenuJourney).tap()
        AppDriver.settle(500)
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<MyJourneyFragment>().single()
        check(AppDriver.settleUntil { PrefKeys.getJourneyData(home)[0].lessonId != 0 && rows(fragment).childCount > 0 })
        return home to fragment
    }

    fun rows(fragment: MyJourneyFragment): RecyclerView = fragment.requireView().findViewById(R.id.rvJourney)

    /** The item view of lesson [code] in the journey list (batch row, object view). */
    fun itemOf(fragment: MyJourneyFragment, code: String): View {
        val index = PrefKeys.getJourneyData(fragment.requireContext()).indexOfFirst { it.lessonCode == code }
        val row = if (index < 4) 0 else (index - 4) / 6 + 1
        val obj = if (index < 4) index + 1 else (index - 4) % 6 + 1
        val rv = rows(fragment)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val holder = rv.findViewHolderForAdapterPosition(row)!!
        val id = fragment.resources.getIdentifier("viewObj$obj", "id", fragment.requireContext().packageName)
        return holder.itemView.findViewById(id)
    }

    /** Taps lesson [code] in the journey and returns the screen it opens. */
    fun tapLesson(home: HomeActivity, fragment: MyJourneyFragment, code: String): Activity {
        AppDriver.settle(1100)
        itemOf(fragment, code).tap()
        return AppDriver.next(home)!!
    }

    /** From the lesson's start screen (StartLessonActivity or MyJourneyStartActivity), opens the lesson. */
    fun startLesson(start: Activity): Activity? {
        AppDriver.settle(1100)
        val go = start.findViewById<View>(R.id.cardLesson) ?: start.findViewById(R.id.relGoNext)
        go.tap()
        return AppDriver.next(start)
    }

    fun stack(activity: Activity, id: Int = R.id.cardStackCoIntro): CardStackView = activity.findViewById(id)

    fun top(activity: Activity, id: Int = R.id.cardStackCoIntro): Int =
        (stack(activity, id).layoutManager as CardStackLayoutManager).topPosition

    /** Taps the next arrow (and lets the ~200 ms swipe run) until card [position] is on top or the arrow goes. */
    fun swipeTo(activity: Activity, position: Int) {
        val right = activity.findViewById<View>(R.id.imgRight)
        var guard = 0
        while (top(activity) < position && right.visibility == View.VISIBLE && right.isEnabled && guard++ < 80) {
            right.tap()
            AppDriver.settle(400)
        }
    }

    /** The visible view [id] on the top card of the stack. */
    fun <T : View> onTopCard(activity: Activity, id: Int, stackId: Int = R.id.cardStackCoIntro): T {
        val manager = stack(activity, stackId).layoutManager as CardStackLayoutManager
        return manager.topView!!.findViewById(id)
    }

    /**
     * Sorts the tiles of the stack [R.id.cardQuestion] as a user drags them: each onto the list its great flag names.
     * A tile with a play button (listening) is played first and is dragged once its answer row shows.
     */
    fun sortTiles(activity: Activity) {
        val stack = stack(activity, R.id.cardQuestion)
        var sorted = 0
        while (stack.adapter!!.itemCount > 0 && sorted++ < 20) {
            val manager = stack.layoutManager as CardStackLayoutManager
            val great = ((stack.adapter as BaseRecyclerViewAdapter<*>).data!![manager.topPosition] as Question).great == "Y"
            val tile = manager.topView!!
            tile.findViewById<View>(R.id.imgPlay)?.takeIf { it.isShown }?.let { play ->
                play.tap()
                check(AppDriver.settleUntil { tile.findViewById<View>(R.id.lnrQuestion).isShown }) { "tile's answer row after its clip" }
            }
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE).forEach { tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 10f, 10f, 0)) }
            val bins = listOf(activity.findViewById<View>(R.id.cardViewYes), activity.findViewById(R.id.cardViewNo))
            bins.forEach { it.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED)) }
            bins[if (great) 0 else 1].dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP))
            bins.forEach { it.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED)) }
            AppDriver.settle(300)
        }
    }

    /** A drag event as the system delivers it to the views while a tile is dragged and let go. */
    private fun dragEvent(type: Int): DragEvent {
        val obtain = DragEvent::class.java.declaredMethods.filter { it.name == "obtain" }.maxByOrNull { it.parameterCount }!!
        var action = true
        val args = obtain.parameterTypes.map {
            when (it) {
                Int::class.javaPrimitiveType -> if (action) type.also { action = false } else 0
                Float::class.javaPrimitiveType -> 0f
                Boolean::class.javaPrimitiveType -> false
                ClipDescription::class.java -> ClipDescription("tile", arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN))
                else -> null
            }
        }
        return obtain.apply { isAccessible = true }.invoke(null, *args.toTypedArray()) as DragEvent
    }
}
