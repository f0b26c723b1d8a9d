/*
 * Builds and returns the app's backend requests through one lazily created instance. Each method
 * puts its arguments into a request, usually an ArrayMap or HashMap of named fields, and hands it
 * to the service object from RetrofitHelper.getService(). It then returns the RxJava Observable
 * for that call. Most methods pass the Observable through applySchedulers, so work runs on the io
 * scheduler and results reach the Android main thread. A few return it bare or with only
 * subscribeOn, which leaves the delivery thread to the caller. Some bodies also carry device or
 * session values read when the method runs, from RCInfoUtils, EvnerelAuth, CoreData, Build and the
 * JPush client.
 */
package com.evnerel.saifurong.data;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.ArrayMap;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.evnerel.auth.output.EvnerelAuth;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.data.entity.AccountAmountBean;
import com.evnerel.saifurong.data.entity.AccountBindBean;
import com.evnerel.saifurong.data.entity.AccountStayBean;
import com.evnerel.saifurong.data.entity.ActivityGoodsList;
import com.evnerel.saifurong.data.entity.ActivityRuleReqParam;
import com.evnerel.saifurong.data.entity.AddCartResp;
import com.evnerel.saifurong.data.entity.AddressBean;
import com.evnerel.saifurong.data.entity.AliPayResp;
import com.evnerel.saifurong.data.entity.AuthBasicInfo;
import com.evnerel.saifurong.data.entity.AuthContactsTypeBean;
import com.evnerel.saifurong.data.entity.AuthStatusBean;
import com.evnerel.saifurong.data.entity.BannerList;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.BillBean;
import com.evnerel.saifurong.data.entity.BillQueryNextBean;
import com.evnerel.saifurong.data.entity.BrandDetail;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.entity.CartAll;
import com.evnerel.saifurong.data.entity.CartCheckout;
import com.evnerel.saifurong.data.entity.CartCount;
import com.evnerel.saifurong.data.entity.CartRuleList;
import com.evnerel.saifurong.data.entity.CourierBean;
import com.evnerel.saifurong.data.entity.CityDataBean;
import com.evnerel.saifurong.data.entity.CollectionBean;
import com.evnerel.saifurong.data.entity.CommentCount;
import com.evnerel.saifurong.data.entity.CommentDetailBean;
import com.evnerel.saifurong.data.entity.CommentList;
import com.evnerel.saifurong.data.entity.CommentPriseBean;
import com.evnerel.saifurong.data.entity.CommentReplayItem;
import com.evnerel.saifurong.data.entity.CouponBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.DetailAddressBean;
import com.evnerel.saifurong.data.entity.DiscountList;
import com.evnerel.saifurong.data.entity.EditAddressSuccessBean;
import com.evnerel.saifurong.data.entity.EffectDetailBean;
import com.evnerel.saifurong.data.entity.FashionCategoryBean;
import com.evnerel.saifurong.data.entity.FastAddCartResp;
import com.evnerel.saifurong.data.entity.FinancialManageBean;
import com.evnerel.saifurong.data.entity.FinancialWithdrawBean;
import com.evnerel.saifurong.data.entity.FootprintBean;
import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.Goods;
import com.evnerel.saifurong.data.entity.GoodsCategoryAll;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.GoodsList;
import com.evnerel.saifurong.data.entity.GroupDetailBean;
import com.evnerel.saifurong.data.entity.GroupListBean;
import com.evnerel.saifurong.data.entity.H5UrlBean;
import com.evnerel.saifurong.data.entity.HistoryBillBean;
import com.evnerel.saifurong.data.entity.HomeEffectsCategory;
import com.evnerel.saifurong.data.entity.HomeHotGoodsList;
import com.evnerel.saifurong.data.entity.HomeOnePriceBean;
import com.evnerel.saifurong.data.entity.HomeRecommendBean;
import com.evnerel.saifurong.data.entity.HomeSeckillGoodsList;
import com.evnerel.saifurong.data.entity.HotGoodsList;
import com.evnerel.saifurong.data.entity.InstallmentCalculateBean;
import com.evnerel.saifurong.data.entity.InstallmentDetailsBean;
import com.evnerel.saifurong.data.entity.InstallmentRecordBean;
import com.evnerel.saifurong.data.entity.LoginResult;
import com.evnerel.saifurong.data.entity.LotteryBean;
import com.evnerel.saifurong.data.entity.MessageAmountBean;
import com.evnerel.saifurong.data.entity.MessageBean;
import com.evnerel.saifurong.data.entity.MineCountBean;
import com.evnerel.saifurong.data.entity.MineFansBean;
import com.evnerel.saifurong.data.entity.MineMyFansBean;
import com.evnerel.saifurong.data.entity.OnePriceBean;
import com.evnerel.saifurong.data.entity.OnePriceListBean;
import com.evnerel.saifurong.data.entity.OrderDetailBean;
import com.evnerel.saifurong.data.entity.OrderEstimateDetailBean;
import com.evnerel.saifurong.data.entity.OrderShipItem;
import com.evnerel.saifurong.data.entity.PasswordEmptyBean;
import com.evnerel.saifurong.data.entity.PersonMatchBean;
import com.evnerel.saifurong.data.entity.QiyuData;
import com.evnerel.saifurong.data.entity.QsBean;
import com.evnerel.saifurong.data.entity.RecommendGoods;
import com.evnerel.saifurong.data.entity.RefundCenterItem;
import com.evnerel.saifurong.data.entity.RefundDetailBean;
import com.evnerel.saifurong.data.entity.RefundEditBean;
import com.evnerel.saifurong.data.entity.RefundReturnsBean;
import com.evnerel.saifurong.data.entity.RepayBean;
import com.evnerel.saifurong.data.entity.SearchKeywordAll;
import com.evnerel.saifurong.data.entity.SecKillTimeList;
import com.evnerel.saifurong.data.entity.ShareEarnBean;
import com.evnerel.saifurong.data.entity.ShopOrderBean;
import com.evnerel.saifurong.data.entity.SplashAd;
import com.evnerel.saifurong.data.entity.SubmitOrderResp;
import com.evnerel.saifurong.data.entity.UnChargeOffBean;
import com.evnerel.saifurong.data.entity.UniqueBean;
import com.evnerel.saifurong.data.entity.UniqueList;
import com.evnerel.saifurong.data.entity.UserAccount;
import com.evnerel.saifurong.data.entity.VerifyCode;
import com.evnerel.saifurong.data.entity.VersionBean;
import com.evnerel.saifurong.data.entity.WeChatPayResp;
import com.evnerel.saifurong.data.remote.RetrofitHelper;
import com.evnerel.saifurong.utils.qiyu.SignUtil;
import com.evnerel.saifurong.utils.rc.RCInfoUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {

    /**
     * Private so that the only instance is the one DataManagerHolder creates; callers reach it
     * through getInstance().
     */
    private DataManager() {
    }

    public static DataManager getInstance() {
        // The holder class is not initialized until this first read, so the instance is built
        // lazily. JVM class initialization runs once, so concurrent first calls all get the same
        // object.
        return DataManagerHolder.INSTANCE;
    }

    /**
     * 获取闪屏广告页
     *
     * @return SplashAd
     */
    public Observable<SplashAd> getSplashAd() {
        // No parameters are sent; getRandomAd is wrapped so the request runs on io and the
        // SplashAd is delivered on the main thread.
        return applySchedulers(RetrofitHelper.getService().getRandomAd());
    }

    /**
     * 发送短信验证码
     *
     * @param mobile  手机号码
     * @param captchaScene 短信验证码场景
     * @return VerifyCode
     */
    public Observable<VerifyCode> sendCaptcha(@NonNull String mobile, @Nullable int captchaScene) {
        // captchaScene is a primitive int, so a value is always put in the map and boxed to
        // Integer; a caller passing 0 sends captchaScene 0, never an absent key.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("captchaScene", captchaScene);

        return applySchedulers(RetrofitHelper.getService().requestRegisterCaptcha(map));
    }

    /**
     * 验证短信验证码
     *
     * @param mobile  手机号码
     * @param captcha 短信验证码
     * @return BaseBean
     */
    public Observable<BaseBean> verifyCaptcha(@NonNull String mobile, @NonNull String captcha) {
        // Builds the same mobile and captcha body that loginByCaptcha builds, but posts it to
        // verifyCaptcha and gets back only a BaseBean instead of a LoginResult.
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);

        return applySchedulers(RetrofitHelper.getService().verifyCaptcha(map));
    }

    /**
     * 验证短信验证码登录
     *
     * @param mobile  手机号码
     * @param captcha 短信验证码
     * @return LoginResult
     */
    public Observable<LoginResult> loginByCaptcha(@NonNull String mobile, @NonNull String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        // Captcha login also sends two device identifiers, the imei from RCInfoUtils and the
        // device id from EvnerelAuth. Both are read at call time.
        map.put("imei", RCInfoUtils.getImei());
        map.put("deviceNo", EvnerelAuth.getDeviceId());

        // The four-field body goes to the service's loginByMobile endpoint. The password and token
        // logins also yield a LoginResult, but they send no device identifiers.
        return applySchedulers(RetrofitHelper.getService().loginByMobile(map));
    }

    /**
     * 使用token登录
     *
     * @return LoginResult
     */
    public Observable<LoginResult> loginWithToken(@NonNull String token) {
        // The token is passed straight to loginByWechat as a single argument, with no map around
        // it, unlike the other login methods here.
        return applySchedulers(RetrofitHelper.getService().loginByWechat(token));
    }

    /**
     * 使用Code登录
     *
     * @param code    Code
     * @param mobile  手机号码
     * @param captcha 短信验证码
     * @return LoginResult
     */
    public Observable<LoginResult> loginWithCode(@NonNull String code, String mobile, String captcha) {
        // The map is typed Map<String, String>, so all three values travel as strings; mobile and
        // captcha carry no @NonNull and are put into the map as given, and ArrayMap accepts null
        // values.
        Map<String, String> map = new ArrayMap<>();
        map.put("code", code);
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        // The three fields go to bindMobileByAuth, and the result is typed as LoginResult, the
        // same type the other login paths return.
        return applySchedulers(RetrofitHelper.getService().bindMobileByAuth(map));
    }

    /**
     * 手机号码登录
     *
     * @param mobile   手机号码
     * @param password 密码
     * @return LoginResult
     */
    public Observable<LoginResult> loginWithPassword(@NonNull String mobile, @NonNull String password) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("password", password);

        // mobile and password go to the service's login endpoint as the only two fields.
        return applySchedulers(RetrofitHelper.getService().login(map));
    }

    /**
     * 获取账户绑定
     *
     * @return AccountBindBean
     */
    public Observable<AccountBindBean> getAccountBind() {
        // Takes no arguments and wraps getBindInfo unchanged.
        return applySchedulers(RetrofitHelper.getService().getBindInfo());
    }

    /**
     * 获取类型状态
     *
     * @param type 状态类型
     * @return BaseBean
     */
    public Observable<BaseBean> getTypeStatus(int type) {
        // The integer type is sent as the only body field, to the service's removeBind endpoint.
        Map<String, Integer> map = new ArrayMap<>();
        map.put("type", type);
        return applySchedulers(RetrofitHelper.getService().removeBind(map));
    }

    /**
     * 校验某类型验证码
     *
     * @param type 类型
     * @param code 验证码
     * @return BaseBean
     */
    public Observable<BaseBean> verifyCodeOfType(int type, String code) {
        // The map is typed Object because it mixes a boxed Integer type with a String code; the
        // pair is posted to bindAccount.
        Map<String, Object> map = new ArrayMap<>();
        map.put("type", type);
        map.put("code", code);
        return applySchedulers(RetrofitHelper.getService().bindAccount(map));
    }

    /**
     * 获取用户信息
     *
     * @return GetUserInfoResp
     */
    public Observable<GetUserInfoResp> getUserInfo() {

        // Wraps getUserDetail with no arguments; nothing from this method identifies the user in
        // the request.
        return applySchedulers(RetrofitHelper.getService().getUserDetail());
    }

    /**
     * 校验支付密码是否正确
     *
     * @return BaseBean
     */
    public Observable<BaseBean> verifyPayPassword(@NonNull String password) {
        Map<String, Object> map = new ArrayMap<>();
        // The password is the only field sent to verifyPayPassword. setPayPassword builds the
        // identical one-field body and posts it to payByPassword.
        map.put("password", password);
        return applySchedulers(RetrofitHelper.getService().verifyPayPassword(map));
    }

    /**
     * 设置支付密码
     *
     * @return BaseBean
     */
    public Observable<BaseBean> setPayPassword(@NonNull String password) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", password);
        // The body matches verifyPayPassword exactly, so the endpoint called, payByPassword, is
        // the only difference between the two methods.
        return applySchedulers(RetrofitHelper.getService().payByPassword(map));
    }

    /**
     * 注册
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param captcha  验证码
     * @return BaseBean
     */
    public Observable<BaseBean> registerUser(@NonNull String mobile, @NonNull String password, @NonNull String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("captcha", captcha);

        // mobile, password and captcha go to the service's resetAuth endpoint. resetLoginPassword
        // builds an identical three-field body but posts it to resetPassword.
        return applySchedulers(RetrofitHelper.getService().resetAuth(map));
    }

    /**
     * 修改登录密码
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param captcha  验证码
     * @return BaseBean
     */
    public Observable<BaseBean> resetLoginPassword(@NonNull String mobile, @NonNull String password, @NonNull String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("captcha", captcha);

        // Same three keys as registerUser, sent to resetPassword.
        return applySchedulers(RetrofitHelper.getService().resetPassword(map));
    }

    /**
     * 获取广告图列表
     *
     * @return BannerList
     */
    public Observable<BannerList> getBannerList() {
        return applySchedulers(RetrofitHelper.getService().getBanners());
    }

    /**
     * 获取效果列表
     *
     * @return List<HomeEffectsCategory>
     */
    public Observable<List<HomeEffectsCategory>> getHomeEffectsCategories() {
        // No parameters; the efficacy list from getEfficacyList comes back as a plain List of
        // HomeEffectsCategory.
        return applySchedulers(RetrofitHelper.getService().getEfficacyList());
    }

    /**
     * 获取效果详情
     *
     * @return EffectDetailBean
     */
    public Observable<EffectDetailBean> getEffectDetail(long projectId, String version, String typeId, int sourceType) {
        // The four caller values pass through in the order they arrive, and a fixed 10 is appended
        // as the last argument, which callers cannot change.
        return applySchedulers(RetrofitHelper.getService().getEfficacyDetails(projectId, version, typeId, sourceType, 10));
    }

    /**
     * 限时秒杀商品
     *
     * @return HomeSeckillGoodsList
     * */
    public Observable<HomeSeckillGoodsList> getHomeSeckillGoods() {
        return applySchedulers(RetrofitHelper.getService().getSpikeGoods());
    }

    /**
     * 品牌专区列表
     *
     * @return BrandList
     */
    public Observable<BrandList> getBrandList() {
        return applySchedulers(RetrofitHelper.getService().getBrandList());
    }

    /**
     * 选品市集
     *
     * @return List<UniqueBean>
     */
    public Observable<List<UniqueBean>> getUniqueList() {
        return applySchedulers(RetrofitHelper.getService().getIndexTodaySpecialOffers());
    }

    /**
     * 选品市集分页
     *
     * @param page 第几页
     * @return UniqueList
     */
    public Observable<UniqueList> getUniqueListByPage(int page) {
        // Only the page varies; the second argument is fixed at 10, the same size the other paged
        // home lists in this class use.
        return applySchedulers(RetrofitHelper.getService().getTodaySpecialOffers(page, 10));
    }

    /**
     * 获取多人拼多团列表
     *
     * @param page 第几页
     * @param size 每页数量
     * @return GroupListBean
     */
    public Observable<GroupListBean> getGroupList(int page, int size) {
        // Uses a HashMap rather than ArrayMap. Both page and size come from the caller here,
        // unlike getUniqueListByPage, which fixes the size.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        return applySchedulers(RetrofitHelper.getService().getGroupBuyGoods(map));
    }

    /**
     * 按ID触发操作
     *
     * @return BaseBean
     */
    public Observable<BaseBean> performActionById(int pid) {
        // pid goes to judgeGroupBuy as a bare argument rather than in a map body.
        return applySchedulers(RetrofitHelper.getService().judgeGroupBuy(pid));
    }

    /**
     * 获取多团详情
     */
    public Observable<GroupDetailBean> getGroupDetail(int id) {
        // The group-buy id is passed directly to getGroupBuyDetail.
        return applySchedulers(RetrofitHelper.getService().getGroupBuyDetail(id));
    }

    /**
     * 获取主页商品推荐
     *
     * @return HomeRecommendBean
     */
    public Observable<HomeRecommendBean> getRecommendHome() {
        return applySchedulers(RetrofitHelper.getService().getRecommendGoods());
    }

    /**
     * 爆款list分页
     *
     * @param page 第几页
     * @return HomeHotGoodsList
     */
    public Observable<HomeHotGoodsList> getHotGoods(int page) {
        // Size fixed at 10, so paging differs from call to call only by the page number.
        return applySchedulers(RetrofitHelper.getService().getNewHotGoods(page, 10));
    }

    /**
     * 主页特卖分页
     *
     * @param page 第几页
     * @return DiscountList
     */
    public Observable<DiscountList> getDiscountList(int page) {
        // The same fixed size of 10 as getHotGoods, sent to getCouponDiscounts.
        return applySchedulers(RetrofitHelper.getService().getCouponDiscounts(page, 10));
    }

    /**
     * 主页优惠券数据
     *
     * @return CouponBean
     */
    public Observable<CouponBean> getCouponList() {
        // No paging arguments are sent, even though the service method is getCouponsByPage.
        return applySchedulers(RetrofitHelper.getService().getCouponsByPage());
    }

    /**
     * 获取商品分类列表
     *
     * @return GoodsCategoryAll
     */
    public Observable<GoodsCategoryAll> getGoodsCategories() {
        // Loads the category index with no arguments; getGoodsCategoryById asks for one category
        // and returns the same GoodsCategoryAll type.
        return applySchedulers(RetrofitHelper.getService().getCategoryIndex());
    }

    /**
     * 按ID获取商品分类
     *
     * @return GoodsCategoryAll
     */
    public Observable<GoodsCategoryAll> getGoodsCategoryById(long id) {
        // The long id is handed to getCurrentCategory as is.
        return applySchedulers(RetrofitHelper.getService().getCurrentCategory(id));
    }

    /**
     * 筛选获取商品列表
     *
     * @return GoodsList
     */
    public Observable<GoodsList> getGoodsListByFilter(long categoryId, List<Long> filterIds, int sort, String keyword, String keywordDesc) {
        // All five values, including the filterIds list, pass through unchanged and in parameter
        // order.
        return applySchedulers(RetrofitHelper.getService().getGoodsListByCategoryAndBrands(categoryId, filterIds, sort, keyword, keywordDesc));
    }

    /**
     * 分页获取商品列表数据
     *
     * @param sort       排序方式
     * @param page       第几页
     * @return GoodsList
     */
    public Observable<GoodsList> getGoodsListByCategory(String sort, long categoryId, int page) {

        // Calls searchGoodsByKeyword with sort, categoryId and page only; no keyword value is part
        // of this request.
        return applySchedulers(RetrofitHelper.getService().searchGoodsByKeyword(sort, categoryId, page));
    }

    /**
     * 主页热门搜索
     *
     * @return HotGoodsList
     */
    public Observable<HotGoodsList> getHotGoodsList() {
        return applySchedulers(RetrofitHelper.getService().getHotGoods());
    }

    /**
     * 获取瀑布流推荐商品
     *
     * @param page 第几页
     * @return RecommendGoods
     */
    public Observable<RecommendGoods> getRecommendGoods(int page, int typeId, String relatedProjectId, String gender, Long categoryId) {
        // categoryId is a boxed Long, so callers may pass null; the other four values are passed
        // through in parameter order.
        return applySchedulers(RetrofitHelper.getService().getChoicenessGoods(page, typeId, relatedProjectId, gender, categoryId));
    }

    /**
     * 品牌分类
     *
     * @return FashionCategoryBean
     */
    public Observable<FashionCategoryBean> getFashionCategory() {
        // The argument 1 is fixed, so this method always asks getSpecialCategories for the same
        // set.
        return applySchedulers(RetrofitHelper.getService().getSpecialCategories(1));
    }

    /**
     * 获取收藏列表
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @return CollectionBean
     */
    public Observable<CollectionBean> getCollections(int page, int pageSize) {
        // page and pageSize both come from the caller; no default is applied here.
        return applySchedulers(RetrofitHelper.getService().getCollectionList(page, pageSize));
    }

    /**
     * 获取我的统计数据
     *
     * @return MineCountBean
     */
    public Observable<MineCountBean> getMineCount() {
        // The user id comes from CoreData.getId() when this method runs, not when the Observable
        // is subscribed, so a cached Observable keeps the id it was built with.
        return applySchedulers(RetrofitHelper.getService().getMineCenter(CoreData.getId()));
    }

    /**
     * 获取资金账户，每页10条
     *
     * @param page 分页页码
     */
    public Observable<AccountAmountBean> getAccountAmount(int page) {
        // Size is fixed at 10 per page, matching the Javadoc.
        return applySchedulers(RetrofitHelper.getService().getAccountWithdrawList(page, 10));
    }

    /**
     * 获取我的粉丝概况
     *
     * @return MineMyFansBean
     */

    public Observable<MineMyFansBean> getMyFans() {
        // Takes no arguments and returns the fan summary from getMyFans.
        return applySchedulers(RetrofitHelper.getService().getMyFans());
    }

    /**
     * 获取我的粉丝列表
     *
     * @param page 页码
     * @return MineFansBean
     */
    public Observable<MineFansBean> getFans(int page) {
        // The fan list is read from getPromoteRecords, 10 per page.
        return applySchedulers(RetrofitHelper.getService().getPromoteRecords(page, 10));
    }

    /**
     * 按ID申请
     *
     * @return BaseBean
     */
    public Observable<BaseBean> applyById(int attachId) {
        // attachId is passed straight to markPromoteUsed.
        return applySchedulers(RetrofitHelper.getService().markPromoteUsed(attachId));
    }

    /**
     * 获取活动待结算
     *
     * @param page 页码
     * @return AccountStayBean
     */
    public Observable<AccountStayBean> getAccountStay(int page) {
        // Sends page, a fixed 10 and the CoreData user id in that order. getFinancialWithdraw
        // sends the same three kinds of value in a different order.
        return applySchedulers(RetrofitHelper.getService().getAccountStayList(page, 10, CoreData.getId()));
    }

    /**
     * 获取收益提现
     *
     * @param page 页码
     * @return FinancialWithdrawBean
     */
    public Observable<List<FinancialWithdrawBean>> getFinancialWithdraw(int page) {
        // The argument order here is user id, page, then 10, and the result is a List rather than
        // a wrapper bean.
        return applySchedulers(RetrofitHelper.getService().getWithdrawRecords(CoreData.getId(), page, 10));
    }

    /**
     * 获取财务管理
     *
     * @return FinancialManageBean
     */
    public Observable<FinancialManageBean> getFinancialManage() {
        // The CoreData user id, read at call time, is the only argument.
        return applySchedulers(RetrofitHelper.getService().getFinancePage(CoreData.getId()));
    }

    /**
     * 全文搜索商品
     *
     * @param keyword 搜索关键字
     * @return GoodsList
     */
    public Observable<GoodsList> getGoodsBySearch(String keyword, int size) {
        // keyword and size are passed through; there is no page argument on this search.
        return applySchedulers(RetrofitHelper.getService().searchGoodsByKeywordPage(keyword, size));
    }

    /**
     * 搜索商品
     *
     * @param keyword    关键字
     * @param sort       排序
     * @return GoodsList
     */
    public Observable<GoodsList> getGoodsByCategoryName(String keyword, String sort, int categoryId) {
        // categoryId is an int here, while the other category searches in this class take a long.
        return applySchedulers(RetrofitHelper.getService().searchGoodsByKeywordSortedByPrice(keyword, sort, categoryId));
    }

    /**
     * 分类筛选搜索商品
     *
     * @param sort       排序
     * @param page       第几页
     * @param categoryId 分类
     */
    public Observable<GoodsList> getGoodsByFilter(String sort, long categoryId, String keyword, int page) {
        // Arguments go in the same order as this method's own parameters: sort, categoryId,
        // keyword, page.
        return applySchedulers(RetrofitHelper.getService().searchGoodsByKeywordOrder(sort, categoryId, keyword, page));
    }

    /**
     * 搜索关键词
     *
     * @return SearchKeywordAll
     */
    public Observable<SearchKeywordAll> getSearchKeywords() {
        // Takes no arguments and returns SearchKeywordAll from getSearchIndex.
        return applySchedulers(RetrofitHelper.getService().getSearchIndex());
    }

    public Observable<List<String>> getHotSearchWords(String keyword) {
        // Each call produces one request for suggestion strings on the given keyword; nothing here
        // debounces or caches, so calling it per keystroke sends one request per keystroke.
        return applySchedulers(RetrofitHelper.getService().getSearchHelper(keyword));
    }

    /**
     * 触发操作
     *
     * @return BaseBean
     */
    public Observable<BaseBean> triggerAction() {
        // Takes no arguments and calls clearSearchHistory on the service.
        return applySchedulers(RetrofitHelper.getService().clearSearchHistory());
    }

    /**
     * 品牌专区
     *
     * @param page    页码
     */
    public Observable<BrandList> getBrandPage(int page, int subType) {
        // page and subType both pass through with no default.
        return applySchedulers(RetrofitHelper.getService().getBrandPage(page, subType));
    }

    /**
     * 获取品牌详情
     *
     * @param id 品牌ID
     */
    public Observable<BrandDetail> getBrandDetail(long id) {
        // The brand id is passed directly to getBrandDetail.
        return applySchedulers(RetrofitHelper.getService().getBrandDetail(id));
    }

    /**
     * 获取某个品牌商品列表
     *
     * @param brandId 品牌ID
     * @param page    第几页
     */
    public Observable<GoodsList> getGoodsByBrand(long brandId, int page) {
        // brandId and page go to getGoodsListByBrand; there is no size argument.
        return applySchedulers(RetrofitHelper.getService().getGoodsListByBrand(brandId, page));
    }

    /**
     * 品牌专区商品推荐
     *
     * @return BrandList
     */
    public Observable<BrandList> getBrandGoods(long specialtyId) {

        // specialtyId is passed to getBrandListByCategory.
        return applySchedulers(RetrofitHelper.getService().getBrandListByCategory(specialtyId));
    }

    /**
     * 商品详情
     *
     * @param goodsId 商品ID
     * @return GoodsDetail
     */
    public Observable<GoodsDetail> getGoodsDetail(long goodsId) {
        // The goods id is passed directly to getGoodsDetail.
        return applySchedulers(RetrofitHelper.getService().getGoodsDetail(goodsId));
    }

    /**
     * 获取商品可用的优惠券数据
     *
     * @param goodsId 商品id
     * @return CouponBean
     */
    public Observable<CouponBean> getCouponByGoodsId(long goodsId) {
        // The single goods id is wrapped in a one-element list and sent with a fixed first
        // argument of 3; for goodsId 42 the call is getLevelCoupons(3, [42]).
        return applySchedulers(RetrofitHelper.getService().getLevelCoupons(3, Arrays.asList(goodsId)));
    }

    /**
     * 分享赚 数据
     *
     * @param page 第几页
     * @return ShareEarnBean
     */
    public Observable<ShareEarnBean> getShareEarn(int page, boolean hasTop5) {
        HashMap<String, Object> map = new HashMap<>();
        // The map always starts with page. When hasTop5 is true nothing else is added, so page 2
        // sends only page 2.
        map.put("page", page);
        if (!hasTop5) {
            // Reached only when hasTop5 is false, so the body gains size 10, sort add_time and
            // order desc. hasHot is always false here, because this branch runs only when hasTop5
            // is false.
            map.put("size", 10);
            map.put("sort", "add_time");
            map.put("order", "desc");
            map.put("hasHot", hasTop5);
        }

        return applySchedulers(RetrofitHelper.getService().getShareEarn(map));
    }

    /**
     * 获取购物车商品数量
     *
     * @return CartCount
     */
    public Observable<CartCount> getCartCount() {
        // No arguments; the cart count comes back as a CartCount bean.
        return applySchedulers(RetrofitHelper.getService().getCartGoodsCount());
    }


    /**
     * 添加商品到购物车
     *
     * @param goodsId        商品 ID
     * @param number         数量
     * @param productId      产品ID
     * @param activityRuleId 活动ID，为 -1 时不传
     * @return AddCartResp
     */
    public Observable<AddCartResp> addToCart(long goodsId, int number, long productId, long activityRuleId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("goodsId", goodsId);
        map.put("number", number);
        map.put("productId", productId);
        // -1 marks no activity rule. addToCart(7, 2, 9, -1) sends only goodsId, number and
        // productId, while an activityRuleId of 5 adds a fourth key with 5.
        if (activityRuleId != -1L) {
            map.put("activityRuleId", activityRuleId);
        }

        // This skips applySchedulers but applies the same io subscription and main-thread delivery
        // inline.
        return RetrofitHelper.getService().addToCart(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 加入购物车,跳过购物车直接结算
     *
     * @param goodsId        商品 ID
     * @param number         数量
     * @param productId      产品ID
     * @param activityRuleId 活动ID，为 -1 时不传
     * @return FastAddCartResp
     */
    public Observable<FastAddCartResp> addToCartFast(long goodsId, int number, long productId, long activityRuleId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("goodsId", goodsId);
        map.put("number", number);
        map.put("productId", productId);
        // The same -1 rule as addToCart decides whether activityRuleId is sent.
        if (activityRuleId != -1L) {
            map.put("activityRuleId", activityRuleId);
        }
        // The same body as addToCart is posted to fastAddToCart instead, and comes back as a
        // FastAddCartResp.
        return applySchedulers(RetrofitHelper.getService().fastAddToCart(map));
    }

    /**
     * 获取主页多团推荐
     *
     * @return HomeOnePriceBean
     */
    public Observable<List<HomeOnePriceBean>> getHomeOnePrice() {
        // No arguments; the result is a List of HomeOnePriceBean.
        return applySchedulers(RetrofitHelper.getService().getIndexOnePriceGoods());
    }

    /**
     * 获取一分钱码列表
     *
     * @return OnePriceBean
     */
    public Observable<OnePriceBean> getOnePrice() {
        // Takes no arguments and returns the OnePriceBean from getOnePriceList.
        return applySchedulers(RetrofitHelper.getService().getOnePriceList());
    }

    /**
     * 分页获取商品列表数据
     *
     * @return OnePriceListBean
     */
    public Observable<OnePriceListBean> getOnePriceList(int page, int size) {
        // page and size come from the caller, and a fixed 10 is passed after them as a third
        // argument.
        return applySchedulers(RetrofitHelper.getService().getOnePriceGoods(page, size, 10));
    }

    /**
     * 获取购物车中所有商品
     *
     * @return CartAll
     */
    public Observable<CartAll> getCartAll(int stageNum) {
        // stageNum is passed to getCartIndex. The same stageNum parameter is threaded through
        // getCartByProducts, checkCartItems and getCartCheckout.
        return applySchedulers(RetrofitHelper.getService().getCartIndex(stageNum));
    }

    /**
     * 根据选择的商品获取购物车中所有商品
     *
     * @param productIds 商品id
     * @return CartAll
     */

    public Observable<CartAll> getCartByProducts(List<Long> productIds, int stageNum) {
        Map<String, Object> map = new ArrayMap<>();
        // The product id list goes in the body under productIds.
        map.put("productIds", productIds);
        // stageNum is passed separately from the body, to the service's deleteCartGoods endpoint,
        // and a CartAll comes back.
        return applySchedulers(RetrofitHelper.getService().deleteCartGoods(map, stageNum));
    }

    /**
     * 更新购物车物品数量
     *
     * @param id             购物车商品 id
     * @param goodsId        商品 ID
     * @param productId      物品 id
     * @param number         物品数量
     * @param activityRuleId 活动ID
     * @return BaseBean
     */
    public Observable<BaseBean> updateCartItem(long id, long goodsId, long productId, int number, String activityRuleId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        map.put("goodsId", goodsId);
        map.put("productId", productId);
        map.put("number", number);
        // This key is written activity_rule_id while the other keys are camelCase. activityRuleId
        // is a String and is put in the map even when it is null.
        map.put("activity_rule_id", activityRuleId);
        return applySchedulers(RetrofitHelper.getService().updateCart(map));
    }

    /**
     * 购物车选中物品产品 id
     *
     * @param productIds 产品 ID 列表
     * @param isChecked  是否选中
     * @return CartAll
     */
    public Observable<CartAll> checkCartItems(List<Long> productIds, boolean isChecked, int stageNum) {
        Map<String, Object> map = new ArrayMap<>();
        // Both productIds and isChecked go in the body, so one call checks or unchecks the whole
        // list at once.
        map.put("productIds", productIds);
        map.put("isChecked", isChecked);
        // stageNum is passed as a separate argument, as in getCartByProducts.
        return applySchedulers(RetrofitHelper.getService().checkCartGoods(map, stageNum));
    }

    /**
     * 结算页面数据汇总
     *
     * @param addressId 默认地址ID
     * @return CartCheckout
     */
    public Observable<CartCheckout> getCartCheckout(long addressId, int stageNum) {
        // Arguments go as stageNum then addressId, the reverse of this method's parameter order.
        return applySchedulers(RetrofitHelper.getService().getCartCheckout(stageNum, addressId));
    }

    /**
     * 购物车下单
     *
     * @param cartId        购物车产品 ID
     * @param addressId     地址 ID
     * @param requestType   请求类型
     * @param userCouponId  领取的优惠券ID
     * @param remark        订单备注
     * @param groupBuyPid   为空或小于 0 时按普通订单提交
     * @return SubmitOrderResp
     */
    public Observable<SubmitOrderResp> submitOrder(long cartId,
                                                   long addressId,
                                                   int payType,
                                                   int requestType,
                                                   int userCouponId,
                                                   String remark,
                                                   Integer groupBuyPid) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cartId", cartId);
        map.put("addressId", addressId);
        // The userCouponId parameter is sent under the key couponId.
        map.put("couponId", userCouponId);
        map.put("remark", remark);
        // orderLabel is always 1 for orders submitted here.
        map.put("orderLabel", 1);
        // groupBuyPid decides the order type. null or -1 gives orderType 0 with no groupBuyPid
        // key, while 0 or 12 gives orderType 1 plus that pid. Zero counts as a group-buy id
        // because the test is >= 0.
        if (groupBuyPid != null && groupBuyPid >= 0) {
            map.put("groupBuyPid", groupBuyPid);
            map.put("orderType", 1);
        } else {
            map.put("orderType", 0);
        }

        // requestType is passed next to the body, not inside it.
        return applySchedulers(RetrofitHelper.getService().submitOrder(map, requestType));
    }

    /**
     * 支付宝支付
     *
     * @param outTradeNo   第三方单号
     * @param subject      支付主标题
     * @param body         支付子标题
     * @return AliPayResp
     */
    public Observable<AliPayResp> payByAlipay(String outTradeNo, String subject, String body
            , boolean consumeIntegral) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("out_trade_no", outTradeNo);
        map.put("subject", subject);
        map.put("body", body);
        // body is put under consumptionType and attach as well, so all three keys carry the same
        // string in the Alipay request.
        map.put("consumptionType", body);
        map.put("attach", body);
        // deduction carries the consumeIntegral flag; the imei on the next line is read when this
        // method runs.
        map.put("deduction", consumeIntegral);
        map.put("imei", RCInfoUtils.getImei());
        return applySchedulers(RetrofitHelper.getService().requestAliPay(map));
    }

    /**
     * 微信支付
     *
     * @param outTradeNo   第三方单号
     * @param subject      支付主标题
     * @param consumptionType 消费类型
     * @return WeChatPayResp
     */
    public Observable<WeChatPayResp> payByWeChat(String outTradeNo, String subject, String consumptionType
            , boolean consumeIntegral) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("out_trade_no", outTradeNo);
        map.put("subject", subject);
        // subject is also used as body, and consumptionType is also used as attach. In payByAlipay
        // the body value fills both of those keys instead.
        map.put("body", subject);
        map.put("consumptionType", consumptionType);
        map.put("attach", consumptionType);
        map.put("deduction", consumeIntegral);
        map.put("imei", RCInfoUtils.getImei());
        return applySchedulers(RetrofitHelper.getService().requestWechatPay(map));
    }

    /**
     * 余额支付
     *
     * @param orderSn     订单号
     * @param payPassword 支付密码
     * @return BaseBean
     */
    public Observable<BaseBean> payByBalance(String orderSn, String payPassword, boolean consumeIntegral) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("orderSn", orderSn);
        map.put("payPassword", payPassword);
        map.put("deduction", consumeIntegral);
        map.put("imei", RCInfoUtils.getImei());
        // Build.MODEL is sent under the key type, and the local IP from RCInfoUtils under
        // privateIp.
        map.put("type", Build.MODEL);
        map.put("privateIp", RCInfoUtils.getLocalIp());
        // fillLocationInfo receives the map before the request is created, so whatever it puts
        // there is sent with the balance payment.
        RCInfoUtils.fillLocationInfo(map);
        return applySchedulers(RetrofitHelper.getService().requestWhitePay(map));
    }

    /**
     * 查看未扣取案件
     *
     * @return UnChargeOffBean
     */
    public Observable<List<UnChargeOffBean>> getUnChargeOff() {

        // No arguments; the result is a List of UnChargeOffBean.
        return applySchedulers(RetrofitHelper.getService().getUnChargeOffBills());
    }

    /**
     * 刷新状态
     *
     * @return BaseBean
     */
    public Observable<BaseBean> refreshStatus() {
        // Takes no arguments and calls the service's logout endpoint.
        return applySchedulers(RetrofitHelper.getService().logout());
    }

    /**
     * 收藏
     *
     * @return BaseBean
     */
    public Observable<BaseBean> collectItem(int collectType, long collectId) {
        Map<String, Object> map = new ArrayMap<>();
        // collectType is sent under the key type and collectId under valueId.
        map.put("type", collectType);
        map.put("valueId", collectId);
        // The same io and main-thread pair as applySchedulers is applied inline.
        return RetrofitHelper.getService().addCollection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消收藏
     *
     * @param goodsType 项目类型
     * @param goodsId   商品ID
     * @return BaseBean
     */
    public Observable<BaseBean> cancelCollect(int goodsType, long goodsId) {

        // Removal passes both values as separate arguments to deleteCollection rather than in a
        // map.
        return RetrofitHelper.getService().deleteCollection(goodsType, goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 更新用户信息
     *
     * @return BaseBean
     */
    public Observable<BaseBean> updateUserInfo(String nickname, String avatarUrl, String gender, String email
            , String profession, String company, String income) {

        // All seven profile fields are put in the map on every call, null or not.
        Map<String, Object> map = new ArrayMap<>();
        map.put("nickname", nickname);
        map.put("avatarUrl", avatarUrl);
        map.put("gender", gender);
        map.put("email", email);
        map.put("profession", profession);
        map.put("company", company);
        map.put("income", income);

        // The scheduling is written out inline and matches applySchedulers.
        return RetrofitHelper.getService().updateUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取图腾匹配
     *
     * @return PersonMatchBean
     */
    public Observable<PersonMatchBean> getPersonMatch(String imagePath, String type) {

        // Arguments go as type then imagePath, the reverse of this method's parameter order, to
        // verifyIdCard.
        return applySchedulers(RetrofitHelper.getService().verifyIdCard(type, imagePath));
    }

    /**
     * 刷新用户session
     *
     * @return BaseBean
     */
    public Observable<BaseBean> refreshSession() {
        // Takes no arguments and calls checkProtocolStatus.
        return applySchedulers(RetrofitHelper.getService().checkProtocolStatus());
    }

    /**
     * 地址列表
     *
     * @return List<AddressBean>
     */
    public Observable<List<AddressBean>> getAddressList() {
        // No applySchedulers call here, but the same io and main-thread pair is applied inline.
        return RetrofitHelper.getService().getAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 删除地址
     *
     * @return BaseBean
     */
    public Observable<BaseBean> deleteAddress(int id) {
        Map<String, Object> map = new ArrayMap<>();
        // The address id is the only body field sent to deleteAddress.
        map.put("id", id);
        return RetrofitHelper.getService().deleteAddress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 保存地址
     *
     * @param address  具体地址
     * @param townId   小于 0 时不传
     * @return EditAddressSuccessBean
     */
    public Observable<EditAddressSuccessBean> saveAddress(int id, String name, String mobile, String address
            , int provinceId, int cityId, int areaId, int townId, Boolean isDefault) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("areaId", areaId);
        // A townId below 0 means none. -1 leaves the key out, while 0 and above are sent.
        // provinceId, cityId and areaId have no such check and are always sent.
        if (townId >= 0) {
            map.put("townId", townId);
        }
        // isDefault is a Boolean object, so a null can be put in the map.
        map.put("isDefault", isDefault);

        return applySchedulers(RetrofitHelper.getService().saveAddress(map));
    }

    /**
     * 获取地址省市区数据
     *
     * @param id 地址id
     * @return CityDataBean
     */
    public Observable<CityDataBean> getCityData(int id) {

        // The id is handed to getRegionList as is.
        return applySchedulers(RetrofitHelper.getService().getRegionList(id));
    }

    /**
     * 查看地址编辑结果
     *
     * @param id 地址id
     * @return EditAddressSuccessBean
     */
    public Observable<EditAddressSuccessBean> getAddressEditResult(int id) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        // Sends the id in a map to setDefaultAddress and returns EditAddressSuccessBean, the same
        // type that saveAddress returns.
        return applySchedulers(RetrofitHelper.getService().setDefaultAddress(map));
    }

    /**
     * 获取详细省市区数据
     *
     * @param detailId 地址id
     * @return DetailAddressBean
     */
    public Observable<DetailAddressBean> getDetailAddress(int detailId) {

        // detailId is passed to getAddressDetail.
        return applySchedulers(RetrofitHelper.getService().getAddressDetail(detailId));
    }

    /**
     * 获取订单列表
     *
     * @return ShopOrderBean
     */
    public Observable<ShopOrderBean> getShopOrders(int page, int pageSize) {

        // page and pageSize come from the caller, and a fixed 10 follows them.
        return applySchedulers(RetrofitHelper.getService().getOrderList(page, pageSize, 10));
    }

    /**
     * 订单详情
     *
     * @param id 订单id
     * @return OrderDetailBean
     */
    public Observable<OrderDetailBean> getOrderDetail(int id) {

        // The order id is passed to getOrderDetail.
        return applySchedulers(RetrofitHelper.getService().getOrderDetail(id));
    }

    /**
     * 确认完成订单
     *
     * @param orderId 订单id
     * @return BaseBean
     */
    public Observable<BaseBean> confirmOrder(int orderId) {

        // orderId is passed to the service's deleteOrder endpoint.
        return applySchedulers(RetrofitHelper.getService().deleteOrder(orderId));
    }

    /**
     * 支付已选订单
     *
     * @param orderId 已选订单id
     * @return BaseBean
     */
    public Observable<BaseBean> payOrderById(int orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // The order id is posted in a HashMap to the service's cancelOrder endpoint.
        // payOrderWithPassword adds payPassword and posts to confirmOrder.
        return applySchedulers(RetrofitHelper.getService().cancelOrder(map));
    }

    /**
     * 使用支付密码支付已选订单
     *
     * @param orderId 已选订单id
     * @return BaseBean
     */
    public Observable<BaseBean> payOrderWithPassword(int orderId, String payPassword) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payPassword", payPassword);
        // Body is orderId plus payPassword, sent to confirmOrder.
        return applySchedulers(RetrofitHelper.getService().confirmOrder(map));
    }

    /**
     * 获取优惠券列表，每页20条
     *
     * @return CouponBean
     */
    public Observable<CouponBean> getCoupons(int activity, int property) {

        // activity and property pass through with a fixed size of 20.
        return applySchedulers(RetrofitHelper.getService().getCoupons(activity, property, 20));
    }

    /**
     * 订单确认结果
     *
     * @param id 订单id
     * @return BaseBean
     */
    public Observable<BaseBean> getOrderStatus(int id) {

        // id goes to getLogistics, and the result is typed only as BaseBean.
        return applySchedulers(RetrofitHelper.getService().getLogistics(id));
    }

    /**
     * 提交参数
     *
     * @return BaseBean
     */
    public Observable<BaseBean> postMap(Map<String, Object> map) {
        // The caller builds the whole body, and it is handed to reportRecordingEquipment
        // unchanged.
        return applySchedulers(RetrofitHelper.getService().reportRecordingEquipment(map));
    }

    /**
     * 提交数据
     *
     * @return BaseBean
     */
    public Observable<BaseBean> submitData(HashMap<String, Object> map) {
        // The caller's HashMap is passed to createContact without any fields added.
        return applySchedulers(RetrofitHelper.getService().createContact(map));
    }

    /**
     * 月度帐单
     *
     * @return BillBean
     */
    public Observable<BillBean> getBill() {
        // No scheduler is applied, so the caller must choose the subscribe and observe threads
        // before subscribing.
        return RetrofitHelper.getService().getUserBillInfo();
    }


    /**
     * 获取下期账单
     */
    public Observable<BillQueryNextBean> getBillNext() {
        // Returned bare like getBill, so the two bill requests can be combined by the caller and
        // scheduled once.
        return RetrofitHelper.getService().getNextMonthRepay();
    }

    /**
     * 获取常用联系人
     */
    public Observable<AuthContactsTypeBean> getAuthContacts() {
        // No arguments; getRelationList supplies the AuthContactsTypeBean.
        return applySchedulers(RetrofitHelper.getService().getRelationList());
    }

    /**
     * 绑定银行卡
     */
    public Observable<BaseBean> bindCard(String cardnunber, String reversedphone) {
        Map<String, Object> map = new ArrayMap<>();
        // cardnunber is sent under cardNo and reversedphone under cardPhone.
        map.put("cardNo", cardnunber);
        map.put("cardPhone", reversedphone);
        return applySchedulers(RetrofitHelper.getService().bindBankCard(map));
    }

    /**
     * 获取认证状态
     */
    public Observable<AuthStatusBean> getAuthStatus() {
        // Takes no arguments and returns the AuthStatusBean from getUserCheckStatus.
        return applySchedulers(RetrofitHelper.getService().getUserCheckStatus());
    }

    /**
     * 获取认证基本信息
     */
    public Observable<AuthBasicInfo> getAuthBasicInfo() {
        // No arguments; getRealNameAuthInfo supplies the AuthBasicInfo.
        return applySchedulers(RetrofitHelper.getService().getRealNameAuthInfo());
    }

    /**
     * Shared threading: the request is subscribed on Schedulers.io() and results, errors and
     * completion arrive on the Android main thread, so subscribers may touch views directly.
     * Methods that return the raw service Observable skip this and leave threads to the caller.
     */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static class DataManagerHolder {
        /**
         * Created once when the holder class initializes. DataManager declares no fields, so the
         * instance carries no state from one call to the next.
         */
        private static final DataManager INSTANCE = new DataManager();
    }

    /**
     * 手机号换绑
     *
     * @param mobile  手机号码
     * @param captcha 短信验证码
     * @return BaseBean
     */
    public Observable<BaseBean> bindMobile(String mobile, String captcha) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        // mobile and captcha make the same body as verifyCaptcha but go to bindMobile.
        return applySchedulers(RetrofitHelper.getService().bindMobile(map));
    }

    /**
     * 修改登录密码
     *
     * @param password        新密码
     * @param oldPassword     旧密码
     * @param confirmPassword 确认密码
     * @return BaseBean
     */
    public Observable<BaseBean> changePassword(String password, String oldPassword, String confirmPassword) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", password);
        map.put("oldPassword", oldPassword);
        map.put("confirmPassword", confirmPassword);
        // All three passwords are sent as given; this method does not compare password with
        // confirmPassword.
        return applySchedulers(RetrofitHelper.getService().updateLoginPassword(map));
    }

    /**
     * 修改支付密码
     *
     * @param password        新密码
     * @param oldPassword     旧密码
     * @param confirmPassword 确认密码
     * @return BaseBean
     */
    public Observable<BaseBean> changePayPassword(String password, String oldPassword, String confirmPassword) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", password);
        map.put("oldPassword", oldPassword);
        map.put("confirmPassword", confirmPassword);
        // The same three-field body as changePassword, sent to updatePayPassword.
        return applySchedulers(RetrofitHelper.getService().updatePayPassword(map));
    }

    /**
     * 获取我的足迹
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @return FootprintBean
     */
    public Observable<FootprintBean> getFootprints(int page, int pageSize) {
        // page and pageSize pass through to getFootprintList.
        return applySchedulers(RetrofitHelper.getService().getFootprintList(page, pageSize));
    }

    /**
     * 删除足迹
     *
     * @param footprintId 足迹id
     * @return BaseBean
     */
    public Observable<BaseBean> deleteFootprint(int footprintId) {
        Map<String, Object> map = new ArrayMap<>();
        // footprintId is the only body field.
        map.put("footprintId", footprintId);

        return applySchedulers(RetrofitHelper.getService().deleteFootprint(map));
    }

    /**
     * 检查支付密码
     *
     * @return PasswordEmptyBean
     */
    public Observable<PasswordEmptyBean> getPasswordEmpty(String mobile) {

        // The mobile number is passed directly to getPasswordStatus.
        return applySchedulers(RetrofitHelper.getService().getPasswordStatus(mobile));
    }

    /**
     * 检查android版本
     *
     * @return VersionBean
     */
    public Observable<VersionBean> checkVersion() {
        Map<String, Object> map = new ArrayMap<>();
        // appType is fixed at 0.
        map.put("appType", 0);
        // The package name is a fixed literal, unlike getQiyuData, which reads the running package
        // name from App.getInstance().
        map.put("packageName", "com.evnerel.saifurong");
        return applySchedulers(RetrofitHelper.getService().getLatestVersion(map));
    }

    /**
     * 账单中心，历史账单
     *
     * @return HistoryBillBean
     */
    public Observable<HistoryBillBean> getHistoryBill() {
        // Takes no arguments and returns the HistoryBillBean from getBillsHistory.
        return applySchedulers(RetrofitHelper.getService().getBillsHistory());
    }

    /**
     * 分期付款记录
     *
     * @return InstallmentRecordBean
     */
    public Observable<InstallmentRecordBean> getInstallmentRecord() {
        // No arguments; getInstallmentHistory supplies the InstallmentRecordBean.
        return applySchedulers(RetrofitHelper.getService().getInstallmentHistory());
    }

    /**
     * 获取分期计算数据
     *
     * @return InstallmentCalculateBean
     */
    public Observable<InstallmentCalculateBean> getInstallmentCalculate(String orderSn) {
        // orderSn passes through unchanged. getInstallmentDetails takes the same order number for
        // the detail view.
        return applySchedulers(RetrofitHelper.getService().calculateInstallment(orderSn));
    }

    /**
     * 获取分期详情
     */
    public Observable<InstallmentDetailsBean> getInstallmentDetails(String orderSn) {
        // The order number is passed to getInstallmentDetail.
        return applySchedulers(RetrofitHelper.getService().getInstallmentDetail(orderSn));
    }

    public Observable<QsBean> getQs() {
        // Takes no arguments and wraps getIssueList.
        return applySchedulers(RetrofitHelper.getService().getIssueList());
    }

    /**
     * 设备数据上传
     *
     * @param values 事件信息
     * @return BaseBean
     */
    public Observable<BaseBean> reportDeviceData(JsonArray values) {
        // The EvnerelAuth device id is read when this method runs and is sent with the JsonArray
        // to addEmergencyContacts; values is passed as a Gson JsonArray, not in a map.
        return applySchedulers(RetrofitHelper.getService()
                .addEmergencyContacts(EvnerelAuth.getDeviceId(), values));
    }

    /**
     * 提交风控信息
     *
     * @param params 参数
     * @return BaseBean
     */
    public Observable<BaseBean> submitRisk(HashMap<String, Object> params) {
        // params pass unchanged to submitRealNameCertification.
        return applySchedulers(RetrofitHelper.getService().submitRealNameCertification(params));
    }

    /**
     * 获取还账管理
     *
     * @return RepayBean
     */
    public Observable<RepayBean> getRepay() {
        // No arguments; getPrepayment supplies the RepayBean.
        return applySchedulers(RetrofitHelper.getService().getPrepayment());
    }

    /**
     * 获取抽奖数据
     *
     * @return LotteryBean
     */
    public Observable<LotteryBean> getLottery() {
        // Takes no arguments and returns the LotteryBean from getLotteryList.
        return applySchedulers(RetrofitHelper.getService().getLotteryList());
    }

    /**
     * 获取用户账户信息
     *
     * @return UserAccount
     */
    public Observable<UserAccount> getUserAccount() {
        // No arguments; getMyAccount supplies the UserAccount.
        return applySchedulers(RetrofitHelper.getService().getMyAccount());
    }

    /**
     * 获取协议地址
     *
     * @param agreementType 协议类型
     * @return H5UrlBean
     */
    public Observable<H5UrlBean> getH5Url(int agreementType) {
        // agreementType passes directly to getPromoteH5Url.
        return applySchedulers(RetrofitHelper.getService().getPromoteH5Url(agreementType));
    }


    /**
     * 注册Push
     *
     * @return BaseBean
     */
    public Observable<BaseBean> registerPush(String registrationId) {
        Map<String, Object> map = new ArrayMap<>();
        // registrationId is sent under the key channel.
        map.put("channel", registrationId);
        map.put("device_type", "android");
        // Spaces are stripped from Build.MODEL, so a model of "Pixel 5" is sent as "Pixel5".
        // device_type is always android, and device_version is always the literal 1.0.0.
        map.put("device_model", Build.MODEL.replaceAll(" ", ""));
        map.put("device_version", "1.0.0");
        return applySchedulers(RetrofitHelper.getService().registerPush(map));
    }

    /**
     * 消息列表
     *
     * @param pageNum  页码
     * @param pageSize 每页数量
     * @return MessageBean
     */
    public Observable<MessageBean> getMessages(String proType, int isRead, int pageNum, int pageSize) {
        // All four values pass straight through; proType is a String and isRead is an int.
        return applySchedulers(RetrofitHelper.getService().getMessages(proType, isRead, pageNum, pageSize));
    }

    /**
     * 获取消息数量
     *
     * @return MessageAmountBean
     */
    public Observable<MessageAmountBean> getMessageAmount() {
        // Takes no arguments and returns the MessageAmountBean from getNewMessageAmount.
        return applySchedulers(RetrofitHelper.getService().getNewMessageAmount());
    }

    /**
     * 绑定推送通道
     *
     * @param channel 注册id
     * @return BaseBean
     */
    public Observable<BaseBean> bindChannel(String channel) {
        Map<String, Object> map = new ArrayMap<>();
        // channel is the only body field sent to sendChannelHeartbeat.
        map.put("channel", channel);
        return applySchedulers(RetrofitHelper.getService().sendChannelHeartbeat(map));
    }

    /**
     * 获取指定优惠券，已登录时附带用户ID
     */
    public Observable<BaseBean> useCoupon(int couponId) {
        Map<String, Object> map = new ArrayMap<>();
        // A CoreData id of 0 is treated as no logged-in user. With getId() == 0 only couponId is
        // sent; any other id adds userId.
        if (CoreData.getId() != 0) {
            map.put("userId", CoreData.getId());
        }

        map.put("couponId", couponId);
        // The body goes to receiveCoupon.
        return applySchedulers(RetrofitHelper.getService().receiveCoupon(map));
    }

    /**
     * 上传极光ID
     */
    public Observable<BaseBean> registerJPush() {
        Map<String, Object> map = new ArrayMap<>();
        // The JPush registration id is read from the App instance when this method runs and sent
        // as registration_id. It goes to the same registerPush endpoint that registerPush(String)
        // uses, but with a different body.
        map.put("registration_id", JPushInterface.getRegistrationID(App.getInstance()));

        // Only subscribeOn is applied, so results are not moved to the main thread and subscribers
        // must not touch views directly.
        return RetrofitHelper.getService().registerPush(map)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 清除极光注册ID
     */
    public Observable<BaseBean> clearPushRegistration() {
        // sendHeartbeat takes no arguments here. As with registerJPush, only subscribeOn is
        // applied, so delivery stays off the main thread.
        return RetrofitHelper.getService().sendHeartbeat()
                .subscribeOn(Schedulers.io());
    }

    /**
     * 活动商品
     */
    public Observable<ActivityGoodsList> getActivityGoods(int pageNum, int pageSize) {
        // pageNum and pageSize pass through to getNewExclusiveGoods.
        return applySchedulers(RetrofitHelper.getService().getNewExclusiveGoods(pageNum, pageSize));
    }

    /**
     * 获取秒杀活动时间节点
     */
    public Observable<SecKillTimeList> getSecKillTimes() {
        // No arguments; getSpikeTimes supplies the SecKillTimeList.
        return applySchedulers(RetrofitHelper.getService().getSpikeTimes());
    }

    /**
     * 通过时间节点查询秒杀活动
     */
    public Observable<ActivityGoodsList> getActivityGoodsByTime(String starTime, int page) {
        Map<String, Object> map = new ArrayMap<>();
        // The parameter starTime is sent under the key startTime.
        map.put("startTime", starTime);
        // type is fixed at 0 and size at 10, so only the time node and page vary between calls.
        map.put("type", 0);
        map.put("page", page);
        map.put("size", 10);
        return applySchedulers(RetrofitHelper.getService().getSpikeGoodsList(map));
    }

    /**
     * 批量查询能否参与活动
     */
    public Observable<CartRuleList> getCartRules(List<ActivityRuleReqParam> list) {
        // The whole list is sent as the request rather than wrapped in a map. applyCartRules sends
        // the same list type to selectActivity.
        return applySchedulers(RetrofitHelper.getService().getActivityPlan(list));
    }

    /**
     * 批量申请活动
     */
    public Observable<BaseBean> applyCartRules(List<ActivityRuleReqParam> list) {
        return applySchedulers(RetrofitHelper.getService().selectActivity(list));
    }

    /**
     * 获取七鱼数据
     */
    public Observable<QiyuData> getQiyuData() {
        // appVersionName starts as null and stays null if the package lookup throws; clientVersion
        // is then the string vnull.
        String appVersionName = null;
        PackageManager packageManager = App.getInstance().getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(App.getInstance().getPackageName(), 0);
            appVersionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        Map<String, Object> map = new ArrayMap<>();
        map.put("clientSystem", "android");
        map.put("clientVersion", "v"+appVersionName);
        // The timestamp is taken when this method runs, not when the Observable is subscribed, so
        // a delayed subscription sends an older timestamp.
        map.put("timestamp", System.currentTimeMillis());
        // The sign covers the JSON of the map as it stands here: clientSystem, clientVersion and
        // timestamp, with no sign key. Gson writes entries in iteration order, and ArrayMap orders
        // keys by hash code rather than insertion, so changing the map type can change the signed
        // text.
        map.put("sign", SignUtil.sign(gson.toJson(map)));

        // The request carries the same three fields plus the sign computed over them.
        return applySchedulers(RetrofitHelper.getService().uploadQiyuUserInfo(map));
    }


    /**
     * 提交反馈
     *
     * @return BaseBean
     */
    public Observable<BaseBean> submitFeedback(long productId, String content) {

        // productId and content pass through to verifyCerf.
        return applySchedulers(RetrofitHelper.getService().verifyCerf(productId, content));
    }

    /**
     * 上传 imei
     *
     * @return BaseBean
     */
    public Observable<BaseBean> uploadImei() {
        // The imei is read when this method runs.
        String imei = RCInfoUtils.getImei();
        // Only subscribeOn is applied, so results are delivered off the main thread.
        return RetrofitHelper.getService().getActiveHeadlines(imei)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 提交用户收货地址
     */
    public Observable<BaseBean> submitLotteryAddress(int id, String address, String consignee, String mobile) {
        Map<String, Object> map = new ArrayMap<>();
        // id is sent as lotteryRecordId, address as shippingAddress and mobile as consigneePhone.
        map.put("lotteryRecordId", id);
        map.put("shippingAddress", address);
        map.put("consignee", consignee);
        map.put("consigneePhone", mobile);

        return applySchedulers(RetrofitHelper.getService().addWinningInformation(map));
    }

    /**
     * 获取评论数量
     */
    public Observable<CommentCount> getCommentCount(long goodsId) {
        // The goods id is passed to getCommentCount.
        return applySchedulers(RetrofitHelper.getService().getCommentCount(goodsId));
    }

    /**
     * 获取评论数据
     */
    public Observable<CommentList> getComments(long goodsId, int commentType) {
        // goodsId and commentType pass through to getCommentList.
        return applySchedulers(RetrofitHelper.getService().getCommentList(goodsId, commentType));
    }

    /**
     * 获取用户评论
     */
    public Observable<CommentList> getCommentsPage(long userId, int page) {
        // userId and page go to getCommentListWithPictures.
        return applySchedulers(RetrofitHelper.getService().getCommentListWithPictures(userId, page));
    }

    /**
     * 订单点评详情
     */
    public Observable<OrderEstimateDetailBean> getOrderEstimate(int orderId) {
        // The order id is passed to getOrderComment.
        return applySchedulers(RetrofitHelper.getService().getOrderComment(orderId));
    }

    /**
     * 评论提交
     */
    public Observable<BaseBean> postComment(HashMap map) {
        // The caller's raw HashMap goes unchanged to publishComment.
        return applySchedulers(RetrofitHelper.getService().publishComment(map));
    }

    /**
     * 回复评论，toUid 为空时不传
     */
    public Observable<CommentReplayItem> replyComment(int commentId, int replyId, int replyType,String content,Integer toUid) {
        HashMap map = new HashMap();
        map.put("commentId", commentId);
        map.put("replyId", replyId);
        map.put("replyType", replyType);
        map.put("content", content);
        // A null toUid leaves the key out. replyComment(5, 0, 1, text, null) sends four fields,
        // while a toUid of 88 adds a fifth.
        if(toUid != null){
            map.put("toUid", toUid);
        }
        return applySchedulers(RetrofitHelper.getService().addCommentReply(map));
    }

    /**
     * 点赞
     */
    public Observable<CommentPriseBean> praiseComment(int commentId, int replyType) {
        HashMap map = new HashMap();
        map.put("commentId", commentId);
        // The replyType argument is sent under the key commentType.
        map.put("commentType", replyType);
        return applySchedulers(RetrofitHelper.getService().likeComment(map));
    }

    /**
     * 获取评论详情
     */
    public Observable<CommentDetailBean> getCommentDetail(int commentId, int page) {
        // Page size is fixed at 10.
        return applySchedulers(RetrofitHelper.getService().getCommentDetails(commentId, page, 10));
    }

    /**
     * 设置登录密码
     *
     * @return BaseBean
     */
    public Observable<BaseBean> setLoginPassword(@NonNull String password) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("password", password);
        // The new password is the only field, posted to loginByPassword.
        return applySchedulers(RetrofitHelper.getService().loginByPassword(map));
    }

    /**
     * 商品专题详情
     *
     * @param id 专题ID
     * @return BaseBean
     */
    public Observable<BaseBean> getCommodityDetail(int id) {
        // The topic id is passed to getCommodityDetail, and the result is typed as BaseBean.
        return applySchedulers(RetrofitHelper.getService().getCommodityDetail(id));
    }

    /**
     * 商品专题商品分页，每页10条
     *
     * @param id   专题ID
     * @param page 第几页
     * @return List<Goods>
     */
    public Observable<List<Goods>> getCommodityGoods(long id, int page) {
        // Only id and page are passed; no size argument goes with them.
        return applySchedulers(RetrofitHelper.getService().getCommodityGoods(id, page));
    }

    /**
     * 新人优惠券
     *
     * @return List<CouponItemBean>
     */
    public Observable<List<CouponItemBean>> getNewUserCoupons() {
        // Takes no arguments and returns a List of CouponItemBean.
        return applySchedulers(RetrofitHelper.getService().getNewUserCoupons());
    }

    /**
     * 领取新人优惠券
     *
     * @return BaseBean
     */
    public Observable<BaseBean> receiveNewUserCoupons() {
        // No arguments are sent, so the request carries no coupon ids.
        return applySchedulers(RetrofitHelper.getService().receiveNewUserCoupons());
    }

    /**
     * 按运单号查询物流
     *
     * @param shipSn   运单号
     * @param shipType 快递类型
     * @return List<OrderShipItem>
     */
    public Observable<List<OrderShipItem>> getOrderLogistics(String shipSn, int shipType) {
        // shipSn and shipType pass through unchanged.
        return applySchedulers(RetrofitHelper.getService().getOrderLogistics(shipSn, shipType));
    }

    /**
     * 售后原因列表
     *
     * @param refundState 售后类型
     * @return List<String>
     */
    public Observable<List<String>> requestReasons(int refundState) {
        // refundState is the only argument.
        return applySchedulers(RetrofitHelper.getService().requestReasons(refundState));
    }

    /**
     * 按退货数量计算可退金额
     *
     * @param orderGoodsId 订单商品ID
     * @param number       退货数量
     * @return RefundReturnsBean
     */
    public Observable<RefundReturnsBean> requestRefundReturns(long orderGoodsId, int number) {
        // Each quantity asks for its own amount, so changing the return number from 1 to 2 takes a
        // second request.
        return applySchedulers(RetrofitHelper.getService().requestRefundReturns(orderGoodsId, number));
    }

    /**
     * 提交售后申请
     *
     * @param type 售后类型
     * @return BaseBean
     */
    public Observable<BaseBean> submitNew(HashMap<String, Object> params, int type) {
        // type goes as a separate argument next to the caller-built params; submitEdit sends the
        // params alone.
        return applySchedulers(RetrofitHelper.getService().submitNew(params, type));
    }

    /**
     * 修改售后申请
     *
     * @return BaseBean
     */
    public Observable<BaseBean> submitEdit(HashMap<String, Object> params) {
        // The caller's params are sent unchanged.
        return applySchedulers(RetrofitHelper.getService().submitEdit(params));
    }

    /**
     * 售后列表
     *
     * @return List<RefundCenterItem>
     */
    public Observable<List<RefundCenterItem>> getRefundCenterList() {
        // No arguments; the result is a List of RefundCenterItem.
        return applySchedulers(RetrofitHelper.getService().getRefundCenterList());
    }

    public Observable<List<CourierBean>> getCouriers() {
        // Wraps getCouriers, which takes no arguments.
        return applySchedulers(RetrofitHelper.getService().getCouriers());
    }

    /**
     * 售后详情
     *
     * @param id 售后单ID
     * @return RefundDetailBean
     */
    public Observable<RefundDetailBean> getRefundDetail(int id) {
        // The refund id is passed to getRefundDetail.
        return applySchedulers(RetrofitHelper.getService().getRefundDetail(id));
    }

    /**
     * 售后申请的修改数据
     *
     * @param id 售后单ID
     * @return RefundEditBean
     */
    public Observable<RefundEditBean> getRefundEditInfo(int id) {
        // Same refund id, sent to getRefundEditInfo to load the values for editing.
        return applySchedulers(RetrofitHelper.getService().getRefundEditInfo(id));
    }

    /**
     * 撤销售后申请
     *
     * @param id 售后单ID
     * @return BaseBean
     */
    public Observable<BaseBean> cancelRefund(int id) {
        // The refund id is passed to cancelRefund.
        return applySchedulers(RetrofitHelper.getService().cancelRefund(id));
    }

    /**
     * 售后倒计时结束
     *
     * @param id 售后单ID
     * @return BaseBean
     */
    public Observable<BaseBean> finishRefundCountdown(int id) {
        // The refund id is passed to finishRefundCountdown.
        return applySchedulers(RetrofitHelper.getService().finishRefundCountdown(id));
    }

    /**
     * 提交退货物流
     *
     * @return BaseBean
     */
    public Observable<BaseBean> submitRefundExpress(HashMap<String, Object> params) {
        // The caller's HashMap goes unchanged to submitRefundExpress.
        return applySchedulers(RetrofitHelper.getService().submitRefundExpress(params));
    }
}
