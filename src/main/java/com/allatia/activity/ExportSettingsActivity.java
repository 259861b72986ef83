/*
 * Exports stored questions chosen by the radio button: the wrong-answer book or the collection.
 * export() queries LitePal and writes each question as a numbered plain-text block. It then shows
 * the file path and sends the file through FileProvider to a share chooser. toText turns the
 * stored HTML into single plain lines.
 */
package com.allatia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.allatia.R;
import com.allatia.model.Question;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import org.litepal.LitePal;

/**
 * Writes the wrong-answer book or the collection to a TXT file (question, answer, analysis) and
 * offers the file to other apps through the share chooser.
 */
public class ExportSettingsActivity extends AppCompatActivity {

    private RadioButton wrongRb;
    private TextView pathTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_settings);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        wrongRb = findViewById(R.id.export_wrong_rb);
        pathTv = findViewById(R.id.export_path_tv);
        Button exportBt = findViewById(R.id.export_bt);
        exportBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        });
    }

    private void export() {
        List<Question> questionList;
        String name;
        if (wrongRb.isChecked()) {
            // book_time is written as yyyyMMddHHmmss, so sorting that text column descending puts
            // the newest first.
            questionList = LitePal.where("wrong != ?", "0").order("book_time desc").find(Question.class);
            name = getString(R.string.home_export_wrong);
        } else {
            questionList = LitePal.where("collect = ?", "1").order("collect_time desc").find(Question.class);
            name = getString(R.string.home_export_collect);
        }

        // The file sits in the app's external files directory, and each export of the same list
        // overwrites it.
        File file = new File(getExternalFilesDir(null), name + ".txt");
        // Try-with-resources closes the writer even when a write fails. On IOException the method
        // returns before the path is shown or anything is shared.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            int index = 1;
            for (Question question : questionList) {
                // Each block is "1. stem", then the answer line when the question has an answer,
                // then the analysis line and a blank line. index counts from 1.
                writer.write(index + ". " + toText(question.getContent()) + "\n");
                if (question.getAnswer() != null) {
                    writer.write(getString(R.string.home_export_answer) + question.getAnswer() + "\n");
                }
                writer.write(getString(R.string.home_export_analysis) + toText(question.getAnalysis()) + "\n\n");
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        pathTv.setText(file.getPath());

        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // directory, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.allatia.fileprovider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.home_export_share)));
    }

    /**
     * Question text and analysis are stored as HTML; the file holds their plain text, with a
     * picture marker @##name$$@ written as [name].
     */
    private String toText(String html) {
        if (html == null) {
            return "";
        }
        // Picture markers are rewritten before parsing. The non-greedy group maps "@##a$$@ and
        // @##b$$@" to "[a] and [b]" rather than one span. Removing "&nbsp;" first drops those
        // spaces from the text.
        return Html.fromHtml(html.replace("&nbsp;", "").replaceAll("@##(.*?)\\$\\$@", "[$1]")).toString().trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
