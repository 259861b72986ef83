/*
 * Describes one product: name, text, images, original and current integer prices, sales count and
 * grouping ids.
 */
package com.allatia.config.bean

import java.io.Serializable

/**
 * Implements Serializable so an item can go through Java object serialization.
 */
data class GoodsItem(
    val _id: String,
    val banner: String,
    val content: List<String>,
    val cover: List<String>,
    val desc: String,
    val name: String,
    val oriPrice: Int,
    val price: Int,
    val productImg: String,
    val qgId: Int,
    val saleCount: Int,
    val subjectId: Int,
    val thumb: String
):Serializable{
}
