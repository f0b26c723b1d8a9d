/*
 * Declares the client's HTTP API as Retrofit annotations: a Retrofit instance turns this interface
 * into an implementation at runtime, and each method builds one request from its verb, relative
 * path and annotated arguments. Every method returns an RxJava 2 Observable, so the Retrofit
 * builder needs an RxJava 2 call adapter and a body converter, and nothing is sent until the
 * Observable is subscribed. Paths without a leading slash resolve under the base URL's own path,
 * while paths starting with "/" replace that path and resolve from the host root. The interface
 * keeps no state, so any order between calls, such as reading a bill before paying it, is the
 * caller's job.
 */
package com.evnerel.saifurong.data.remote;

import com.google.gson.JsonArray;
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
import com.evnerel.saifurong.data.entity.BillDetailBean;
import com.evnerel.saifurong.data.entity.BillQueryDetailBean;
import com.evnerel.saifurong.data.entity.BillQueryNextBean;
import com.evnerel.saifurong.data.entity.BrandDetail;
import com.evnerel.saifurong.data.entity.BrandList;
import com.evnerel.saifurong.data.entity.CartAll;
import com.evnerel.saifurong.data.entity.CartCheckout;
import com.evnerel.saifurong.data.entity.CartCount;
import com.evnerel.saifurong.data.entity.CartRuleList;
import com.evnerel.saifurong.data.entity.CityDataBean;
import com.evnerel.saifurong.data.entity.CollectionBean;
import com.evnerel.saifurong.data.entity.CommentCount;
import com.evnerel.saifurong.data.entity.CommentDetailBean;
import com.evnerel.saifurong.data.entity.CommentList;
import com.evnerel.saifurong.data.entity.CommentPriseBean;
import com.evnerel.saifurong.data.entity.CommentReplayItem;
import com.evnerel.saifurong.data.entity.CouponBean;
import com.evnerel.saifurong.data.entity.CouponItemBean;
import com.evnerel.saifurong.data.entity.CourierBean;
import com.evnerel.saifurong.data.entity.DateBillBean;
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
import com.evnerel.saifurong.data.entity.OssClientBean;
import com.evnerel.saifurong.data.entity.OssDataBean;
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

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every member carries exactly one HTTP verb annotation, which Retrofit requires. It checks this
 * when it first parses a method, so a method with no verb or with two would fail at that point
 * rather than at compile time.
 */
public interface ShopService {

    /**
     * The map is serialized by the configured converter as the request body, so its keys become
     * the body's field names. A null map makes Retrofit throw before any request is sent.
     */
    @POST("wx/auth/login")
    Observable<LoginResult> login(@Body Map<String, Object> params);

    @POST("api/v1/user/logout")
    Observable<BaseBean> logout();

    /**
     * Declared as POST with an empty body even though it only returns the profile, so it follows
     * the same empty-body rule as logout.
     */
    @POST("api/v1/user/detail")
    Observable<GetUserInfoResp> getUserDetail();

    @POST("api/v1/user/update")
    Observable<BaseBean> updateUser(@Body Map<String, Object> params);

    @POST("os/storage/ossUpload?")
    Observable<OssDataBean> getOssData(@Query("type") String type);

    @POST("wx/auth/regCaptcha")
    Observable<VerifyCode> requestRegisterCaptcha(@Body Map<String, Object> params);

    @POST("api/v1/user/verifyCaptcha")
    Observable<BaseBean> verifyCaptcha(@Body Map<String, Object> params);

    @POST("wx/auth/reset")
    Observable<BaseBean> resetAuth(@Body Map<String, Object> params);

    @POST("wx/auth/resetPassword")
    Observable<BaseBean> resetPassword(@Body Map<String, Object> params);

    @GET("api/v1/user/myAccount")
    Observable<UserAccount> getMyAccount();

    /**
     * Both paging values are primitives, so they are always sent. For example, page 1 and size 20
     * give api/v1/user/userAccountWithdraw?page=1&size=20.
     */
    @GET("api/v1/user/userAccountWithdraw")
    Observable<AccountAmountBean> getAccountWithdrawList(@Query("page") int page,
                                                         @Query("size") int size);

    /**
     * The leading slash makes this path resolve from the host root, unlike the neighbouring
     * api/v1/user paths, which keep the base URL's path prefix.
     */
    @GET("/api/v1/user/userAccountStay")
    Observable<AccountStayBean> getAccountStayList(@Query("page") int page, @Query("size") int size, @Query("userId") int userId);

