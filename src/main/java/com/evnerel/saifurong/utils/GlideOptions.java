/*
 * Holds shared Glide request presets, each pairing a placeholder with a crop, fit or rounded
 * corner transform.
 */
package com.evnerel.saifurong.utils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evnerel.saifurong.R;

public class GlideOptions {
      /**
       * Built once at class load, so the 4 dp radius here and the 17 dp head radius are converted
       * to pixels with the density in effect at that time.
       */
      public static final RequestOptions roundedSmallOptions = new RequestOptions().transform(new RoundedCorners(ScreenUtils.dpToPx(4))).placeholder(R.drawable.holder_goods_pic);
      public static final RequestOptions goodsPicOptions = new RequestOptions().placeholder(R.drawable.holder_goods_pic);
      public static final RequestOptions horizontalOptions = new RequestOptions().centerCrop().placeholder(R.drawable.holder_goods_pic);
      public static final RequestOptions verticalOptions = new RequestOptions().fitCenter().placeholder(R.drawable.holder_goods_pic);
      public static final RequestOptions roundedHeadOptions = new RequestOptions().transform(new RoundedCorners(ScreenUtils.dpToPx(17))).placeholder(R.drawable.ic_mine_head);
}
