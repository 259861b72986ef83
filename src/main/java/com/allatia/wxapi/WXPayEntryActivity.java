/*
 * Handles WeChat's pay reply by asking the server for the order state instead of reading the reply
 * itself. The stored user's _id and Constants.CU_ORDER_ID go to orderUpdate. A returned state of 1
 * or 2 sets isMember both in preferences "user" and in Constants.isMember. Any other state, and a
 * failed call, only finish the screen.
 */
package com.allatia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.allatia.Constants;
import com.allatia.api.RetrofitService;
import com.allatia.config.WXApiUtils;
import com.allatia.model.User;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Where WeChat delivers the pay result: the order of Constants.CU_ORDER_ID is asked again, and only a paid
 * order (state 1 or 2, as the orders lists read them) makes the user a member.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXApiUtils.INSTANCE.getIWXAPIInstance(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Expects the User that WXEntryActivity stored at login.
        User user = (User) Utils.queryForSharedToObject("user", sp);
        RetrofitService.INSTANCE.getDataApi().orderUpdate(Constants.CU_ORDER_ID, user.get_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    int state = result.getData().getOrderState();
                    if (state == 1 || state == 2) {
                        // Writing the preference as well as the static field keeps membership
                        // across process restarts, because screens such as the home screen read it
                        // from these preferences when they start.
                        sp.edit().putBoolean("isMember", true).apply();
                        Constants.isMember = true;
                    }
                    finish();
                }, e -> finish());
    }
}
