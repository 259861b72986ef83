package com.allatia.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.allatia.MyApplication;
import com.allatia.MyDBhelper;
import com.allatia.config.bean.GoodsItem;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

public class Utils {

    private static OkHttpClient httpClient;

    /**
     * The helper of the bundled question db. The asset is copied first when the "db" flag in the
     * "setting" prefs is not 2 or the db file is gone.
     */
    public static MyDBhelper getByContext(Context context) {
        MyDBhelper helper = new MyDBhelper(context);
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (sp.getInt("db", 0) != 2 || !context.getDatabasePath("question.db").exists()) {
            helper.copyDatabase(context);
        }
        return helper;
    }

    /**
     * Stores obj under key as the Base64 text of its Java serialization.
     */
    public static void saveToShared(String key, Object obj, SharedPreferences sp) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object saveToShared stored under key, or null if there is none.
     */
    public static Object queryForSharedToObject(String key, SharedPreferences sp) {
        String str = sp.getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void saveInputSteamToFile(InputStream is, String path) {
        try {
            OutputStream os = new FileOutputStream(new File(path));
            byte[] buffer = new byte[4096];
            int size;
            while ((size = is.read(buffer)) != -1) {
                os.write(buffer, 0, size);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    public static String getDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * An ISO time in UTC such as "2020-08-01T02:30:00.000Z" as local "yyyy-MM-dd HH:mm:ss"; text
     * in any other form is returned as it is.
     */
    public static String stampToDate2(String time) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return stampToDate(iso.parse(time).getTime());
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * The text of an asset, read as UTF-8; null if it can't be read.
     */
    public static String readAssetsFile(String fileName) {
        try {
            InputStream is = MyApplication.getAppContext().getAssets().open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int size;
            while ((size = is.read(buffer)) != -1) {
                bos.write(buffer, 0, size);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The goods (question banks) as the practice screens read them: the "goodsItemList" preferences,
     * else the bundled ms2.json.
     */
    public static List<GoodsItem> getGoodsItemList(Context context) {
        Object stored = queryForSharedToObject("goodsItemList", context.getSharedPreferences("goodsItemList", Context.MODE_PRIVATE));
        if (stored != null) {
            return (List<GoodsItem>) stored;
        }
        return new Gson().fromJson(readAssetsFile("ms2.json"), new TypeToken<List<GoodsItem>>(){}.getType());
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Marks question tiHao of set taoXiBianHao in table ms as wrong.
     */
    public static void reWrong(Context context, String taoXiBianHao, String tiHao) {
        SQLiteDatabase database = getByContext(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isWrong", "1");
        database.update("ms", cv, "taoXiBianHao=? and tiHao=?", new String[]{taoXiBianHao, tiHao});
        database.close();
    }

    public static boolean isWrong(Context context, String taoXiBianHao, String tiHao) {
        return msFlag(context, "isWrong", taoXiBianHao, tiHao);
    }

    public static boolean isCollect(Context context, String taoXiBianHao, String tiHao) {
        return msFlag(context, "alt1", taoXiBianHao, tiHao);
    }

    /**
     * Whether the flag column is "1" on the ms row of that set and question; false if no row.
     */
    private static boolean msFlag(Context context, String column, String taoXiBianHao, String tiHao) {
        SQLiteDatabase database = getByContext(context).getReadableDatabase();
        Cursor cursor = database.rawQuery("select " + column + " from ms where taoXiBianHao=? and tiHao=?", new String[]{taoXiBianHao, tiHao});
        boolean flag = cursor.moveToFirst() && "1".equals(cursor.getString(0));
        cursor.close();
        database.close();
        return flag;
    }

    /**
     * Requests a Pangle express banner of widthDp x heightDp for slot codeId and shows it in
     * container; when no ad comes the error is logged and the container stays empty.
     */
    public static void loadTTAdBanner(Activity activity, String codeId, ViewGroup container, TTAdNative adNative, float widthDp, float heightDp) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.w("Utils", "TT banner " + codeId + ": " + code + " " + message);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                TTNativeExpressAd ad = ads.get(0);
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                ad.render();
            }
        });
    }

    /**
     * Loads a GDT banner for posId into container; when no ad comes the error is logged and the
     * container is emptied.
     */
    public static void loadTXBannerAd(Activity activity, String posId, ViewGroup container) {
        UnifiedBannerView bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.w("Utils", "TX banner " + posId + ": " + error.getErrorCode() + " " + error.getErrorMsg());
                container.removeAllViews();
            }

            @Override
            public void onADReceive() {
            }
        });
        container.removeAllViews();
        container.addView(bannerView);
        bannerView.loadAD();
    }
}
