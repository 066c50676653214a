package com.android.echelon.presentation.my_journey

import android.view.animation.LinearInterpolator
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod

/**
 * Lesson card stack: three cards visible, swiped sideways by hand or by the buttons.
 */
fun CardStackLayoutManager.setLessonCardDefaultValues() {
    setStackFrom(StackFrom.BottomAndRight)
    setVisibleCount(3)
    setTranslationInterval(8.0f)
    setScaleInterval(1.0f)
    setSwipeThreshold(0.3f)
    setMaxDegree(50.0f)
    setDirections(Direction.HORIZONTAL)
    setCanScrollHorizontal(true)
    setCanScrollVertical(false)
    setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
    setOverlayInterpolator(LinearInterpolator())
}

/**
 * Question card stack: five cards visible; it can't be swiped or scrolled, questions leave it
 * only by being dragged to an answer list.
 */
fun CardStackLayoutManager.setQuestionCardDefaultValues() {
    setStackFrom(StackFrom.BottomAndRight)
    setVisibleCount(5)
    setTranslationInterval(8.0f)
    setScaleInterval(1.0f)
    setSwipeThreshold(0.3f)
    setMaxDegree(50.0f)
    setDirections(Direction.HORIZONTAL)
    setCanScrollHorizontal(false)
    setCanScrollVertical(false)
    setSwipeableMethod(SwipeableMethod.None)
    setOverlayInterpolator(LinearInterpolator())
}
