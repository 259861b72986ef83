/*
 * Declares the HTTP endpoints as a Retrofit interface: each method is a GET whose arguments become
 * query parameters. The Gson converter parses each response body into the stated type, which is
 * delivered as an RxJava Observable. Instances come from RetrofitService, which resolves each path
 * against its base URL.
 */
package com.allatia.api

import com.allatia.config.bean.GoodsItem
import com.allatia.config.bean.OrderItem
import com.allatia.config.bean.OrderResult
import com.allatia.config.bean.PreOrder
import com.allatia.model.User
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface DataApi {

    /**
     * Query names can differ from parameter names; for example, goodsId is sent as goodId.
     */
    @GET("pre_order")
    fun preOrder(@Query("goodId") goodsId: String, @Query("userId") userId: String,
                    @Query("channel") channel: String): Observable<PreOrder>

    @GET("goods")
    fun getGoodsList(@Query("subjectId") subjectId: Int): Observable<List<GoodsItem>>

    @GET("orders")
    fun orderList(@Query("userId") userId: String, @Query("state") state: Int): Observable<List<OrderItem>>

    @GET("order_update")
    fun orderUpdate(@Query("orderId") orderId: String, @Query("userId") userId: String)
            : Observable<OrderResult>

    /**
     * Kotlin callers may pass only the code, and channel and from then go out as "app" and
     * "ms2_app".
     */
    @GET("user/wx_login")
    fun wxLogin(
        @Query("code") code: String,
        @Query("channel") channel: String = "app",
        @Query("from") from: String = "ms2_app"
    ): Observable<User>

}
