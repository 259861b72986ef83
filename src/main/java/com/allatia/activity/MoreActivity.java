/*
 * Shows goods in a list whose adapter reads the activity's goodsItemList field on every call. The
 * list starts from Utils.getGoodsItemList, and a request on an I/O thread then fetches the
 * server's list. On the main thread the result replaces the field, the list redraws, and the
 * result is saved under "goodsItemList". Tapping a row passes that goods item as the extra "good"
 * to GoodsDetailActivity.
 */
package com.allatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.allatia.R;
import com.allatia.activity.buy.GoodsDetailActivity;
import com.allatia.api.RetrofitService;
import com.allatia.config.bean.GoodsItem;
import com.allatia.util.Utils;

import java.io.Serializable;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the goods (question banks): the list kept in the "goodsItemList" preferences, else the
 * one bundled in ms2.json, until the server's list of subject 1 arrives and is kept there in turn.
 * A row opens the goods' detail.
 */
public class MoreActivity extends AppCompatActivity {

    /**
     * This field is reassigned when the server list arrives. The adapter and the click listener
     * both read it, so they follow the new list without being rebuilt.
     */
    private List<GoodsItem> goodsItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        goodsItemList = Utils.getGoodsItemList(this);

        ListView goodsLV = findViewById(R.id.more_goods_lv);
        GoodsAdapter adapter = new GoodsAdapter();
        goodsLV.setAdapter(adapter);
        goodsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(MoreActivity.this, GoodsDetailActivity.class);
                // The cast picks the Serializable overload of putExtra.
                intent.putExtra("good", (Serializable) goodsItemList.get(position));
                startActivity(intent);
            }
        });

        // The request runs on Schedulers.io() and the result is delivered on the main thread,
        // where the adapter may be touched. On error the stack trace is printed and the starting
        // list stays.
        RetrofitService.INSTANCE.getDataApi().getGoodsList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    goodsItemList = list;
                    adapter.notifyDataSetChanged();
                    // The list is saved after it is shown, so the next opening starts from it
                    // before the request returns.
                    Utils.saveToShared("goodsItemList", list, getSharedPreferences("goodsItemList", MODE_PRIVATE));
                }, Throwable::printStackTrace);
    }

    private class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. Name, description and price are set on every
            // call, so no old text remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_more_goods, parent, false);
            }
            GoodsItem goodsItem = goodsItemList.get(position);
            ((TextView) convertView.findViewById(R.id.more_goods_name)).setText(goodsItem.getName());
            ((TextView) convertView.findViewById(R.id.more_goods_desc)).setText(goodsItem.getDesc());
            // Prices are kept in fen, as on the detail screen.
            ((TextView) convertView.findViewById(R.id.more_goods_price)).setText("¥" + goodsItem.getPrice() / 100);
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
