/*
 * Lists the questions in one of three personal collections, chosen by the "aType" extra: 0
 * favourites, 1 wrong answers, 2 notes. onCreate turns that choice into a LitePal where clause,
 * sort column, flag column, source tag, confirmation text and title, and loads the matching
 * Question rows. onResume reloads them into the same list the TextAdapter holds, and updateView
 * puts the count in the action bar title. The clear menu item asks for confirmation, resets the
 * flag column on every row, then reloads. Tapping a row opens QuestionListActivity with the source
 * tag and position.
 */
package com.allatia.activity.practice;

import android.content.ContentValues;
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
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.allatia.R;
import com.allatia.TextAdapter;
import com.allatia.model.Question;

import java.util.List;

import org.litepal.LitePal;

public class CollectListActivity extends AppCompatActivity {

    /**
     * The TextAdapter keeps this object, so reloads clear and refill it in place instead of
     * replacing it.
     */
    private List<Question> questionList;
    private TextAdapter adapter;
    private ListView collectLV;
    private String from;
    /**
     * Any value other than 0, 1 or 2 leaves the query, sort and column fields null and the title
     * empty.
     */
    private int activityType = 0;
    /**
     * Holds the where clause and its single argument as LitePal.where expects them.
     */
    private String[] sql = new String[2];
    private String updateColumn;
    private String order;
    private String tips;
    private String title = "";
    private ViewGroup bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        //设置返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);


        bannerContainer=(ViewGroup) this.findViewById(R.id.bannerContainer);

        Intent intent = getIntent();
        activityType = intent.getIntExtra("aType", 0);
        // Favourites match only collect equal to 1, while wrong answers and notes match any
        // non-zero value. For example, aType 1 selects rows with wrong not 0, newest book_time
        // first.
        if (activityType == 0) {
            sql[0] = "collect = ?";
            sql[1] = "1";
            from = "c";
            tips = "确定删除全部收藏？";
            updateColumn = "collect";
            order = "collect_time desc";
            title = "收藏";
        } else if (activityType == 1) {
            sql[0] = "wrong != ?";
            sql[1] = "0";
            from = "r";
            tips = "确定删除全部错题？";
            updateColumn = "wrong";
            order = "book_time desc";
            title = "错题";
        } else if (activityType == 2) {
            sql[0] = "note != ?";
            sql[1] = "0";
            from = "n";
            tips = "确定清除所有笔记？";
            updateColumn = "note";
            order = "note_time desc";
            title = "笔记";
        }


        collectLV = findViewById(R.id.collectLV);
        // This first load lets updateView show a count before the adapter exists. onResume then
        // loads the same rows again right after onCreate.
        questionList = LitePal.where(sql[0], sql[1]).order(order).find(Question.class);
        updateView();
        adapter = new TextAdapter(this, questionList);
        collectLV.setAdapter(adapter);
        collectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollectListActivity.this, QuestionListActivity.class);
                // remember is always false here. The position indexes the sorted list shown, so
                // QuestionListActivity gets the same order only if it sorts the same way.
                intent.putExtra("remember", false);
                intent.putExtra("from", from);
                intent.putExtra("pos", position);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }


    //创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear, menu);
        return true;
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so changes made in QuestionListActivity, such as removing a
        // favourite, show up on return.
        questionList.clear();
        questionList.addAll(LitePal.where(sql[0], sql[1]).order(order).find(Question.class));
        adapter.notifyDataSetChanged();
        updateView();
        super.onResume();
    }

    /**
     * The title carries the current size; three wrong answers give "错题集(3)". It must run after
     * each reload to stay correct.
     */
    private void updateView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (activityType == 0) {
                actionBar.setTitle("收藏夹(" + questionList.size() + ")");
            } else if (activityType == 1) {
                actionBar.setTitle("错题集(" + questionList.size() + ")");
            } else if (activityType == 2) {
                actionBar.setTitle("笔记本(" + questionList.size() + ")");
            }
        }
    }

    //点击菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item other than home is treated as the clear action.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            // An empty list shows no dialog, so there is nothing to confirm.
            if (questionList.size() > 0) {
                MessageDialog.show("提示", tips, "确定", "取消")
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                ContentValues values = new ContentValues();
                                // updateAll has no condition, so the column is set to 0 on every
                                // Question row. That drops every row out of the current filter,
                                // including collect = 1. For notes the rem text is cleared too.
                                values.put(updateColumn, 0);
                                if (activityType == 2) {
                                    values.put("rem", "");
                                }
                                LitePal.updateAll(Question.class, values);
                                questionList.clear();
                                // The same query is rerun instead of just clearing the list, so
                                // the list reflects whatever rows still match.
                                questionList.addAll(LitePal.where(sql[0], sql[1]).order(order).find(Question.class));
                                adapter.notifyDataSetChanged();
                                updateView();
                                Toast.makeText(CollectListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        })
                        .setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                return false;
                            }
                        });

            }
        }
        // Returns true for every item, so the menu click is never passed to the superclass.
        return true;
    }

}
