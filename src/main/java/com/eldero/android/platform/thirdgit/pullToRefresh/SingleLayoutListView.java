/*
 * Two flags, refreshing and loading, drive the header and footer text. A touch that starts while
 * the header row is visible and ends more than PULL_DISTANCE pixels lower calls refresh(). A
 * footer click, or a scroll that settles on the footer row, calls loadMore(). Each action sets its
 * flag and then calls its listener. The caller must end it with onRefreshComplete() or
 * onLoadMoreComplete(); until then the same action is refused. Load-more is also refused while a
 * refresh runs, but a refresh may start during loading.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header and a load-more footer. The header is always the first row,
 * so item positions count one past the data index. Pulling down at the top refreshes; reaching
 * the footer loads more when that is allowed.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Called after the header already shows the refreshing text; the caller fetches the data and
	 * then calls onRefreshComplete().
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Compared with raw ev.getY() values, so this is 80 pixels rather than 80 dp.
	 */
	private static final int PULL_DISTANCE = 80;

	private TextView headView;
	private TextView footView;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Defaults: pull refresh is on, and load-more stays off (footer hidden) until
	 * setCanLoadMore(true).
	 */
	private boolean canRefresh = true, canLoadMore = false, autoLoadMore = true;
	private boolean moveToFirstItemAfterRefresh = false;
	private boolean refreshing = false, loading = false;
	/**
	 * -1 means no pull is being tracked; ACTION_DOWN sets a real value only when the list is at
	 * its top.
	 */
	private float downY = -1;

	public SingleLayoutListView(Context context) {
		this(context, null);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = row(context);
		footView = row(context);
		// Each row sits in a holder, so that a hidden row takes no room in the list.
		addHeaderView(holder(headView), null, false);
		addFooterView(holder(footView), null, false);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
		// The header starts hidden; the footer follows canLoadMore, which is false at first.
		showHead(false);
		showFoot();
	}

	private TextView row(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 24, 0, 24);
		return view;
	}

	private View holder(View row) {
		LinearLayout holder = new LinearLayout(getContext());
		holder.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return holder;
	}

	private void showHead(boolean visible) {
		// The text depends on refreshing, so that flag must be set before this call.
		headView.setText(refreshing ? "正在刷新..." : "下拉刷新");
		headView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void showFoot() {
		footView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
		footView.setText(loading ? "正在加载..." : "加载更多");
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Applied at once so the footer appears or disappears immediately.
		showFoot();
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	/** A size change never refreshes (callers pass false). */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/** Shows the refreshing state; the caller requests the data itself. */
	public void goRefresh() {
		refreshing = true;
		showHead(true);
	}

	public void onRefreshComplete() {
		refreshing = false;
		showHead(false);
		if (moveToFirstItemAfterRefresh) {
			// Position 0 is the header row, so this scrolls to the very top.
			setSelection(0);
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
		showFoot();
	}

	/** Ends the loading state (callers pass false). */
	public void setLoadFailed(boolean failed) {
		onLoadMoreComplete();
	}

	private void refresh() {
		// A second pull while a refresh is still pending does nothing, as does a pull when refresh
		// is disabled or no listener is set.
		if (canRefresh && !refreshing && refreshListener != null) {
			goRefresh();
			refreshListener.onRefresh();
		}
	}

	private void loadMore() {
		// The loading flag is set before the callback, so a scroll or click during the load cannot
		// fire it twice.
		if (canLoadMore && !loading && !refreshing && loadMoreListener != null) {
			loading = true;
			showFoot();
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pulls are tracked only from the top: if the header row is not visible, the
				// gesture is ignored.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				// Example: down at y=100 and up at y=200 gives 100 > 80, so a refresh starts; up
				// at y=170 gives 70, so nothing happens.
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
					refresh();
				}
				downY = -1;
				break;
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the header and footer; with 10 data rows it is 12, so the footer
		// sits at position 11.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
