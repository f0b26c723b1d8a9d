/*
 * Checks the goods detail page's activity price, coupon sheet, picture gallery, service sheet,
 * video and share sheet, each test with its own signed-in user and goods. MediaPlayers and
 * TextureSurfaces are installed as shadows so the video can play, pause and seek under
 * Robolectric. Dialogs are found through ShadowDialog.getLatestDialog and messages through
 * ShadowToast, so each check reads the most recent sheet or toast. answer() runs an app request to
 * its result while turning the main looper, which lets the coupon test check the server's records
 * next to what the UI shows.
 */
package com.evnerel.saifurong.feature.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CouponBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.host.MediaPlayers;
import com.evnerel.saifurong.host.TextureSurfaces;
import com.evnerel.saifurong.widget.GoodsServiceSheetDialog;
import com.evnerel.saifurong.widget.share.NewShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The detail from an activity list in its activity state; its coupons, pictures, service sheet and share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {MediaPlayers.class, TextureSurfaces.class})
public class GoodsDetailSheetsTest {
    @Test
    public void fromTheSeckillListTheDetailShowsTheSeckillPriceAndCountdown() {
        AppDriver app = new AppDriver();
        app.signIn("13712000501");
        // The seckill entry on the home screen is opened, then the listed goods, so the detail
        // starts in its seckill state.
        app.step("scroll:iv_home_seckill");
        app.step("click:iv_home_seckill");
        app.step("text:玻尿酸补水面膜");
        assertEquals(app.describe(), GoodsDetailActivity.class, app.current().getClass());
        assertEquals("35", text(app, R.id.tv_goods_detail_activity_integer_price));
        assertEquals(".00", text(app, R.id.tv_goods_detail_activity_decimal_price));
        assertEquals("¥99.00", text(app, R.id.tv_goods_detail_activity_counter_price));
        assertEquals("3.50折", text(app, R.id.tv_goods_detail_activity_sales));
        // In the seckill state the normal price block is gone.
        assertEquals(View.GONE, app.current().findViewById(R.id.ll_goods_detail_normal_info).getVisibility());
        String second = text(app, R.id.tv_goods_detail_seckill_second);
        app.settle(1200);
        // After 1.2 s the seconds field has changed, so the countdown is running.
        assertNotEquals(second, text(app, R.id.tv_goods_detail_seckill_second));
    }

