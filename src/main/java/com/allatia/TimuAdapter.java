/*
 * ArrayAdapter that shows each Timu's question text, parsed as HTML, in the layout passed to the
 * constructor, which must contain a TextView with id tiMu_item.
 */
package com.allatia;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TimuAdapter extends ArrayAdapter<Timu> {
    private int resourceId;
    public TimuAdapter(Context context, int textViewResourceId, List<Timu> objects) {
        super(context, textViewResourceId, objects);
        resourceId=textViewResourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Timu timu = getItem(position);
        // A new view is inflated on every call and convertView is not reused.
        View view=LayoutInflater.from(getContext()).inflate(resourceId,null);
        TextView tiMuText =(TextView)view.findViewById(R.id.tiMu_item);
        tiMuText.setText(Html.fromHtml(timu.getTiMu()));
        return view;
    }
}