    /**
     * The user id is passed in explicitly as a query parameter instead of being taken from the
     * session.
     */
    @GET("api/v1/user/alllCenter")
    Observable<MineCountBean> getMineCenter(@Query("userId") int userId);

    /**
     * Unlike most body maps here, this one is typed Map<String, String>, so every value must
     * already be a string before it reaches this call.
     */
    @POST("wx/auth/bind_mobile")
    Observable<LoginResult> bindMobileByAuth(@Body Map<String, String> params);

    @POST("api/v1/user/bindMobile")
    Observable<BaseBean> bindMobile(@Body Map<String, Object> params);

    /**
     * The name and idNo values are URL-encoded into the query string of a GET, not placed in a
     * body.
     */
    @GET("api/v1/cerf/idCerf")
    Observable<PersonMatchBean> verifyIdCard(@Query("name") String name,
                                             @Query("idNo") String idNo);

    /**
     * The address id is a long, while most other ids in this interface are int.
     */
    @GET("api/v1/cerf/cerf")
    Observable<BaseBean> verifyCerf(@Query("addressId") long addressId,
                                    @Query("idNo") String idNo);

    @POST("api/v1/user/password/login")
    Observable<BaseBean> loginByPassword(@Body Map<String, Object> params);

    @POST("api/v1/user/password/pay")
    Observable<BaseBean> payByPassword(@Body Map<String, Object> params);

    /**
     * The {type} segment is replaced by the URL-encoded argument. For example, "pay" produces
     * api/v1/user/password/pay, the same path that payByPassword posts to and updatePayPassword
     * puts to, but using GET. A null type makes Retrofit throw IllegalArgumentException.
     */
    @GET("api/v1/user/password/{type}")
    Observable<PasswordEmptyBean> getPasswordStatus(@Path("type") String type);

    /**
     * This call and updateLoginPassword reuse the POST paths of payByPassword and loginByPassword,
     * so only the PUT verb separates an update from those calls.
     */
    @PUT("api/v1/user/password/pay")
    Observable<BaseBean> updatePayPassword(@Body Map<String, Object> params);

    @PUT("api/v1/user/password/login")
    Observable<BaseBean> updateLoginPassword(@Body Map<String, Object> params);

    /**
     * The trailing slash is kept and billSn is appended as a query, so "B1" gives
     * api/v1/bill/queryBill/?billSn=B1.
     */
    @GET("api/v1/bill/queryBill/")
    Observable<BillDetailBean> getBillDetail(@Query("billSn") String billSn);

    /**
     * Here the bill number is a path segment, while getBillDetail and the installment calls send
     * it as the billSn query parameter.
     */
    @GET("api/v1/billOrders/list/{billSn}")
    Observable<DateBillBean> getBillOrders(@Path("billSn") String billSn);

    @GET("rc/api/v1/photopath")
    Observable<OssClientBean> getOssClient();

    /**
     * The response is a bare JSON array; the converter reads the element type from the generic
     * return type.
     */
    @POST("api/v1/billOrders/list/notChargeOff")
    Observable<List<UnChargeOffBean>> getUnChargeOffBills();

    /**
     * The message type fills the path segment, and start, page and size are all sent because they
     * are primitives.
     */
    @GET("api/v1.0/message/{messageType}")
    Observable<MessageBean> getMessages(@Path("messageType") String messageType,

                                        @Query("start") int start,
                                        @Query("page") int page,
                                        @Query("size") int size);

    @GET("api/v1.0/message/read/new")
    Observable<MessageAmountBean> getNewMessageAmount();

    /**
     * Marks messages as read by type alone, taken from the path segment, with an empty POST body.
     */
    @POST("api/v1.0/message/{messageType}/read")
    Observable<BaseBean> markMessageRead(@Path("messageType") String messageType);

    @POST("api/v1.0/heartbeat/heart")
    Observable<BaseBean> sendHeartbeat();

    @GET("api/v1/activity/spikeTime")
    Observable<SecKillTimeList> getSpikeTimes();

    /**
     * The type=0 filter is fixed in the relative URL, so this method takes no arguments and cannot
     * ask for another type.
     */
    @GET("api/v1/activity/spikeGoods?type=0")
    Observable<HomeSeckillGoodsList> getSpikeGoods();

    @POST("api/v1/activity/spikeGoodsList")
    Observable<ActivityGoodsList> getSpikeGoodsList(@Body Map<String, Object> params);

    @GET("api/v1/activity/onePriceList")
    Observable<OnePriceBean> getOnePriceList();

