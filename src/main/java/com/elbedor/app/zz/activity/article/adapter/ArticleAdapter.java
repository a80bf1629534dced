/*
 * Builds article list rows and picks one of three layouts from the number of logo URLs: none, one
 * or two, or three or more. Every call inflates a fresh view, so rows are not recycled, and each
 * new view is auto-sized. When the list is null or empty, `getView` returns the inherited `empty`
 * view. `type`, set by `PageFragment`, controls whether the first row shows a top divider. The
 * shared `setViewCommon` fills the title, time, tag line and company logo.
 */
package com.elbedor.app.zz.activity.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.adapter.ListEmptyAdapter;
import com.elbedor.app.zz.bean.Article;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 文章列表
 */
public class ArticleAdapter extends ListEmptyAdapter<Article> {
    /**
     * Configured with memory and disk caching, because rows are re-inflated and images
     * re-requested on every `getView`.
     */
    ZZWebImage webImage;
    /**
     * 1 by default, which shows the first row's top divider. `PageFragment` sets 0 when the banner
     * header sits above the list on page 0.
     */
    int type = 1;

    public ArticleAdapter(Context context) {
        super(context);
        init(context);
    }

    public void setType(int type){
        this.type = type;
    }
    private void init(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        webImage = new ZZWebImage(context, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the empty state the `empty` view is returned whatever the position.
        if (list == null || list.size() == 0) {
            return empty;
        } else {
            Article article = list.get(position);
            List<String> logoList = article.getLogoList();
            View view = null;
            // For example, two logos use the one-image layout and show only the first, and five
            // logos use the three-image layout and show the first three. A null logo list is
            // treated like zero.
            if (logoList != null) {
                switch (logoList.size()) {
                    case 0:
                        view = getZeroView(article,position);
                        break;
                    case 1:
                    case 2:
                        view = getOneView(article,position);
                        break;
                    default:
                        view = getThreeView(article, position);
                        break;
                }
            }else{
                view = getZeroView(article, position);
            }
            // Sizing is applied to every view, because none is reused.
            AutoUtils.autoSize(view);
            return view;
        }
    }

    /**
     * 零张图
     */
    private View getZeroView(Article article,int position){
        View view = View.inflate(context, R.layout.item_article_zero, null);
        setViewCommon(view,article,position);
        return view;
    }

    /**
     * 一张图
     */
    private View getOneView(Article article,int position){
        View view =  View.inflate(context, R.layout.item_article_one, null);
        setViewCommon(view,article,position);
        ImageView imageView = (ImageView) view.findViewById(R.id.article_image_one);
        // Reached only with at least one logo, so index 0 exists.
        webImage.display(article.getLogoList().get(0), imageView);
        return view;
    }

    /**
     * 三张图
     */
    private View getThreeView(Article article,int position){
        View view = View.inflate(context, R.layout.item_article_three, null);
        setViewCommon(view, article,position);
        ImageView imageOne = (ImageView) view.findViewById(R.id.article_image_one);
        // Reached only with three or more logos, so indexes 0 to 2 exist. Any extra logos are not
        // shown.
        webImage.display(article.getLogoList().get(0), imageOne);
        ImageView imageTwo = (ImageView) view.findViewById(R.id.article_image_two);
        webImage.display(article.getLogoList().get(1), imageTwo);
        ImageView imageThree = (ImageView) view.findViewById(R.id.article_image_three);
        webImage.display(article.getLogoList().get(2), imageThree);
        return view;
    }

    /**
     * 获取文章标签，格式"标签1/标签2/标签3"
     */
    private String getTagText(List<Article.Tag> tagList){
        // Joins tag names with "/". For example, tags A, B, C give "A/B/C". A null or empty list
        // gives "".
        String text = "";
        if(tagList == null){
            text = "";
        }else{
            StringBuilder builder = new StringBuilder();
            for (Article.Tag tag:tagList) {
                // A separator is added only once something has been written, so the text has no
                // leading "/".
                if(builder.length()>0){
                    builder.append("/");
                }
                builder.append(tag.getName());
            }
            text = builder.toString();
        }
        return text;
    }

    /**
     * 设置公共部分的UI
     */
    private void setViewCommon(View view,Article article,int position){
        View topDivider = view.findViewById(R.id.top_divider);
        View bottomDivider = view.findViewById(R.id.bottom_divider);
        // Dividers are set explicitly on each call. The top divider is shown only for row 0 when
        // `type` is 1.
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.VISIBLE);
        if(type == 1 && position == 0){
            topDivider.setVisibility(View.VISIBLE);
        }

        TextView textTitle = (TextView) view.findViewById(R.id.article_title);
        TextView textTime = (TextView) view.findViewById(R.id.article_time);
        TextView textTag = (TextView) view.findViewById(R.id.article_category);
        ImageView companyLogo = (ImageView) view.findViewById(R.id.article_company);
        textTitle.setText(article.getTitle());
        textTime.setText(article.getPublishTime());
        textTag.setText("标签：" + getTagText(article.getTagList()));
        Article.Company company = article.getCompany();
        // The company logo is loaded only when a company is present. Otherwise the freshly
        // inflated `ImageView` keeps its layout default.
        if(company != null){
            webImage.display(company.getCompanyLogo(), companyLogo);
        }

    }
}
