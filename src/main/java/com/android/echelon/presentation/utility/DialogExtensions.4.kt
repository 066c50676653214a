package com.android.echelon.presentation.utility

import android.content.Context
import android.text.SpannedString
import android.util.Log
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.presentation.my_journey.adapters.MyStrengthAdapter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager

fun Context.showWhyAmIDoingThisData(journeyData: MyJourneyData) {
    showCustomDialog(R.layout.item_show_why_im_doing_this) { view, alertDialog ->
        view.apply {
            val imgBenefitLogo: AppCompatImageView = findViewById(R.id.imgBenefitLogo)
            imgBenefitLogo.setImageResource(journeyData.selectedImage)

            val txtBenefitTitle: AppCompatTextView = findViewById(R.id.txtBenefitTitle)
            val txtBenefitDesc: AppCompatTextView = findViewById(R.id.txtBenefitDesc)
            val txtBenefitGotIt: AppCompatTextView = findViewById(R.id.txtBenefitGotIt)
            setWhyAMIDoingData(
                journeyData,
                txtBenefitTitle,
                txtBenefitDesc,
                txtBenefitGotIt
            )

            val lnrGotIt: LinearLayout = findViewById(R.id.lnrGotIt)
            lnrGotIt.setOnClickListener { alertDialog.dismiss() }

            val imgBenefitDismiss: AppCompatImageView = findViewById(R.id.imgBenefitDismiss)
            // cancel() also runs any cancel listener before dismissing, unlike the plain dismiss()
            // on "Got it".
            imgBenefitDismiss.setOnClickListener { alertDialog.cancel() }
        }
    }
}

fun setWhyAMIDoingData(
    journeyData: MyJourneyData,
    txtBenefitTitle: AppCompatTextView,
    txtBenefitDesc: AppCompatTextView,
    txtBenefitGotIt: AppCompatTextView
) {
    // Title and button text are set before the when so every lesson code gets them. If App.context
    // is null, each safe call yields null and the view's text is cleared.
    txtBenefitTitle.text = App.context?.getString(R.string.why_am_i_doing_this)
    txtBenefitGotIt.text = App.context?.getString(R.string.okay_got_it)
    // An unmatched lessonCode, or "B0.GS", leaves txtBenefitDesc with whatever text the layout or
    // an earlier call gave it. The string resource numbers do not follow the branch order: B2.AC
    // uses batch2_1, and B4.CO uses batch4_1.
    when (journeyData.lessonCode) {
        "B0.GS" -> {}
        "B0.MV" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch0_1_benefit_desc)
        }
        "B0.MS" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch0_2_benefit_desc)
        }
        "B0.CO" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch0_3_benefit_desc)
        }
        "B1.DC" -> {
            // The cast needs this resource to contain styling markup, because getText returns a
            // SpannedString only then. A plain string resource, or a null App.context, makes the
            // cast throw.
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch1_1_benefit_desc) as SpannedString)
        }
        "B1.PB" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch1_2_benefit_desc)
        }
        "B1.LI" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_3_benefit_desc)
        }
        "B1.CO" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_4_benefit_desc)
        }
        "B1.AC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_5_benefit_desc)
        }
        "B1.IP" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_6_benefit_desc)
        }
        "B2.DC" -> {
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch2_2_benefit_desc) as SpannedString)
        }
        "B2.PB" -> {
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch2_4_benefit_desc) as SpannedString)
        }
        "B2.LI" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_3_benefit_desc)
        }
        "B2.CO" -> {
            // This overrides the button text set above, so it must run after the default
            // okay_got_it assignment.
            txtBenefitGotIt.text = App.context?.getString(R.string.start_illuminating)
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_5_benefit_desc)
        }
        "B2.AC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_1_benefit_desc)
        }
        "B2.IP" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_6_benefit_desc)
        }
        "B3.LI" -> {
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch3_1_benefit_desc) as SpannedString)
        }
        "B3.PB" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_2_benefit_desc)
        }
        "B3.DC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_4_benefit_desc)
        }
        "B3.AC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_3_benefit_desc)
        }
        "B3.CO" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_5_benefit_desc)
        }
        "B3.IP" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_6_benefit_desc)
        }
        "B4.PB" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_2_benefit_desc)
        }
        "B4.LI" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_3_benefit_desc)
        }
        "B4.DC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_5_benefit_desc)
        }
        "B4.CO" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_1_benefit_desc)
        }
    }
}

fun showStrengthSurveyRequestReceivedDialog(
    listStrengthSurvey: List<StrengthSurveyData>,
    onLaterClick: () -> Unit
) {
    // This posts to the UI thread so it can be called from a background thread. If
    // App.activityContext is null, no dialog is shown and onLaterClick is never run.
    App.activityContext?.runOnUiThread(strengthSurveyRequestReceivedRunnable(listStrengthSurvey, onLaterClick))
}

fun showStrengthSurveyRequestForUserDialog(strengthSurveyData: StrengthSurveyData) {
    // This has the same UI thread posting as above, and it is skipped silently when there is no
    // activity.
    App.activityContext?.runOnUiThread(strengthSurveyRequestForUserRunnable(strengthSurveyData))
}

fun Context.showSurveyResultDialog(
    listStrength: List<StrengthData>,
    onCloseClick: () -> Unit
) {
    listStrength.forEach {
        // Each strength's count is logged at error level, tagged with the strength name.
        Log.e(it.vStrengthName, "${it.count}")
    }
    showCustomDialog(R.layout.dialog_strength_survey_result, false) { view, alertDialog ->
        view.apply {
            val rcvStrength: RecyclerView = findViewById(R.id.rcvStrength)
            // The item callbacks are no-ops, so the chips are display only.
            val adapter = MyStrengthAdapter(this@showSurveyResultDialog, 1, listStrength, { _, _ -> }, {})
            val manager = ChipsLayoutManager.newBuilder(this@showSurveyResultDialog).build()
            rcvStrength.layoutManager = manager
            rcvStrength.adapter = adapter

            val imgClose: AppCompatImageView = findViewById(R.id.imgClose)
            imgClose.setOnClickListener {
                // The caller's callback runs while the dialog is still showing, before dismiss().
                onCloseClick()
                alertDialog.dismiss()
            }
        }
    }
}

fun Context.showSuccessDialog(
    title: String,
    description: String,
    buttonText: String,
    @DrawableRes dialogImg: Int,
    onCloseClick: () -> Unit
) {
    showCustomDialog(R.layout.dialog_feedback_sent_success, false) { view, alertDialog ->
        view.apply {
            val txtTitle: AppCompatTextView = findViewById(R.id.txtTitle)
            txtTitle.text = title

            val txtDescription: AppCompatTextView = findViewById(R.id.txtDescription)
            txtDescription.text = description

            val txtHome: AppCompatTextView = findViewById(R.id.txtHome)
            txtHome.text = buttonText

            val imgDialogImg: AppCompatImageView = findViewById(R.id.imgDialogImg)
            imgDialogImg.setImageResource(dialogImg)

            val lnrHome: LinearLayout = findViewById(R.id.lnrHome)
            lnrHome.setOnClickListener {
                // onCloseClick runs before dismiss(), so the callback sees the dialog still open.
                onCloseClick()
                alertDialog.dismiss()
            }
        }
    }
}
