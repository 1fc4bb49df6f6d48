/*
 * Paged list fragment: initViews inflates the refresh page layout and bindBaseViews configures the
 * list, listeners and adapter. BaseFragment's no-arg loadData hook then triggers autoRefresh for
 * page 1. The private loadData(isRefresh, target) builds each page's Call through createPageCall
 * and collects rows in handleResponse. fillErrorMessage applies them on completion: a refresh
 * replaces dataList and a load-more appends. requestId keeps stale responses out. Unlike the
 * activity form, this fragment passes the total to pageTotalListener, accepts a custom layout
 * manager and page size, and guards UI work with isAdded.
 */
package com.landario.laobanmeng.services.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.XRecyclerAdapter;
import com.landario.laobanmeng.services.callback.OrderActionListener;
import com.landario.laobanmeng.services.callback.PageCallback;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment form of the paged list. Subclasses supply the page request in createPageCall and the
 * adapter in setupAdapter, and pageTotalListener receives the total.
 */
public abstract class BaseRefreshFragment<V> extends BaseFragment {
	@BindView(R.id.rv_content)
	XRecyclerView				mRecyclerView;
	@BindView(R.id.sl_refresh)
    SwipeRefreshLayout			refreshLayout;

	protected XRecyclerAdapter<V>		adapter;

	protected PageCallback				pageTotalListener;
	private OrderActionListener			orderActionListener;

	private int							total;							// 总数
	/**
	 * Starts at 0 and becomes 2 after the first successful refresh; later load-mores request
	 * pageIndex.
	 */
	private int							pageIndex;						// 当前页下标
	/**
	 * Used only locally, to decide whether load-more stays enabled; the request itself comes from
	 * createPageCall.
	 */
	private int							pageSize = 20;					// 页面加载数（服务器数据量）
	/**
	 * Bumped on every request; a response is applied or toasted only if no newer request started
	 * meanwhile.
	 */
	private int							requestId;
	private List<V>						dataList = new ArrayList<>();
	private XRecyclerView.LoadingListener	loadingListener;
	private SwipeRefreshLayout.OnRefreshListener	refreshListener;
	private RecyclerView.LayoutManager	layoutManager;

	@Override
	protected void onDelayedLoadFinished() {
		super.onDelayedLoadFinished();
		// 停止刷新动画
		refreshLayout.setRefreshing(false);
	}

