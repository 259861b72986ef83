/*
 * Builds one ViewPager page per question from question_page and writes the reader's actions
 * straight back to the database row. instantiateItem wires the four choice buttons and the note
 * save button, then calls showPage, which draws the page from the question and the shared Config.
 * A choice tap saves the row, redraws only that page through showPage, and calls updateRWView on
 * the host. setContext, setConfig and setAdapterInterface must be called before pages are created
 * or tapped.
 */
package com.allatia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.allatia.R;
import com.allatia.model.Config;
import com.allatia.model.Question;
import com.allatia.util.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One page per question: the content (stem and options), the choices A-D for type 1, the answer
 * and analysis, and a note. Mode 0 (answer) records a choice; mode 1 (study) only shows the answer.
 * Pages are rebuilt on notifyDataSetChanged, so they follow the shared Config's mode and night flag.
 */
public class QuestionViewPagerAdapter extends PagerAdapter {

    public interface AdapterInterface {
        void updateRWView();
    }

    /**
     * LETTERS[i] is the answer recorded for the button CHOICE_IDS[i], so both arrays must keep the
     * same order.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D"};
    private static final int[] CHOICE_IDS = {R.id.qp_a, R.id.qp_b, R.id.qp_c, R.id.qp_d};

    private List<Question> questionList;
    private Html.ImageGetter imageGetter;
    private Html.TagHandler tagHandler;
    private Context context;
    private Config config;
    private AdapterInterface adapterInterface;

    public QuestionViewPagerAdapter(List<Question> questionList, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        this.questionList = questionList;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setAdapterInterface(AdapterInterface adapterInterface) {
        this.adapterInterface = adapterInterface;
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy every page and call instantiateItem again on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.question_page, container, false);
        Question question = questionList.get(position);
        // Each listener captures its own letter together with this page's view and question.
        for (int i = 0; i < 4; i++) {
            String letter = LETTERS[i];
            view.findViewById(CHOICE_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    question.setTemp_answer(letter);
                    question.setFinish(1);
                    // For example, with answer "B": tapping "C" sets temp_answer "C" and finish 1,
                    // raises wrong by one and stamps book_time, which the wrong-answer export
                    // sorts by. Tapping "B" leaves wrong and book_time unchanged.
                    if (!letter.equals(question.getAnswer())) {
                        question.setWrong(question.getWrong() + 1);
                        question.setBook_time(Utils.getDateTime("yyyyMMddHHmmss"));
                    }
                    // save() writes the row through LitePal before the page and the host's counts
                    // are redrawn.
                    question.save();
                    showPage(view, question);
                    adapterInterface.updateRWView();
                }
            });
        }
        EditText noteEt = view.findViewById(R.id.qp_note);
        noteEt.setText(question.getRem());
        view.findViewById(R.id.qp_note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question.setRem(noteEt.getText().toString());
                // An emptied note sets note back to 0, but note_time is still stamped with this
                // save.
                question.setNote(noteEt.getText().length() > 0 ? 1 : 0);
                question.setNote_time(Utils.getDateTime("yyyyMMddHHmmss"));
                question.save();
                Toast.makeText(context, "笔记已保存", Toast.LENGTH_SHORT).show();
            }
        });
        showPage(view, question);
        container.addView(view);
        return view;
    }

    /**
     * Fills the page. The answer and analysis show in study mode and once answered; the operation
     * questions (type other than 1) have no choices nor answer letter and always show the analysis.
     * The choices work only in answer mode before an answer.
     */
    private void showPage(View view, Question question) {
        TextView contentTv = view.findViewById(R.id.qp_content);
        TextView answerTv = view.findViewById(R.id.qp_answer);
        TextView analysisTv = view.findViewById(R.id.qp_analysis);
        EditText noteEt = view.findViewById(R.id.qp_note);
        contentTv.setText(Html.fromHtml(transHtmlImg(question.getContent()), imageGetter, tagHandler));
        view.findViewById(R.id.qp_choices).setVisibility(question.getType() == 1 ? View.VISIBLE : View.GONE);
        // A question counts as answered once temp_answer is non-null. This one test both locks the
        // choices and reveals the answers.
        boolean answered = question.getTemp_answer() != null;
        for (int id : CHOICE_IDS) {
            view.findViewById(id).setEnabled(config.getMode() == 0 && !answered);
        }
        boolean show = config.getMode() == 1 || answered || question.getType() != 1;
        String answer = "正确答案：" + question.getAnswer() + (answered ? "　你的答案：" + question.getTemp_answer() : "");
        answerTv.setText(answer);
        analysisTv.setText(Html.fromHtml(transHtmlImg(question.getAnalysis()), imageGetter, tagHandler));
        answerTv.setVisibility(show && question.getType() == 1 ? View.VISIBLE : View.GONE);
        analysisTv.setVisibility(show ? View.VISIBLE : View.GONE);
        // Colours are read from Config on each draw, so a night change reaches a page only when
        // showPage runs for it again.
        int text = context.getResources().getColor(config.isNight() ? R.color.nightText : R.color.dayText);
        view.setBackgroundColor(context.getResources().getColor(config.isNight() ? R.color.bgNight : R.color.wechatbg));
        contentTv.setTextColor(text);
        answerTv.setTextColor(text);
        analysisTv.setTextColor(text);
        noteEt.setTextColor(text);
    }

    /**
     * Turns "@##name$$@" into <img src='img/name'/>, as the question screens do, so the image
     * getter loads the picture from the assets.
     */
    private String transHtmlImg(String htmlStr) {
        // The lookbehind and lookahead match just the name between the markers. For example,
        // "@##p1.png$$@" becomes "<img src='img/p1.png'/>" for the image getter.
        Pattern p_img = Pattern.compile("(?<=@##).*?(?=\\$\\$@)");
        Matcher m_img = p_img.matcher(htmlStr);
        while (m_img.find()) {
            // replaceAll swaps every copy of that marker at once. Later finds keep scanning the
            // original string held by the matcher, so a repeated name is found again but then
            // replaces nothing.
            htmlStr = htmlStr.replaceAll("@##" + m_img.group() + "\\$\\$@", "<img src='img/" + m_img.group() + "'/>");
        }
        return htmlStr;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
