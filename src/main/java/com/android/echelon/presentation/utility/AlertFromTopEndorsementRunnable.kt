/*
 * Builds a full-width dialog pinned to the top with a transparent background, fills it from the
 * NotificationData and schedules its dismissal on a Handler. Each of the two taps removes that
 * pending dismissal before closing, so the delayed runnable never fires for a dialog that was
 * already closed by hand. All the work happens in run, which has to be called on a thread with a
 * Looper.
 */
package com.android.echelon.presentation.utility

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.event.EndorsementAcceptReject
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.NotificationData

/**
 * Shows an endorsement notification as the floating alert at the top of the current screen,
 * like showAlertFromTop: sender picture, the notification's title and message; close dismisses
 * it, a tap opens the endorsement dialog whose yes/no is posted as EndorsementAcceptReject(0, ..),
 * otherwise it goes after five seconds. Runs on the UI thread.
 */
internal class AlertFromTopEndorsementRunnable(private val data: NotificationData) : Runnable {
    override fun run() {
        // When there is no current activity context, nothing is shown and the notification is
        // dropped.
        val context = App.activityContext ?: return
        // A Handler made with no arguments is bound to the calling thread's looper, which is why
        // run needs the UI thread.
        val handler = Handler()
        val views = LayoutInflater.from(context).inflate(R.layout.floating_alert_from_top, null)
        val alerdialog = AlertDialog.Builder(context, R.style.alertTheme).setView(views).create()
        // Back presses and taps outside do nothing, so only the close button, a tap on the alert
        // or the timer can close it.
        alerdialog.setCancelable(false)
        alerdialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wmlp = alerdialog.window!!.attributes
        wmlp.gravity = Gravity.TOP
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT

        views.findViewById<AppCompatImageView>(R.id.imgPopupIcon).setImageResource(R.drawable.ic_feedback_menu)
        views.findViewById<AppCompatTextView>(R.id.txtPopupTitle).text = data.notification_title
        views.findViewById<AppCompatTextView>(R.id.txtPopupDescription).text = data.notification_msg
        UiHelper.loadImage(views.findViewById<AppCompatImageView>(R.id.imgProfile1), data.senderImage)

        // A single Runnable instance is kept so that removeCallbacks can match and cancel the one
        // that was posted.
        val dismiss = Runnable { alerdialog.dismiss() }
        views.findViewById<ConstraintLayout>(R.id.clFloatingAlert).setOnClickListener {
            handler.removeCallbacks(dismiss)
            alerdialog.dismiss()
            // The first callback does nothing; the other two post the same event, one with false
            // and one with true.
            context.showPB3EndorsementDialog(false, data, {},
                { EventManager.onEndorsementAcceptReject(EndorsementAcceptReject(0, false, data)) },
                { EventManager.onEndorsementAcceptReject(EndorsementAcceptReject(0, true, data)) })
        }
        views.findViewById<AppCompatImageView>(R.id.imgCloseAlert).setOnClickListener {
            handler.removeCallbacks(dismiss)
            alerdialog.dismiss()
        }
        alerdialog.show()
        // The five-second timer starts only after the dialog has been shown.
        handler.postDelayed(dismiss, 5000)
    }
}
