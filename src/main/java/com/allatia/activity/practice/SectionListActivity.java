/*
 * Lists the question sections returned by the DAO and opens QuestionListActivity for the tapped
 * row. The row position is passed zero-based, together with a title and a "remember" flag. That
 * flag is true when the "question_list" preferences already hold progress under the key that
 * activity saves for the section. The list is reloaded on restart so names stay current, and a
 * menu item opens the second entry of the goods list.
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

public class SectionListActivity extends AppCompatActivity {

    private ListView taoTiList;
    private Context context;

    /**
     * Final and shared with the adapter, so onRestart can clear and refill it in place and then
     * just notify.
     */
    private final List<String> sectionNameList = new ArrayList<>();

    private List<Section> sectionList;

    private QuestionDAO questionDAO;

    /**
     * Assigned on each row click.
     */
    private SharedPreferences sp;

    private ListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_tao_ti_list);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this); //黑色字体

        //实例化持久化类
        questionDAO = new QuestionDAOImpl();

        //设置环境
        questionDAO.setContext(this);

        //获取Section数据
        sectionList = questionDAO.getSectionList();

        // An empty result skips the loop and leaves the list empty.
        if (sectionList.size() > 0) {
            for (Section section : sectionList) {
                sectionNameList.add(section.getName());
            }
        }

        adapter = new ListViewAdapter(sectionNameList);

        taoTiList = findViewById(R.id.tao_ti_list);

        taoTiList.setAdapter(adapter);

        taoTiList.setOnItemClickListener((parent, view, position, id) -> {

            sp = getSharedPreferences("question_list", Context.MODE_PRIVATE);

            //判断是否有记录

            String savedList = sp.getString(String.format("1%04d", (position + 1)), null);

            //准备跳转到QuestionListActivity
            Intent intent = new Intent(SectionListActivity.this, QuestionListActivity.class);

            //使用Intent传值
            intent.putExtra("int_taoTihao", position);

            // Example: row 0 checks key "10001", the same key QuestionListActivity writes on back
            // for the default source; any stored value means resume.
            if (savedList != null) {
                intent.putExtra("remember", true);
            } else {
                intent.putExtra("remember", false);
            }
            // Row 0 gets the title "真题试题-1".
            intent.putExtra("title", "真题试题-" + (position + 1));

            //启动Activity
            startActivity(intent);

        });

    }

    @Override
    protected void onRestart() {
        // Sections are read again each time the screen comes back into view, and the names are
        // replaced in the shared list.
        sectionList = questionDAO.getSectionList();
        sectionNameList.clear();
        if (sectionList.size() > 0) {
            for (Section section : sectionList) {
                sectionNameList.add(section.getName());
            }
        }


        adapter.notifyDataSetChanged();

        super.onRestart();
    }


    //定义一个内部类 用于适配listView
    class ListViewAdapter extends BaseAdapter {

        /**
         * Holds the same list object as sectionNameList.
         */
        private List<String> list; //集合用于存储 章节名称

        public ListViewAdapter(List<String> list) {
            super();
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
            return position;
        }

        /**
         * The holder is stored as the view tag, so recycled rows skip creating a new one, although
         * the title view is still looked up on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            //convertView为空时新建，否则复用item
            if (convertView == null) {

                viewHolder = new ViewHolder();

                convertView = getLayoutInflater().inflate(R.layout.album_item, null, true);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tx = convertView.findViewById(R.id.albumTitle);

            viewHolder.tx.setText(list.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView tx;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单布局
        getMenuInflater().inflate(R.menu.menu_section, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; other items fall through to the superclass result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.pctiku) {
            // Same lookup as the QuestionListActivity toolbar button: the cached list first, the
            // bundled asset otherwise, and item 1 is opened only when at least two items exist.
            SharedPreferences sharedPreferences = getSharedPreferences("goodsItemList", Context.MODE_PRIVATE);
            List<GoodsItem> goodsItemList;
            if (Utils.queryForSharedToObject("goodsItemList",sharedPreferences)!=null){
                goodsItemList = (List<GoodsItem>)Utils.queryForSharedToObject("goodsItemList",sharedPreferences);
            }else {

                //从json中读取数据
                String json = Utils.readAssetsFile("ms2.json");
                //使用Gson解析json数据
                Gson gson = new Gson();
                Type type = new TypeToken<List<GoodsItem>>(){}.getType();
                goodsItemList= gson.fromJson(json, type);
            }
            if (goodsItemList !=null && goodsItemList.size()>1){
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("good", (Serializable) goodsItemList.get(1));
                this.context.startActivity(intent);
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
