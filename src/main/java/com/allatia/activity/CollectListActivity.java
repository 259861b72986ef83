/*
 * Lists saved questions from the local LitePal database in one of three modes chosen by the
 * "aType" intent extra: favourites (0), wrong answers (1) or notes (2). onCreate picks a filter, a
 * sort column and a reset column for the mode. The same query then runs in onCreate, in onResume
 * and after clearing, and each time it refills the one list instance the adapter holds so
 * notifyDataSetChanged shows the new rows. The title shows the row count, a tap opens the question
 * screen at that position, and a menu action resets the mode's column on every row.
 */
package com.allatia.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.allatia.Constants;
import com.allatia.QuestionListActivity;
import com.allatia.R;
import com.allatia.TextAdapter;
import com.allatia.config.TTAdManagerHolder;
import com.allatia.config.UIUtils;
import com.allatia.model.Question;
import com.allatia.util.Utils;

import java.util.List;

import org.litepal.LitePal;

public class CollectListActivity extends AppCompatActivity {

    private ListView collectLV;
    private List<Question> questionList;
    private TextAdapter adapter;
    private int activityType = 0;
    /**
     * Per-mode settings written once in onCreate: the column reset by the clear action, the
     * one-letter source code passed on tap, the ORDER BY clause and the confirmation prompt.
     */
    private String updateColumn,from,order,tips;
    /**
     * Where clause and its single argument for LitePal.where; for example mode 1 gives "wrong !=
     * ?" with "0", which selects questions whose wrong value is not zero.
     */
    private String[] sql = new String[2];
    private ViewGroup bannerContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        // A missing extra defaults to 0, the favourites mode; values outside 0 to 2 set none of
        // the fields below.
        activityType = getIntent().getIntExtra("aType",0);
        if(activityType == 0){
            sql[0] = "collect = ?" ;
            sql[1] = "1";
            from = "c";
            tips = "确定删除全部收藏？";
            updateColumn = "collect";
            order = "collect_time desc";
        }else if(activityType == 1){
            sql[0] = "wrong != ?" ;
            sql[1] = "0";
            from = "r";
            tips = "确定删除全部错题？";
            updateColumn = "wrong";
            order = "book_time desc";
        }else if(activityType == 2){
            sql[0] = "note != ?" ;
            sql[1] = "0";
            from = "n";
            tips = "确定清除所有笔记？";
            updateColumn = "note";
            order = "note_time desc";
        }
        collectLV = findViewById(R.id.collectLV);
        // The first load must come before updateView and before the adapter is built, since both
        // read questionList.
        questionList = LitePal.where(sql[0],sql[1]).order(order).find(Question.class);
        updateView();
        adapter = new TextAdapter(this,questionList);
        collectLV.setAdapter(adapter);
        collectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(CollectListActivity.this, QuestionListActivity.class);
                intent.putExtra("remember",false);
                intent.putExtra("from",from);
                // The position indexes the list as sorted by this mode's order column, and it is
                // sent together with the mode's from letter and remember set to false.
                intent.putExtra("pos",position);
                startActivity(intent);
            }
        });
        loadAd();
    }

    @Override
    protected void onResume() {
        // Reloads on every return, so changes made on the question screen show here; the list is
        // cleared and refilled rather than replaced because the adapter keeps this same instance.
        questionList.clear();
        questionList.addAll(LitePal.where(sql[0],sql[1]).order(order).find(Question.class));
        adapter.notifyDataSetChanged();
        updateView();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clear, menu);
        return true;
    }

    private void updateView(){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            if(activityType == 0){
                actionBar.setTitle("收藏夹(" + questionList.size() + ")");
            }else if(activityType == 1){
                actionBar.setTitle("错题集(" + questionList.size() + ")");
            }else if(activityType == 2){
                actionBar.setTitle("笔记本(" + questionList.size() + ")");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item other than Up is treated as the clear action.
        if(item.getItemId() == android.R.id.home){
            finish();
        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // With an empty list no dialog is shown and the tap does nothing.
            if(questionList.size() > 0){
                dialog.setTitle(tips);
                dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContentValues values = new ContentValues();
                        values.put(updateColumn,0);
                        if(activityType == 2){
                            values.put("rem","");
                        }
                        // updateAll without conditions writes to every Question row, not only the
                        // listed ones; for notes the rem text is blanked too. Afterward the filter
                        // matches nothing: in mode 0 collect becomes 0, so "collect = 1" fails and
                        // the title count drops to 0.
                        LitePal.updateAll(Question.class,values);
                        questionList.clear();
                        questionList.addAll(LitePal.where(sql[0],sql[1]).order(order).find(Question.class));
                        adapter.notifyDataSetChanged();
                        updateView();
                        Toast.makeText(CollectListActivity.this,"清除成功",Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.setNegativeButton("否",null);
                dialog.create().show();
            }
        }
        return true;
    }

    private void loadAd() {
        // A banner is requested only for non-members when the shared ad controller enables it for
        // this screen; ad type 1 and ad type 0 use two different SDK helpers, and any other type
        // shows nothing.
        if (!Constants.isMember && Constants.adController.isCollectBanner()) {
            if (Constants.adController.getAdType() == 1) {
                TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(this);
                // Height is width times 10/64, a 6.4:1 banner; a 360 dp wide screen gives a slot
                // 56.25 dp tall.
                Utils.loadTTAdBanner(this,"YOUR_TT_BANNER_CODE_ID", bannerContainer, ttAdNative, UIUtils.getScreenWidthDp(this), UIUtils.getScreenWidthDp(this) * 10f / 64);
            } else if (Constants.adController.getAdType() == 0) {
                Utils.loadTXBannerAd(this, "YOUR_TX_BANNER_POS_ID", bannerContainer);
            }
        }
    }
}
