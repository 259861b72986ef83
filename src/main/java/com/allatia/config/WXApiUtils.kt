/*
 * Keeps one shared WeChat IWXAPI handle. The first call creates it and registers the app id, and
 * every later call returns that same instance.
 */
package com.allatia.config

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXApiUtils {

    private var instance: IWXAPI? = null

    fun getIWXAPIInstance(context: Context): IWXAPI {
        if (null == instance) {
            instance = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
            instance!!.registerApp("YOUR_WX_APP_ID")
        }
        return instance!!
    }

}
