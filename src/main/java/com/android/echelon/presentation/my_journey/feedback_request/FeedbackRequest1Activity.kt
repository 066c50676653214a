/*
 * Shows the introduction screen for a feedback-request step of a journey lesson and then hands off
 * to the next screen. initView reads the journey, the activity and a list of positive users from
 * the intent extras, then fills the header with the gradient, image, name, XP and progress.
 * setData hides every optional view and shows only those that match the lesson code. onClick
 * ignores rapid repeat taps; the done button sends the same journey and activity data on to either
 * the colleague-selection screen or, in the supervisor case, straight to the second
 * feedback-request screen.
 */
package com.android.echelon.presentation.my_journey.feedback_request

import android.os.Bundle
import android.os.SystemClock
import android.text.SpannedString
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.dcalllevelmodel.OptionAnswer
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.my_journey.adapters.CoreValueActionAdapter
import com.android.echelon.presentation.utility.AllLevelsData
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.gone
import com.android.echelon.presentation.utility.getBoldStyleText
import com.android.echelon.presentation.utility.isButtonRapidClick
import com.android.echelon.presentation.utility.setBackgroundGradient
import com.android.echelon.presentation.utility.showHowDoIDoThisDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.android.echelon.presentation.utility.visible

import org.koin.android.viewmodel.ext.android.viewModel

class FeedbackRequest1Activity : BaseActivity(), View.OnClickListener {