    /**
     * The v1.7 segment is part of the path itself, not a header or parameter.
     */
    @GET("api/v1/activity/getIndexOnePriceGoodsList/v1.7")
    Observable<List<HomeOnePriceBean>> getIndexOnePriceGoods();

    /**
     * All three values are primitives and always appear in the query, so an acGoodsId of 0 is
     * still sent as acGoodsId=0.
     */
    @GET("api/v1/activity/onePriceGoodsList")
    Observable<OnePriceListBean> getOnePriceGoods(@Query("acGoodsId") int acGoodsId,
                                                  @Query("page") int page,
                                                  @Query("size") int size);

    /**
     * The body map is typed Map<String, Integer>, so only integer values can be put into it.
     */
    @POST("api/v1/activity/getGroupBuyGoodsList")
    Observable<GroupListBean> getGroupBuyGoods(@Body Map<String, Integer> params);

    /**
     * The list is serialized as the request body, with one array entry for each
     * ActivityRuleReqParam; an empty list still sends a body.
     */
    @POST("api/v1/activity/activityplan")
    Observable<CartRuleList> getActivityPlan(@Body List<ActivityRuleReqParam> params);

    /**
     * Takes the same list body type as getActivityPlan, so a caller can send the same rule list to
     * both endpoints.
     */
    @POST("api/v1/activity/activitySelected")
    Observable<BaseBean> selectActivity(@Body List<ActivityRuleReqParam> params);

    /**
     * The leading slash resolves this group-buy path from the host root, while getGroupBuyDetail
     * below keeps the base path prefix.
     */
    @GET("/wx/groupBuy/judge/{groupBuyId}")
    Observable<BaseBean> judgeGroupBuy(@Path("groupBuyId") int groupBuyId);

    @GET("wx/groupBuy/group/{orderId}")
    Observable<GroupDetailBean> getGroupBuyDetail(@Path("orderId") int orderId);

    /**
     * The installment endpoints take billSn as a query parameter, as does getBillDetail, while
     * getBillOrders puts it in the path.
     */
    @GET("api/v1/installment/calculateInstalmenti")
    Observable<InstallmentCalculateBean> calculateInstallment(@Query("billSn") String billSn);

    @GET("api/v1/installment/instalmentDetail")
    Observable<InstallmentDetailsBean> getInstallmentDetail(@Query("billSn") String billSn);

    /**
     * The three payment requests share the map-body shape, but each resolves to its own response
     * type, so a caller must call the endpoint that matches the payment channel.
     */
    @POST("wx/pay/v1.5/aliyPay")
    Observable<AliPayResp> requestAliPay(@Body Map<String, Object> params);

    @POST("wx/pay/v1.5/wechatPay")
    Observable<WeChatPayResp> requestWechatPay(@Body Map<String, Object> params);

    @POST("wx/pay/whitePay")
    Observable<BaseBean> requestWhitePay(@Body Map<String, Object> params);

    /**
     * A version lookup sent as POST, so its query data travels in the body map, not in the URL.
     */
    @POST("api/v1/version/info/lastest")
    Observable<VersionBean> getLatestVersion(@Body Map<String, Object> params);

    @GET("wx/address/list")
    Observable<List<AddressBean>> getAddressList();

    /**
     * The parent region id fills the {pid} segment; a primitive int can never be null here.
     */
    @GET("api/v1/region/list/{pid}")
    Observable<CityDataBean> getRegionList(@Path("pid") int pid);

    @POST("wx/address/save")
    Observable<EditAddressSuccessBean> saveAddress(@Body Map<String, Object> params);

    @GET("wx/address/detail")
    Observable<DetailAddressBean> getAddressDetail(@Query("id") int id);

    /**
     * Deletes through POST with a body map, while deleteOrder and deleteCollection use the DELETE
     * verb with path segments.
     */
    @POST("wx/address/delete")
    Observable<BaseBean> deleteAddress(@Body Map<String, Object> params);

    /**
     * Uses PUT with a body and returns the same EditAddressSuccessBean type as saveAddress.
     */
    @PUT("wx/address/default")
    Observable<EditAddressSuccessBean> setDefaultAddress(@Body Map<String, Object> params);

    //order
    @GET("wx/order/list")
    Observable<ShopOrderBean> getOrderList(@Query("showType") int showType,
                                           @Query("page") int page,
                                           @Query("size") int size);

    @DELETE("wx/order/delete/{orderId}")
    Observable<BaseBean> deleteOrder(@Path("orderId") int orderId);

