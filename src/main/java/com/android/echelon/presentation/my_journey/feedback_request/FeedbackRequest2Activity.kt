/*
 * Runs a multi-step screen on which the user writes or picks an answer and sends a feedback
 * request about a connection. The lesson code in the passed-in journey data decides which page
 * layouts, texts and step counts apply. initView reads three parcelable extras, attaches the
 * result observer and click handlers, fills the shared layout through setData, and shows the first
 * step through setPageVisibility. visiblePage is the only step counter: onClick advances it for
 * multi-step lessons and re-runs setPageVisibility. Selection handlers keep the views' isSelected
 * flags and the confirm button in step. sendFeedbackRequest reads those flags and texts back, and
 * the view model's LiveData reply ends in a success dialog or an error toast.
 */
package com.android.echelon.presentation.my_journey.feedback_request

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.SpannedString
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.dcalllevelmodel.OptionAnswer
import com.android.echelon.data.models.dclevelmodel.FeedbackCoreValue
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.CoreValueActionAdapter
import com.android.echelon.presentation.utility.AllLevelsData
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.UiHelper
import com.android.echelon.presentation.utility.convertTimestampToDate
import com.android.echelon.presentation.utility.getBoldSpannableList
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.isButtonRapidClick
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.showSuccessDialog
import com.android.echelon.presentation.utility.toastError
import com.android.echelon.presentation.utility.toggleButtonEnabledBackground
import com.android.echelon.presentation.utility.visible
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_feedback_request2.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The activity is its own click listener, so every view registered in setOnClickListener leads to
 * the single onClick dispatcher. Adding a tappable control therefore takes both a registration and
 * a matching branch there.
 */
