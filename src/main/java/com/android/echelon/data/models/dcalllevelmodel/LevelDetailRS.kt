/*
 * Maps a Gson response whose "data" object becomes levelData, added to the BaseResponse fields.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.android.echelon.data.models.BaseResponse
import com.google.gson.annotations.SerializedName

data class LevelDetailRS(
    @SerializedName("data") var levelData: KlbsAllLevelData
) : BaseResponse()
