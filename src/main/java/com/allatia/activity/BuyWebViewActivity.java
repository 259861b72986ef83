/*
 * Lets the user choose between a base and a VIP question-bank purchase, showing each one's web
 * page and prices, and starts either the purchase or a WeChat login. Two Good objects are built in
 * onCreate; the launching Intent's optional good only picks which starts selected, and the two tab
 * buttons then swap the field good, the page and the price labels. The buy button hands good to
 * UserContext when a user is stored in the "user" preferences, otherwise it sends a WeChat
 * authorization request through the api registered at start-up.
 */
package com.allatia.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import com.allatia.Constants;
import com.allatia.R;
import com.allatia.model.Good;
import com.allatia.state.UserContext;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BuyWebViewActivity extends AppCompatActivity {
    private WebView webView;
    private Button baseTikuBtn,vipTikuBtn;
    private TextView priceTv,oPriceTv;
    private TextView buyTv;
    private Context context;
    /**
     * The currently selected product; the buy button sends whatever this holds at tap time.
     */
    private Good good;
    private SharedPreferences sp;
    private IWXAPI api;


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
        // The api is created and registered here, before any of the handlers below can check for
        // the app or send a request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        sp = getSharedPreferences("user",Context.MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Prices are in hundredths of a yuan, so 5800 shows as ￥58.
        final Good baseGood = new Good();
        final Good vipGood = new Good();
        vipGood.set_id("5ddc1fbd5f2ab7b40011c2ac599d4454");
        vipGood.setName("二级MS Office VIP题库");
        vipGood.setPrice(5800);
        vipGood.setoPrice(10000);
        baseGood.set_id("9ffb2a485f2ab776001389ef1c27960d");
        baseGood.setName("二级MS Office基础题库");
        baseGood.setPrice(2800);
        baseGood.setoPrice(5000);
        // Only the incoming good's id is compared, and the object is then replaced by a local one,
        // so prices always come from the values set above. Any other id, or no extra at all,
        // selects VIP.
        good = (Good)getIntent().getSerializableExtra("good");
        if(good!=null) {
            if(good.get_id().equals("9ffb2a485f2ab776001389ef1c27960d")){
                // Only the base path sets text colours here; the VIP paths keep the layout's
                // colours for both buttons.
                baseTikuBtn.setTextColor(getResources().getColor(R.color.white));
                vipTikuBtn.setTextColor(getResources().getColor(R.color.colorTabTextNormal));
                webView.loadUrl(Constants.TIKU_BASE_WEBSITE);
                baseTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                good=baseGood;
            }
            else {
                good=vipGood;
                vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
                webView.loadUrl(Constants.TIKU_VIP_WEBSITE);
            }
        }else {
            good=vipGood;
            vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            webView.loadUrl(Constants.TIKU_VIP_WEBSITE);
        }

        oPriceTv.setText("￥"+good.getoPrice()/100);
        priceTv.setText("￥"+good.getPrice()/100);
        // The strike-through flag is OR-ed in so the original price is drawn crossed out while the
        // label's other paint flags stay.
        oPriceTv.setPaintFlags(oPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Each tab handler sets the page, both backgrounds, both text colours, good and both
        // prices together, so switching in either order leaves the screen consistent.
        baseTikuBtn.setOnClickListener(view -> {
            baseTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_normal));
            webView.loadUrl(Constants.TIKU_BASE_WEBSITE);
            baseTikuBtn.setTextColor(getResources().getColor(R.color.white));
            vipTikuBtn.setTextColor(getResources().getColor(R.color.colorTabTextNormal));
            good=baseGood;
            oPriceTv.setText("￥"+good.getoPrice()/100);
            priceTv.setText("￥"+good.getPrice()/100);
        });
        vipTikuBtn.setOnClickListener(view -> {
            good=vipGood;
            webView.loadUrl(Constants.TIKU_VIP_WEBSITE);
            baseTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_normal));
            vipTikuBtn.setBackground(getResources().getDrawable(R.drawable.btn_pressed));
            baseTikuBtn.setTextColor(getResources().getColor(R.color.colorTabTextNormal));
            vipTikuBtn.setTextColor(getResources().getColor(R.color.white));
            oPriceTv.setText("￥"+good.getoPrice()/100);
            priceTv.setText("￥"+good.getPrice()/100);
        });

        buyTv.setOnClickListener(view -> {
            // A stored user must be non-null and non-empty to buy directly; an empty string is
            // treated like no user.
            if (sp.getString("user",null)!=null&&!sp.getString("user","").equals("")){ //本地存有user信息
                UserContext.getInstance().clickBuyBtn(this, good);
            }else{//没有存user信息，不能直接购买
                if(!api.isWXAppInstalled()){
                    Toast.makeText(context,"您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }else{
                    SendAuth.Req req = new SendAuth.Req();
                    // The scope asks for the user's profile; the state string is returned with the
                    // response so it can be matched to this request.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_order,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.contactWx){
            ClipboardManager myClipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies a fixed text to the clipboard under the label "name" and confirms with a
            // toast.
            ClipData myClip = ClipData.newPlainText("name", "123456789");
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(this, "QQ复制成功", Toast.LENGTH_SHORT).show();
        }
        else if(item.getItemId()==R.id.refresh){
            // Refresh only shows a toast; the page is not reloaded.
            Toast.makeText(this, "已刷新", Toast.LENGTH_SHORT).show();
        }else if(item.getItemId()==R.id.more){
            if(!api.isWXAppInstalled()){
                Toast.makeText(context,"您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            }else{
                // Opens the shop page of the released mini program; nothing is sent when the app
                // is not installed.
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINIPROGRAM_ORIGINAL_ID";
                req.path = "pages/shop/shop"; //拉起小程序页面的路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        }else if(item.getItemId()==android.R.id.home){
            finish();
        }
        // Every item, handled or not, reports the event as consumed.
        return true;
    }
}
