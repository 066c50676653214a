package com.android.echelon.presentation.my_journey.feedback_request

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeViewModel
import com.android.echelon.presentation.utility.convertTimestampToDate
import com.android.echelon.presentation.utility.isMale
import com.android.echelon.presentation.utility.showSuccessDialog
import com.android.echelon.presentation.utility.IntentHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class FeedbackRequest2Activity : BaseActivity(), View.OnClickListener {

    private val homeViewModel: HomeViewModel by viewModel()
    private lateinit var myConnection: MyConnection
    private var startDateDialog: DatePickerDialog? = null
    private var timePickerDialog: TimePickerDialog? = null
    private var colleagueName3: String? = null
    private lateinit var journeyData: MyJourneyData
    private lateinit var cal: Calendar

    private fun showFeedbackSentDialog() {
        var gender = ""
        var title = ""
        var body: String
        // This runs before the lesson-code check, so myConnection must be initialized even when
        // B3.PB ignores the result.
        gender = if (isMale(myConnection.user_prefix.toString())) {
            getString(R.string.his)
        } else {
            getString(R.string.her)
        }
        title = getString(R.string.feedback_request_sent)
        body = getString(R.string.feedback_request_sent_msg, myConnection.first_name, gender)
        // Lesson codes override the default text: B3.PB sends an endorsement message with no name,
        // and B3.AC names colleagueName3 instead of the connection.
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
        showSuccessDialog(
            this,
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
     * This only builds the dialogs and sets cal. Showing them is left to the caller.
     */
    fun setDatePickerDialog() {
        cal = Calendar.getInstance()
        // Only hour and minute are cleared, so the fields first show today at midnight (for
        // example "12:00" and "AM"). Seconds and milliseconds keep the current time.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)

        // The millisecond clock is divided by 1000 because epoch seconds are passed here.
        findViewById<AppCompatTextView>(R.id.txtDate).text = convertTimestampToDate(
            (cal.timeInMillis / 1000).toLong(),
            "dd-MM-YYYY"
        )
        findViewById<AppCompatTextView>(R.id.txtTime).text=convertTimestampToDate(
            (cal.timeInMillis / 1000).toLong(),
            "hh:mm"
        )
        findViewById<AppCompatTextView>(R.id.txtAmPm).text=convertTimestampToDate(
            (cal.timeInMillis / 1000).toLong(),
            "a"
        )
        // Both listeners change the same cal. Picking a date keeps the chosen time, and picking a
        // time keeps the chosen date.
        val startDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            try {
                val myFormat = "dd-MM-YYYY"
                findViewById<AppCompatTextView>(R.id.txtDate).text = convertTimestampToDate(
                    (cal.timeInMillis / 1000).toLong(),
                    myFormat
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // These are read after the reset, so the date dialog opens on today.
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        startDateDialog = DatePickerDialog(
            activity!!, R.style.DialogTheme, startDateListener,
            year, month, day
        )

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
        // The dialog uses 12-hour mode (false), matching the "hh:mm" plus "a" display. It always
        // opens at 12:00 AM, whatever was picked before.
        timePickerDialog =
            TimePickerDialog(
                activity!!,
                R.style.DialogTheme,
                timeSetListener,
                0, 0, false
            )
    }
}
