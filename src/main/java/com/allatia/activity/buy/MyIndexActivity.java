/*
 * Shows the stored user's orders, fetched from the server, in a list. Each row offers buttons to
 * copy the order number, the key code or a guide link. getOrders replaces the contents of
 * orderList, the list instance the adapter also holds, and then notifies the adapter. getOrders
 * runs in onCreate and again on the refresh menu item. The other menu items ask before opening
 * WeChat customer service, close the screen, or launch a WeChat mini program.
 */
package com.allatia.activity.buy;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.allatia.R;
import com.allatia.activity.BaseActivity;
import com.allatia.api.RetrofitService;
import com.allatia.config.bean.OrderItem;
import com.allatia.model.User;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyIndexActivity extends BaseActivity {

    private IWXAPI api;

    /**
     * The adapter holds this exact instance. It must be changed in place (clear and addAll), never
     * reassigned, or the list view would keep showing the old object.
     */
    private List<OrderItem> orderList;

    private MyAdapter adapter;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_index);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        ListView orderListView = findViewById(R.id.order_list_view);

        orderList = new ArrayList<>();

        adapter = new MyAdapter(orderList);
        orderListView.setAdapter(adapter);

        sp = getSharedPreferences("user", Context.MODE_PRIVATE);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        getOrders();
    }

    /**
     * Reads the user saved under key "user" in the "user" preferences. If none is stored, the
     * method returns without a dialog or a request, and the list stays as it is.
     */
    private void getOrders() {
        User cuUser = (User) Utils.queryForSharedToObject("user", sp);
        if(cuUser != null){
            // The dialog can be cancelled by the user. That does not stop the request, whose
            // result still fills the list when it arrives.
            ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle("获取订单中......");
            pd.setCancelable(true);
            pd.show();

            // The request runs on the io scheduler, and its callbacks are delivered on the main
            // thread. This matters because onNext touches the dialog and the adapter, which are
            // views.
            RetrofitService.INSTANCE.getDataApi().orderList(cuUser.get_id(), 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<OrderItem>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<OrderItem> list) {
                            pd.dismiss();
                            // Each result replaces the whole list, so refreshing repeatedly never
                            // adds duplicate rows.
                            orderList.clear();
                            orderList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                        // After an error the dialog closes and the list stays as it was.
                        @Override
                        public void onError(Throwable e) {
                            pd.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "content". A
     * confirmation toast follows each copy, even when the copied value is empty.
     */
    private void copyToClipboard(String content)
    {
        ClipboardManager clipboard  =(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("content", content);
        clipboard.setPrimaryClip(clip);
        showToast("复制成功");
    }

    /**
     * Reads rows straight from the shared order list, so notifyDataSetChanged after getOrders is
     * enough to redraw it.
     */
    private class MyAdapter extends BaseAdapter {
        private final List<OrderItem> orderList;

        public MyAdapter(List<OrderItem> orderList) {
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
        public long getItemId(int position) {
            // The id is just the row position, so it does not stay tied to an order across
            // refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OrderItem orderItem = orderList.get(position);

            ViewHolder holder;
            // Views are inflated and looked up only when no recycled row is offered. A recycled
            // row brings its ViewHolder back through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // With a null parent the attach flag has no effect, so the inflated row is
                // returned unattached for the ListView to place.
                convertView = getLayoutInflater().inflate(R.layout.order_item, null, true);
                holder.orderIdTv = convertView.findViewById(R.id.orderId);
                holder.tikuNameTv = convertView.findViewById(R.id.tiku_name);
                holder.tikuPriceTv = convertView.findViewById(R.id.tiku_price);
                holder.tikuStateTv = convertView.findViewById(R.id.tiku_state);
                holder.keyTv = convertView.findViewById(R.id.key);
                holder.order_copy_bt = convertView.findViewById(R.id.order_copy_bt);
                holder.key_copy_bt = convertView.findViewById(R.id.key_copy_bt);
                holder.remark_action_bt = convertView.findViewById(R.id.remark_action_bt);
                holder.order_action_bt = convertView.findViewById(R.id.order_action_bt);
                holder.remarkTv = convertView.findViewById(R.id.remark);
                holder.orderDateTv = convertView.findViewById(R.id.order_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // States 0, 1 and 2 get their own label, and any other value gets the unknown-state
            // label. In all four cases the order action button is hidden.
            if(orderItem.getState() == 0)
            {
                holder.tikuStateTv.setText("待支付");
                holder.order_action_bt.setVisibility(View.INVISIBLE);
            }else if (orderItem.getState() == 1)
            {
                holder.tikuStateTv.setText("已支付未发货");
                holder.order_action_bt.setVisibility(View.INVISIBLE);
            } else if (orderItem.getState() == 2)
            {
                holder.tikuStateTv.setText("已支付已发货");
                holder.order_action_bt.setVisibility(View.INVISIBLE);
            }else{
                holder.tikuStateTv.setText("未知状态");
                holder.order_action_bt.setVisibility(View.INVISIBLE);
            }

            // The listeners are set again on every bind. On a recycled row this replaces the old
            // listener, so a copy always uses the order now shown in that row.
            holder.order_copy_bt.setOnClickListener(view -> {
                copyToClipboard(orderItem.getOrderNo());
            });

            holder.key_copy_bt.setOnClickListener(view -> {
                copyToClipboard(orderItem.getKeyCode());
            });

            holder.remark_action_bt.setOnClickListener(view -> {
                // The link copied here is the same one appended to the remark text below.
                copyToClipboard("https://office-guide.example/ncre/msoffice/guide/");
            });

            holder.keyTv.setText(orderItem.getKeyCode());

            holder.remarkTv.setText("电脑题库软件下载及使用指南"+"https://office-guide.example/ncre/msoffice/guide/");

            holder.orderDateTv.setText(Utils.stampToDate2(orderItem.getCreatedAt()));

            holder.orderIdTv.setText(orderItem.getOrderNo());

            holder.tikuNameTv.setText(orderItem.getGood().getName());

            // The price is divided by 100 before display, so 2800 is shown as ¥28元.
            holder.tikuPriceTv.setText("¥" + orderItem.getPrice() / 100 + "元");

            return convertView;
        }

        class ViewHolder {
            public TextView orderIdTv;
            public TextView tikuNameTv;
            public TextView keyTv;
            public TextView tikuPriceTv;
            public TextView tikuStateTv;
            public TextView orderDateTv;
            public Button key_copy_bt;
            public Button order_copy_bt;
            public Button remark_action_bt;
            public Button order_action_bt;
            public TextView remarkTv;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.contactWx){
            // Tapping the dialog's service button then applies the same WeChat API-level check
            // before sending the customer-service request.
            MessageDialog.show("提示", "激活码如已支付未发货\n\n或其他问题请联系客服\n\n点击右上角刷新图标可查看更新订单状态", "客服", "关闭")
                    .setOkButton((baseDialog, v) -> {
                        // 判断当前微信的版本是否支持OpenApi
                        if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            req.corpId = "YOUR_CORP_ID";        // 填写从开发者服务坊获取的企业ID
                            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";  // 填写从开发者服务坊获取的客服链接url
                            api.sendReq(req);
                        }
                        return false;
                    });
        }else if(item.getItemId() == R.id.refresh){
            // A refresh calls getOrders again, which shows a new progress dialog and replaces the
            // list when the response comes.
            getOrders();
        }else if(item.getItemId() == android.R.id.home){
            finish();
        }else if(item.getItemId() == R.id.more){
            //跳转到商城小程序
            if(!api.isWXAppInstalled())
            {
                Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
                return true;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = "pages/shop/shop";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        }
        // Every item is reported as handled, whether or not a branch matched it.
        return true;
    }

}
