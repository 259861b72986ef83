/*
 * Shows one goods item passed in the launching intent: its name, description, price and sales
 * count go into text views, its cover images into a swiping banner, and its content images into a
 * vertical list. onCreate reads the item once and hands the cover list and the content list to the
 * two nested adapters, which load each URL with Glide. The buy button passes the same item to the
 * shared user context. The options menu either closes the screen or opens a WeChat customer
 * service chat through connectCsWx.
 */
package com.allatia.activity.buy

import android.graphics.Paint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaeger.library.StatusBarUtil
import com.allatia.MyApplication
import com.allatia.R
import com.allatia.config.WXApiUtils
import com.allatia.config.bean.GoodsItem
import com.allatia.state.UserContext
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import android.content.Context
import android.view.LayoutInflater

class GoodsDetailActivity : AppCompatActivity() {

    /**
     * Set to this activity in onCreate before any adapter or Glide call reads it; because it is
     * lateinit, reading it earlier throws.
     */
    private lateinit var context: Context
    /**
     * Filled only from the "good" intent extra, and every view setup below reads from it.
     */
    private lateinit var goodsItem: GoodsItem
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)

        context = this
        // The launching intent must carry a serializable GoodsItem under "good"; if the extra is
        // absent, casting null to the non-null type throws and the screen fails to open.
        goodsItem = intent.getSerializableExtra("good") as GoodsItem
        val nameTV = findViewById<TextView>(R.id.name_tv)
        nameTV.text = goodsItem.name

        val descTV = findViewById<TextView>(R.id.desc_tv)
        descTV.text = goodsItem.desc

        val priceTV = findViewById<TextView>(R.id.price_tv)
        // The price is divided by 100 before display; with an integer price, 1990 shows as ¥19.
        priceTV.text = "¥${goodsItem.price / 100}"

        val saleCountTV = findViewById<TextView>(R.id.sale_count_tv)
        saleCountTV.text = "${goodsItem.saleCount}人已购买"

        //售卖原价、售卖价
        val oPriceTV = findViewById<TextView>(R.id.oprice)
        val priceView = findViewById<TextView>(R.id.price)
        priceView.text = "¥${goodsItem.price / 100}"
        //设置删除线
        oPriceTV.paintFlags = oPriceTV.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        val detailRV = findViewById<RecyclerView>(R.id.detail_rv)
        detailRV.layoutManager = LinearLayoutManager(context)
        // Each string in content becomes one list row, loaded as an image by MyAdapter.
        detailRV.adapter = MyAdapter(context, goodsItem.content)

        val banner = findViewById<Banner<String, BannerAdapter<*, *>>>(R.id.banner)
        // The banner gets the cover URL list, and GoodsBannerAdapter loads one image per page.
        banner.setAdapter(GoodsBannerAdapter(goodsItem.cover))

        // The action bar can be absent depending on the theme, so these settings apply only when
        // it exists; the up arrow is handled as finish in onOptionsItemSelected.
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = goodsItem.name
            it.elevation = 0f
        }

        findViewById<TextView>(R.id.butTv).setOnClickListener {
            // The purchase is handed off with this activity and the shown item; inside the lambda,
            // this still refers to the activity.
            UserContext.getInstance().clickBuyBtnV2(this, goodsItem)
        }

        val rateIV = findViewById<ImageView>(R.id.rate_img)
        Glide.with(context).load("https://cdn.exampleapp.example/files/images/ncre/universe/rate.jpg").into(rateIV)

    }


    /**
     * Keeps its own reference to the cover list for getItemCount while also passing it to the base
     * adapter.
     */
    class GoodsBannerAdapter(private var coverList: List<String>): BannerAdapter<String?, GoodsBannerAdapter.ViewHolder>(coverList) {

        override fun getItemCount(): Int {
            return coverList.size
        }

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val imageView = ImageView(parent.context)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.layoutParams = layoutParams
            // Each page fills the banner, and FIT_CENTER scales the cover to fit whole inside it
            // while keeping its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            return ViewHolder(imageView)
        }

        override fun onBindView(holder: ViewHolder, data: String?, position: Int, size: Int) {
            // Glide is bound to the application context here, so the load is not tied to the
            // activity lifecycle.
            Glide.with(MyApplication.getAppContext()).load(data).into(holder.imageView)
        }

        class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
    }


    /**
     * Each string in data is an image URL shown in one goods_detail_image row.
     */
    class MyAdapter(val context: Context, private var data: List<String>): RecyclerView.Adapter<MyAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.goods_detail_image, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Uses the context passed in, which is the activity, so these loads follow that
            // activity's lifecycle.
            Glide.with(context).load(data[position]).into(holder.imageView)

        }

        override fun getItemCount(): Int = data.size

        class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            var imageView: ImageView = itemView.findViewById(R.id.detail)
        }


    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_goods_deatil, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.contactWx -> connectCsWx()
        }
        // Handled items still fall through to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the request only when the installed WeChat reports an API level at least as high as
     * the open customer service chat needs; otherwise nothing happens and the user gets no
     * feedback.
     */
    private fun connectCsWx() {
        // 接入微信
        val iwxapi: IWXAPI = WXApiUtils.getIWXAPIInstance(context)
        // 微信客服会话所需的最低版本
        if (iwxapi.wxAppSupportAPI >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            val req = WXOpenCustomerServiceChat.Req()
            //企业ID
            req.corpId = "YOUR_CORP_ID"
            //客服URL
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
            // The request carries the corp ID and service URL set above, and sendReq hands it to
            // WeChat.
            iwxapi.sendReq(req)
        }
    }





}
