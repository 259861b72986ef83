/*
 * Presents two question-bank packages and lets a user buy either one through WeChat Pay. Tapping a
 * card, or the description menu item, opens WebViewActivity on Constants.TIKU_WEBSITE. Each buy
 * button passes its own fixed goods id to buyTiku. If a user string is stored in the "user"
 * preferences, buyTiku asks the order server for a prepaid order over OkHttp, fills a PayReq from
 * the JSON reply and sends it through the WeChat API. Otherwise it sends a WeChat login request.
 * The api handle and preferences are set up in onCreate, and both buyTiku and the menu handler
 * depend on them.
 */
package com.allatia.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.baidu.mobstat.StatService;
import com.jaeger.library.StatusBarUtil;
import com.allatia.Constants;
import com.allatia.R;
import com.allatia.activity.WebViewActivity;
import com.allatia.model.User;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PcPracticeActivity extends AppCompatActivity {

    /**
     * Serves both payment (PayReq) and login (SendAuth) requests, so it must be created and
     * registered before any click reaches buyTiku or the menu.
     */
    private IWXAPI api;
    private Context context;
    /**
     * The "user" file holds a "user" string whose presence decides between the order path and the
     * login path.
     */
    private SharedPreferences sp;
    private Button buyBaseBt;
    private Button buyVipBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_practice);

        //设置返回按钮
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up button is
        // only configured when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        buyBaseBt = findViewById(R.id.buy_base);
        buyVipBt = findViewById(R.id.buy_vip);
        CardView baseTikuCard = findViewById(R.id.base_tiku_card);
        CardView vipTikuCard = findViewById(R.id.vip_tiku_card);

        context = this;

        // The same app id goes to both the factory and registerApp, and registration happens here
        // before any sendReq call.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        sp = getSharedPreferences("user", MODE_PRIVATE);

        // Both cards open the same page with the same title; only the buy buttons differ by
        // product.
        baseTikuCard.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", Constants.TIKU_WEBSITE);
            intent.putExtra("title", Constants.TIKU_WEBSITE_TITLE);
            startActivity(intent);
        });

        vipTikuCard.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", Constants.TIKU_WEBSITE);
            intent.putExtra("title", Constants.TIKU_WEBSITE_TITLE);
            startActivity(intent);
        });

        buyBaseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is sent to the order server unchanged, and the button is passed in
                // so buyTiku can disable it while the order is pending.
                buyTiku("9ffb2a485f2ab776001389ef1c27960d", buyBaseBt);
            }
        });

        buyVipBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyTiku("5ddc1fbd5f2ab7b40011c2ac599d4454", buyVipBt);
            }
        });

        //加删除线
        TextView orPrice1 = findViewById(R.id.or_price1);
        // OR-ing in the flag keeps the existing paint flags and adds strike-through, marking the
        // original price.
        orPrice1.setPaintFlags(orPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView orPrice2 = findViewById(R.id.or_price2);
        orPrice2.setPaintFlags(orPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void buyTiku(String goodId, Button button) {
        // A missing key yields the "" default, so both an absent and an empty user string fall
        // through to the WeChat login branch.
        if (sp.getString("user", "") != null && !(Objects.requireNonNull(sp.getString("user", "")).equals(""))) {
            // Disabling the button stops a second order starting while one is in flight; every
            // later outcome re-enables it.
            button.setEnabled(false);
            Toast.makeText(context, "正在支付中...", Toast.LENGTH_SHORT).show();
            // If the stored user cannot be read back as an object, no request is made and the
            // button is re-enabled at once.
            User user = (User) Utils.queryForSharedToObject("user", sp);
            if (user != null) {
                // enqueue delivers its callbacks off the main thread, which is why each button
                // change below goes through runOnUiThread.
                Utils.getHttpClient().newCall(new Request.Builder()
                        .url("https://order-api.example/getorderbyid?goodId=" + goodId + "&openId=" + user.getOpenid())
                        .build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure only re-enables the button, with no message to the
                        // user.
                        runOnUiThread(() -> button.setEnabled(true));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The reply must carry appid, partnerid, prepayid, package, noncestr,
                            // timestamp, sign and orderNo. Any missing key throws JSONException
                            // before sendReq, so no payment screen opens.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("payReq", jsonObject.toString());
                            PayReq payReq = new PayReq();

                            payReq.appId = jsonObject.getString("appid");
                            payReq.partnerId = jsonObject.getString("partnerid");
                            payReq.prepayId = jsonObject.getString("prepayid");
                            payReq.packageValue = jsonObject.getString("package");
                            payReq.nonceStr = jsonObject.getString("noncestr");
                            payReq.timeStamp = jsonObject.getString("timestamp");
                            payReq.sign = jsonObject.getString("sign");

                            // The order number goes into a static field before the payment request
                            // is sent, so it stays readable outside this activity once WeChat
                            // takes over.
                            Constants.CU_ORDER_ID = jsonObject.getString("orderNo");
                            api.sendReq(payReq);
                        } catch (JSONException | IOException e) {
                            // Parse and read errors are reported to StatService. Control still
                            // reaches the re-enable step below, because that step sits outside the
                            // try.
                            StatService.recordException(context, e);
                            e.printStackTrace();
                        }
                        // Runs after both a sent payment and a caught error, so the button never
                        // stays disabled after a response.
                        runOnUiThread(() -> button.setEnabled(true));
                    }
                });
            } else {
                button.setEnabled(true);
            }
        } else {
            // The login path never disables the button. Without the WeChat client it only shows a
            // toast and stops.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a login is requested here. The user has to tap again after logging in to reach
            // the order path.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // "My orders" uses the same login test as buyTiku: a logged-in user goes to
        // MyIndexActivity, anyone else gets the WeChat login request.
        if (item.getItemId() == R.id.myOrder) {
            if (sp.getString("user", "") != null && !(Objects.requireNonNull(sp.getString("user", "")).equals(""))) {
                Intent intent = new Intent(this, MyIndexActivity.class);
                startActivity(intent);
            } else {
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return true;
                }
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        } else if (item.getItemId() == R.id.tikudesc) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", Constants.TIKU_WEBSITE);
            intent.putExtra("title", Constants.TIKU_WEBSITE_TITLE);
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, including unknown ones, so the superclass never handles a
        // menu click.
        return true;
    }
}
