/*
 * Holds a product's name and thumbnail, embedded in each OrderItem.
 */
package com.allatia.config.bean

data class Good(
    val name: String,
    val thumb: String
)
