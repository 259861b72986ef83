/*
 * Exercises the bundled question database through the screens. The first test checks that starting
 * MainActivity copies question.db and sets "db" in "setting" to 2, the state Utils.getByContext
 * treats as installed, and that the statistics dialog counts seven questions with nothing done.
 * The second opens chapter 1, moves to its fourth question and goes back. It then expects the
 * chapter label to show one finished, and expects the resume dialog's positive button to reopen
 * the pager on that same page.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /** The first start installs the bundled db; the statistics dialog counts its choice questions. */
    @Test
    public void firstStartInstallsDbAndStatisticsCountIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getDatabasePath("question.db").exists());
        assertEquals(2, main.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("db", 0));

        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.statistics));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("题量：7\n完成：0\n错题：0\n收藏：0\n刷题率：0.00%",
                shadowOf(dialog).getMessage().toString());
    }

    /** A section list's page is saved on back and the resume dialog reopens it there. */
    @Test
    public void progressKeptAcrossBackAndReopen() {
        ActivityController<SectionListActivity> sections = Robolectric.buildActivity(SectionListActivity.class).setup();
        ListView list = sections.get().findViewById(R.id.tao_ti_list);
        // Label from Section.getName: index 1, 0 finished of 4.
        assertEquals("第1章 (0/4)", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Intent first = shadowOf(sections.get()).getNextStartedActivity();
        QuestionListActivity questions = Robolectric.buildActivity(QuestionListActivity.class, first).setup().get();
        ((ViewPager) questions.findViewById(R.id.nviewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        questions.onBackPressed();

        // Brings the list back to the foreground, as returning from the question screen would, so
        // its progress is read again.
        sections.pause().stop().restart().start().resume();
        // After the page is saved on back, the chapter shows 1 finished of 4.
        assertEquals("第1章 (1/4)", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The resume prompt is an androidx AlertDialog, so it is taken from ShadowDialog rather
        // than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog resume = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        resume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent again = shadowOf(sections.get()).getNextStartedActivity();
        QuestionListActivity reopened = Robolectric.buildActivity(QuestionListActivity.class, again).setup().get();
        assertEquals(3, ((ViewPager) reopened.findViewById(R.id.nviewPager)).getCurrentItem());
        // The counter is one-based: page index 3 shows as question 4 of 4.
        assertEquals("4/4", ((TextView) reopened.findViewById(R.id.current_question)).getText().toString());
    }
}
