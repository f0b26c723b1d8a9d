/*
 * Opens the app's screens from one place. Most methods build an explicit Intent for a target
 * Activity, put their arguments in as extras under fixed keys, and start it; some start it for a
 * result with a fixed request code. A login round trip shares state through two static fields:
 * startLoginAndReturn records the caller's class and a type, and resumeAfterLogin later hands the
 * type back to that caller and clears both fields, while startLogin and startLoginNewTask clear
 * the recorded class. A few entries check CoreData's user info first and detour to login. Web
 * pages go through an ARouter path, and the pay screen gets its parameter as a sticky EventBus
 * event rather than an extra.
 */
package com.evnerel.saifurong;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evnerel.base.ActivityT;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.CourierBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.entity.Comment;
import com.evnerel.saifurong.data.entity.CommentReplayItem;
import com.evnerel.saifurong.data.entity.GoodsBriefBean;
import com.evnerel.saifurong.data.entity.HomeEffectsCategory;
import com.evnerel.saifurong.data.entity.InstallmentDetailsBean;
import com.evnerel.saifurong.data.entity.OrderGoodsItem;
import com.evnerel.saifurong.data.entity.PayParameter;
import com.evnerel.saifurong.data.entity.RefundCenterItem;
import com.evnerel.saifurong.data.entity.RefundEditBean;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.feature.account.login.AccountLoginActivity;
import com.evnerel.saifurong.feature.account.login.LoginActivity;
import com.evnerel.saifurong.feature.account.password.modify.ModifyLoginPasswordActivity;
import com.evnerel.saifurong.feature.account.password.modify.ModifyPayPasswordActivity;
import com.evnerel.saifurong.feature.account.password.reset.ResetPasswordActivity;
import com.evnerel.saifurong.feature.account.password.reset.ResetPayPasswordActivity;
import com.evnerel.saifurong.feature.account.password.set.SetPasswordActivity;
import com.evnerel.saifurong.feature.activity.AuthGoodsActivity;
import com.evnerel.saifurong.feature.activity.NewUserGoodsActivity;
import com.evnerel.saifurong.feature.activity.ShareMoneyActivity;
import com.evnerel.saifurong.feature.activity.seckill.SecKillActivity;
import com.evnerel.saifurong.feature.address.AddressActivity;
import com.evnerel.saifurong.feature.address.edit.EditAddressActivity;
import com.evnerel.saifurong.feature.address.select.SelectAddressActivity;
import com.evnerel.saifurong.feature.auth.AuthActivity;
import com.evnerel.saifurong.feature.auth.card.AuthBankCardActivity;
import com.evnerel.saifurong.feature.auth.fail.AuthFailActivity;
import com.evnerel.saifurong.feature.auth.identity.AuthIdentityActivity;
import com.evnerel.saifurong.feature.auth.operator.AuthOperatorActivity;
import com.evnerel.saifurong.feature.blanknote.BillActivity;
import com.evnerel.saifurong.feature.blanknote.detail.RepaymentDetailActivity;
import com.evnerel.saifurong.feature.blanknote.historybill.HistoryBillActivity;
import com.evnerel.saifurong.feature.blanknote.installment.InstallmentActivity;
import com.evnerel.saifurong.feature.blanknote.installmentrecord.InstallmentRecordActivity;
import com.evnerel.saifurong.feature.blanknote.installmentrecord.installmentdetails.InstallmentDetailsActivity;
import com.evnerel.saifurong.feature.blanknote.installmentrecord.installmentdetails.jr.JRActivity;
import com.evnerel.saifurong.feature.blanknote.query.BillQueryActivity;
import com.evnerel.saifurong.feature.blanknote.repay.RepayActivity;
import com.evnerel.saifurong.feature.blanknote.unopen.BillUnopenActivity;
import com.evnerel.saifurong.feature.brand.BrandListActivity;
import com.evnerel.saifurong.feature.brand.category.BrandCategoryActivity;
import com.evnerel.saifurong.feature.brand.detail.BrandDetailActivity;
import com.evnerel.saifurong.feature.cart.CartActivity;
import com.evnerel.saifurong.feature.category.detail.CategoryDetailActivity;
import com.evnerel.saifurong.feature.comment.CommentListActivity;
import com.evnerel.saifurong.feature.comment.detail.CommentDetailActivity;
import com.evnerel.saifurong.feature.comment.replay.CommentReplayActivity;
import com.evnerel.saifurong.feature.comment.replay.CommentReplayMoreActivity;
import com.evnerel.saifurong.feature.goods.detail.GoodsDetailActivity;
import com.evnerel.saifurong.feature.goods.groupbuy.GroupDetailActivity;
import com.evnerel.saifurong.feature.goods.groupbuy.GroupListActivity;
import com.evnerel.saifurong.feature.goods.oneprice.OnePriceListActivity;
import com.evnerel.saifurong.feature.guide.GuideActivity;
import com.evnerel.saifurong.feature.home.discount.HomeDiscountActivity;
import com.evnerel.saifurong.feature.home.effect.HomeEffectCategoryActivity;
import com.evnerel.saifurong.feature.home.fashion.FashionActivity;
import com.evnerel.saifurong.feature.home.recommend.RecommendActivity;
import com.evnerel.saifurong.feature.home.unique.UniqueActivity;
import com.evnerel.saifurong.feature.jsfragment.JSTestActivity;
import com.evnerel.saifurong.feature.message.MessageActivity;
import com.evnerel.saifurong.feature.mine.about.AboutUsActivity;
import com.evnerel.saifurong.feature.mine.account.AccountAmountActivity;
import com.evnerel.saifurong.feature.mine.collection.MyCollectionActivity;
import com.evnerel.saifurong.feature.mine.coupon.CouponActivity;
import com.evnerel.saifurong.feature.mine.coupon.CouponCenterActivity;
import com.evnerel.saifurong.feature.mine.coupon.CouponHistoryActivity;
import com.evnerel.saifurong.feature.mine.fans.MyFansActivity;
import com.evnerel.saifurong.feature.mine.fincial.FinancialManagerActivity;
import com.evnerel.saifurong.feature.mine.footprint.MyFootprintActivity;
import com.evnerel.saifurong.feature.mine.helpcenter.HelpCenterActivity;
import com.evnerel.saifurong.feature.mine.helpcenter.answer.AnswerActivity;
import com.evnerel.saifurong.feature.mine.setting.SettingActivity;
import com.evnerel.saifurong.feature.mine.usercenter.securitysettings.SecuritySettingsActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.UserInfoActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.authentication.AuthenticationActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.bind.AccountBindActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.boundnewphone.BoundNewPhoneActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.changeboundphone.ChangeBoundPhoneActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.nickname.NickNameActivity;
import com.evnerel.saifurong.feature.mine.usercenter.userInfo.smscode.SMSCodeActivity;
import com.evnerel.saifurong.feature.order.OrderListActivity;
import com.evnerel.saifurong.feature.order.detail.OrderDetailActivity;
import com.evnerel.saifurong.feature.order.estimate.OrderCommentActivity;
import com.evnerel.saifurong.feature.order.generate.GenerateOrderActivity;
import com.evnerel.saifurong.feature.order.logistics.OrderLogisticsActivity;
import com.evnerel.saifurong.feature.pay.PayActivity;
import com.evnerel.saifurong.feature.salecenter.RefundApplyActivity;
import com.evnerel.saifurong.feature.salecenter.RefundDetailActivity;
import com.evnerel.saifurong.feature.salecenter.RefundExpressActivity;
import com.evnerel.saifurong.widget.CommonSelectDialog;
import com.evnerel.saifurong.feature.search.SearchActivity;
import com.evnerel.saifurong.feature.search.result.SearchResultActivity;
import com.evnerel.saifurong.feature.verifycode.VerifyCodeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Skip路由帮助类
 */
