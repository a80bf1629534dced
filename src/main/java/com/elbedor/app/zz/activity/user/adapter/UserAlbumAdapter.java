/*
 * Feeds a grid of album photos from the inherited list, with one cell per album and no add tile or
 * selection. getView reuses each cell's Tag holder and loads the album path through Glide, showing
 * a default background while loading or on error. getPath gives the paths in list order.
 */
package com.elbedor.app.zz.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.elbedor.ui.base.ListAdapter;

import com.bumptech.glide.Glide;
import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Album;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAlbumAdapter extends ListAdapter<Album>{
    public UserAlbumAdapter(Context context) {
        super(context);
    }
    /**
     * Paths come out in the same order as the grid cells, so a cell position also indexes this
     * list.
     */
    public List<String> getPath(){
        List<String> path = new ArrayList<>();
        for(Album album : list){
            path.add(album.getPath());
        }
        return path;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Tag tag;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_album,null);
            tag = new Tag();
            tag.initView(convertView);
            convertView.setTag(tag);
            // AutoUtils.autoSize runs only for newly inflated cells; reused cells were sized when
            // they were created.
            AutoUtils.autoSize(convertView);
        }else{
            tag = (Tag) convertView.getTag();
        }
        // A null album leaves the recycled image as it was.
        tag.setUpView(getItem(position));
        return convertView;
    }
    class Tag {
        ImageView imageView;
        CheckBox checkBox;
        public void initView(View view){
            imageView = (ImageView)view.findViewById(R.id.album_image);
            checkBox = (CheckBox) view.findViewById(R.id.album_checkBox);
        }
        public void setUpView(final Album album){
            if(album != null){
                Glide.with(context)
                        .load(album.getPath())
                        .placeholder(R.mipmap.bg_default)
                        .error(R.mipmap.bg_default)
                        .into(imageView);
            }
        }
    }
}
