/*
 * Routes a buy tap either to the order check or to the WeChat login. clickBuyBtn finds the
 * GoodsItem from Utils.getGoodsItemList whose _id matches the Good and passes it to clickBuyBtnV2.
 * clickBuyBtnV2 looks for an object stored under "user" in preferences "user". WXEntryActivity
 * writes that object after WeChat returns a login code, so a user who logs in from here has to tap
 * buy again to reach the order check.
 */
package com.allatia.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.allatia.activity.buy.OrderCheckActivity;
import com.allatia.config.WXApiUtils;
import com.allatia.config.bean.GoodsItem;
import com.allatia.model.Good;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;


/**
 * The buy buttons' shared step: a logged-in user goes to the order check, anyone else to the WeChat login.
 */
public class UserContext {

    /**
     * Created eagerly as the one shared instance; the class keeps no state of its own.
     */
    private static final UserContext instance = new UserContext();

    public static UserContext getInstance() {
        return instance;
    }

    /**
     * Does nothing when no goods item has the good's _id.
     */
    public void clickBuyBtn(Activity activity, Good good) {
        for (GoodsItem item : Utils.getGoodsItemList(activity)) {
            if (item.get_id().equals(good.get_id())) {
                clickBuyBtnV2(activity, item);
                return;
            }
        }
    }

    public void clickBuyBtnV2(Activity activity, GoodsItem goodsItem) {
        if (Utils.queryForSharedToObject("user", activity.getSharedPreferences("user", Context.MODE_PRIVATE)) != null) {
            Intent intent = new Intent(activity, OrderCheckActivity.class);
            intent.putExtra("good", goodsItem);
            activity.startActivity(intent);
            return;
        }
        // Reached only without a stored user; the login reply is delivered to WXEntryActivity, not
        // back to this method.
        IWXAPI api = WXApiUtils.INSTANCE.getIWXAPIInstance(activity);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
