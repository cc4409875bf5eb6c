/*
 * Full-screen image viewer driven by two intent extras: the "images" URL list and the starting
 * "position". A PagerAdapter creates one ImageView per page on demand and removes it when the page
 * is dropped, while a page listener keeps the "n/total" counter in step. Tapping any image closes
 * the viewer with no transition animation.
 */
package com.altebex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altebex.R;

import java.util.List;

/**
 * 查看评价大图：images 为图片地址，从第 position 张开始，左右滑动切换，点击图片关闭
 */
public class BigPictureActivity extends Activity {
    private ViewPager viewpager;
    private TextView tv_index;
    List<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_picture);
        images = getIntent().getStringArrayListExtra("images");
        tv_index = (TextView) findViewById(R.id.tv_index);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so an identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BigPictureActivity.this);
                // Glide loads asynchronously, and the placeholder drawable is shown if the URL
                // fails to load.
                Glide.with(BigPictureActivity.this).load(images.get(position)).error(R.drawable.picture_loading).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, hence the +1: page index 2 of 5 images shows "3/5".
                tv_index.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewpager.setCurrentItem(position);
        // Set directly because onPageSelected does not fire when the start position is 0, which is
        // already the pager's current item.
        tv_index.setText((position + 1) + "/" + images.size());
    }
}
