/*
 * Receives WeChat's reply to the login request sent by UserContext. It trades the auth code for a
 * User through the wxLogin call and stores it with Utils.saveToShared, which is the object later
 * buy taps look for. The screen finishes on every outcome: a reply of another type, a non-OK code,
 * a stored user or a failed call.
 */
package com.allatia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.allatia.api.RetrofitService;
import com.allatia.config.WXApiUtils;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Where WeChat delivers the login result: the code becomes a User stored under "user" in preferences "user".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the launching intent and calls this activity's onReq or onResp.
        WXApiUtils.INSTANCE.getIWXAPIInstance(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // The network call runs on an io thread; saving and finishing happen on the main thread.
        RetrofitService.INSTANCE.getDataApi().wxLogin(((SendAuth.Resp) resp).code, "app", "ms2_app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    Utils.saveToShared("user", user, getSharedPreferences("user", Context.MODE_PRIVATE));
                    finish();
                }, e -> finish());
    }
}
