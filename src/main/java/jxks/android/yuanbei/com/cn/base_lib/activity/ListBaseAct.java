/*
 * Base for list screens. On setContentView(int) it wires pull to refresh, lets the subclass create
 * the adapter, attaches it and loads the first page. onRefresh resets pageIndex to 0 before
 * loading. g loads without a reset, so loadData must advance pageIndex itself.
 */
package jxks.android.yuanbei.com.cn.base_lib.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import jxks.android.yuanbei.com.cn.base_lib.R;
import jxks.android.yuanbei.com.cn.base_lib.adapter.BaseListAdapter;

public abstract class ListBaseAct<T> extends BaseAct implements BaseQuickAdapter.l, SwipeRefreshLayout.OnRefreshListener {

    /**
     * adapter
     */
    public BaseListAdapter<T> adapter;
    public int pageIndex;
    public int pageSize = 8;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public abstract void initAdapter();

    public abstract void loadData();

    public boolean isAdapterEnabled() {
        return true;
    }

    /**
     * 加载更多
     */
    @Override
    public void g() {
        loadData();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both views are looked up by id and stay null if the layout lacks them; findViewById also
        // searches the swipe back layout.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // Subclasses assign adapter here. If it stays null, adapter.a is skipped, but loadData
        // still runs.
        initAdapter();
        if (adapter != null && isAdapterEnabled()) {
            adapter.a(this, recyclerView);
        }
        loadData();
    }


}
