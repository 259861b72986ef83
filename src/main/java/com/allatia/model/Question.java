/*
 * A LitePal row object for a question. Besides the content, answer and analysis from the bank, it
 * holds the reader's state that the screens update and save: the chosen letter, the finished and
 * wrong counts, the collect and note flags with their times, and the note text.
 */
package com.allatia.model;

import org.litepal.crud.LitePalSupport;

/**
 * One row of table "question". content holds the stem and, for type 1, the options A. to D. as
 * HTML; answer is the option letter. current only marks the page being shown.
 */
public class Question extends LitePalSupport {

    private int id;
    private String section;
    private int type;
    private int sort_id;
    private String content;
    private String answer;
    private String analysis;
    /**
     * Null until a choice is made; the grid and the question pages treat any non-null value as
     * answered.
     */
    private String temp_answer;
    private int finish;
    /**
     * Raised by one on each wrong choice. The export's wrong-answer book takes the rows where this
     * is not 0.
     */
    private int wrong;
    /**
     * Written as yyyyMMddHHmmss on each wrong choice, and the export orders the wrong-answer book
     * by it.
     */
    private String book_time;
    /**
     * The export's collection takes the rows where this is 1, newest collect_time first.
     */
    private int collect;
    private String collect_time;
    private int note;
    private String note_time;
    private String rem;

    private boolean current;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getTemp_answer() {
        return temp_answer;
    }

    public void setTemp_answer(String temp_answer) {
        this.temp_answer = temp_answer;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public void setBook_time(String book_time) {
        this.book_time = book_time;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setCollect_time(String collect_time) {
        this.collect_time = collect_time;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public void setNote_time(String note_time) {
        this.note_time = note_time;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
