/*
 * Runs the order, membership and update screens against StubServer with a logged-in user. logIn
 * clears the static Constants membership and current-order fields, starts the server, logs in
 * through the app's own DataApi and stores the User under "user", where the screens read it. Tests
 * seed server state through the same API (preOrder, markPaid), open a screen, then poll with
 * await, since replies arrive off the main thread and are posted back to the main looper.
 * resetServer publishes version 1 again after each test, so a newer update published by one test
 * does not reach the next.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.allatia.activity.MoreActivity;
import com.allatia.activity.buy.OrderCheckActivity;
import com.allatia.api.DataApi;
import com.allatia.api.RetrofitService;
import com.allatia.config.bean.GoodsItem;
import com.allatia.config.bean.OrderItem;
import com.allatia.model.User;
import com.allatia.stubserver.StubServer;
import com.allatia.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The screens that talk to the order and update servers (here the stand-in server), with a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /**
     * Goods id passed as the first argument of preOrder.
     */
    private static final String BASE_ID = "9ffb2a485f2ab776001389ef1c27960d";
    /**
     * The app's own Retrofit DataApi, so calls from the test reach the same server the screens
     * use.
     */
    private final DataApi api = RetrofitService.INSTANCE.getDataApi();
    private final Context context = RuntimeEnvironment.getApplication();
    private User user;

    @Before
    public void logIn() throws Exception {
        Constants.isMember = false;
        Constants.CU_ORDER_ID = null;
        StubServer.start();
        // System.nanoTime makes each login code distinct; blockingFirst waits for the server's
        // reply.
        user = api.wxLogin("code-" + System.nanoTime(), "app", "ms2_app").blockingFirst();
        Utils.saveToShared("user", user, context.getSharedPreferences("user", 0));
    }

    @After
    public void resetServer() {
        StubServer.publishUpdate(1, "");
    }

    @Test
    public void oldMyOrdersListsTheUsersOrdersAndAPaidOneGrantsMembership() throws Exception {
        // An order is created and then marked paid, so the old order list shows the paid state and
        // membership should follow.
        StubServer.markPaid(api.preOrder(BASE_ID, user.get_id(), "app").blockingFirst().getOrderId());
        com.allatia.activity.MyIndexActivity activity =
                Robolectric.buildActivity(com.allatia.activity.MyIndexActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.order_list_view);
        // The adapter is filled after the reply arrives, so the row count is polled rather than
        // read once.
        await(() -> list.getAdapter().getCount() == 1);
        TextView state = list.getAdapter().getView(0, null, list).findViewById(R.id.tiku_state);
        assertEquals("已支付已发货", state.getText().toString());
        // Membership is granted only after the paid order is seen, so the flag cleared in logIn is
        // polled.
        await(() -> Constants.isMember);
    }

    @Test
    public void buyMyOrdersListsTheUsersOrdersFromDataApi() throws Exception {
        api.preOrder(BASE_ID, user.get_id(), "app").blockingFirst();
        com.allatia.activity.buy.MyIndexActivity activity =
                Robolectric.buildActivity(com.allatia.activity.buy.MyIndexActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.order_list_view);
        await(() -> list.getAdapter().getCount() == 1);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tiku_name);
        assertEquals("二级MS Office基础题库", name.getText().toString());
    }

    @Test
    public void orderCheckButtonGetsAPreOrderAndSendsThePayRequest() throws Exception {
        // The first goods item served by getGoodsList(1) is handed to the screen as its extra.
        GoodsItem good = api.getGoodsList(1).blockingFirst().get(0);
        Intent intent = new Intent(context, OrderCheckActivity.class).putExtra("good", good);
        OrderCheckActivity activity = Robolectric.buildActivity(OrderCheckActivity.class, intent).setup().get();
        activity.findViewById(R.id.butBt).performClick();
        // CU_ORDER_ID is cleared in logIn, so a non-null value means this click created an order.
        await(() -> Constants.CU_ORDER_ID != null);
        List<OrderItem> orders = api.orderList(user.get_id(), 0).blockingFirst();
        // The first order in the user's list must be the one the screen created, for the same
        // goods.
        assertEquals(Constants.CU_ORDER_ID, orders.get(0).get_id());
        assertEquals(good.get_id(), orders.get(0).getGoodId());
    }

    @Test
    public void moreKeepsTheServersGoodsListForTheOtherScreens() throws Exception {
        Robolectric.buildActivity(MoreActivity.class).setup();
        // MoreActivity stores the fetched list in preferences; the test waits for it and then
        // compares it with the server's own list.
        await(() -> Utils.queryForSharedToObject("goodsItemList", context.getSharedPreferences("goodsItemList", 0)) != null);
        assertEquals(api.getGoodsList(1).blockingFirst(), Utils.getGoodsItemList(context));
    }

    @Test
    public void newerUpdateShowsChangelogAndADownloadOfAnotherSignerIsDeleted() throws Exception {
        // Version 2 is newer than the version 1 restored after every test, so the home screen must
        // offer it with the changelog.
        StubServer.publishUpdate(2, "新增操作题");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "更新日志".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增操作题", shadowOf(dialog).getMessage().toString());
        // The positive button starts the download.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File dir = context.getExternalCacheDir();
        // OkHttp names its thread after the call's address while the callback runs
        await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains("download.example")));
        // The downloaded file comes from another signer, so no allatia*.apk may remain in the
        // external cache directory.
        assertEquals(0, dir.listFiles((d, name) -> name.startsWith("allatia") && name.endsWith(".apk")).length);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds; each round idles the main looper so posted
        // callbacks can run before the condition is checked again.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition that never turned true fails the test.
        assertTrue(done.getAsBoolean());
    }
}
