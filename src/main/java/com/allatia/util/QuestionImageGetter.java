package com.allatia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;

/**
 * Loads the pictures of the question pages from the assets, by the source path ("img/name").
 */
public class QuestionImageGetter implements Html.ImageGetter {

    private Context context;

    public QuestionImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable d = null;
        try {
            d = Drawable.createFromStream(context.getAssets().open(source), null);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }
}