	private void loadData(final boolean isRefresh, final int target) {
		requestId++;
		final int currentRequestId = requestId;

		// 创建网络请求
		Call<BasePageResEntity<V>> call = createPageCall(target);
		if (call != null) {
			if (orderActionListener != null) {
				if (isRefresh) {
				    orderActionListener.onAccept();
                } else {
				    orderActionListener.onRetry();
                }
			}
			call.enqueue(new ErrorHandlingCallback<BasePageResEntity<V>>() {
				private boolean hasData;
				private List<V> pageItems = new ArrayList<>();

				@Override public void handleFailure(Call<BasePageResEntity<V>> call, Throwable throwable) {
					// 网络异常提示: errorMessage stays empty, so fillErrorMessage fills in and shows the
					// generic network error once.
					hasData = false;
				}

				@Override public void handleResponse(Call<BasePageResEntity<V>> call, Response<BasePageResEntity<V>> response) {
					try {
						// Drops responses from requests that a newer loadData has superseded.
						if (requestId == currentRequestId) {
							BasePageResEntity<V> body = response.body();
							// Status 1 marks success; otherwise the server's desc becomes the
							// toast text.
							if (body != null && body.getStatus() == 1) {
								// 展示数据
								hasData = true;
								total = body.getTotal();
								List<V> pageRows = body.getRows();
								if (pageItems != null) {
									pageItems.addAll(pageRows);
								}
							} else {
								// 错误提示, shown once by fillErrorMessage
								errorMessage = body.getDesc();
							}
						}
					} catch (Exception e) {
					    // An exception leaves hasData false, so completion treats the request as
					    // failed.
					    e.printStackTrace();
					}
				}

				@Override public void fillErrorMessage() {
					// 请求结束后执行
					super.fillErrorMessage();
					// Skips view updates once the fragment is detached; the end hooks below still
					// run.
					if (isAdded()) {
					    if (isRefresh) {
							showContentAfterDelay();
						} else {
                            mRecyclerView.loadMoreComplete();
                        }
						if (hasData) {
							onDataLoaded(pageItems);
							// Example: a refresh sets pageIndex to 1, and the increment makes it 2
							// for the next load-more.
							if (isRefresh) {
								dataList.clear();
								pageIndex = 1;
							}
							pageIndex++;
							dataList.addAll(pageItems);
							// 通知数据发生改变
							adapter.notifyDataSetChanged();
							// 本页数量不少于每页数量时才允许加载更多
                            if (pageItems.size() >= pageSize) {
								// With pageSize 20, a 20-row page keeps load-more on and a 5-row
								// page turns it off.
								mRecyclerView.setLoadingMoreEnabled(true);
							} else {
                                mRecyclerView.setLoadingMoreEnabled(false);
							}
						} else if (requestId == currentRequestId) {
                            // Toasts only for the latest request, so stale failures stay silent.
                            MainApp.getInstance().showToastMessage(errorMessage);
						}
						// Reports the last known total after every completed request while added,
						// including failures.
						if (pageTotalListener != null) {
							pageTotalListener.onPageChanged(total);
						}
					}
					if (orderActionListener != null) {
						if (isRefresh) {
							orderActionListener.onReject();
						} else {
							orderActionListener.onDismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 初始化recyclerView和面板的一些事件
	 */

	private void bindBaseViews() {
		// Refresh comes from the SwipeRefreshLayout; the XRecyclerView only drives load-more.
		mRecyclerView.setPullRefreshEnabled(false);
		// 加载控件监听
		loadingListener = new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadData(true, 1);
			}

			@Override
			public void onLoadMore() {
				loadData(false, pageIndex);
			}
		};
		// Reuses a manager already stored through setLayoutManager; otherwise creates a vertical
		// list.
		if (layoutManager == null) {
			layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		}
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setLoadingListener(loadingListener);
		refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Records the start time, so showContentAfterDelay can keep the spinner up for a
				// minimum time.
				markStartTime();
				loadData(true, 1);
			}
		};
		refreshLayout.setOnRefreshListener(refreshListener);
		setupAdapter();
		// Publishes the starting total: 0, or whatever setTotal stored earlier.
		if (pageTotalListener != null) {
			pageTotalListener.onPageChanged(total);
		}
	}

	public int getTotal() {
		return total;
	}

	public XRecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public XRecyclerAdapter<V> getAdapter() {
		return adapter;
	}

	public List<V> getDataList() {
		return dataList;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void autoRefresh(){
		// setRefreshing(true) does not call the listener, so the listener is invoked directly to
		// start the request.
		refreshLayout.setRefreshing(true);
		refreshListener.onRefresh();
	}

	public abstract Call<BasePageResEntity<V>> createPageCall(int target);

	@Override
	public void initViews() {
		setContentLayout(R.layout.view_refresh_page);
		bindBaseViews();
	}

	/**
	 * 设置recyclerview的layoutmanager
	 */
	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		// A null manager is stored but not applied; the next bindBaseViews then creates a vertical
		// LinearLayoutManager.
		this.layoutManager = layoutManager;
		if (layoutManager != null) {
			mRecyclerView.setLayoutManager(layoutManager);
		}
	}

	public void setAdapter(XRecyclerAdapter<V> adapter) {
		this.adapter = adapter;
		mRecyclerView.setAdapter(adapter);
	}

	public abstract void setupAdapter();

	protected void onDataLoaded(List<V> dataList) {}

	@Override
	protected void loadData() {
		// Runs BaseFragment's loading hook, then starts a page-1 refresh.
		super.loadData();
		autoRefresh();
	}

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPageSize(int pageSize) {
        // Changes the threshold for keeping load-more enabled; the request size itself is set in
        // createPageCall.
        this.pageSize = pageSize;
    }

    public void setPageTotalListener(PageCallback pageTotalListener) {
        this.pageTotalListener = pageTotalListener;
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the layout manager together with the fragment's view.
		mRecyclerView.setLayoutManager(null);
	}
}
