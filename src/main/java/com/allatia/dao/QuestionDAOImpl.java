/*
 * Implements QuestionDAO over the question table. Most methods go through LitePal, while
 * getSectionCount and the two section-list methods open a raw SQLite database through
 * Utils.getByContext with the stored context, so setContext must come before them. Sections whose
 * id starts with "100" feed the section count and list, those starting with "110" feed the album
 * list, and the four counters cover every section starting with "1".
 */
package com.allatia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allatia.model.Question;
import com.allatia.model.Section;
import com.allatia.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class QuestionDAOImpl implements QuestionDAO {

    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public List<Question> getQuestionsByCode(String code) {
        // Substring match: the code is wrapped in % wildcards, so an empty code matches every
        // question, and a % or _ inside code also acts as a wildcard.
        return LitePal.where("content like ?", "%" + code + "%").find(Question.class);
    }

    /**
     * 获取总章节数
     *
     * @return 总章节数
     */
    @Override
    public int getSectionCount() {
        SQLiteDatabase database = Utils.getByContext(context).getReadableDatabase();
        int count = 0;
        // The inner query yields one row per distinct "100"-prefixed section and the outer query
        // counts those rows. Sections 1001, 1001, 1002 give two groups, so the result is 2; with
        // no match the result is 0.
        Cursor cursor = database.rawQuery("select count(*) from (select count(section) from question where section like ? group by section)", new String[]{"100%"});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    @Override
    public List<Question> getQuestionListBySection(String section) {
        // Builds the list in two passes: type "1" questions first, then all other types, each pass
        // ordered by sort_id, so the type grouping wins over sort_id across the whole list.
        List<Question> questionList = LitePal.where("section = ? and type = ?", section, "1").order("sort_id").find(Question.class);
        questionList.addAll(LitePal.where("section = ? and type != ?", section, "1").order("sort_id").find(Question.class));
        return questionList;
    }

    @Override
    public List<Question> getQuestionListByAlbum(String album){
        // Unlike getQuestionListBySection, every type is returned in one pass ordered only by
        // sort_id.
        List<Question> questionList = LitePal.where("section = ?",album).order("sort_id").find(Question.class);
        return questionList;
    }

    @Override
    public Question getQuestionById(int id) {
        return LitePal.find(Question.class, id);
    }

    @Override
    public void setQuestionTempAnswerToNull(int id) {
        String sql = "update question set temp_answer=null where id="+id;
        LitePal.getDatabase().execSQL(sql);
    }

    @Override
    public List<Section> getSectionList() {
        SQLiteDatabase database = Utils.getByContext(context).getReadableDatabase();
        // For each "100"-prefixed section, fis counts rows whose finish is nonzero and qcount
        // counts all rows. index numbers the rows 1, 2, 3… in the order the cursor returns them.
        Cursor cursor = database.rawQuery("select section,sum(CASE WHEN finish !=0 THEN 1 ELSE 0 END) as fis,count(*) as qcount from question where section like ? group by section", new String[]{"100%"});
        List<Section> list = new ArrayList<>();
        int index = 1;
        while (cursor.moveToNext()) {
            Section section = new Section();
            section.setId(cursor.getString(cursor.getColumnIndex("section")));
            section.setFinish(cursor.getInt(1));
            section.setCount(cursor.getInt(2));
            section.setIndex(index);
            index++;
            list.add(section);
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public List<Section> getAlbumSectionList() {
        SQLiteDatabase database = Utils.getByContext(context).getReadableDatabase();
        // Same query and mapping as getSectionList, but only for sections starting with "110".
        Cursor cursor = database.rawQuery("select section,sum(CASE WHEN finish !=0 THEN 1 ELSE 0 END) as fis,count(*) as qcount from question where section like ? group by section", new String[]{"110%"});
        List<Section> list = new ArrayList<>();
        int index = 1;
        while (cursor.moveToNext()) {
            Section section = new Section();
            section.setId(cursor.getString(cursor.getColumnIndex("section")));
            section.setFinish(cursor.getInt(1));
            section.setCount(cursor.getInt(2));
            section.setIndex(index);
            index++;
            list.add(section);
        }
        cursor.close();
        database.close();
        return list;
    }

    @Override
    public void resetDb() {
        // Clears progress on every question (collect, finish, wrong and the temporary answer) and
        // leaves the question content unchanged.
        String sql = "update question set collect=0,finish=0,wrong=0,temp_answer=null";
        LitePal.getDatabase().execSQL(sql);

    }

    @Override
    public List<Question> getQuestionListBySectionNoP(String section) {
        // Returns only type "1" questions, without the other-type block that
        // getQuestionListBySection appends.
        List<Question> questionList = LitePal.where("section = ? and type = ?", section, "1").order("sort_id").find(Question.class);
        return questionList;
    }

    @Override
    public int getTotal() {
        // A section starting with "1" includes both the "100" and "110" prefixes, so this total
        // spans sections and albums and counts only type 1 questions.
        return LitePal.where("section LIKE '1%' AND type = 1").count(Question.class);
    }

    @Override
    public int getFinishCount() {
        // Counts questions with finish of at least 1, under the same section and type filter as
        // getTotal.
        return LitePal.where("section LIKE '1%' AND type = 1 AND finish >= 1").count(Question.class);
    }

    @Override
    public int getWrongCount() {
        return LitePal.where("section LIKE '1%' AND type = 1 AND wrong >= 1").count(Question.class);
    }

    @Override
    public int getCollectCount() {
        return LitePal.where("section LIKE '1%' AND type = 1 AND collect >= 1").count(Question.class);
    }


}
