package com.evnerel.saifurong.utils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.saifurong.R;

public class GlideOptions {
      public static final RequestOptions roundedSmallOptions = new RequestOptions().a(new RoundedCorners(ScreenUtils.dpToPx(4))).V(R.drawable.holder_goods_pic);
      public static final RequestOptions goodsPicOptions = new RequestOptions().V(R.drawable.holder_goods_pic);
      public static final RequestOptions roundedHeadOptions = new RequestOptions().a(new RoundedCorners(ScreenUtils.dpToPx(17))).V(R.drawable.ic_mine_head);
}
