/*
 * Drives the question screens through their real entry points: a section-list row opens
 * QuestionListActivity, whose ViewPager shows one question per page, and answers, notes and flags
 * are then read back from LitePal Question rows and from the collect, wrong and note lists. The
 * helpers follow one pattern: trigger a view, idle the main looper so posted work and dialogs run,
 * then build whatever screen the click started from its recorded intent. page looks for a pager
 * child by the start of its stem, since ViewPager keeps only the pages near the current one as
 * children and not in item order. MMKV's pctikuview flag and the stored goods list decide where
 * the practice version's PC bank button leads.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.allatia.activity.CollectListActivity;
import com.allatia.activity.buy.GoodsDetailActivity;
import com.allatia.model.Question;
import com.allatia.util.Utils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The question pages (answer/study, grid, notes, pictures), the lists they feed, knowledge pages. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private static void idle() {
        // Runs every task queued on the main looper, so handlers, dialogs and pager updates posted
        // by a click exist before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list screen and builds the screen it starts. */
    private static <T extends Activity> T openRow(Activity list, int viewId, int row, Class<T> next) {
        ((ListView) list.findViewById(viewId)).performItemClick(null, row, row);
        // The click only records a started intent; building the next screen from it with setup
        // stands in for the system launch, and the second idle lets that screen's posted work run.
        idle();
        T activity = Robolectric.buildActivity(next, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** The page of the pager whose question stem starts so. */
    private static View page(Activity activity, String stem) {
        // Only pages the pager has already created can be found, so a caller moves the pager first
        // when it needs a page further on.
        ViewPager pager = activity.findViewById(R.id.nviewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (((TextView) p.findViewById(R.id.qp_content)).getText().toString().startsWith(stem)) {
                return p;
            }
        }
        // Fails the test with the stem it looked for instead of returning null.
        throw new AssertionError("no page " + stem);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int bg(View view) {
        // Assumes a plain ColorDrawable background; any other drawable throws ClassCastException
        // here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static List<Integer> listed(Class<? extends Activity> screen, int aType) {
        // aType selects the list: by the tests below, 0 gives collected questions, 1 the wrong
        // book and 2 questions with notes.
        Activity list = Robolectric.buildActivity(screen, new Intent().putExtra("aType", aType)).setup().get();
        ListAdapter rows = ((ListView) list.findViewById(R.id.collectLV)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are compared by Question id, so a list check is an ordered list of ids such as
            // [1].
            ids.add(((Question) rows.getItem(i)).getId());
        }
        return ids;
    }

    private static QuestionListActivity openSection1() {
        SectionListActivity sections = Robolectric.buildActivity(SectionListActivity.class).setup().get();
        // Row 0 of the section list; its first question is the one whose stem starts with the Word
        // text the tests search for.
        return openRow(sections, R.id.tao_ti_list, 0, QuestionListActivity.class);
    }

    @Test
    public void answerRightAndWrongCountsGridAndKeepsThemOnResume() {
        QuestionListActivity q = openSection1();
        q.findViewById(R.id.current_question).performClick();
        idle();
        // Before any answer, cell 0 is marked only as the current question, through its text
        // colour.
        GridView fresh = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_grid_view);
        assertEquals(q.getResources().getColor(R.color.practice_current), ((TextView) fresh.getAdapter().getView(0, null, fresh)).getCurrentTextColor());
        ShadowDialog.getLatestDialog().dismiss();
        // B is the key for the first question and A for the second, so tapping B on both gives one
        // right and one wrong, hence both counters read 1 below.
        page(q, "在Word中").findViewById(R.id.qp_b).performClick();
        ViewPager pager = q.findViewById(R.id.nviewPager);
        // Moving to item 1 and idling makes the pager create the second page before page searches
        // for it.
        pager.setCurrentItem(1);
        idle();
        View wrongPage = page(q, "要给一份通知");
        wrongPage.findViewById(R.id.qp_b).performClick();
        assertEquals("1", text(q, R.id.right_count_tv));
        assertEquals("1", text(q, R.id.wrong_count_tv));
        assertEquals("正确答案：A　你的答案：B", ((TextView) wrongPage.findViewById(R.id.qp_answer)).getText().toString());
        // An answered page disables its options so it cannot be answered twice.
        assertFalse(wrongPage.findViewById(R.id.qp_a).isEnabled());
        // finish marks question 1 as answered, while the wrong flag is set only on the missed
        // question 2.
        assertEquals(1, LitePal.find(Question.class, 1).getFinish());
        assertEquals(0, LitePal.find(Question.class, 1).getWrong());
        assertEquals(1, LitePal.find(Question.class, 2).getWrong());

        q.findViewById(R.id.current_question).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.bottom_grid_view);
        // Once answered, cells carry right and wrong background colours instead of the
        // current-question text colour.
        assertEquals(q.getResources().getColor(R.color.practice_right), bg(grid.getAdapter().getView(0, null, grid)));
        assertEquals(q.getResources().getColor(R.color.practice_wrong), bg(grid.getAdapter().getView(1, null, grid)));
        // Tapping cell 2 must both move the pager to item 2 and dismiss the sheet.
        grid.getAdapter().getView(2, null, grid).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(sheet.isShowing());
        TextView pictured = page(q, "下图").findViewById(R.id.qp_content);
        ImageSpan[] images = ((Spanned) pictured.getText()).getSpans(0, pictured.length(), ImageSpan.class);
        // Picture markers in the stem become ImageSpans whose source is under img/ and whose
        // drawable has been loaded.
        assertEquals("img/pic1.png", images[0].getSource());
        assertNotNull(images[0].getDrawable());

        // answers are kept when the section is continued (the page itself: DataTest)
        q.onBackPressed();
        // A fresh section list; tapping the same row again raises a dialog whose positive button
        // continues the section.
        SectionListActivity sections = Robolectric.buildActivity(SectionListActivity.class).setup().get();
        ((ListView) sections.findViewById(R.id.tao_ti_list)).performItemClick(null, 0, 0);
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        QuestionListActivity again = Robolectric.buildActivity(QuestionListActivity.class, shadowOf(sections).getNextStartedActivity()).setup().get();
        idle();
        // The counters restored from stored progress must match the one right and one wrong answer
        // given above.
        assertEquals("1", text(again, R.id.right_count_tv));
        assertEquals("1", text(again, R.id.wrong_count_tv));
    }

    @Test
    public void studyModeShowsAnswerWithoutChoicesAndNightRecolours() {
        QuestionListActivity q = openSection1();
        // In answer mode the answer stays hidden until a choice is made.
        assertEquals(View.GONE, page(q, "在Word中").findViewById(R.id.qp_answer).getVisibility());
        shadowOf(q).clickMenuItem(R.id.switchMode);
        idle();
        View p = page(q, "在Word中");
        // After switchMode the answer is shown at once and the options are disabled, so nothing
        // can be answered in study mode.
        assertEquals(View.VISIBLE, p.findViewById(R.id.qp_answer).getVisibility());
        assertFalse(p.findViewById(R.id.qp_b).isEnabled());
        shadowOf(q).clickMenuItem(R.id.switchNight);
        idle();
        // Night mode recolours the page background to bgNight.
        assertEquals(q.getResources().getColor(R.color.bgNight), bg(page(q, "在Word中")));
    }

    @Test
    public void collectedAndNotedQuestionAreInTheirLists() {
        QuestionListActivity q = openSection1();
        shadowOf(q).clickMenuItem(R.id.collect);
        View p = page(q, "在Word中");
        ((EditText) p.findViewById(R.id.qp_note)).setText("分页符");
        p.findViewById(R.id.qp_note_save).performClick();
        // The collect item and a saved note put question 1 in both the collected list (aType 0)
        // and the note list (aType 2).
        assertEquals(List.of(1), listed(CollectListActivity.class, 0));
        assertEquals(List.of(1), listed(CollectListActivity.class, 2));
        assertEquals("分页符", LitePal.find(Question.class, 1).getRem());
        ((EditText) p.findViewById(R.id.qp_note)).setText("");
        p.findViewById(R.id.qp_note_save).performClick();
        // Saving an empty note removes the question from the note list.
        assertEquals(List.of(), listed(CollectListActivity.class, 2));
    }

    @Test
    public void wrongBookRowOpensAndDelIcoRemovesIt() {
        // Tapping A on the first question, whose key is B, makes it wrong; questions 2 and 3 are
        // then flagged directly, giving three wrong-book rows.
        page(openSection1(), "在Word中").findViewById(R.id.qp_a).performClick();
        for (int id : new int[] {2, 3}) {
            Question question = LitePal.find(Question.class, id);
            question.setWrong(1);
            question.save();
        }
        Activity book = Robolectric.buildActivity(CollectListActivity.class, new Intent().putExtra("aType", 1)).setup().get();
        // Row 2 is the last of three rows.
        QuestionListActivity wrong = openRow(book, R.id.collectLV, 2, QuestionListActivity.class);
        View del = wrong.findViewById(R.id.del_ico);
        assertEquals(View.VISIBLE, del.getVisibility());
        // Deleting the last of three leaves two with the view on the second, so the counter reads
        // 2/2.
        del.performClick();
        assertEquals("2/2", text(wrong, R.id.current_question));
        del.performClick();
        del.performClick();
        // After all three deletes the wrong book is empty, the screen finishes, and the wrong list
        // has no rows left.
        assertTrue(wrong.isFinishing());
        assertEquals(List.of(), listed(CollectListActivity.class, 1));
        // leaving the wrong book keeps chapter 1's progress as it was
        wrong.onBackPressed();
        // Only the key named in the comment above is checked in the question_list preferences.
        assertFalse(wrong.getSharedPreferences("question_list", 0).contains("10001"));
    }

    @Test
    public void practiceVersionAnswersListsAndOpensPcBank() {
        // With pctikuview true, the PC bank button and menu item lead to GoodsDetailActivity.
        MMKV.defaultMMKV().encode("pctikuview", true);
        Activity sections = Robolectric.buildActivity(com.allatia.activity.practice.SectionListActivity.class).setup().get();
        Activity q = openRow(sections, R.id.tao_ti_list, 0, com.allatia.activity.practice.QuestionListActivity.class);
        // A is wrong for this question, so the wrong counter reads 1 and question 1 enters the
        // practice version's wrong list.
        page(q, "在Word中").findViewById(R.id.qp_a).performClick();
        assertEquals("1", text(q, R.id.wrong_count_tv));
        assertEquals(List.of(1), listed(com.allatia.activity.practice.CollectListActivity.class, 1));
        q.findViewById(R.id.pctiku).performClick();
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        shadowOf(sections).clickMenuItem(R.id.pctiku);
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(sections).getNextStartedActivity().getComponent().getClassName());
        // a one-item goods list holds no PC bank: the button, the dialog's button and the menus open nothing
        Utils.saveToShared("goodsItemList", new ArrayList<>(Utils.getGoodsItemList(q).subList(0, 1)), q.getSharedPreferences("goodsItemList", 0));
        q.findViewById(R.id.pctiku).performClick();
        MMKV.defaultMMKV().encode("pctikuview", false);
        q.findViewById(R.id.pctiku).performClick();
        idle();
        MessageDialog dialog = (MessageDialog) BaseDialog.getRunningDialogList().get(0);
        // The dialog's ok listener is called directly rather than through a view click.
        dialog.getOkButtonClickListener().onClick(dialog, null);
        shadowOf(sections).clickMenuItem(R.id.pctiku);
        shadowOf(Robolectric.buildActivity(com.allatia.activity.practice.AlbumListActivity.class).setup().get()).clickMenuItem(R.id.pctiku);
        // The started-activity queue was read empty by the getNextStartedActivity calls above, so
        // null here means none of the later clicks started a screen.
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void knowledgeRowOpensItsPageAmongAll() {
        Activity list = Robolectric.buildActivity(KnowledgeListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // The adapter item is the row's label text, so row 1 carries the second topic.
        assertEquals("2.二叉树的遍历", ((ListView) list.findViewById(R.id.knowledgeListView)).getAdapter().getItem(1));
        Activity detail = openRow(list, R.id.knowledgeListView, 1, KnowledgeDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.webViewPager);
        // Opening row 1 gives a pager over the three pages of this type, positioned on item 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            urls.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl());
        }
        // Row 1 maps to common_2.htm; the URLs are collected from every created child since child
        // order need not follow item order.
        assertTrue(urls.contains("file:///android_asset/common_2.htm"));
    }
}
