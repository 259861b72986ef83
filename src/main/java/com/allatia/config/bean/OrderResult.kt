/*
 * Wraps a response with a numeric code, a message and the order's Data.
 */
package com.allatia.config.bean

data class OrderResult(
    val code: Int,
    val `data`: Data,
    val msg: String
)
