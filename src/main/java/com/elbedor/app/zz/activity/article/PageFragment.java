/*
 * Shows one page of the article list, chosen by `position`, with pull-down refresh and pull-up
 * load-more backed by one `ArticleListApi`. Page 0 also carries a banner header, filters requests
 * by publish date and fetches banners on each refresh. The `apiResult` and `bannerResult`
 * callbacks parse the JSON response with Gson and post the list as a `Message` through `handler`.
 * `parserMessage` then replaces or appends the adapter's list, or sets up the banner. `handler` is
 * created in `onCreateView` and nulled in `onDestroyView`, so callbacks that arrive after the view
 * is gone post nothing.
 */
package com.elbedor.app.zz.activity.article;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.base.MainFragment;
import cn.elbedor.ui.view.refresh.PullToRefreshBase;
import cn.elbedor.ui.view.refresh.PullToRefreshListView;
import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZScheme;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.article.adapter.ArticleAdapter;
import com.elbedor.app.zz.activity.article.adapter.LocalImageHolder;
import com.elbedor.app.zz.bean.Article;
import com.elbedor.app.zz.bean.Banner;
import com.elbedor.app.zz.helper.OpenViewHelper;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.ArticleListApi;
import com.elbedor.app.zz.mo.BannerApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表分页页
 */
