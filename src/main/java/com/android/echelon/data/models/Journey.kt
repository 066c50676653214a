package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Groups a journey's lessons and batches; both default to empty lists when constructed in Kotlin
 * without them.
 */
data class Journey(
    @SerializedName("lessons") val lessons: List<MyJourneyData> = ArrayList(),
    @SerializedName("batches") val listJourneyBatchData: MutableList<JourneyBatchData> = ArrayList()
)
