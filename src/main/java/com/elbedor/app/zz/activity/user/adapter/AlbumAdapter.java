/*
 * Feeds the album grid, with a trailing add tile outside edit mode and a checkbox on each cell
 * inside it. In normal mode getCount reports one more cell than the list holds, and getItem
 * returns null for that last cell; in edit mode the counts match the list. Checked cells are kept
 * in checkedAlbum, keyed by position. getCheckId turns them into the ID string for a delete
 * request, and clearCheckedAlbum removes them from the list after the delete succeeds.
 */
package com.elbedor.app.zz.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.elbedor.ui.base.ListAdapter;

import com.bumptech.glide.Glide;
import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.Album;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumAdapter extends ListAdapter<Album>{
    /**
     * True while in edit mode: checkboxes show and the add tile is left out.
     */
    boolean canSelector = false;
    /**
     * Keys are adapter positions at the time of checking, so they are only valid while the list is
     * unchanged: setList empties them.
     */
    Map<Integer,Album> checkedAlbum = new HashMap<>();
    public AlbumAdapter(Context context) {
        super(context);
    }
    @Override
    public void setList(List<Album> list){
        checkedAlbum.clear();
        super.setList(list);
    }
    public void setCanSelector(boolean canSelector){
        this.canSelector = canSelector;
        notifyDataSetChanged();
    }
    public boolean isCanSelector(){
        return canSelector;
    }
    /**
     * Removes each checked Album object from the inherited list, then forgets all checks and
     * redraws; with checks at positions 1 and 4 of six albums, four albums remain.
     */
    public void clearCheckedAlbum(){
        Set<Integer> integers = checkedAlbum.keySet();
        for(int index : integers){
            list.remove(checkedAlbum.get(index));
        }
        checkedAlbum.clear();
        notifyDataSetChanged();
    }
    /**
     * Returns null rather than an empty string when nothing is checked; IDs follow the HashMap's
     * key iteration order, not grid order.
     */
    public String getCheckId(){
        if(checkedAlbum.size() == 0){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Set<Integer> integers = checkedAlbum.keySet();
        for(int index : integers){
            if(builder.length() > 0){
                builder.append(",");
            }
            builder.append(String.valueOf(checkedAlbum.get(index).getPictureId()));
        }
        return builder.toString();
    }
    public List<String> getPath(){
        List<String> path = new ArrayList<>();
        for(Album album : list){
            path.add(album.getPath());
        }
        return path;
    }
    @Override
    public int getCount() {
        // For five albums this is six outside edit mode, the sixth cell being the add tile, and
        // five inside it.
        return canSelector ? super.getCount() : super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Tag tag;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_album,null);
            tag = new Tag();
            tag.initView(convertView);
            convertView.setTag(tag);
            AutoUtils.autoSize(convertView);
        }else{
            tag = (Tag) convertView.getTag();
        }
        tag.setUpView(position,getItem(position));
        return convertView;
    }

    @Override
    public Album getItem(int position) {
        // Matches only the extra cell that getCount added, so every position below it falls
        // through to the real list.
        if(!canSelector && position == getCount() -1){
            return null;
        }
        return super.getItem(position);
    }

    class Tag {
        ImageView imageView;
        CheckBox checkBox;
        public void initView(View view){
            imageView = (ImageView)view.findViewById(R.id.album_image);
            checkBox = (CheckBox) view.findViewById(R.id.album_checkBox);
        }
        public void setUpView(final int position,final Album album){
            // A null album is the add tile, which shows the add icon instead of a photo.
            if(album == null){
                Glide.with(context)
                        .load("aa")
                        .placeholder(R.mipmap.album_add)
                        .error(R.mipmap.album_add)
                        .into(imageView);
                imageView.setImageResource(R.mipmap.album_add);
            }else{
                Glide.with(context)
                        .load(album.getPath())
                        .placeholder(R.mipmap.bg_default)
                        .error(R.mipmap.bg_default)
                        .into(imageView);
            }
            if(canSelector){
                checkBox.setVisibility(View.VISIBLE);
                // drop the listener of a recycled view before restoring the checked state
                checkBox.setOnCheckedChangeListener(null);
                // The checked state comes from checkedAlbum by position, so a recycled cell does
                // not keep the previous cell's tick.
                checkBox.setChecked(checkedAlbum.containsKey(position));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking stores the album under its position only if that position is
                        // not yet stored; any other change, including unchecking, removes the
                        // entry for that position.
                        if(isChecked && !checkedAlbum.containsKey(position)){
                            checkedAlbum.put(position,album);
                        }else{
                            checkedAlbum.remove(position);
                        }
                    }
                });
            }else{
                checkBox.setVisibility(View.GONE);
                // Outside edit mode the listener is removed, so hidden boxes cannot change
                // checkedAlbum.
                checkBox.setOnCheckedChangeListener(null);
            }
        }
    }
}