    /**
     * The v1.6 segment is part of the order detail path.
     */
    @GET("wx/order/v1.6/detail/{orderId}")
    Observable<OrderDetailBean> getOrderDetail(@Path("orderId") int orderId);

    /**
     * The Java parameter oid is sent under the query name orderId; only the annotation value
     * matters on the wire.
     */
    @GET("wx/express/getLogistics")
    Observable<BaseBean> getLogistics(@Query("orderId") int oid);

    /**
     * Parameter order does not matter to Retrofit: the map becomes the body and goodsType fills
     * the path, so goodsType 1 posts to wx/order/submit/1.
     */
    @POST("wx/order/submit/{goodsType}")
    Observable<SubmitOrderResp> submitOrder(@Body Map<String, Object> params,
                                            @Path("goodsType") int goodsType);

    @POST("wx/order/cancel")
    Observable<BaseBean> cancelOrder(@Body Map<String, Object> params);

    @POST("wx/order/confirm")
    Observable<BaseBean> confirmOrder(@Body Map<String, Object> params);

    @GET("wx/order/comment")
    Observable<OrderEstimateDetailBean> getOrderComment(@Query("orderId") int orderId);

    /**
     * Declared with the raw HashMap type, so the compiler checks neither keys nor values, and the
     * converter sees only the runtime entries.
     */
    @POST("wx/comment/publish")
    Observable<BaseBean> publishComment(@Body HashMap params);

    //brand
    @GET("wx/brand/list")
    Observable<BrandList> getBrandPage(@Query("page") int page, @Query("size") int size);

    /**
     * Sends the brand id as a long query value named id.
     */
    @GET("wx/brand/detail")
    Observable<BrandDetail> getBrandDetail(@Query("id") long id);

    //goods
    @GET("wx/catalog/index")
    Observable<GoodsCategoryAll> getCategoryIndex();

    /**
     * The Java name categoryType is sent under the query name type.
     */
    @GET("wx/catalog/specialCategory")
    Observable<FashionCategoryBean> getSpecialCategories(@Query("type") int categoryType);

    /**
     * Returns the same GoodsCategoryAll type as getCategoryIndex, narrowed to one category id.
     */
    @GET("wx/catalog/current")
    Observable<GoodsCategoryAll> getCurrentCategory(@Query("id") long id);

    /**
     * size=10 is fixed and the other values are appended after it. Each list element becomes its
     * own brandIds pair, an empty list adds none, and null strings are left out. For example, 3,
     * [4,5], 1, "price", "asc" give
     * wx/goods/list?size=10&categoryId=3&brandIds=4&brandIds=5&page=1&sort=price&order=asc.
     */
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> getGoodsListByCategoryAndBrands(@Query("categoryId") long categoryId,
                                                          @Query("brandIds") List<Long> brandIds,
                                                          @Query("page") int page,
                                                          @Query("sort") String sort,
                                                          @Query("order") String order);

    /**
     * Sends a single long under the plural name brandIds, which is the same key the list variant
     * above repeats.
     */
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> getGoodsListByBrand(@Query("brandIds") long brandId,
                                              @Query("page") int page);

    /**
     * The goods id is a long path segment.
     */
    @GET("wx/goods/goodsDetail/{goodsId}")
    Observable<GoodsDetail> getGoodsDetail(@Path("goodsId") long goodsId);

    /**
     * The share-earn lookup is a POST whose arguments come only from the body map.
     */
    @POST("wx/goods/shareearn")
    Observable<ShareEarnBean> getShareEarn(@Body Map<String, Object> params);

    //search
    @GET("wx/search/index")
    Observable<SearchKeywordAll> getSearchIndex();

    /**
     * categoryId is a primitive, so a zero is still sent as categoryId=0. To search without any
     * category, call searchGoodsByKeywordPage instead.
     */
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> searchGoodsByKeyword(@Query("keyword") String keyword,
                                               @Query("categoryId") long categoryId,
                                               @Query("page") int page);

    /**
     * A null keyword is skipped by Retrofit, which leaves only the fixed size and the page.
     */
    @GET("wx/goods/list?size=10")
    Observable<GoodsList> searchGoodsByKeywordPage(@Query("keyword") String keyword,
                                                   @Query("page") int page);

    /**
     * sort=retail_price is fixed, and order is appended. For example, "tea", "desc", 2 give
     * wx/goods/list?sort=retail_price&size=10&keyword=tea&order=desc&page=2.
     */
    @GET("wx/goods/list?sort=retail_price&size=10")
    Observable<GoodsList> searchGoodsByKeywordSortedByPrice(@Query("keyword") String keyword,
                                                            @Query("order") String order,
                                                            @Query("page") int page);

