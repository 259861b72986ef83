/*
 * Shows the signed-in user's shop orders and lets the user pay unpaid ones through the WeChat SDK.
 * onCreate connects an adapter to a list that getOrders refills from an HTTP call keyed by the
 * openId of the user stored in the "user" preferences, and the refresh menu item reruns the same
 * call. Each row shows order details with copy buttons, and rows in state 0 get a pay button that
 * fetches signed payment parameters and hands them to the IWXAPI built in onCreate. An order in
 * state 1 or 2 sets the membership flag in Constants and in preferences.
 */
package com.allatia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allatia.Constants;
import com.allatia.R;
import com.allatia.model.Order;
import com.allatia.model.User;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIndexActivity extends AppCompatActivity {


    private MyAdapter adapter;
    /**
     * The one list instance shared with MyAdapter; getOrders clears and refills it so the adapter
     * sees the changes after notifyDataSetChanged.
     */
    private List<Order> orderList;
    /**
     * Created in onCreate and used both to send payment requests and to launch the mini program.
     */
    private IWXAPI api;
    /**
     * The "user" preferences, which hold the stored user object and the isMember flag written
     * below.
     */
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_index);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ListView listView = findViewById(R.id.order_list_view);
        orderList = new ArrayList<>();
        adapter = new MyAdapter(orderList);
        listView.setAdapter(adapter);
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        getOrders();
    }

    private void getOrders(){
        // With no stored user, no request is made, no dialog appears and the list keeps its
        // current rows.
        User user = (User) Utils.queryForSharedToObject("user",sp);
        if(user != null){
            ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle("获取订单中......");
            pd.setCancelable(true);
            pd.show();
            OkHttpClient httpClient = Utils.getHttpClient();
            Request request = new Request.Builder()
                    .url("https://shop-api.example/myorder?openId=" + user.getOpenid())
                    .build();
            // enqueue runs the call off the main thread and delivers both callbacks on an OkHttp
            // worker thread, which is why every view change below goes through runOnUiThread.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    // The body is expected to be a JSON array of orders; the TypeToken keeps the
                    // List<Order> element type, which erasure would otherwise hide from Gson.
                    List<Order> orders = gson.fromJson(json,new TypeToken<List<Order>>(){}.getType());
                    orderList.clear();
                    orderList.addAll(orders);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // a paid order (state 1 or 2) grants membership
                    for(Order order: orders){
                        // The loop stops at the first paid order and only ever sets the flag, so a
                        // response without paid orders never revokes membership; commit writes
                        // synchronously, here on the worker thread.
                        if(order.getState() == 1 || order.getState() == 2){
                            Constants.isMember = true;
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isMember",true);
                            editor.commit();
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds order_item rows to the order list using the view-holder pattern; getItemId returns the
     * position itself.
     */
    private class MyAdapter extends BaseAdapter{
        private List<Order> orderList;

        public MyAdapter(List<Order> orderList) {
            this.orderList = orderList;
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            Order order = orderList.get(position);
            // A fresh row is inflated only when no recycled view is passed in; the holder stored
            // as the view's tag avoids repeating the findViewById lookups on reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.order_item,null,true);
                holder.orderIdTv = (TextView) view.findViewById(R.id.orderId);
                holder.tikuNameTv = (TextView) view.findViewById(R.id.tiku_name);
                holder.tikuPriceTv = (TextView) view.findViewById(R.id.tiku_price);
                holder.tikuStateTv = (TextView) view.findViewById(R.id.tiku_state);
                holder.keyTv = (TextView) view.findViewById(R.id.key);
                holder.order_copy_bt = (Button) view.findViewById(R.id.order_copy_bt);
                holder.key_copy_bt = (Button) view.findViewById(R.id.key_copy_bt);
                holder.remark_action_bt = (Button) view.findViewById(R.id.remark_action_bt);
                holder.order_action_bt = (Button) view.findViewById(R.id.order_action_bt);
                holder.remarkTv = (TextView) view.findViewById(R.id.remark);
                holder.orderDateTv = (TextView) view.findViewById(R.id.order_date);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every branch sets the action button's visibility because a recycled row may still
            // show the pay button from an unpaid order it displayed before.
            if(order.getState() == 0){
                holder.tikuStateTv.setText("待支付");
                holder.order_action_bt.setText("支付");
                holder.order_action_bt.setVisibility(View.VISIBLE);
                holder.order_action_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button blocks repeat taps while the request is running; it
                        // is re-enabled on failure and after any response, including one that
                        // failed to parse.
                        holder.order_action_bt.setEnabled(false);
                        Toast.makeText(MyIndexActivity.this,"正在支付中...",Toast.LENGTH_SHORT).show();
                        OkHttpClient httpClient = Utils.getHttpClient();
                        Request request = new Request.Builder()
                                .url("https://shop-api.example/orderpay?orderNo=" + order.getOrderNo())
                                .build();
                        httpClient.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.order_action_bt.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                try {
                                    // The body is read as one JSON object; getString throws
                                    // JSONException for any missing field, so a partial response
                                    // sends no payment request and only prints the stack trace.
                                    JSONObject object = new JSONObject(response.body().string());
                                    Log.e("payReq",object.optString("orderNo"));
                                    // PayReq fields are copied one to one from the server's keys
                                    // appid, partnerid, prepayid, package, noncestr, timestamp and
                                    // sign, and sendReq passes the request to the installed
                                    // payment client.
                                    PayReq req = new PayReq();
                                    req.appId = object.getString("appid");
                                    req.partnerId = object.getString("partnerid");
                                    req.prepayId = object.getString("prepayid");
                                    req.packageValue = object.getString("package");
                                    req.nonceStr = object.getString("noncestr");
                                    req.timeStamp = object.getString("timestamp");
                                    req.sign = object.getString("sign");
                                    Constants.CU_ORDER_ID = object.getString("orderNo");
                                    api.sendReq(req);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.order_action_bt.setEnabled(true);
                                    }
                                });
                            }
                        });
                    }
                });
            }else if(order.getState() == 1){
                holder.tikuStateTv.setText("已支付未发货");
                holder.order_action_bt.setVisibility(View.INVISIBLE);
            }else if(order.getState() == 2){
                holder.tikuStateTv.setText("已支付已发货");
                holder.order_action_bt.setVisibility(View.INVISIBLE);
            }else {
                holder.tikuStateTv.setText("未知状态");
                holder.order_action_bt.setVisibility(View.INVISIBLE);
            }
            // Copy listeners are set again on every bind so that a recycled row copies the values
            // of the order it now shows, not the order it was first created for.
            holder.order_copy_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(order.getOrderNo());
                }
            });
            holder.key_copy_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(order.getKey());
                }
            });
            holder.remark_action_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyToClipboard(order.getRemark());
                }
            });
            holder.keyTv.setText(order.getKey());
            holder.remarkTv.setText(order.getRemark());
            holder.orderDateTv.setText(Utils.stampToDate(order.getCreateTime()));
            holder.orderIdTv.setText(order.getOrderNo());
            holder.tikuNameTv.setText(order.getName());
            // The stored price is divided by 100 before it is shown between the currency symbol
            // and the unit.
            holder.tikuPriceTv.setText("¥" + order.getPrice() / 100 + "元");
            return view;
        }



        /**
         * Caches one row's views; each field is filled from the matching id when the row is first
         * inflated.
         */
        class ViewHolder{
            public TextView tikuNameTv;
            public TextView tikuPriceTv;
            public TextView tikuStateTv;
            public TextView orderIdTv;
            public TextView keyTv;
            public TextView orderDateTv;
            public TextView remarkTv;
            public Button order_copy_bt;
            public Button key_copy_bt;
            public Button order_action_bt;
            public Button remark_action_bt;
        }
    }

    /**
     * Copies the text as a plain-text clip labelled "content", which replaces the current
     * clipboard contents, then confirms with a toast.
     */
    private void copyToClipboard(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("content", content);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_order,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item explains delivery timing and how to reach support, and its positive button
        // copies a fixed support contact number to the clipboard.
        if(item.getItemId() == R.id.contactWx){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("激活码不在指定时间内（支付成功后5分钟内）发货（点击右上角刷新图标可查看最新订单状态）或其他问题请联系客服，如支付时提示支付信息已过期，重新购买即可");
            dialog.setPositiveButton("QQ客服", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("name","12345678");
                    cmb.setPrimaryClip(clipData);
                    Toast.makeText(MyIndexActivity.this,"QQ号复制成功",Toast.LENGTH_SHORT).show();
                }
            });
            dialog.setNeutralButton("确定",null);
            dialog.create().show();
        }else if(item.getItemId() == R.id.refresh){
            // Refresh reruns the whole order fetch, including the progress dialog and the
            // membership check.
            getOrders();
        }else if(item.getItemId() == android.R.id.home){
            finish();
        }else if(item.getItemId() == R.id.more){
            // Opening the mini program needs the WeChat app, so when it is missing only a toast is
            // shown.
            if(!api.isWXAppInstalled()){
                Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
                return true;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.path = "pages/shop/shop";
            // The release type opens the published version of the mini program at the shop page
            // path.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
        // Every item, including unrecognized ones, is reported as handled.
        return true;
    }
}
