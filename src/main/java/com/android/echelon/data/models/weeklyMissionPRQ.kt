/*
 * Request body carrying an auth key and a task count, both as strings.
 */
package com.android.echelon.data.models

data class weeklyMissionPRQ(
var vAuthKey:String,
var taskCount:String,
)
