/*
 * Sells one of two question-bank goods, a base one and a VIP one, from tabs that each load a web
 * page and show that good's price. Both goods start with built-in ids, names and prices, and a
 * stored good list can replace either of them. The intent extra "good" picks the first tab, and
 * the two tab listeners then switch the shared field cuGood. The buy view hands whatever cuGood
 * holds at click time to UserContext.clickBuyBtn. The menu opens a WeChat customer-service chat or
 * launches a WeChat mini program through the IWXAPI made in onCreate.
 */
package com.allatia.activity.buy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.allatia.Constants;
import com.allatia.R;
import com.allatia.model.Good;
import com.allatia.state.UserContext;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class BuyWebViewActivity extends AppCompatActivity {

    private Button baseTikuBtn;
    private Button vipTikuBtn;
    private WebView webView;
    private IWXAPI api;
    private TextView priceTv;
    private TextView oPriceTv;
    private TextView buyTv;

    private Context context;

    private SharedPreferences sp;

    /**
     * The good currently selected for purchase. Each branch of onCreate leaves it as good1 or
     * good2, and later only the two tab listeners change it.
     */
    private Good cuGood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy_web_view);

        baseTikuBtn = findViewById(R.id.basetiku_btn);
        vipTikuBtn = findViewById(R.id.viptiku_btn);
        webView = findViewById(R.id.webView);
        priceTv = findViewById(R.id.price);
        oPriceTv = findViewById(R.id.oprice);
        buyTv = findViewById(R.id.butTv);

        context = this;

        // The same IWXAPI instance is used later by onOptionsItemSelected for both the
        // customer-service request and the mini-program request.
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

        // Prices are in hundredths of the displayed amount, as the /100 below shows. For example,
        // 5800 displays as ￥58 and the original price 10000 displays as ￥100.
        Good good1 = new Good();
        Good good2 = new Good();

        good2.set_id("5ddc1fbd5f2ab7b40011c2ac599d4454");
        good2.setName("二级MS Office VIP题库");
        good2.setPrice(5800);
        good2.setoPrice(10000);

        good1.set_id("9ffb2a485f2ab776001389ef1c27960d");
        good1.setName("二级MS Office基础题库");
        good1.setPrice(2800);
        good1.setoPrice(5000);

        // Without a stored list, or with an empty one, the built-in goods are used as they are.
        List<Good> goodList = (List<Good>) Utils.queryForSharedToObject("goodList", getSharedPreferences("goodList", MODE_PRIVATE));
        if(goodList != null && goodList.size()>0)
        {
            // A stored good whose id matches a default replaces that default object as a whole,
            // including its name and prices. If the list holds the same id twice, the later entry
            // wins because the loop does not stop.
            for(Good g : goodList)
            {
                if(good1.get_id().equals(g.get_id())){
                    good1 = g;
                }
                if(good2.get_id().equals(g.get_id())){
                    good2 = g;
                }
            }
        }

        // Only the base good's id selects the base tab. A missing extra, the VIP id or any other
        // id selects VIP. Either way cuGood is then swapped for the local good1 or good2, so it
        // never remains the object from the intent.
        cuGood = (Good) getIntent().getSerializableExtra("good");

        if(cuGood != null)
        {
            if(cuGood.get_id().equals("9ffb2a485f2ab776001389ef1c27960d"))
            {
                baseTikuBtn.setTextColor(getResources().getColor(R.color.white));
                vipTikuBtn.setTextColor(getResources().getColor(R.color.colorTabTextNormal));
                webView.loadUrl(Constants.TIKU_BASE_WEBSITE);
                baseTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                cuGood = good1;
            }else{
                cuGood = good2;
                oPriceTv.setText("￥"+cuGood.getoPrice()/100);
                priceTv.setText("￥"+cuGood.getPrice()/100);
                vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                webView.loadUrl(Constants.TIKU_VIP_WEBSITE);
            }
        }else{
            cuGood = good2;
            vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            oPriceTv.setText("￥"+cuGood.getoPrice()/100);
            priceTv.setText("￥"+cuGood.getPrice()/100);
            webView.loadUrl(Constants.TIKU_VIP_WEBSITE);
        }

        // The flag is set once here and persists on the view, so the original price stays struck
        // through when the tab listeners change its text.
        oPriceTv.setPaintFlags(oPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Copies are needed because good1 and good2 are reassigned in the loop above. Java lambdas
        // can only capture effectively final locals.
        Good baseGood = good1;
        baseTikuBtn.setOnClickListener(view -> {
            cuGood = baseGood;
            baseTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_normal));
            webView.loadUrl(Constants.TIKU_BASE_WEBSITE);
            baseTikuBtn.setTextColor(getResources().getColor(R.color.white));
            vipTikuBtn.setTextColor(getResources().getColor(R.color.colorTabTextNormal));
            oPriceTv.setText("￥"+cuGood.getoPrice()/100);
            priceTv.setText("￥"+cuGood.getPrice()/100);
        });

        Good vipGood = good2;
        vipTikuBtn.setOnClickListener(view -> {
            cuGood = vipGood;
            webView.loadUrl(Constants.TIKU_VIP_WEBSITE);
            baseTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_normal));
            vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            baseTikuBtn.setTextColor(getResources().getColor(R.color.colorTabTextNormal));
            vipTikuBtn.setTextColor(getResources().getColor(R.color.white));
            oPriceTv.setText("￥"+cuGood.getoPrice()/100);
            priceTv.setText("￥"+cuGood.getPrice()/100);
        });

        // The click reads cuGood when it happens, so it uses whichever tab was selected last.
        buyTv.setOnClickListener(view -> {
            UserContext.getInstance().clickBuyBtn(this, cuGood);
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The request is sent only if the installed WeChat reports an API level of at least the
        // customer-service level. Otherwise the tap does nothing and shows no message.
        if(item.getItemId() == R.id.contactWx){
            // 判断当前微信的版本是否支持OpenApi
            if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_CORP_ID";        // 填写从开发者服务坊获取的企业ID
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";  // 填写从开发者服务坊获取的客服链接url
                api.sendReq(req);
            }
        }else if(item.getItemId() == R.id.more){
            // Without WeChat installed, a toast is shown and no request is built.
            if(!api.isWXAppInstalled())
            {
                Toast.makeText(context,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
                return true;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = "pages/shop/shop";             //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }else if(item.getItemId() == android.R.id.home){
            finish();
        }
        // Every item is reported as handled, including ids that match none of the branches.
        return true;
    }

}
