/*
 * Lists the album sections returned by QuestionDAO and opens QuestionListActivity for the section
 * the user taps. Section names are copied into sectionNameList, which the adapter reads by
 * reference, so onRestart can refill it in place and notify the adapter. Before opening a section,
 * a saved-list key in the "question_list" preferences decides whether to resume. The "pctiku" menu
 * item opens GoodsDetailActivity with the second goods item, taken from cached preferences or,
 * failing that, from the ms2.json asset.
 */
package com.allatia.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.allatia.R;
import com.allatia.activity.buy.GoodsDetailActivity;
import com.allatia.config.bean.GoodsItem;
import com.allatia.dao.QuestionDAO;
import com.allatia.dao.QuestionDAOImpl;
import com.allatia.model.Section;
import com.allatia.util.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends AppCompatActivity {

    private List<Section> sectionList;
    /**
     * The adapter keeps this same list object. It must be cleared and refilled, never reassigned,
     * or the view would keep showing the old names.
     */
    private final List<String> sectionNameList = new ArrayList<>();
    private ListViewAdapter adapter;
    private SharedPreferences sp;
    private Context context;
    private QuestionDAO questionDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);

        //设置返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        // The DAO receives the context before its first query.
        questionDAO = new QuestionDAOImpl();
        questionDAO.setContext(this);

        ListView listView = findViewById(R.id.knowledgeListView);
        context = this;

        sectionList = questionDAO.getAlbumSectionList();

        // An empty result just leaves the list blank. Names are added in DAO order, so list
        // position i matches sectionList index i.
        if (sectionList.size() > 0) {
            for (Section section : sectionList) {
                sectionNameList.add(section.getAlbumName());
            }
        }

        adapter = new ListViewAdapter(sectionNameList);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The preferences are fetched on each click rather than once in onCreate.
            sp = getSharedPreferences("question_list", MODE_PRIVATE);
            // The key is "11" plus the one-based position padded to three digits. Position 0 gives
            // "11001" and position 11 gives "11012"; a stored value sets remember to true.
            String savedList = sp.getString(String.format("11%03d", position + 1), null);
            Intent intent = new Intent(context, QuestionListActivity.class);
            // The zero-based position is passed on, while the preference key above uses position +
            // 1.
            intent.putExtra("int_taoTihao", position);
            if (savedList != null) {
                intent.putExtra("remember", true);
            } else {
                intent.putExtra("remember", false);
            }
            // "a" marks the album source; CollectListActivity passes "c", "r" or "n" for its
            // lists.
            intent.putExtra("from", "a");
            intent.putExtra("title", sectionNameList.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void onRestart() {
        // onRestart runs when the activity comes back from stopped, for example after
        // QuestionListActivity, so the names are reloaded to pick up DAO changes.
        sectionList = questionDAO.getAlbumSectionList();
        sectionNameList.clear();
        if (sectionList.size() > 0) {
            for (Section section : sectionList) {
                sectionNameList.add(section.getAlbumName());
            }
        }
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    //创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_section, menu);
        return true;
    }

    //点击菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.pctiku) {
            SharedPreferences goodsItemListSp = getSharedPreferences("goodsItemList", MODE_PRIVATE);
            List<GoodsItem> goodsItemList = null;
            // The cached object is deserialized twice, once to test for null and once to use.
            if (Utils.queryForSharedToObject("goodsItemList", goodsItemListSp) != null) {
                goodsItemList = (List<GoodsItem>) Utils.queryForSharedToObject("goodsItemList", goodsItemListSp);
            } else {
                Gson gson = new Gson();
                Type goodsItemListType = new TypeToken<List<GoodsItem>>() {
                }.getType();
                // A TypeToken carries the generic element type so Gson builds GoodsItem objects
                // rather than plain maps.
                goodsItemList = gson.fromJson(Utils.readAssetsFile("ms2.json"), goodsItemListType);
            }
            // Index 1 is read, so at least two items are required; with fewer, the menu click does
            // nothing.
            if (goodsItemList != null && goodsItemList.size() > 1) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // GoodsItem is cast to Serializable for the extra, which assumes the class
                // implements it.
                intent.putExtra("good", (Serializable) goodsItemList.get(1));
                context.startActivity(intent);
            }
        }
        // Defers to the superclass result, unlike the other activities, which return true.
        return super.onOptionsItemSelected(item);
    }

    class ListViewAdapter extends BaseAdapter {

        private List<String> list;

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
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The holder is attached to a newly inflated row and recovered from the tag on reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.album_item, null, true);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The TextView is looked up again on every call, even for reused rows, so the cached
            // holder field is always overwritten.
            viewHolder.tx = (TextView) convertView.findViewById(R.id.albumTitle);
            viewHolder.tx.setText(list.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView tx;
        }
    }
}
