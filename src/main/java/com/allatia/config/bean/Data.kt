/*
 * Holds an order's id and its numeric state, carried in OrderResult.
 */
package com.allatia.config.bean

data class Data(
    val orderId: String,
    val orderState: Int
)