public class Skip {

    /**
     * 启动登录界面, 不返回任何Activity
     */
    public static void startLogin(Activity activity) {
        // Clearing the recorded caller means a later resumeAfterLogin opens the main page instead
        // of returning to a caller recorded by an earlier startLoginAndReturn.
        returnActivityClass = null;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }


    /**
     * 记录调用登录界面的Activity class, 登录成功后, resumeAfterLogin时返回到此Activity{@link Activity}
     */
    private static Class returnActivityClass;

    /**
     * 登录返回后, 需处理的业务
     */
    private static int returnType;

    /**
     * 启动登录界面, 并记录调用登录{@link Activity}的Class, 以便登录成功后返回
     */
    public static void startLoginAndReturn(Activity activity, int type) {
        // 记录调用页的Class
        returnActivityClass = activity.getClass();
        // The class and type stay in these static fields until resumeAfterLogin reads them. A
        // second startLoginAndReturn before that overwrites both, so only the most recent caller
        // is returned to.
        returnType = type;

        // The login screen is started without a result code, so the caller learns of the login
        // through resumeAfterLogin, not through onActivityResult.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 启动LoginActivity{@link LoginActivity} NewTask
     */
    public static void startLoginNewTask(Activity activity) {
        returnActivityClass = null;
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every screen of the current task, so
        // LoginActivity becomes the only screen and back from it leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);
    }

    /**
     * 登录结束后, 返回到指定的调用页, 若没有记录调用页, 则返回主页
     */
    public static void resumeAfterLogin(Activity activity) {
        // There is no recorded caller after startLogin, startLoginNewTask, openJsTest's detour, or
        // a previous resume. In those cases login ends on a fresh main page task, and returnType
        // is ignored.
        if (Skip.returnActivityClass == null) {
            Skip.startMainActivity(activity);
        } else {
            // App is asked to finish activities to LoginActivity before the lookup. The recorded
            // caller started LoginActivity and so lies beneath it, and it becomes visible again
            // without any new startActivity call.
            App.getInstance().finishActivitiesTo(LoginActivity.class);

            // The Activity instance is found only by its class, so App decides which instance
            // receives the type when several of that class are open.
            Activity returnActivity = App.getInstance().findActivity(Skip.returnActivityClass);
            // For TYPE_NONE the caller's intent is left alone. Otherwise it is replaced by a new
            // Intent holding only the TYPE extra, so its earlier extras are gone from getIntent().
            // For example, openCart records TYPE_CART, and the cart caller can read that value
            // under TYPE when it resumes.
            if (returnType != TYPE_NONE) {
                Intent intent = new Intent();
                intent.putExtra(Skip.TYPE, returnType);
                returnActivity.setIntent(intent);
            }

            // Both fields are reset so that the next login with no recorded caller goes to the
            // main page and does not pass a stale type.
            Skip.returnActivityClass = null;
            Skip.returnType = TYPE_NONE;
        }
    }

    /**
     * 启动主页界面
     */
    public static void startMainActivity(Activity activity) {
        // NEW_TASK with CLEAR_TASK ends the whole current task, including LoginActivity and any
        // screens left below it. Back from the main page therefore leaves the app instead of
        // returning to login.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * 启动引导页
     */
    public static void startGuide(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    /**
     * 跳转到验证码界面
     *
     * @param phoneNumber    手机号
     * @param verifyCodeType 验证码类型
     */
    public static void startVerifyCode(Activity activity, @NonNull String phoneNumber, int verifyCodeType) {
        // These extra keys are the contract with the target screen. Renaming one here needs the
        // same change wherever the value is read.
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifyCodeType", verifyCodeType);

        activity.startActivity(intent);
    }

    /**
     * 设置密码页
     */
    public static void startSetPassword(Activity activity) {
        activity.startActivity(new Intent(activity, SetPasswordActivity.class));
    }

    /**
     * 重设密码页
     *
     * @param phoneNumber 手机号
     * @param verifyCode  验证码
     */
    public static void startResetPassword(Activity activity, @NonNull String phoneNumber,
                                          @NonNull String verifyCode) {
        // The phone number and code go in as string extras, under the same phoneNumber key that
        // startVerifyCode uses.
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifyCode", verifyCode);

        activity.startActivity(intent);
    }

    /**
     * 重设支付密码页
     *
     * @param phoneNumber 手机号
     * @param verifyCode  验证码
     */
    public static void startResetPayPassword(Activity activity, @NonNull String phoneNumber,
                                             @NonNull String verifyCode) {
        // This sends the same pair of extras as startResetPassword, but to the pay password
        // screen.
        Intent intent = new Intent(activity, ResetPayPasswordActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifyCode", verifyCode);

        activity.startActivity(intent);
    }

    /**
     * 启动账号登录界面
     */
    public static void startAccountLogin(Activity activity) {
        activity.startActivity(new Intent(activity, AccountLoginActivity.class));
    }

    /**
     * 我的收藏页面
     */
    public static void startMyCollection(Activity activity) {
        activity.startActivity(new Intent(activity, MyCollectionActivity.class));
    }

    /**
     * 我的足迹页面
     */
    public static void startMyFootprint(Activity activity) {
        activity.startActivity(new Intent(activity, MyFootprintActivity.class));
    }

    /**
     * 我的设置页面
     */
    public static void startSetting(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    /**
     * 启动分类商品页
     */
    public static void startCategoryDetail(Activity activity, String categoryName, long rootCategoryId, long categoryId) {
        // startBrandCategory sends the same three extras, categoryName, rootCategoryId and
        // categoryId, to BrandCategoryActivity. Both ids are longs and must be read as longs.
        Intent intent = new Intent(activity, CategoryDetailActivity.class);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("rootCategoryId", rootCategoryId);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
    }

    /**
     * 搜索页面
     */
    public static void startSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * 搜索结果页面
     */
    public static void startSearchResult(Activity activity, String searchKeyword) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("searchKeyword", searchKeyword);
        activity.startActivity(intent);
        // The calling Activity is finished right after the results screen starts. Back from the
        // results therefore skips the caller, and repeated searches replace it instead of
        // stacking.
        activity.finish();
    }

    /**
     * 首页推荐界面
     */
    public static void startRecommend(Activity activity) {
        activity.startActivity(new Intent(activity, RecommendActivity.class));
    }

    /**
     * 首页时尚精选
     */
    public static void startFashion(Activity activity) {
        activity.startActivity(new Intent(activity, FashionActivity.class));
    }

    /**
     * 首页独家美物
     */
    public static void startUnique(Activity activity) {
        activity.startActivity(new Intent(activity, UniqueActivity.class));
    }

    /**
     * 效果品类界面
     */
    public static void startHomeEffectCategory(Activity activity, long id, String name, ArrayList<HomeEffectsCategory> content) {
        Intent intent = new Intent(activity, HomeEffectCategoryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        // An ArrayList matches putExtra's Serializable overload, so the list and its
        // HomeEffectsCategory elements are serialized into the intent. The target gets a copy, not
        // the caller's list.
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * 首页限时优惠
     */
    public static void startHomeDiscount(Activity activity) {
        activity.startActivity(new Intent(activity, HomeDiscountActivity.class));
    }

    /**
     * 品牌列表页
     */
    public static void startBrandList(Activity activity) {
        activity.startActivity(new Intent(activity, BrandListActivity.class));
    }

    /**
     * 品牌详情页
     */
    public static void startBrandDetail(Activity activity, long selectBrands, String brandName) {
        Intent intent = new Intent(activity, BrandDetailActivity.class);
        // The brand id travels as a long under the key selectBrands, next to the display name.
        intent.putExtra("selectBrands", selectBrands);
        intent.putExtra("brandName", brandName);
        activity.startActivity(intent);
    }

    /**
     * 商品详情页
     */
    public static void startGoodsDetail(Context context, long goodsId) {
        // Taking a Context lets adapters and views call this. A non-Activity Context needs
        // FLAG_ACTIVITY_NEW_TASK to start an Activity, and no flag is set here, so callers should
        // pass an Activity-backed Context.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    /**
     * Same as startGoodsDetail, plus an int type extra. Without it, GoodsDetailActivity gets the
     * default it passes when reading type.
     */
    public static void startGoodsDetailWithType(Context context, long goodsId, int type) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 商品评价列表页
     */
    public static void startCommentList(Activity activity, long goodsId) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
    }

    /**
     * 评价详情页
     */
    public static void startCommentDetail(Activity activity, Comment comment, GoodsBriefBean content, int selection) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("comment", comment);
        intent.putExtra("content", content);
        intent.putExtra("selection", selection);
        // Request code 600 is shared with startCommentReplay. A caller that opens both screens has
        // to tell the results apart by resultCode or data, not by requestCode.
        activity.startActivityForResult(intent, 600);
    }

    /**
     * 评价回复页
     */
    public static void startCommentReplay(Activity activity, int id) {
        Intent intent = new Intent(activity, CommentReplayActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, 600);
    }

    /**
     * 评价回复页(多回复)
     */
    public static void startCommentReplayMore(Activity activity, int extraIndex, CommentReplayItem content, ArrayList<CommentReplayItem> extraList) {
        Intent intent = new Intent(activity, CommentReplayMoreActivity.class);
        intent.putExtra("extraIndex", extraIndex);
        intent.putExtra("content", content);
        intent.putExtra("extraList", extraList);
        // Request code 601 separates the multi-reply screen's result from the 600 used by the
        // comment detail and reply screens.
        activity.startActivityForResult(intent, 601);
    }

    /**
     * These are return types for startLoginAndReturn. resumeAfterLogin hands the chosen value back
     * under the key TYPE.
     */
    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    /**
     * TYPE_CART has no initializer, so it holds Java's default 0. That differs from TYPE_NONE, so
     * resumeAfterLogin still writes it into the caller's intent.
     */
    public static int TYPE_CART;
    public static int TYPE_AUTH = 5;
    /**
     * This is the extra key under which resumeAfterLogin delivers the pending type to the
     * returning Activity.
     */
    public static String TYPE = "skip_unlogin_type";
    /**
     * TYPE_NONE means no pending action. resumeAfterLogin skips setIntent for it and resets
     * returnType to it. Before any login, returnType holds 0, not this value.
     */
    public static int TYPE_NONE = -1;
    public static int TYPE_10 = 10;
    public static int TYPE_11 = 11;
    public static int TYPE_12 = 12;
    public static int TYPE_13 = 13;

    /**
     * 购物车页
     */
    public static void openCart(Activity activity) {
        // Null user info counts as not logged in. In that case login starts with this Activity
        // recorded and TYPE_CART as the type, and opening the cart afterwards is up to the caller
        // when it reads TYPE.
        if (CoreData.getUserInfo() == null) {
            startLoginAndReturn(activity, TYPE_CART);
        } else {
            activity.startActivity(new Intent(activity, CartActivity.class));
        }
    }

    /**
     * 分享赚钱页
     */
    public static void startShareMoney(Activity activity) {
        activity.startActivity(new Intent(activity, ShareMoneyActivity.class));
    }

    /**
     * 生成订单页
     *
     * @param cartId 购物车
     * @param id     商品
     * @param type   类型
     */
    public static void startGenerateOrder(Context context, long cartId, int id, int type) {
        Intent intent = new Intent(context, GenerateOrderActivity.class);
        intent.putExtra("cartId", cartId);
        // cartId travels as a long and id as an int. The target has to read each with the matching
        // getter, or it gets the default value.
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startPay(Activity activity, PayParameter parameter) {
        Intent intent = new Intent(activity, PayActivity.class);
        // The parameter is posted as a sticky event before PayActivity starts, so PayActivity
        // still receives it when it registers later. EventBus keeps only the latest sticky event
        // per type, so a newer startPay replaces an older parameter that was not removed.
        EventBus.getDefault().postSticky(parameter);
        activity.startActivity(intent);
    }

    public static void startSelectAddressDefault(Activity activity, long selectedAddressId){
        // Ordinary address selection passes 0 as lotteryRecordId.
        startSelectAddress(activity, selectedAddressId, 0);
    }

    /**
     * 选择收货地址页
     */
    public static void startSelectAddress(Activity activity, long selectedAddressId, int lotteryRecordId) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        // The long id is narrowed to int under selectedAddress. Values beyond the int range wrap,
        // for example 2147483648 becomes -2147483648.
        intent.putExtra("selectedAddress", (int) selectedAddressId);
        intent.putExtra("lotteryRecordId", lotteryRecordId);
        // Request code 1 identifies the chosen address in the caller's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 用户信息页
     */
    public static void startUserInfo(Activity activity) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }

    /**
     * 账号与安全页
     */
    public static void startSecuritySettings(Activity activity) {
        activity.startActivity(new Intent(activity, SecuritySettingsActivity.class));
    }

    public static void startChangeBoundPhone(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeBoundPhoneActivity.class));
    }

    /**
     * 修改验证码页
     */
    public static void startSmsCode(Activity activity) {
        activity.startActivity(new Intent(activity, SMSCodeActivity.class));
    }

    /**
     * 修改昵称页
     */
    public static void startNickName(Activity activity) {
        activity.startActivity(new Intent(activity, NickNameActivity.class));
    }

    /**
     * 修改登录密码页
     */
    public static void startModifyLoginPassword(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyLoginPasswordActivity.class));
    }

    /**
     * 修改支付密码页
     */
    public static void startModifyPayPassword(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPayPasswordActivity.class));
    }

    /**
     * 账号认证页
     */
    public static void startAuthentication(Activity activity) {
        activity.startActivity(new Intent(activity, AuthenticationActivity.class));
    }

    /**
     * 绑定新手机页
     */
    public static void startBoundNewPhone(Activity activity, String content) {
        Intent intent = new Intent(activity, BoundNewPhoneActivity.class);
        // The string goes to BoundNewPhoneActivity under the generic key content.
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * 账号绑定页
     */
    public static void startAccountBind(Activity activity) {
        activity.startActivity(new Intent(activity, AccountBindActivity.class));
    }

    /**
     * 地址管理页
     */
    public static void startAddress(Activity activity) {
        activity.startActivity(new Intent(activity, AddressActivity.class));
    }

    /**
     * 编辑地址页
     */
    public static void startEditAddress(Activity activity, int address) {
        Intent intent =new Intent(activity, EditAddressActivity.class);
        // The address id goes in as an int under the key address.
        intent.putExtra("address", address);
        activity.startActivity(intent);
    }

    /**
     * 物流跟踪
     */
    public static void startOrderLogistics(Activity activity, int orderId) {
        Intent intent = new Intent(activity, OrderLogisticsActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    /**
     * 订单详情
     */
    public static void startOrderDetail(Activity activity, int orderId, int orderType) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * 品牌专区列表
     */
    public static void startBrandCategory(Activity activity, String categoryName, long rootCategoryId, long categoryId) {
        Intent intent = new Intent(activity, BrandCategoryActivity.class);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("rootCategoryId", rootCategoryId);
        intent.putExtra("categoryId", categoryId);
        activity.startActivity(intent);
    }

    /**
     * 订单列表页（带选中）, 默认全部
     * */
    public static void startOrderListAll(Activity activity){
        // Tab index 0 is passed as typeFragment.
        startOrderList(activity, 0);
    }

    /**
     * 订单列表页（带选中）
     */
    public static void startOrderList(Activity activity, int typeFragment) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra("typeFragment", typeFragment);
        activity.startActivity(intent);
    }

    /**
     * 订单评价页
     */
    public static void startOrderComment(Activity activity, int orderId) {
        Intent intent = new Intent(activity, OrderCommentActivity.class);
        intent.putExtra("orderId", orderId);
        // Request code 180 marks the order comment screen's result in the caller's
        // onActivityResult.
        activity.startActivityForResult(intent, 180);
    }

    public static void openAuth(Activity activity) {
        // This uses the same login detour as openCart, with TYPE_AUTH (5) as the type returned to
        // the caller after login.
        if (CoreData.getUserInfo() == null) {
            startLoginAndReturn(activity, TYPE_AUTH);
        } else {
            activity.startActivity(new Intent(activity, AuthActivity.class));
        }
    }

    /**
     * 银行卡授权页
     */
    public static void startAuthBankCard(Activity activity, String name, String identity) {
        Intent intent = new Intent(activity, AuthBankCardActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("identity", identity);
        // The name and identity strings go to the bank card screen, and its result comes back with
        // request code 153.
        activity.startActivityForResult(intent, 153);
    }

    /**
     * 关于我们页
     */
    public static void startAboutUs(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    /**
     * 账户金额页
     */
    public static void startAccountAmount(Activity activity) {
        activity.startActivity(new Intent(activity, AccountAmountActivity.class));
    }

    /**
     * 我的粉丝页
     */
    public static void startMyFans(Activity activity) {
        activity.startActivity(new Intent(activity, MyFansActivity.class));
    }

    /**
     * 财富管理页
     */
    public static void startFinancialManager(Activity activity) {
        activity.startActivity(new Intent(activity, FinancialManagerActivity.class));
    }

    /**
     * 帮助中心界面
     */
    public static void startHelpCenter(Activity activity) {
        activity.startActivity(new Intent(activity, HelpCenterActivity.class));
    }

    /**
     * 问题回答界面
     */
    public static void startAnswer(Activity activity, String content, String key) {
        Intent intent = new Intent(activity, AnswerActivity.class);
        // The caller chooses the extra key, so the answer screen has to read the same key the
        // caller passes. startInstallmentDetails works the same way.
        intent.putExtra(key, content);
        activity.startActivity(intent);
    }

    /**
     * 跳转到web页面
     */
    public static void openWebPage(Activity activity, int type, String url) {
        // Navigation goes through ARouter by the path string /push/Web, not by class, with url as
        // the only parameter put into the request.
        ARouter.getInstance().build("/push/Web")
                .withString("url", url)
                .navigation(activity);
    }

    /**
     * 跳转[我的抽奖任务], 带上登录验证的Token
     *
     * @param activity 来源页
     */
    public static void openWebWithSession(Activity activity) {
        // The session is carried in the query string. For example, id 42 and token abc give
        // luckyDrawUrl followed by ?uid=42&token=abc. The values are concatenated as returned by
        // CoreData.
        openWebPage(activity, 0, Config.luckyDrawUrl + "?uid=" + CoreData.getId()
                + "&token=" + CoreData.getToken());
    }

    /**
     * 跳转[积分抽奖] 带上Token
     *
     * @param activity 来源页
     */
    public static void openWebWithToken(Activity activity) {
        // The token is appended directly after DRAW_RECORD_URL, so that constant has to end
        // exactly where the token value belongs.
        openWebPage(activity, 0, Config.DRAW_RECORD_URL + CoreData.getToken());
    }

    /**
     * 跳转到免息还款
     */
    public static void openBill(Activity activity) {
        // This requires logged-in user info, since isCredit is called on it directly. A true
        // credit flag opens the bill screen, and false falls through to the not-opened screen.
        if (CoreData.getUserInfo().isCredit()) {
            activity.startActivity(new Intent(activity, BillActivity.class));
        } else {
            openBillUnopen(activity);
        }
    }

    /**
     * 免息还款未开通
     */
    public static void openBillUnopen(Activity activity) {
        activity.startActivity(new Intent(activity, BillUnopenActivity.class));
    }

    /**
     * 主动还款
     */
    public static void startRepay(Activity activity, String payType, String repay_billSn, int content) {
        Intent intent = new Intent(activity, RepayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("repay_billSn", repay_billSn);
        // payType and the bill number go in as strings, and content goes in as an int. All three
        // are read by RepayActivity under these keys.
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * 账单查询
     */
    public static void startBillQuery(Activity activity, int content) {
        Intent intent = new Intent(activity, BillQueryActivity.class);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * 还款流水详情
     */
    public static void startRepaymentDetail(Activity activity, String bill_order) {
        Intent intent = new Intent(activity, RepaymentDetailActivity.class);
        intent.putExtra("bill_order", bill_order);
        activity.startActivity(intent);
    }

    /**
     * 历史账单
     */
    public static void startHistoryBill(Activity activity) {
        Intent intent = new Intent(activity, HistoryBillActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 分期记录界面
     */
    public static void startInstallmentRecord(Activity activity) {
        Intent intent = new Intent(activity, InstallmentRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 申请贷款 - 运营商认证界面
     */
    public static void startAuthOperator(Activity activity) {
        Intent intent = new Intent(activity, AuthOperatorActivity.class);
        // Request code 154 returns the operator authorization result to the caller.
        activity.startActivityForResult(intent, 154);
    }

    /**
     * 申请分期界面
     */
    public static void startInstallment(Activity activity, String installment, int content) {
        Intent intent = new Intent(activity, InstallmentActivity.class);
        intent.putExtra("installment", installment);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    /**
     * 贷款详情界面
     */
    public static void startInstallmentDetails(Activity activity, String content, String key) {
        Intent intent = new Intent(activity, InstallmentDetailsActivity.class);
        // As with startAnswer, the caller supplies the key under which the content string is
        // stored.
        intent.putExtra(key, content);
        activity.startActivity(intent);
    }

    /**
     * 金融第三方接入界面
     */
    public static void startInstallmentJR(Activity activity, InstallmentDetailsBean installmentJR) {
        Intent intent = new Intent(activity, JRActivity.class);
        // The whole InstallmentDetailsBean is put in as one extra, so it is marshalled into the
        // intent rather than shared with the caller.
        intent.putExtra("installmentJR", installmentJR);
        activity.startActivity(intent);
    }

    /**
     * JsTest界面
     */
    public static void openJsTest(Activity activity, String url) {
        // Unlike openCart, this path records no caller. After login, resumeAfterLogin opens the
        // main page, and this page is not shown.
        if (CoreData.getUserInfo() == null) {
            Skip.startLogin(activity);
        } else {
            Intent intent = new Intent(activity, JSTestActivity.class);
            intent.putExtra("Url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * 授权失败界面
     */
    public static void startAuthFail(Activity activity, int title, String content) {
        Intent intent = new Intent(activity, AuthFailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // The fail screen and startAuthIdentity both use request code 158, so a caller handling
        // both tells them apart by resultCode or data.
        activity.startActivityForResult(intent, 158);
    }

    /**
     * 授权身份证
     */
    public static void startAuthIdentity(Activity activity) {
        Intent intent = new Intent(activity, AuthIdentityActivity.class);
        activity.startActivityForResult(intent, 158);
    }

    /**
     * 消息页
     */
    public static void startMessage(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 优惠券页
     */
    public static void startCoupon(Activity activity) {
        activity.startActivity(new Intent(activity, CouponActivity.class));
    }

    /**
     * 我的优惠券历史
     */
    public static void startCouponHistory(Activity activity){
        activity.startActivity(new Intent(activity, CouponHistoryActivity.class));
    }

    /**
     * 领券中心页
     */
    public static void startCouponCenter(Activity activity) {
        activity.startActivity(new Intent(activity, CouponCenterActivity.class));
    }

    /**
     * 秒杀页
     */
    public static void startSecKill(Activity activity) {
        activity.startActivity(new Intent(activity, SecKillActivity.class));
    }

    /**
     * 新人专享页
     */
    public static void startNewUserGoods(Activity activity) {
        activity.startActivity(new Intent(activity, NewUserGoodsActivity.class));
    }

    /**
     * 贷后购页
     */
    public static void startAuthGoods(Activity activity) {
        activity.startActivity(new Intent(activity, AuthGoodsActivity.class));
    }

    /**
     * 拼团列表页
     */
    public static void startGroupList(Activity activity){
        activity.startActivity(new Intent(activity, GroupListActivity.class));
    }

    /**
     * 拼团详情页
     */
    public static void startGroupDetail(Activity activity, int orderId) {
        Intent intent = new Intent(activity, GroupDetailActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    /**
     * 一元券列表页
     */
    public static void startOnePriceList() {
        // No Activity is passed in. The top Activity tracked by App is both the Context and the
        // starter, so this works from code without a screen reference only while App reports one.
        Activity activity = App.getInstance().getTopActivity();
        activity.startActivity(new Intent(activity, OnePriceListActivity.class));
    }

    /**
     * 一元券列表页
     * id选中tabLayout
     */
    public static void startOnePriceListWithId(int id) {
        Activity activity = App.getInstance().getTopActivity();
        Intent intent = new Intent(activity, OnePriceListActivity.class);
        // The int id goes under id and selects the tab in OnePriceListActivity.
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 一元券列表页(清除其上的页面)
     */
    public static void startOnePriceListTop() {
        Activity activity = App.getInstance().getTopActivity();
        Intent intent = new Intent(activity, OnePriceListActivity.class);
        // With CLEAR_TOP, an OnePriceListActivity already in the task has the screens above it
        // closed, and under the default launch mode it is recreated with this intent instead of
        // being stacked again. setFlags keeps no other flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 申请售后页
     *
     * @param type   0 仅退款, 1 退货退款
     * @param status 是否已收到货
     */
    public static void toRefundApply(Activity activity, int type, OrderGoodsItem goods, boolean status) {
        Intent intent = new Intent(activity, RefundApplyActivity.class);
        intent.putExtra("type", type);
        // The goods item goes under content and the received-goods flag under status, next to the
        // refund type.
        intent.putExtra("content", goods);
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }

    /**
     * 修改售后申请页: 成功 (resultCode 200) 时交回 requestCode 702
     */
    public static void toRefundEdit(Activity activity, RefundEditBean editBean) {
        Intent intent = new Intent(activity, RefundApplyActivity.class);
        // This reuses the apply screen but sends only the edit bean, under extraList. None of the
        // type, content or status extras that toRefundApply sets are included.
        intent.putExtra("extraList", editBean);
        activity.startActivityForResult(intent, 702);
    }

    /**
     * 售后详情页
     */
    public static void toRefundDetail(Activity activity, int id) {
        Intent intent = new Intent(activity, RefundDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * 填写退货物流页: 成功 (resultCode 200) 时交回 requestCode 703
     */
    public static void toRefundExpress(Activity activity, RefundCenterItem goods, int asOrderId) {
        Intent intent = new Intent(activity, RefundExpressActivity.class);
        // Only single values taken from the item are put into extras, not the RefundCenterItem
        // itself.
        intent.putExtra("name", goods.getGoodsName());
        intent.putExtra("Url", goods.getGoodsPicUrl());
        List<String> specifications = goods.getGoodsSpecifications();
        // A null specification list becomes an empty ArrayList. A non-null list is copied into a
        // new ArrayList so that it matches the Serializable putExtra overload whatever List type
        // the getter returns.
        intent.putExtra("content", specifications == null ? new ArrayList<String>() : new ArrayList<>(specifications));
        intent.putExtra("idNo", goods.getAsGoodsNumber());
        // The product price is stored under the key bill_order, so the express screen reads the
        // price from that key.
        intent.putExtra("bill_order", goods.getProductPrice());
        intent.putExtra("id", asOrderId);
        // Request code 703 comes back to the caller together with resultCode 200 on success, as
        // the method comment states.
        activity.startActivityForResult(intent, 703);
    }

    /**
     * 选择物流公司: 选中的 CourierBean 以 resultCode 200 和 "content" 交回 activity 的 onActivityResult(requestCode)
     */
    public static void toCourierList(ActivityT activity, int requestCode) {
        // Couriers are loaded asynchronously, and the dialog only appears once the list arrives in
        // onNext. On failure, RemoteDataObserver handles the error and no dialog or result is
        // produced.
        DataManager.getInstance().getCouriers().subscribe(new RemoteDataObserver<List<CourierBean>>(activity) {
            @Override
            public void onNext(List<CourierBean> couriers) {
                // Each courier is listed by its name through CourierBean::getName. The callback
                // receives the picked courier and a tag.
                new CommonSelectDialog<>(activity, activity.getString(R.string.refund_express_logistics), couriers, (courier, tag) -> {
                    // A null pick ends here, and no result is sent.
                    if (courier == null) return;
                    try {
                        // createPendingResult followed by send delivers the pick to this same
                        // activity's onActivityResult, with the given requestCode, resultCode 200
                        // and the courier under content, as if a child screen had returned it.
                        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
                        activity.createPendingResult(requestCode, new Intent(), PendingIntent.FLAG_ONE_SHOT)
                                .send(activity, 200, new Intent().putExtra("content", courier));
                    } catch (PendingIntent.CanceledException e) {
                        // A canceled PendingIntent only prints the stack trace, and the activity
                        // receives no result for this pick.
                        e.printStackTrace();
                    }
                }, CourierBean::getName).show();
            }
        });
    }

    /**
     * 查看大图: 网络图片直接打开, 本地图片以 file:// 打开
     */
    public static void toImagePreview(Activity activity, String image) {
        openWebPage(activity, 0, image.startsWith("http") ? image : "file://" + image);
    }
}
