/*
 * Declares the question-bank data operations: fetching questions by id, content match, section or
 * album, listing sections with progress, counting total, finished, wrong and collected questions,
 * and clearing answers. Implementations may need setContext called first.
 */
package com.allatia.dao;

import android.content.Context;

import com.allatia.model.Question;
import com.allatia.model.Section;

import java.util.List;

public interface QuestionDAO {

    public void setContext(Context context);

    public void setQuestionTempAnswerToNull(int id);

    public Question getQuestionById(int id);

    public List<Section> getSectionList();

    public List<Section> getAlbumSectionList();
    public void resetDb();

    public List<Question> getQuestionsByCode(String code);

    public int getSectionCount();

    public List<Question> getQuestionListBySection(String section);

    public List<Question> getQuestionListByAlbum(String album);

    public List<Question> getQuestionListBySectionNoP(String section);
    public int getTotal();
    public int getFinishCount();
    public int getWrongCount();
    public int getCollectCount();
}