    /**
     * Same as the price-sorted search but narrowed by a categoryId, which is always sent because
     * it is a primitive.
     */
    @GET("wx/goods/list?sort=retail_price&size=10")
    Observable<GoodsList> searchGoodsByKeywordOrder(@Query("keyword") String keyword,
                                                    @Query("categoryId") long categoryId,
                                                    @Query("order") String order,
                                                    @Query("page") int page);

    /**
     * The response is a bare JSON array of strings built from the typed keyword.
     */
    @GET("wx/search/helper")
    Observable<List<String>> getSearchHelper(@Query("keyword") String keyword);

    /**
     * Sends an empty-body POST; the server works out from the request alone whose history to
     * clear.
     */
    @POST("wx/search/clearhistory")
    Observable<BaseBean> clearSearchHistory();

    //footprint
    @GET("wx/footprint/list")
    Observable<FootprintBean> getFootprintList(@Query("page") int page,
                                               @Query("size") int size);

    /**
     * Removes footprint entries named by the body map, through POST instead of DELETE.
     */
    @POST("wx/footprint/delete")
    Observable<BaseBean> deleteFootprint(@Body Map<String, Object> params);

    //home
    @GET("wx/home/banner")
    Observable<BannerList> getBanners();

    /**
     * The page size goes under the query name limit rather than size.
     */
    @GET("wx/home/newHotGoodsList")
    Observable<HomeHotGoodsList> getNewHotGoods(@Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * The leading slash resolves this from the host root, unlike the wx/home paths beside it.
     */
    @GET("/wx/home/hotGoodsList")
    Observable<HotGoodsList> getHotGoods();

    @GET("wx/home/brandList")
    Observable<BrandList> getBrandList();

    /**
     * Also resolved from the host root, with the category id sent as cid.
     */
    @GET("/wx/goods/brandListByCid")
    Observable<BrandList> getBrandListByCategory(@Query("cid") long cid);

    /**
     * categoryId is a boxed Long, unlike the other category ids here. Passing null leaves the
     * parameter out entirely, while any value, including 0, is sent. Null sort or order strings
     * are also dropped.
     */
    @GET("wx/goods/choiceness")
    Observable<RecommendGoods> getChoicenessGoods(@Query("page") int page,
                                                  @Query("type") int type,
                                                  @Query("sort") String sort,
                                                  @Query("order") String order,
                                                  @Query("categoryId") Long categoryId);

    @GET("wx/home/recommendGoods")
    Observable<HomeRecommendBean> getRecommendGoods();

    //cart
    @POST("wx/cart/add")
    Observable<AddCartResp> addToCart(@Body Map<String, Object> params);

    /**
     * The fast-add variant has the same body shape as addToCart but returns FastAddCartResp.
     */
    @POST("wx/cart/fastadd")
    Observable<FastAddCartResp> fastAddToCart(@Body Map<String, Object> params);

    /**
     * The goods type fills the path, so each goodsType value addresses its own cart listing.
     */
    @GET("wx/cart/index/{goodsType}")
    Observable<CartAll> getCartIndex(@Path("goodsType") int goodsType);

    /**
     * Returns the whole CartAll after the change, the same type as getCartIndex, so the result can
     * replace the shown cart.
     */
    @POST("wx/cart/checked/{goodsType}")
    Observable<CartAll> checkCartGoods(@Body Map<String, Object> params,
                                       @Path("goodsType") int goodsType);

    /**
     * Empty-body POST that returns only the count.
     */
    @POST("wx/cart/goodscount")
    Observable<CartCount> getCartGoodsCount();

    /**
     * Like checkCartGoods, this returns the refreshed CartAll for the same goods type.
     */
    @POST("wx/cart/delete/{goodsType}")
    Observable<CartAll> deleteCartGoods(@Body Map<String, Object> params,
                                        @Path("goodsType") int goodsType);

    /**
     * addressId=0 and couponId=0 are fixed in the URL, and cartId is appended after them. For
     * example, goodsType 2 and cartId 5 give
     * /wx/cart/v1.4/checkout/2?addressId=0&couponId=0&cartId=5, resolved from the host root.
     */
    @GET("/wx/cart/v1.4/checkout/{goodsType}?addressId=0&couponId=0")
    Observable<CartCheckout> getCartCheckout(@Path("goodsType") int goodsType,
                                             @Query("cartId") long cartId);

    /**
     * Unlike checkCartGoods and deleteCartGoods, this returns only a BaseBean, not the updated
     * cart.
     */
    @POST("wx/cart/update")
    Observable<BaseBean> updateCart(@Body Map<String, Object> params);

    //coupon
    @GET("api/v1/coupon/getCoupon")
    Observable<CouponBean> getCoupons(@Query("couponEmploy") int couponEmploy,
                                      @Query("page") int page,
                                      @Query("size") int size);

    /**
     * Takes no paging arguments despite its name, so page and size are whatever the server
     * defaults to.
     */
    @GET("api/v1/coupon/getByPage")
    Observable<CouponBean> getCouponsByPage();

    /**
     * Combines a type query parameter with a bare list of long ids as the body, on a root-relative
     * path.
     */
    @POST("/api/v1/coupon/levelCoupon")
    Observable<CouponBean> getLevelCoupons(@Query("type") int type, @Body List<Long> params);

    @POST("api/v1/coupon/receiveCoupon")
    Observable<BaseBean> receiveCoupon(@Body Map<String, Object> params);

    //bind bank card
    @POST("/api/v1.4/bankCardInfo/bindingBankCard")
    Observable<BaseBean> bindBankCard(@Body Map<String, Object> params);

    /**
     * The trailing slash is kept, and the path sits under the rc/ prefix that getOssClient also
     * uses.
     */
    @POST("rc/api/v1/realnamecertification/")
    Observable<BaseBean> submitRealNameCertification(@Body Map<String, Object> params);

    /**
     * This and the next several calls to the v1.4 and user endpoints use leading slashes, so they
     * resolve from the host root.
     */
    @GET("/api/v1.4/bankCardInfo/realNameAuthentication")
    Observable<AuthBasicInfo> getRealNameAuthInfo();

    @GET("/api/v1.4/checkStatus/getUserCheckStatus")
    Observable<AuthStatusBean> getUserCheckStatus();

    @POST("/api/v1.4/checkStatus/protocol")
    Observable<BaseBean> checkProtocolStatus();

    @GET("/api/v1/user/relationlist")
    Observable<AuthContactsTypeBean> getRelationList();

    /**
     * The device number goes in the query, and the body is a Gson JsonArray that the caller builds
     * itself, so the element layout is not fixed by any Java type.
     */
    @POST("/api/v1/user/addemergencycontact")
    Observable<BaseBean> addEmergencyContacts(@Query("deviceNo") String deviceNo, @Body JsonArray jsonArray);

    /**
     * Like getGroupBuyGoods, the body map only accepts Integer values.
     */
    @POST("/api/v1/user/removebind")
    Observable<BaseBean> removeBind(@Body Map<String, Integer> params);

    @GET("/api/v1/user/bindinfo")
    Observable<AccountBindBean> getBindInfo();

    @POST("/api/v1/user/bind")
    Observable<BaseBean> bindAccount(@Body Map<String, Object> params);

    @POST("/api/v1/user/recordingequipment")
    Observable<BaseBean> reportRecordingEquipment(@Body Map<String, Object> params);

    /**
     * Trailing slashes are kept for this path and the next.
     */
    @GET("api/v1/bill/userBillInfo/")
    Observable<BillBean> getUserBillInfo();

    @GET("api/v1/bill/nextMonthRepay/")
    Observable<BillQueryNextBean> getNextMonthRepay();

    /**
     * The {type} segment selects which bill view is returned, all as the same BillQueryDetailBean
     * type.
     */
    @GET("api/v1/bill/billInfo/{type}")
    Observable<BillQueryDetailBean> getBillInfo(@Path("type") String type);

    @POST("/api/v1.6/contact/create")
    Observable<BaseBean> createContact(@Body Map<String, Object> params);

    /**
     * Sends the device IMEI as a query value on a root-relative path.
     */
    @GET("/api/v1.4/headlines/active")
    Observable<BaseBean> getActiveHeadlines(@Query("imei") String imei);

    @GET("/api/v1/promote/myFan")
    Observable<MineMyFansBean> getMyFans();

    @GET("/api/v1/promote/getPromoteRecord")
    Observable<MineFansBean> getPromoteRecords(@Query("page") int page, @Query("size") int size);

    @GET("api/v1/promote/getH5Url")
    Observable<H5UrlBean> getPromoteH5Url(@Query("pid") int pid);

    @PUT("/api/v1/promote/used/{id}")
    Observable<BaseBean> markPromoteUsed(@Path("id") int id);

    @GET("/api/v1/finance/financePage")
    Observable<FinancialManageBean> getFinancePage(@Query("userId") int userId);

    /**
     * Returns a bare list; all three paging values are primitives and always sent.
     */
    @GET("/api/v1/finance/withdrawRecord")
    Observable<List<FinancialWithdrawBean>> getWithdrawRecords(@Query("userId") int userId, @Query("page") int page, @Query("size") int size);

    @POST("wx/auth/login_by_mobile")
    Observable<LoginResult> loginByMobile(@Body Map<String, Object> params);

    @GET("api/v1/issue/list")
    Observable<QsBean> getIssueList();

    //发送心跳
    @POST("api/v1.0/heartbeat/channel")
    Observable<BaseBean> sendChannelHeartbeat(@Body Map<String, Object> params);

    /**
     * Root-relative GET with no arguments.
     */
    @GET("/api/v1/ad/random")
    Observable<SplashAd> getRandomAd();

    @POST("api/v1.0/message/push/registration")
    Observable<BaseBean> registerPush(@Body Map<String, Object> params);

    /**
     * The login code goes in the query string of a GET.
     */
    @GET("wx/auth/login_by_wechat")
    Observable<LoginResult> loginByWechat(@Query("code") String code);

    @POST("api/v1.4/qiyucrm/userinfo")
    Observable<QiyuData> uploadQiyuUserInfo(@Body Map<String, Object> params);

    @POST("/api/v1.6/lottery/addWinningInformation")
    Observable<BaseBean> addWinningInformation(@QueryMap Map<String, Object> params);

    @GET("api/v1.6/lottery/getLotteryList")
    Observable<LotteryBean> getLotteryList();

    /**
     * type=0 is fixed, and only valueId varies.
     */
    @GET("wx/comment/count?type=0")
    Observable<CommentCount> getCommentCount(@Query("valueId") long valueId);

    /**
     * Fixed type=0, showType=0 and size=10 are followed by valueId and page.
     */
    @GET("wx/comment/commentList?type=0&showType=0&size=10")
    Observable<CommentList> getCommentList(@Query("valueId") long valueId, @Query("page") int page);

    /**
     * Differs from getCommentList only in its fixed hasPicture=true and showType=1, which restrict
     * results to comments with pictures.
     */
    @GET("wx/comment/commentList?type=0&hasPicture=true&showType=1&size=10")
    Observable<CommentList> getCommentListWithPictures(@Query("valueId") long valueId, @Query("page") int page);

    /**
     * commentId is an int, while comments are listed by a long valueId.
     */
    @GET("wx/comment/commentDetails")
    Observable<CommentDetailBean> getCommentDetails(@Query("commentId") int commentId,
                                                    @Query("page") int page,
                                                    @Query("size") int size);

    /**
     * Raw HashMap body as in publishComment; the reply comes back as a CommentReplayItem.
     */
    @POST("api/v1.7/commentReply/addCommentReply")
    Observable<CommentReplayItem> addCommentReply(@Body HashMap params);

    /**
     * Also sends a raw HashMap body and returns the like result as CommentPriseBean.
     */
    @POST("api/v1.7/commentReply/like")
    Observable<CommentPriseBean> likeComment(@Body HashMap params);

    /**
     * Root-relative, returning a bare list of efficacy categories.
     */
    @GET("/api/v1.7/efficacy/getEfficacyList")
    Observable<List<HomeEffectsCategory>> getEfficacyList();

    @GET("api/v1/installment/prepayment")
    Observable<RepayBean> getPrepayment();

    //查询历史账单
    @GET("api/v1/bill/billsHistory")
    Observable<HistoryBillBean> getBillsHistory();

    //查询分期历史
    @GET("api/v1/installment/instalmentHistory")
    Observable<InstallmentRecordBean> getInstallmentHistory();

    /**
     * Root-relative paged call; both primitives are always sent.
     */
    @GET("/api/v1.7/todaySpecialOffer/getTodaySpecialOffer")
    Observable<UniqueList> getTodaySpecialOffers(@Query("page") int page, @Query("size") int size);

    @GET("api/v1.7/todaySpecialOffer/getIndexTodaySpecialOffer")
    Observable<List<UniqueBean>> getIndexTodaySpecialOffers();

    @GET("/api/v1.7/couponDiscount/getCouponDiscount")
    Observable<DiscountList> getCouponDiscounts(@Query("page") int page, @Query("size") int size);

    /**
     * Five query values; null orderBy or sort strings are left out, while efficacyId, page and
     * size are always sent.
     */
    @GET("/api/v1.7/efficacy/getEfficacyDetails")
    Observable<EffectDetailBean> getEfficacyDetails(@Query("efficacyId") long efficacyId, @Query("orderBy") String orderBy, @Query("sort") String sort, @Query("page") int page, @Query("size") int size);

    /**
     * type=0 and size=10 are fixed, so only userType and page vary between calls.
     */
    @GET("api/v1/activity/newExclusive?type=0&size=10")
    Observable<ActivityGoodsList> getNewExclusiveGoods(@Query("userType") int userType, @Query("page") int page);

    /**
     * type=0 and size=10 are fixed; userId is given explicitly.
     */
    @GET("wx/collect/list?type=0&size=10")
    Observable<CollectionBean> getCollectionList(@Query("userId") int userId,
                                                 @Query("page") int page);

    @POST("wx/collect/add")
    Observable<BaseBean> addCollection(@Body Map<String, Object> params);

    /**
     * Two path segments, so type 0 and valueId 12 delete at wx/collect/delete/0/12.
     */
    @DELETE("wx/collect/delete/{type}/{valueId}")
    Observable<BaseBean> deleteCollection(@Path("type") int type, @Path("valueId") long valueId);

    @POST("api/v1/user/password/verify")
    Observable<BaseBean> verifyPayPassword(@Body Map<String, Object> params);

    //commodity
    @GET("wx/commodity/detail")
    Observable<BaseBean> getCommodityDetail(@Query("id") int id);

    /**
     * Page size is fixed at 10, and the result is a bare list of Goods.
     */
    @GET("wx/commodity/goodsList?size=10")
    Observable<List<Goods>> getCommodityGoods(@Query("id") long id, @Query("page") int page);

    @GET("api/v1/coupon/newUserCoupon")
    Observable<List<CouponItemBean>> getNewUserCoupons();

    /**
     * Empty-body POST.
     */
    @POST("api/v1/coupon/receiveNewUserCoupon")
    Observable<BaseBean> receiveNewUserCoupons();

    /**
     * Both shipment values go in the query, and the response is a bare list of shipment items.
     */
    @GET("wx/express/getShipLogistics")
    Observable<List<OrderShipItem>> getOrderLogistics(@Query("shipSn") String shipSn,
                                                      @Query("shipType") int shipType);

    //after sale
    @GET("wx/aftersale/reasons")
    Observable<List<String>> requestReasons(@Query("refundState") int refundState);

    /**
     * Sends the order line id and the quantity; the refund figure comes back in RefundReturnsBean.
     */
    @GET("wx/aftersale/refundAmount")
    Observable<RefundReturnsBean> requestRefundReturns(@Query("orderGoodsId") long orderGoodsId,
                                                       @Query("number") int number);

    /**
     * The type fills the path segment, while the request details travel in the body map.
     */
    @POST("wx/aftersale/submit/{type}")
    Observable<BaseBean> submitNew(@Body Map<String, Object> params, @Path("type") int type);

    /**
     * Editing uses a fixed path, so whatever identifies the record has to be inside the body map.
     */
    @POST("wx/aftersale/edit")
    Observable<BaseBean> submitEdit(@Body Map<String, Object> params);

    @GET("wx/aftersale/list")
    Observable<List<RefundCenterItem>> getRefundCenterList();

    /**
     * This call and getRefundEditInfo take the after-sale id as an int path segment.
     */
    @GET("wx/aftersale/detail/{id}")
    Observable<RefundDetailBean> getRefundDetail(@Path("id") int id);

    @GET("wx/aftersale/editInfo/{id}")
    Observable<RefundEditBean> getRefundEditInfo(@Path("id") int id);

    /**
     * This call and finishRefundCountdown are empty-body POSTs keyed only by the path id.
     */
    @POST("wx/aftersale/cancel/{id}")
    Observable<BaseBean> cancelRefund(@Path("id") int id);

    @POST("wx/aftersale/countdownEnd/{id}")
    Observable<BaseBean> finishRefundCountdown(@Path("id") int id);

    /**
     * Submits return-shipping details as a body map; getCouriers supplies the courier list as a
     * bare array.
     */
    @POST("wx/aftersale/express")
    Observable<BaseBean> submitRefundExpress(@Body Map<String, Object> params);

    @GET("wx/aftersale/couriers")
    Observable<List<CourierBean>> getCouriers();


}
