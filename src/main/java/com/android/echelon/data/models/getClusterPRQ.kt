/*
 * Holds eight mutable string fields; the flag and page values such as excludeMyTeam and pageMyTeam
 * are kept as text rather than Boolean or Int.
 */
package com.android.echelon.data.models

data class getClusterPRQ(var vAuthKey:String,var iUserId: String, var iOrganizationId:String,var search_name:String,var excludeMyTeam: String,var pageMyTeam: String, var pageMyInteractions: String,var pageMyColleagues: String) { }
