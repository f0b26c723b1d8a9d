/*
 * Drives the after-sales flow end to end through AppDriver against the stub ShopServer. A
 * signed-in user's order detail is opened by push route, then the test builds the refund sheet
 * itself from a goods line parsed by Gson, and the option chosen on the sheet leads to the apply
 * screen. Each test steps through clicks and typing, checking toasts and visible text. The first
 * test reads asOrderId off RefundDetailActivity so that the stub store's change, the push that
 * reopens detail and the centre's list item all address the same application. The store behind
 * ShopServer.get() is shared, and the three tests each use a different goods line.
 */
package com.evnerel.saifurong.feature.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evnerel.saifurong.data.entity.OrderGoodsItem;
import com.evnerel.saifurong.feature.salecenter.RefundApplyActivity;
import com.evnerel.saifurong.feature.salecenter.RefundCenterActivity;
import com.evnerel.saifurong.feature.salecenter.RefundDetailActivity;
import com.evnerel.saifurong.feature.salecenter.RefundExpressActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.host.PendingResults;
import com.evnerel.saifurong.widget.RefundSelectDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/**
 * After-sales: a return for a received order's goods applied for, the shop's agreement opening the detail by
 * /push/refundDetail, the return's courier (a courier and a well-formed number are checked) and number, the after-sale centre;
 * then the apply and detail checks. The app has no button that opens its refund sheet (RefundSelectDialog): the tests open the
 * sheet over the order detail with the order's goods line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PendingResults.class)
public class RefundTest {
    /** Goods lines of seed user 13800138000's orders 4 (received) and 3 (shipped), as an order's goods line arrives from the server. */
    private static final String CUSHION = "{'id':401,'orderId':4,'goodsId':5,'productId':110,'goodsName':'轻薄气垫粉底','price':119,'number':1}";
    private static final String SHIRT = "{'id':402,'orderId':4,'goodsId':6,'productId':112,'goodsName':'纯棉圆领T恤','price':69,'number':1}";
    private static final String LIPSTICK = "{'id':301,'orderId':3,'goodsId':4,'productId':107,'goodsName':'柔雾哑光口红','price':89,'number':1}";

    @Test
    public void returnAppliedAgreedShippedBackAndListed() {
        // applyFor picks option v_2 on the sheet, so the apply screen is the return form; its
        // heading and the ¥119 come from the CUSHION line.
        AppDriver app = applyFor(CUSHION);
        assertEquals(RefundApplyActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("申请退货退款") && app.visibleText().contains("¥119"));
        // The first tv_submit confirms the reason picked in the picker and the second submits the
        // form; the wait lets the stub server's answer arrive and the detail screen open.
        app.step("click:ll_refund_reason_pick", "text:其他", "click:tv_submit", "type:et_refund_remarks=颜色不合适",
                "click:tv_submit", "wait:1500");
        assertEquals(RefundDetailActivity.class, app.current().getClass());
        String shown = app.visibleText();
        assertTrue(shown, shown.contains("等待商家处理") && shown.contains("其他") && shown.contains("¥119") && shown.contains("撤销申请"));
        // asOrderId is the application's id on the server, used below by the stub store and by the
        // push route.
        int id = ((RefundDetailActivity) app.current()).asOrderId;

        // The shop's agreement is made straight in the stub store, so the detail on screen is
        // stale until the push route reopens it and the 700 ms wait lets it reload.
        ShopServer.get().store().agreeRefund(id);
        app.step("push:/push/refundDetail?asOrderId=" + id, "wait:700");
        shown = app.visibleText();
        // "待寄回" is the agreed return's waiting-to-ship-back state, shown together with the shop's
        // return receiver.
        assertTrue(shown, shown.contains("待寄回") && shown.contains("收货人：售后部 王师傅"));

        // On an agreed return, the detail's tv_submit opens the courier form.
        app.step("click:tv_submit");
        assertEquals(RefundExpressActivity.class, app.current().getClass());
        // Submitting the empty form is refused first for the missing courier company.
        app.step("click:tv_submit");
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        // The picker's own tv_submit confirms the courier; "ZT-1" is then refused with the same
        // toast as a missing number, so the number's form is checked and not only its presence.
        app.step("click:ll_refund_logistics_pick", "text:中通快递", "click:tv_submit", "type:et_refund_logistics_order=ZT-1",
                "type:et_refund_mobile=13800138000", "click:tv_submit");
        assertEquals("请输入物流单号", ShadowToast.getTextOfLatestToast());
        // The chosen courier stays on screen after the refused submit, so only the number has to
        // be typed again.
        assertTrue(app.visibleText().contains("中通快递"));
        // A longer number passes the check; after the server's answer the detail reads waiting for
        // the shop to receive the goods.
        app.step("type:et_refund_logistics_order=ZT20240601888", "click:tv_submit", "wait:1500");
        assertEquals(RefundDetailActivity.class, app.current().getClass());
        assertTrue(app.visibleText(), app.visibleText().contains("待商家收货"));

        // The centre is launched directly over the detail; the settle lets its list load from the
        // stub server.
        app.launch(new Intent(app.current(), RefundCenterActivity.class));
        app.settle(1000);
        shown = app.visibleText();
        assertTrue(shown, shown.contains("轻薄气垫粉底") && shown.contains("退货退款") && shown.contains("待商家收货"));
        // The list item's detail control opens the same application, checked by id against the one
        // read above.
        app.step("click:tv_refund_detail");
        assertEquals(id, ((RefundDetailActivity) app.current()).asOrderId);
    }

    /** Apply: a return needs a reason, a received refund needs the goods state first, a first-three reason needs every proof picture. */
    @Test
    public void applyChecksReasonGoodsStateAndProofs() {
        AppDriver app = applyFor(SHIRT);
        // With nothing picked, the reason is the first thing checked.
        app.step("click:tv_submit");
        assertEquals("请选择退款原因！", ShadowToast.getTextOfLatestToast());
        // "错发" is one of the reasons that need every proof picture, so the second submit is
        // refused without pictures and the apply screen stays.
        app.step("click:ll_refund_reason_pick", "text:错发", "click:tv_submit", "click:tv_submit");
        assertEquals("请上传完整凭证！", ShadowToast.getTextOfLatestToast());
        assertEquals(RefundApplyActivity.class, app.current().getClass());
        // Back returns to the order detail, so the sheet can be opened again over it with the
        // refund-only option.
        app.back();
        app.settle(500);

        // v_1 is refund only; with the line passed as received, the form asks for the goods'
        // arrival state before anything else.
        refundSheet(app, SHIRT, "v_1");
        assertTrue(app.visibleText().contains("申请售后"));
        // The reason picker refuses to open until the goods state is chosen.
        app.step("click:ll_refund_reason_pick");
        assertEquals("请先选择货物到达状态！", ShadowToast.getTextOfLatestToast());
        app.step("click:tv_submit");
        assertEquals("请选择货物到达状态！", ShadowToast.getTextOfLatestToast());
        // Goods state "已收到货", then reason "商品与描述不符", each confirmed by the picker's tv_submit; the
        // last submit goes through with no pictures and reaches detail.
        app.step("click:ll_refund_logistics_pick", "text:已收到货", "click:tv_submit", "click:ll_refund_reason_pick",
                "text:商品与描述不符", "click:tv_submit", "click:tv_submit", "wait:1500");
        assertEquals(RefundDetailActivity.class, app.current().getClass());
        assertTrue(app.visibleText().contains("商品与描述不符"));
    }

    /** Detail: an application waiting for the shop is edited, then cancelled after the confirm; it then reads closed. */
    @Test
    public void detailEditsThenCancelsTheApplication() {
        // The LIPSTICK line comes from shipped order 3, but refundSheet still hands it to the
        // sheet as received, so the return option is available.
        AppDriver app = applyFor(LIPSTICK);
        // After the first application is submitted, tv_repay on its detail reopens the apply
        // screen in edit mode.
        app.step("click:ll_refund_reason_pick", "text:退运费", "click:tv_submit", "click:tv_submit", "wait:1500",
                "click:tv_repay");
        assertEquals(RefundApplyActivity.class, app.current().getClass());
        // Edit mode shows the edit heading and keeps the reason already on the server.
        assertTrue(app.visibleText(), app.visibleText().contains("修改申请") && app.visibleText().contains("退运费"));
        app.step("click:ll_refund_reason_pick", "text:其他", "click:tv_submit", "click:tv_submit", "wait:1500");
        assertEquals(RefundDetailActivity.class, app.current().getClass());
        // The resubmitted reason replaces the old one on the detail; it does not add to it.
        assertTrue(app.visibleText(), app.visibleText().contains("其他") && !app.visibleText().contains("退运费"));

        // tv_cancel only opens a confirm dialog; nothing is cancelled until its right button is
        // clicked.
        app.step("click:tv_cancel");
        app.step("click:tv_common_dialog_right");
        app.settle(1000);
        String shown = app.visibleText();
        // The closed application reads as closed by the user's own cancellation.
        assertTrue(shown, shown.contains("售后关闭") && shown.contains("用户撤销申请") && !shown.contains("@tv_cancel"));
    }

    /** Signs in seed user 13800138000, opens the order's detail and applies for a return of that received line. */
    private static AppDriver applyFor(String line) {
        // The goods line is parsed only to read its orderId for the push route; the wait lets the
        // order detail load before the sheet is put over it.
        AppDriver app = new AppDriver().signIn("13800138000");
        app.step("push:/push/OrderDetail?orderId=" + new Gson().fromJson(line, OrderGoodsItem.class).getOrderId(), "wait:700");
        refundSheet(app, line, "v_2");
        return app;
    }

    /** The refund sheet for a received goods line, over the current screen: picks the option (v_1 refund only, v_2 return). */
    private static void refundSheet(AppDriver app, String line, String option) {
        // The sheet is built on the current activity, so it shows over the order detail that
        // applyFor opened.
        RefundSelectDialog sheet = new RefundSelectDialog(app.current());
        // true marks the line as received, which decides the sheet's options and, for v_1, makes
        // the goods state a required step.
        sheet.setRefundInfo(true, new Gson().fromJson(line, OrderGoodsItem.class));
        sheet.show();
        // The settle lets the sheet lay out before the option's view is looked up by id and
        // clicked.
        app.settle(500);
        app.step("click:" + option);
    }
}
