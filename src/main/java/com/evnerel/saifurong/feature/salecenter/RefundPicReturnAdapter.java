/*
 * Backs a row of fixed proof-photo slots for a return, where each position has its own guide icon
 * and instruction text. The constructor seeds six empty strings, and an empty string means the
 * slot is unfilled. Tapping an empty slot stores its position in index and opens the picker for
 * one photo, and updatePic later writes the picked URL into that slot. type decides how many of
 * the six slots are shown, and isAllFilled checks only those. The adapter tracks the RecyclerView
 * it is attached to, so updatePic can refresh the visible holder directly.
 */
package com.evnerel.saifurong.feature.salecenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photopicker.PhotoPicker;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.utils.GlideOptions;

import java.util.ArrayList;
import java.util.List;

public class RefundPicReturnAdapter extends ExampleRecyclerAdapter {

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * Six entries are created whatever the type, so dataList indexes 0 to 5 exist even when fewer
     * slots are shown.
     */
    RefundPicReturnAdapter() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            data.add("");
        }
        setData(data);
    }

    protected BaseViewHolder createHolder(ViewGroup container) {
        return new Holder(container);
    }

    void updatePic(List<String> photos) {
        // Only the first picked photo is used, which matches the single-photo picker started from
        // a slot.
        String url = photos.get(0);
        if (index < 0) {
            return;
        }
        // The backing entry is updated first so that a later rebind also shows the photo. Then the
        // visible holder is refreshed, or a rebind is requested when the slot is off screen.
        dataList.set(index, url);
        if (recyclerView != null) {
            Holder viewHolder = (Holder) recyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder != null) viewHolder.setData(url); else notifyItemChanged(index);
        }
    }

    boolean isAllFilled() {
        // Only the shown slots count. With type 1, only positions 0 to 2 must be non-empty.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (TextUtils.isEmpty((String) dataList.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<String> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // Type 0 shows all six slots, type 1 the first three, and any other value the first five.
        // The field's default of 0 therefore shows six.
        if (type == 0) {
            return 6;
        } else if (type == 1) {
            return 3;
        } else {
            return 5;
        }
    }

    class Holder extends BaseViewHolder implements View.OnClickListener {
        @Override
        protected void onBind(Object s) {
            bindPic((String) s);
        }

        Holder(ViewGroup viewGroup) {
            super(R.layout.item_refund_pic_return, viewGroup);
            findView(R.id.iv_delete_item).setOnClickListener(this);
            findView(R.id.iv_logo).setOnClickListener(this);
            findView(R.id.iv_1).setOnClickListener(this);
        }

        protected void bindPic(String url) {
            // The guide icon and text follow the adapter position, so slot 0 always shows the
            // first guide.
            int position = getAdapterPosition();
            boolean isPicExists = !TextUtils.isEmpty(url);
            if (position == 0) {
                iconRes = R.drawable.bg_refund_returns1;
                textRes = R.string.refund_returns_txt1;
            } else if (position == 1) {
                iconRes = R.drawable.bg_refund_returns2;
                textRes = R.string.refund_returns_txt2;
            } else if (position == 2) {
                iconRes = R.drawable.bg_refund_returns3;
                textRes = R.string.refund_returns_txt3;
            } else if (position == 3) {
                iconRes = R.drawable.bg_refund_returns4;
                textRes = R.string.refund_returns_txt4;
            } else if (position == 4) {
                iconRes = R.drawable.bg_refund_returns5;
                textRes = R.string.refund_returns_txt5;
            } else if (position == 5) {
                iconRes = R.drawable.bg_refund_returns6;
                textRes = R.string.refund_returns_txt6;
            }
            findImageView(R.id.iv_1).setImageResource(iconRes);
            TextView textView = findTextView(R.id.tv_content);
            // The string resource receives 1 as its format argument when the slot holds a photo,
            // and 0 when it is empty.
            String string = App.getInstance().getString(textRes, isPicExists ? 1 : 0);
            textView.setText(string);

            ImageView imageView = findImageView(R.id.iv_logo);
            if (!isPicExists) {
                findView(R.id.iv_delete_item).setVisibility(View.GONE);
                // An empty slot shows the camera placeholder and hides the delete button.
                imageView.setImageResource(R.drawable.holder_refund_camera);
            } else {
                findView(R.id.iv_delete_item).setVisibility(View.VISIBLE);
                imageView.setImageDrawable(null);
                Glide.with(imageView)
                        .load(url)
                        .apply(GlideOptions.goodsPicOptions)
                        .into(imageView);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_logo:
                    if (TextUtils.isEmpty((CharSequence) data)) {
                        if (!PermissionsUtils.checkStoragePermission(App.getInstance().getTopActivity()))return;
                        // Stores which slot asked for a picture, and updatePic writes the result
                        // back into this position.
                        index = getAdapterPosition();
                        PhotoPicker.builder().setPhotoCount(1)
                                .setPreviewEnabled(true).setShowCamera(false).setSingleMode(false)
                                .start(App.getInstance().getTopActivity());
                    } else {
                        Skip.toImagePreview(App.getInstance().getTopActivity(), (String) data);
                    }
                    break;
                case R.id.iv_1:
                    // Builds the example image address from the adapter position and opens it in
                    // the preview screen.
                    String img = "http://home.shop.example/assets/img/after-sales/pz"+ getAdapterPosition() +".png";
                    Skip.toImagePreview(App.getInstance().getTopActivity(),img);
                    break;
                case R.id.iv_delete_item:
                    if(data == null)return;
                    // The entry is reset to an empty string instead of being removed, so every
                    // slot keeps its position and its guide.
                    dataList.set(getAdapterPosition(), "");
                    notifyItemChanged(getAdapterPosition());
                    break;
            }
        }

        /**
         * Per-holder resources set in bindPic. Each bind at positions 0 to 5 overwrites them.
         */
        int iconRes;
        int textRes;


    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared on detach so that updatePic does not reach into a recycler that no longer shows
        // this adapter.
        this.recyclerView = null;
    }

    private RecyclerView recyclerView;
    private int type;
    /**
     * Slot waiting for a picker result, set when an empty slot is tapped.
     */
    private int index;

    public void setType(int type) {
        // Setting the same type again skips the full refresh.
        if (type == this.type) {
            return;
        }
        this.type = type;
        notifyDataSetChanged();
    }
}
