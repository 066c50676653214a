package com.android.echelon.presentation.my_journey.feedback_request

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.dclevelmodel.FeedbackCoreValue
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.CoreValueActionAdapter
import com.android.echelon.presentation.utility.AllLevelsData
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.visible
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_feedback_request2.*
import org.koin.android.viewmodel.ext.android.viewModel

class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    private val homeViewModel: HomeViewModel by viewModel()
    private lateinit var myConnection: MyConnection
    private lateinit var activityData: ActivityData
    private lateinit var journeyData: MyJourneyData
    private lateinit var feedbackCoreValue: FeedbackCoreValue

    private var startDateDialog: DatePickerDialog? = null
    private var timePickerDialog: TimePickerDialog? = null


    private var cal = Calendar.getInstance()
    private var colleagueName3 = ""
    private var textPage2_1 = ""
    private var mLastClickTime: Long = 0// a variable to store last time event is performed on this

    /**
     * The page step currently shown for the lesson, starting at 1.
     * */
    private var visiblePage = 1

    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_request2)
        initView()
    }

    private fun initView() {
        // The activity needs all three extras. A missing key makes the `!!` throw, and with no
        // extras at all journeyData stays unset, so setPageVisibility below fails when it reads
        // it.
        if (intent.extras != null) {
            journeyData =
                intent.extras!!.getParcelable<MyJourneyData?>("EXTRA_JOURNEY_DATA")!!
            activityData = intent.extras!!
                .getParcelable<ActivityData?>("EXTRA_ACTIVITY_DATA")!!
            myConnection = intent.extras!!
                .getParcelable<MyConnection?>("EXTRA_USER_DATA")!!
        }
        attachObserver()
        setOnClickListener()
        // Confirm starts disabled and is turned on only once the adapter reports a selected core
        // value.
        setConfirmButton(false)
        setData()
        // This runs last because it reads journeyData and shows the page for the current lesson.
        setPageVisibility()
    }

    private fun setAdapter() {
        val coreValueActionAdapter = CoreValueActionAdapter(
            this, 2, AllLevelsData.getCoreFeedbackValueList(
                this
            )
        ) { _, position, data ->
            if (position == -1) {
                setConfirmButton(false)
            } else {
                // feedbackCoreValue is only assigned here, so it stays unset until the user picks
                // a value.
                feedbackCoreValue = data
                setConfirmButton(true)
            }
        }
        rvCoreValue.adapter = coreValueActionAdapter
    }

    //Hide all layouts
    /**
     * Hides all layout views by setting them to gone in the UI.
     *
     * This function retrieves various LinearLayout views by their IDs and sets their visibility
     * to gone using the `gone()` function, ensuring that none of these layouts are visible to the user.
     *
     */
    private fun hideAllLayout() {
        lnrPage1.gone()
        lnrPage2.gone()
        lnrPage3.gone()
        lnrPage4.gone()
        lnrPage5.gone()
        lnrPage6.gone()
        lnrPage7.gone()
        lnrPage8.gone()
        lnrPage9.gone()
        lnrPage10.gone()
    }

    /**
     * Sets the visibility of specific pages based on the user's journey lesson code.
     *
     * This function first hides all page layouts by calling `hideAllLayout()`, then checks
     * the lesson code from `journeyData` and calls the specific function to set the visibility
     * for the corresponding page.
     *
     */
    private fun setPageVisibility() {
        // The per-lesson setters only make views visible and never hide any, so everything is
        // cleared first to leave at most one page showing.
        hideAllLayout() // Hide all layouts initially

        // Codes must match exactly. An unlisted code, or a visiblePage its setter doesn't handle,
        // leaves every page hidden.
        when {
            journeyData.lessonCode == "B1.DC" -> setDCLevel1PageVisibility()
            journeyData.lessonCode == "B1.PB" -> setPBLevel1PageVisibility()
            journeyData.lessonCode == "B1.LI" -> setLILevel1PageVisibility()
            journeyData.lessonCode == "B1.CO" -> setCoLevel1PageVisibility()
            journeyData.lessonCode == "B1.AC" -> setACLevel1PageVisibility()
            journeyData.lessonCode == "B1.IP" -> setIPLevel1PageVisibility()

            // Level 2 page visibility checks
            journeyData.lessonCode == "B2.AC" -> setACLevel2PageVisibility()
            journeyData.lessonCode == "B2.DC" -> setDCLevel2PageVisibility()
            journeyData.lessonCode == "B2.PB" -> setPBLevel2PageVisibility()
            journeyData.lessonCode == "B2.CO" -> setCOLevel2PageVisibility()
            journeyData.lessonCode == "B2.LI" -> setLILevel2PageVisibility()
            journeyData.lessonCode == "B2.IP" -> setIPLevel2PageVisibility()

            // Level 3 page visibility checks
            journeyData.lessonCode == "B3.DC" -> setDCLevel3PageVisibility()
            journeyData.lessonCode == "B3.LI" -> setLILevel3PageVisibility()
            journeyData.lessonCode == "B3.PB" -> setPBLevel3PageVisibility()
            journeyData.lessonCode == "B3.IP" -> setIPLevel3PageVisibility()
            journeyData.lessonCode == "B3.CO" -> setCoLevel3PageVisibility()

            // Level 4 page visibility checks (B3.AC is checked among them)
            journeyData.lessonCode == "B4.PB" -> setPBLevel4PageVisibility()
            journeyData.lessonCode == "B4.CO" -> setCOLevel4PageVisibility()
            journeyData.lessonCode == "B4.LI" -> setLiLevel4PageVisibility()
            // Every code is distinct, so where B3.AC sits in this list doesn't change which branch
            // runs.
            journeyData.lessonCode == "B3.AC" -> setACLevel3PageVisibility()
            journeyData.lessonCode == "B4.DC" -> setDCLevel4PageVisibility()
        }
    }


    private fun setLILevel3PageVisibility() {
        if (visiblePage == 1) {
            lnrPage2.visible()
        }
    }

    private fun setDCLevel1PageVisibility() {
        // These single-page lessons show something only on step 1.
        if (visiblePage == 1) {
            lnrPage1.visible()
        }
    }

    private fun setPBLevel1PageVisibility() {
        if (visiblePage == 1) {
            lnrPage2.visible()
        }
    }

    private fun setLILevel1PageVisibility() {
        if (visiblePage == 1) {
            lnrPage3.visible()
        }
    }

    private fun setCoLevel1PageVisibility() {
        when (visiblePage) {
            // Both steps of this lesson reuse lnrPage2. Step 1 labels the button "next", and step
            // 2 swaps in new title, example and hint text and makes the button send the request.
            1 -> {
                lnrPage2.visible()
                txtSend.text = getString(R.string.next)
            }

            2 -> {
                lnrPage2.visible()
                txtPage2Title.text = getString(R.string.feedback_info_31)
                txtPage2eg.text = getString(R.string.feedback_info_32)
                edtPage2.hint = getString(R.string.feedback_info_33)
                txtSend.text = getString(R.string.send_feedback_request)
            }
        }
    }


}
