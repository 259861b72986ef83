/*
 * Shows Question records one per page in a ViewPager, picking the list from the "from" extra:
 * collected, wrong-book, noted, a single id, an album or a section. A Config keyed by the section
 * string holds the answer or study mode, the night flag and the last page. It is read from the
 * "question_list" preferences, handed to the pager adapter, changed by the menu and by page
 * changes, and written back on back only for "q" and "a". Each page change moves the current
 * marker, marks and saves the question, and refreshes the counter, the right/wrong counts and the
 * bottom-sheet grid.
 */
package com.allatia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.allatia.activity.BuyWebViewActivity;
import com.allatia.adapter.QuestionGridViewAdapter;
import com.allatia.adapter.QuestionViewPagerAdapter;
import com.allatia.dao.QuestionDAO;
import com.allatia.dao.QuestionDAOImpl;
import com.allatia.model.Config;
import com.allatia.model.Question;
import com.allatia.util.MyTagHandler;
import com.allatia.util.QuestionImageGetter;
import com.allatia.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

public class QuestionListActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private ViewPager nviewPager;
    private TextView currentQuestionTv;

    private TextView rightTv;
    private TextView wrongTv;
    private ImageView delImgIco;

    private TextView tiMu;
    private TextView daAn;
    private TextView pingXi;
    private TextView tiHao;
    private RadioGroup radioGroup;
    private RadioButton[] mRadioButton = new RadioButton[4];
    private Button previousBt;
    private Button nextBt;
    private Button sureBt;
    int c = 0;
    public static ArrayList<Timu> timulist;
    int currentTimuID = 0;
    int score = 0;
    int[] falseID = new int[20];

    String search_tiHao;

    int answerMode = 0;

    boolean isCollect = false;

    private ImageView imageViewQuestionListButton;
    private BottomSheetDialog bottomSheetDialog;
    private View layoutView;
    private ActionBar actionBar;
    private boolean isNight = false;
    private Context context;

    private int section;
    private String sectionStr;
    private int questionIndex = 0;
    /**
     * Index of the page on screen, set in onPageSelected. The collect item, the delete icon and
     * checkCollect all read the question at this index.
     */
    private int currentPostion = 0;
    /**
     * When false for "q" or "a", onCreate wipes the stored answers and opens at the first page.
     */
    private boolean remember = false;
    /**
     * Read from the "from" extra. c, r and n query collected, wrong-book and noted questions, s
     * loads one id, a loads an album and anything else loads a section. A null extra falls back to
     * "q".
     */
    private String from = "q";

    private List<Question> questionList;

    private QuestionViewPagerAdapter adapter;

    private QuestionDAO questionDAO;

    private MyDBhelper dbhelper;

    private SharedPreferences sp = null;

    private Config config;

    /**
     * Set in onCreateOptionsMenu; checkCollect swaps its icon on each scroll-state change.
     */
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutView = LayoutInflater.from(this).inflate(R.layout.activity_tao_ti__detail, null);
        setContentView(layoutView);
        // context is assigned further down in onCreate, before any click can run, so it is already
        // set when this listener fires.
        findViewById(R.id.pctiku).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BuyWebViewActivity.class);
                startActivity(intent);
            }
        });
        final Intent intent = getIntent();
        // section is 1-based: an int_taoTihao of 0 gives section 1.
        section = intent.getIntExtra("int_taoTihao", 0) + 1;

        remember = getIntent().getBooleanExtra("remember", false);

        //编辑练习收藏做错的标识
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "q";
        }

        // Builds the five-character key used both for the stored Config and for the DAO lookup.
        // For example, section 12 gives "11012" for an album and "10012" otherwise.
        if (from.equals("a")) {
            sectionStr = String.format("11%03d", section);
        } else {
            sectionStr = String.format("1%04d", section);
        }
        Log.i("sectionStr", sectionStr);


        sp = getSharedPreferences("question_list", Context.MODE_PRIVATE);


        // The Config is stored per section key, but the night flag lives under one global
        // "isNight" key and overrides whatever the stored Config held.
        config = (Config) Utils.queryForSharedToObject(sectionStr, sp);
        isNight = sp.getBoolean("isNight", false);
        if (config != null) {
            config.setNight(isNight);
        } else {
            // No saved Config yet, so start in answer mode (0), with day colours, on the first
            // page.
            config = new Config();
            config.setMode(0);
            config.setNight(false);
            config.setLastIndex(0);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which routes it
            // through onBackPressed so the Config is saved.
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        context = this;
        nviewPager = (ViewPager) findViewById(R.id.nviewPager);
        currentQuestionTv = (TextView) findViewById(R.id.current_question);
        imageViewQuestionListButton = (ImageView) findViewById(R.id.question_list_bottomSheetDialog);

        rightTv = (TextView) findViewById(R.id.right_count_tv);
        wrongTv = (TextView) findViewById(R.id.wrong_count_tv);
        delImgIco = (ImageView) findViewById(R.id.del_ico);

        questionDAO = new QuestionDAOImpl();

        // Collected questions, newest collect_time first. The caller's "pos" extra replaces the
        // stored last page.
        if (from.equals("c")) {
            questionList = LitePal.where("collect = ?", "1").order("collect_time desc").find(Question.class);
            config.setLastIndex(getIntent().getIntExtra("pos", 0));
        } else if (from.equals("r")) {
            // Wrong-book questions, newest book_time first. Only this list gets the delete icon.
            questionList = LitePal.where("wrong != ?", "0").order("book_time desc").find(Question.class);
            config.setLastIndex(getIntent().getIntExtra("pos", 0));
            delImgIco.setVisibility(View.VISIBLE);
            delImgIco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears the wrong mark in the database, then moves the pager before removing
                    // the item, so the page index stays inside the shorter list. Deleting index 3
                    // of 5 moves to 2 and leaves 4 items. Deleting index 0 of 5 stays at 0, where
                    // the former second item now sits. Deleting the only item closes the screen.
                    Question question = questionList.get(currentPostion);
                    question.setWrong(0);//设为0代表去掉错题本标记不显示在错题本了
                    question.save();
                    if (questionList.size() == 0) {
                        finish();
                    } else if (questionList.indexOf(question) == 0) {
                        if (questionList.size() == 1) {
                            questionList.remove(question);
                            finish();
                        } else {
                            nviewPager.setCurrentItem(questionList.indexOf(question));
                            questionList.remove(question);
                        }
                    } else {
                        nviewPager.setCurrentItem(questionList.indexOf(question) - 1);
                        questionList.remove(question);
                    }
                    setRW();
                    // The counter is rebuilt from the pager's position after the removal, so it
                    // reads 3/4 in the index-3-of-5 example.
                    currentQuestionTv.setText((nviewPager.getCurrentItem() + 1) + "/" + questionList.size());
                    adapter.notifyDataSetChanged();
                }
            });

        } else if (from.equals("n")) {
            // Noted questions, newest note_time first, opened at the caller's "pos".
            questionList = LitePal.where("note != ?", "0").order("note_time desc").find(Question.class);
            config.setLastIndex(getIntent().getIntExtra("pos", 0));

        } else if (from.equals("s")) {

            // With no qid extra the id is 0, and the list is whatever LitePal finds for that id.
            int qid = getIntent().getIntExtra("qid", 0);
            // Single-question view is forced into study mode (1). This Config is never written
            // back, because onBackPressed saves only for "q" and "a".
            questionList = LitePal.findAll(Question.class, qid);
            config.setMode(1);
        } else if (from.equals("a")) {
            // Albums and sections load through the DAO using the key built above; these are the
            // only two sources whose Config is saved.
            questionList = questionDAO.getQuestionListByAlbum(sectionStr);
        } else {
            questionList = questionDAO.getQuestionListBySection(sectionStr);
        }
        // The title follows the mode settled above, including the forced study mode for a single
        // question.
        if (config.getMode() == 1) {
            actionBar.setTitle("学习模式");
        } else {
            actionBar.setTitle("答题模式");
        }
        MyTagHandler myTagHandle = new MyTagHandler(this);
        // The pager adapter gets the same list instance that the delete handler and the counters
        // use.
        adapter = new QuestionViewPagerAdapter(questionList,
                new QuestionImageGetter(this), myTagHandle);

        //让适配器可以修改UI
        adapter.setContext(this);
        // Lets the adapter ask this activity to recount the right and wrong answers.
        adapter.setAdapterInterface(new QuestionViewPagerAdapter.AdapterInterface() {
            @Override
            public void updateRWView() {
                setRW();
            }
        });


        // The mode and night menu items later change this same Config object, each followed by
        // notifyDataSetChanged so the pages redraw.
        adapter.setConfig(config);
        nviewPager.setAdapter(adapter);
        currentQuestionTv.setText("1/" + questionList.size());
        //底部题目列表
        bottomSheetDialog = new BottomSheetDialog(context);
        View dialogView = getLayoutInflater().inflate(R.layout.bottom_grid_view_layout, null);
        GridView gridView = (GridView) dialogView.findViewById(R.id.bottom_grid_view);
        bottomSheetDialog.setContentView(dialogView);

        // The grid runs over the same list. Its adapter receives the pager and a callback that
        // dismisses the sheet.
        QuestionGridViewAdapter qgadapter = new QuestionGridViewAdapter(
                questionList, context);
        qgadapter.setViewPager(nviewPager);
        qgadapter.setViewlistener(new QuestionGridViewAdapter.ViewListner() {
            @Override
            public void dissDialog() {
                bottomSheetDialog.dismiss();
            }
        });
        gridView.setAdapter(qgadapter);
        nviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Exactly one question carries current=true; the grid marks the pager's current item.
                // lastIndex follows the page so it can be saved on back. Every type except 1 is
                // marked finished and saved as soon as it is shown.
                questionIndex = i;

                //将所有题目的当前状态都设为false;
                for (Question temp : questionList) {
                    temp.setCurrent(false);
                }
                currentPostion = i;
                // 获取当前题目的Question
                Question currentQuestion = questionList.get(i);
                config.setLastIndex(i);

                currentQuestion.setCurrent(true);
                if (currentQuestion.getType() != 1) {
                    currentQuestion.setFinish(1);
                    currentQuestion.save();
                }


                // The counter is 1-based: page 0 of 20 reads 1/20.
                currentQuestionTv.setText("" + (i + 1) + "/" + questionList.size());
                // The grid is refreshed because the current flags just changed.
                qgadapter.notifyDataSetChanged();
                rightTv.setText("" + getRight());
                wrongTv.setText("" + getWrong());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Re-reads the collect flag of the question at currentPostion whenever the scroll
                // state changes, so the bookmark icon follows the page.
                checkCollect(menuItem);
            }
        });

        imageViewQuestionListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.show();
            }
        });
        currentQuestionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.show();
            }
        });

        //不记住进度时清空所有题目的作答记录
        if ((remember == false && from.equals("q")) ||
                (remember == false && from.equals("a"))) {
            // Without remember, practice and album lists both restart. Answers and finish flags
            // are cleared through LitePal and the DAO, and the stored last page is dropped.
            for (Question questionNew : questionList) {
                questionNew.setTemp_answer(null);
                questionNew.setFinish(0);
                questionNew.save();
                questionDAO.setQuestionTempAnswerToNull(questionNew.getId());
            }
            config.setLastIndex(0);  //初始化的时候将last_index默认值设为0
        } else {
            // Collected and wrong-book lists always drop temporary answers, so the counts start at
            // zero. Their finish flags and the "pos" position are kept.
            if (from.equals("c") || from.equals("r")) {
                for (Question questionNew : questionList) {
                    questionNew.setTemp_answer(null);
                    questionDAO.setQuestionTempAnswerToNull(questionNew.getId());
                }
            }
        }
        // Opens at lastIndex, which is the saved or "pos" page, or 0 after a reset.
        nviewPager.setCurrentItem(config.getLastIndex());
        rightTv.setText("" + getRight());
        wrongTv.setText("" + getWrong());
        // Re-applies the global night flag. setNight and setDay also store it in the Config and
        // redraw the adapter.
        config.setNight(isNight);
        if (config.isNight()) {
            setNight();
        } else {
            setDay();
        }
    }

    private String transHtmlImg(String htmlStr) {
        String str = htmlStr;
        Pattern p_img = Pattern.compile("(?<=@##).*?(?=\\$\\$@)");
        Matcher m_img = p_img.matcher(str);
        if (m_img.find()) {
            String replaceString = "@##" + m_img.group() + "\\$\\$@";
            htmlStr = htmlStr.replaceAll(replaceString, "<img src='img/" + m_img.group() + "'/>");
        }
        return htmlStr;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Config is saved only here, on the back key and the toolbar home item.
        if (from.equals("q") || from.equals("a")) {
            // Other sources skip this save, so their page and mode are not kept between visits.
            Utils.saveToShared(sectionStr, config, sp);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        menuItem = menu.findItem(R.id.collect);
        // The icon starts filled when the question at currentPostion is collected; otherwise the
        // menu resource's own icon stays.
        if (questionList.get(currentPostion).getCollect() == 1) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_second_48));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Toggles the collect flag of the page on screen and saves it at once.
        if (item.getItemId() == R.id.collect) {
            String msg = "收藏成功";
            Question currentQuestion = questionList.get(currentPostion);
            if (currentQuestion.getCollect() == 1) {
                item.setIcon(getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));
                currentQuestion.setCollect(0);
                msg = "取消收藏";
            } else {
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_second_48));
                // yyyyMMddHHmmss strings sort in the same order as the times they encode, which
                // the collected list's "collect_time desc" order relies on.
                currentQuestion.setCollect_time(Utils.getDateTime("yyyyMMddHHmmss"));
                currentQuestion.setCollect(1);
            }
            currentQuestion.save();

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (item.getItemId() == R.id.switchMode) {
            // Mode changes stay in the in-memory Config until onBackPressed saves it for "q" and
            // "a".
            if (config.getMode() == 0) {
                config.setMode(1);
                actionBar.setTitle("学习模式");
                adapter.notifyDataSetChanged();

            } else {
                config.setMode(0);
                actionBar.setTitle("答题模式");
                adapter.notifyDataSetChanged();
            }
        } else if (item.getItemId() == R.id.switchNight) {
            if (config.isNight()) {
                setDay();
            } else {
                setNight();
            }
            // Unlike the rest of the Config, night mode is saved immediately under the global
            // "isNight" key, so it applies to every section.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isNight", config.isNight());
            editor.commit();

        } else if (item.getItemId() == android.R.id.home) {
            // Goes through onBackPressed so the up arrow also triggers the Config save.
            onBackPressed();
        }

        return true;
    }

    private void setDay() {
        // Recolours the bar, status bar, counters and background for day, then clears the Config's
        // night flag and redraws the pages.
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.action_bar_day_color));
        Utils.setStatusBarColor(QuestionListActivity.this, R.color.colorPrimaryDark);
        rightTv.setTextColor(context.getResources().getColor(R.color.dayText));
        wrongTv.setTextColor(context.getResources().getColor(R.color.dayText));
        currentQuestionTv.setTextColor(context.getResources().getColor(R.color.dayText));
        layoutView.setBackgroundColor(context.getResources().getColor(R.color.wechatbg));
        config.setNight(false);
        adapter.notifyDataSetChanged();

    }

    private void setNight() {
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.action_bar_night_color));
        Utils.setStatusBarColor(QuestionListActivity.this, R.color.colorLineItemBlack);
        rightTv.setTextColor(context.getResources().getColor(R.color.nightText));
        wrongTv.setTextColor(context.getResources().getColor(R.color.nightText));
        currentQuestionTv.setTextColor(context.getResources().getColor(R.color.nightText));
        layoutView.setBackgroundColor(context.getResources().getColor(R.color.bgNight));
        config.setNight(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts questions whose temporary answer equals the stored answer as exact strings.
     * Unanswered questions (null temp answer) fall in neither count. For answer "A", a temp of "A"
     * is right and "B" is wrong.
     */
    private int getRight() {
        int count = 0;
        for (Question question : questionList) {
            if (question.getTemp_answer() != null
                    && question.getAnswer() != null
                    && question.getAnswer().equals(question.getTemp_answer())) {
                ++count;
            }
        }
        return count;
    }

    private int getWrong() {
        // Same test negated, so right plus wrong equals the number of answered questions that have
        // an answer set.
        int count = 0;
        for (Question question : questionList) {
            if (question.getTemp_answer() != null
                    && question.getAnswer() != null
                    && !question.getAnswer().equals(question.getTemp_answer())) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Called from the adapter callback and the delete handler to refresh both counts.
     */
    public void setRW() {
        rightTv.setText("" + getRight());
        wrongTv.setText("" + getWrong());
    }

    /**
     * Shows the filled icon for a collected question and the outline icon otherwise.
     */
    private void checkCollect(MenuItem menuItem) {
        Question currentQuestion = questionList.get(currentPostion);
        if (currentQuestion.getCollect() == 1) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_second_48));
        } else {
            menuItem.setIcon(getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));
        }
    }

}
