/*
 * Holds one weekly mission record mapped by Gson from JSON keys. Every property has a default, so
 * a key absent from the JSON keeps its default, but an explicit JSON null still yields null.
 */
package com.android.echelon.data.models.homemodels

import com.google.gson.annotations.SerializedName

/**
 * Only variants has a non-null type; it starts as an empty mutable list that callers can fill.
 */
data class WeeklyMissionData(
    @SerializedName("due_date")
    val dueDate: String? = "",
    @SerializedName("i_organization_id")
    val iOrganizationId: Int? = 0,
    @SerializedName("i_user_id")
    val iUserId: Int? = 0,
    @SerializedName("mission_id")
    val missionId: String? = "",
    @SerializedName("progress")
    val progress: Progress? = null,
    @SerializedName("status")
    val status: String? = "",
    @SerializedName("type")
    val type: String? = "",
    @SerializedName("variants")
    val variants: MutableList<Variant> = mutableListOf<Variant>(),
    @SerializedName("week_date")
    val weekDate: String? = "",
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("accepted_at")
    val acceptedAt: String? = ""
)
