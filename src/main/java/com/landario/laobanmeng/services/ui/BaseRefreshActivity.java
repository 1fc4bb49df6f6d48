/*
 * Paged list activity: onContentViewReady wires the listeners, configures the XRecyclerView, calls
 * setupAdapter, then autoRefresh requests page 1. loadData gets each page's Call from
 * createPageCall and enqueues it. handleResponse collects the rows, and fillErrorMessage applies
 * them on completion. A refresh replaces dataList and resets pageIndex, while a load-more appends.
 * requestId tags every request, so only the latest one may write rows or the total or raise an
 * error toast. When orderActionListener is set, it gets a start hook and an end hook for each
 * request.
 */
package com.landario.laobanmeng.services.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.adapter.XRecyclerAdapter;
import com.landario.laobanmeng.services.callback.OrderActionListener;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.net.ErrorHandlingCallback;
import com.landario.laobanmeng.services.ui.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base list screen with swipe refresh and paged load-more. Subclasses build the request for a page
 * in createPageCall and install the adapter in setupAdapter.
 */
public abstract class BaseRefreshActivity<V> extends EventBusActivity {
	@BindView(R.id.rv_content)
	XRecyclerView mRecyclerView;
	@BindView(R.id.sl_refresh)
	SwipeRefreshLayout refreshLayout;

	private XRecyclerView.LoadingListener loadingListener;
	private SwipeRefreshLayout.OnRefreshListener refreshListener;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Next page to request; starts at 1 and becomes 2 after a successful refresh.
	 */
	private int pageIndex = 1;
	/**
	 * A page with fewer rows than this is treated as the last one and turns load-more off.
	 */
	private int pageSize = 20;
	private int total;
	/**
	 * Bumped on every loadData. Example: a refresh gets id 1, then a load-more gets id 2 before
	 * the refresh answers; the refresh response sees 2 != 1 and is dropped.
	 */
	private int requestId;
	protected XRecyclerAdapter<V> adapter;
	private List<V> dataList = new ArrayList<>();

	@Override
	protected void onDelayComplete() {
		super.onDelayComplete();
		// Hides the swipe spinner that autoRefresh or a swipe turned on.
		refreshLayout.setRefreshing(false);
	}

