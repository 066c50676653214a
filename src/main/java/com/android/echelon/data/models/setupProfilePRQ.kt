/*
 * Holds the pieces of one multipart HTTP form: each text value is an OkHttp RequestBody and the
 * image is a ready-made MultipartBody.Part.
 */
package com.android.echelon.data.models

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every property is a mutable var that defaults to null, so a caller can build an empty instance
 * and set only the parts it needs.
 */
data class setupProfilePRQ(

    var vAuthKey: RequestBody? = null,
    var vEmail: RequestBody? = null,
    var vPassword: RequestBody? = null,
    var company_name: RequestBody? = null,
    var first_name: RequestBody? = null,
    var last_name: RequestBody? = null,
    var user_prefix: RequestBody? = null,
    var vAppVersion: RequestBody? = null,
    var eDeviceType: RequestBody? = null,
    var vDeviceToken: RequestBody? = null,
    var vDeviceName: RequestBody? = null,
    var vDeviceUniqueId: RequestBody? = null,
    var vRole: RequestBody? = null,
    var iRoleId: RequestBody? = null,
    var how_can_echelon_help: RequestBody? = null,
    var ratings_of_current_work_utilization: RequestBody? = null,
    var ratings_of_senior_mgmt_cares_about_ur_well_being: RequestBody? = null,
    var relation: RequestBody? = null,
    var invitationId: RequestBody? = null,
    var vImage: MultipartBody.Part? = null
)
