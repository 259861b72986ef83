/*
 * Shows a finished quiz. It reads the score, the set number, a Timu list and an int array from the
 * intent, counts right and wrong by comparing each Timu's answer with its selection, and reports
 * wrong answered items through Utils.reWrong. It then shows a tip for the score and a grid of
 * numbered buttons, each opening Wrong_Detail for its question. The back key returns to
 * SectionListActivity.
 */
package com.allatia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.allatia.util.Utils;

import java.util.List;

public class Result extends AppCompatActivity implements View.OnClickListener {

    private TextView scoreText, showTip;
    int score;
    String taoTihao;
    int falseTi[] = new int[20];
    private List<Timu> timuList;
    private TextView answerAls;
    private GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        scoreText = (TextView) findViewById(R.id.score);
        showTip = (TextView) findViewById(R.id.tips);
        answerAls = (TextView)findViewById(R.id.answerAls);
        gridView = (GridView)findViewById(R.id.gv);



        Intent intent = getIntent();
        score = intent.getIntExtra("score", 0);
        taoTihao = intent.getStringExtra("currentTaotiHao");
        timuList = (List<Timu>)intent.getSerializableExtra("timuList");
        falseTi = intent.getIntArrayExtra("falseid");

        int right = 0, wrong = 0;
        // The loop runs over the int array's length, so timuList must hold at least that many
        // items. Each index i stands for question i+1.
        for (int i =0; i < falseTi.length ; i ++){
            if(timuList.get(i).getDaAn().equals(timuList.get(i).getSelectAwStr())){
                right ++;
            }else{
                wrong ++;
                // Only wrong items whose isAnswer() is true are recorded, by 1-based number: index
                // 2 is passed as "3".
                if(timuList.get(i).isAnswer()){
                    Utils.reWrong(this, taoTihao, (i+1)+"");
                }

            }
        }
        answerAls.append("答对"+right+"道，答错"+wrong+"道");
        scoreText.setText(score + "");

        showTips();
        Toast.makeText(this, "点击题号查看答案和解析", Toast.LENGTH_SHORT).show();

        AnswerAdapter adapter = new AnswerAdapter(falseTi);
        gridView.setAdapter(adapter);
    }

    private void showTips() {
        // Three bands: 18 and up, 14 to 17, and below 14.
        if(score >= 18){
            showTip.setText("讲真，论智慧，我只服你");
        }else if(score >= 14 && score < 18){
            showTip.setText("再仔细一点就完美了");
        }else{
            showTip.setText("你的进步空间很大，加油");
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Result.this, SectionListActivity.class);
            // With CLEAR_TOP, if SectionListActivity is already in the task, every activity above
            // it is closed, this one included.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * One button per entry of the int array. An entry of -1 gets a pink background; the rest keep
     * the default.
     */
    public class AnswerAdapter extends BaseAdapter {

        private int[] tids;
        public AnswerAdapter(int arrays[]){
            this.tids = arrays;
        }
        @Override
        public int getCount() {
            return tids.length;
        }

        @Override
        public Object getItem(int position) {
            return tids[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new Button is built on each call; convertView is not reused.
            Button b = new Button(Result.this);
            final int pos = position + 1;
            b.setText(pos + "");
            if(tids[position] == -1){
                b.setBackgroundColor(Color.parseColor("#FF4081"));
            }

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("pos", pos+"");
                    Intent intent = new Intent(Result.this, Wrong_Detail.class);
                    intent.putExtra("fasleTaotihao",taoTihao);
                    // falseid carries the 0-based position, while the label and the log use the
                    // 1-based pos.
                    intent.putExtra("falseid", position);
                    intent.putExtra("youSelect", timuList.get(position).selectAwStr);
                    startActivity(intent);
                }
            });
            return b;
        }
    }

}
