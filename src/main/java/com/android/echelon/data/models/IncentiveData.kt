/*
 * Holds one incentive record that Gson parses from JSON, binding each annotated property to the
 * key named in its SerializedName. The unannotated image, colorId and colorBgId properties are
 * matched by their own names, and they stay mutable along with status.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Because image, colorId and colorBgId have no defaults, there is no no-argument constructor, so
 * Gson skips the constructor and missing keys give null or zero instead of the declared defaults.
 */
data class IncentiveData(
    @SerializedName("batch_code") val batchCode: Int? = 0,
    @SerializedName("can_user_claim_reward") val canUserClaimReward: Boolean? = false,
    @SerializedName("categoryCode") val categoryCode: String? = "",
    @SerializedName("color") val color: String? = "",
    @SerializedName("dAddedDate") val dAddedDate: String? = "",
    @SerializedName("description") val description: String? = "",
    @SerializedName("goal_type") val goalType: String? = "",
    @SerializedName("goal_value") val goalValue: Int? = 0,
    @SerializedName("iIncentiveId") val iIncentiveId: Int? = 0,
    @SerializedName("iOrganizationId") val iOrganizationId: Int? = 0,
    @SerializedName("imageCode") val imageCode: String? = "",
    @SerializedName("incentiveLabel") val incentiveLabel: String? = "",
    @SerializedName("isActive") val isActive: Int? = 0,
    @SerializedName("isClaimed") val isClaimed: String? = "",
    @SerializedName("status") var status: String? = "",
    @SerializedName("my_progress") val myProgress: Int? = 0,
    @SerializedName("my_progress_percent") val myProgressPercent: Double? = 0.0,
    @SerializedName("provided_by") val providedBy: String? = "",
    @SerializedName("quantity") val quantity: Int? = 0,
    @SerializedName("claimed_quantity") val claimedQuantity: Int? = 0,
    @SerializedName("remaining_quantity") val remainingQuantity: Int? = 0,
    @SerializedName("is_limited_quantity") val isLimitedQuantity: Boolean? = false,
    var image: Int,
    var colorId: Int,
    var colorBgId: Int
)
