/*
 * Runs the app's home screen: a toolbar with a navigation drawer, a grid of cards that each open a
 * practice, list or web screen, and a drawer header that shows the stored user or starts a WeChat
 * login. onCreate wires the views and listeners and opens the question database once. It then
 * runs, in order, the remote update check, the rating prompt and the release-notes dialog.
 * onResume reloads the user and the membership flag from the "user" preferences, and the ad banner
 * is loaded only after that flag is set. Flags on Constants.adController decide which drawer
 * entries are visible and where the exam card leads.
 */
package com.allatia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.allatia.activity.AlbumListActivity;
import com.allatia.activity.CollectListActivity;
import com.allatia.activity.ExportSettingsActivity;
import com.allatia.activity.MoreActivity;
import com.allatia.activity.MyIndexActivity;
import com.allatia.activity.buy.PcPracticeActivity;
import com.allatia.activity.WebViewActivity;
import com.allatia.config.TTAdManagerHolder;
import com.allatia.config.UIUtils;
import com.allatia.dao.QuestionDAO;
import com.allatia.dao.QuestionDAOImpl;
import com.allatia.model.UpdateApp;
import com.allatia.model.User;
import com.allatia.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own listener for both drawer menu items and card clicks, so onNavigationItemSelected
 * and onClick each branch on the id of the item or view that was tapped.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Home-screen cards, each bound to this activity's onClick in onCreate; searchView holds the
     * cls_practice card and eaxamContent the examContent card.
     */
    private MaterialCardView baseComputer,common_base,practice,eaxamContent,searchView,helper,myWrong,myCollect;
    private NavigationView navigationView;
    private Context context;
    private ImageView userAvatar;
    private TextView userName;
    /**
     * Set on every onResume from preferences; null means no stored login, which makes the avatar
     * and the order entry send a login request instead of opening MyIndexActivity.
     */
    private User user;
    private QuestionDAO questionDAO;
    /**
     * The "user" preferences file, read for both the stored user object and the isMember flag.
     */
    private SharedPreferences sp;
    /**
     * Created and registered in onCreate, before any login request can be sent from the header or
     * the drawer.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;

        navigationView = findViewById(R.id.nav_view); //获取侧边栏
        navigationView.setNavigationItemSelectedListener(this);

        Menu menu = navigationView.getMenu();
        // Outside production the "more" drawer entry is hidden.
        if (!Constants.adController.isProduction()) {
            MenuItem more = menu.findItem(R.id.more);
            more.setVisible(false);
        }
        // An ad type of 0 also hides the order and ad-removal entries.
        if (Constants.adController.getAdType() == 0) {
            MenuItem myorder = menu.findItem(R.id.myorder);
            myorder.setVisible(false);
            MenuItem noad = menu.findItem(R.id.noad);
            noad.setVisible(false);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout); //汉堡按钮
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState after attaching the toggle makes the hamburger icon match the drawer's current
        // open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        TextView pctiku = findViewById(R.id.pctiku);
        ImageView pctiku_img = findViewById(R.id.pctiku_img);
        // Ad type 0 relabels the exam card as an export entry; onClick uses the same test to send
        // that card to ExportSettingsActivity, so the two checks must stay in step.
        if (Constants.adController.getAdType() == 0) {
            pctiku.setText(getString(R.string.export_exam));
            pctiku_img.setImageResource(R.drawable.ic_export_white_192dp);
        }

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        View navHeaderView = navigationView.getHeaderView(0);
        userAvatar = navHeaderView.findViewById(R.id.user_avatar);
        userName = navHeaderView.findViewById(R.id.user_name);
        // Assigned here so that onResume, which always runs after onCreate, can read the user and
        // membership flag from it.
        sp = getSharedPreferences("user",Context.MODE_PRIVATE);

        //主要功能点绑定点击事件
        common_base = findViewById(R.id.common_knowledge);
        baseComputer = findViewById(R.id.baseCom_knowledge);
        practice = findViewById(R.id.practice);
        searchView = findViewById(R.id.cls_practice);
        eaxamContent = findViewById(R.id.examContent);
        helper = findViewById(R.id.helper);
        myWrong = findViewById(R.id.myWrong);
        baseComputer.setOnClickListener(this);
        common_base.setOnClickListener(this);
        practice.setOnClickListener(this);
        searchView.setOnClickListener(this);
        eaxamContent.setOnClickListener(this);
        helper.setOnClickListener(this);
        myWrong.setOnClickListener(this);
        myCollect = findViewById(R.id.myCollect);
        myCollect.setOnClickListener(this);

        // 数据库
        Utils.getByContext(this).getReadableDatabase().close();
        questionDAO = new QuestionDAOImpl();

        // Runs once per creation, in this order; each step may show its own dialog, so several can
        // appear together on the first launch of a new version.
        updateCheck();
        rateCheck();
        showTips();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so a user object stored while
        // another screen was on top shows in the header on return.
        user = (User) Utils.queryForSharedToObject("user",sp);
        if (user != null) {
            Glide.with(context).load(user.getHeadimgurl()).into(userAvatar);
            userName.setText(user.getNickname());
        }
        // The listener reads the user field at click time, so it follows the latest onResume. With
        // no user it stops with a toast if WeChat is missing; otherwise it sends an auth request
        // with scope snsapi_userinfo. No callback for the result is registered in this activity.
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    startActivity(new Intent(context,MyIndexActivity.class));
                }
            }
        });
        // Must be set before loadAd, which skips the banner whenever isMember is true.
        Constants.isMember = sp.getBoolean("isMember", false);
        loadAd();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer already closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "计算机二级office题库App，官方下载地址:https://download.example/?from=share或应用商店搜索计算机二级office题库");
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        } else if (id == R.id.about) {
            startActivity(new Intent(this, About_Activity.class));
        } else if (id == R.id.pinjx) {
            // The market URI opens the store listing for this package; FLAG_ACTIVITY_NEW_TASK
            // starts the store in its own task.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.advice) {
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url","https://support.qq.com/embed/phone/178174");
            intent.putExtra("title","建议反馈");
            startActivity(intent);
        } else if (id == R.id.statistics) {
            AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            normalDialog.setTitle("刷题统计");
            // The rate is finished over total as a percentage with two decimals: 150 done of 600
            // gives 150/600*100 = 25.00%. The float cast keeps integer division from cutting the
            // ratio down to 0.
            int total = questionDAO.getTotal();
            int finished = questionDAO.getFinishCount();
            String rate = new DecimalFormat("0.00").format((float) finished / total * 100) + "%";
            normalDialog.setMessage("题量：" + questionDAO.getTotal() + "\n完成：" + questionDAO.getFinishCount() + "\n错题：" + questionDAO.getWrongCount()+ "\n收藏：" + questionDAO.getCollectCount()+ "\n刷题率：" + rate);
            normalDialog.setPositiveButton("确定", null);
            AlertDialog dialog = normalDialog.create();
            dialog.show();
        } else if (id == R.id.faq) {
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url","https://support.qq.com/embed/phone/178174/faqs/70761");
            intent.putExtra("title","常见问题");
            startActivity(intent);
        } else if (id == R.id.more) {
            startActivity(new Intent(this,MoreActivity.class));
        } else if (id == R.id.noad) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("去广告");
            // Members are pointed to MyIndexActivity to refresh their order; everyone else is
            // offered PcPracticeActivity, which the message ties to ad removal.
            if (Constants.isMember) {
                alertDialog.setMessage("已去广告，如还出现广告请进入我的订单中更新信息");
                alertDialog.setPositiveButton("我的订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(context,MyIndexActivity.class));
                    }
                });
            } else {
                alertDialog.setMessage("成功购买电脑基础题库或VIP题库可去广告");
                alertDialog.setPositiveButton("购买电脑题库", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(context,PcPracticeActivity.class));
                    }
                });
            }
            alertDialog.create().show();
        } else if (id == R.id.myorder) {
            // Same branching as the avatar click: a login request when no user is stored,
            // otherwise MyIndexActivity.
            if (user == null) {
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
            } else {
                startActivity(new Intent(context,MyIndexActivity.class));
            }
        } else if (id == R.id.examinfo) {
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("title","考试导航");
            startActivity(intent);
        } else if (id == R.id.export) {
            startActivity(new Intent(this,ExportSettingsActivity.class));
        }

        // Every branch, matched or not, ends by closing the drawer, and returning true shows the
        // item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the web page with only the exam-info title as an extra, the same way the
            // examinfo drawer entry does.
            case R.id.baseCom_knowledge: {
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("title",getString(R.string.examinfo));
                startActivity(intent);
                break;
            }
            case R.id.common_knowledge: {
                Intent intent = new Intent(this,KnowledgeListActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            }
            case R.id.practice:
                startActivity(new Intent(this, SectionListActivity.class));
                break;
            case R.id.cls_practice:
                startActivity(new Intent(this, AlbumListActivity.class));
                break;
            case R.id.examContent:
                // Mirrors the label change in onCreate: ad type 0 leads to export settings, and
                // any other type leads to PcPracticeActivity.
                if(Constants.adController.getAdType() == 0) {
                    startActivity(new Intent(this, ExportSettingsActivity.class));
                } else {
                    startActivity(new Intent(this, PcPracticeActivity.class));
                }
                break;
            case R.id.helper: {
                // The three CollectListActivity cards differ only in the aType extra: 2 for
                // helper, 1 for myWrong and 0 for myCollect.
                Intent intent = new Intent(this, CollectListActivity.class);
                intent.putExtra("aType", 2);
                startActivity(intent);
                break;
            }
            case R.id.myWrong: {
                Intent intent = new Intent(this, CollectListActivity.class);
                intent.putExtra("aType", 1);
                startActivity(intent);
                break;
            }
            case R.id.myCollect: {
                Intent intent = new Intent(this, CollectListActivity.class);
                intent.putExtra("aType", 0);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_search_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled; any other item still returns true, so the event is
        // consumed.
        switch (item.getItemId()) {
            case R.id.search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
        return true;
    }

    /**
     * Bmob is initialized before the query is built. One UpdateApp record is fetched by fixed
     * object id, and its versionCode is compared with this build's.
     */
    private void updateCheck() {
        Bmob.initialize(context, "YOUR_BMOB_APP_KEY");
        BmobQuery<UpdateApp> query = new BmobQuery<>();
        query.getObject("9W2obbbg", new QueryListener<UpdateApp>() {
            @Override
            public void done(UpdateApp updateApp, BmobException e) {
                if (e == null) {
                    // A dialog appears only when the remote code is strictly higher: remote 12
                    // against local 11 shows it, while 11 against 11 shows nothing. A query error
                    // only prints its stack trace.
                    if (updateApp.getVersionCode() > Utils.getVersionCode(context)) {
                        new AlertDialog.Builder(context).setTitle("更新日志").setMessage(updateApp.getUpdateLog()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(context, "开始后台下载", Toast.LENGTH_LONG).show();
                                OkHttpClient client = new OkHttpClient();
                                final Request request = new Request.Builder().url(updateApp.getAppUrl()).build();
                                // enqueue runs the download off the main thread, so onResponse
                                // also runs there; that is why the completion toast is posted back
                                // with runOnUiThread.
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {

                                    }
                                    @Override
                                    public void onResponse(Call call, final Response response) {
                                        // The file name carries the current time in milliseconds,
                                        // so each download gets a fresh file in the app's external
                                        // cache directory.
                                        File file = new File(context.getApplicationContext().getExternalCacheDir() + "/allatia" + System.currentTimeMillis() + ".apk");
                                        Utils.saveInputSteamToFile(response.body().byteStream(), file.getPath());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context,"下载完成",Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        // The install intent is built only when the downloaded
                                        // archive passes hasSameSignerAsApp; otherwise the file is
                                        // deleted and nothing is launched.
                                        if (!hasSameSignerAsApp(file)) {
                                            file.delete();
                                            return;
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // From Android N (API 24) a file URI cannot be handed to
                                        // another app, so the APK is shared as a content URI
                                        // through the FileProvider authority with a read grant.
                                        // That authority must match the provider declared for this
                                        // app. Older versions pass the file URI directly, with
                                        // NEW_TASK.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Uri apkUri = FileProvider.getUriForFile(context, "com.allatia.fileprovider", file);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive"); //添加安装目标
                                        } else {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                        }
                                        startActivity(intent);
                                    }
                                });
                            }
                        }).setNeutralButton("取消", null).show();
                    }
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when the archive parses, carries signatures and names this same package,
     * and when its signature array equals the installed app's. Arrays.equals also requires the
     * same count and order. Any missing piece, or a failed lookup of the installed package,
     * returns false.
     */
    private boolean hasSameSignerAsApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void rateCheck() {
        // The preference file name includes the version code, so every new version starts its own
        // two-day timer and its own answered flag.
        SharedPreferences sp = getSharedPreferences("pingjia" + Utils.getVersionCode(context),Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        long firstTime = sp.getLong("firstTime",-1);
        // First launch of this version: it records the start time and sets show to false, which
        // arms the prompt for a later launch.
        if (firstTime < 0) {
            editor.putLong("firstTime",System.currentTimeMillis());
            editor.commit();
            editor.putBoolean("show",false);
            editor.commit();
        } else {
            // Here "show" being true means the prompt has already been answered. A missing key
            // defaults to true, so only the false written on first launch lets the dialog appear.
            boolean isShow = sp.getBoolean("show",true);
            if (!isShow) {
                long time = sp.getLong("firstTime", 0);
                // 172800000 ms is 48 hours. With a first launch at time T, any launch after T plus
                // two days shows the dialog until a button is pressed; closing it another way
                // leaves show false, so it comes back next launch.
                if (time > 0 && System.currentTimeMillis() > time + 172800000) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("好评支持");
                    builder.setMessage("到应用商店给个五星好评吧，感谢支持\uD83D\uDE0A");
                    builder.setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Either button writes show as true, which stops the prompt for this
                            // version.
                            editor.putBoolean("show",true);
                            editor.commit();
                        }
                    });
                    builder.setPositiveButton("评价", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            editor.putBoolean("show",true);
                            editor.commit();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    private void loadAd() {
        // Shown only to non-members when the controller allows an index banner. The width is the
        // screen width in dp and the height is width*10/64, so a 360 dp screen gets 360*10/64 =
        // 56.25 dp.
        if (!Constants.isMember && Constants.adController.isIndexBanner()) {
            Utils.loadTTAdBanner(this, "YOUR_BANNER_AD_SLOT_ID", (ViewGroup) findViewById(R.id.bannerContainer), TTAdManagerHolder.get().createAdNative(this), UIUtils.getScreenWidthDp(this), UIUtils.getScreenWidthDp(this) * 10.0F / 64.0F);
        }
    }

    private void showTips() {
        SharedPreferences sp = getSharedPreferences("setting",Context.MODE_PRIVATE);
        // The key includes the version code, so the notes appear once per new version until
        // dismissed; a missing key defaults to showing them.
        boolean isShowTips = sp.getBoolean("isShowTips" + Utils.getVersionCode(context),true);
        if (isShowTips) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("更新提示");
            // Ad types other than 0 and 1 get a dialog with a title and buttons but no message.
            if (Constants.adController.getAdType() == 0) {
                builder.setMessage("1.根据最新考试大纲修订内容更新调整备考内容，详情点击考试大纲变化分析查看\n\n2.完善考试导航信息、公共基础知识信息，支持在线更新\n\n3.导出错题集或收藏夹为TXT文件后支持点击分享文件");
            } else if (Constants.adController.getAdType() == 1) {
                builder.setMessage("1.根据最新考试大纲修订内容更新调整备考内容，详情点击考试大纲变化分析查看\n\n2.完善考试导航信息、公共基础知识信息，支持在线更新\n\n3.导出错题集或收藏夹为TXT文件后支持点击分享文件" + "\n\n4.修复购买电脑题库流程已知问题，已购买题库的同学如出现广告请进入我的订单中更新信息");
            }
            // Only this button clears the flag. The neutral button opens the outline-change page
            // and leaves the flag set, so the dialog returns on the next launch.
            builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isShowTips" + Utils.getVersionCode(context),false);
                    edit.commit();
                }
            });
            builder.setNeutralButton("考试大纲变化分析", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context,WebViewActivity.class);
                    intent.putExtra("url", Constants.OUTLINE_CHANGE_URL);
                    intent.putExtra("title",getString(R.string.examinfo));
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }
}
