/*
 * Lists question sections from QuestionDAO and opens QuestionListActivity for the tapped one,
 * passing its zero-based position as "int_taoTihao" and a "remember" flag. If SharedPreferences
 * "question_list" already holds an entry for that section, a dialog lets the user choose between
 * continuing (remember true) and starting over (remember false); otherwise it starts over
 * directly. The names are reloaded in onRestart, a banner is loaded for non-members, and the
 * options menu offers going back and opening BuyWebViewActivity.
 */
package com.allatia;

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
import com.allatia.activity.BuyWebViewActivity;
import com.allatia.config.TTAdManagerHolder;
import com.allatia.config.UIUtils;
import com.allatia.dao.QuestionDAO;
import com.allatia.dao.QuestionDAOImpl;
import com.allatia.model.Section;
import com.allatia.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SectionListActivity extends AppCompatActivity {
    private ListView taoTiList;
    /**
     * The adapter keeps this same list instance, so onRestart refills it in place instead of
     * replacing it.
     */
    private List<String> sectionNameList = new ArrayList<>();
    private ListViewAdapter adapter;
    private QuestionDAO questionDAO;
    private Context context;
    private ViewGroup bannerContainer;
    private List<Section> sectionList;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context =  SectionListActivity.this;
        setContentView(R.layout.activity_tao_ti_list);
        ActionBar ab = getSupportActionBar();
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
        }
        bannerContainer = (ViewGroup) findViewById(R.id.bannerContainer);

        questionDAO = new QuestionDAOImpl();
        // The DAO receives this activity as its context before getSectionList is called.
        questionDAO.setContext(this);
        sectionList = questionDAO.getSectionList();
        if(sectionList.size()>0){
            // Names are added in the DAO's order, so a row's position is also its index into
            // sectionList.
            for(Section s : sectionList){
                sectionNameList.add(s.getName());
            }
        }
        adapter=new ListViewAdapter(sectionNameList);
        taoTiList=findViewById(R.id.tao_ti_list);
        taoTiList.setAdapter(adapter);
        taoTiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sp = getSharedPreferences("question_list", Context.MODE_PRIVATE);
                // The key is "1" plus the one-based position padded to four digits, so position 2
                // checks "10003"; only whether an entry exists matters here, not its value.
                if(sp.getString(String.format("1%04d",(position+1)),null)!=null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("提示");
                    dialog.setMessage("重新开始或继续上次");
                    dialog.setPositiveButton("继续上次", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(SectionListActivity.this, QuestionListActivity.class);
                            // The extra stays zero-based even though the preference key was built
                            // from position+1.
                            intent.putExtra("int_taoTihao", position);
                            intent.putExtra("remember", true);
                            startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(SectionListActivity.this, QuestionListActivity.class);
                            intent.putExtra("int_taoTihao", position);
                            intent.putExtra("remember", false);
                            startActivity(intent);
                        }
                    });
                    // With a null listener the neutral button only dismisses the dialog.
                    dialog.setNeutralButton("取消",null);
                    dialog.show();
                } else {
                    Intent intent = new Intent(SectionListActivity.this, QuestionListActivity.class);
                    intent.putExtra("int_taoTihao", position);
                    intent.putExtra("remember", false);
                    startActivity(intent);
                }
            }
        });
        loadAd();
    }

    private void loadAd() {
        // Members never get a banner; for everyone else the ad controller decides whether this
        // screen shows one and which loader is used.
        if(!Constants.isMember){
            if(Constants.adController.isSectionBanner()){
                if(Constants.adController.getAdType() == 1){
                    // 穿山甲
                    TTAdNative adNative = TTAdManagerHolder.get().createAdNative(this);
                    // The banner spans the screen width in dp with a 64:10 ratio, so a 360dp-wide
                    // screen requests a banner 56.25dp tall.
                    Utils.loadTTAdBanner(this,"YOUR_TT_BANNER_CODE_ID",bannerContainer,adNative, UIUtils.getScreenWidthDp(this),UIUtils.getScreenWidthDp(this)*10f/64f);
                }else if(Constants.adController.getAdType() == 0){
                    // adType 0 loads the other banner; any other adType loads nothing.
                    Utils.loadTXBannerAd(this,"YOUR_TX_BANNER_POS_ID",bannerContainer);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        // Returning to this screen re-reads sections and refills the shared name list, and
        // notifyDataSetChanged makes the ListView redraw from it.
        sectionList = questionDAO.getSectionList();
        sectionNameList.clear();
        if(sectionList.size()>0){
            for(Section s : sectionList){
                sectionNameList.add(s.getName());
            }
        }

        adapter.notifyDataSetChanged();
        super.onRestart();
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
        }else if(item.getItemId()==R.id.pctiku){
            startActivity(new Intent(SectionListActivity.this, BuyWebViewActivity.class));
        }
        // Home closes the screen; handled and unhandled items alike are still passed to the
        // superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the strings of the list it is given, one album_item row each, with the row position as
     * the item id.
     */
    class ListViewAdapter extends BaseAdapter{
        private List<String> list;
        public ListViewAdapter(List<String> list){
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; the holder rides on the
            // view's tag, so a recycled row brings its holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.album_item, null, true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The lookup runs on every call, so a new holder, which starts empty, is filled before
            // use.
            holder.tx = (TextView) convertView.findViewById(R.id.albumTitle);
            holder.tx.setText(list.get(position));
            return convertView;
        }
        class ViewHolder {
            TextView tx;
        }
    }
}
