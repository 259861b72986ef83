/*
 * Serializable record of one multiple-choice question: its number, stem, four options, answer
 * letter, analysis, the set it belongs to, and the user's answer state. Being Serializable lets it
 * travel in an intent extra, as Search_item_detail reads it with getSerializableExtra.
 */
package com.allatia;

import java.io.Serializable;

public class Timu implements Serializable {
    /**
     * 题号
     */
    int tiHao;
    /**
     * 题目
     */
    String tiMu;
    /**
     * 选A的
     */
    String xuanA;
    /**
     * 选B的
     */
    String xuanB;
    /**
     * 选C的
     */
    String xuanC;
    /**
     * 选D的
     */
    String xuanD;
    /**
     * 答案
     */
    String daAn;
    /**
     * 评析
     */
    String pingXi;
    /**
     * 用户答案
     */
    int seclectAnswer=-1;

    /**
     * 记录这是第几套题
     */
    int taoXiBianHao;

    String selectAwStr;

    boolean isAnswer;

    /**
     * Maps the answer letter to an option index by exact, case-sensitive match: "A" gives 0
     * through "D" gives 3, and anything else, such as "a" or "AB", gives -1. daAn must be set
     * before this is called, since equals is invoked on it.
     */
    public int getAnswerIdx() {
        if(daAn.equals("A")) return 0;
        if(daAn.equals("B")) return 1;
        if(daAn.equals("C")) return 2;
        if(daAn.equals("D")) return 3;
        return -1;
    }

    /**
     * Together with tiHao this identifies the question's row in table "ms", as Search_item_detail
     * uses them in its updates.
     */
    public int getTaoXiBianHao() {
        return taoXiBianHao;
    }

    public void setTaoXiBianHao(int taoXiBianHao) {
        this.taoXiBianHao = taoXiBianHao;
    }

    public String getSelectAwStr() {
        return selectAwStr;
    }

    public void setSelectAwStr(String selectAwStr) {
        this.selectAwStr = selectAwStr;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    /**
     * Starts at -1, the same value getAnswerIdx returns when no option matches, until
     * setSeclectAnswer stores another.
     */
    public int getSeclectAnswer() {
        return seclectAnswer;
    }

    public void setSeclectAnswer(int seclectAnswer) {
        this.seclectAnswer = seclectAnswer;
    }

    public int getTiHao() {
        return tiHao;
    }

    public void setTiHao(int tiHao) {
        this.tiHao = tiHao;
    }

    public String getTiMu() {
        return tiMu;
    }

    public void setTiMu(String tiMu) {
        this.tiMu = tiMu;
    }

    public String getXuanA() {
        return xuanA;
    }

    public void setXuanA(String xuanA) {
        this.xuanA = xuanA;
    }

    public String getXuanB() {
        return xuanB;
    }

    public void setXuanB(String xuanB) {
        this.xuanB = xuanB;
    }

    public String getXuanC() {
        return xuanC;
    }

    public void setXuanC(String xuanC) {
        this.xuanC = xuanC;
    }

    public String getXuanD() {
        return xuanD;
    }

    public void setXuanD(String xuanD) {
        this.xuanD = xuanD;
    }

    public String getPingXi() {
        return pingXi;
    }

    public void setPingXi(String pingXi) {
        this.pingXi = pingXi;
    }

    public String getDaAn() {
        return daAn;
    }

    public void setDaAn(String daAn) {
        this.daAn = daAn;
    }
}
