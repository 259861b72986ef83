/*
 * Holds payment request parameters. The package field needs backticks because package is a Kotlin
 * keyword.
 */
package com.allatia.config.bean

data class OrderInfo(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: Int
){
}
