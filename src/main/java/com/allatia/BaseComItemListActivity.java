/*
 * Shows a fixed list of four topic titles and, when a row is tapped, opens Show_basecom_detail
 * with the row's zero-based position in "int_data" and its text in "title".
 */
package com.allatia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class BaseComItemListActivity extends AppCompatActivity {

    private ListView base_com_list;
    /**
     * The list rows come from this array and so do the "title" extras, so a row's position is also
     * its index here.
     */
    private String[] data = new String[]{"1.算法和数据结构","2.程序设计基础","3.软件工程基础","4.数据库基础"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_basecom_list);

        final ArrayAdapter<String> adapter=new ArrayAdapter<String>(
                BaseComItemListActivity.this,android.R.layout.simple_list_item_1,data
        );
        base_com_list=(ListView)findViewById(R.id.basecom_list);
        base_com_list.setAdapter(adapter);

        base_com_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BaseComItemListActivity.this,Show_basecom_detail.class);
                // For example, tapping the third row sends 2 here and "3.软件工程基础" as the title.
                intent.putExtra("int_data",position);
                intent.putExtra("title",data[position]);
                startActivity(intent);
            }
        });
    }
}
