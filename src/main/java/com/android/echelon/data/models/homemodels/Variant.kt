/*
 * Pairs a task count with an XP points total, both defaulting to zero.
 */
package com.android.echelon.data.models.homemodels

import com.google.gson.annotations.SerializedName

data class Variant(
    @SerializedName("tasks_count")
    val tasksCount: Int? = 0,
    @SerializedName("xp_points")
    val xpPoints: Int? = 0
)
