/*
 * Fills a grid with one numbered cell per question. Each cell is coloured by comparing the
 * question's temp_answer with its answer, and the ViewPager's current item is marked. The host
 * must call setViewPager before the grid draws and setViewlistener before a cell can be tapped. A
 * tap sets the pager's current item and then calls dissDialog.
 */
package com.allatia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.allatia.R;
import com.allatia.model.Question;

import java.util.List;

/**
 * Numbered cells of the question sheet: green right, red wrong, grey not answered, and the current
 * question's number in bold blue. A tap moves the pager to that question and closes the sheet.
 */
public class QuestionGridViewAdapter extends BaseAdapter {

    /**
     * Called after a cell has moved the pager, so the host can close whatever shows the grid.
     */
    public interface ViewListner {
        void dissDialog();
    }

    private List<Question> questionList;
    private Context context;
    private ViewPager viewPager;
    private ViewListner viewListner;

    public QuestionGridViewAdapter(List<Question> questionList, Context context) {
        this.questionList = questionList;
        this.context = context;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setViewlistener(ViewListner viewListner) {
        this.viewListner = viewListner;
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_grid_item, parent, false);
        }
        // The item layout's root is cast to a TextView, so question_grid_item must be a single
        // TextView.
        TextView cell = (TextView) convertView;
        Question question = questionList.get(position);
        cell.setText("" + (position + 1));
        int bg = R.color.practice_todo;
        if (question.getTemp_answer() != null) {
            bg = question.getTemp_answer().equals(question.getAnswer()) ? R.color.practice_right : R.color.practice_wrong;
        }
        cell.setBackgroundColor(context.getResources().getColor(bg));
        // The current item is read at draw time, so the highlight moves only when the grid is
        // redrawn.
        boolean current = position == viewPager.getCurrentItem();
        cell.setTextColor(context.getResources().getColor(current ? R.color.practice_current : R.color.dayText));
        cell.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
                viewListner.dissDialog();
            }
        });
        return convertView;
    }
}
