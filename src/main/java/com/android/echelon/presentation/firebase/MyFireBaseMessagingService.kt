/*
 * Turns Firebase Cloud Messaging data messages into in-app reactions and a system notification.
 * onMessageReceived passes the message's data map to showNotification. That method reads the
 * "type" key and parses the JSON string stored under "data". Depending on the type, it shows a top
 * alert, posts an EventManager event, stores a supervisor, opens a screen or shows a dialog. It
 * then calls displayNotification, unless parsing threw first. displayNotification builds a
 * one-shot PendingIntent, creates the notification channel on Android O and later, and posts the
 * notification.
 */
package com.android.echelon.presentation.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationCompat

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.event.EventManager
import com.android.echelon.data.event.NotificationData
import com.android.echelon.data.event.StrengthEndorseReceived
import com.android.echelon.data.event.UpdateKlbList
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.presentation.cluster.ProfileDetailActivity
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.home.HomeActivity
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.PrefKeys
import com.android.echelon.presentation.utility.showAlertFromTop
import com.android.echelon.presentation.utility.showAlertFromTopEndorsement
import com.android.echelon.presentation.utility.showStrengthSurveyRequestReceivedDialog
import com.android.echelon.presentation.utility.startActivityCustom
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pixplicity.easyprefs.library.Prefs

import java.util.Random

import org.json.JSONObject

class MyFireBaseMessagingService : FirebaseMessagingService() {
    /**
     * Assigned on every displayNotification call before the notify call and before
     * setupNotificationChannels reads it, so both !! uses depend on that order.
     */
    private var notificationManager: NotificationManager? = null
    /**
     * Holds the payload for the message being handled, reset at the start of showNotification.
     * Only the mastery-survey and new_colleague branches assign this field; the other branches
     * declare locals of the same name, which shadow it.
     */
    private var notificationData: NotificationData? = null
    override fun onCreate() {
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        // Stores the refreshed token in Prefs under "DEVICE_TOKEN" before the superclass call.
        Prefs.putString("DEVICE_TOKEN", token)
        Log.e("Firebase>>>", PrefKeys.deviceToken)
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Only the data payload is read, so every field, including the displayed title and text,
        // comes from its key/value strings.
        if (remoteMessage.data != null) {
            Log.e("firebase>>", remoteMessage.data.toString())
            val data = remoteMessage.data
            showNotification(data)
        }
    }

