/*
 * Holds one order record, with the purchased Good's name and thumbnail next to its goodId, price
 * and state.
 */
package com.allatia.config.bean

data class OrderItem(
    val __v: Int,
    val _id: String,
    val createdAt: String,
    val good: Good,
    val goodId: String,
    val keyCode: String,
    val orderNo: String,
    val price: Int,
    val state: Int,
    val updatedAt: String,
    val userId: String
)
