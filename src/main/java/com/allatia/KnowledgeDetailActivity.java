/*
 * Opens a swipeable pager of pages, one per entry in a JSON asset, starting at the entry tapped in
 * the list. The "type" extra chooses the asset: 0 reads computerlocalurls.json and 1 reads
 * commonlocalurls.json. "int_data" picks the first page shown. KnowledgeListActivity sends both
 * extras and builds its rows from the same asset, so a row index matches a page index.
 */
package com.allatia;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.allatia.adapter.KnowledgeWevViewPagerAdapter;
import com.allatia.model.LocalHtmlInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class KnowledgeDetailActivity  extends AppCompatActivity {
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_basecom_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 显示返回键
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // If the extra is missing, the default of 0 starts on the first page.
        int position = getIntent().getIntExtra("int_data",0);
        int type = getIntent().getIntExtra("type", 0);

        String fileName = "";
        if (type == 0) {
            fileName = "computerlocalurls.json";
        }
        else if (type == 1) {
            fileName = "commonlocalurls.json";
        }

        Gson gson = new Gson();
        LocalHtmlInfo[] localHtmlInfos = null;
        try (InputStreamReader reader = new InputStreamReader(getAssets().open(fileName))) {
            // Gson maps the JSON array straight into LocalHtmlInfo objects, which then feed the
            // pager adapter in file order.
            localHtmlInfos = gson.fromJson(reader, LocalHtmlInfo[].class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<LocalHtmlInfo> list = Arrays.asList(localHtmlInfos);
        viewPager=(ViewPager) findViewById(R.id.webViewPager);
        KnowledgeWevViewPagerAdapter knowledgeWevViewPagerAdapter = new KnowledgeWevViewPagerAdapter(this, list);
        // With the limit equal to the entry count, every page stays built once created, so swiping
        // back does not rebuild it.
        viewPager.setOffscreenPageLimit(list.size());
        viewPager.setAdapter(knowledgeWevViewPagerAdapter);
        // This is set after the adapter so the index refers to pages that already exist.
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow closes this screen and returns to the list.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
