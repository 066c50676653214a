package com.android.echelon.presentation.utility

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Added to a RecyclerView, takes every touch so the list can't be scrolled or tapped.
 */
class RecyclerViewDisabler : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
