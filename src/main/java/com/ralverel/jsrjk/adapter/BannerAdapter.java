/*
 * Binds each BannerItem into the item_banner layout for the banner view. Glide loads imageUrl
 * centre-cropped into bannerImage, and tapping it starts BrowserActivity with the item's link as
 * an extra.
 */
package com.ralverel.jsrjk.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralverel.jsrjk.BrowserActivity;
import com.ralverel.jsrjk.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import bean.BannerItem;

// Banner pages of the home page: shows the item's image; a tap opens its link in BrowserActivity.
public class BannerAdapter extends BaseBannerAdapter<BannerItem> {

    @Override
    protected void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        ImageView image = holder.findViewById(R.id.bannerImage);
        Glide.with(image).load(data.imageUrl).centerCrop().into(image);
        // A new listener replaces the old one on every bind, so a reused page always opens the
        // link of the item it currently shows.
        image.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), BrowserActivity.class);
            // The extra key is produced by BrowserActivity.stringDecrypt with key 112 rather than
            // written here.
            intent.putExtra(BrowserActivity.stringDecrypt("", 112), data.link);
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }
}