    @Test
    public void aCouponReceivedIsTheUsersOnceAndTheDialogSaysSo() {
        AppDriver app = new AppDriver();
        app.signIn("13712000502");
        GoodsSteps.openDetail(app, 1);
        app.step("scroll:tv_coupon_receive");
        app.step("click:tv_coupon_receive");
        // Texts are matched together with the id name after the @, which pins the amount to
        // tv_coupon_reduction.
        assertTrue(app.describe(), app.visibleText().contains("满199减20 @tv_coupon_reduction"));
        app.step("click:tv_coupon_collect"); // the first row: 全场满199减20 (id 1)
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        boolean mine = false;
        // Fetches the user's coupons straight from DataManager and looks for id 1, so the receive
        // is checked in the user's records as well as by the toast.
        for (CouponItemBean c : answer(app, DataManager.getInstance().getCoupons(0, 1)).getCouponList()) mine |= c.getId() == 1;
        assertTrue(mine);
        // Receiving the same coupon again is refused with a different toast.
        app.step("click:tv_coupon_collect");
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        app.step("click:tv_submit");
        // tv_submit closes the coupon sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void picturesPageWithTheirIndicatorAndTheServiceSheetOpensAndCloses() {
        AppDriver app = new AppDriver();
        app.signIn("13712000503");
        GoodsSteps.openDetail(app, 3);
        app.step("scroll:rv_goods_detail_gallery");
        RecyclerView gallery = (RecyclerView) app.find("rv_goods_detail_gallery");
        // Goods 3 has two pictures, so the indicator counts out of 2.
        assertEquals(2, gallery.getAdapter().getItemCount());
        assertEquals("1/2", text(app, R.id.tv_goods_detail_gallery_indicator));
        gallery.smoothScrollToPosition(1);
        // The smooth scroll needs looper time before the indicator reads 2/2.
        app.settle(1500);
        assertEquals("2/2", text(app, R.id.tv_goods_detail_gallery_indicator));

        app.step("scroll:ll_goods_detail_show_service");
        app.step("click:ll_goods_detail_show_service");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof GoodsServiceSheetDialog && sheet.isShowing());
        assertTrue(app.describe(), app.visibleText().contains("信用支付"));
        app.step("click:iv_goods_service_close");
        // The close icon dismisses the same dialog object checked above.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theGoodsVideoPlaysPausesSeeksAndLeavesFullScreenOnBack() {
        AppDriver app = new AppDriver();
        app.signIn("13712000505");
        GoodsSteps.openDetail(app, 18);
        // Starts goods 18's video, then taps the gallery; the time labels and seek bar are read
        // after that.
        app.step("scroll:rv_goods_detail_gallery", "click:iv_video_play_first", "tap:rv_goods_detail_gallery");
        assertTrue(app.visibleText(), app.visibleText().contains("0:08 @tv_video_max"));
        assertEquals(R.drawable.ic_ijk_pause_out, shadowOf(((ImageView) app.find("iv_play")).getDrawable()).getCreatedFromResId());
        SeekBar bar = (SeekBar) app.find("seek_video");
        int played = bar.getProgress(); // the frames drawn while it played move the thumb and the time
        // Progress is in milliseconds, so played / 1000 is the whole seconds shown: 2500 ms reads
        // 0:02. The "0:0" prefix fits only under ten seconds, which holds for this 8 s video.
        assertTrue(app.visibleText(), played > 0 && app.visibleText().contains("0:0" + played / 1000 + " @tv_video_current"));
        app.step("click:iv_play");
        assertEquals(R.drawable.ic_ijk_play_out, shadowOf(((ImageView) app.find("iv_play")).getDrawable()).getCreatedFromResId());
        int paused = bar.getProgress();
        app.step("wait:500");
        // While paused the bar does not move over 500 ms.
        assertEquals(paused, bar.getProgress());
        View video = (View) app.find("iv_enlarge").getParent().getParent().getParent(); // its fl_container
        app.step("click:iv_enlarge");
        // Full screen moves the video container under the window's content view; the same view
        // object is checked again after back.
        assertEquals(android.R.id.content, ((View) video.getParent()).getId());
        app.drag(bar, 0.5f); // to the middle of the 8 s: it seeks there and plays on
        app.settle(100);
        int sought = bar.getProgress();
        // Half of 8000 ms is 4000. The range allows the seek to land a little early and for the
        // play since.
        assertTrue("at " + sought, sought >= 3900 && sought < 6000);
        app.step("wait:500");
        // It keeps playing after the seek.
        assertTrue(bar.getProgress() > sought);
        app.step("back");
        assertEquals(GoodsDetailActivity.class, app.current().getClass());
        // Back first leaves full screen, so the detail stays current and the container returns to
        // the page.
        assertNotEquals(android.R.id.content, ((View) video.getParent()).getId());
    }

    @Test
    public void shareSheetCopiesTheGoodsLinkAndWithoutWeChatSaysToInstallIt() {
        AppDriver app = new AppDriver();
        app.signIn("13712000504");
        GoodsSteps.openDetail(app, 1);
        app.step("scroll:iv_goods_detail_share");
        app.step("click:iv_goods_detail_share");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewShareDialog);
        assertTrue(app.describe(), app.visibleText().contains("微信好友") && app.visibleText().contains("朋友圈"));
        app.step("click:ll_share_copy_link");
        ClipboardManager clipboard = (ClipboardManager) app.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the goods id as its id query parameter, here 1.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("?id=1"));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        app.step("click:iv_goods_detail_share");
        app.step("click:ll_share_wechat_timeline"); // the poster is drawn, then WeChat is asked for
        app.settle(2000);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The share sheet is closed once the WeChat check fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String text(AppDriver app, int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /** The app's request run to its answer while the main looper turns. */
    private static <T> T answer(AppDriver app, io.reactivex.Observable<T> request) {
        // A one-slot array lets the lambda store the answer, since a captured local must be
        // effectively final.
        final Object[] out = {null};
        // An error answer is turned into an AssertionError inside the callback.
        request.subscribe(x -> out[0] = x, e -> {
            throw new AssertionError(e);
        });
        // Up to 250 settles of 20 ms, about 5 s of looper time, stopping as soon as an answer
        // arrives.
        for (int i = 0; i < 250 && out[0] == null; i++) app.settle(20);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        // A request that gives no answer within the loop fails with "no answer" instead of
        // returning null.
        if (t == null) throw new AssertionError("no answer");
        return t;
    }
}
