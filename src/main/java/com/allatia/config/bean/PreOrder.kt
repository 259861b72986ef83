/*
 * Holds an order ID with its OrderInfo; equality compares both fields.
 */
package com.allatia.config.bean

data class PreOrder(
    val orderId: String,
    val orderInfo: OrderInfo
)
