/*
 * Bottom sheet where the user picks one value per specification row. The picks are matched to a
 * product, and the quantity and chosen product go back through CallBack. A bind method first
 * builds a row of tagged TextViews for each specification in the flex container and records each
 * value's row and column. A show method then sets the mode, configures the buttons, preselects
 * values and shows the sheet. Each selection change runs collectSelectedViews, then
 * updateSelectedProduct, then refreshProductInfo, which redraws the sheet and calls
 * onProductChanged. In group-buy mode the candidates are the group products, and a value is
 * enabled only when some group product combines it with the earlier picks.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.Product;
import com.evnerel.saifurong.data.entity.Specification;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.utils.SoftKeyboardUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 商品详情的选择商品规格
 */
public class SpecPickSheetDialog extends BottomSheetDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Values stored in mode. A bind sets mode to 0, so the next show method rebuilds the button
     * layout and the selection instead of only re-matching.
     */
    static int MODE_CART = 1;
    static int MODE_BUY_NOW = 2;
    static int MODE_GROUP_BUY = 3;

    private Context mContext;
    private int mode;
    /**
     * Receives add-to-cart, buy-now and product-change events. It is called without a null check,
     * so it must be non-null.
     */
    private CallBack callBack;

    private FlexboxLayout specContainer;
    private ImageView picView;
    private TextView stockText, priceText;
    private EditText amountEdit;
    private TextView giftText;
    private TextView addCartButton, buyNowButton;
    private TextView numLimitText;

    /**
     * One list of value views for each specification that has children. The index equals the int
     * tag set on each value view, which click handling uses to find the row.
     */
    private List<List<TextView>> specRows;
    /**
     * Holds at most one view per row, in row order: the first selected view of each row. It is
     * rebuilt by collectSelectedViews before every product match.
     */
    private List<TextView> selectedSpecViews;
    /**
     * Row counter used only while views are built, reset to 0 by resetSpecViews.
     */
    private int row = 0;

    private List<Product> productList;
    private List<ActivityGoods> activityProductList;
    private Product selectedProduct;
    /**
     * Mirrors the amount field after the +/- buttons and after a product refresh; 0 means no
     * amount has been set.
     */
    private int quantity;

    private RequestOptions glideOptions;

    /**
     * Candidates for group-buy mode. It starts empty, so a plain bind with no earlier group bind
     * adds no group combinations.
     */
    private List<Product> groupProducts = new ArrayList<>();

    /**
     * Maps a value's displayed text to {row, column} in specRows. It is keyed by text, so a text
     * that occurs in two rows keeps only the later position.
     */
    private Map<String/*规格名*/, int[]/*行，列*/> specValuePositions;

    /**
     * Group-buy only: the specification list of each group product that has one, and the union of
     * all their value texts.
     */
    private List<List<String>> specNameLists;
    private Set<String> allSpecNames;

    /**
     * When set, refreshSelection in non-group modes selects the values whose text appears in this
     * product's list, instead of each row's first value.
     */
    private Product preselectedProduct;

    /**
     * All views are looked up once here. The close and +/- buttons go through requireNonNull, so a
     * layout without them fails at construction.
     */
    public SpecPickSheetDialog(Context context, CallBack callBack) {
        super(context);
        this.quantity = 0;
        this.callBack = callBack;
        mContext = context;
        setContentView(R.layout.dialog_goods_detail_spec_pick);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);

        specContainer = findViewById(R.id.flex_goods_spec_container);
        picView = findViewById(R.id.iv_goods_spec_pic);
        stockText = findViewById(R.id.tv_goods_spec_stock);
        priceText = findViewById(R.id.tv_goods_spec_price);
        amountEdit = findViewById(R.id.et_goods_spec_amount);
        giftText = findViewById(R.id.tv_goods_spec_gift);
        addCartButton = findViewById(R.id.tv_goods_spec_add_cart);
        buyNowButton = findViewById(R.id.tv_goods_spec_buy_now);
        numLimitText = findViewById(R.id.tv_goods_spec_num_limit);

        //设置监听
        Objects.<View>requireNonNull(findViewById(R.id.iv_goods_spec_panel_close)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.tv_goods_spec_amount_minus)).setOnClickListener(this);
        Objects.<View>requireNonNull(findViewById(R.id.tv_goods_spec_amount_add)).setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);

        //监听修改数量
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left alone so the user can clear it while typing; getCount
                // treats it as 0.
                if (s.length() == 0) {
                    return;
                }

                amountEdit.removeTextChangedListener(this); //避免setText时重复回调

                // Text that does not parse, such as a number beyond int range, is treated as 1.
                int num = 1;
                try {
                    num = Integer.parseInt(amountEdit.getText().toString());
                } catch (NumberFormatException ignore) {
                }

                // With no matched product the amount is forced to "0". In the next branch, for
                // example, stock 5 and input 8 become "5" with the cursor at the end.
                if (selectedProduct == null) {
                    amountEdit.setText(String.valueOf(0));
                } else if (num > selectedProduct.getNumber()) {
                    amountEdit.setText(String.valueOf(selectedProduct.getNumber()));
                    amountEdit.setSelection(amountEdit.getText().length());
                    SingleToast.showToast(R.string.goods_detail_goods_count_over);
                } else if (num == 0) {
                    SingleToast.showToast(R.string.goods_detail_goods_count_zero);
                }

                // Re-attached in every branch, including when no branch changed the text.
                amountEdit.addTextChangedListener(this);
            }
        });

        //Glide请求配置
        glideOptions = new RequestOptions()
                .transform(new RoundedCorners(ScreenUtils.dpToPx(4)))
                .dontAnimate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShow(final DialogInterface dialog) {
        // Posting waits until the sheet is laid out, then expands it fully so every specification
        // row is visible rather than only the collapsed height.
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        final FrameLayout sheet = d.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismiss() {
        // The keyboard opened from the amount field is hidden first, on every dismiss path
        // including the confirm buttons.
        SoftKeyboardUtils.hideSoftInput(mContext, amountEdit);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goods_spec_panel_close: //关闭面板
                SpecPickSheetDialog.this.dismiss();
                break;
            case R.id.tv_goods_spec_amount_minus: //数量-1
                // A field that does not parse counts as 1, so minus then does nothing. This button
                // never takes the amount below 1.
                try {
                    quantity = Integer.parseInt(amountEdit.getText().toString());
                } catch (NumberFormatException ignore) {
                    quantity = 1;
                }
                if (quantity > 1) {
                    quantity--;
                    amountEdit.setText(String.valueOf(quantity));
                    refreshPriceText();
                }
                break;
            case R.id.tv_goods_spec_amount_add: //数量+1
                // A field that does not parse counts as 0, so plus gives 1 if there is stock.
                // Example: with stock 3 and amount 3 the check 3 >= 4 fails and nothing changes.
                try {
                    quantity = Integer.parseInt(amountEdit.getText().toString());
                } catch (NumberFormatException ignore) {
                    quantity = 0;
                }
                if (selectedProduct != null && selectedProduct.getNumber() >= quantity + 1) {
                    quantity++;
                    amountEdit.setText(String.valueOf(quantity));
                    refreshPriceText();
                }
                break;
            case R.id.tv_goods_spec_add_cart: //加入购物车
                // Acts only when getCount is positive, meaning a product is matched and the amount
                // is neither empty nor 0. Otherwise the sheet stays open with no message.
                if (getCount() > 0) {
                    callBack.onAddToCart();
                    SpecPickSheetDialog.this.dismiss();
                }
                break;
            case R.id.tv_goods_spec_buy_now: //立即购买
                if (getCount() > 0) {
                    // The flag tells the caller whether the chosen product comes from the group
                    // product list.
                    callBack.onBuyNow(mode == MODE_GROUP_BUY);
                    SpecPickSheetDialog.this.dismiss();
                } else {
                    SingleToast.showToast("库存不足！");
                }
                break;
            // Any other clicked view is one of the value TextViews from buildSpecViews, whose int
            // tag is its row. Clicking a value that is already selected changes nothing.
            default: //点击了规格选项
                TextView valueView = (TextView) v;
                if (!valueView.isSelected()) {
                    int row = (int) valueView.getTag();

                    // Group mode must also re-enable and reselect the later rows from the group
                    // combinations. Other modes allow any value and only keep one selection per
                    // row.
                    if (mode == MODE_GROUP_BUY) {
                        //团购模式特殊处理
                        resetRowsFrom(valueView, row);
                    } else {
                        //选中当前值
                        valueView.setSelected(true);

                        //清空选中的该行其他
                        clearRowSelection(valueView);
                    }

                    //查找本次新选中的View
                    collectSelectedViews();
                    //更新选中的Product
                    updateSelectedProduct();
                }
        }
    }

    /**
     * 设置商品规格数据
     *
     * @param goodsDetail 商品详情数据
     */
    public void bindGoodsDetail(@NonNull GoodsDetail goodsDetail) {
        // Binding the same product list object again is skipped, which keeps the current views and
        // selection.
        if (productList == goodsDetail.getProductList()) return;

        // Clearing the mode makes the next show method reconfigure the buttons and redo the
        // selection on the new views.
        mode = 0;
        activityProductList = goodsDetail.getActivityProductList();
        productList = goodsDetail.getProductList();
        buildSpecViews(goodsDetail);
        giftText.setText(goodsDetail.getGoodsInfo().getGift());
        // The gift title is hidden with INVISIBLE, so its space stays when the gift text is empty.
        if (TextUtils.isEmpty(giftText.getText())) {
            View giftTitle = findViewById(R.id.tv_goods_spec_gift_title);
            Objects.requireNonNull(giftTitle).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置商品规格数据
     *
     * @param goodsDetail 商品详情数据
     */
    public void bindGroupGoodsDetail(GoodsDetail goodsDetail, List<Product> products) {
        if (productList == goodsDetail.getProductList()) return;

        mode = 0;
        productList = goodsDetail.getProductList();
        activityProductList = goodsDetail.getActivityProductList();
        // Stored before buildSpecViews, which reads it to build the group combinations; a null
        // list skips that step.
        this.groupProducts = products;
        buildSpecViews(goodsDetail);
        giftText.setText(goodsDetail.getGoodsInfo().getGift());
        if (TextUtils.isEmpty(giftText.getText())) {
            View giftTitle = findViewById(R.id.tv_goods_spec_gift_title);
            Objects.requireNonNull(giftTitle).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the non-group list and re-matches the current picks without rebuilding the views.
     * Matching is by the text of the existing value views.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
        updateSelectedProduct();
    }

    public List<ActivityGoods> getActivityProductList() {
        return activityProductList;
    }

    /**
     * Reopening in the same mode keeps the picked values but runs the match again, which resets
     * the amount.
     */
    public void showAddCartMode() {
        if (mode == MODE_CART) {
            updateSelectedProduct();
            show();
            return;
        }
        // On a mode switch, the cart button becomes the confirm button with a red background and
        // white text. The default or preselected values are then picked.
        mode = MODE_CART;
        addCartButton.setVisibility(View.VISIBLE);
        buyNowButton.setVisibility(View.GONE);
        addCartButton.setText(R.string.confirm);
        addCartButton.setBackgroundColor(getColor(R.color.red_FF));
        addCartButton.setTextColor(getColor(R.color.white));
        refreshSelection();
        show();
    }

    /**
     * Takes effect at the next refreshSelection, which runs only when a show method switches mode.
     */
    public void setPreselectedProduct(Product preselectedProduct) {
        this.preselectedProduct = preselectedProduct;
    }

    /**
     * With no group products there is nothing to choose, so the sheet is not shown.
     */
    public void showGroupBuyMode() {
        if (groupProducts == null || groupProducts.size() == 0) {
            SingleToast.showToast("该商品您已到达团购上限");
            return;
        }

        if (mode == MODE_GROUP_BUY) {
            updateSelectedProduct();
            show();
            return;
        }
        mode = MODE_GROUP_BUY;
        addCartButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.VISIBLE);
        buyNowButton.setText(R.string.confirm);
        refreshSelection();
        show();
    }

    public void showBuyNowMode() {
        if (mode == MODE_BUY_NOW) {
            updateSelectedProduct();
            show();
            return;
        }
        mode = MODE_BUY_NOW;
        addCartButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.VISIBLE);
        buyNowButton.setText(R.string.confirm);
        refreshSelection();
        show();
    }

    @Nullable
    public Product getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * 获取已选择的数量
     */
    public int getCount() {
        // An empty field, "0" or no matched product all count as 0; any other text is parsed as
        // the count.
        String amountStr = amountEdit.getText().toString();
        if (TextUtils.isEmpty(amountStr) || amountStr.equals("0") || selectedProduct == null) {
            return 0;
        }
        return Integer.parseInt(amountStr);
    }

    /**
     * 获取库存文案
     *
     * @param stock 库存数量
     */
    private String getStockText(int stock) {
        return String.format(mContext.getString(R.string.goods_detail_spec_stock), stock);
    }

    /**
     * 获取价格文案
     *
     * @param price 价格数值
     */
    private String formatPrice(BigDecimal price) {
        return String.format(mContext.getString(R.string.common_money_rmb), price);
    }

    /**
     * 构建全部规格控件
     *
     * @param goodsDetail 商品详情数据
     */
    private void buildSpecViews(GoodsDetail goodsDetail) {
        // Old views and all maps are cleared first, so positions and row indexes start again from
        // 0.
        resetSpecViews();
        List<Specification> specList = goodsDetail.getSpecificationList();
        // Each specification becomes a name view, a line break and one value view per child. A
        // specification with a null child list gets a name and a break but no row, so row indexes
        // count only the rows that exist.
        for (Specification parentSpec : specList) {
            //创建规格文本控件
            TextView parentSpecName = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_goods_spec_pick_spec_name, specContainer, false);
            parentSpecName.setText(parentSpec.getSpecification());
            specContainer.addView(parentSpecName);

            //插入换行
            View newLine = LayoutInflater.from(mContext).inflate(R.layout.item_flex_new_line, specContainer, false);
            specContainer.addView(newLine);

            //创建规格选项
            List<Specification> subSpecList = parentSpec.getChildList();
            List<TextView> rowSpecValues = null;
            String subSpecName;
            if (subSpecList != null) {
                rowSpecValues = new ArrayList<>();

                for (int i = 0; i < subSpecList.size(); i++) {
                    Specification childSpec = subSpecList.get(i);
                    subSpecName = childSpec.getSpecification();

                    //创建文本控件
                    TextView subSpecValue = (TextView) LayoutInflater.from(mContext)
                            .inflate(R.layout.item_goods_spec_pick_spec_value, specContainer, false);
                    subSpecValue.setText(subSpecName);
                    subSpecValue.setOnClickListener(this);
                    // The plain tag holds the row index read by click handling; the keyed tag
                    // holds the child specification id.
                    subSpecValue.setTag(row);
                    subSpecValue.setTag(R.id.tv_goods_spec_value, childSpec.getId());

                    //加入当前行
                    rowSpecValues.add(subSpecValue);

                    //插入到容器中
                    specContainer.addView(subSpecValue);

                    //保存位置
                    specValuePositions.put(subSpecName, new int[]{row, i});
                }

                row++; //移动到下一行
                specRows.add(rowSpecValues); //保存整行
            }
        }

        //团购模式就额外如下操作
        if (groupProducts != null) {
            // groupProducts holds the list from the last group bind, or the initial empty list,
            // which adds nothing.
            collectSpecNameLists(); //把每一个选项对应的规格集合加入到总集合中
        }
    }

    /**
     * 重置规格控件
     */
    private void resetSpecViews() {
        specContainer.removeAllViews();
        row = 0;
        if (specRows == null) {
            specRows = new ArrayList<>();
        } else {
            // Each old row list is emptied before the outer list, dropping references to the
            // removed views.
            for (List<TextView> specValueList : specRows) {
                specValueList.clear();
            }
            specRows.clear();
        }
        specValuePositions = new HashMap<>();
        //团购使用
        specNameLists = new ArrayList<>();
        allSpecNames = new HashSet<>();
    }

    /**
     * 刷新商品选择
     */
    private void refreshSelection() {
        // Group mode takes selection and enabled state from the group combinations; other modes
        // enable every value.
        if (mode == MODE_GROUP_BUY) {
            updateEnabledStates(); //处理enable
        } else {
            if (preselectedProduct == null) {
                //遍历所有行
                for (List<TextView> rowSpecValues : specRows) {
                    if (rowSpecValues != null) {
                        //每一个选项
                        int size = rowSpecValues.size();
                        for (int i = 0; i < size; i++) {
                            TextView specValue = rowSpecValues.get(i);
                            specValue.setEnabled(true);
                            if (i == 0) { //每行第一个
                                specValue.setSelected(true);
                            } else {
                                specValue.setSelected(false);
                            }
                        }
                    }
                }
            } else {
                List<String> preSpecs = preselectedProduct.getSpecificationList();
                //遍历所有行
                for (List<TextView> rowSpecValues : specRows) {
                    if (rowSpecValues != null) {
                        //每一个选项
                        int size = rowSpecValues.size();
                        for (int i = 0; i < size; i++) {
                            TextView specValue = rowSpecValues.get(i);
                            specValue.setEnabled(true);
                            // Matching is by displayed text, so a row can end with zero or several
                            // selected values. collectSelectedViews keeps only the first selected
                            // value in each row.
                            if (preSpecs.contains(specValue.getText().toString())) {
                                specValue.setSelected(true);
                            } else {
                                specValue.setSelected(false);
                            }
                        }
                    }
                }
            }
        }

        //查找本次新选中的View
        collectSelectedViews();

        //更新选中的Product
        updateSelectedProduct();
    }

    /**
     * 清空选中的该行其他
     */
    private void clearRowSelection(TextView selectedValue) {
        // The row comes from the view's int tag, which equals its index in specRows.
        int row = (int) selectedValue.getTag();
        List<TextView> rowSpecValues = specRows.get(row);
        for (TextView specValue : rowSpecValues) {
            if (specValue != selectedValue) {
                specValue.setSelected(false);
            }
        }
    }

    /**
     * 收集当前选中的控件
     */
    private void collectSelectedViews() {
        if (selectedSpecViews == null) {
            selectedSpecViews = new LinkedList<>();
        }
        // Rebuilt from scratch each time. A row with no selected value adds nothing, so the list
        // can be shorter than specRows.
        selectedSpecViews.clear();
        for (List<TextView> rowSpecValues : specRows) {
            for (TextView specValue : rowSpecValues) {
                if (specValue.isSelected()) {
                    selectedSpecViews.add(specValue);
                    // Only the first selected view in each row counts.
                    break;
                }
            }
        }
    }

    /**
     * 更新当前Product
     */
    private void updateSelectedProduct() {
        // Setting the amount to empty fires the amount watcher, which returns at once for empty
        // text.
        quantity = 0;
        amountEdit.setText("");
        // Group mode matches against groupProducts, other modes against productList.
        List<Product> products = (mode == MODE_GROUP_BUY) ? groupProducts : productList;
        boolean gotIt = false;
        if (products != null && products.size() != 0) {
            // A product matches when its specification list contains the text of every picked
            // view, and the first match wins. With no picked views gotIt stays false and nothing
            // matches. Example: picks Blue and L match a product listing Blue and L, but not one
            // listing Blue and M.
            for (Product product : products) {
                List<String> specList = product.getSpecificationList();
                //没有选中任何规格时不匹配
                gotIt = false;
                for (TextView view : selectedSpecViews) {
                    if (!specList.contains(view.getText().toString())) {
                        gotIt = false;
                        break;
                    }
                    gotIt = true;
                }
                if (gotIt) {
                    selectedProduct = product;
                    // A product with a purchase limit starts at 1. This setText runs the amount
                    // watcher, which already sees the new product and caps the amount at its
                    // stock, for example "0" when stock is 0.
                    if (selectedProduct.getLimitNum() > 0) {
                        quantity = 1;
                        amountEdit.setText("1");
                    }
                    break;
                }
            }
            // Falling back to an empty product instead of null keeps the refresh path working. Its
            // stock of 0 leaves the amount empty, so getCount returns 0.
            if (!gotIt) {
                //未选择到有效Product
                selectedProduct = createEmptyProduct();
            }
            refreshProductInfo();
        } else {
            selectedProduct = createEmptyProduct();
            refreshProductInfo();
        }
    }

    /**
     * 展示当前选择的商品信息
     */
    private void refreshProductInfo() {
        if (selectedProduct != null) {
            //刷新图片
            Glide.with(mContext).load(selectedProduct.getUrl())
                    .apply(glideOptions)
                    .into(picView);
            //刷新库存
            stockText.setText(getStockText(selectedProduct.getNumber()));
            //默认数量
            if (quantity == 0 && selectedProduct.getNumber() > 0) {
                // Reached only when the limit branch set no amount. A product with stock gets a
                // default of 1; one without stock keeps the field empty.
                amountEdit.setText(String.valueOf(1));
                quantity++;
            }
            //显示限购数量
            if (selectedProduct.getLimitNum() == 0) {
                // A limit of 0 hides the limit text; INVISIBLE keeps its space.
                numLimitText.setVisibility(View.INVISIBLE);
            } else {
                numLimitText.setVisibility(View.VISIBLE);
                numLimitText.setText(String.format(mContext.getString(R.string.goods_detail_num_limit),
                        selectedProduct.getLimitNum()));
            }

            refreshPriceText();

            // Called on every refresh, including for the empty fallback product and for a reopen
            // in the same mode.
            callBack.onProductChanged(selectedProduct, mode == MODE_GROUP_BUY);
        }
    }

    /**
     * 刷新价格文本
     */
    private void refreshPriceText() {
        // The activity price wins when present, otherwise the regular price is used.
        // selectedProduct must be set before this runs.
        BigDecimal showPrice = selectedProduct.getActivityPrice();
        if (showPrice == null) {
            showPrice = selectedProduct.getPrice();
        }
        priceText.setText(formatPrice(showPrice));
    }

    /**
     * 获取颜色值
     *
     * @param colorId 颜色资源id
     */
    private int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(mContext, colorId);
    }

    /**
     * 构建一个空商品
     */
    private Product createEmptyProduct() {
        // Fallback when nothing matches: zero price, id and stock, and an empty specification
        // list.
        Product product = new Product();
        product.setUrl("");
        product.setPrice(new BigDecimal(0));
        product.setGoodsId(0L);
        product.setNumber(0);
        product.setSpecificationList(new ArrayList<String>());
        return product;
    }

    /**
     * 规格控件选择商品
     */
    public interface CallBack {
        void onAddToCart();

        void onBuyNow(boolean isGroupBuy);

        /**
         * isGroupBuy tells whether newProduct came from the group product list.
         */
        void onProductChanged(Product newProduct, boolean isGroupBuy);
    }

    /**
     * 将商品的规格集合加入到总集合中
     */
    private void collectSpecNameLists() {
        // Products with a null or empty specification list are skipped, so they never enable any
        // value.
        for (Product product : groupProducts) {
            List<String> specNames = product.getSpecificationList();
            if (specNames != null && specNames.size() != 0) {
                specNameLists.add(specNames);
                allSpecNames.addAll(specNames);
            }
        }
    }

    /**
     * 检查并更新控件enabled状态
     */
    private void updateEnabledStates() {
        //清空所有选中状态和所有enabled
        for (List<TextView> rowSpecValues : specRows) {
            // Every value starts unselected and disabled; only values found in some group product
            // are turned back on below.
            for (TextView specValue : rowSpecValues) {
                specValue.setSelected(false);
                specValue.setEnabled(false);
            }
        }

        //从第一行来判断所有其他控件状态
        if (specRows.size() == 0) return;

        // Walks the first-row values in order. The first value held by any group product is
        // selected together with the other values of the first such product. Every value that
        // appears alongside it in any group product is enabled. Example: products Red+S, Red+M and
        // Blue+L with rows Color and Size select Red and S, enable M, and leave L disabled.
        TextView selectedSpec = null;
        List<TextView> firstRowValues = specRows.get(0);
        for (TextView firstRowSpecValue : firstRowValues) {
            String firstRowSpecName = firstRowSpecValue.getText().toString();
            // A first-row value that no product holds stays disabled, and the search moves on to
            // the next value.
            if (selectedSpec == null) {
                for (List<String> specNameList : specNameLists) {
                    List<String> subSpecNameList = removeSpecNames(specNameList, firstRowSpecName);
                    if (subSpecNameList != null) {
                        firstRowSpecValue.setEnabled(true);
                        //设置选中
                        firstRowSpecValue.setSelected(true);

                        //设置能选中的enabled
                        for (String subSpecName : subSpecNameList) {
                            int[] position = specValuePositions.get(subSpecName); //[row, col]
                            TextView specValue = specRows.get(position[0]).get(position[1]);
                            specValue.setEnabled(true);
                            //设置选中
                            specValue.setSelected(true);
                        }

                        //找到第一个即可
                        selectedSpec = firstRowSpecValue;
                        break;
                    }
                }
                //同一首行值的其他商品规格也设为enabled
                if (selectedSpec != null) {
                    for (List<String> specNameList : specNameLists) {
                        List<String> subSpecNameList = removeSpecNames(specNameList, firstRowSpecName);
                        if (subSpecNameList != null) {
                            for (String subSpecName : subSpecNameList) {
                                int[] position = specValuePositions.get(subSpecName); //[row, col]
                                specRows.get(position[0]).get(position[1]).setEnabled(true);
                            }
                        }
                    }
                }
            } else {
                // After a selection, the remaining first-row values are enabled only if some group
                // product uses their text, as Blue is in the example above.
                if (allSpecNames.contains(firstRowSpecName)) {
                    firstRowSpecValue.setEnabled(true);
                } else {
                    firstRowSpecValue.setEnabled(false);
                }
            }
        }
    }

    /**
     * 重选指定行之后的控件
     */
    private void resetRowsFrom(TextView specValue, int row) {
        // selectedSpecViews still holds the picks from before this click, in row order. They build
        // the list of names that a candidate product must contain.
        String selectedSpecName = specValue.getText().toString();

        //获取前row+1项选中的规格名
        List<TextView> selectedViewList = selectedSpecViews;
        //获取已选择规格的名字集合
        List<String> selectedSpecNames = new ArrayList<>();
        specValue.setSelected(true); //选中该值
        TextView targetView;

        //未找到该行的已选控件时使用row
        int insertRow = row;
        int i = 0;
        // Picks from earlier rows keep their names. The pick in the clicked row is deselected and
        // replaced by the clicked name, and insertRow becomes its index in the pick list. If the
        // clicked row had no pick, every old pick stays in the list and insertRow stays equal to
        // row.
        for (Iterator<TextView> iterator = selectedViewList.iterator(); iterator.hasNext(); ) {
            targetView = iterator.next();
            int targetRow = (int) targetView.getTag();
            if (targetRow == row) {
                targetView.setSelected(false);
                selectedSpecNames.add(selectedSpecName);
                insertRow = i;
                break;
            }
            selectedSpecNames.add(targetView.getText().toString());
            i++;
        }

        //如果是最后一行
        if (row == specRows.size() - 1) return;

        //不是最后一行，清空后面所有行控件的选中状态  disable
        List<TextView> rowSpecValues;
        // All later rows are cleared and disabled, except the clicked view.
        for (int j = insertRow + 1; j < specRows.size(); j++) {
            rowSpecValues = specRows.get(j);
            for (TextView rowSpecValue : rowSpecValues) {
                if (rowSpecValue != specValue) {
                    rowSpecValue.setSelected(false);
                    rowSpecValue.setEnabled(false);
                }
            }
        }

        //遍历所有规格名集合来设置enabled
        List<String> subSpecNameList;
        // removeSpecNames takes varargs, so the names are passed as an array.
        String[] selectedSpecNameArr = new String[selectedSpecNames.size()];
        selectedSpecNameArr = selectedSpecNames.toArray(selectedSpecNameArr);
        List<String> matchedSpecNames = null;
        // Each group product that contains all the chosen names enables its other values, and the
        // first such product supplies the values preselected below. Example: with picks Red and S
        // and products Red+S, Red+M and Blue+L, clicking Blue gives names [Blue], enables L and
        // selects L.
        for (List<String> specNameList : specNameLists) {
            subSpecNameList = removeSpecNames(specNameList, selectedSpecNameArr);
            if (subSpecNameList != null) {
                if (matchedSpecNames == null) {
                    matchedSpecNames = subSpecNameList;
                }
                for (String subSpecName : subSpecNameList) {
                    int[] position = specValuePositions.get(subSpecName); //[row, col]
                    TextView subSpecValue = specRows.get(position[0]).get(position[1]);
                    subSpecValue.setEnabled(true);
                }
            }
        }

        //遍历后面的剩余行，选中第一个匹配商品的规格
        for (int j = insertRow + 1; j < specRows.size(); j++) {
            rowSpecValues = specRows.get(j);
            for (TextView rowSpecValue : rowSpecValues) {
                if (matchedSpecNames != null && matchedSpecNames.contains(rowSpecValue.getText().toString())) {
                    rowSpecValue.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * 去除一些规格名
     */
    public List<String> removeSpecNames(List<String> names, String... remove) {
        // Works on a copy, so the product's list is unchanged. Returns null as soon as one name is
        // missing; otherwise returns what is left after removing one occurrence of each name.
        // Example: ([Red, S], Red) gives [S], ([Blue, L], Red) gives null, and no names to remove
        // gives a full copy.
        List<String> result = new ArrayList<>(names);
        for (String specName : remove) {
            if (!result.contains(specName)) {
                return null;
            }
            result.remove(specName);
        }
        return result;
    }

}
