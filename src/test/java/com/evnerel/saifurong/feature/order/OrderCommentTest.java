/*
 * Robolectric tests of confirming receipt and commenting on orders, run with the MediaPlayers and
 * TextureSurfaces shadows so video can play. The media picker is pointed at a directory through
 * the photopicker.dir system property; the video test sets it to a temp directory and noPicker
 * clears it after every test. onCommentScreen brings the seed user to OrderCommentActivity.
 * posterPrice shares a comment and reads the price drawn on its poster.
 */
package com.evnerel.saifurong.feature.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.account.password.modify.ModifyPayPasswordActivity;
import com.evnerel.saifurong.feature.comment.CommentListActivity;
import com.evnerel.saifurong.feature.comment.replay.CommentReplayActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.order.estimate.OrderCommentActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.host.MediaPlayers;
import com.evnerel.saifurong.host.TextureSurfaces;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import stubserver.ShopServer;

/**
 * Confirm receipt and comment an order: stars, text and a picture or a video from the picker, shown under the goods, the
 * video played from the comment, the price on its share posters; what the form checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {MediaPlayers.class, TextureSurfaces.class})
public class OrderCommentTest {
    @After
    public void noPicker() {
        // Clearing the property after each test stops a directory set by one test from reaching
        // later ones.
        System.clearProperty("photopicker.dir");
    }

    @Test
    public void confirmingReceiptMovesTheShippedOrderToWaitingForComment() {
        AppDriver app = new AppDriver().signIn("13800138000");
        app.step("text:订单");
        app.step("text:待收货");
        app.step("click:tv_order_confirm");
        // The right button of the common dialog confirms receipt, after which the lipstick order
        // must leave the 待收货 list.
        app.step("click:tv_common_dialog_right");
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertFalse(app.visibleText(), app.visibleText().contains("柔雾哑光口红"));
        app.step("text:待评价");
        ((RecyclerView) app.find("recyclerView")).scrollToPosition(1);
        app.settle(300);
        assertTrue(app.visibleText(), app.visibleText().contains("柔雾哑光口红"));
    }

    @Test
    public void anOrderPaidOnCreditIsConfirmedOnlyWithThePayPassword() {
        AppDriver app = new AppDriver().signIn("13900139000");
        app.step("text:订单");
        app.step("text:待收货");
        app.step("click:tv_order_confirm");
        // A wrong password shows a toast and opens ModifyPayPasswordActivity. Going back leaves
        // the order still waiting, and 654321 then confirms it.
        app.step("type:view_pay_password_input=111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(ModifyPayPasswordActivity.class, app.current().getClass());
        app.step("back");
        app.step("click:tv_order_confirm");
        app.step("type:view_pay_password_input=654321");
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertFalse(app.visibleText(), app.visibleText().contains("星耀X1智能手机"));
    }

    @Test
    public void commentWithStarsTextPictureAndAVideoUnder15sShowsUnderTheGoodsItsVideoPlaysAndItsSharePosterShowsThePrice() throws Exception {
        // Fills a temp directory with a picture, a.png, and a 20 s video named clip.mp4 for the
        // picker to offer.
        File media = Files.createTempDirectory("j16-media").toFile();
        Files.copy(getClass().getResourceAsStream("/stubserver/placeholder.png"), new File(media, "a.png").toPath());
        File clip = new File(media, "clip.mp4");
        Files.copy(getClass().getResourceAsStream("/videos/clip-20s.mp4"), clip.toPath());
        System.setProperty("photopicker.dir", media.getPath());
        AppDriver app = onCommentScreen();
        app.step("type:et_good_estimate=粉底很服帖，不卡粉");
        app.step("tap:rating_good_comment");
        // Tapping item 1 adds the picture and tapping item 0 adds the video. The 20 s clip is
        // refused with a toast.
        app.step("tap:rv_good_estimate_pics#1");
        app.settle(500);
        app.step("tap:rv_good_estimate_pics#0");
        assertEquals("请选择长度小于15秒的视频！", ShadowToast.getTextOfLatestToast());
        // Overwrites clip.mp4 with a 12 s clip; REPLACE_EXISTING is needed because the file
        // already exists. It is then picked again.
        Files.copy(getClass().getResourceAsStream("/videos/clip-12s.mp4"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        app.step("tap:rv_good_estimate_pics#0");
        app.step("click:tv_submit");
        app.settle(1500);
        // Two uploads are expected, the picture and the video.
        assertEquals(2, ShopServer.get().store().uploadedFiles("13800138000").size());
        assertTrue(app.visibleText(), app.visibleText().contains("粉底很服帖，不卡粉"));

        app.launch(new Intent(app.current(), GoodsDetailActivity.class).putExtra("goodsId", 5L));
        app.settle(1000);
        assertEquals("用户评价(1)", ((TextView) app.current().findViewById(R.id.tv_goods_detail_comment_count)).getText().toString());
        app.launch(new Intent(app.current(), CommentListActivity.class).putExtra("goodsId", 5L));
        app.settle(1000);
        app.step("click:tv_comment_list_pic");
        assertTrue(app.visibleText(), app.visibleText().contains("粉底很服帖，不卡粉"));
        assertEquals("¥119.00", posterPrice(app)); // goods 5 has no activity price: its share poster shows the retail price
        app.step("tap:rv_goods_comment#0", "click:iv_video_play_first", "tap:vp_comment_detail"); // the video comes first
        // The player's length label reads 0:12, matching the 12 s clip.
        assertTrue(app.visibleText(), app.visibleText().contains("0:12 @tv_video_max"));
        assertEquals("¥119.00", posterPrice(app));
        app.step("back", "click:ll_comment_content");
        assertEquals(CommentReplayActivity.class, app.current().getClass());
        assertEquals("¥119.00", posterPrice(app));
    }

    /** Shares the comment to the WeChat timeline and reads the price on the poster while it is drawn (it is removed once drawn). */
    private static String posterPrice(AppDriver app) throws InterruptedException {
        app.step("click:ll_comment_share");
        // Keeps the share dialog because the poster's price view is looked up inside it.
        Dialog share = ShadowDialog.getLatestDialog();
        app.find("ll_share_wechat_timeline").performClick();
        TextView price = null;
        for (int i = 0; i < 500 && price == null; i++) { // the poster waits for the QR code's answer, then stays 400 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            price = share.findViewById(R.id.tv_goods_price);
            // Each round idles the main looper 10 ms, then sleeps 10 ms of real time so work
            // outside that looper can move on. Over 500 rounds this waits about 10 s at most
            // before giving up with null.
            Thread.sleep(10);
        }
        // Settling another 1000 ms lets the poster finish and be removed before the next share.
        app.settle(1000);
        return price == null ? null : price.getText().toString();
    }

    @Test
    public void aCommentNeedsStarsAndText() {
        AppDriver app = onCommentScreen();
        // Scrolls the submit button into view before the form is filled.
        app.step("scroll:tv_submit");
        app.step("type:et_good_estimate=还不错");
        app.step("click:tv_submit");
        assertEquals("评论不能为空哦", ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the second check sees a new toast. It proves stars without text is
        // refused just as text without stars was.
        ShadowToast.reset();
        app.step("type:et_good_estimate=");
        app.step("tap:rating_good_comment");
        app.step("click:tv_submit");
        assertEquals("评论不能为空哦", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderCommentActivity.class, app.current().getClass());
    }

    /** The seed user's finished order 20240520090004 (two goods) from the orders tab to its comment screen. */
    private static AppDriver onCommentScreen() {
        AppDriver app = new AppDriver().signIn("13800138000");
        app.step("text:订单");
        app.step("text:待评价");
        app.step("click:tv_order_comment");
        // Gives the comment screen 500 ms to load before checking that it is the current activity.
        app.settle(500);
        assertEquals(OrderCommentActivity.class, app.current().getClass());
        return app;
    }
}
