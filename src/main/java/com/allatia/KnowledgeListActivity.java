/*
 * Lists the titles from a JSON asset and opens KnowledgeDetailActivity at the tapped entry. The
 * "type" extra picks both the action-bar title and the asset: 0 means computer basics and 1 means
 * common basics. The same type is passed on, so the detail screen reads the same file and row
 * positions match its pages. A banner ad may be loaded under the list, and the options menu opens
 * the exam outline in WebViewActivity.
 */
package com.allatia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.allatia.activity.WebViewActivity;
import com.allatia.config.TTAdManagerHolder;
import com.allatia.config.UIUtils;
import com.allatia.model.LocalHtmlInfo;
import com.allatia.util.Utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class KnowledgeListActivity extends AppCompatActivity {

    private ListView knowledgeListView;
    /**
     * This holds the activity itself and is used to reach the assets.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computerbase_itemlist);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 显示返回键
        }
        context = this;
        Intent intent = getIntent();
        // A missing extra defaults to 0, which is the computer-basics list.
        int type = intent.getIntExtra("type", 0);

        String fileName = "";
        if (type == 0) {
            getSupportActionBar().setTitle("计算机基础知识");
            fileName = "computerlocalurls.json";
        }
        else if (type == 1) {
            getSupportActionBar().setTitle("公共基础知识");
            fileName = "commonlocalurls.json";
        }

        Gson gson = new Gson();
        LocalHtmlInfo[] localHtmlInfos = null;
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName))) {
            localHtmlInfos = gson.fromJson(reader, LocalHtmlInfo[].class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rows are numbered from one; for example, an entry at index 0 titled "X" shows as "1.X".
        String[] data = new String[localHtmlInfos.length];
        for (int i = 0; i < localHtmlInfos.length; i++) {
            data[i] = (i+1) + "." + localHtmlInfos[i].getTitle();
        }
        ListViewAdapter listViewAdapter = new ListViewAdapter(Arrays.asList(data));
        knowledgeListView=(ListView) findViewById(R.id.knowledgeListView);
        knowledgeListView.setAdapter(listViewAdapter);

        knowledgeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KnowledgeListActivity.this,KnowledgeDetailActivity.class);
                intent.putExtra("int_data",position);
                // The type is forwarded so the detail screen opens the same asset as this list.
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        loadAd();
    }

    /**
     * The banner loads only when Constants.isMember is false and the ad controller's
     * isCommonBanner() returns true; otherwise the container is left untouched.
     */
    private void loadAd() {
        if (!Constants.isMember && Constants.adController.isCommonBanner()) {
            // The banner height is the screen width times 10/64, so a 360dp-wide screen gives a
            // banner 56.25dp tall.
            Utils.loadTTAdBanner(this,
                    "945327827",
                    findViewById(R.id.bannerContainer),
                    TTAdManagerHolder.get().createAdNative(this),
                    UIUtils.getScreenWidthDp(this),
                    UIUtils.getScreenWidthDp(this) * 10 / 64.f);
        }
    }

    /**
     * This adapter shows the numbered title strings in album_item rows.
     */
    class ListViewAdapter extends BaseAdapter {
        private List<String> list;
        /**
         * The holder is stored as the row view's tag so a recycled row can reach its holder.
         */
        class ViewHolder {
            TextView tx;
        }
        public ListViewAdapter(List<String> list) {
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, which is the same index the click listener forwards.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; otherwise the holder is
            // taken back from the view's tag.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.album_item, null, true);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The text view is looked up again on every call, so reused rows also get their
            // current text.
            viewHolder.tx = (TextView) convertView.findViewById(R.id.albumTitle);
            viewHolder.tx.setText(list.get(position));
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.exam_outline) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", Constants.PUBLIC_OUTLINE_URL);
            intent.putExtra("title", getString(R.string.examinfo));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.computer_public_menu, menu);
        // Returning true makes the computer_public_menu items, including the outline entry, show
        // in the action bar.
        return true;
    }
}
