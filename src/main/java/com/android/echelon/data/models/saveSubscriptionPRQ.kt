/*
 * Holds one subscription purchase record as plain mutable fields.
 */
package com.android.echelon.data.models

/**
 * No field has a default, so every value must be supplied when it is built.
 */
data class saveSubscriptionPRQ(var user_id: String,
                               var provider: String,
                               var appstore_product_id: String,
                               var google_purchase_token: String,
                               var google_order_id: String,
                               var auto_renewing: Boolean)
