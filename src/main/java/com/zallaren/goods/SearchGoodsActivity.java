/*
 * Keyword search screen with a remembered history. The history is read from LocalCache under
 * key_search in initViews, shown below a header that holds the search box, and saved back in
 * onDestroy. Searching, or tapping a history row, opens GoodsTypeSecondActivity with a
 * GoodsCateTreeInfo carrying the keyword and then closes this screen. A long press asks whether to
 * delete an entry through RemoveItemDialogListener.
 */
package com.zallaren.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.base.BaseActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.m.R;
import com.zallaren.m_type.GoodsTypeSecondActivity;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.LocalCache;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ArrayList<GoodsCateTreeInfo> historyList = new ArrayList<GoodsCateTreeInfo>();
    SearchHistoryAdapter historyAdapter;
    private ListView listView;
    EditText searchEdit;
    private View headerView;
    private String keyword = "";

    protected void initViews() {
        // Replaces the field's initial empty list with the cached one; the adapter built below
        // wraps this same instance, so changes to historyList show up after notifyDataSetChanged.
        historyList = (ArrayList<GoodsCateTreeInfo>) LocalCache.getInstance().getList("key_search", GoodsCateTreeInfo.class);
        findViewById(R.id.refreshLayout).setEnabled(false);
        headerView = View.inflate(this, R.layout.head_search_goodslist, null);
        searchEdit = (EditText) headerView.findViewById(R.id.edt_search);
        // The shared top bar is hidden because the header has its own back button, top_back.
        findViewById(R.id.top_bar).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The header is added as non-selectable before setAdapter. ListView counts it in every
        // position, so the first history row is position 1.
        listView.addHeaderView(headerView, null, false);
        historyAdapter = new SearchHistoryAdapter(historyList);
        listView.setAdapter(historyAdapter);
        CommonUtils.setClickListenersById(headerView, this, new int[]{R.id.top_back, R.id.bt_search});
        searchEdit.getViewTreeObserver().addOnGlobalLayoutListener(new SearchLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.bt_search:
                keyword = searchEdit.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    ToastUtil.show("关键字不能为空");
                } else {
                    GoodsCateTreeInfo model = new GoodsCateTreeInfo();
                    model.setKeyWord(keyword);
                    // Finds where the keyword already appears in the history. Because each search
                    // removes the old copy before inserting, there is at most one match.
                    int exsit=-1;
                    for(int i=0;i<historyList.size();i++){
                        if(historyList.get(i).getKeyWord().equals(keyword)){
                            exsit=i;
                        }
                    }
                    if(exsit!=-1){
                        historyList.remove(exsit);
                    }
                    // Moves a repeated keyword to the front instead of duplicating it. For
                    // example, history [phone, tv] plus a search for "tv" becomes [tv, phone].
                    historyList.add(0, model);
                    historyAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(this, GoodsTypeSecondActivity.class);
                    intent.putExtra("PUT_GOODS_TYPE_MODEL", model);
                    startActivity(intent);
                    // Finishing triggers onDestroy, which is where the updated history is saved.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // setContentView must run first, because initViews looks up views in that layout.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the history, including new searches and removals, every time the screen is
        // destroyed.
        LocalCache.getInstance().saveList(historyList,"key_search");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Uses the ListView's own adapter, which accounts for the header row, so position maps to
        // the correct history entry.
        GoodsCateTreeInfo model = (GoodsCateTreeInfo) parent.getAdapter()
                .getItem(position);
        Intent intent = new Intent(this, GoodsTypeSecondActivity.class);
        intent.putExtra("PUT_GOODS_TYPE_MODEL", model);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        DialogUtils.showConfirmDialog(
                this,
                "提示",
                "是否确定删除此搜索记录?" + position, new RemoveItemDialogListener(this, position)
        );
        return true;
    }

    private class SearchHistoryHolder extends
            BaseViewHolder<GoodsCateTreeInfo> {
        TextView keywordText;

        @Override
        public View createView() {
            // Inflates with the application context rather than the activity.
            View view = View.inflate(MApplication.getAppContext(),
                    R.layout.item_search_str, null);
            keywordText = (TextView) view.findViewById(R.id.tv_search);
            return view;
        }

        @Override
        public void refreshView() {
            GoodsCateTreeInfo model = getData();
            keywordText.setText(model.getKeyWord());
        }

    }

    class SearchHistoryAdapter extends ListBaseAdapter {

        public SearchHistoryAdapter(List list) {
            super(list);
        }

        @Override
        public BaseViewHolder getHolder() {
            return new SearchHistoryHolder();
        }
    }
}
