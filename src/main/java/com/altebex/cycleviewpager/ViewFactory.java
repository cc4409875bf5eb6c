/*
 * Creates a centre-cropped ImageView and has ImageLoader load url into it asynchronously;
 * ImageLoader must be initialised first.
 */
package com.altebex.cycleviewpager;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 生成轮播图用的ImageView，图片由ImageLoader加载（调用前须先初始化ImageLoader）
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