    private fun showNotification(data: Map<String, String>) {
        // Clears the payload left by the previous message, so an old payload is not attached to
        // this message's intent.
        notificationData = null
        Log.e("firebase data>>", data.toString())
        val context = App.context
        // HomeActivity is the default tap target; only the strength_endorsement_received branch
        // replaces it.
        var intent = Intent(context, HomeActivity::class.java)
        // A missing "type" key becomes the text "null", which matches no branch, so only the plain
        // notification is posted.
        val type = data["type"].toString()
        if (type.equals("send_cluster", true)) {
            val dataString = data["data"]
            // getString throws JSONException when a key is absent. The has checks make the two
            // role fields optional, while every other field is required, and a missing one aborts
            // before any notification is posted.
            val notiJson = JSONObject(dataString)
            val senderRole =
                if (notiJson.has("sender_role")) notiJson.getString("sender_role") else ""
            val receiverRole =
                if (notiJson.has("receiver_role")) notiJson.getString("receiver_role") else ""
            val senderName = notiJson.getString("senderName")
            val senderId = notiJson.getString("iSenderid")
            val notificationTitle = notiJson.getString("notification_title")
            val receiverId = notiJson.getString("iReceiverId")
            val notiType = notiJson.getString("type")
            val senderImage = notiJson.getString("senderImage")
            val notificationMessage = notiJson.getString("notification_msg")
            val requestId = notiJson.getString("iRequestId")
            // This local shadows the field, so the tap intent gets no EXTRA_NOTIFICATION_DATA for
            // this type. The payload reaches the top alert and EventManager instead.
            val notificationData = NotificationData(
                senderName,
                senderId,
                notificationTitle,
                receiverId,
                notiType,
                senderImage,
                notificationMessage,
                requestId,
                "",
                sender_role = senderRole,
                receiver_role = receiverRole
            )
            showAlertFromTop(notificationData)
            EventManager.onNotificationReceived(notificationData)
        } else if (type.equals("response_cluster", true)) {
            val dataString = data["data"]
            val notiJson = JSONObject(dataString)
            val senderRole =
                if (notiJson.has("sender_role")) notiJson.getString("sender_role") else ""
            val receiverRole =
                if (notiJson.has("receiver_role")) notiJson.getString("receiver_role") else ""
            val senderName = notiJson.getString("senderName")
            val senderId = notiJson.getString("iSenderid")
            // When the receiver is a supervisor, the sender's name and id are saved as the
            // supervisor through PrefKeys.
            if (receiverRole == "Supervisor") {
                PrefKeys.setSupervisorName(senderName, senderId)
            }
            val notificationTitle = notiJson.getString("notification_title")
            val receiverId = notiJson.getString("iReceiverId")
            val notiType = notiJson.getString("type")
            val senderImage = notiJson.getString("senderImage")
            val notificationMessage = notiJson.getString("notification_msg")
            val requestId = notiJson.getString("iRequestId")
            // Unlike send_cluster, this type posts only the event and shows no top alert.
            EventManager.onNotificationReceived(
                NotificationData(
                    senderName,
                    senderId,
                    notificationTitle,
                    receiverId,
                    notiType,
                    senderImage,
                    notificationMessage,
                    requestId,
                    "",
                    sender_role = senderRole,
                    receiver_role = receiverRole
                )
            )
        } else if (type.equals("send_cluster_feedback", true)
            || type.equals("send_cluster_feedback_mastery", true)
        ) {
            val dataString = data["data"]
            val notiJson = JSONObject(dataString)
            // Example: "send_cluster_feedback_mastery" gives "M", and plain
            // "send_cluster_feedback" gives "K".
            val levelType =
                if (type.equals("send_cluster_feedback_mastery", true)) "M" else "K"
            val senderName = notiJson.getString("senderName")
            val senderId = notiJson.getString("iSenderid")
            val notificationTitle = notiJson.getString("notification_title")
            val receiverId = notiJson.getString("iReceiverId")
            val senderImage = notiJson.getString("senderImage")
            val notificationMessage = notiJson.getString("notification_msg")
            val requestId = notiJson.getString("iRequestId")
            // The type is normalised to "send_cluster_feedback" for both variants, so the mastery
            // variant is told apart only by levelType.
            val notificationData = NotificationData(
                senderName,
                senderId,
                notificationTitle,
                receiverId,
                "send_cluster_feedback",
                senderImage,
                notificationMessage,
                requestId,
                "",
                levelType
            )
            // Only the top alert is shown for this type; no EventManager event is posted.
            showAlertFromTop(notificationData)
        } else if (type.equals("send_cluster_feedback_mastery_survey", true)) {
            val dataString = data["data"]
            val notiJson = JSONObject(dataString)
            val userPrefix =
                if (notiJson.has("user_prefix")) notiJson.getString("user_prefix") else ""
            val senderName = notiJson.getString("senderName")
            val senderId = notiJson.getString("iSenderid")
            val notificationTitle = notiJson.getString("notification_title")
            val receiverId = notiJson.getString("iReceiverId")
            val notiType = notiJson.getString("type")
            val senderImage = notiJson.getString("senderImage")
            val notificationMessage = notiJson.getString("notification_msg")
            val requestId = notiJson.getString("iRequestId")
            val klbId = notiJson.getString("iKlbId")
            val levelId = notiJson.getString("iLevelId")
            // Assigns the field, not a local, so this payload travels as EXTRA_NOTIFICATION_DATA
            // on the HomeActivity intent. klbId and levelId fill the ninth and tenth positional
            // slots.
            notificationData = NotificationData(
                senderName, senderId, notificationTitle, receiverId,
                notiType, senderImage, notificationMessage, requestId, klbId, levelId, userPrefix = userPrefix
            )
        } else if (type.equals("give_cluster_feedback", true)) {
            val dataString = data["data"]
            val notiJson = JSONObject(dataString)
            val senderName = notiJson.getString("senderName")
            val senderId = notiJson.getString("iSenderid")
            val notificationTitle = notiJson.getString("notification_title")
            val receiverId = notiJson.getString("iReceiverId")
            val senderImage = notiJson.getString("senderImage")
            val notificationMessage = notiJson.getString("notification_msg")
            val klbId = notiJson.getString("iKlbId")

            val notificationData = NotificationData(
                senderName, senderId, notificationTitle, receiverId,
                "give_cluster_feedback", senderImage, notificationMessage,
                "", klbId, "K"
            )
            val gson = Gson()
            // The anonymous TypeToken keeps the generic List<EventData> type, so Gson can build
            // EventData elements instead of plain maps.
            val listEvents = object : TypeToken<List<EventData>>() {}.type
            val events = arrayListOf<EventData>()
            // The journey-complete screen is opened only when the payload carries "events";
            // without them, only the system notification appears.
            if (notiJson.has("events")) {
                val eventJson = notiJson.getString("events")
                val eventList =
                    gson.fromJson<ArrayList<EventData>>(eventJson, listEvents) as ArrayList<EventData>
                // The list is wrapped as a parcelable ArrayList under EXTRA_EVENT_LIST_DATA for
                // the started activity.
                val feedbackBundle = Bundle()
                feedbackBundle.putParcelableArrayList(
                    "EXTRA_EVENT_LIST_DATA", ArrayList(
                        eventList ?: listOf()
                    )
                )
                // The screen is started only while App.activityContext is set. That context is
                // cast to BaseActivity to reach startActivityCustom.
                App.activityContext?.let {
                    (it as BaseActivity).startActivityCustom(
                        IntentHelper.getMyJourneyCompleteIntent(it)
                            .putExtras(feedbackBundle)
                    )
                }
            }
        } else if (type.equals("send_cluster_help_ip_2", true)
            || type.equals("send_cluster_help_pb_3", true)
            || type.toString().equals("send_cluster_complete_ip_2", true)
            || type.equals("send_cluster_complete_pb_3", true)
        ) {
            // Only the system notification is shown for these types
        } else if (type.equals("send_cluster_pb_2", true)
            || type.equals("send_cluster_complete_pb1", true)
        ) {
            // Only the system notification is shown for these types
        } else if (type.equals("send_endsorement_feedback", true)) {
            val dataString = data["data"]
            val notiJson = JSONObject(dataString)
            val senderName = notiJson.getString("senderName")
            val senderId = notiJson.getString("iSenderid")
            val notificationTitle = notiJson.getString("notification_title")
            val receiverId = notiJson.getString("iReceiverId")
            val notiType = notiJson.getString("type")
            val senderImage = notiJson.getString("senderImage")
            val notificationMessage = notiJson.getString("notification_msg")
            // The endorsement id goes into the eighth positional slot, the slot other types fill
            // with iRequestId.
            val points = notiJson.getString("iEndsorementId")
            val desc = notiJson.getString("endoserment_description")
            val identityId = notiJson.getString("iIdentityId")
            val identityName = notiJson.getString("vIdentityName")
            val cluster_name = notiJson.getString("last_name")
            val feedbacklevelId = notiJson.getString("iFeedbacklevelId")

            showAlertFromTopEndorsement(
                NotificationData(
                    senderName, senderId, notificationTitle, receiverId,
                    notiType, senderImage, notificationMessage, points, "",
                    endoserment_description = desc, iIdentityId = identityId,
                    vIdentityName = identityName, last_name = cluster_name,
                    iFeedbacklevelId = feedbacklevelId
                )
            )
        } else if (type.equals("strength_survey_request_received", true)) {
            val dataString = data["data"]
            val notiJson = JSONObject(dataString)
            val strengthSurveyList = arrayListOf<StrengthSurveyData>()
            // The request and sender ids are parsed with toInt, so a non-numeric id throws
            // NumberFormatException and stops the handler before any notification is posted.
            strengthSurveyList.add(
                StrengthSurveyData(
                    null, notiJson.getString("iRequestId").toInt(), "",
                    notiJson.getString("iSenderid").toInt(), "", "", "",
                    notiJson.getString("senderName"), notiJson.getString("senderImage"), "", "",
                    arrayListOf<StrengthData>()
                )
            )
            // When HomeActivity is the current context, it is only asked to refresh through
            // UpdateKlbList(true). Otherwise the request dialog is shown with a no-op callback.
            if (App.activityContext != null && App.activityContext is HomeActivity) {
                EventManager.onUpdateKlbList(UpdateKlbList(true))
            } else {
                showStrengthSurveyRequestReceivedDialog(strengthSurveyList) {}
            }
        } else if (type.equals("strength_endorsement_received", true)) {
            Log.e("intent>>>", "yes")
            // Retargets the tap to ProfileDetailActivity. It passes the current user's own id as
            // EXTRA_CLUSTERUSERID, so the tap opens that user's profile.
            intent = Intent(App.context, ProfileDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("EXTRA_CLUSTERUSERID", PrefKeys.userId)
            intent.putExtras(bundle)
            // Notifies listeners immediately, independent of whether the notification is tapped.
            EventManager.onStrengthEndorsementReceived(StrengthEndorseReceived())
        } else if (type.equals("new_colleague", true)) {
            val dataString = data["data"]
            val notiJson = JSONObject(dataString)
            // Only the inner JSON's "type" is carried; every other field is an empty string or an
            // empty list.
            notificationData = NotificationData(
                "", "", "", "", notiJson.getString("type"), "", "", "", "", "", "",
                arrayListOf(), "", ""
            )
        }
        // Runs only for the two branches that assigned the field; all other types reach the target
        // activity without notification extras.
        notificationData?.let {
            val notiBundle = Bundle()
            notiBundle.putParcelable("EXTRA_NOTIFICATION_DATA", it)
            intent.putExtras(notiBundle)
        }
        displayNotification(intent, data)
    }

    /**
     * Compares case-sensitively, unlike the ignoreCase matching in showNotification. Example:
     * "Send_Cluster" returns false here but still takes the send_cluster branch there.
     */
    private fun checkTypeForDisplay(type: String): Boolean {
        return type.equals("send_cluster_feedback")
                || type.equals(
            "give_cluster_feedback"
        ) || type.equals("response_cluster")
                || type.equals("send_cluster") || type.equals("send_cluster_help_ip_2")
                || type.equals("send_cluster_complete_ip_2") || type.equals("send_cluster_pb_2") || type.equals(
            "send_cluster_complete_pb1"
        ) || type.equals("send_cluster_help_pb_3") || type.equals("send_cluster_complete_pb_3") || type.equals(
            "send_endsorement_feedback"
        ) || type.equals("strength_survey_request_received") || type.equals("send_cluster_feedback_mastery_survey") || type.equals(
            "strength_endorsement_received"
        )
    }

    private fun displayNotification(intent: Intent, data: Map<String, String>) {
        // If the target activity is already in the task, the activities above it are finished and
        // the intent is delivered to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Example: the id is drawn from 0 to 59999. A new message that draws an id already in use
        // replaces that notification and its PendingIntent.
        val m = Random().nextInt(60000)
        // The request code is the notification id, so each notification keeps its own one-shot
        // PendingIntent and extras.
        val pendingIntent = PendingIntent.getActivity(
            this,
            m,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        // Every notification plays the default notification sound. On Android O and later, the
        // channel settings govern the sound.
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The channel id is the app_name string. It must equal the id created in
        // setupNotificationChannels, or the notification is not shown on Android O and later.
        val notificationBuilder = NotificationCompat.Builder(
            this,
            getString(R.string.app_name)
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(data["notification_title"].toString())
            .setContentText(data["message"].toString())
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Before Android O there are no channels, so only the builder's priority and sound apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannels()
        }
        // Posting with the random id lets several notifications stack instead of replacing each
        // other.
        notificationManager!!.notify(m, notificationBuilder.build())
    }

    private fun setupNotificationChannels() {
        val name = getString(R.string.app_name)
        val channel: NotificationChannel
        // The second version check guards the NotificationChannel calls inside this method as
        // well, even though its only caller already checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id keeps that channel's settings. Changes here
            // therefore reach only installs where the channel does not yet exist.
            channel = NotificationChannel(
                getString(R.string.app_name),
                name, NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            channel.setLightColor(Color.RED)
            channel.enableVibration(true)
            // Depends on displayNotification having assigned notificationManager first; called
            // alone, the !! would throw.
            notificationManager!!.createNotificationChannel(channel)
        }
    }
}
