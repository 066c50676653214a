/*
 * Holds the home screen payload as Gson reads it from JSON, with each annotation naming the JSON
 * key behind a property. The lists carry pending requests, badges, notes, survey requests and
 * unacknowledged events, and single objects hold the user's XP, journey, supervisor and weekly
 * mission.
 */
package com.android.echelon.data.models.homemodels

import com.android.echelon.data.models.BadgeData
import com.android.echelon.data.models.EventData
import com.android.echelon.data.models.Journey
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.data.models.clustermodel.MyConnection
import com.android.echelon.data.models.dcalllevelmodel.FeedbackHistoryData
import com.android.echelon.data.models.dcalllevelmodel.LeaderShipData
import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so a key
 * missing from the JSON keeps its default: an empty list, 0 for clusterCount, an empty string for
 * the string-typed isServeyRequest, false for can_invite, or null for the nested objects.
 */
data class HomeData(
    @SerializedName("Activeklb")
    var Activeklb: ArrayList<LeaderShipData>? = arrayListOf(),
    @SerializedName("klbAwaiting")
    var klbAwaitingList: ArrayList<FeedbackHistoryData>? = arrayListOf(),
    @SerializedName("feedbackRequest")
    var feedbackRequest: ArrayList<FeedbackHistoryData>? = arrayListOf(),
    @SerializedName("clusterRequest")
    var clusterRequest: ArrayList<MyConnection>? = arrayListOf(),
    @SerializedName("note_card")
    var noteList: List<NoteData> = arrayListOf(),
    @SerializedName("badge_show")
    var badge_show: List<BadgeData> = arrayListOf(),
    @SerializedName("gmbbadge_show")
    var gmbbadge_show: List<BadgeData> = arrayListOf(),
    @SerializedName("strengthSurveyRequests")
    var listStrengthSurvey: List<StrengthSurveyData> = arrayListOf(),
    @SerializedName("unacknowledgeEvents")
    var listUnAcknowledgeEvents: List<EventData> = arrayListOf(),
    @SerializedName("strengths_by_others")
    val strengthByOther: ArrayList<StrengthData>? = arrayListOf(),
    @SerializedName("cluster_count")
    var clusterCount: Int  =0,
    @SerializedName("isServeyRequest")
    var isServeyRequest : String = "",
    @SerializedName("user") val userTotalXPData: UserTotalXPData? = null,
    @SerializedName("journey") val journey: Journey? = null,
    @SerializedName("supervisor") val supervisor: MyConnection? = null,
    @SerializedName("weekly_mission") val weeklyMission: WeeklyMissionData? = null,
    @SerializedName("can_invite") val can_invite: Boolean?=false
) {
}
