/*
 * Holds one task record parsed by Gson from JSON, with each Kotlin property bound to its
 * snake_case key through @SerializedName.
 */
package com.android.echelon.data.models.homemodels

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-argument constructor and Gson keeps these
 * defaults for keys missing from the JSON. An explicit JSON null still gives null, so readers must
 * handle nullable values.
 */
data class Task(
    @SerializedName("batch_code")
    val batchCode: String? = "",
    @SerializedName("batch_name")
    val batchName: String? = "",
    @SerializedName("is_completed")
    val isCompleted: Boolean? = false,
    @SerializedName("is_available")
    val isAvailable: Boolean? = true,
    @SerializedName("is_new_colleague")
    val isNewColleague: Boolean? = true,
    @SerializedName("klb_code")
    val klbCode: String? = "",
    @SerializedName("klb_name")
    val klbName: String? = "",
    @SerializedName("lesson_id")
    val lessonId: Int? = 0,
    @SerializedName("i_with_user_id")
    val iWithUserId: Int? = 0,
    @SerializedName("lesson_name")
    val lessonName: String? = "",
    @SerializedName("lesson_code")
    val lessonCode: String? = "",
    @SerializedName("name")
    val name: String? = "",
    @SerializedName("task_id")
    val taskId: String? = "",
    @SerializedName("type")
    val type: String? = "",
    @SerializedName("with_user")
    val withUser: WithUser? = null
)
