/*
 * Binds an article detail's related articles into list rows, showing each title and at most one
 * logo image. `getView` inflates and auto-sizes a row only when no recycled view is given, and
 * stores a `NewsTag` holder on it. Later calls fetch that tag and only rebind data. One
 * `ZZWebImage` instance, created with the adapter, loads the images for all rows.
 */
package com.elbedor.app.zz.activity.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.base.ListAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.bean.ArticleDetail;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 文章详情-相关热点-数据
 */
public class AboutNewsAdapter extends ListAdapter<ArticleDetail.RelatedArticle> {
    /**
     * Created once in the constructor and shared by every `NewsTag`, since they are inner
     * instances.
     */
    ZZWebImage webImage;
    public AboutNewsAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsTag tag = null;
        // Inflation, view lookup and `AutoUtils` sizing happen only for new rows. Recycled rows
        // reuse the stored tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_article_relative, null);
            tag = new NewsTag();
            tag.initView(convertView);
            convertView.setTag(tag);
            AutoUtils.autoSize(convertView);
        } else {
            tag = (NewsTag) convertView.getTag();
        }
        ArticleDetail.RelatedArticle article = getItem(position);
        tag.setUpView(article);
        return convertView;
    }
    class NewsTag {
        TextView title;
        ImageView icon;

        public void initView(View view) {
            title = (TextView) view.findViewById(R.id.news_title);
            icon = (ImageView) view.findViewById(R.id.news_icon);
        }

        public void setUpView(ArticleDetail.RelatedArticle newsInfo) {
            // A null item leaves the recycled row showing its previous content.
            if (newsInfo != null) {
                title.setText(newsInfo.getTitle());
                List<String> logoList = newsInfo.getLogoList();
                // With no logos the icon is hidden. Otherwise only the first logo is loaded, and
                // visibility is reset each time because rows are recycled.
                if(logoList == null || logoList.size() == 0){
                    icon.setVisibility(View.GONE);
                }else{
                    icon.setVisibility(View.VISIBLE);
                    webImage.display(logoList.get(0),icon);
                }
            }
        }
    }
}
