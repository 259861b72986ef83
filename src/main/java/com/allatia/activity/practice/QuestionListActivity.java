/*
 * Shows a set of multiple-choice questions as ViewPager pages, with a bottom-sheet grid of
 * question numbers, right and wrong counters, and a menu for bookmarking and switching between
 * answer and study modes. onCreate picks the question source from the "from" extra. It loads a
 * Config holding the mode and last page from the "question_list" preferences, under a key built
 * from the section number, and hands that same Config to the pager adapter. The page listener
 * writes the current index into the Config, and onBackPressed saves it for the "q" and "a" sources
 * only. A toolbar button opens a goods detail screen, first through a one-time prompt.
 */
package com.allatia.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.allatia.R;
import com.allatia.activity.buy.GoodsDetailActivity;
import com.allatia.adapter.QuestionGridViewAdapter;
import com.allatia.adapter.QuestionViewPagerAdapter;
import com.allatia.config.bean.GoodsItem;
import com.allatia.dao.QuestionDAO;
import com.allatia.dao.QuestionDAOImpl;
import com.allatia.model.Config;
import com.allatia.model.Question;
import com.allatia.Timu;
import com.allatia.MyDBhelper;
import com.allatia.util.MyTagHandler;
import com.allatia.util.QuestionImageGetter;
import com.allatia.util.Utils;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

/**
 * 跳转到答题界面
 */
public class QuestionListActivity extends AppCompatActivity {

    //定义一个RadioButton数组存储四个选项
    private RadioButton[] mRadioButton = new RadioButton[4];

    int c = 0;

    int currentTimuID = 0;

    int score = 0;

    //错误题目ID
    int[] falseID = new int[20];

    private QuestionViewPagerAdapter adapter;

    //题目集合
    private List<Question> questionList;

    private TextView tiMu;//对应页面的UI元素

    private TextView daAn;

    private TextView pingXi;

    private RadioGroup radioGroup;

    private Button nextBt;

    private Button previousBt;

    private Button sureBt;

    int answerMode = 0;

    private MyDBhelper dbhelper;

    private QuestionDAO questionDAO;

    boolean isCollect = false;

    private boolean isNight = false;

    //习题册ID
    private int section;

    /**
     * Key used both to load questions and to store progress; section 1 gives "10001", or "11001"
     * when from is "a".
     */
    private String sectionStr;

    String search_tiHao;

    private TextView tiHao;

    /**
     * Set together with currentPostion on each page selection.
     */
    private int questionIndex = 0;

    /**
     * Index of the page on screen; the menu, the delete icon and checkCollect read the question at
     * this index.
     */
    private int currentPostion = 0;

    private ViewPager nViewPager;

    private ViewPager2 viewPager;

    //判断是否记住进度
    private boolean remember = false;

    //判断从何处进入
    private String from = "q";

    private TextView currentQuestionTv;

    private ImageView imageViewQuestionListButton;

    private ActionBar actionBar;

    /**
     * Filled in onCreateOptionsMenu and reused by the scroll listener to refresh the bookmark
     * icon.
     */
    private MenuItem menuItem;

    private TextView wrongTv;

    private TextView rightTv;

    private Context context;


    private ImageView delImgIco;

    private View layoutView;


    private BottomSheetDialog bottomSheetDialog;

    /**
     * The pager adapter is given this same object, so mode and last-index changes made here are
     * seen by it, and this is what onBackPressed stores.
     */
    private Config config;

    private String title ="";
    /**
     * Preferences file "question_list", which also holds the keys SectionListActivity checks to
     * decide whether to resume.
     */
    private SharedPreferences sp = null;
    //定义一个arraylist<Timu>数据集合
    public static ArrayList<Timu> timulist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutView = LayoutInflater.from(this).inflate(R.layout.activity_tao_ti__detail, null);
        setContentView(layoutView);

