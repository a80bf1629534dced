/*
 * Shows a company list in three sections with a letter side bar, and returns the picked company to
 * the caller. onCreate reads the current companyId, builds the views and the message handler, then
 * requests the list from CompanyListApi. The listResult callback parses three arrays and posts
 * LIST_OK to the handler. parserMessage then builds one flat list with section offsets for the
 * side bar. The handler must exist before the request is made, because every callback reports back
 * through it. Pressing the title's right button sets COMPANY_RESULT_OK or COMPANY_RESULT_CANCEL
 * and finishes.
 */
package com.elbedor.app.zz.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.adapter.SortCompany;
import cn.elbedor.ui.base.MainActivity;
import cn.elbedor.ui.view.DividerDecoration;
import cn.elbedor.ui.view.QuickSideBarView;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.user.adapter.ChooseCompanyAdapter;
import com.elbedor.app.zz.bean.Company;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.CompanyListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a company from three grouped lists and returns the choice with
 * COMPANY_RESULT_OK, or COMPANY_RESULT_CANCEL when nothing changed.
 */
public class ChooseCompanyActivity extends MainActivity implements OnQuickSideBarTouchListener, View.OnClickListener {
    /**
     * The three message codes are chosen by this class and handled in parserMessage. Any other
     * code, such as a failure reason, goes to AgencyHelper.
     */
    private final int LIST_OK = 100;
    private final int UPDATE = 101;
    private final int SAVE = 102;
    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.text_title_top_right)
    TextView textTitleTopRight;
    @Bind(R.id.choose_company_recyclerView)
    RecyclerView chooseCompanyRecyclerView;
    @Bind(R.id.choose_company_quickSideBarView)
    QuickSideBarView chooseCompanyQuickSideBarView;
    @Bind(R.id.choose_company_quickSideBarTipsView)
    QuickSideBarTipsView chooseCompanyQuickSideBarTipsView;
    /**
     * The value -1 means no current company was passed in, which turns off the preselection in
     * getDisplayList and the id comparison in getCheckedId.
     */
    int companyId = -1;
    /**
     * Receives the list request's outcome. A failure forwards its reason and text to the handler
     * as the message code. A success fills the three company lists and posts LIST_OK.
     */
    ZZApiResult listResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            try {
                JSONObject object = new JSONObject(data);
                Type type = new TypeToken<List<Company>>() {
                }.getType();
                Gson gson = new Gson();
                // getString throws when a key is absent, so a reply without all three keys lands
                // in the catch. No message is posted in that case, and the list stays as it was.
                String licensedList = object.getString("licensedList");
                nCompany = gson.fromJson(licensedList, type);
                String applyingList = object.getString("applyingList");
                sCompany = gson.fromJson(applyingList, type);
                String otherList = object.getString("otherList");
                rCompany = gson.fromJson(otherList, type);
                handler.sendEmptyMessage(LIST_OK);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    ChooseCompanyAdapter adapter;
    MainActivity.AsyncMessageHandler handler;
    List<Company> nCompany;
    List<Company> sCompany;
    List<Company> rCompany;
    /**
     * Maps each side-bar key to the adapter position of its section's first row. It is rebuilt on
     * each getDisplayList call and read in onLetterChanged.
     */
    HashMap<String, Integer> letters;
    /**
     * Handles a user-update reply in two steps. It first posts UPDATE so the server text is shown
     * as a toast. It then parses the "user" object and posts SAVE, and parserMessage stores that
     * user and returns its company.
     */
    ZZApiResult companyResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) {
            Message toastMsg = new Message();
            toastMsg.what = UPDATE;
            toastMsg.obj = message;
            handler.sendMessage(toastMsg);
            //解析 JSON
            try {
                JSONObject object = new JSONObject(data);
                String user = object.getString("user");
                Gson gson = new Gson();
                ZZUser zzUser = gson.fromJson(user, ZZUser.class);
                //获取用户数据
                Message userMsg = new Message();
                userMsg.what = SAVE;
                userMsg.obj = zzUser;
                handler.sendMessage(userMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_company);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // If no "companyId" extra is present, the id stays -1 and no row is preselected.
            companyId = intent.getIntExtra("companyId", -1);
        }
        // initView must run before getList, because it creates the handler that the list callback
        // posts to.
        initView();
        getList();
    }

    private void initView() {
        handler = new AsyncMessageHandler(this);
        textTitleTopTitle.setText("所属公司");
        textTitleTopRight.setText("保存");
        textTitleTopRight.setOnClickListener(this);
        chooseCompanyQuickSideBarView.setOnQuickSideBarTouchListener(this);
        // An empty letter list is set until the data arrives, so no section keys are shown while
        // loading.
        chooseCompanyQuickSideBarView.setLetters(new ArrayList<String>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chooseCompanyRecyclerView.setLayoutManager(layoutManager);
        adapter = new ChooseCompanyAdapter(this);
        chooseCompanyRecyclerView.setAdapter(adapter);
        // The sticky header decoration takes its section headers from the adapter, so it has to be
        // built after the adapter exists.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        chooseCompanyRecyclerView.addItemDecoration(headersDecor);
        chooseCompanyRecyclerView.addItemDecoration(new DividerDecoration(this));


    }

    /***
     * get list company
     */
    private void getList() {
        showLoadingDialog();
        CompanyListApi companyListApi = new CompanyListApi();
        companyListApi.request(ZZDeviceHelper.getParams(this), listResult);

    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case LIST_OK:
                // A null selector passes the three lists through unfiltered, apart from null lists
                // being turned into empty ones.
                getDisplayList(nCompany, sCompany, rCompany, null);
                break;
            case UPDATE:
                ZZUtil.showToast(this, (String) msg.obj);
                break;
            case SAVE:
                ZZUser user = (ZZUser) msg.obj;
                // A null user skips storing and setting a result, but the activity still finishes.
                if (user != null) {
                    ZZUserHelper.write(this, user);
                    Intent result = new Intent();
                    ZZUser.Company company = user.getCompany();
                    result.putExtra("companyName", company.getName());
                    result.putExtra("companyId", company.getCompanyId());
                    setResult(UserFragment.COMPANY_RESULT_OK, result);
                }
                finish();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /***
     * 获取显示的列表
     *
     * @param nCompany
     * @param sCompany
     * @param rCompany
     * @param selector
     */
    private void getDisplayList(List<Company> nCompany, List<Company> sCompany, List<Company> rCompany, String selector) {
        //设置字母列表
        List<String> customLetters = new ArrayList<>();
        List<SortCompany> sortCompanyList = new ArrayList<>();
        List<Company> sn = getSelector(nCompany, selector);
        List<Company> ss = getSelector(sCompany, selector);
        List<Company> sr = getSelector(rCompany, selector);
        // The map is reused across calls, and it is cleared so that a key from a section that is
        // now empty cannot point at a stale position.
        if (letters == null) {
            letters = new HashMap<>();
        } else
            letters.clear();
        if (sn.size() > 0) {
            letters.put("拿", 0);
            customLetters.add("拿");
            sortCompanyList.addAll(companyToSortCompany(sn, "拿牌"));
        }
        if (ss.size() > 0) {
            letters.put("申", sn.size());
            customLetters.add("申");
            sortCompanyList.addAll(companyToSortCompany(ss, "申牌"));
        }
        if (sr.size() > 0) {
            letters.put("热", ss.size() + sn.size());
            customLetters.add("热");
            sortCompanyList.addAll(companyToSortCompany(sr, "热门"));
        }
        adapter.setItems(sortCompanyList);
        if (companyId != -1) {
            // The checked value is a row index in the combined list, not a company id, and it is
            // -1 when no row carries the id.
            int checkedId = getCheckedId(companyId, sortCompanyList);
            adapter.setCheckId(checkedId);
        }
        adapter.notifyDataSetChanged();
        chooseCompanyQuickSideBarView.setLetters(customLetters);
    }

    /**
     * Does a linear scan for the first row whose company id matches. For example, with row ids 7,
     * 9 and 4, an id of 9 gives index 1. Both a missing id and an id of -1 give -1.
     */
    private int getCheckedId(int companyId, List<SortCompany> list) {
        if (companyId != -1) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                SortCompany company = list.get(i);
                if (company.getCompanyId() == companyId) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Copies each Company into a SortCompany, taking the company name as the description and the
     * name as the display name. Every entry is tagged with the section label given as type.
     */
    private List<SortCompany> companyToSortCompany(List<Company> list, String type) {
        List<SortCompany> sortCompanyList = new ArrayList<>();
        for (Company company : list) {
            SortCompany sortCompany = new SortCompany();
            sortCompany.setCompanyId(company.getCompanyId());
            sortCompany.setDescribe(company.getCompanyName());
            sortCompany.setLogoUrl(company.getLogoSquare());
            sortCompany.setName(company.getName());
            sortCompany.setType(type);
            sortCompanyList.add(sortCompany);
        }
        return sortCompanyList;
    }

    /***
     * 不是空的话就是，几个存在的
     *
     * @param list
     * @param selector
     */
    private List<Company> getSelector(List<Company> list, String selector) {
        if (list == null) {
            list = new ArrayList<>();
        } else if (!ZZValidator.isEmpty(selector)) {
            List<Company> companyList = new ArrayList<>();
            for (Company c : list) {
                if (c.getName().contains(selector)) {
                    companyList.add(c);
                }
            }
            list = companyList;
        }
        return list;
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        chooseCompanyQuickSideBarTipsView.setText(letter, position, y);
        // Only keys that getDisplayList registered cause a scroll. The tip view is updated for any
        // letter.
        if (letters.containsKey(letter)) {
            chooseCompanyRecyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        chooseCompanyQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Decides the result from the adapter's current selection and always finishes the screen.
     */
    @Override
    public void onClick(View v) {
        SortCompany company = adapter.getCompany();
        // With no selection, or the same company that was passed in, the result is
        // COMPANY_RESULT_CANCEL with no extras.
        if (company != null && company.getCompanyId() != companyId) {
            Intent intent = new Intent();
            intent.putExtra("companyId", company.getCompanyId());
            intent.putExtra("companyName", company.getName());
            setResult(UserFragment.COMPANY_RESULT_OK, intent);
        } else {
            setResult(UserFragment.COMPANY_RESULT_CANCEL);
        }
        finish();
    }
}