	private void loadData(final boolean isRefresh, final int target) {
	    requestId++;
		final int currentRequestId = requestId;
		// target is the page number: 1 for a refresh, pageIndex for load-more. A null Call sends
		// nothing and fires no listener hooks.
		Call<BasePageResEntity<V>> call = createPageCall(target);
		if (call != null) {
			if (orderActionListener != null) {
				// Start hooks (onAccept for a refresh, onRetry for load-more) pair with onReject
				// and onDismiss in fillErrorMessage.
				if (isRefresh) {
				    orderActionListener.onAccept();
                } else {
				    orderActionListener.onRetry();
                }
			}
			call.enqueue(new ErrorHandlingCallback<BasePageResEntity<V>>() {
				// Per-request state, so overlapping requests don't share rows or flags.
				private boolean hasData;
				private List<V> pageItems = new ArrayList<>();

				@Override public void handleFailure(Call<BasePageResEntity<V>> call, Throwable throwable) {
					// 网络异常提示: errorMessage stays empty, so fillErrorMessage fills in and shows the
					// generic network error once.
					hasData = false;
				}

				@Override public void handleResponse(Call<BasePageResEntity<V>> call, Response<BasePageResEntity<V>> response) {
					try {
						// Ignores responses from requests that a newer loadData has superseded.
						if (requestId == currentRequestId) {
							BasePageResEntity<V> body = response.body();
							// Status 1 marks success; any other status stores the server's desc as
							// the message to toast.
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
					    // Any exception here leaves hasData false, so fillErrorMessage handles the
					    // request as failed.
					    e.printStackTrace();
					}
				}

				@Override public void fillErrorMessage() {
					// 请求结束后执行
					super.fillErrorMessage();
					// Skips list updates when the activity is closing, but the end hooks below
					// still run.
					if (!isFinishing()) {
					    if (isRefresh) {
							// A refresh ends the swipe spinner through the minimum-delay path; a
							// load-more only ends the footer state.
							ensureMinimumDelay();
						} else {
                            mRecyclerView.loadMoreComplete();
                        }
						if (hasData) {
							onDataLoaded(pageItems);
							// Example: a refresh sets pageIndex to 1 and the increment makes it 2,
							// so the next onLoadMore asks for page 2, then page 3.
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
								// With pageSize 20, a page of 20 rows keeps load-more on and a
								// page of 7 turns it off. If the total is an exact multiple of 20,
								// the following request returns 0 rows and turns it off.
								mRecyclerView.setLoadingMoreEnabled(true);
							} else {
                                mRecyclerView.setLoadingMoreEnabled(false);
							}
						} else if (requestId == currentRequestId) {
                            // Only the latest request toasts, so stale failures stay silent.
                            MainApp.getInstance().showToastMessage(errorMessage);
						}
						}
					// End hooks run on every completion, success or failure, even while the
					// activity is finishing.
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

	private OrderActionListener orderActionListener;

	/**
	 * Return null to skip loading for that page.
	 */
	public abstract Call<BasePageResEntity<V>> createPageCall(int position);

	/**
	 * setupAdapter is expected to call this; the adapter must be set before the first page
	 * arrives, because fillErrorMessage calls notifyDataSetChanged on it.
	 */
	public void setAdapter(XRecyclerAdapter<V> adapter) {
		this.adapter = adapter;
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Receives only the new page's rows, before dataList is cleared or extended.
	 */
	protected void onDataLoaded(List<V> dataList) {
		// 用于子类动态控制列表控件的显示逻辑
	}

	/**
	 * Listeners must exist before autoRefresh, which calls refreshListener directly.
	 */
	@Override
	public void onContentViewReady() {
		initListeners();
		autoRefresh();
	}

	public XRecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public XRecyclerAdapter<V> getAdapter() {
		return adapter;
	}

	public abstract void setupAdapter();

	/**
	 * Returns the same list that refreshes clear and load-mores append to, not a copy.
	 */
	public List<V> getDataList() {
		return dataList;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain rv_content and sl_refresh for the bindings.
		setContentView(R.layout.view_refresh_page);
	}

	private void initListeners() {
		// 加载控件监听
		loadingListener = new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadData(true, 1);
			}

			@Override
			public void onLoadMore() {
				// 加载更多
				loadData(false, pageIndex);
			}
		};

		// 刷新控件监听
		refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Records the start time, so the spinner's minimum display time can be measured
				// when the refresh ends.
				markStartTime();
				loadData(true, 1);
			}
		};

		refreshLayout.setOnRefreshListener(refreshListener);
		initRecyclerView();
	}

	private void initRecyclerView() {
		if (layoutManager == null) {
			layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		}
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setLoadingListener(loadingListener);
		// Refresh comes from the SwipeRefreshLayout; the XRecyclerView is used for load-more.
		mRecyclerView.setPullRefreshEnabled(false);
		setupAdapter();
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Top edge of the first visible child; 0 with no children. Example: scrolled so
				// the first child's top is at -40, swipe refresh is disabled; back at 0, it is
				// enabled.
				final int topRowVerticalPosition = (recyclerView == null || recyclerView
						.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
				refreshLayout.setEnabled(topRowVerticalPosition >= 0);
			}

			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}
	@Override protected void onDestroy() {
		super.onDestroy();
		// Detaches the layout manager from the list when the activity is destroyed.
		mRecyclerView.setLayoutManager(null);
	}

	public void autoRefresh(){
		// setRefreshing(true) only shows the spinner and does not call the listener, so the
		// listener is invoked directly.
		refreshLayout.setRefreshing(true);
		refreshListener.onRefresh();
	}
}
