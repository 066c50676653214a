/*
 * Mutable record for a cluster request that names the receiver, the organization and the roles of
 * both sender and receiver.
 */
package com.android.echelon.data.models

data class sendClusterRequestPRQ(var vAuthKey: String,
                                 var iReceiverId: String,
                                 var iOrganizationId: String,
                                 var sender_role: String,
                                 var receiver_role: String)
