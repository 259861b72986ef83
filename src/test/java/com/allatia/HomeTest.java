/*
 * Drives the home screen and the screens it opens under Robolectric, asserting on the intents each
 * tap starts, the dialogs it shows and the views they fill. Before each test the bundled question
 * db is installed through Utils.getByContext, so screens that read questions find them. The
 * helpers start an activity with setup(), drain the main looper, take the next started intent and
 * select drawer items by id. State that one step writes to SharedPreferences or the db is read
 * back by the activities started after it in the same test, such as the tips choice, the rate
 * prompt, membership or wrong marks.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.allatia.activity.CollectListActivity;
import com.allatia.activity.ExportSettingsActivity;
import com.allatia.activity.MoreActivity;
import com.allatia.activity.MyIndexActivity;
import com.allatia.activity.WebViewActivity;
import com.allatia.activity.buy.GoodsDetailActivity;
import com.allatia.activity.buy.PcPracticeActivity;
import com.allatia.config.bean.GoodsItem;
import com.allatia.model.Question;
import com.allatia.util.Utils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Every drawer item the home screen must show; the tests below pick the same ids.
     */
    private static final int[] DRAWER = {R.id.nav_share, R.id.about, R.id.pinjx, R.id.advice, R.id.statistics,
            R.id.faq, R.id.more, R.id.noad, R.id.myorder, R.id.examinfo, R.id.export};
    /**
     * The eight home cards, in the order followed by the screens and aTypes arrays in
     * drawerItemsAndCardsStartWhatTheyName, so all three must stay aligned by index.
     */
    private static final int[] CARDS = {R.id.common_knowledge, R.id.baseCom_knowledge, R.id.practice, R.id.cls_practice,
            R.id.examContent, R.id.helper, R.id.myWrong, R.id.myCollect};

    private Application app;

    @Before
    public void installDb() {
        app = RuntimeEnvironment.getApplication();
        // As MainActivity.onCreate does before the screens read the questions.
        Utils.getByContext(app).getReadableDatabase().close();
    }

    /**
     * Creates, starts and resumes the activity with the given intent, which may be null, and
     * returns it.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Idles the main looper first so that posted clicks and dialog buttons have started their
     * activity. Each call consumes the intent it returns and gives null when nothing was started.
     */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Calls onNavigationItemSelected directly instead of opening the drawer, then returns whatever
     * that started.
     */
    private Intent pick(MainActivity main, int itemId) {
        main.onNavigationItemSelected(drawer(main).findItem(itemId));
        return next(main);
    }

    @Test
    public void startShowsDrawerItemsAndEightCards() {
        MainActivity main = start(MainActivity.class, null);
        for (int id : DRAWER) {
            assertTrue(drawer(main).findItem(id).isVisible());
        }
        for (int id : CARDS) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void drawerItemsAndCardsStartWhatTheyName() {
        MainActivity main = start(MainActivity.class, null);
        Intent share = pick(main, R.id.nav_share);
        // Share goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals("market://details?id=com.allatia", pick(main, R.id.pinjx).getDataString());
        Object[][] items = {{R.id.about, About_Activity.class}, {R.id.advice, WebViewActivity.class},
                {R.id.faq, WebViewActivity.class}, {R.id.examinfo, WebViewActivity.class},
                {R.id.more, MoreActivity.class}, {R.id.export, ExportSettingsActivity.class}};
        for (Object[] item : items) {
            assertEquals(((Class<?>) item[1]).getName(), pick(main, (int) item[0]).getComponent().getClassName());
        }
        // Statistics opens a dialog instead of a screen.
        pick(main, R.id.statistics);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("题量：7\n完成：0"));
        // No WeChat app is installed under Robolectric, so my orders ends at the not-installed
        // toast.
        pick(main, R.id.myorder);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        Class<?>[] screens = {KnowledgeListActivity.class, WebViewActivity.class, SectionListActivity.class,
                com.allatia.activity.AlbumListActivity.class, PcPracticeActivity.class,
                CollectListActivity.class, CollectListActivity.class, CollectListActivity.class};
        // -1 is also the getIntExtra default, so the first five cards pass whether they leave out
        // aType or send -1. The last three open the same CollectListActivity and differ only by
        // aType 2, 1 and 0.
        int[] aTypes = {-1, -1, -1, -1, -1, 2, 1, 0};
        for (int i = 0; i < CARDS.length; i++) {
            main.findViewById(CARDS[i]).performClick();
            Intent intent = next(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(aTypes[i], intent.getIntExtra("aType", -1));
        }
    }

    @Test
    public void tipsShowOnAVersionsFirstStartsUntilDismissed() {
        MainActivity main = start(MainActivity.class, null);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(tips).getTitle());
        // The neutral button opens a web page with the outline-change address.
        tips.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(Constants.OUTLINE_CHANGE_URL, next(main).getStringExtra("url"));

        // A neutral tap does not dismiss the tips for good: the next start shows them again.
        start(MainActivity.class, null);
        tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(tips).getTitle());
        // The negative button is the one that stops them for this version.
        tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        start(MainActivity.class, null);
        // Getting the same dialog object back means the third start showed no new AlertDialog.
        assertSame(tips, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratePromptComes48HoursAfterFirstStart() {
        // The preferences are named pingjia plus the version code, so each version keeps its own
        // prompt state.
        SharedPreferences sp = app.getSharedPreferences("pingjia" + Utils.getVersionCode(app), 0);
        // Setting firstTime 49 hours back passes the 48-hour mark. show false is the state before
        // any answer; the positive tap below sets it to true.
        sp.edit().putLong("firstTime", System.currentTimeMillis() - 49 * 3600 * 1000L).putBoolean("show", false).commit();
        MainActivity main = start(MainActivity.class, null);
        androidx.appcompat.app.AlertDialog rate = null;
        // The rate prompt is the androidx AlertDialog among the shown dialogs, while the tips use
        // the framework kind, so the type check tells them apart and keeps the last match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog) {
                rate = (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.allatia", next(main).getDataString());
        assertTrue(sp.getBoolean("show", false));
    }

    @Test
    public void noAdsDialogForNonMemberAndMember() {
        MainActivity main = start(MainActivity.class, null);
        pick(main, R.id.noad);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("成功购买电脑基础题库或VIP题库可去广告", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PcPracticeActivity.class.getName(), next(main).getComponent().getClassName());

        // Membership is read when MainActivity starts, so a new instance is started after the flag
        // is set.
        app.getSharedPreferences("user", 0).edit().putBoolean("isMember", true).commit();
        main = start(MainActivity.class, null);
        pick(main, R.id.noad);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已去广告，如还出现广告请进入我的订单中更新信息", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MyIndexActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersion() {
        About_Activity about = start(About_Activity.class, null);
        assertEquals("版本 1.0（1）", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void searchListsTheQuestionsHoldingTheWordsAndOpensOneInStudyMode() {
        SearchActivity search = start(SearchActivity.class, null);
        ListView list = search.findViewById(R.id.search_lv);
        EditText input = search.findViewById(R.id.search_et);
        // The phrase matches two questions in the bundled db; the click below opens the second.
        input.setText("邮件合并");
        search.findViewById(R.id.search_bt).performClick();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = next(search);
        // from "s" together with the question id opens QuestionListActivity in study mode, as the
        // title check confirms.
        assertEquals("s", intent.getStringExtra("from"));
        assertEquals(((Question) list.getAdapter().getItem(1)).getId(), intent.getIntExtra("qid", 0));
        QuestionListActivity question = start(QuestionListActivity.class, intent);
        assertEquals("学习模式", question.getSupportActionBar().getTitle());

        input.setText("区块链");
        // The keyboard's search action runs the same search as the button; a word found in no
        // question empties the list.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void feedbackFaqAndExamGuideOpenTheirPages() {
        MainActivity main = start(MainActivity.class, null);
        // Each drawer item's intent carries the address and title that WebViewActivity then loads
        // and shows.
        Object[][] pages = {{R.id.advice, "https://support.qq.com/embed/phone/178174", "建议反馈"},
                {R.id.faq, "https://support.qq.com/embed/phone/178174/faqs/70761", "常见问题"},
                {R.id.examinfo, Constants.EXAM_GUIDE_URL, "考试导航"}};
        for (Object[] page : pages) {
            WebViewActivity web = start(WebViewActivity.class, pick(main, (int) page[0]));
            assertEquals(page[1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
            assertEquals(page[2], web.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void exportWritesTheWrongBookAndSharesIt() throws Exception {
        // Three questions are marked wrong, so the export numbers them 1 to 3, and the check for
        // "4. " below finds no fourth entry.
        for (int id : new int[] {5, 3, 7}) {
            Question question = LitePal.find(Question.class, id);
            question.setWrong(1);
            question.save();
        }
        ExportSettingsActivity export = start(ExportSettingsActivity.class, null);
        export.findViewById(R.id.export_bt).performClick();
        Intent chooser = next(export);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file goes out as a FileProvider content URI inside the chooser's ACTION_SEND intent,
        // and its path ends with the file name the screen shows.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(((TextView) export.findViewById(R.id.export_path_tv)).getText().toString());
        assertEquals("com.allatia.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + file.getName()));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(". 在Excel中，要统计区域A1:A10中数值大于60的单元格个数"));
        assertTrue(text.contains("答案：B\n解析：COUNTIF按条件计数"));
        // An image in a question is written as its file name in brackets on its own line.
        assertTrue(text.contains("作用是：\n[pic1.png]\nA.插入页码"));
        // an operation question has no answer line
        assertTrue(text.contains("保存文件。\n解析：在F2输入"));
        assertFalse(text.contains("4. "));
    }

    @Test
    public void moreListsTheGoodsAndOpensTheDetail() {
        MoreActivity more = start(MoreActivity.class, null);
        ListView list = more.findViewById(R.id.more_goods_lv);
        // Two goods are listed. Clicking the second passes that GoodsItem to the detail screen as
        // the serializable extra "good", the same key UserContext uses for the order check.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = next(more);
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5ddc1fbd5f2ab7b40011c2ac599d4454", ((GoodsItem) intent.getSerializableExtra("good")).get_id());
    }
}