        MMKV mkv = MMKV.defaultMMKV();
        // Once the "pctikuview" flag is set in MMKV, a click goes straight to the goods detail
        // screen. Before that, a dialog explains the limit and sets the flag when its OK button is
        // pressed, so the prompt appears only until it is first accepted.
        findViewById(R.id.pctiku).setOnClickListener(v->{
            if (mkv.getBoolean("pctikuview", false)){
                SharedPreferences sharedPreferences = getSharedPreferences("goodsItemList", Context.MODE_PRIVATE);
                List<GoodsItem> goodsItemList;
                // A list cached in the "goodsItemList" preferences takes priority; the bundled
                // asset is parsed only when nothing is cached.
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
                // Index 1 is opened, so at least two items are needed; with fewer, the click does
                // nothing.
                if (goodsItemList !=null && goodsItemList.size()>1){
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("good", (Serializable) goodsItemList.get(1));
                    this.context.startActivity(intent);
                }
            }else {
                MessageDialog.show("提示", "App仅支持选择题练习，操作题练习需要电脑题库")
                        .setOkButton("查看电脑题库").setOkButtonClickListener((dialog, v1) -> {
                            mkv.encode("pctikuview",true);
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
                            return false;
                        });
            }


        });
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this); //黑色字体
        //获取传递过来的数据
        Intent intent = getIntent();
        section = intent.getIntExtra("int_taoTihao", 0);
        // The extra is the zero-based row from SectionListActivity, so row 0 becomes section 1,
        // matching the key that screen checks.
        section++;

        remember = getIntent().getBooleanExtra("remember", false);
        //判断是从哪个入口进来
        from = getIntent().getStringExtra("from");
        // A missing extra behaves as the default "q" source.
        from = from == null ? "q" : from;


        // Example: section 12 gives "11012" for "a" and "10012" otherwise.
        if (from.equals("a")) {
            sectionStr = String.format("11%03d", section);
        } else {
            sectionStr = String.format("1%04d", section);
        }


        //从本地缓存中读取进度记录
        sp = getSharedPreferences("question_list", Context.MODE_PRIVATE);
        config = (Config) Utils.queryForSharedToObject(sectionStr, sp);

        //没有记录时使用默认配置
        if (config == null) {
            // With no saved progress, the screen starts in mode 0 (title suffix 答题) on the first
            // page.
            config = new Config();
            config.setMode(0);
            config.setNight(false);
            config.setLastIndex(0);
        }

        //获取ActionBar
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            //设置返回键可用
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
            title = getIntent().getStringExtra("title");
            // Mode 0 gets the answer suffix and any other mode gets the study suffix; the menu
            // switch swaps them the same way.
            if (config.getMode() == 0) {
                actionBar.setTitle(title + "-答题");
            } else {
                actionBar.setTitle(title + "-学习");
            }
        }

        // Assigned only here; the toolbar click handler above reads it at click time, after this
        // line has run.
        context = this;

        //绑定控件
        nViewPager = findViewById(R.id.nviewPager);
        //currentQuestionTv 用于显示当前所在的题目
        currentQuestionTv = findViewById(R.id.current_question);
        imageViewQuestionListButton = findViewById(R.id.question_list_bottomSheetDialog);
        rightTv = findViewById(R.id.right_count_tv);
        wrongTv = findViewById(R.id.wrong_count_tv);
        delImgIco = findViewById(R.id.del_ico);


        questionDAO = new QuestionDAOImpl();

        //根据来源获取相关内容
        if (from.equals("c")) {
            // Bookmarked questions, newest bookmark first; for the c, r and n sources the start
            // page comes from the "pos" extra rather than saved progress.
            questionList = LitePal.where("collect = ?", "1").order("collect_time desc").find(Question.class);

            config.setLastIndex(getIntent().getIntExtra("pos", 0));
        } else if (from.equals("r")) {
            // Questions with a nonzero wrong mark, newest book_time first; only this source shows
            // the delete icon.
            questionList = LitePal.where("wrong != ?", "0").order("book_time desc").find(Question.class);
            config.setLastIndex(getIntent().getIntExtra("pos", 0));

            delImgIco.setVisibility(View.VISIBLE);
            delImgIco.setOnClickListener(v -> {
                // Clears the wrong mark of the shown question, saves it, then removes it from the
                // list. A lone question closes the screen; the first of several keeps the pager
                // index so the next one slides in; any other moves one page back first. Example:
                // with three questions on page 3, the pager moves to page 2 and the label reads
                // "2/2".
                Question q = questionList.get(currentPostion);

                //从错题中移除该题目
                q.setWrong(0);

                q.save();

                if (questionList.size() == 0) {
                    finish();
                } else {
                    int index = questionList.indexOf(q);

                    if (index == 0) {
                        if (questionList.size() == 1) {
                            //移除该题目
                            questionList.remove(q);
                            finish();
                        } else {

                            nViewPager.setCurrentItem(questionList.indexOf(q));

                            //移除该题目
                            questionList.remove(q);

                        }
                    } else {

                        nViewPager.setCurrentItem(questionList.indexOf(q) - 1);

                        //移除该题目
                        questionList.remove(q);

                    }
                }

                // Counters, label and adapter are refreshed after removal so they match the
                // shorter list.
                setRW();

                currentQuestionTv.setText((nViewPager.getCurrentItem() + 1) + "/" + questionList.size());

                adapter.notifyDataSetChanged();

            });

        } else if (from.equals("n")) {
            questionList = LitePal.where("note != ?", "0").order("note_time desc").find(Question.class);
            config.setLastIndex(getIntent().getIntExtra("pos", 0));
        } else if (from.equals("s")) {
            // A single question looked up by the "qid" extra, starting in mode 1.
            questionList = LitePal.findAll(Question.class, getIntent().getIntExtra("qid", 0));
            config.setMode(1);
        } else if (from.equals("a")) {
            questionList = questionDAO.getQuestionListByAlbum(sectionStr);
        } else {
            questionList = questionDAO.getQuestionListBySection(sectionStr);
        }

        //设置文本处理类
        MyTagHandler myTagHandler = new MyTagHandler(this);


        //创建View适配器，传入相应参数
        adapter = new QuestionViewPagerAdapter(questionList, new QuestionImageGetter(this), myTagHandler);
        adapter.setContext(this);

        // When the adapter invokes this callback, both counters are refreshed.
        adapter.setAdapterInterface(() -> {
            setRW();
        });

        adapter.setConfig(config);

        //绑定ViewPager控件
        nViewPager.setAdapter(adapter);

        //设置初始显示页码
        currentQuestionTv.setText("1/" + questionList.size());

        //实例化对话框
        bottomSheetDialog = new BottomSheetDialog(context);

        View dialogView = getLayoutInflater().inflate(R.layout.bottom_grid_view_layout, null);
        GridView nGridView = dialogView.findViewById(R.id.bottom_grid_view);

        //绑定视图
        bottomSheetDialog.setContentView(dialogView);

        // The grid reads the same list and pager; its listener closes the sheet when the grid
        // adapter invokes it.
        QuestionGridViewAdapter qgadapter = new QuestionGridViewAdapter(questionList, context);
        qgadapter.setViewPager(nViewPager);

        qgadapter.setViewlistener(() -> {
            bottomSheetDialog.dismiss();
        });

        nGridView.setAdapter(qgadapter);


        //添加滑动事件
        nViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Clears every current flag so only the selected question is marked, then stores the
            // index as the last page. It marks the question finished unless its type is 1, and
            // refreshes the label, grid and counters.
            @Override
            public void onPageSelected(int i) {
                //改变当前页码
                questionIndex = i;

                //还原所有题目为非当前状态
                for (Question q : questionList) {
                    q.setCurrent(false);
                }

                currentPostion = i;
                //取出当前题目
                Question q = questionList.get(i);

                //设置最后访问的页面
                config.setLastIndex(i);

                //设置为当前状态
                q.setCurrent(true);

                //只有题目类型不为1时才将finish设置为1
                if (q.getType() != 1) {
                    // Only this branch saves, so selecting a type-1 question writes nothing.
                    q.setFinish(1);
                    q.save();
                }

                //更改页码
                currentQuestionTv.setText(String.valueOf(i + 1) + "/" + questionList.size());

                qgadapter.notifyDataSetChanged();

                rightTv.setText(getRight() + "");
                wrongTv.setText(getWrong() + "");

            }

            // The bookmark icon is refreshed on scroll-state changes, from the question at
            // currentPostion.
            @Override
            public void onPageScrollStateChanged(int state) {

                //判断是否收藏
                checkCollect(menuItem);

            }

        });

        imageViewQuestionListButton.setOnClickListener(v -> {
            bottomSheetDialog.show();
        });

        currentQuestionTv.setOnClickListener(v -> {
            bottomSheetDialog.show();
        });

        //判断是否需要记录进度
        if ((remember == false && from.equals("q")) || (remember == false && from.equals("a"))) {
            // Without resume, the "q" and "a" sources start over. Each question loses its
            // temporary answer and finished flag, both in the saved model and through the DAO, and
            // the last page is reset to 0.
            for (Question question : questionList) {
                question.setTemp_answer(null);
                question.setFinish(0);
                question.save();

                questionDAO.setQuestionTempAnswerToNull(question.getId());
            }

            //设置索引为0
            config.setLastIndex(0);

            //判断是否为收藏或错题
        } else if (from.equals("c") || from.equals("r")) {
            // Bookmark and wrong-answer sessions keep their finished flags but start with no
            // answers given, so both counters begin at 0.
            for (Question question : questionList) {
                question.setTemp_answer(null);
                questionDAO.setQuestionTempAnswerToNull(question.getId());
            }
        }

        //跳转到相应进度
        nViewPager.setCurrentItem(config.getLastIndex());

        // Counters are set here because they depend on the answers left after the reset above.
        rightTv.setText(getRight() + "");
        wrongTv.setText(getWrong() + "");

    }


    /**
     * Progress is written only for the "q" and "a" sources, under sectionStr, which is the key
     * SectionListActivity looks up to set "remember".
     */
    @Override
    public void onBackPressed() {
        // The back key and the toolbar home item both save progress here.
        super.onBackPressed();

        //只有来源为q和a时保存进度
        if (from.equals("q") || from.equals("a")) {

            //保存进度
            Utils.saveToShared(sectionStr, config, sp);
        }

    }

    /**
     * Public so the pager adapter callback and the delete handler can refresh both counters.
     */
    public void setRW() {
        rightTv.setText(getRight() + "");
        wrongTv.setText(getWrong() + "");
    }

    //将@##文件名$$@替换为img标签
    private String transHtmlImg(String html) {
        //初始化要转换的字符
        String htmlStr = html;
        //初始化需要识别的正则表达式(不包含首尾,从@##文件名$$@)
        String formatStr = "(?<=@##).*?(?=\\$\\$@)";
        //实例化正则对象
        Pattern p = Pattern.compile(formatStr);
        //实例化正则匹配对象
        Matcher m = p.matcher(htmlStr);

        //执行正则处理
        //如果匹配到了
        if (m.find()) {
            //替换找到的内容
            htmlStr = htmlStr.replaceAll("@##" + m.group() + "\\$\\$@", "<img src='img/" + m.group() + "'/>");
        }
        // The lookarounds keep the markers out of the match, so "a@##p.png$$@" becomes "a<img
        // src='img/p.png'/>". The name found by the first match is replaced wherever it appears,
        // and text without a marker is returned unchanged.
        return htmlStr;
    }

    /**
     * The bookmark icon keeps its layout default and switches to the filled icon only when the
     * current question is bookmarked.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单布局
        getMenuInflater().inflate(R.menu.main, menu);


        menuItem = menu.findItem(R.id.collect);

        //判断当前题目是否收藏过
        if (questionList.get(currentPostion).getCollect() == 1) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_second_48));
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Toggles the collect flag of the shown question and saves it. Adding a bookmark also
        // stamps collect_time as fourteen fixed-width digits, so the text ordering used by the
        // bookmark source matches time order.
        if (item.getItemId() == R.id.collect) {

            String message = "";


            Question q = questionList.get(currentPostion);

            //判断如果之前被收藏过就重置按钮
            if (q.getCollect() == 1) {
                item.setIcon(getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));

                //设置为未收藏
                q.setCollect(0);
                message = "取消收藏";
            } else {
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_second_48));
                //同时记录当前时间
                String time = Utils.getDateTime("yyyyMMddHHmmss");

                //设置收藏时间
                q.setCollect_time(time);


                //设置收藏
                q.setCollect(1);
                message = "收藏成功";
            }

            //保存更改
            q.save();

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

        } else if (item.getItemId() == R.id.switchMode) {
            // Only the Config and the title change here; the adapter holds the same Config and
            // redraws on notify.
            if (config.getMode() == 0) {
                config.setMode(1);
                actionBar.setTitle(title + "-学习");
            } else {
                config.setMode(0);
                actionBar.setTitle(title + "-答题");
            }

            adapter.notifyDataSetChanged();

        } else if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        // Returns true for every item, including ones not handled here.
        return true;
    }


    /**
     * A question counts as right only when both its answer and temporary answer are set and equal.
     * Example: answer "A" with temp "A" is right, temp "B" is wrong, and temp null counts toward
     * neither total.
     */
    private int getRight() {

        //初始化正确题目数量
        int right = 0;

        for (Question question : questionList) {

            if (question.getTemp_answer() != null && question.getAnswer() != null && question.getAnswer().equals(question.getTemp_answer())) {
                right++;
            }

        }
        return right;
    }

    /**
     * Mirrors getRight with the equality negated, so right plus wrong equals the answered
     * questions that have an answer.
     */
    private int getWrong() {

        //初始化错误题目数量
        int wrong = 0;

        for (Question question : questionList) {

            if (question.getTemp_answer() != null && question.getAnswer() != null && !question.getAnswer().equals(question.getTemp_answer())) {
                wrong++;
            }

        }

        return wrong;
    }

    /**
     * Sets the filled or outline icon from the collect flag; the item passed in comes from
     * onCreateOptionsMenu.
     */
    private void checkCollect(MenuItem item) {
        //判断当前题目是否收藏过
        if (questionList.get(currentPostion).getCollect() == 1) {
            item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_second_48));
        } else {
            item.setIcon(getResources().getDrawable(R.drawable.ic_baseline_bookmark_24));
        }
    }


}
