/*
 * Runs a question search from the text field through QuestionDAOImpl and shows the hits in a list,
 * with their count above it. The button and the keyboard's search key both call search(), which
 * refills the one list the adapter was built on. Tapping a row starts QuestionListActivity with
 * from "s" and the row's question id.
 */
package com.allatia;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.allatia.dao.QuestionDAO;
import com.allatia.dao.QuestionDAOImpl;
import com.allatia.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the questions whose content holds the words typed. A row opens that question alone in
 * study mode.
 */
public class SearchActivity extends AppCompatActivity {

    private EditText searchEt;
    private TextView resultTv;
    /**
     * The adapter holds this same instance, so search() must change its contents in place rather
     * than assign a new list.
     */
    private List<Question> questionList = new ArrayList<>();
    private TextAdapter adapter;
    private QuestionDAO questionDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        questionDAO = new QuestionDAOImpl();
        questionDAO.setContext(this);

        searchEt = findViewById(R.id.search_et);
        resultTv = findViewById(R.id.search_result_tv);
        Button searchBt = findViewById(R.id.search_bt);
        ListView searchLV = findViewById(R.id.search_lv);

        adapter = new TextAdapter(this, questionList);
        searchLV.setAdapter(adapter);

        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed with true; other editor actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(SearchActivity.this, QuestionListActivity.class);
                intent.putExtra("from", "s");
                // The position indexes questionList, and it matches the rows because the adapter
                // shows that same list.
                intent.putExtra("qid", questionList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void search() {
        // For example, input "  函数  " searches "函数". Blank-only input returns at once and leaves
        // the previous results and count on screen.
        String code = searchEt.getText().toString().trim();
        if (code.length() == 0) {
            return;
        }
        questionList.clear();
        // The old hits are cleared first so the list holds only this search's results, and then
        // the adapter is told to redraw.
        questionList.addAll(questionDAO.getQuestionsByCode(code));
        adapter.notifyDataSetChanged();
        resultTv.setText(getString(R.string.home_search_result, questionList.size()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
