/*
 * Confirms the purchase of one GoodsItem passed in the intent extra "good", showing its cover,
 * name and price. Pressing buy asks the server for a pre-order for that good and the stored user.
 * The payment fields returned by the server are copied into a WeChat PayReq and sent through the
 * IWXAPI made in onCreate. The returned order id goes into the static Constants.CU_ORDER_ID. The
 * buy button stays disabled from the tap until the request errors or completes.
 */
package com.allatia.activity.buy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.allatia.Constants;
import com.allatia.R;
import com.allatia.api.RetrofitService;
import com.allatia.config.bean.GoodsItem;
import com.allatia.config.bean.PreOrder;
import com.allatia.model.User;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OrderCheckActivity extends AppCompatActivity {

    private TextView tikuName;
    private TextView payPrice;
    private TextView tikuPrice;
    private Button buyBtn;

    /**
     * The launching intent must carry a GoodsItem under "good", because onCreate dereferences it
     * right away for the cover, name and price.
     */
    private GoodsItem good;

    private Context context;

    private IWXAPI api;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_check);

        tikuName = findViewById(R.id.tiku_name);
        tikuPrice = findViewById(R.id.tiku_price);
        payPrice = findViewById(R.id.pay_price);
        buyBtn = findViewById(R.id.butBt);
        ImageView tikuCover = findViewById(R.id.cover);

        context = this;

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        sp = getSharedPreferences("user", Context.MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        good = (GoodsItem) getIntent().getSerializableExtra("good");

        Glide.with(context).load(good.getProductImg()).into(tikuCover);

        tikuName.setText(good.getName());

        // The same price appears twice, once bare and once with the currency sign. For example,
        // 2800 shows as "28" and as "¥28".
        tikuPrice.setText(good.getPrice()/100+"");
        payPrice.setText("¥"+good.getPrice()/100);

        buyBtn.setOnClickListener(view -> {
            // The button is disabled first so repeated taps cannot start several pre-order
            // requests at once. It is re-enabled only in onError or onComplete.
            buyBtn.setEnabled(false);
            Toast.makeText(context, "正在支付中...", Toast.LENGTH_SHORT).show();

            User cuUser = (User) Utils.queryForSharedToObject("user", sp);
            if(cuUser != null){
                RetrofitService.INSTANCE.getDataApi().preOrder(good.get_id(), cuUser.get_id(), "app")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PreOrder>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(PreOrder preOrder) {
                                //支付
                                PayReq request = new PayReq();
                                request.appId = preOrder.getOrderInfo().getAppid();
                                request.partnerId = preOrder.getOrderInfo().getPartnerid();
                                request.prepayId = preOrder.getOrderInfo().getPrepayid();
                                request.packageValue = preOrder.getOrderInfo().getPackage();
                                request.nonceStr = preOrder.getOrderInfo().getNoncestr();
                                // The timestamp is turned into text because the PayReq field holds
                                // a String.
                                request.timeStamp = String.valueOf(preOrder.getOrderInfo().getTimestamp());
                                request.sign = preOrder.getOrderInfo().getSign();
                                api.sendReq(request);

                                // Kept in a static field, so the order id remains available after
                                // this activity is finished.
                                Constants.CU_ORDER_ID = preOrder.getOrderId();
                            }

                            @Override
                            public void onError(Throwable e) {
                                buyBtn.setEnabled(true);
                            }

                            @Override
                            public void onComplete() {
                                buyBtn.setEnabled(true);
                            }
                        });
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, but every item is reported as handled.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }
}
