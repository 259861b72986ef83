/*
 * Covers the login and pay callbacks and the buy screens, before and after login. logIn starts
 * StubServer, hands WXEntryActivity a SendAuth.Resp with a unique code, waits for it to finish and
 * reads the stored User back from the "user" preferences; payResult does the same for
 * WXPayEntryActivity with an empty PayResp. goods comes from the bundled ms2.json asset, so the
 * expected items are the ones the screens pass on. start, opened and copied drive a screen and
 * read back the started intent or the clipboard. When no user is logged in, each login or buy
 * button is expected to show a single not-installed toast instead of acting.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.allatia.activity.buy.GoodsDetailActivity;
import com.allatia.activity.buy.OrderCheckActivity;
import com.allatia.activity.buy.PcPracticeActivity;
import com.allatia.api.RetrofitService;
import com.allatia.config.bean.GoodsItem;
import com.allatia.model.User;
import com.allatia.stubserver.StubServer;
import com.allatia.util.Utils;
import com.allatia.wxapi.WXEntryActivity;
import com.allatia.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** WeChat login and pay results, and the buy screens before and after login. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the screens store the user and the isMember flag in.
     */
    private final SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    /**
     * The TypeToken keeps the element type, so Gson builds GoodsItem objects that can be compared
     * with the screens' extras.
     */
    private final List<GoodsItem> goods = new Gson().fromJson(Utils.readAssetsFile("ms2.json"),
            new TypeToken<List<GoodsItem>>(){}.getType()); // 0 base, 1 VIP

    @Test
    public void loginResponseStoresTheUserShownOnHome() throws Exception {
        User user = logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen reads the stored user, so the nickname shown must be the one the login
        // saved.
        assertEquals(user.getNickname(), ((TextView) main.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void loggedOutAvatarAndBuyButtonsToastNotInstalled() {
        // Each button must add exactly one toast.
        toastsNotInstalled(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.user_avatar);
        toastsNotInstalled(start(GoodsDetailActivity.class, new Intent().putExtra("good", goods.get(1))), R.id.butTv);
        toastsNotInstalled(start(com.allatia.activity.BuyWebViewActivity.class, new Intent()), R.id.butTv);
        toastsNotInstalled(start(com.allatia.activity.buy.BuyWebViewActivity.class, new Intent()), R.id.butTv);
    }

    @Test
    public void questionPageBuyOpensBuyPageWhoseBuyOpensOrderCheckWithTheVipBank() throws Exception {
        logIn();
        Utils.getByContext(context).getReadableDatabase().close(); // the db as the home screen installs it
        // On the question page, pctiku leads to the old BuyWebViewActivity, whose buy button opens
        // OrderCheckActivity with the VIP item at index 1.
        Activity buy = opened(start(QuestionListActivity.class, new Intent()), R.id.pctiku);
        assertEquals(com.allatia.activity.BuyWebViewActivity.class, buy.getClass());
        Activity check = opened(buy, R.id.butTv);
        assertEquals(OrderCheckActivity.class, check.getClass());
        assertEquals(goods.get(1), check.getIntent().getSerializableExtra("good"));
    }

    @Test
    public void goodsDetailShowsItsItemAndBuysThroughUserContext() throws Exception {
        logIn();
        Activity detail = start(GoodsDetailActivity.class, new Intent().putExtra("good", goods.get(1)));
        assertEquals(goods.get(1).getName(), ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        assertEquals(goods.get(1), opened(detail, R.id.butTv).getIntent().getSerializableExtra("good"));
    }

    @Test
    public void buyPageBaseTabShowsBasePricesAndBuysTheBaseBank() throws Exception {
        logIn();
        Activity buy = start(com.allatia.activity.buy.BuyWebViewActivity.class, new Intent());
        // The base tab switches the price texts to the base bank and makes the buy button send the
        // item at index 0.
        buy.findViewById(R.id.basetiku_btn).performClick();
        assertEquals("￥28", ((TextView) buy.findViewById(R.id.price)).getText().toString());
        assertEquals("￥50", ((TextView) buy.findViewById(R.id.oprice)).getText().toString());
        Activity check = opened(buy, R.id.butTv);
        assertEquals(OrderCheckActivity.class, check.getClass());
        assertEquals(goods.get(0), check.getIntent().getSerializableExtra("good"));
    }

    @Test
    public void pcPracticeBuySendsAnOrderAndOnlyAPaidOneMakesAMember() throws Exception {
        logIn();
        // Both statics are cleared so values left by an earlier step cannot satisfy the checks
        // below.
        Constants.isMember = false;
        Constants.CU_ORDER_ID = null;
        start(PcPracticeActivity.class, new Intent()).findViewById(R.id.buy_vip).performClick();
        await(() -> Constants.CU_ORDER_ID != null);
        // The first pay result arrives while the order is unpaid, so neither the preference nor
        // Constants may grant membership.
        payResult();
        assertFalse(userPrefs.getBoolean("isMember", false) || Constants.isMember);
        StubServer.markPaid(Constants.CU_ORDER_ID);
        // The same empty PayResp after markPaid must grant membership, so the outcome follows the
        // server's order state, not the response.
        payResult();
        assertTrue(userPrefs.getBoolean("isMember", false) && Constants.isMember);
    }

    @Test
    public void oldOrdersCopyNumberKeyRemarkAndPayAPendingOrder() throws Exception {
        User user = logIn();
        // One paid order for the base item and one pending order for the VIP item, hence two rows.
        StubServer.markPaid(RetrofitService.INSTANCE.getDataApi().preOrder(goods.get(0).get_id(), user.get_id(), "app").blockingFirst().getOrderId());
        RetrofitService.INSTANCE.getDataApi().preOrder(goods.get(1).get_id(), user.get_id(), "app").blockingFirst();
        ListView list = start(com.allatia.activity.MyIndexActivity.class, new Intent()).findViewById(R.id.order_list_view);
        await(() -> list.getAdapter().getCount() == 2);
        // Position 0 holds the paid order.
        View paid = list.getAdapter().getView(0, null, list);
        String orderNo = ((TextView) paid.findViewById(R.id.orderId)).getText().toString();
        assertEquals(orderNo, copied(paid, R.id.order_copy_bt));
        // The key copied is the order number with a KEY- prefix, and the remark copied is empty.
        assertEquals("KEY-" + orderNo, copied(paid, R.id.key_copy_bt));
        assertEquals("", copied(paid, R.id.remark_action_bt));
        View pending = list.getAdapter().getView(1, null, list);
        // Cleared so the pay click on the pending row can be detected.
        Constants.CU_ORDER_ID = null;
        pending.findViewById(R.id.order_action_bt).performClick();
        await(() -> Constants.CU_ORDER_ID != null);
        // Paying again must reuse the pending order's own id rather than create a new order.
        assertEquals(((TextView) pending.findViewById(R.id.orderId)).getText().toString(), Constants.CU_ORDER_ID);
    }

    private User logIn() throws Exception {
        StubServer.start();
        WXEntryActivity entry = start(WXEntryActivity.class, new Intent());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-" + System.nanoTime();
        entry.onResp(resp);
        // The entry screen finishes once the login reply has been handled and the user stored.
        await(entry::isFinishing);
        return (User) Utils.queryForSharedToObject("user", userPrefs);
    }

    private void payResult() throws Exception {
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, new Intent());
        // An empty PayResp carries no result fields, so the screen's outcome rests on the order's
        // state on the server.
        pay.onResp(new PayResp());
        await(pay::isFinishing);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the screen type, so callers can pass a bare Intent.
        return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
    }

    private Activity opened(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started class is loaded from the intent's component name and built with that intent,
        // so any screen the button opens can be returned.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private void toastsNotInstalled(Activity activity, int button) {
        // Counting before and after keeps a toast from an earlier step from passing the check.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(button).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    private String copied(View row, int button) {
        row.findViewById(button).performClick();
        // Returns the text of the first item of the primary clip, which is where the copy buttons
        // put their value.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
        // posted callbacks run; the final assert fails on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
