/*
 * Connection lists by category, each holding MyConnection entries, with optional totals for
 * colleagues, interactions and team members.
 */
package com.android.echelon.data.models.clustermodel

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so omitted JSON keys keep an empty list or zero.
 */
data class ClusterData(
    val myTeamMembers:ArrayList<MyConnection>? = arrayListOf(),
    val myInteractions :ArrayList<MyConnection>? = arrayListOf(),
    val myConnection :ArrayList<MyConnection>? = arrayListOf(),
    val peopleMayKnow :ArrayList<MyConnection>? = arrayListOf(),
    val myColleague :ArrayList<MyConnection>? = arrayListOf(),
    @SerializedName("myColleaguesTotal")
    val myColleaguesTotal: Int? = 0,
    @SerializedName("myInteractionsTotal")
    val myInteractionsTotal: Int? = 0,
    @SerializedName("myTeamMembersTotal")
    val myTeamMembersTotal: Int? = 0
)
