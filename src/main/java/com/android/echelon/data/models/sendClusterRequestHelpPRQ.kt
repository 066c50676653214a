/*
 * Mutable record for a cluster help request sent to a receiver.
 */
package com.android.echelon.data.models

data class sendClusterRequestHelpPRQ(var vAuthKey: String,
                                     var iKlbId: String,
                                     var iLevelId: String,
                                     var iReceiverId: String,
                                     var requesttype: String = "")
