/*
 * Lists the album sections returned by QuestionDAO and opens QuestionListActivity for the tapped
 * one, first asking whether to resume when saved progress exists. onCreate loads the section names
 * into sectionNameList, which the adapter holds by reference, and onRestart refills that same list
 * so notifyDataSetChanged is enough to redraw. A banner ad is requested into bannerContainer once,
 * during onCreate. The up arrow closes the screen and a menu item opens BuyWebViewActivity.
 */
package com.allatia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.allatia.Constants;
import com.allatia.QuestionListActivity;
import com.allatia.R;
import com.allatia.config.TTAdManagerHolder;
import com.allatia.config.UIUtils;
import com.allatia.dao.QuestionDAO;
import com.allatia.dao.QuestionDAOImpl;
import com.allatia.model.Section;
import com.allatia.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends AppCompatActivity {
    private QuestionDAO questionDAO;
    private ListViewAdapter adapter;
    private List<Section> sectionList;
    /**
     * Shared with the adapter; it is cleared and refilled in place rather than replaced, which
     * keeps the adapter pointing at the current names.
     */
    private List<String> sectionNameList = new ArrayList<>();
    private Context context;
    private ViewGroup bannerContainer;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        questionDAO = new QuestionDAOImpl();
        questionDAO.setContext(this);
        ListView listView = findViewById(R.id.knowledgeListView);
        context=this;
        sectionList = questionDAO.getAlbumSectionList();
        // An empty section list leaves the name list empty and the list view blank.
        if(sectionList.size()>0){
            for (Section section:sectionList) {
                sectionNameList.add(section.getAlbumName());
            }
        }
        bannerContainer  = this.findViewById(R.id.bannerContainer);
        adapter = new ListViewAdapter(sectionNameList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Progress is keyed by "11" plus the one-based position padded to three digits:
                // the first row (i = 0) checks "11001", the twelfth checks "11012". The intent
                // still carries the zero-based i.
                sp = getSharedPreferences("question_list", Context.MODE_PRIVATE);
                String record = sp.getString(String.format("11%03d", i + 1),null);
                // Any stored value counts as saved progress; its content is not read here.
                if(record!=null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("重新开始或继续上次");
                    builder.setPositiveButton("继续上次", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, QuestionListActivity.class);
                            // Continue passes remember = true, while restart and the no-record
                            // path pass false; every path passes the same position and from "a".
                            intent.putExtra("int_taoTihao",i);
                            intent.putExtra("remember",true);
                            intent.putExtra("from","a");
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, QuestionListActivity.class);
                            intent.putExtra("int_taoTihao",i);
                            intent.putExtra("remember",false);
                            intent.putExtra("from","a");
                            startActivity(intent);
                        }
                    });
                    // The neutral button has no listener, so it only dismisses the dialog.
                    builder.setNeutralButton("取消",null);
                    builder.show();
                }else{
                    Intent intent = new Intent(context, QuestionListActivity.class);
                    intent.putExtra("int_taoTihao",i);
                    intent.putExtra("remember",false);
                    intent.putExtra("from","a");
                    startActivity(intent);
                }
            }
        });
        //load广告
        loadAd();
    }

    @Override
    protected void onRestart() {
        // Re-reading on restart picks up changes made while another screen was in front.
        sectionList = questionDAO.getAlbumSectionList();
        sectionNameList.clear();
        if(sectionList.size()>0){
            for (Section section:sectionList) {
                sectionNameList.add(section.getAlbumName());
            }
        }
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    //加载广告
    private void loadAd(){
        // Banners show only to non-members with the album banner switched on; ad type 1 and 0
        // choose between two ad SDKs and any other value shows nothing.
        if(!Constants.isMember && Constants.adController.isAlbumBanner()){
            if(Constants.adController.getAdType() == 1) {
                TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(this);
                // The banner height is width × 10 / 64, so a 360 dp wide screen asks for 360 × 10
                // / 64 = 56.25 dp.
                Utils.loadTTAdBanner(this,"YOUR_TT_BANNER_SLOT_ID",bannerContainer,ttAdNative,UIUtils.getScreenWidthDp(this),UIUtils.getScreenWidthDp(this)*10f/64f);
            }else if(Constants.adController.getAdType()==0){
                Utils.loadTXBannerAd(this,"YOUR_TX_BANNER_POS_ID",bannerContainer);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_section, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
        }else if (item.getItemId()==R.id.pctiku){
            startActivity(new Intent(this,BuyWebViewActivity.class));
        }

        // Both handled items still fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
    class ListViewAdapter extends BaseAdapter {

        private List<String> list;
        /**
         * Keeps the caller's list instance, not a copy, so changes made outside show after
         * notifyDataSetChanged.
         */
        public ListViewAdapter(List<String> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        //parent是listView
        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their holder, though the title view is still looked up on every
            // call.
            if(view==null){
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.album_item,null,true);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            holder.title = view.findViewById(R.id.albumTitle);
            holder.title.setText(list.get(i));
            return view;
        }

        class ViewHolder{
            TextView title;
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions.
            return i;
        }
    }
}
