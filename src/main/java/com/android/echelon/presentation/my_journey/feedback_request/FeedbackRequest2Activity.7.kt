package com.android.echelon.presentation.my_journey.feedback_request

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.ActivityData
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.dclevelmodel.FeedbackCoreValue
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.convertTimestampToDate
import java.util.Calendar

class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    /**
     * All lateinit fields must be assigned before sendFeedbackRequest runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackCoreValue: FeedbackCoreValue
    private lateinit var journeyData: MyJourneyData
    private lateinit var activityData: ActivityData
    private lateinit var myConnection: MyConnection
    private var textPage2_1: String = ""
    /**
     * This is set when the activity is built. Unless cal is reassigned, B4.CO stamps that moment
     * rather than the time of sending.
     */
    private var cal = Calendar.getInstance()

    // Gathers the answers from the feedback screen, chosen by lesson code,
    // and submits them with the user details.
    private fun sendFeedbackRequest() {
        // These are vals without initializers, so every branch must assign all five exactly once
        // or the file will not compile.
        val strPage2: String
        val strPage3: String
        val strPage5: String
        val strPage8: String
        val strPage9: String
        // Codes are matched as exact strings, and each branch reads views by id. Those views must
        // exist in the current layout, or reading their text fails.
        if (journeyData.lessonCode == "B1.DC") {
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
            // The first selected selector wins. If none is selected, the last option is sent, so a
            // blank choice still submits a value; the other selector chains below follow the same
            // rule.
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
            // This stays "" unless textPage2_1 was set before submit.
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
            // getString returns the text for the device locale, so the sent value differs by
            // language.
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
            strPage5 = findViewById<AppCompatEditText>(R.id.edtPage5).text.toString().trim()
            strPage2 = if (findViewById<AppCompatTextView>(R.id.txtValue1).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue1).text.toString()
            } else if (findViewById<AppCompatTextView>(R.id.txtValue2).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue2).text.toString()
            } else if (findViewById<AppCompatTextView>(R.id.txtValue3).isSelected) {
                findViewById<AppCompatTextView>(R.id.txtValue3).text.toString()
            } else { // no value selected, so the typed-in text is used
                // strPage5 must be read before this chain, because it is the fallback when no
                // value is selected.
                strPage5
            }
            strPage3 = ""
            strPage8 = ""
            strPage9 = ""
        } else if (journeyData.lessonCode == "B3.PB") {
            strPage8 = findViewById<AppCompatEditText>(R.id.edtPage8).text.toString().trim()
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
            // This sends "Y" or "N", not the text shown beside the selector.
            strPage3 = if (findViewById<AppCompatImageView>(R.id.imgPage9Selector1).isSelected) {
                "Y"
            } else "N"
            // timeInMillis / 1000 turns milliseconds into whole seconds, e.g. 1700000000123
            // becomes 1700000000.
            strPage9 = convertTimestampToDate(cal.timeInMillis / 1000, "dd-MM-yyyy, hh:mm a")
            strPage5 = ""
            strPage8 = strPage5
        } else if (journeyData.lessonCode == "B4.DC") {
            strPage2 = findViewById<AppCompatEditText>(R.id.edtPage2).text.toString().trim()
            val strOptions = findViewById<AppCompatTextView>(R.id.txtOption1).text.toString()
            var option = "$strOptions," + findViewById<AppCompatTextView>(R.id.txtOption2).text.toString()
            option = "$option," + findViewById<AppCompatTextView>(R.id.txtOption3).text.toString()
            option = "$option," + findViewById<AppCompatTextView>(R.id.txtOption4).text.toString()
            // Options 1 to 4 are always joined with commas, and option 5 is added only when its
            // selector is on, e.g. "A,B,C,D" or "A,B,C,D,E".
            strPage3 = if (findViewById<AppCompatImageView>(R.id.imgSelector5).isSelected) {
                "$option," + findViewById<AppCompatTextView>(R.id.txtOption5).text.toString()
            } else option
            strPage5 = ""
            strPage8 = ""
            strPage9 = ""
        } else {
            // Any other lesson code still sends a request, with every answer field empty.
            strPage2 = ""
            strPage3 = strPage2
            strPage5 = strPage3
            strPage8 = strPage5
            strPage9 = strPage8
        }
        showProgress()
        // Only strPage2, strPage3, strPage9 and strPage8 are sent; strPage5 is not an argument, so
        // its text reaches the request only where a branch copies it into another field, as B3.AC
        // does.
        getHomeViewModel().sendFeedbackRequ(
            PrefKeys.authKey, myConnection.iUserId.toString(), strPage2,
            activityData.iLevelId.toString(), activityData.iKlbId.toString(),
            strPage3, "", strPage9, "", strPage8, activityData.iActivityId.toString()
        )

    }

}
