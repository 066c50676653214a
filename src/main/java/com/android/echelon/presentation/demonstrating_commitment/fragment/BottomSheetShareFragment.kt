/*
 * Shows a bottom sheet with two text options, both wired to one click handler. Tapping either
 * option opens a SharedLessonBottomSheetFragment on the host activity's fragment manager and then
 * dismisses this sheet.
 */
package com.android.echelon.presentation.demonstrating_commitment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.android.echelon.R
import com.android.echelon.presentation.core.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The next sheet is shown on the host activity's fragment manager, which outlives this sheet after
 * it dismisses itself.
 */
class BottomSheetShareFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * The cast is evaluated only when a click reads it. It throws ClassCastException if the host
     * activity is not a BaseActivity.
     */
    private val baseActivity get() = requireActivity() as BaseActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_share, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate so the theme is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners are attached here because the view has been created by this point.
        requireView().findViewById<AppCompatTextView>(R.id.tvSharedCard).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tvSharedLesson).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Any click from a view with another id falls through and does nothing.
        when (v!!.id) {
            R.id.tvSharedCard -> {
                val bottomSheetFragment = SharedLessonBottomSheetFragment()

                bottomSheetFragment.show(
                    baseActivity.supportFragmentManager,
                    bottomSheetFragment.tag
                )
                dismiss()
            }
            R.id.tvSharedLesson -> {
                val bottomSheetFragment = SharedLessonBottomSheetFragment()

                bottomSheetFragment.show(
                    baseActivity.supportFragmentManager,
                    bottomSheetFragment.tag
                )
                dismiss()
            }
        }
    }


}
