/*
 * Shows one question passed in by the launching intent, read-only, with its options, correct
 * answer and analysis, and lets the user toggle its collected flag or clear its wrong-question
 * flag. onCreate renders each text field through Html.fromHtml, and the img tags that transHtmlImg
 * produces are resolved by imageGetter from the app's assets. The menu callbacks then read the
 * same Timu and write to table "ms" in the row matched by its taoXiBianHao and tiHao, keeping
 * isCollect and isWrong in step with what was written.
 */
package com.allatia;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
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

public class Search_item_detail extends AppCompatActivity{
    private TextView tiHao;
    private TextView tiMu;
    private TextView daAn;
    private TextView pingXi;
    private RadioButton[] mRadioButton = new RadioButton[4];
    private Timu falstiMu;
    /**
     * Mirrors the alt1 column of this question's row; it is set when the menu is built and flipped
     * on each collect tap, so the next tap writes the opposite value.
     */
    private boolean isCollect = false;
    /**
     * Copied from the "from" extra; only the value "w" lets the remove-wrong menu item be shown.
     */
    private String from = "";
    private boolean isWrong = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong__detail);
        tiHao = findViewById(R.id.tiHao);
        tiMu = findViewById(R.id.tiMu);
        daAn=findViewById(R.id.daAn);
        pingXi=findViewById(R.id.pingXi);
        Intent intent = getIntent();
        from=intent.getStringExtra("from");
        mRadioButton[0] = (RadioButton) findViewById(R.id.A);
        mRadioButton[1] = (RadioButton) findViewById(R.id.B);
        mRadioButton[2] = (RadioButton) findViewById(R.id.C);
        mRadioButton[3] = (RadioButton) findViewById(R.id.D);
        // The intent must carry a Timu under "taoTihao"; every line below and both menu callbacks
        // dereference it.
        falstiMu = (Timu) getIntent().getSerializableExtra("taoTihao");

        tiHao.setText(falstiMu.getTiHao()+".");
        tiMu.setText(Html.fromHtml(transHtmlImg(falstiMu.getTiMu()),imageGetter,null));

        // Each option starts with a line break and then its letter, so option A with text "x"
        // renders as a blank line followed by "A.x".
        mRadioButton[0].setText(Html.fromHtml("<br/>A."+transHtmlImg(falstiMu.getXuanA()),imageGetter,null));
        mRadioButton[1].setText(Html.fromHtml("<br/>B."+transHtmlImg(falstiMu.getXuanB()),imageGetter,null));
        mRadioButton[2].setText(Html.fromHtml("<br/>C."+transHtmlImg(falstiMu.getXuanC()),imageGetter,null));
        mRadioButton[3].setText(Html.fromHtml("<br/>D."+transHtmlImg(falstiMu.getXuanD()),imageGetter,null));
        // The answer is the only field not passed through transHtmlImg, so image markers in it are
        // not converted.
        daAn.setText(Html.fromHtml("正确答案："+falstiMu.getDaAn(),imageGetter,null));
        pingXi.setText(Html.fromHtml(transHtmlImg(falstiMu.getPingXi()),imageGetter,null));
        // getAnswerIdx maps A to D onto 0 to 3, which is the order of mRadioButton; any other
        // answer checks no option.
        if (falstiMu.getAnswerIdx() >= 0) {
            mRadioButton[falstiMu.getAnswerIdx()].setChecked(true);
        }
    }

    /**
     * Turns "@##name$$@" markers into <img src='img/name'/> so Html.fromHtml hands "img/name" to
     * imageGetter. Every marker is replaced, whatever its name. For example, "x@##a.png$$@" becomes
     * "x<img src='img/a.png'/>".
     */
    private String transHtmlImg(String tiMu) {
        // The lookbehind and lookahead keep only the name in group(), and the lazy quantifier
        // stops at the first "$$@", so two markers in one string are found as two matches.
        String reg = "(?<=@##).*?(?=\\$\\$@)";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(tiMu);
        // The matcher scans the original string while tiMu is rebuilt; a name that occurs twice is
        // replaced everywhere on its first match, and its later match replaces nothing.
        while (matcher.find()){
            tiMu = tiMu.replaceAll("@##"+matcher.group()+"\\$\\$@","<img src='img/"+matcher.group()+"'/>");
        }
        return tiMu;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        MenuItem item = menu.findItem(R.id.collect);

        MenuItem wrongItem = menu.findItem(R.id.wrong);
        isWrong = Utils.isWrong(this,""+falstiMu.getTaoXiBianHao(),""+falstiMu.getTiHao());
        // The remove-wrong item is made visible only when both conditions hold; otherwise its
        // visibility stays as the menu resource defines it.
        if(isWrong && "w".equals(from)){
            wrongItem.setVisible(true);
        }
        isCollect = Utils.isCollect(this,""+falstiMu.getTaoXiBianHao(),""+falstiMu.getTiHao());
        if (isCollect){
            item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_black_48));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.collect){
            MyDBhelper dBhelper = new MyDBhelper(this);
            SQLiteDatabase database = dBhelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            String str="";
            // The stored value, the icon and isCollect are changed together so all three agree
            // after each tap.
            if(isCollect){
                cv.put("alt1","0");
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_white_48));
                isCollect = false;
                str="取消收藏";
            }else{
                cv.put("alt1","1");
                item.setIcon(getResources().getDrawable(R.drawable.baseline_bookmark_black_48));
                isCollect = true;
                str="收藏成功";
            }
            database.update("ms", cv, "taoXiBianHao=? and tiHao=?",new String[] {""+falstiMu.getTaoXiBianHao(),""+falstiMu.getTiHao()});
            Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
            database.close();
        }else{
            // Any item other than collect lands here; when the question is marked wrong, its
            // isWrong column is set to "0" and the item is hidden.
            MyDBhelper dBhelper = new MyDBhelper(this);
            SQLiteDatabase database = dBhelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            String str="";
            if(isWrong){
                cv.put("isWrong","0");
                item.setVisible(false);
                str="删除错题成功";
            }
            database.update("ms", cv, "taoXiBianHao=? and tiHao=?",new String[] {""+falstiMu.getTaoXiBianHao(),""+falstiMu.getTiHao()});
            Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
            database.close();
        }
        return true;
    }

    /**
     * Called by Html.fromHtml for each img tag, with source as the asset path, for example
     * "img/a.png". Bounds are set to the image's intrinsic size so it draws at its natural size;
     * on IOException the trace is printed and null is returned.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Log.i("source",source);
            AssetManager am = Search_item_detail.this.getAssets();
            Drawable d = null;
            try (InputStream is = am.open(source)) {
                d = Drawable.createFromStream(is, null);
                d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return d;
        }
    };
}
