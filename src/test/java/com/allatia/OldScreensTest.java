/*
 * Exercises the older question-set screens against set 1 of the bundled ms table under
 * Robolectric. Each test builds an activity from an intent carrying the extras that screen reads,
 * drives it through a click or a menu item, and then checks either the views or the flags read
 * back through Utils. timu loads a question row into a Timu, so expected stems come from the same
 * database the screens read. menu gives a Menu the activity can fill, so its items can be looked
 * up and passed to onOptionsItemSelected. Where a test changes the table with SQL, the update
 * comes before the screen is built so the screen reads the changed row.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import org.robolectric.RuntimeEnvironment;

import com.allatia.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The old question-set screens on table ms (set 1: answers B, C, B). */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * The Robolectric application, used both to address intents and to reach the database through
     * Utils.getByContext.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resultCountsAndMarksTheWrongOneWhoseButtonOpensItInRed() {
        // Worked case: the choices B, C and A meet the key B, C and B, so only the third question
        // is wrong, which is why grid cell 2 is clicked below.
        Intent intent = new Intent(context, Result.class).putExtra("currentTaotiHao", "1").putExtra("score", 2)
                .putExtra("falseid", new int[]{0, 0, -1})
                .putExtra("timuList", new ArrayList<>(Arrays.asList(timu(1, "B"), timu(2, "C"), timu(3, "A"))));
        // setup drives create, start and resume, so anything the screen stores while it starts is
        // already in the database when isWrong is asked.
        Result result = Robolectric.buildActivity(Result.class, intent).setup().get();
        assertTrue(((TextView) result.findViewById(R.id.answerAls)).getText().toString().contains("答对2道，答错1道"));
        // Question 3 is the only one answered against its key, so it is the one expected to be
        // flagged wrong.
        assertTrue(Utils.isWrong(context, "1", "3"));
        GridView grid = result.findViewById(R.id.gv);
        // getView with a null convert view builds a fresh cell for position 2 (question 3); its
        // click should start Wrong_Detail, which is then read back from the shadow's started
        // intents.
        grid.getAdapter().getView(2, null, grid).performClick();
        Wrong_Detail detail = Robolectric.buildActivity(Wrong_Detail.class, shadowOf(result).getNextStartedActivity()).setup().get();
        TextView tiMu = detail.findViewById(R.id.tiMu);
        // The expected stem is read through timu, so the check follows whatever text the bundled
        // table holds.
        assertEquals(timu(3, null).getTiMu(), tiMu.getText().toString());
        assertEquals(Color.RED, tiMu.getCurrentTextColor());
    }

    @Test
    public void wrongDetailShowsTheCollectedBookmarkAndItsToggleClearsIt() {
        // alt1 set to '1' on question 2 marks it collected; the update must precede building the
        // screen and its menu for the filled bookmark icon to appear.
        Utils.getByContext(context).getWritableDatabase().execSQL("update ms set alt1='1' where taoXiBianHao='1' and tiHao=2");
        // falseid is a zero-based index here: 1 selects tiHao 2, the row the update above changed
        // and the one isCollect checks.
        Intent intent = new Intent(context, Wrong_Detail.class).putExtra("fasleTaotihao", "1").putExtra("falseid", 1);
        Wrong_Detail detail = Robolectric.buildActivity(Wrong_Detail.class, intent).setup().get();
        Menu menu = menu(detail);
        // getCreatedFromResId names the drawable resource the icon was loaded from, which tells
        // the filled bookmark apart from the other icon.
        assertEquals(R.drawable.baseline_bookmark_black_48, shadowOf(menu.findItem(R.id.collect).getIcon()).getCreatedFromResId());
        // Selecting collect again toggles the flag the SQL set, so question 2 must no longer read
        // as collected.
        detail.onOptionsItemSelected(menu.findItem(R.id.collect));
        assertFalse(Utils.isCollect(context, "1", "2"));
    }

    @Test
    public void wrongDetailShowsEveryPictureChecksNoOptionForAnOddAnswerAndClosesOnAMissingQuestion() {
        // The stem becomes two picture markers and nothing else, and the key becomes the
        // two-letter AB, which matches no single option.
        Utils.getByContext(context).getWritableDatabase().execSQL(
                "update ms set tiMu='@##pic1.png$$@@##pic2.png$$@', daAn='AB' where taoXiBianHao='1' and tiHao=2");
        Intent intent = new Intent(context, Wrong_Detail.class).putExtra("fasleTaotihao", "1").putExtra("falseid", 1);
        Wrong_Detail detail = Robolectric.buildActivity(Wrong_Detail.class, intent).setup().get();
        assertFalse(((TextView) detail.findViewById(R.id.tiMu)).getText().toString().contains("@##"));
        // With a key matching no single option, none of the four radio buttons may be checked.
        for (int id : new int[] {R.id.A, R.id.B, R.id.C, R.id.D}) {
            assertFalse(((RadioButton) detail.findViewById(id)).isChecked());
        }
        // falseid 9 is treated as a missing question: setup must end with the screen finishing
        // itself rather than showing a page.
        assertTrue(Robolectric.buildActivity(Wrong_Detail.class, intent.putExtra("falseid", 9)).setup().get().isFinishing());
    }

    @Test
    public void searchDetailFromWrongBookClearsTheWrongFlag() {
        // reWrong flags question 2 first, so the wrong menu action below has a flag to clear.
        Utils.reWrong(context, "1", "2");
        Timu timu = timu(2, null);
        timu.setTiMu("@##pic1.png$$@@##pic2.png$$@");
        timu.setDaAn("AB");
        // from set to "w" opens the screen as if from the wrong book, the case in which the wrong
        // item must be visible; the Timu itself is the extra, not an id.
        Intent intent = new Intent(context, Search_item_detail.class).putExtra("from", "w").putExtra("taoTihao", timu);
        Search_item_detail detail = Robolectric.buildActivity(Search_item_detail.class, intent).setup().get();
        assertFalse(((TextView) detail.findViewById(R.id.tiMu)).getText().toString().contains("@##"));
        Menu menu = menu(detail);
        assertTrue(menu.findItem(R.id.wrong).isVisible());
        detail.onOptionsItemSelected(menu.findItem(R.id.wrong));
        assertFalse(Utils.isWrong(context, "1", "2"));
    }

    @Test
    public void baseTopicsThirdRowOpensPageThree() {
        BaseComItemListActivity list = Robolectric.buildActivity(BaseComItemListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.basecom_list);
        // Position and id 2 select the third row; the intent it starts is then replayed into
        // Show_basecom_detail.
        rows.performItemClick(null, 2, 2);
        Show_basecom_detail page = Robolectric.buildActivity(Show_basecom_detail.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Rows map to asset pages numbered from one, so row index 2 loads 3.htm.
        assertEquals("file:///android_asset/baseCommon/3.htm", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Question n of set 1 as the bundled ms table holds it, answered with choice (null: unanswered). */
    private Timu timu(int n, String choice) {
        // n must be a question number present in set 1, or the cursor has no row to read.
        Cursor c = Utils.getByContext(context).getReadableDatabase().rawQuery(
                "select tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi from ms where taoXiBianHao='1' and tiHao=?", new String[]{"" + n});
        c.moveToFirst();
        Timu t = new Timu();
        t.setTaoXiBianHao(1);
        t.setTiHao(n);
        t.setTiMu(c.getString(0));
        t.setXuanA(c.getString(1));
        t.setXuanB(c.getString(2));
        t.setXuanC(c.getString(3));
        t.setXuanD(c.getString(4));
        t.setDaAn(c.getString(5));
        t.setPingXi(c.getString(6));
        // A null choice means unanswered, and setAnswer mirrors that.
        t.setSelectAwStr(choice);
        t.setAnswer(choice != null);
        c.close();
        return t;
    }

    private static Menu menu(Activity activity) {
        // MenuBuilder is a concrete Menu that needs no action bar, so onCreateOptionsMenu can
        // inflate straight into it.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }
}
