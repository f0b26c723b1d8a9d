/*
 * Backs a horizontal strip of refund proof photos that grows as the user adds pictures. The
 * adapter keeps its own list of local paths. Positions below the list size show a photo with a
 * delete button. While fewer than three photos are held, one extra position shows an empty tile
 * that opens the photo picker. addPhotos appends picker results, and getData hands this same list
 * to the caller for upload.
 */
package com.evnerel.saifurong.feature.salecenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.photopicker.PhotoPicker;
import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;

import java.util.ArrayList;
import java.util.List;

public class RefundPicAdapter extends ExampleRecyclerAdapter {

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * Tile holder whose data holds the bound path. An empty value marks the add tile.
     */
    class Holder extends BaseViewHolder implements View.OnClickListener{

        @Override
        protected void onBind(Object s) {
            bindPic((String) s);
        }

        Holder(ViewGroup viewGroup) {
            super(R.layout.item_refund_pic,viewGroup);

            findView(R.id.iv_logo).setOnClickListener(this);
            findView(R.id.iv_delete_item).setOnClickListener(this);
        }

        protected void bindPic(String url){
            // The path is recorded so that onClick can tell the add tile from a photo tile.
            data = url;
            // For an empty path the image is cleared, the placeholder is shown and the delete
            // button is hidden.
            if(TextUtils.isEmpty(url)){
                findImageView(R.id.iv_logo).setImageDrawable(null);
                findView(R.id.iv_holder).setVisibility(View.VISIBLE);
                findView(R.id.iv_delete_item).setVisibility(View.GONE);
            }else {
                ImageView imageView = findImageView(R.id.iv_logo);
                Glide.with(imageView)
                        .load(url)
                        .apply(RequestOptions.placeholderOf(R.drawable.holder_refund_pic))
                        .into(imageView);
                findView(R.id.iv_holder).setVisibility(View.GONE);
                findView(R.id.iv_delete_item).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_logo:
                    if(TextUtils.isEmpty((CharSequence) data)){
                        if(!PermissionsUtils.checkStoragePermission(App.getInstance().getTopActivity()))return;
                        // The picker allows only the remaining slots. For example, with one photo
                        // already in the list it lets the user choose two more.
                        PhotoPicker.builder().setPhotoCount(3-list.size())
                                .setPreviewEnabled(true).setShowCamera(false).setSingleMode(false)
                                .start(App.getInstance().getTopActivity());
                    }else {
                        Skip.toImagePreview(App.getInstance().getTopActivity(),(String) data);
                    }
                    break;
                case R.id.iv_delete_item:
                    // A holder that is being removed or is not yet laid out reports NO_POSITION,
                    // and list.remove(-1) would throw, so the tap is ignored.
                    int ap = getAdapterPosition();
                    if (ap == RecyclerView.NO_POSITION) {
                        break;
                    }
                    list.remove(ap);
                    data = null;
                    // A full refresh is needed because every later tile shifts down one position
                    // and the add tile may come back.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    protected BaseViewHolder createHolder(ViewGroup container) {
        return new Holder(container);
    }

    /**
     * Picked local paths in display order. The add tile has no entry here.
     */
    private final ArrayList<String> list = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        // Positions past the end of the list are the add tile and are bound with null.
        if(list.size() > position){
            viewHolder.bindPic(list.get(position));
        }else {
            viewHolder.bindPic(null);
        }

    }

    @Override
    public int getItemCount() {
        // one extra slot for the add button, at most three items
        int size = list == null ? 0 : list.size();
        size++;
        // Worked counts: 0 photos give 1 tile, 2 photos give 3 tiles, and 3 photos give 4, capped
        // to 3. So the add tile disappears once three photos are held.
        return size > 3 ? 3 : size;
    }

    void addPhotos(ArrayList<String> photos) {
        if(list == null)return;
        if(photos == null)return;

        // Paths are appended in picker order, followed by a full refresh so the add tile moves to
        // the end.
        list.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public List<String> getData() {
        return list;
    }
}
