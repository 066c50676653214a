/*
 * Holds every field of one sign-up request in a single value object: credentials, company and
 * personal names, role, app and device details, and the answers to three questions.
 */
package com.android.echelon.data.models

/**
 * All seventeen properties are non-null Strings with no defaults, so callers must pass each one,
 * even iRoleId and the ratings.
 */
data class signUpPRQ(
    var vAuthKey: String,
    var vEmail: String,
    var vPassword: String,
    var company_name:String,
    var first_name:String,
    var last_name:String,
    var user_prefix:String,
    var vRole:String,
    var iRoleId:String,
    var vAppVersion:String,
    var eDeviceType:String,
    var vDeviceToken:String,
    var vDeviceName:String,
    var vDeviceUniqueId:String,
    var how_can_echelon_help: String,
    var ratings_of_current_work_utilization : String,
    var ratings_of_senior_mgmt_cares_about_ur_well_being: String
)
