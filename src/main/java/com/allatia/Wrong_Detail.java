/*
 * Shows one question from the local question table in review mode, with the stored correct answer,
 * the explanation and, when passed in, the learner's own choice. onCreate binds the views and the
 * database helper, then displayFalse reads the set number and question position from the launching
 * Intent, loads the matching row and renders its HTML through transHtmlImg and imageGetter. The
 * options menu later reuses the same two keys to read and flip the row's bookmark flag in column
 * alt1.
 */
package com.allatia;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.allatia.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Wrong_Detail extends AppCompatActivity {

    private TextView daAn,pingXi,tiHao,youSelect,tiMu;
    /**
     * Both are set by displayFalse and together form the row key for the lookup and for the
     * bookmark update.
     */
    private String currentTimuID,search_tiHao;
    private RadioButton[] mRadioButton = new RadioButton[4];
    /**
     * Mirrors the bookmark state shown by the menu icon; set in onCreateOptionsMenu and flipped on
     * each tap of the collect item.
     */
    private boolean isCollect  = false;
    private MyDBhelper dbhelper;
    /**
     * Resolves each img src met by Html.fromHtml as a path inside the app's assets, so the src
     * "img/x.png" written by transHtmlImg opens assets/img/x.png. Bounds are set to the drawable's
     * own size, since without bounds it would take no space in the text. On an IOException the
     * trace is printed and null is returned.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String s) {
            Log.i("source",s);
            AssetManager am = getAssets();
            InputStream is = null;
            Drawable d = null;
            try {
                is = am.open(s);
                d = Drawable.createFromStream(is, null);
                is.close();
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return d;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong__detail);
        tiHao=findViewById(R.id.tiHao);
        tiMu=findViewById(R.id.tiMu);
        daAn=findViewById(R.id.daAn);
        pingXi=findViewById(R.id.pingXi);
        youSelect=findViewById(R.id.youSelect);
        mRadioButton[0]=(RadioButton)findViewById(R.id.A);
        mRadioButton[1]=(RadioButton)findViewById(R.id.B);
        mRadioButton[2]=(RadioButton)findViewById(R.id.C);
        mRadioButton[3]=(RadioButton)findViewById(R.id.D);
        dbhelper=new MyDBhelper(this);
        displayFalse();
    }
    private void displayFalse(){
        Intent intent = getIntent();
        // The Intent carries a zero-based position while tiHao in the table is one-based, so a
        // falseid of 4 looks up tiHao "5"; a missing extra gives 0 and so question 1.
        int i=intent.getIntExtra("falseid",0);
        i++;
        currentTimuID ="" +i;
        search_tiHao =intent.getStringExtra("fasleTaotihao");
        String youSelectStr = intent.getStringExtra("youSelect");
        // The choice is optional; when absent the label keeps its layout text and the question is
        // never coloured red.
        if(youSelectStr!=null){ youSelect.setText("你的选择：" + youSelectStr);}
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Selects by set number and question number; only the first matching row is read.
        Cursor cursor = db.rawQuery("select * from ms where taoXiBianHao=? and tiHao=?", new String[]{search_tiHao, currentTimuID});
        Timu timu = new Timu();
        // With no matching row there is no question to show, so the screen closes.
        if (cursor.moveToFirst()) {
            timu.setTiHao(cursor.getInt(cursor.getColumnIndex("tiHao")));
            // Every text column goes through transHtmlImg so embedded image markers become img
            // tags before Html.fromHtml renders them.
            timu.setTiMu(transHtmlImg(cursor.getString(cursor.getColumnIndex("tiMu"))));
            timu.setXuanA(transHtmlImg(cursor.getString(cursor.getColumnIndex("xuanA"))));
            timu.setXuanB(transHtmlImg(cursor.getString(cursor.getColumnIndex("xuanB"))));
            timu.setXuanC(transHtmlImg(cursor.getString(cursor.getColumnIndex("xuanC"))));
            timu.setXuanD(transHtmlImg(cursor.getString(cursor.getColumnIndex("xuanD"))));
            timu.setPingXi(transHtmlImg(cursor.getString(cursor.getColumnIndex("pingXi"))));
            timu.setDaAn(transHtmlImg(cursor.getString(cursor.getColumnIndex("daAn"))));
        } else {
            cursor.close();
            finish();
            return;
        }
        cursor.close();
        tiHao.setText(timu.getTiHao()+".");
        tiMu.setText(Html.fromHtml(timu.getTiMu(),imageGetter,null));
        // The stored answer must equal the passed choice exactly to count as right, so "A" against
        // "a" is marked red.
        if ((youSelectStr!=null)&&(!timu.getDaAn().equals(youSelectStr))) {
            tiMu.setTextColor(Color.RED);
            tiHao.setTextColor(Color.RED);
        }
        // Each option gets a leading line break and its letter, e.g. "<br/>A." followed by the
        // option's HTML.
        mRadioButton[0].setText(Html.fromHtml("<br/>A."+timu.getXuanA(),imageGetter,null));
        mRadioButton[1].setText(Html.fromHtml("<br/>B."+timu.getXuanB(),imageGetter,null));
        mRadioButton[2].setText(Html.fromHtml("<br/>C."+timu.getXuanC(),imageGetter,null));
        mRadioButton[3].setText(Html.fromHtml("<br/>D."+timu.getXuanD(),imageGetter,null));
        daAn.setText(Html.fromHtml("正确答案：" +timu.getDaAn(), imageGetter, null));
        pingXi.setText(Html.fromHtml(timu.getPingXi(),imageGetter,null));
        // An answer other than A to D checks no option.
        if (timu.getAnswerIdx() >= 0) {
            mRadioButton[timu.getAnswerIdx()].setChecked(true);
        }
    }
    //转换图片
    private String transHtmlImg(String str) {
        // The lookbehind and lookahead capture the shortest text between "@##" and "$$@" without
        // the markers. For "see @##p1.png$$@" the group is "p1.png" and the result is "see <img
        // src='img/p1.png'/>".
        String pattern = "(?<=@##).*?(?=\\$\\$@)";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        // The matcher keeps scanning the original text while str is rebuilt from each match; text
        // with no markers comes back unchanged.
        while (m.find()) {
            str = str.replaceAll("@##" + m.group() + "\\$\\$@", "<img src='img/" + m.group() + "'/>");
        }
        return str;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        MenuItem menuItem = menu.findItem(R.id.collect);
        // Runs after onCreate, so displayFalse has already set both keys; Utils.isCollect decides
        // the starting state from them.
        isCollect = Utils.isCollect(Wrong_Detail.this, search_tiHao, currentTimuID);
        if(isCollect){
            // Only the filled icon is set here; when not collected the menu resource's own icon
            // stays.
            menuItem.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_black_48));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.collect) {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            String str_toast = null;
            // The flag is written as the text "1" or "0" into alt1 of the row with the same set
            // and question number; icon, field and toast change regardless of how many rows the
            // update touches.
            if(isCollect){
                values.put("alt1","0");
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_white_48));
                isCollect=false;
                str_toast="取消收藏";
            }else{
                values.put("alt1","1");
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_black_48));
                isCollect=true;
                str_toast="收藏成功";
            }
            db.update("ms",values,"taoXiBianHao=? and tiHao=?",new String[]{search_tiHao,currentTimuID});
            Toast.makeText(this, str_toast, Toast.LENGTH_SHORT).show();
            db.close();
        }
        return true;
    }
}
