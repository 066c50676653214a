/*
 * Shows the library screen: a nested scroll view holding five cards that all share this fragment's
 * click handler. Each onResume marks the home fragment as not current through App, wires the card
 * clicks and registers a scroll listener. onPause removes that listener and clears its reference,
 * so each resume adds one listener and each pause removes it. The scroll listener tracks the
 * latest scroll offset in viewScrolled.
 */
package com.android.echelon.presentation.home.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelStoreOwner
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.presentation.core.BaseFragment
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.home.HomeViewModel
import org.koin.android.viewmodel.ext.android.viewModelByClass
import org.koin.core.parameter.emptyParameterDefinition

@Suppress("PrivatePropertyName", "UNUSED_ANONYMOUS_PARAMETER")
class LibraryFragment : BaseFragment(), View.OnClickListener {
    /**
     * Last scrollY seen by the scroll listener, stored as a float. It follows the view both down
     * and up.
     */
    var viewScrolled = 0f
    /**
     * Kept so onPause can remove exactly the listener added in setToolbarElevation; it is null
     * while no listener is registered.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Resolved from the host activity's ViewModelStore, so this fragment gets the same
     * HomeViewModel instance as other fragments resolving it from that activity.
     */
    private val homeViewModel: HomeViewModel by viewModelByClass(
            HomeViewModel::class,
            from = { activity as ViewModelStoreOwner },
            parameters = emptyParameterDefinition()
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_library, container, false)
    }

    override fun onResume() {
        super.onResume()
		App.setHomeFragment(false)
        // Runs on every resume, not once per view. Without the removal in onPause, a listener
        // would pile up on each return to this screen.
        initView()
    }

    private fun initView() {
        setToolbarElevation()
        requireView().findViewById<CardView>(R.id.cvLessonReceived).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cvFeedBackGiven).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cvFeedBackReceived).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cvCaseStudies).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cvLeaderShipIntro).setOnClickListener(this)
    }

    /**
     * Keeps track of the library list's scroll position while scrolling
     *
     */
    private fun setToolbarElevation() {
        val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.nestedLibrary)
        // Copies the current scrollY into viewScrolled whenever the two differ. For example,
        // scrolling from 0 to 120 stores 120f, and scrolling back to 40 stores 40f. The listener
        // calls requireView on each event, so it must be removed before the view goes away.
        val listener = ViewTreeObserver.OnScrollChangedListener {
                    val activity = (requireActivity() as HomeActivity)
                    if (viewScrolled < requireView().findViewById<NestedScrollView>(R.id.nestedLibrary).scrollY) {
                        viewScrolled = requireView().findViewById<NestedScrollView>(R.id.nestedLibrary).scrollY.toFloat()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        }
                    }
                    if (viewScrolled > requireView().findViewById<NestedScrollView>(R.id.nestedLibrary).scrollY) {
                        viewScrolled = requireView().findViewById<NestedScrollView>(R.id.nestedLibrary).scrollY.toFloat()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            when {
                                viewScrolled < 0 -> {

                                }
                                viewScrolled == 0f -> {

                                }
                                else -> {

                                }
                            }
                        }
                    }
                }
        scrollChangedListener = listener
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(listener)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cvLessonReceived -> {
            }
            R.id.cvFeedBackGiven -> {
            }
            R.id.cvFeedBackReceived -> {
            }
            R.id.cvCaseStudies -> {
            }
            R.id.cvLeaderShipIntro -> {

            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the listener while the view still exists and then clears the field, so the next
        // resume starts with no listener.
        scrollChangedListener?.let {
            requireView().findViewById<NestedScrollView>(R.id.nestedLibrary).viewTreeObserver.removeOnScrollChangedListener(it)
        }
        scrollChangedListener = null
    }

}