public class PageFragment extends BasePageFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Created in `initView`. `getList` treats a null list inside it as "not loaded yet", and
     * `setBanner` switches its type and empty view.
     */
    ArticleAdapter adapter;
    /**
     * Page index, sent as the "category" request value. Index 0 also selects the banner header,
     * the publishDate filter and a header offset of 2 in `onItemClick`.
     */
    int position = 0;
    /**
     * Shared by `onRefresh` and `onLoadMore`. Its `isUpdate()` result tells `parserMessage`
     * whether to replace the list or append to it.
     */
    ArticleListApi articleListApi;
    /**
     * Every callback checks this for null before sending, because `onDestroyView` sets it to null.
     */
    @SuppressLint("HandlerLeak")
    MainFragment.AsyncMessageHandler handler;
    PullToRefreshListView listView;


    /**
     * Assigned only when `position` is 0. `setBanner` dereferences it without a check, but it is
     * reached only through `BANNER`, which only page 0 requests.
     */
    ConvenientBanner<Banner> banner;

    /**
     * `what` codes for handler messages. `apiResult.failed` posts the raw errorType as `what`, so
     * an error lands in the default branch of `parserMessage` unless it equals one of these.
     */
    private static final int ARTICLE_LIST = 100;
    private static final int BANNER = 101;
    private static final int NO_BANNER = 102;

    /**
     * Used when the framework re-creates the fragment. `position` then comes from the arguments
     * `Bundle` in `onCreateView`.
     */
    public PageFragment() {
    }

    /**
     * position is also kept in the arguments Bundle, so a fragment re-created through the empty
     * constructor reads it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public PageFragment(int position) {
        this.position = position;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_page, container, false);
        // Overrides the default 0 with the stored page index, which covers the empty-constructor
        // path.
        if (getArguments() != null)
            position = getArguments().getInt("position");
        initView(view);
        // Created before `getList()` so that responses from the first request have somewhere to be
        // posted.
        handler = new MainFragment.AsyncMessageHandler(this);
        getList();
        return view;
    }

    @Override
    public void getList() {
        // Loads only once and only for the visible page: the adapter must exist, hold no list yet,
        // and this page must equal `ArticleFragment.CURRENT_POSITION`. `onRefresh` ignores its
        // argument, so null is passed.
        if (adapter != null && adapter.getList() == null && ArticleFragment.CURRENT_POSITION == position) {
            showLoadingDialog();
            onRefresh(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any loading dialog opened by `getList` so it does not outlive the paused page.
        dismissAllDialog();
    }

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.article_page_listView);
        adapter = new ArticleAdapter(getContext());
        // Only page 0 gets the banner header. It is added as non-selectable, and before
        // `setAdapter` so the `ListView` includes it.
        if(position == 0){
            View header = View.inflate(getContext(), R.layout.header_article_today, null);
            banner = (ConvenientBanner<Banner>) header.findViewById(R.id.banner_home);
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            listView.getRefreshableView().addHeaderView(header,null, false);
        }
        listView.setAdapter(adapter);
        articleListApi = new ArticleListApi();
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Placeholder text shown until the first response; `parserMessage` replaces it with the
        // no-content text and icon.
        adapter.setEmptyText("正在加载");
    }


    /**
     *  获取轮播图
     */
    private void getBanner(){
        // A new `BannerApi` per call; the result goes to `bannerResult`.
        BannerApi bannerApi = new BannerApi();
        bannerApi.request(ZZDeviceHelper.getParams(getContext()), bannerResult);
    }

    ZZApiResult bannerResult = new ZZApiResult() {
        @Override
        public void failed(int errorType, String errorMessage) {
            // A failure produces two messages: the error through `apiResult.failed`, then
            // `NO_BANNER`. `parserMessage` has no case of its own for `NO_BANNER`, so it also
            // reaches the default branch.
            apiResult.failed(errorType, errorMessage);
            if (handler != null)
                handler.sendEmptyMessage(NO_BANNER);
        }

        @Override
        public void succeed(String description, String jsonArray) {
            try {
                // Expects an object whose "focusList" holds the banner array. A `JSONException` is
                // only logged, so no `BANNER` message is sent and the banner keeps its previous
                // state.
                JSONObject object = new JSONObject(jsonArray);
                String bannerJSONArray = object.getString("focusList");
                // The anonymous `TypeToken` subclass keeps the generic type `List<Banner>` so Gson
                // can build typed elements.
                Type type = new TypeToken<List<Banner>>() {
                }.getType();
                Gson gson = new Gson();
                List<Banner> bannerList = gson.fromJson(bannerJSONArray, type);
                Message msg = new Message();
                msg.what = BANNER;
                msg.obj = bannerList;
                if (handler != null)
                    handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     *  轮播图控件设置
     */
    public void setBanner(final List<Banner> banners){
        // A null or empty list hides the banner. Otherwise the page setup depends on the count.
        if(banners != null && banners.size() > 0){
            banner.setVisibility(View.VISIBLE);
            // With exactly one banner, looping is off, and no indicator or auto-turning is
            // started.
            if(banners.size()==1){
                banner.setPages(new CBViewHolderCreator<LocalImageHolder>() {
                    @Override
                    public LocalImageHolder createHolder() {
                        return new LocalImageHolder();
                    }
                }, banners);
                banner.setCanLoop(false);
            }else {
                // With two or more banners, pages auto-turn every 3000 ms, loop, and show a
                // two-state dot indicator.
                banner.startTurning(3000);
                banner.setCanLoop(true);
                banner.setPages(new CBViewHolderCreator<LocalImageHolder>() {
                    @Override
                    public LocalImageHolder createHolder() {
                        return new LocalImageHolder();
                    }
                }, banners).setPageIndicator(new int[]{R.drawable.icon_circle_normal, R.drawable.icon_circle_choose});
            }
            // The callback's `position` is an index into `banners` and shadows the page field. The
            // item's link is a scheme string handled by `clickBanner`.
            banner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Banner banner = banners.get(position);
                    clickBanner(banner.getLink());
                }
            });
        }else{
            banner.setVisibility(View.GONE);
        }
        // Type 0 goes with a visible banner on page 0, and type 1 otherwise. `ArticleAdapter`
        // shows the first row's top divider only for type 1, and the empty layout is chosen to
        // match.
        if(position ==0 && banner.getVisibility() == View.VISIBLE){
            adapter.setType(0);
            adapter.setEmpty(View.inflate(getContext(), R.layout.empty_list_view_today, null));
        }else{
            adapter.setType(1);
            adapter.setEmpty(View.inflate(getContext(), R.layout.empty_list_view, null));
        }
        adapter.notifyDataSetChanged();

    }

    /**
     *  轮播图点击
     */
    private void clickBanner(String scheme){
        // Dispatches only on the "action" key. A missing key or an unknown action does nothing.
        Map<String, String> map = ZZScheme.stringToMap(scheme);
        if(map.containsKey("action")){
            String action = map.get("action");
            switch (action) {
                case "closeView":

                    // "closeView" finishes the host activity rather than this fragment.
                    getActivity().finish();
                    break;
                case "openView":
                    OpenViewHelper.openView(getContext(), map);
                    break;
                case "openWebView":
                    if(map.containsKey("url")){
                        // "openWebView" needs a "url" entry and passes empty strings for the other
                        // two arguments.
                        WebActivity.startActivity(getContext(), "", map.get("url"), "");
                    }
                    break;
                case "openBrowser":
                    // "openBrowser" builds an `ACTION_VIEW` intent from the trimmed url and skips
                    // blank values. If no activity can handle it, `startActivity` throws, and the
                    // catch shows a toast instead.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (map.containsKey("url")) {
                        String url = map.get("url").trim();
                        if (!ZZValidator.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            try {
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                ZZUtil.showToast(getContext(), "未找到浏览器");
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages, so a queued list or banner update is not applied to a destroyed
        // view.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // Any message ends the loading state: the empty view switches from the loading text to the
        // no-content text and icon.
        if (adapter != null) {
            adapter.setEmptyText("没有任何信息");
            adapter.setResource(R.mipmap.icon_empty);
        }
        switch (msg.what) {
            case ARTICLE_LIST:
                List<Article> articleList = (List<Article>) msg.obj;
                // After a refresh the empty view is re-inflated and the list is replaced. After
                // load-more the results are appended, and an empty or null page shows a "no more
                // data" toast.
                if (articleListApi.isUpdate()) {
                    if(position ==0 && banner.getVisibility() == View.VISIBLE){
                        adapter.setEmpty(View.inflate(getContext(), R.layout.empty_list_view_today, null));
                    }else{
                        adapter.setEmpty(View.inflate(getContext(), R.layout.empty_list_view, null));
                    }
                    adapter.setList(articleList);
                } else {
                    adapter.addList(articleList);
                    if(articleList == null || articleList.size() ==0){
                        ZZUtil.showToast(getContext(),"没有更多数据了");
                    }
                }
                break;

            case BANNER:
                List<Banner> banners = (List<Banner>) msg.obj;
                setBanner(banners);
                break;

            default:
                // Error codes from `failed` and `NO_BANNER` end up here.
                AgencyHelper.parserOtherMessage(getContext(), msg);
                break;
        }
        // The pull indicator is completed for every message type, including errors, so a failed
        // request does not leave it spinning.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }






    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page parameters plus device parameters from `ZZDeviceHelper.addMap`. Page 0 also
        // re-requests banners on every refresh.
        Map<String, String> map = getParamsMap();
        articleListApi.refresh(ZZDeviceHelper.addMap(getContext(), map), apiResult);
        if(position == 0){
            getBanner();
        }
    }


    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        // Uses the same parameters as refresh, and `ArticleListApi` decides the paging.
        Map<String, String> map = getParamsMap();
        articleListApi.loadMore(ZZDeviceHelper.addMap(getContext(), map), apiResult);
    }

    ZZApiResult apiResult = new ZZApiResult() {
        @Override
        public void failed(int errorType, String errorMessage) {
            // The error type becomes `what` and the message becomes `obj`, to be handled in
            // `parserMessage`'s default branch.
            Message msg = new Message();
            msg.what = errorType;
            msg.obj = errorMessage;
            if (handler != null)
                handler.sendMessage(msg);
        }

        @Override
        public void succeed(String description, String jsonArray) {
            try {
                // Expects an object with an "articleList" array. Any exception, including Gson
                // parse errors, is turned into `failed(-100, raw response)` so the refresh
                // indicator still completes.
                JSONObject object = new JSONObject(jsonArray);
                String articleJSONArray = object.getString("articleList");
                Type type = new TypeToken<List<Article>>() {
                }.getType();
                Gson gson = new Gson();
                List<Article> articleList = gson.fromJson(articleJSONArray, type);
                Message msg = new Message();
                msg.what = ARTICLE_LIST;
                msg.obj = articleList;
                if (handler != null)
                    handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                failed(-100, jsonArray);
            }
        }


    };

    /**
     * For example, page 3 gives {category: "3"}, and page 0 gives {category: "0", publishDate:
     * value from `ZZDate.getYearMonDay()`}.
     */
    private Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(position));
        if(position == 0){
            map.put("publishDate", ZZDate.getYearMonDay());
        }
        return map;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Picks the empty view for the checked option. An id matching neither case sets a null
        // empty view before the list is put into the refreshing state.
        View view = null;
        switch (checkedId) {
            case R.id.attention_company:
                view = View.inflate(getContext(), R.layout.empty_attention_company, null);
                Button button = (Button) view.findViewById(R.id.attention_company);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.all_company:
                view = View.inflate(getContext(), R.layout.empty_list_view, null);
                break;
        }
        adapter.setEmpty(view);
        listView.setRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offset for list headers: page 0 also carries the banner header
        int headerCount = 0;
        // `this.position` is needed because the parameter shadows the field. For example, on page
        // 0 a tap at list position 2 maps to adapter item 0.
        switch (this.position) {
            case 0:
                headerCount = 2;
                break;
            default:
                headerCount = 1;
        }
        Article article = adapter.getItem(position - headerCount);
        // A null item, such as a tap mapped outside the data, is ignored.
        if (article != null) {
            ArticleDetailActivity.startActivity(getContext(), article.getArticleId());
        }
    }


}
