/*
 * Fills a RecyclerView with Cart rows from item_cart_deleted, each showing the picture, goods
 * name, specifications and formatted price. The adapter owns its list: setData copies entries into
 * it and redraws every row, and getItemCount and bindHolder both read from it. onCreateViewHolder
 * and onBindViewHolder hand off to createHolder and bindHolder. The row button is wired once per
 * Holder because its action depends only on which activity is on top, not on the bound Cart.
 */
package com.evnerel.saifurong.feature.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.data.entity.Cart;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for cart items shown as deleted. Each row offers a button that leads back to the first
 * tab of MainActivity; a tap on the row goes to the item click listener.
 */
public class DeletedCartAdapter extends RecyclerView.Adapter<DeletedCartAdapter.Holder> {

    /**
     * Caches the four row views at inflation, so binding only sets their content, and makes the
     * holder the click handler for the tv_submit button.
     */
    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView logoImage;
        private TextView goodsNameText;
        private TextView specText;
        private TextView priceText;

        Holder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.iv_logo);
            goodsNameText = itemView.findViewById(R.id.tv_goods_name);
            specText = itemView.findViewById(R.id.tv_spec);
            priceText = itemView.findViewById(R.id.tv_price);
            itemView.findViewById(R.id.tv_submit).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The action depends on the activity on top: from CartActivity it returns to an
            // existing MainActivity on tab 0 or starts a new one; with MainActivity on top it only
            // switches tabs; on any other activity the tap does nothing.
            App app = App.getInstance();
            Activity activity = app.getTopActivity();
            if (activity instanceof CartActivity) {
                if (app.hasActivity(MainActivity.class)) {
                    // hasActivity has just confirmed a MainActivity exists, so the findActivity
                    // cast on the next line has an instance to work on.
                    app.backToActivity(MainActivity.class);
                    ((MainActivity) app.findActivity(MainActivity.class)).selectTab(0);
                } else {
                    // With no MainActivity on the stack a fresh one is started, and finish()
                    // closes the cart screen so it does not stay beneath it.
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            } else if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.selectTab(0);
            }
        }
    }

    /**
     * Used only as the Glide context when loading row pictures.
     */
    private Context mContext;
    /**
     * getCartList returns this same list, so changes made through it are not followed by any
     * notify call.
     */
    private List<Cart> carts;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    DeletedCartAdapter(Context context) {
        this.mContext = context;
        carts = new ArrayList<>();
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_deleted, parent, false);
        return new Holder(itemView);
    }

    public void bindHolder(@NonNull Holder holder, final int pos) {
        final Cart cart = carts.get(pos);
        Glide.with(mContext)
                .load(cart.getPicUrl())
                .apply(GlideOptions.roundedSmallOptions)
                .into(holder.logoImage);
        holder.goodsNameText.setText(cart.getGoodsName());
        // Each specification is followed by two spaces, so ["Red", "XL"] becomes "Red  XL  " with
        // a trailing separator; an empty list leaves the text blank.
        StringBuilder builder = new StringBuilder();
        for (String sp : cart.getProduct().getSpecificationList()) {
            builder.append(sp);
            builder.append("  ");
        }
        holder.specText.setText(builder.toString());
        holder.priceText.setText(PriceUtils.formatPrice(cart.getProduct().getPrice()));
        // A tap on the row itself (not its button) goes to the listener with no component tag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives the tap.
                if (listener != null) listener.onItemClick(cart, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return carts.size();
    }

    /**
     * Copies rather than keeps the caller's list, then redraws all rows; an empty list clears the
     * display.
     */
    public void setData(@NonNull List<Cart> carts) {
        this.carts.clear();
        this.carts.addAll(carts);
        notifyDataSetChanged();
    }

    public List<Cart> getCartList() {
        return this.carts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
