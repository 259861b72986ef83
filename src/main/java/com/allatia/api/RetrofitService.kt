/*
 * Builds one shared Retrofit client on first use and hands out API proxies from it. The client
 * uses OkHttp with a logging interceptor, Gson for bodies, and RxJava 2 for Observable return
 * types.
 */
package com.allatia.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitService {

    /**
     * The trailing slash lets relative paths such as "goods" resolve under waApi/; Retrofit
     * rejects a base URL whose path lacks it.
     */
    private const val BASEAPI = "https://exampleapp.example/waApi/"

    /**
     * lazy builds the client once, on first access, and reuses it afterwards.
     */
    private val retrofit: Retrofit by lazy {

        // 为okhttp 添加日志拦截器
        val okHttpLog = HttpLoggingInterceptor()
        // With level NONE, the interceptor logs nothing.
        okHttpLog.level = HttpLoggingInterceptor.Level.NONE
        val okHttp = OkHttpClient.Builder().addInterceptor(okHttpLog).build()


        Retrofit.Builder().baseUrl(BASEAPI)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttp)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> createService(mClass: Class<T>): T {
        return retrofit.create(mClass)
    }

    /**
     * Because this is a getter, each read creates a new proxy over the same shared Retrofit.
     */
    val dataApi: DataApi get() = createService(DataApi::class.java)


}
