package com.android.echelon.presentation.utility

import android.content.Context
import android.text.SpannedString
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView
import com.android.echelon.R

// Builds the "how do I do this" dialog for a lesson code, choosing which views, animations,
// images and texts to show.
fun Context.showHowDoIDoThisDialog(lessonCode: String) {

    // Keeps a named reference to the receiving Context so the dialog callback below can read
    // strings and resources through it.
    val context = this
    showCustomDialog(R.layout.dialog_how_do_i_do_this_updated) { dialogView, alertDialog ->

        dialogView.findViewById<AppCompatImageView>(R.id.imgBanner).gone()
        // cvRoundedAnim is switched back on only for "B1.DC". That branch sets no animation, so
        // whatever the card shows comes from the layout.
        dialogView.findViewById<CardView>(R.id.cvRoundedAnim).gone()

        // Only one of the three Lottie slots is made visible per lesson, and some lessons show
        // none and use a banner image instead.
        dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim1).gone()
        dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).gone()
        dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).gone()
        dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtTip1).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtTip3).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).gone()

        // lnrStep1Points is turned on only for "B1.LI", and lnrPage2Bullets only for "B2.DC".
        dialogView.findViewById<LinearLayout>(R.id.lnrStep1Points).gone()
        dialogView.findViewById<LinearLayout>(R.id.lnrPage2Bullets).gone()

        // Codes are compared exactly and are case-sensitive. Each code runs exactly one branch,
        // and codes not listed here get no branch.
        if(lessonCode == "B1.DC") {

            // This is the only branch that shows four steps without a Lottie slot, and the step 4
            // row is hidden above, so all three step-4 views must be re-shown together.
            dialogView.findViewById<CardView>(R.id.cvRoundedAnim).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            // This branch sets images and texts explicitly even though they may match layout
            // defaults. Other branches overwrite the same step slots, and this keeps the lesson's
            // content fixed if the layout changes.
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1)
                .setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2)
                .setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3)
                .setImageResource(R.drawable.ic_how_step_3)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4)
                .setImageResource(R.drawable.ic_how_step_4)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc)
                .text = context.getString(R.string.step1_desc)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc)
                .text = context.getString(R.string.step2_desc)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc)
                .text = context.getString(R.string.step3_desc)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc)
                .text = context.getString(R.string.step4_desc)

        } else if(lessonCode == "B1.PB") {

            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).visible()
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim1).visible()

            // setAnimation(String) loads the named file from the app's assets, so the file name
            // must match an asset exactly.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim1).setAnimation("pb1_how_do_anim.json")

            // Drawable numbers do not follow step positions. Here step 1 shows ic_how_step_2 and
            // step 2 shows ic_how_step_1, and many branches reuse ic_how_step_2 for their first
            // step.
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            // getString returns plain text, so any styling markup in these resources is dropped.
            // Branches that need bold runs use getText with getBoldStyleText instead.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            // The tip text is written into txtTip1Desc, which is made visible above. Tips and
            // their titles are shown in pairs: txtTip1/txtTip1Desc, txtTip2/txtTip2Desc and
            // txtTip3/txtTip3Desc.
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).text = context.getString(R.string.step1_desc_pb1_tip)

        } else if(lessonCode == "B1.LI") {
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).visible()

            dialogView.findViewById<LinearLayout>(R.id.lnrStep1Points).visible()

            // "B1.LI" and "B2.LI" both use this asset, but they place it in lottiAnim2. Other
            // lessons' assets go in lottiAnim1 or lottiAnim3.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("li1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_5)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            // getText keeps the resource's span markup. The cast to SpannedString holds only while
            // the string resource contains styling tags. A resource with no markup comes back as a
            // plain String, and the cast throws ClassCastException. Any resource passed through
            // this cast must keep at least one tag.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li1) as SpannedString)
            // step3_desc_pb1 is the shared closing-step text. It is placed in whichever step slot
            // is last for the lesson: step 3 for three-step lessons, step 4 or step 5 for longer
            // ones.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).text = context.getString(R.string.step2_desc_li1_tip)

            // These four point texts fill the rows of lnrStep1Points, which is shown above only
            // for this code. Each resource goes through the SpannedString cast, so each needs
            // styling markup.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point1).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point2).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point3).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point4).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point4) as SpannedString)

        } else if(lessonCode == "B1.CO") {

            // Four-step lessons re-show imgStep4, txtStep4 and txtStep4Desc together. Leaving one
            // out would show an image without its text or the reverse.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("co1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_7)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co1_tip) as SpannedString)
            // The step-4 slot is the last one here, so it gets the shared closing text, while step
            // 3 carries lesson-specific text.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B1.AC") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ac1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ac1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ac1) as SpannedString)
            // getText without getBoldStyleText sets the resource with its own spans unchanged. The
            // result matches getString only if the resource has no markup.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B1.IP") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ip1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_7)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_ip1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_ip1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.AC") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            // "B1.AC" and "B2.AC" share this asset and the same step images, and differ only in
            // their step texts. Other lessons also share assets: "B3.DC" reuses the dc2 file,
            // "B3.CO" the co1 file, "B4.LI" the li3 file and "B2.IP" the ip1 file.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ac1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ac2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ac2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.DC") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            // lnrPage2Bullets is hidden above, so it appears only for this lesson.
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2Bullets).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("dc2_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_dc2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_dc2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.PB") {

            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).visible()
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("pb2_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).text = context.getString(R.string.step1_desc_pb1_tip)

        }else if(lessonCode == "B2.CO") {

            // This lesson shows a banner image in place of any Lottie slot, so the animation views
            // stay hidden.
            dialogView.findViewById<AppCompatImageView>(R.id.imgBanner).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()
            // lnrStep3Points is not in the reset above. For every other lesson, its visibility is
            // whatever the layout declares.
            dialogView.findViewById<LinearLayout>(R.id.lnrStep3Points).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).visible()

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_8)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co2) as SpannedString)
            // These point texts fill the rows of lnrStep3Points, which is shown just above.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Point1).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co2_point1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Point2).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co2_point2) as SpannedString)
            // The tip uses getString, so any markup in step3_desc_co2_tip is not shown, unlike the
            // bold-styled step texts above it.
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).text = context.getString(R.string.step3_desc_co2_tip)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.LI") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("li1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_9)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).text = context.getString(R.string.step2_desc_li2_tip)

        } else if(lessonCode == "B2.IP") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ip1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_8)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_ip2)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ip2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.AC") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ac3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ac3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ac3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.DC") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("dc2_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_10)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_dc3)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_dc3)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.LI") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("li3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_11)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.PB") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("pb3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_12)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_pb3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_pb3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_pb3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.IP") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ip3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_13)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_14)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ip3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ip3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_ip3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.CO") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("co1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_7)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B4.PB") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            // lnrPage2Pb4 and lnrPage2Pb4_1 are not in the reset above. For other lessons, their
            // visibility comes from the layout.
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2Pb4).visible()
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2Pb4_1).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("pb4_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_pb4)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_pb4)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).text = context.getString(R.string.step2_desc_pb4_tip)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

            // These three bullet texts are set only for "B4.PB". They are styled through
            // getBoldStyleText, so each resource needs markup to pass the SpannedString cast.
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2_1).text = context.getBoldStyleText(context.getText(R.string.pb4_how_do_desc6) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2_2).text = context.getBoldStyleText(context.getText(R.string.pb4_how_do_desc7) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2_3).text = context.getBoldStyleText(context.getText(R.string.pb4_how_do_desc8) as SpannedString)

        } else if(lessonCode == "B4.CO") {

            // imgBanner1 is shown for "B4.CO" and "B4.DC" but is not in the reset above. For other
            // lessons, its visibility is whatever the layout declares. These two lessons show no
            // Lottie slot.
            dialogView.findViewById<AppCompatImageView>(R.id.imgBanner1).visible()

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B4.LI") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()
            // The step-5 views are not in the reset above. This is the only branch that shows
            // them, and for every other lesson their visibility comes from the layout.
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep5).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep5).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep5Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("li3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_15)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_16)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep5).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_li4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getBoldStyleText(context.getText(R.string.step4_desc_li4) as SpannedString)
            // With five steps, the shared closing text moves to step 5, and steps 1 through 4
            // carry lesson-specific text.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep5Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B4.DC") {

            dialogView.findViewById<AppCompatImageView>(R.id.imgBanner1).visible()
            // lnrPage2BulletsText is not in the reset above. Its state for other lessons comes
            // from the layout.
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2BulletsText).visible()

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_17)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_dc4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_dc4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        }

        // Both the "got it" row and the close icon cancel the dialog rather than dismiss it. So
        // any cancel listener set on it runs in both cases, and the two exits behave the same.
        dialogView.findViewById<LinearLayout>(R.id.lnrGotIt).setOnClickListener {
            alertDialog.cancel()
        }

        dialogView.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
            alertDialog.cancel()
        }

    }

}