    /**
     * Resolved lazily by Koin and handed to BaseActivity through getBaseViewModel; nothing in this
     * screen observes it.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    override fun getBaseViewModel(): HomeViewModel = homeViewModel

    /**
     * Both lateinit fields are assigned only when the intent has extras, so the launching intent
     * must supply them or the first read in initView throws UninitializedPropertyAccessException.
     */
    private lateinit var journeyData: MyJourneyData
    private lateinit var activityData: ActivityData
    /**
     * Received from the caller and passed on unchanged to the colleague-selection screen in
     * onClick.
     */
    private var listPositiveUser = ArrayList<String>()
    /**
     * elapsedRealtime of the last accepted click, checked by isButtonRapidClick to drop taps that
     * come too close together; 0 means no click has been accepted yet.
     */
    private var mLastClickTime: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_request1)


        initView()

    }

    private fun initView() {

        // Each extra is force-unwrapped, so a missing key throws NullPointerException rather than
        // leaving defaults in place.
        if (intent.extras != null) {
            journeyData = intent.extras!!.getParcelable("EXTRA_JOURNEY_DATA")!!
            activityData = intent.extras!!.getParcelable("EXTRA_ACTIVITY_DATA")!!
            listPositiveUser = intent.extras!!.getStringArrayList("EXTRA_POSITIVE_USER_LIST")!!
        }

        attachObserver()
        setOnClickListener()
        // A null iKlbId falls back to 0 before it is used to pick the background gradient.
        val coreValueId = activityData.iKlbId ?: 0

        val lnrMain = findViewById<LinearLayout>(R.id.lnrMain)
        setBackgroundGradient(this, coreValueId, lnrMain)

        findViewById<AppCompatImageView>(R.id.imgLogo).setImageResource(journeyData.getSelectedImage())
        findViewById<AppCompatTextView>(R.id.txtLevelName).text = journeyData.getName()
        findViewById<AppCompatTextView>(R.id.txtXP).text =
            getString(R.string.number_xp, activityData.iXpPoints.toString())

        // Progress through the five activities: when getNextActivityLevel is 5 or more the star
        // count replaces the fraction; otherwise the fraction counts from one, so a level of 2
        // reads "3/5".
        if (journeyData.getNextActivityLevel() >= 5) {
            val txtStarCount = findViewById<AppCompatTextView>(R.id.txtStarCount)
            txtStarCount.visible()
            val txtActivityStatus = findViewById<AppCompatTextView>(R.id.txtActivityStatus)
            txtActivityStatus.gone()
        } else {
            val txtActivityStatus = findViewById<AppCompatTextView>(R.id.txtActivityStatus)
            txtActivityStatus.text = (journeyData.getNextActivityLevel() + 1).toString() + "/5"
            val txtStarCount = findViewById<AppCompatTextView>(R.id.txtStarCount)
            txtStarCount.gone()
            txtActivityStatus.visible()
        }

        // Runs after the header is filled, because it depends on journeyData already being set.
        setData()
    }

    /**
     * Resets the views that setData may reveal, so only the current lesson's branch ends up
     * visible. The bullet and option rows are not touched here, so outside B2.DC and B2.PB their
     * visibility is whatever the layout declares.
     */
    private fun hideAllLayout() {
        findViewById<View>(R.id.viewSpace).gone()
        findViewById<AppCompatTextView>(R.id.txtInfoMsg).gone()
        findViewById<RecyclerView>(R.id.rvCoreValue).gone()
        findViewById<AppCompatTextView>(R.id.txtDescription).gone()
        findViewById<AppCompatTextView>(R.id.txtDescription1).gone()
        findViewById<AppCompatTextView>(R.id.txtValue1).gone()
        findViewById<AppCompatTextView>(R.id.txtValue2).gone()
        findViewById<AppCompatTextView>(R.id.txtValue3).gone()
    }

    /**
     * Branches on the lesson code with an exact string match. A code that matches no branch leaves
     * everything hidden by hideAllLayout, so the screen shows only the header and the buttons.
     */
    private fun setData() {
        hideAllLayout()
        // B1.DC is the only branch that uses the info message, the plain description and the
        // recycler list instead of the spacer and txtDescription1.
        if (journeyData.getLessonCode() == "B1.DC") {

            findViewById<AppCompatTextView>(R.id.txtInfoMsg).visible()
            findViewById<RecyclerView>(R.id.rvCoreValue).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription).visible()
            // The message is formatted with the user's full name taken from PrefKeys.
            findViewById<AppCompatTextView>(R.id.txtInfoMsg).text = getString(
                R.string.feedback_info_1,
                PrefKeys.fullName
            )
            findViewById<AppCompatTextView>(R.id.txtDescription).text =
                getString(R.string.feedback_info_0)

            val coreFeedbackValueList = AllLevelsData.getCoreFeedbackValueList(this)
            // The item callback ignores all its arguments, so the list here only displays the core
            // feedback values and reacts to no selection.
            val coreValueAdapter = CoreValueActionAdapter(this, 1,
                coreFeedbackValueList) { _, _, _ -> }

            findViewById<RecyclerView>(R.id.rvCoreValue).adapter = coreValueAdapter
        } else if (journeyData.getLessonCode() == "B1.PB") {

            // This branch and the ones after it share one pattern: show the spacer and
            // txtDescription1, then set a bold-styled rendering of a lesson-specific string.
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            // getText returns a SpannedString only when the string resource holds styling markup;
            // a plain resource comes back as String and the cast throws ClassCastException.
            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_8) as SpannedString
            )


        } else if (journeyData.getLessonCode() == "B1.LI") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_18) as SpannedString
            )

        } else if (journeyData.getLessonCode() == "B1.CO") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_27) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B1.AC") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_40) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B1.IP") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_41) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B2.AC") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_56) as SpannedString
            )

            // The three value rows are shown whether or not answers were passed, so without the
            // extra they keep the layout's default text.
            findViewById<AppCompatTextView>(R.id.txtValue1).visible()
            findViewById<AppCompatTextView>(R.id.txtValue2).visible()
            findViewById<AppCompatTextView>(R.id.txtValue3).visible()

            if (intent.extras!!.containsKey("EXTRA_LESSON_QUESTION")) {
                val questionList =
                    intent.extras!!.getParcelableArrayList<OptionAnswer>("EXTRA_LESSON_QUESTION")!!
                // Indexes 0 to 2 directly, so the passed list must hold at least three answers or
                // this throws IndexOutOfBoundsException; any extra entries are not shown.
                findViewById<AppCompatTextView>(R.id.txtValue1).text = questionList[0].userAns
                findViewById<AppCompatTextView>(R.id.txtValue2).text = questionList[1].userAns
                findViewById<AppCompatTextView>(R.id.txtValue3).text = questionList[2].userAns
            }

        } else if (journeyData.getLessonCode() == "B2.DC") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_60) as SpannedString
            )
            // B2.DC adds three bullet rows under the description; they are not reset in
            // hideAllLayout.
            findViewById<LinearLayout>(R.id.lnrBullets1).visible()
            findViewById<LinearLayout>(R.id.lnrBullets2).visible()
            findViewById<LinearLayout>(R.id.lnrBullets3).visible()

        } else if (journeyData.getLessonCode() == "B2.PB") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_68) as SpannedString
            )
            // B2.PB adds its three option rows, which are likewise shown here and never hidden by
            // this class.
            findViewById<LinearLayout>(R.id.lnrPb2Option1).visible()
            findViewById<LinearLayout>(R.id.lnrPb2Option2).visible()
            findViewById<LinearLayout>(R.id.lnrPb2Option3).visible()

        } else if (journeyData.getLessonCode() == "B2.CO") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_75) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B2.LI") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_79) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B2.IP") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_88) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B3.DC") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_98) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B3.LI") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_106) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B3.PB") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_115) as SpannedString
            )
            // B3.PB is the only branch that relabels the done button; every other lesson keeps the
            // layout's label.
            findViewById<AppCompatTextView>(R.id.txtDoneIt).text =
                getString(R.string.endorse_a_colleague)
        } else if (journeyData.getLessonCode() == "B3.AC") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_119) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B3.IP") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_120) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B3.CO") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_132) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B4.PB") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_154) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B4.CO") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_158) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B4.LI") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()

            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_161) as SpannedString
            )
        } else if (journeyData.getLessonCode() == "B4.DC") {
            findViewById<View>(R.id.viewSpace).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).visible()
            findViewById<AppCompatTextView>(R.id.txtDescription1).text = getBoldStyleText(
                this,
                getText(R.string.feedback_info_176) as SpannedString
            )
        }
    }

    /**
     * All three clickable views route to this activity's onClick, which tells them apart by view
     * id.
     */
    private fun setOnClickListener() {
        findViewById<AppCompatImageView>(R.id.imgTopBack).setOnClickListener(this)
        findViewById<CardView>(R.id.cardHowDoIDoThis).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relDoneIt).setOnClickListener(this)
    }

    private fun attachObserver() {

    }

    override fun onClick(v: View?) {
        // A tap that comes within the rapid-click window is dropped before any action and does not
        // update the timestamp.
        if (isButtonRapidClick(mLastClickTime)) {
            return
        }
        // The time is recorded only for accepted clicks, so the window is measured from the last
        // tap that actually did something.
        mLastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.imgTopBack -> {
                finish()
            }

            R.id.cardHowDoIDoThis -> {
                // The help dialog's content is chosen by the current lesson code.
                showHowDoIDoThisDialog(this, journeyData.getLessonCode())
            }

            R.id.relDoneIt -> {
                // Every forward path carries the journey and activity data, so the next screen
                // receives the same context this one was started with.
                val bundle = Bundle()
                bundle.putParcelable("EXTRA_JOURNEY_DATA", journeyData)
                bundle.putParcelable("EXTRA_ACTIVITY_DATA", activityData)
                // Only B2.AC passes the lesson answers on; for any other lesson the extra is
                // dropped even when present. The list is copied into a new ArrayList before it is
                // put in the bundle.
                if (intent.extras!!.containsKey("EXTRA_LESSON_QUESTION")) {
                    if (journeyData.getLessonCode() == "B2.AC") {
                        val questionList =
                            intent.extras!!.getParcelableArrayList<OptionAnswer>("EXTRA_LESSON_QUESTION")!!
                        bundle.putParcelableArrayList(
                            "EXTRA_LESSON_QUESTION",
                            ArrayList(questionList)
                        )
                    }
                }
                // Supervisor path: withSupervisor must be exactly 1 and App.supervisorData must be
                // present; a null flag or any other value falls through to colleague selection.
                if (activityData.withSupervisor != null
                    && activityData.withSupervisor!! == 1 && App.supervisorData != null
                ) {
                    // Even with a supervisor set, only B2.IP skips colleague selection and opens
                    // the second feedback screen with the supervisor as the chosen user.
                    if (journeyData.getLessonCode() == "B2.IP") {
                        bundle.putParcelable("EXTRA_USER_DATA", App.supervisorData)
                        startActivityCustom(
                            IntentHelper.getFeedbackRequest2Intent(this).putExtras(bundle)
                        )
                        // Returning here keeps the colleague-selection screen below from also
                        // being launched.
                        return
                    }
                }
                // Default path for every other case: the positive-user list is added and the user
                // goes on to pick a colleague.
                bundle.putStringArrayList("EXTRA_POSITIVE_USER_LIST", listPositiveUser)
                startActivityCustom(IntentHelper.getSelectColleagueIntent(this).putExtras(bundle))
            }
        }
    }
}