class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    /**
     * Koin's viewModel() delegate creates the instance lazily on first access. getBaseViewModel,
     * attachObserver and sendFeedbackRequest all reach this one object, so the observed reply
     * belongs to the same view model that sent the request.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * These three lateinit fields are set only in initView from the intent extras. The activity
     * must be started with all of them, otherwise the first read in setData or setPageVisibility
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var myConnection: MyConnection
    private lateinit var activityData: ActivityData
    private lateinit var journeyData: MyJourneyData
    /**
     * Assigned only by the CoreValueActionAdapter callback when a real row is chosen.
     * sendFeedbackRequest reads it for B1.DC only, so that lesson needs a row to have been picked
     * before sending.
     */
    private lateinit var feedbackCoreValue: FeedbackCoreValue

    /**
     * Both dialogs are built only by setDatePickerDialog, which setData calls for B4.CO alone. For
     * every other lesson they stay null, and the date and time taps in onClick do nothing.
     */
    private var startDateDialog: DatePickerDialog? = null
    private var timePickerDialog: TimePickerDialog? = null


    /**
     * Holds the date and time being chosen for B4.CO. setDatePickerDialog replaces it with a fresh
     * instance. Both picker listeners then change that same object in place, so a picked date and
     * a picked time combine into one instant, which sendFeedbackRequest formats into strPage9.
     */
    private var cal = Calendar.getInstance()
    /**
     * Stays empty except for B3.AC, where setData fills it. showFeedbackSentDialog then uses it in
     * place of the connection's first name in the success message.
     */
    private var colleagueName3 = ""
    /**
     * For B1.CO, B3.IP and B3.CO, keeps the trimmed first-step answer from edtPage2. The same
     * field is cleared and reused on the next step, and sendFeedbackRequest sends this value as
     * strPage2 and the later text as strPage3.
     */
    private var textPage2_1 = ""
    /**
     * Measured on SystemClock.elapsedRealtime, which counts time since boot, so changes to the
     * wall clock do not affect the rapid-tap check in onClick.
     */
    private var mLastClickTime: Long = 0// a variable to store last time event is performed on this

    /**
     * The page step currently shown for the lesson, starting at 1.
     * */
    private var visiblePage = 1

    /**
     * Hands BaseActivity the same injected HomeViewModel instance that this screen uses for
     * sending and observing.
     */
    override fun getBaseViewModel(): HomeViewModel {
        return homeViewModel
    }

    /**
     * The private accessor that attachObserver and sendFeedbackRequest call. The annotation only
     * sets its JVM-level name to homeViewModelOf and has no effect on Kotlin callers.
     */
    @JvmName("homeViewModelOf")
    private fun getHomeViewModel() = homeViewModel

    /**
     * The layout has to be inflated before initView, because every findViewById and synthetic view
     * lookup in its callees needs these views to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_request2)
        initView()
    }

    /**
     * The call order matters. The extras come first because setData and setPageVisibility read
     * journeyData and myConnection. The confirm button starts disabled and is enabled later only
     * by the text watchers and selection handlers. setPageVisibility runs last so that it works on
     * views already filled by setData.
     */
    private fun initView() {
        if (intent.extras != null) {
            // Each `!!` throws NullPointerException if its key is missing or holds null. With no
            // extras at all the block is skipped, and the lateinit fields stay unset.
            journeyData =
                intent.extras!!.getParcelable<MyJourneyData?>("EXTRA_JOURNEY_DATA")!!
            activityData = intent.extras!!
                .getParcelable<ActivityData?>("EXTRA_ACTIVITY_DATA")!!
            myConnection = intent.extras!!
                .getParcelable<MyConnection?>("EXTRA_USER_DATA")!!
        }
        // The observer is attached before any send can happen, so the first reply from
        // sendFeedBackRequestRSLiveData is already handled.
        attachObserver()
        setOnClickListener()
        setConfirmButton(false)
        setData()
        setPageVisibility()
    }

    /**
     * Used only for B1.DC. The adapter lists the core feedback values from AllLevelsData, and its
     * callback is the only code that sets feedbackCoreValue.
     */
    private fun setAdapter() {
        val coreValueActionAdapter = CoreValueActionAdapter(
            this, 2, AllLevelsData.getCoreFeedbackValueList(
                this
            )
        ) { _, position, data ->
            if (position == -1) {
                // A position of -1 counts as no row chosen, so the button is disabled and
                // feedbackCoreValue keeps whatever it held before.
                setConfirmButton(false)
            } else {
                // Any other position stores that row's value for sendFeedbackRequest, which reads
                // its action and description for B1.DC.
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
        // Every page layout, lnrPage1 to lnrPage10, must be listed here. The page helpers only
        // make views visible, so a layout left out of this list would stay on screen across steps.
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
        hideAllLayout() // Hide all layouts initially

        // At most one branch matches. An unlisted code leaves all ten pages hidden and the screen
        // shows no page. Because hideAllLayout runs first, each step starts from a blank state and
        // only the current step's page is shown.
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
            journeyData.lessonCode == "B3.AC" -> setACLevel3PageVisibility()
            journeyData.lessonCode == "B4.DC" -> setDCLevel4PageVisibility()
        }
    }


    /**
     * B3.LI has one step. onClick does not advance this code, so the only page is lnrPage2 and the
     * first tap on the send button sends.
     */
    private fun setLILevel3PageVisibility() {
        if (visiblePage == 1) {
            lnrPage2.visible()
        }
    }

    /**
     * B1.DC is the only lesson that uses lnrPage1, which holds the list filled by setAdapter.
     */
    private fun setDCLevel1PageVisibility() {
        if (visiblePage == 1) {
            lnrPage1.visible()
        }
    }

    /**
     * B1.PB has a single step: lnrPage2 with a text field capped at 100 characters in setData.
     */
    private fun setPBLevel1PageVisibility() {
        if (visiblePage == 1) {
            lnrPage2.visible()
        }
    }

    /**
     * B2.PB also has one step on lnrPage2. Its title includes the connection's first name, set in
     * setData.
     */
    private fun setPBLevel2PageVisibility() {
        if (visiblePage == 1) {
            lnrPage2.visible()
        }
    }

    /**
     * B1.LI shows lnrPage3, whose four option rows act as a single choice through
     * selectUnselectPage3Option.
     */
    private fun setLILevel1PageVisibility() {
        if (visiblePage == 1) {
            lnrPage3.visible()
        }
    }

    /**
     * B1.CO has two steps on the same lnrPage2. On step 2 the title, example and hint are
     * replaced. onClick has already stored the step-1 text in textPage2_1 and cleared the field,
     * so the user types a second answer into the same view.
     */
    private fun setCoLevel1PageVisibility() {
        when (visiblePage) {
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

    /**
     * Screen for composing a feedback request, shown as a sequence of pages.
     */
    private fun setLILevel2PageVisibility() {
        // B2.LI has one step on lnrPage2, and onClick sends directly from it.
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }
    }

    /**
     * B4.LI has two steps. Step 1 collects text with the cancel link hidden. Step 2 reuses
     * lnrPage2 as a confirmation: the example, input and counter are hidden but edtPage2 keeps its
     * text, which sendFeedbackRequest still reads. Cancel finishes the activity through onClick.
     */
    private fun setLiLevel4PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)


                val txtCancel: AppCompatTextView = findViewById(R.id.txtCancel)
                gone(txtCancel)
            }
            2 -> {  //Reuse Page 2 as the confirmation page
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)

                val header: AppCompatTextView = findViewById(R.id.txtPage2Title)
                header.text = getString(R.string.feedback_info_165)

                //This is the eg text view, Remove this view from the screen
                val eg: AppCompatTextView = findViewById(R.id.txtPage2eg)
                gone(eg)

                //Remove the input field
                val editText: AppCompatEditText = findViewById(R.id.edtPage2)
                gone(editText)

                //Remove the max count
                val maxCount: AppCompatTextView = findViewById(R.id.txtMaxCount)
                gone(maxCount)

                //Enable confirmation button
                setConfirmButton(true)


                //Change the button label to confirm sending the feedback request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.yes_send_feedback_request)


                //visible cancellation button
                val txtCancel: AppCompatTextView = findViewById(R.id.txtCancel)
                visible(txtCancel)
            }
        }
    }

    /**
     * B4.CO has three steps. Step 1 is the 60-character text on lnrPage2. Step 2 is lnrPage9 with
     * two options and the date and time rows hidden. Step 3 is lnrPage9 again with the options
     * hidden and the date and time rows shown. onClick sends on the tap made while visiblePage is
     * 3.
     */
    private fun setCOLevel4PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

            }
            2 -> {  //Show Page 9 with its options
                val pageView: LinearLayout = findViewById(R.id.lnrPage9)
                visible(pageView)

                val header: AppCompatTextView = findViewById(R.id.txtPage9Title)
                header.text = getString(R.string.feedback_info_159)


                //Visible Option 1
                val op1Layout: LinearLayout = findViewById(R.id.lnrPage9Option1)
                visible(op1Layout)

                //Visible Option 2
                val op2Layout: LinearLayout = findViewById(R.id.lnrPage9Option2)
                visible(op2Layout)

                //Remove Layout for Date and Time
                val dateLayout: LinearLayout = findViewById(R.id.lnrDate)
                gone(dateLayout)
                val timeLayout: LinearLayout = findViewById(R.id.lnrTime)
                gone(timeLayout)


                //Change the button label to Next
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

                //Disable confirmation button
                setConfirmButton(false)

            }
            3 -> {  //Show Page 9 with date and time
                val pageView: LinearLayout = findViewById(R.id.lnrPage9)
                visible(pageView)

                val header: AppCompatTextView = findViewById(R.id.txtPage9Title)
                header.text = getString(R.string.feedback_info_160)


                //Remove Option 1
                val op1Layout: LinearLayout = findViewById(R.id.lnrPage9Option1)
                gone(op1Layout)

                //Remove Option 2
                val op2Layout: LinearLayout = findViewById(R.id.lnrPage9Option2)
                gone(op2Layout)

                //Show Layout for Date and Time
                val dateLayout: LinearLayout = findViewById(R.id.lnrDate)
                visible(dateLayout)
                val timeLayout: LinearLayout = findViewById(R.id.lnrTime)
                visible(timeLayout)


                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }


        }


    }

    /**
     * B1.IP has two steps. First a 100-character text on lnrPage2, then the strength choice on
     * lnrPage4, whose three labels setData filled from PrefKeys.strengthValue.
     */
    private fun setIPLevel1PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

            }
            2 -> {  //Show Page 4
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage4)
                visible(ll)

                //Disable confirmation button
                setConfirmButton(false)

                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }
        }

    }

    /**
     * B3.IP has two steps on lnrPage2. The step-1 text is saved into textPage2_1 and the field is
     * cleared by onClick. Clearing fires the edtPage2 watcher, so the button stays off until the
     * second answer is typed.
     */
    private fun setIPLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            2 -> {  //Reuse Page 2 with new texts
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)

                val header: AppCompatTextView = findViewById(R.id.txtPage2Title)
                header.text = getString(R.string.feedback_info_124)

                val eg: AppCompatTextView = findViewById(R.id.txtPage2eg)
                eg.text = getString(R.string.feedback_info_125)

                val editText: AppCompatEditText = findViewById(R.id.edtPage2)
                editText.hint = getString(R.string.feedback_info_126)

                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)


            }
        }

    }

    /**
     * B4.DC has two steps. Step 2 shows lnrPage10 with five options. selectUnselectOption enables
     * the button only once the first four are all selected.
     */
    private fun setDCLevel4PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            2 -> {  //Show Page 10
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage10)
                visible(ll)

                //Disable confirmation button
                setConfirmButton(false)

                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }

        }

    }

    /**
     * B4.PB has one step on lnrPage2 with a 100-character field.
     */
    private fun setPBLevel4PageVisibility() {
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }

    }

    /**
     * B3.DC has one step on lnrPage2 with a 150-character field.
     */
    private fun setDCLevel3PageVisibility() {
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }

    }

    /**
     * B3.PB has two steps. Step 1 is a choice among three strengths on lnrPage7. Step 2 shows
     * lnrPage8 with the chosen strength copied into txtCore8 and a text field, edtPage8, which has
     * its own watcher from setEditTextListener.
     */
    private fun setPBLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 7
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage7)
                visible(ll)

                //Change the button label to Next
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            2 -> {  //Show Page 8
                //Add Selected Option to the text view
                val core: String = when {
                    findViewById<AppCompatTextView>(R.id.txtStrength7_1).isSelected ->
                        findViewById<AppCompatTextView>(R.id.txtStrength7_1).text.toString().trim()
                    findViewById<AppCompatTextView>(R.id.txtStrength7_2).isSelected ->
                        findViewById<AppCompatTextView>(R.id.txtStrength7_2).text.toString().trim()
                    else -> findViewById<AppCompatTextView>(R.id.txtStrength7_3).text.toString().trim()
                }
                findViewById<AppCompatTextView>(R.id.txtCore8).text = core

                //Show the layout
                val ll: LinearLayout = findViewById(R.id.lnrPage8)
                visible(ll)


                //Disable confirmation button
                setConfirmButton(false)


                //Change the button label to Send Endorsement
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_endorsement)

            }
        }


    }

    /**
     * B3.AC has one step on lnrPage5, with three behaviour values and the free-text field edtPage5
     * handled by selectUnselectBehaviour.
     */
    private fun setACLevel3PageVisibility() {
        if (visiblePage == 1) { //Show Page 5
            val pageView: LinearLayout = findViewById(R.id.lnrPage5)
            visible(pageView)
        }


    }

    /**
     * B2.AC shares lnrPage5 with B3.AC. Its three values come from the EXTRA_LESSON_QUESTION list
     * when that extra is present.
     */
    private fun setACLevel2PageVisibility() {
        if (visiblePage == 1) { //Show Page 5
            val pageView: LinearLayout = findViewById(R.id.lnrPage5)
            visible(pageView)

        }
    }

    /**
     * B2.CO has one step on lnrPage6. sendFeedbackRequest sends the localized yes string for it,
     * whatever is on the page.
     */
    private fun setCOLevel2PageVisibility() {
        if (visiblePage == 1) { //Show Page 6
            val pageView: LinearLayout = findViewById(R.id.lnrPage6)
            visible(pageView)
        }

    }

    /**
     * B2.IP has two steps. First the 100-character text on lnrPage2, then lnrPage7 with the
     * connection's photo, name and strengths filled in setData.
     */
    private fun setIPLevel2PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)

            }
            2 -> {  //Show Page 7
                //Make the layout visible
                val ll: LinearLayout = findViewById(R.id.lnrPage7)
                visible(ll)

                //Disable confirmation button
                setConfirmButton(false)


                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }

        }

    }

    /**
     * B2.DC has one step on lnrPage2 with a 150-character field.
     */
    private fun setDCLevel2PageVisibility() {
        if (visiblePage == 1) { //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }

    }

    /**
     * B1.AC has one step on lnrPage2. Its title includes the connection's first name.
     */
    private fun setACLevel1PageVisibility() {
        if (visiblePage == 1) {  //Show Page 2
            val pageView: LinearLayout = findViewById(R.id.lnrPage2)
            visible(pageView)
        }
    }



    /**
     * B3.CO has three steps: text on lnrPage2, then lnrPage6, then lnrPage2 again with new texts.
     * The step-1 text is saved into textPage2_1 and the field is cleared when onClick moves from
     * step 1 to step 2. The step-3 text becomes strPage3 when sending.
     */
    private fun setCoLevel3PageVisibility() {
        when (visiblePage) {
            1 -> {  //Show Page 2
                val pageView: LinearLayout = findViewById(R.id.lnrPage2)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            2 -> {  //Show Page 6
                val pageView: LinearLayout = findViewById(R.id.lnrPage6)
                visible(pageView)

                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.next)
            }
            3 -> {  //Reuse Page 2 with new texts
                val layout: LinearLayout = findViewById(R.id.lnrPage2)
                visible(layout)


                val header: AppCompatTextView = findViewById(R.id.txtPage2Title)
                header.text = getString(R.string.feedback_info_133)

                val eg: AppCompatTextView = findViewById(R.id.txtPage2eg)
                eg.text = getString(R.string.feedback_info_134)

                val editText: AppCompatEditText = findViewById(R.id.edtPage2)
                editText.hint = getString(R.string.feedback_info_135)


                //Change the button label to Send Feedback Request
                val btnView: AppCompatTextView = findViewById(R.id.txtSend)
                btnView.text = getString(R.string.send_feedback_request)

            }


        }


    }

    /**
     * One activity serves every feedback lesson. The views that get filled are picked by
     * journeyData.lessonCode.
     */
    // Fills the feedback screen with texts, images and strengths for the current lesson code.
    private fun setData(){
        // The image resource and the name come from journeyData and are set the same way for every
        // lesson.
        findViewById<AppCompatImageView>(R.id.imgLogo).setImageResource(journeyData.selectedImage)
        findViewById<AppCompatTextView>(R.id.txtLevelName).text = journeyData.name
        hideAllLayout()
        // This only fills views. Which page appears is left to setPageVisibility, which initView
        // calls next. Each text lesson pairs a LengthFilter with a matching max-count label, for
        // example 100 for B1.PB and 60 for B4.CO.
        when {
            journeyData.lessonCode == "B1.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtDescription1).text = getString(R.string.select_the_action_you_carried_out)
                setAdapter()
            }
            journeyData.lessonCode == "B1.PB" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_9)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_10)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_11)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                // The new filters array replaces any earlier filters on edtPage2. With a 100
                // limit, pasting 120 characters keeps only the first 100.
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B1.LI" -> {
                // getString with an argument inserts the connection's first name into the
                // formatted resource.
                findViewById<AppCompatTextView>(R.id.txtPage3Title).text = getString(R.string.feedback_info_19, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtPage3Option1).text = getString(R.string.feedback_info_20)
                findViewById<AppCompatTextView>(R.id.txtPage3Option2).text = getString(R.string.feedback_info_21)
                findViewById<AppCompatTextView>(R.id.txtPage3Option3).text = getString(R.string.feedback_info_22)
                findViewById<AppCompatTextView>(R.id.txtPage3Option4).text = getString(R.string.feedback_info_23)
            }
            journeyData.lessonCode == "B1.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_28)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_29)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_30)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B1.AC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_42, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_43)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_44)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B1.IP" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_49)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_50)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_51)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()

                findViewById<AppCompatTextView>(R.id.txtPage4Desc1).text = getBoldStyleText(this, getText(R.string.feedback_info_52) as SpannedString)
                // Entries at index 0 and 1 fill the first two labels, and every later entry
                // overwrites txtStrength3. With four entries, txtStrength3 ends up showing the
                // fourth. With fewer than three entries, the remaining labels keep their layout
                // text.
                for((index, data) in PrefKeys.strengthValue.withIndex()){
                    when (index) {
                        0 -> findViewById<AppCompatTextView>(R.id.txtStrength1).text = data.vStrengthName
                        1 -> findViewById<AppCompatTextView>(R.id.txtStrength2).text = data.vStrengthName
                        else -> findViewById<AppCompatTextView>(R.id.txtStrength3).text = data.vStrengthName
                    }
                }
            }
            journeyData.lessonCode == "B2.AC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage5Title).text = getString(R.string.feedback_info_57, myConnection.first_name.toString())
                // This branch runs only if the extra is present, but then the list must be
                // non-null and hold at least three answers. Otherwise the `!!` or list[2] throws.
                if(intent.extras!!.containsKey("EXTRA_LESSON_QUESTION")) {
                    val list : MutableList<OptionAnswer> = ArrayList()
                    val myJourneyData: MutableList<OptionAnswer>? = intent.extras?.getParcelableArrayList("EXTRA_LESSON_QUESTION")
                    list.addAll(myJourneyData!!)
                    findViewById<AppCompatTextView>(R.id.txtValue1).text = list[0].userAns
                    findViewById<AppCompatTextView>(R.id.txtValue2).text = list[1].userAns
                    findViewById<AppCompatTextView>(R.id.txtValue3).text = list[2].userAns
                }
            }
            journeyData.lessonCode == "B2.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_61)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_62)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_63)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B2.PB" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_69, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_70)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_71)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B2.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage6Title).text = getString(R.string.feedback_info_76)
            }
            journeyData.lessonCode == "B2.LI" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_80, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_81)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_82, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B2.IP" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_89, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_90)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_91, )
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()

                findViewById<AppCompatTextView>(R.id.txtPage7).text = getBoldSpannableList(this, getString(R.string.feedback_info_92, myConnection.first_name.toString()), arrayListOf(getString(R.string.feedback_info_93, myConnection.first_name.toString())), false)
                // A null image path is replaced by an empty string before it reaches
                // UiHelper.loadImage.
                UiHelper.loadImage(findViewById<AppCompatImageView>(R.id.imgProfile7) as ImageView, myConnection.vImage ?: "")
                findViewById<AppCompatTextView>(R.id.txtUserName7).text = myConnection.first_name.toString() +" "+ myConnection.last_name.toString()
                // strengths must be non-null because of the `!!`. The index mapping is the same as
                // in the B1.IP loop, so the third label shows the last strength when there are
                // more than three.
                for((index, data) in myConnection.strengths!!.withIndex()){
                    when (index) {
                        0 -> findViewById<AppCompatTextView>(R.id.txtStrength7_1).text = data.strengthName
                        1 -> findViewById<AppCompatTextView>(R.id.txtStrength7_2).text = data.strengthName
                        else -> findViewById<AppCompatTextView>(R.id.txtStrength7_3).text = data.strengthName
                    }
                }
            }
            journeyData.lessonCode == "B3.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_99)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_100)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_101)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B3.LI" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_107, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_108)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_109, myConnection.first_name)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B3.PB" -> {
                // Both watchers are attached here, but only edtPage8 on page 8 is in play for
                // B3.PB. Making txtPage7_1 visible and hiding txtPage7 switches page 7 to its
                // plain-text header.
                setEditTextListener()
                findViewById<AppCompatTextView>(R.id.txtPage7_1).visible()
                findViewById<AppCompatTextView>(R.id.txtPage7).gone()

                findViewById<AppCompatTextView>(R.id.txtPage7_1).text = getString(R.string.feedback_info_116)
                UiHelper.loadImage(findViewById<AppCompatImageView>(R.id.imgProfile7) as ImageView, myConnection.vImage ?: "")
                findViewById<AppCompatTextView>(R.id.txtUserName7).text = myConnection.first_name +" "+ myConnection.last_name
                // The name is shown on both pages 7 and 8 because B3.PB moves from one to the
                // other.
                findViewById<AppCompatTextView>(R.id.txtUserName8).text = myConnection.first_name +" "+ myConnection.last_name
                findViewById<AppCompatTextView>(R.id.txtStrength7_1).text = "coreValue1"
                findViewById<AppCompatTextView>(R.id.txtStrength7_2).text = "coreValue2"
                findViewById<AppCompatTextView>(R.id.txtStrength7_3).text = "coreValue3"
                findViewById<AppCompatTextView>(R.id.txtPage8Title).text = getString(R.string.feedback_info_117)
                UiHelper.loadImage(findViewById<AppCompatImageView>(R.id.imgProfile8) as ImageView, myConnection.vImage ?: "")
                findViewById<AppCompatEditText>(R.id.edtPage8).hint = getString(R.string.feedback_info_118)
            }
            journeyData.lessonCode == "B3.IP" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_121)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_122)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_123)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B3.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_136)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_137)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_30)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()

                findViewById<AppCompatTextView>(R.id.txtPage6Title).text = getString(R.string.feedback_info_138)
            }
            journeyData.lessonCode == "B4.PB" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_155)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_156)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_157)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._100_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(100))
                setEditTextListener()
            }
            journeyData.lessonCode == "B4.CO" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_89, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_90)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_91)
                // B4.CO shows two lines in the field and caps the text at 60 characters, the
                // lowest limit of any lesson here.
                findViewById<AppCompatEditText>(R.id.edtPage2).setLines(2)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._60_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(60))
                setEditTextListener()
                // This is the only call that creates the pickers, so the date and time rows
                // respond only for B4.CO.
                setDatePickerDialog()
            }
            journeyData.lessonCode == "B4.LI" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_162, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_163)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_164)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()
            }
            journeyData.lessonCode == "B3.AC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage5Title).text = getString(R.string.feedback_info_57, myConnection.first_name.toString())
                findViewById<AppCompatTextView>(R.id.txtValue1).text = "Behaviour1"
                findViewById<AppCompatTextView>(R.id.txtValue2).text = "Behaviour2"
                findViewById<AppCompatTextView>(R.id.txtValue3).text = "Behaviour3"
                // The value set here later replaces the first name in the success dialog for
                // B3.AC.
                colleagueName3 ="Lena,Tara and owen"

                // Focus drives the selection of the free-text field. On gaining focus its flag is
                // cleared, and selectUnselectBehaviour with type 1 then selects it alone and
                // unselects the three values. On losing focus the flag is set, so type 1 clears
                // it. The txtValue1 argument is ignored when type is 1.
                findViewById<AppCompatEditText>(R.id.edtPage5).setOnFocusChangeListener(object : View.OnFocusChangeListener{
                    override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                        if(hasFocus){
                            findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = false

                        }else{
                            findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = true
                        }
                        selectUnselectBehaviour(findViewById<AppCompatTextView>(R.id.txtValue1), 1)
                    }
                })

            }
            journeyData.lessonCode == "B4.DC" -> {
                findViewById<AppCompatTextView>(R.id.txtPage2Title).text = getString(R.string.feedback_info_178)
                findViewById<AppCompatTextView>(R.id.txtPage2eg).text = getString(R.string.feedback_info_179)
                findViewById<AppCompatEditText>(R.id.edtPage2).hint = getString(R.string.feedback_info_101)
                findViewById<AppCompatTextView>(R.id.txtMaxCount).text = getString(R.string._150_characters_max)
                findViewById<AppCompatEditText>(R.id.edtPage2).filters = arrayOf(InputFilter.LengthFilter(150))
                setEditTextListener()

                findViewById<AppCompatTextView>(R.id.txtPage10Title).text = getString(R.string.feedback_info_177)
            }
        }
    }

    /**
     * Both watchers set the button from trimmed content, so text of only spaces keeps it disabled.
     * A setText done in code, such as the clear in onClick, also fires them. Each call adds new
     * watchers and does not replace earlier ones. setData calls it at most once per launch.
     */
    private fun setEditTextListener() {
        findViewById<AppCompatEditText>(R.id.edtPage2).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                val edtPage2 = findViewById<AppCompatEditText>(R.id.edtPage2)
                if(edtPage2.text.toString().trim().isNotEmpty()){
                    setConfirmButton(true)
                }else setConfirmButton(false)
            }
        })
        findViewById<AppCompatEditText>(R.id.edtPage8).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                val edtPage8 = findViewById<AppCompatEditText>(R.id.edtPage8)
                if(edtPage8.text.toString().trim().isNotEmpty()){
                    setConfirmButton(true)
                }else setConfirmButton(false)
            }
        })
    }

    /**
     * All enabling and disabling of the send button goes through here, and this shared state is
     * what the watchers and selection handlers overwrite in turn.
     */
    private fun setConfirmButton(isEnabled : Boolean){
        val btn = findViewById<RelativeLayout>(R.id.relSendFeedbackRequest)
        btn.toggleButtonEnabledBackground(isEnabled)
    }
    /**
     * The observer is tied to this activity's lifecycle. Status and message must both be non-null
     * because of the `!!`. A passing checkStatus opens the success dialog, and any other result
     * toasts the message. hideProgress runs in both cases, matching the showProgress in
     * sendFeedbackRequest.
     */
    private fun attachObserver() {
        getHomeViewModel().sendFeedBackRequestRSLiveData.observe(this, Observer {
            if (UiHelper.checkStatus(it.status!!, it.message!!)) showFeedbackSentDialog()
            else it.message!!.toastError()
            hideProgress()
        })
    }

    /**
     * Every control here is dispatched by view id in onClick. The rows on pages 3 and 9 and the
     * Dc5 rows forward taps to their selector images.
     */
    private fun setOnClickListener() {
        findViewById<AppCompatImageView>(R.id.imgTopBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relSendFeedbackRequest).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage3Option4).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength1).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength3).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength7_1).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength7_2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtStrength7_3).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtValue1).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtValue2).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtValue3).setOnClickListener(this)
        findViewById<CardView>(R.id.cvYes).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage9Option1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrPage9Option2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDate).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrTime).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.txtCancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnrDc5Option5).setOnClickListener(this)
    }

    // Routes taps on the page controls to page navigation, option selection and feedback submission.
    override fun onClick(v: View?) {
        // If isButtonRapidClick reports true for the stored time, the tap is dropped before any
        // branch runs. Otherwise the current time becomes the reference for the next tap.
        if (isButtonRapidClick(mLastClickTime)) return

        mLastClickTime = SystemClock.elapsedRealtime()

        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {

            // Both the back arrow and the cancel link close the screen without sending anything.
            com.echelon6.R.id.imgTopBack,
            com.echelon6.R.id.txtCancel -> finish()

            com.echelon6.R.id.lnrPage3Option1 -> {

                // Each option row passes its own selector image, and selectUnselectPage3Option
                // keeps at most one of the four selected.
                selectUnselectPage3Option(findViewById(R.id.imgPage3Selector1))
            }
            com.echelon6.R.id.lnrPage3Option2 -> {

                selectUnselectPage3Option(findViewById(R.id.imgPage3Selector2))
            }
            com.echelon6.R.id.lnrPage3Option3 -> {

                selectUnselectPage3Option(findViewById(R.id.imgPage3Selector3))
            }
            com.echelon6.R.id.lnrPage3Option4 -> {

                selectUnselectPage3Option(findViewById(R.id.imgPage3Selector4))
            }
            com.echelon6.R.id.txtStrength1 -> {

                // The first argument is the tapped view and the next three are the whole group.
                // The tapped view therefore appears twice, which is what lets
                // selectUnselectStrength clear the others and repaint all three.
                selectUnselectStrength(
                    findViewById(R.id.txtStrength1),
                    findViewById(R.id.txtStrength1),
                    findViewById(R.id.txtStrength2),
                    findViewById(R.id.txtStrength3)
                )
            }
            com.echelon6.R.id.txtStrength2 -> {

                selectUnselectStrength(
                    findViewById(R.id.txtStrength2),
                    findViewById(R.id.txtStrength1),
                    findViewById(R.id.txtStrength2),
                    findViewById(R.id.txtStrength3)

                )
            }
            com.echelon6.R.id.txtStrength3 -> {
                selectUnselectStrength(
                    findViewById(R.id.txtStrength3),
                    findViewById(R.id.txtStrength1),
                    findViewById(R.id.txtStrength2),
                    findViewById(R.id.txtStrength3)
                )

            }
            // Same single-choice pattern for the strengths on page 7, used by B2.IP and B3.PB.
            com.echelon6.R.id.txtStrength7_1 -> {
                selectUnselectStrength(
                    findViewById(R.id.txtStrength7_1),
                    findViewById(R.id.txtStrength7_1),
                    findViewById(R.id.txtStrength7_2),
                    findViewById(R.id.txtStrength7_3)
                )

            }

            com.echelon6.R.id.txtStrength7_2 -> {
                selectUnselectStrength(
                    findViewById(R.id.txtStrength7_2),
                    findViewById(R.id.txtStrength7_1),
                    findViewById(R.id.txtStrength7_2),
                    findViewById(R.id.txtStrength7_3)
                )

            }

            com.echelon6.R.id.txtStrength7_3 -> {
                selectUnselectStrength(
                    findViewById(R.id.txtStrength7_3),
                    findViewById(R.id.txtStrength7_1),
                    findViewById(R.id.txtStrength7_2),
                    findViewById(R.id.txtStrength7_3)
                )

            }

            // The tapped selector goes first and the other second. Selecting option 1 clears
            // option 2 and the reverse, so at most one is selected.
            com.echelon6.R.id.lnrPage9Option1 -> {

                co4selectUnselectOption(
                    findViewById(R.id.imgPage9Selector1),
                    findViewById(R.id.imgPage9Selector2)
                )
            }

            com.echelon6.R.id.lnrPage9Option2 -> {
                co4selectUnselectOption(
                    findViewById(R.id.imgPage9Selector2),
                    findViewById(R.id.imgPage9Selector1)
                )
            }
            // Without B4.CO the dialog is null and the tap does nothing.
            com.echelon6.R.id.lnrTime -> {
                if (timePickerDialog != null) {
                    timePickerDialog!!.show()
                }
            }

            com.echelon6.R.id.lnrDate -> {
                if (startDateDialog != null) {
                    startDateDialog!!.show()
                }
            }
            // Selecting a value also hides the keyboard and takes focus from edtPage5. For B3.AC
            // its focus listener then runs and leaves the field unselected, so a value and the
            // free text are never selected together.
            com.echelon6.R.id.txtValue1 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue1), 0)
                hideKeyboard(this)
                findViewById<AppCompatEditText>(R.id.edtPage5).clearFocus()
            }

            com.echelon6.R.id.txtValue2 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue2), 0)
                hideKeyboard(this)
                findViewById<AppCompatEditText>(R.id.edtPage5).clearFocus()
            }

            com.echelon6.R.id.txtValue3 -> {
                selectUnselectBehaviour(findViewById(R.id.txtValue3), 0)
                hideKeyboard(this)
                findViewById<AppCompatEditText>(R.id.edtPage5).clearFocus()
            }


            com.echelon6.R.id.lnrDc5Option1 -> {

                selectUnselectOption(findViewById(R.id.imgSelector1))
            }

            com.echelon6.R.id.lnrDc5Option2 -> {

                selectUnselectOption(findViewById(R.id.imgSelector2))
            }

            com.echelon6.R.id.lnrDc5Option3 -> {

                selectUnselectOption(findViewById(R.id.imgSelector3))
            }
            com.echelon6.R.id.lnrDc5Option4 -> {

                selectUnselectOption(findViewById(R.id.imgSelector4))
            }
            com.echelon6.R.id.lnrDc5Option5 -> {

                selectUnselectOption(findViewById(R.id.imgSelector5))
            }

            com.echelon6.R.id.cvYes -> {

                // Toggles the card's own flag. setYesNoSelected then repaints it and sets the
                // button to match.
                findViewById<CardView>(R.id.cvYes).isSelected = !findViewById<CardView>(R.id.cvYes).isSelected
                setYesNoSelected()

            }

            com.echelon6.R.id.relSendFeedbackRequest -> {

                // The send button doubles as Next. For B1.CO, B3.IP and B3.CO the first tap moves
                // from step 1 to step 2 and returns without sending. On step 2 these blocks are
                // skipped and the later code sends, except for B3.CO, which moves once more.
                if (journeyData.lessonCode == "B1.CO" || journeyData.lessonCode == "B3.IP" || journeyData.lessonCode == "B3.CO") {

                    if (visiblePage == 1) {
                        visiblePage += 1
                        if (journeyData.lessonCode == "B3.CO") {
                            hideKeyboard(this)
                        }
                        setPageVisibility()


                        // The text is read after setPageVisibility, which for these codes changes
                        // only titles and hints, so the step-1 answer is still in the field. The
                        // setText("") that follows fires the edtPage2 watcher and disables the
                        // button until new text is typed.
                        var text: String? =
                            findViewById<AppCompatEditText>(R.id.edtPage2).text.toString()
                        if (text != null) {
                            textPage2_1 = text.trim()

                            findViewById<AppCompatEditText>(R.id.edtPage2).setText("")
                        }
                        return
                    }

                }

                // These five lessons have exactly one extra step. The first tap hides the keyboard
                // and shows step 2, and the next tap gets past this block and sends.
                if (journeyData.lessonCode == "B1.IP" || journeyData.lessonCode == "B2.IP" || journeyData.lessonCode == "B3.PB" || journeyData.lessonCode == "B4.LI" || journeyData.lessonCode == "B4.DC") {

                    if (visiblePage == 1) {
                        visiblePage += 1
                        hideKeyboard(this)
                        setPageVisibility()
                        return
                    }


                }



                // B3.CO has a third step. Step 1 to step 2 was handled in the first block, and
                // this tap moves from step 2 to step 3.
                if (journeyData.lessonCode == "B3.CO") {
                    if (visiblePage == 2) {
                        visiblePage += 1
                        setPageVisibility()
                        return
                    }

                }
                // B4.CO advances while visiblePage is 1 or 2 and sends on the third tap. Every
                // other code that reaches this point sends at once.
                if (journeyData.lessonCode == "B4.CO") {
                    if (visiblePage != 3) {
                        visiblePage += 1
                        hideKeyboard(this)
                        setPageVisibility()
                    } else {
                        sendFeedbackRequest()
                    }
                } else {
                    sendFeedbackRequest()
                }

            }

        }
    }

    // Handlers that update option selection state (images, cards, strength and behaviour views)
    // and the confirm button that depends on them.
    private fun selectUnselectOption(imageview: AppCompatImageView) {
        // Flips only the tapped selector. The five Dc5 options are independent checkboxes, not a
        // single choice.
        if (imageview.isSelected) imageview.isSelected = false
        else imageview.isSelected = true

        // The button turns on only while the first four selectors are all selected. imgSelector5
        // is optional and changes only the payload. For example, with 1 to 4 selected the button
        // is on, and unselecting 2 turns it off.
        if (findViewById<AppCompatImageView>(R.id.imgSelector1).isSelected && findViewById<AppCompatImageView>(R.id.imgSelector2).isSelected && findViewById<AppCompatImageView>(R.id.imgSelector3).isSelected && findViewById<AppCompatImageView>(R.id.imgSelector4).isSelected)
            setConfirmButton(true)
        else
            setConfirmButton(false)
    }

    /**
     * Tapping the selected option clears it and turns the button off. Tapping the other option
     * selects it, clears imageview2 and turns the button on.
     */
    private fun co4selectUnselectOption(imageview1: AppCompatImageView,imageview2: AppCompatImageView) {
        if (imageview1.isSelected) {
            imageview1.isSelected = false
            setConfirmButton(false)
        }else {
            imageview1.isSelected = true
            imageview2.isSelected = false
            setConfirmButton(true)
        }
    }

    /**
     * Paints the card green while selected and white otherwise, and sets the button to the same
     * state.
     */
    private fun setYesNoSelected() {
        val colorDarkGreen = ContextCompat.getColor(this@FeedbackRequest2Activity, R.color.green_1)
        val colorWhite = ContextCompat.getColor(this@FeedbackRequest2Activity, R.color.white)
        if (findViewById<CardView>(R.id.cvYes).isSelected) {
            findViewById<CardView>(R.id.cvYes).setCardBackgroundColor(colorDarkGreen)
            setConfirmButton(true)
        }else {
            findViewById<CardView>(R.id.cvYes).setCardBackgroundColor(colorWhite)
            setConfirmButton(false)
        }
    }

    /**
     * A single choice among the four page-3 options. Tapping the selected one leaves none
     * selected. The button is on exactly when one of the four is selected.
     */
    private fun selectUnselectPage3Option(imageview: AppCompatImageView) {
        if (imageview.isSelected) {
            imageview.isSelected = false
        }else {
            findViewById<AppCompatImageView>(R.id.imgPage3Selector1).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage3Selector2).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage3Selector3).isSelected = false
            findViewById<AppCompatImageView>(R.id.imgPage3Selector4).isSelected = false
            imageview.isSelected = true
        }
        if (findViewById<AppCompatImageView>(R.id.imgPage3Selector1).isSelected || findViewById<AppCompatImageView>(R.id.imgPage3Selector2).isSelected || findViewById<AppCompatImageView>(R.id.imgPage3Selector3).isSelected || findViewById<AppCompatImageView>(R.id.imgPage3Selector4).isSelected)
            setConfirmButton(true)
        else
            setConfirmButton(false)
    }

    /**
     * textView is expected to be one of the other three, since only those are cleared, checked and
     * repainted. Tapping the selected label unselects it and turns the button off. Tapping another
     * moves the single selection to it and turns the button on.
     */
    private fun selectUnselectStrength(textView: AppCompatTextView,textView2: AppCompatTextView,textView3: AppCompatTextView,textView4: AppCompatTextView) {

        if (textView.isSelected) {
            textView.isSelected = false
        }else {
            textView2.isSelected = false
            textView3.isSelected = false
            textView4.isSelected = false
            textView.isSelected = true
        }
        if (!textView2.isSelected && !textView3.isSelected && !textView4.isSelected) {
            setConfirmButton(false)
        }else {
            setConfirmButton(true)
        }


        setStrengthBackground(textView2)
        setStrengthBackground(textView3)
        setStrengthBackground(textView4)
    }

    /**
     * Selected labels get the blue background with white text, and the others get the grey
     * background with grey text.
     */
    private fun setStrengthBackground(textView: AppCompatTextView) {
        if (textView.isSelected) {
            textView.setBackgroundResource(R.drawable.drawable_bg_dogerblue)
            textView.setTextColor(ContextCompat.getColor(this@FeedbackRequest2Activity,R.color.white))
        }else {
            textView.setBackgroundResource(R.drawable.drawable_selected_grey)
            textView.setTextColor(ContextCompat.getColor(this@FeedbackRequest2Activity,R.color.colorBermundaGrey))
        }
    }

    /**
     * A selected value gets the blue border, and an unselected one a plain white background.
     */
    private fun setBehaviourBackground(textView: AppCompatTextView) {
        if (textView.isSelected) {
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_blue_border_rect)
        }else {
            textView.setBackgroundResource(R.color.white)
        }
    }

    /**
     * The free-text field keeps a border in both states, plain when selected and patterned when
     * not.
     */
    private fun setBehaviourBackground1(textView: AppCompatEditText) {
        if (textView.isSelected) {
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_blue_border_rect)
        }else {
            textView.setBackgroundResource(R.drawable.drawable_rounded_corner_pattern_blue_border_rect)
        }
    }


    /**
     * The three values and edtPage5 form one single choice. Type 0 toggles the tapped value and
     * always unselects the field. Any other type toggles the field and ignores textView. The
     * button is on while any one of the four is selected, and the field is repainted only for
     * B3.AC.
     */
    private fun selectUnselectBehaviour(textView: AppCompatTextView,type: Int) {
        if (type == 0) {
            if (textView.isSelected) {
                textView.isSelected = false
            }else {
                findViewById<AppCompatTextView>(R.id.txtValue1).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue2).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue3).isSelected = false
                textView.isSelected = true
            }
            findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = false
        }else {
            if (findViewById<AppCompatEditText>(R.id.edtPage5).isSelected) {
                findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = false
            }else {
                findViewById<AppCompatTextView>(R.id.txtValue1).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue2).isSelected = false
                findViewById<AppCompatTextView>(R.id.txtValue3).isSelected = false
                findViewById<AppCompatEditText>(R.id.edtPage5).isSelected = true
            }
        }

        if (!findViewById<AppCompatTextView>(R.id.txtValue1).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue2).isSelected && !findViewById<AppCompatTextView>(R.id.txtValue3).isSelected && !findViewById<AppCompatEditText>(R.id.edtPage5).isSelected) {
            setConfirmButton(false)
        }else {
            setConfirmButton(true)
        }


        setBehaviourBackground(findViewById<AppCompatTextView>(R.id.txtValue1))
        setBehaviourBackground(findViewById<AppCompatTextView>(R.id.txtValue2))
        setBehaviourBackground(findViewById<AppCompatTextView>(R.id.txtValue3))
        if (journeyData.lessonCode == "B3.AC")
            setBehaviourBackground1(findViewById<AppCompatEditText>(R.id.edtPage5))
    }

    // Gathers the answers from the feedback screen, chosen by lesson code,
    // and submits them with the user details.
    private fun sendFeedbackRequest() {
        // Every branch assigns each of the five values exactly once, and lessons that do not use a
        // slot leave it empty.
        val strPage2: String
        val strPage3: String
        val strPage5: String
        val strPage8: String
        val strPage9: String
        if (journeyData.lessonCode == "B1.DC") {
            // Comes from the row chosen through setAdapter, with the action as the main answer and
            // the description as the second.
            strPage2 = feedbackCoreValue.action
            strPage3 = feedbackCoreValue.description
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B1.PB") {
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            strPage3 = ""
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B1.LI") {
            // The first selected option wins. With none selected, option 4's text is sent, because
            // the else branch does not check its flag.
            strPage2 = if (findViewById<AppCompatImageView>(R.id.imgPage3Selector1).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtPage3Option1).text.toString().trim()
            } else if (findViewById<AppCompatImageView>(R.id.imgPage3Selector2).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtPage3Option2).text.toString().trim()
            } else if (findViewById<AppCompatImageView>(R.id.imgPage3Selector3).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtPage3Option3).text.toString().trim()
            } else {
                findViewById<AppCompatTextView>(R.id.txtPage3Option4).text.toString().trim()
            }
            strPage3 = ""
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B1.CO" || journeyData.lessonCode == "B3.IP" || journeyData.lessonCode == "B3.CO") {
            // The step-1 answer saved by onClick goes out first, and the text now in the reused
            // field goes out as the second answer.
            strPage2 = textPage2_1
            strPage3 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B1.AC") {
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            strPage3 = ""
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B1.IP") {
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            // The same fallback applies: without a selection, txtStrength3's label is sent.
            strPage3 = if (findViewById<AppCompatTextView>(R.id.txtStrength1).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtStrength1).text.toString().trim()
            } else if (findViewById<AppCompatTextView>(R.id.txtStrength2).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtStrength2).text.toString().trim()
            } else {
                findViewById<AppCompatTextView>(R.id.txtStrength3).text.toString().trim()
            }
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B2.AC") {
            strPage2 = if (findViewById<AppCompatTextView>(R.id.txtValue1).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue1).text.toString().trim()
            } else if (findViewById<AppCompatTextView>(R.id.txtValue2).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue2).text.toString().trim()
            } else {
                findViewById<AppCompatTextView>(R.id.txtValue3).text.toString().trim()
            }
            strPage3 = ""
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B2.IP") {
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            strPage3 = if (findViewById<AppCompatTextView>(R.id.txtStrength7_1).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtStrength7_1).text.toString().trim()
            } else if (findViewById<AppCompatTextView>(R.id.txtStrength7_2).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtStrength7_2).text.toString().trim()
            } else {
                findViewById<AppCompatTextView>(R.id.txtStrength7_3).text.toString().trim()
            }
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B2.CO") { // CO
            // Only the localized yes string is sent for B2.CO. The other slots are empty.
            strPage2 = getString(R.string.yes)
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
            strPage3 = strPage5
        } else if (journeyData.lessonCode == "B2.DC" || journeyData.lessonCode == "B2.PB" || journeyData.lessonCode == "B2.LI" || journeyData.lessonCode == "B3.DC" || journeyData.lessonCode == "B3.LI" || journeyData.lessonCode == "B4.PB" || journeyData.lessonCode == "B4.LI") {
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            strPage3 = ""
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B3.AC") {
            // The typed text is read first so that it can serve as strPage2 when no value is
            // selected. Value texts are sent untrimmed, but the typed text is trimmed.
            strPage5 = findViewById<AppCompatEditText>(R.id.edtPage5).text.toString().trim()
            strPage2 = if (findViewById<AppCompatTextView>(R.id.txtValue1).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue1).text.toString()
            } else if (findViewById<AppCompatTextView>(R.id.txtValue2).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue2).text.toString()
            } else if (findViewById<AppCompatTextView>(R.id.txtValue3).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue3).text.toString()
            } else { // no value selected, so the typed-in text is used
                strPage5
            }
            strPage3 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B3.PB") {
            strPage8 = findViewById<AppCompatEditText>(R.id.edtPage8).text.toString().trim()
            // For B3.PB the strength goes into strPage3 and the endorsement text into strPage8,
            // while strPage2 stays empty.
            strPage3 = if (findViewById<AppCompatTextView>(R.id.txtStrength7_1).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtStrength7_1).text.toString().trim()
            } else if (findViewById<AppCompatTextView>(R.id.txtStrength7_2).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtStrength7_2).text.toString().trim()
            } else {
                findViewById<AppCompatTextView>(R.id.txtStrength7_3).text.toString().trim()
            }
            strPage5 = ""
            strPage2 = strPage5
            strPage9 = ""
        } else if (journeyData.lessonCode == "B4.CO") { // CO
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            // Sends Y only when the first page-9 option is selected. The second option and no
            // selection both send N.
            strPage3 = if (findViewById<AppCompatImageView>(R.id.imgPage9Selector1).isSelected) {
                "Y"
            } else "N"
            // cal is passed in whole seconds and formatted as day-month-year, then 12-hour time
            // and an AM or PM marker, taken from whatever the pickers last set.
            strPage9 = convertTimestampToDate(cal.timeInMillis / 1000, "dd-MM-yyyy, hh:mm a")
            strPage5 = ""
            strPage8 = strPage5
        } else if (journeyData.lessonCode == "B4.DC") {
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            // Options 1 to 4 are always joined with commas, because all four had to be selected to
            // turn the button on. Option 5 is appended only when its selector is on, so labels A
            // to E give "A,B,C,D,E" or "A,B,C,D".
            val strOptions = findViewById<AppCompatTextView>(R.id.txtOption1).text.toString()
            var option = "$strOptions," + findViewById<AppCompatTextView>(R.id.txtOption2).text.toString()
            option = "$option," + findViewById<AppCompatTextView>(R.id.txtOption3).text.toString()
            option = "$option," + findViewById<AppCompatTextView>(R.id.txtOption4).text.toString()
            strPage3 = if (findViewById<AppCompatImageView>(R.id.imgSelector5).isSelected) {
                "$option," + findViewById<AppCompatTextView>(R.id.txtOption5).text.toString()
            } else option
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else {
            // An unlisted lesson code sends every slot empty.
            strPage2 = ""
            strPage3 = strPage2
            strPage5 = strPage3
            strPage8 = strPage5
            strPage9 = strPage8
        }
        // The progress indicator shown here is hidden by the attachObserver callback once the
        // reply arrives.
        showProgress()
        // Arguments are positional: auth key and connection user id, then strPage2, level id,
        // iKlbId, strPage3, an empty string, strPage9, another empty string, strPage8, and the
        // activity id last.
        getHomeViewModel().sendFeedbackRequ(
            PrefKeys.authKey, myConnection.iUserId.toString(), strPage2,
            activityData.iLevelId.toString(), activityData.iKlbId.toString(),
            strPage3, "", strPage9, "", strPage8, activityData.iActivityId.toString()
        )

    }

    private fun showFeedbackSentDialog() {
        var gender = ""
        var title = ""
        var body: String
        // The pronoun is picked from the connection's prefix through isMale, and any prefix for
        // which it returns false gets the her string.
        gender = if (isMale(myConnection.user_prefix.toString())) {
            getString(R.string.his)
        } else {
            getString(R.string.her)
        }
        title = getString(R.string.feedback_request_sent)
        body = getString(R.string.feedback_request_sent_msg, myConnection.first_name, gender)
        // B3.PB replaces both title and body with the endorsement strings. B3.AC keeps the default
        // wording but puts colleagueName3 in place of the first name.
        if (journeyData.lessonCode == "B3.PB") {
            title = getString(R.string.endorsement_sent)
            body = getString(R.string.endorsement_request_sent_msg)
        } else if (journeyData.lessonCode == "B3.AC") {
            title = getString(R.string.feedback_request_sent)
            body = getString(
                R.string.feedback_request_sent_msg, colleagueName3, gender
            )
        }

        val btnTxt = getString(R.string.home)
        // The dialog's button only starts the home-screen intent from IntentHelper. This lambda
        // does not call finish itself.
        showSuccessDialog(
            title,
            body,
            btnTxt,
            R.drawable.ic_blue_feedback
        ) {
            val intent = IntentHelper.getHomeScreenIntent(this, true)
            startActivity(intent)
        }
    }

    /**
     * Called from setData for B4.CO only. It resets cal to today, writes the starting date, time
     * and AM/PM labels, and builds both dialogs around that same cal, so each pick updates one
     * shared instant.
     */
    fun setDatePickerDialog() {
        cal = Calendar.getInstance()
        // Only hour and minute are zeroed, so seconds and milliseconds keep their value from
        // getInstance. They do not appear in any of the formats used.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)

        findViewById<AppCompatTextView>(R.id.txtDate).text = convertTimestampToDate(
            (cal.timeInMillis / 1000).toLong(),
            "dd-MM-yyyy"
        )
        findViewById<AppCompatTextView>(R.id.txtTime).text=convertTimestampToDate(
            (cal.timeInMillis / 1000).toLong(),
            "hh:mm"
        )
        findViewById<AppCompatTextView>(R.id.txtAmPm).text=convertTimestampToDate(
            (cal.timeInMillis / 1000).toLong(),
            "a"
        )
        val startDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            // If formatting throws, the trace is printed and the date label keeps its old text,
            // although cal already holds the new date.
            try {
                val myFormat = "dd-MM-yyyy"
                findViewById<AppCompatTextView>(R.id.txtDate).text = convertTimestampToDate(
                    (cal.timeInMillis / 1000).toLong(),
                    myFormat
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Read after the reset, so the date picker opens on today's date.
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        startDateDialog = DatePickerDialog(
            activity!!, R.style.DialogTheme, startDateListener,
            year, month, day
        )

        // Writes the picked hour and minute into cal and refreshes the time and AM/PM labels
        // separately. An evening pick such as hour 21 shows as 09 with PM.
        val timeSetListener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            cal.set(Calendar.HOUR_OF_DAY, hour)
            cal.set(Calendar.MINUTE, minute)
            findViewById<AppCompatTextView>(R.id.txtTime).text = convertTimestampToDate(
                (cal.timeInMillis / 1000).toLong(),
                "hh:mm"
            )
            findViewById<AppCompatTextView>(R.id.txtAmPm).text=convertTimestampToDate(
                (cal.timeInMillis / 1000).toLong(),
                "a"
            )
        }
        // Opens at 0:00 in 12-hour mode, matching the midnight hour and minute that cal was reset
        // to.
        timePickerDialog =
            TimePickerDialog(
                activity!!,
                R.style.DialogTheme,
                timeSetListener,
                0, 0, false
            )
    }
}
