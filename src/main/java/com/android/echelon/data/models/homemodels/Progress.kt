/*
 * Progress holds task progress as parsed from JSON, with optional counts and a task list.
 */
package com.android.echelon.data.models.homemodels

import com.google.gson.annotations.SerializedName

/**
 * The counts can be null, while tasks defaults to an empty list.
 */
data class Progress(
    @SerializedName("completedTasksCount")
    val completedTasksCount: Int? = 0,
    @SerializedName("tasks")
    val tasks: List<Task> = arrayListOf(),
    @SerializedName("tasks_count")
    val tasksCount: Int? = 0,
    @SerializedName("xp_points")
    val xpPoints: Int? = 0
)
