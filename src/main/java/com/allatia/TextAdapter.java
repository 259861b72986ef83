/*
 * Adapts a list of Question objects to a ListView, showing each question's content as HTML in an
 * item_textview row. Rows are recycled through a ViewHolder kept on the view's tag, and each item
 * id is simply its position.
 */
package com.allatia;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allatia.model.Question;

import java.util.List;

public class TextAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 题目集合
     */
    private List<Question> questionList;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param questionList 题目集合
     */
    public TextAdapter(Context context,List<Question> questionList){
        this.context = context;
        this.questionList = questionList;
    }

    /**
     * 获取题目数
     */
    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }

    /**
     * 获取视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //如果缓存区没有视图则从资源文件导入
        if(convertView==null){
            holder = new ViewHolder();
            // Inflation casts context to Activity, so whatever the constructor or setContext
            // supplied must be an Activity whenever a new row is created.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_textview, null, true);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The lookup runs on every call, so the empty holder created above is filled before use.
        holder.tx = (TextView)convertView.findViewById(R.id.text1);
        // "&nbsp;" entities are stripped before parsing so they do not render as non-breaking
        // spaces.
        String temp = questionList.get(position).getContent().replace("&nbsp;","");
        holder.tx.setText(Html.fromHtml(temp));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 数据保存类
     */
    class ViewHolder {
        TextView tx;
    }
}
