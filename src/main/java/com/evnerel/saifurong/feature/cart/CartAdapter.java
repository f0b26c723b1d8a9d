/*
 * Binds cart entries to checkable rows showing price, specs and a quantity stepper. Each row's
 * checked state lives in a position-keyed SparseBooleanArray: setData seeds it from the entries,
 * and checkAll/uncheckAll overwrite it. Rows are laid out as plain items first, then each
 * one-price group's items in order. getSingleItemCount, isOnePriceHeader and getOnePriceCart work
 * out group boundaries from onePriceCartList sizes. Quantity and check changes mutate the Cart in
 * place, refresh the row with a "countChange" or "checkAll" payload, and are posted on the default
 * EventBus as the Cart or a CartCheckedChangeEvent.
 */
package com.evnerel.saifurong.feature.cart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.Cart;
import com.evnerel.saifurong.data.entity.OnePriceCart;
import com.evnerel.saifurong.data.event.CartCheckedChangeEvent;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CartCountChangeDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CartAdapter extends BaseRecyclerAdapter<CartAdapter.Holder, Cart> {
    private Context mContext;
    private OnItemClickListener<Cart> itemClickListener;
    private CartCountChangeDialog countChangeDialog;
    private RequestOptions requestOptions;
    /**
     * Checked flag keyed by adapter position rather than by cart; setData rebuilds it from each
     * Cart's own checked value.
     */
    private SparseBooleanArray checkedArray;
    /**
     * Never null, because setOnePriceCartList replaces a null argument with an empty list.
     */
    private List<OnePriceCart> onePriceCartList;

    CartAdapter(Context context, @NonNull List<Cart> datas) {
        super(datas);
        mContext = context;
        // Rounds the corners of every item picture by 4dp.
        requestOptions = new RequestOptions().transform(new RoundedCorners(ScreenUtils.dpToPx(4)));
        checkedArray = new SparseBooleanArray();
        onePriceCartList = new ArrayList<>();
    }

    @Override
    public void bindPayload(@NonNull Holder viewHolder, Cart item, @NonNull List payloads) {
        // Only the first payload is read, and it is cast to String; with no payloads this method
        // itself changes nothing.
        if (payloads.size() > 0) {
            String payload = (String) payloads.get(0);
            switch (payload) {
                case "countChange":
                    Cart cartItem = (Cart) item;
                    viewHolder.etAmount.setText(String.valueOf(cartItem.getNumber()));
                    // The activity price applies only while the quantity is within getPerLimit();
                    // e.g. a limit of 2 with number 3 shows the product price instead.
                    if (cartItem.getActivityPrice() != null && cartItem.getNumber() <= cartItem.getPerLimit())
                        viewHolder.tvPrice.setText(String.format(mContext.getString(R.string.common_money_rmb), cartItem.getActivityPrice()));
                    else
                        viewHolder.tvPrice.setText(String.format(mContext.getString(R.string.common_money_rmb), cartItem.getProduct().getPrice()));
                    viewHolder.etAmount.setText(String.valueOf(cartItem.getNumber()));
                    break;
                case "checkAll":
                    // The listener is detached before setChecked, so this programmatic change
                    // neither writes back to checkedArray nor posts an event; a fresh listener is
                    // attached afterwards.
                    viewHolder.cbEdit.setOnCheckedChangeListener(null);
                    viewHolder.cbEdit.setChecked(checkedArray.get(viewHolder.getAdapterPosition()));
                    viewHolder.cbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkedArray.put(viewHolder.getAdapterPosition(), isChecked);
                            EventBus.getDefault().post(new CartCheckedChangeEvent((Cart) item, isChecked));
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Holder) holder).cbEdit.setOnCheckedChangeListener(null);
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    protected Holder createItemHolder(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    protected void bindItem(@NonNull Holder viewHolder, Cart item) {
        viewHolder.setData(item);
    }

    @Override
    public void setData(@NonNull List<Cart> newData) {
        super.setData(newData);
        // Flags are rebuilt index by index from the new list, so they line up with getData()
        // positions.
        checkedArray.clear();
        for (int i = 0; i < newData.size(); i++) {
            checkedArray.put(i, newData.get(i).isChecked());
        }
    }

    public void setOnItemClickListener2(@Nullable OnItemClickListener<Cart> listener) {
        itemClickListener = listener;
    }

    public void setOnePriceCartList(List<OnePriceCart> onePriceCartList) {
        this.onePriceCartList = onePriceCartList;
        if (this.onePriceCartList == null) this.onePriceCartList = new ArrayList<>();
    }

    /**
     * Walks the groups placed after the plain items and returns the group whose range [count,
     * count+size) holds the position. E.g. with 3 plain items and groups of 2 and 4, position 6
     * skips group 0 (3..4) and lands in group 1 (5..8). A position in no range yields group 0, and
     * an empty group list makes get(0) throw IndexOutOfBoundsException.
     */
    OnePriceCart getOnePriceCart(int position) {
        int count = getSingleItemCount();
        for (int i = 0; i < onePriceCartList.size(); i++) {
            if (position >= count && position < count + onePriceCartList.get(i).getCartList().size()) {
                return onePriceCartList.get(i);
            }
            count += onePriceCartList.get(i).getCartList().size();
        }
        return onePriceCartList.get(0);
    }

    /**
     * Any item not counted in a one-price group is a plain item; 9 items with groups of 2 and 4
     * give 3.
     */
    int getSingleItemCount() {
        int itemCount = getItemCount();
        for (OnePriceCart onePriceCart : onePriceCartList) {
            itemCount -= onePriceCart.getCartList().size();
        }
        return itemCount;
    }

    // True when the position is the first item of a one-price group
    boolean isOnePriceHeader(int position) {
        // With 3 plain items and groups of 2 and 4, positions 3 and 5 are headers; positions below
        // 3 return false at once.
        int count = getSingleItemCount();
        if (position < count) return false;
        for (int i = 0; i < onePriceCartList.size(); i++) {
            if (position == count) return true;
            count += onePriceCartList.get(i).getCartList().size();
        }
        return false;
    }

    /**
     * Sets every flag, then refreshes all rows with the "checkAll" payload, so bindPayload only
     * resyncs checkboxes without reloading images or posting events.
     */
    public void checkAll() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            checkedArray.put(i, true);
        }
        notifyItemRangeChanged(0, itemCount, "checkAll");
    }

    /**
     * Same as checkAll but with every flag cleared.
     */
    public void uncheckAll() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            checkedArray.put(i, false);
        }
        notifyItemRangeChanged(0, itemCount, "checkAll");
    }

    /**
     * Positions with no stored flag count as unchecked; each checked position is mapped to the
     * getData() entry at the same index.
     */
    public List<Cart> getCheckedItems() {
        List<Cart> result = new LinkedList<>();
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (checkedArray.get(i, false)) {
                result.add(getData().get(i));
            }
        }
        return result;
    }

    /**
     * Checks keys 0 to size-1; an empty array reports true.
     */
    public boolean isAllChecked() {
        int count = checkedArray.size();
        for (int i = 0; i < count; i++) {
            if (!checkedArray.get(i))
                return false;
        }
        return true;
    }


    class Holder extends BaseViewHolder<Cart> implements View.OnClickListener {
        private FrameLayout flEdit;
        private CheckBox cbEdit;
        private ImageView ivPicture;
        private ImageView ivSpecs;
        private TextView tvBrief;
        private TextView tvSpec;
        private TextView tvPrice;
        private TextView tvAmountMinus;
        private TextView tvAmountAdd;
        private EditText etAmount;
        private TextView tvSeeMore;
        private TextView tvOnePriceTitle;
        private LinearLayout llOnePriceTitle;
        /**
         * Assigned when the Observable below is subscribed in the constructor, so onClick can push
         * clicks into it straight away.
         */
        private ObservableEmitter<View> clickEmitter;

        Holder(View itemView) {
            super(itemView);
            flEdit = findView(R.id.fl_cart_edit);
            cbEdit = findView(R.id.cb_cart_edit);
            ivPicture = findView(R.id.iv_cart_picture);
            ivSpecs = findView(R.id.iv_cart_specs);
            tvBrief = findView(R.id.tv_cart_brief);
            tvSpec = findView(R.id.tv_cart_spec);
            tvPrice = findView(R.id.tv_cart_price);
            tvAmountMinus = findView(R.id.tv_cart_amount_minus);
            tvAmountAdd = findView(R.id.tv_cart_amount_add);
            etAmount = findView(R.id.et_cart_amount);
            tvSeeMore = findView(R.id.tv_cart_see_more);
            tvOnePriceTitle = findView(R.id.tv_cart_one_price_title);
            llOnePriceTitle = findView(R.id.ll_cart_one_price_title);
            // All these views route to onClick, which forwards add/minus clicks through the
            // throttled stream.
            flEdit.setOnClickListener(this);
            ivSpecs.setOnClickListener(this);
            tvSpec.setOnClickListener(this);
            tvAmountMinus.setOnClickListener(this);
            tvAmountAdd.setOnClickListener(this);
            etAmount.setOnClickListener(this);
            tvSeeMore.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // Amount add/minus clicks are throttled to one per second
            Observable.create(new ObservableOnSubscribe<View>() {
                @Override
                public void subscribe(ObservableEmitter<View> emitter) throws Exception {
                    clickEmitter = emitter;
                }
            }).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<View>() {
                @Override
                public void accept(View v) throws Exception {
                    onViewClick(v);
                }
            });
        }

        @Override
        protected void onBind(Cart object) {
            bindData((Cart) object);
        }

        protected void bindData(Cart cart) {
            // The position is captured once here and reused by the checkbox listener below.
            final int position = getAdapterPosition();

            // Only a group's first row shows the group title; other rows hide it so a recycled
            // holder does not keep a stale title.
            if (isOnePriceHeader(position)) {
                llOnePriceTitle.setVisibility(View.VISIBLE);
                OnePriceCart onePriceCart = getOnePriceCart(position);
                // A preferential price above zero is formatted into the title next to the group
                // name; otherwise only the name shows and the see-more link gets the other label.
                if (onePriceCart.getPreferentialPrice().compareTo(BigDecimal.ZERO) > 0) {
                    tvOnePriceTitle.setText(String.format(mContext.getString(R.string.cart_one_price_title), onePriceCart.getName(), onePriceCart.getPreferentialPrice()));
                    tvSeeMore.setText(R.string.cart_see_see);
                } else {
                    tvOnePriceTitle.setText(onePriceCart.getName());
                    tvSeeMore.setText(R.string.cart_see_see_);
                }
            } else {
                llOnePriceTitle.setVisibility(View.GONE);
            }

            Glide.with(mContext).load(cart.getPicUrl()).apply(requestOptions).into(ivPicture);
            tvBrief.setText(cart.getGoodsName());
            // Specs are joined with two spaces after each one, including the last.
            StringBuilder stringBuilder = new StringBuilder();
            for (String spec : cart.getProduct().getSpecificationList()) {
                stringBuilder.append(spec);
                stringBuilder.append("  ");
            }
            tvSpec.setText(stringBuilder.toString());
            if (cart.getActivityPrice() != null && cart.getNumber() <= cart.getPerLimit())
                tvPrice.setText(String.format(mContext.getString(R.string.common_money_rmb), cart.getActivityPrice()));
            else
                tvPrice.setText(String.format(mContext.getString(R.string.common_money_rmb), cart.getProduct().getPrice()));
            etAmount.setText(String.valueOf(cart.getNumber()));

            // The checked state is restored before the listener is attached, so restoring it posts
            // no event.
            cbEdit.setChecked(checkedArray.get(position));
            cbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkedArray.put(position, isChecked);
                    EventBus.getDefault().post(new CartCheckedChangeEvent((Cart) data, isChecked));
                }
            });
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.fl_cart_edit:
                    // Toggling here fires the checkbox listener, which updates checkedArray and
                    // posts the event.
                    cbEdit.setChecked(!cbEdit.isChecked());
                    break;
                case R.id.tv_cart_amount_add:
                case R.id.tv_cart_amount_minus:
                    clickEmitter.onNext(v);
                    break;
                case R.id.et_cart_amount:
                    // One dialog is created lazily and shared by all rows; each opening retargets
                    // it to this row's cart and position.
                    if (countChangeDialog == null) {
                        countChangeDialog = new CartCountChangeDialog(mContext);
                        countChangeDialog.setAdapter(CartAdapter.this);
                    }
                    countChangeDialog.setCart((Cart) data, position);
                    countChangeDialog.show();
                    break;
                case R.id.iv_cart_specs:
                case R.id.tv_cart_spec:
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(data, "spec");
                    break;
                case R.id.tv_cart_see_more:
                    Skip.startOnePriceList();
                    break;
                // The only registered view left is the row itself, which reports the item with a
                // null tag.
                default:
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(data, null);
                    break;
            }
        }

        /**
         * Receives only the add/minus clicks that pass the throttle; the position is read when the
         * click is emitted.
         */
        public void onViewClick(View v) throws Exception {
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.tv_cart_amount_minus:
                    minusCount(position);
                    break;
                case R.id.tv_cart_amount_add:
                    addCount(position);
                    break;
            }
        }

        private void addCount(int position) {
            // Mutates the bound Cart in place, refreshes the row through the countChange payload
            // and posts the same Cart on the EventBus.
            Cart cart = (Cart) this.data;
            cart.setNumber(cart.getNumber() + 1);
            notifyItemChanged(position, "countChange");
            EventBus.getDefault().post(cart);
        }

        private void minusCount(int position) {
            Cart cart = (Cart) this.data;
            // The quantity never drops below 1; at 1 a toast is shown and nothing is posted.
            if (cart.getNumber() > 1) {
                cart.setNumber(cart.getNumber() - 1);
                notifyItemChanged(position, "countChange");
                EventBus.getDefault().post(cart);
            } else {
                SingleToast.showToast(R.string.cart_cant_reduce);
            }
        }

    }
}
