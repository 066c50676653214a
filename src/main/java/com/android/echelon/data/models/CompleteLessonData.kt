/*
 * Gson-mapped payload holding an optional journey and an event list that defaults to empty.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class CompleteLessonData(
    @SerializedName("journey")
    val journey: Journey? = null,
    @SerializedName("events")
    val eventList: List<EventData> = ArrayList()
)
