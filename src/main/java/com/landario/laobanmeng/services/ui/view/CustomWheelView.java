/*
 * Shows a list of Item names as a vertical wheel whose centre slot marks the current choice, with
 * a check mark on each row that a tap toggles. addItems pads the list with offset blank Items at
 * each end, and rebuildItemViews inflates one row per entry into the ScrollView's single
 * LinearLayout, so container row i always matches items.get(i) and selectedPosition indexes that
 * padded list (the caller's index is selectedPosition - offset). Every scroll step recolours the
 * row nearest the centre. After a finger lift, a 50 ms polling task waits until scrollY stops
 * changing, snaps to the nearest row and reports the choice to the listener. The background is
 * replaced by two lines that bound the centre slot.
 */
package com.landario.laobanmeng.services.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.qqtheme.framework.util.LogUtils;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.InfoListResEntity.Item;

import java.util.LinkedList;
import java.util.List;

public class CustomWheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(boolean isUserScroll, int selectedIndex, String item);
	}

	/**
	 * Used for dp conversion and inflation, and cast to Activity in setBackgroundDrawable while
	 * the width is still unknown.
	 */
	private Context						  context;

	/**
	 * Padded copy of the caller's list: offset blank Items, then the real ones, then offset blank
	 * Items again.
	 */
	private LinkedList<Item>	  items							   = new LinkedList<Item>();													// items

	/**
	 * The ScrollView's only child; it holds one inflated row per entry of items, in the same
	 * order.
	 */
	private LinearLayout			  container;

	/**
	 * Number of blank rows on each side of the real items, which is also the number of rows shown
	 * above and below the centre slot.
	 */
	private int							  offset						   = 1;																			// offset

	/**
	 * Y positions of the two selection lines, built on first draw and then reused.
	 */
	private int[]		  linePositions;

	/**
	 * scrollY recorded by scheduleScrollCheck; WheelScrollTask compares the current scrollY with
	 * it 50 ms later to detect that scrolling has stopped.
	 */
	private int							  initialScrollY;

	/**
	 * Rows visible at once, offset * 2 + 1, e.g. 3 for the default offset of 1.
	 */
	private int							  itemCount;

	/**
	 * Index into the padded items list of the centred row; the default 1 equals the default
	 * offset, i.e. the first real item.
	 */
	private int							  selectedPosition			   = 1;

	private Runnable					  scrollCheckTask			   = new WheelScrollTask();

	/**
	 * Pixel height of one row. It stays 0 until the first row is measured in createItemView, and
	 * every scroll and snap computation divides by it.
	 */
	private int							  itemHeight					   = 0;

	private int							  textSize							 = 20;

	private int							  normalTextColor			 = 0xFFBBBBBB;

	private int							  selectedTextColor			   = 0xFF0288CE;

	private int							  lineColor							 = 0xFF83CDE6;

	private boolean						  lineVisible						 = true;

	private Paint							linePaint;

	private OnWheelViewListener	   wheelListener;

	/**
	 * Set by any touch event and reset by setSelectedIndex, so the listener can tell a
	 * finger-driven choice from a programmatic one.
	 */
	private boolean						  userScrolling					= false;

	private float							touchDownY						  = 0;

	private int							  viewWidth;

	/**
	 * True lets any number of rows be checked; false makes a tap clear every other row's
	 * selection.
	 */
	private boolean						  multiSelect					   = true;

	public CustomWheelView(Context context) {

	       super(context);

	       init(context);

	}

	public CustomWheelView(Context context, AttributeSet attrs) {

	       super(context, attrs);

	       init(context);

	}

	public CustomWheelView(Context context, AttributeSet attrs, int defStyleAttr) {

	       super(context, attrs, defStyleAttr);

	       init(context);

	}

	/**
	 * Converts dp to whole pixels, rounding to nearest; e.g. 15 dp at density 1.5 gives 22.5 + 0.5
	 * = 23 px.
	 */
	private int dp2px(float dp) {

		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dp * scale + 0.5f);

	}

	/**
	 * Gets the natural height by giving no width limit and a height cap that never binds;
	 * Integer.MAX_VALUE >> 2 keeps the size clear of the two mode bits of a MeasureSpec.
	 */
	private int measureItemHeight(View view) {

	       view.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),

	                   MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	       return view.getMeasuredHeight();
	}

	private RelativeLayout createItemView(Item item) {
		RelativeLayout itemLy = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_custom_wheel_view, null);
		final TextView keyLabel = (TextView) itemLy.findViewById(R.id.tv_item_key);
		final ImageView imageView = (ImageView) itemLy.findViewById(R.id.iv_item_check);
		
		keyLabel.setSingleLine(true);
		keyLabel.setEllipsize(TextUtils.TruncateAt.END);

	    keyLabel.setText(item.getItem_name());
        keyLabel.setTextSize(textSize);
        int paddingPx = dp2px(15);
        keyLabel.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        if(item.isSelected()) {
        	imageView.setVisibility(View.VISIBLE);
        } else {
        	imageView.setVisibility(View.INVISIBLE);
        }

	    // Only the first row built fixes itemHeight and resizes the container and this view to
	    // itemCount rows. Later rebuilds skip this, so those heights stay as first set. The cast
	    // requires this view's layout params to be LinearLayout.LayoutParams.
	    if (itemHeight == 0) {

	    	itemHeight = measureItemHeight(keyLabel);

	    	LogUtils.debug(this, "itemHeight: " + itemHeight);

	    	container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight * itemCount));

	    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) CustomWheelView.this.getLayoutParams();

	    	CustomWheelView.this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * itemCount));

	    }
	    
	    // The label carries the Item, so the click handler toggles the very object held in items.
	    keyLabel.setTag(item);
	    
	    // 点击事件
	    keyLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Item tmpItem = (Item) view.getTag();
				tmpItem.setSelected(!tmpItem.isSelected());
				// The check shows only for an Item that has a non-empty name and is now selected.
				if(!TextUtils.isEmpty(tmpItem.getItem_name()) && tmpItem.isSelected()) {
		        	imageView.setVisibility(View.VISIBLE);
		        } else {
		        	imageView.setVisibility(View.INVISIBLE);
		        }
				// Above, only the tapped row's icon is updated; in single-select mode every other
				// Item is cleared and updateCheckMarks redraws all rows from items.
				if(!multiSelect) {
					// 单选的,要处理其他条目
					for(Item tmpItem2:items) {
						if(tmpItem2 != tmpItem) {
							tmpItem2.setSelected(false);
						}
					}
					updateCheckMarks();
				}
			}
		});
	    
	    return itemLy;
	}
	
	/**
	 * Recolours rows so only the one nearest the centre uses selectedTextColor. With itemHeight
	 * 100 and offset 1: scrollY 200 gives 2 + 1 = 3; scrollY 230 leaves 30, not over half a row,
	 * so 3; scrollY 260 leaves 60, so 2 + 1 + 1 = 4. The result indexes container children, which
	 * match the padded items.
	 */
	private void highlightCenterItem(int scrollY) {
		int startFlag = scrollY / itemHeight + offset;

		int endFlag = scrollY % itemHeight;

		int tmp = scrollY / itemHeight;

		int seletedFlag;

		if (endFlag == 0) {
		    seletedFlag = tmp + offset;
		} else {
		    if (endFlag > (itemHeight / 2)) {
		        seletedFlag = tmp + offset + 1;
		    } else {
		        seletedFlag = startFlag;
		    }
		}

		int childCount = container.getChildCount();

		for (int i = 0; i < childCount; i++) {
			TextView itemView = (TextView) container.getChildAt(i).findViewById(R.id.tv_item_key);
			ImageView imageView = (ImageView) container.getChildAt(i).findViewById(R.id.iv_item_check);
			// Stops at the first child without the label id, leaving later rows untouched.
			if (itemView == null) return;
			if (seletedFlag == i) {
				itemView.setTextColor(selectedTextColor);
			} else {
				itemView.setTextColor(normalTextColor);
			}
		}
	}

	/**
	 * Runs 50 ms after scheduleScrollCheck. If scrollY has not moved since then, scrolling has
	 * ended and the wheel snaps to the closest row; otherwise it takes a fresh snapshot and checks
	 * again.
	 */
	private class WheelScrollTask implements Runnable {
		@Override
		public void run() {
			// Guards the divisions below, which would throw ArithmeticException with a zero
			// itemHeight.
			if (itemHeight == 0) {
				LogUtils.debug(this, "itemHeight is zero");
				return;
			}
			int newY = getScrollY();
			if (initialScrollY - newY == 0) {
				final int remainder = initialScrollY % itemHeight;
				final int divided = initialScrollY / itemHeight;
				LogUtils.debug(this, "initialY: " + initialScrollY + ", remainder: " + remainder + ", divided: " + divided);
				// With itemHeight 100 and offset 1: a stop at 200 needs no scroll and selects 3; a
				// stop at 230 scrolls back to 200 and selects 3; a stop at 260 scrolls to 300 and
				// selects 4 (caller index 3).
				if (remainder == 0) {
					selectedPosition = divided + offset;
					notifySelectionChanged();
				} else {
					if (remainder > itemHeight / 2) {
					    CustomWheelView.this.post(new Runnable() {
					        @Override
					        public void run() {
					        	CustomWheelView.this.smoothScrollTo(0, initialScrollY - remainder + itemHeight);
					        	selectedPosition = divided + offset + 1;
					        	notifySelectionChanged();
					        }
					    });
					} else {

					    CustomWheelView.this.post(new Runnable() {
					        @Override
					        public void run() {
					        	CustomWheelView.this.smoothScrollTo(0, initialScrollY - remainder);
					        	selectedPosition = divided + offset;
					        	notifySelectionChanged();
					        }
					    });

					}
				}

			} else {
			    CustomWheelView.this.scheduleScrollCheck();
			}

		}
	}

	/**
	 * The snapshot and the post happen together, so the task always compares scrollY across one
	 * delay; the task calls this again to keep polling.
	 */
	private void scheduleScrollCheck() {
		initialScrollY = getScrollY();
		postDelayed(scrollCheckTask, 50);
	}

	/**
	 * Shared by every constructor. It removes fading edges, overscroll and the scrollbar, and adds
	 * the vertical container as the one child a ScrollView holds.
	 */
	private void init(Context context) {
		this.context = context;

		setFadingEdgeLength(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setVerticalScrollBarEnabled(false);

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);

	}

	/**
	 * Wraps a copy of list in offset new blank Items on each side, so even the first and last real
	 * items can reach the centre slot; e.g. offset 1 and three items give five entries.
	 */
	private void addItems(List<Item> list) {
		items.clear();
		items.addAll(list);

		for (int i = 0; i < offset; i++) {
		    items.addFirst(new Item());
		    items.addLast(new Item());
		}
		rebuildItemViews();
	}

	private void rebuildItemViews() {
		// Set before any row is created, because createItemView uses it to size the view.
		itemCount = offset * 2 + 1;

		container.removeAllViews();
		for (Item item : items) {
		    container.addView(createItemView(item));
		}

		// Turns selectedPosition back into the scrollY that centres it, e.g. position 3 with
		// offset 1 and itemHeight 100 gives 200, so the current choice is coloured.
		highlightCenterItem(itemHeight * (selectedPosition - offset));
	}

	/**
	 * Sets each row's icon from the Item at the same index; this relies on container children and
	 * items staying in step.
	 */
	private void updateCheckMarks() {
		int childCount = container.getChildCount();

		for(int i = 0 ; i < childCount; i++) {
			TextView itemView = (TextView) container.getChildAt(i).findViewById(R.id.tv_item_key);
			ImageView imageView = (ImageView) container.getChildAt(i).findViewById(R.id.iv_item_check);
			if (itemView == null) return;
			if(items.get(i).isSelected()) {
	        	imageView.setVisibility(View.VISIBLE);
	        } else {
	        	imageView.setVisibility(View.INVISIBLE);
	        }
		}
	}
	
	/**
	 * Top and bottom of the centre slot, e.g. 100 and 200 for itemHeight 100 and offset 1. They
	 * are computed once, so later offset or itemHeight changes do not move the lines.
	 */
	private int[] getLinePositions() {
	    if (linePositions == null) {
	        linePositions = new int[2];
	        linePositions[0] = itemHeight * offset ;
	        linePositions[1] = itemHeight * (offset + 1);
	    }
	    return linePositions;
	}

	private void notifySelectionChanged() {

	    if (wheelListener != null) {

		    int selectedIndex = selectedPosition - offset;

		    LogUtils.verbose("isUserScroll=" + userScrolling + ",selectedIndex=" + selectedPosition + ",realIndex=" + (selectedIndex));

		    wheelListener.onSelected(userScrolling, selectedIndex, items.get(selectedPosition).getItem_name());

	    }
	}

	/**
	 * Takes a caller index: scrollY index * itemHeight centres padded row index + offset. The work
	 * runs as a posted task after the current call returns, and the change is marked as not
	 * user-driven.
	 */
	private void setSelectedIndex(final int index) {

	    userScrolling = false;

	    post(new Runnable() {

	        @Override
	        public void run() {
	        	smoothScrollTo(0, index * itemHeight);
	        	selectedPosition = index + offset;
				notifySelectionChanged();
	        }
		});

	}

	/**
	 * Only stored; rows take the new colours at the next scroll or rebuild.
	 */
	public void setTextColors(int normal, int highlight) {
		normalTextColor = normal;
		selectedTextColor = highlight;
	}

	/**
	 * position indexes itemsList, not the padded list.
	 */
	public void setItemsAndSelect(List<Item> itemsList, int position) {
		addItems(itemsList);
		setSelectedIndex(position);
	}

	/**
	 * Passes on a third of the fling velocity, so flings carry less far before the snap logic
	 * takes over.
	 */
	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 3);
	}

	public int getLineColor() {
		return lineColor;
	}

	public int getOffset() {
		return offset;
	}

	public int getSelectedIndex() {
		return selectedPosition - offset;
	}

	public String getSelectedItem() {
		return items.get(selectedPosition).getItem_name();
	}

	public int getTextColor() {
		return selectedTextColor;
	}

	public int getTextSize() {
		return textSize;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	    super.onScrollChanged(l, t, oldl, oldt);
	    highlightCenterItem(t);
	}

	/**
	 * Keeps the real width for the selection lines and reinstalls the line background so that it
	 * uses this width.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogUtils.debug(this, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: " + oldh);
		viewWidth = w;
		setBackgroundDrawable(null);
	}

	/**
	 * Any touch marks the wheel as user-driven. On release it either wraps around or starts
	 * polling for the end of the scroll. The event still goes to ScrollView, so dragging and
	 * flinging work as usual.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    userScrolling = true;
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
		        touchDownY = ev.getY();
		        break;
	        case MotionEvent.ACTION_UP:
		        LogUtils.debug(this, String.format("items=%s, offset=%s", items.size(), offset));
		        LogUtils.debug(this, "selectedIndex=" + selectedPosition);
		        float deltaY = ev.getY() - touchDownY;
		        LogUtils.debug(this, "delta=" + deltaY);
		        // Pulling down at the first real item jumps to the last one, items.size() - offset
		        // * 2 - 1; e.g. three items padded by offset 1 give 5 - 2 - 1 = 2.
		        if (selectedPosition == offset && deltaY > 0) {   // first item
		        	setSelectedIndex(items.size() - offset * 2 - 1);   // really last item
		        	break;
		        }

		        // Pushing up at the last real item, padded index items.size() - offset - 1, jumps
		        // back to index 0.
		        if (selectedPosition == items.size() - offset - 1 && deltaY < 0) { // last item
		           setSelectedIndex(0); // really first item
		           break;
		        }
		        scheduleScrollCheck();
		        break;
	    }
	    return super.onTouchEvent(ev);
	}

	@Override
	public void setBackground(Drawable background) {
		setBackgroundDrawable(background);
	}

	/**
	 * Falls back to the display width before any size is known, which needs context to be an
	 * Activity. With lineVisible false, nothing is installed. The Paint is made once, so
	 * setLineColor only matters before the first call.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {
	    if (viewWidth == 0) {
		    viewWidth = ((Activity) context).getWindowManager()
			    .getDefaultDisplay().getWidth();
		    LogUtils.debug(this, "viewWidth: " + viewWidth);
	    }
	    // the given drawable is ignored; only the selection lines are drawn
	    if (lineVisible) {
		    if (linePaint == null) {
		        linePaint = new Paint();
		        linePaint.setColor(lineColor);
		        linePaint.setStrokeWidth(dp2px(1f));
		    }
		    // Draws only the two horizontal lines across viewWidth; it ignores filter and alpha
		    // and reports its opacity as unknown.
		    super.setBackgroundDrawable(new Drawable() {
		        @Override
		        public void draw(Canvas canvas) {
		        	int[] linePositions = getLinePositions();
		        	canvas.drawLine(0, linePositions[0], viewWidth, linePositions[0], linePaint);
		        	canvas.drawLine(0, linePositions[1], viewWidth, linePositions[1], linePaint);
		        }
		        @Override
		        public void setColorFilter(ColorFilter cf) {
		        	
		        }
		        @Override
		        public void setAlpha(int alpha) {
		        	
		        }
		        @Override
		        public int getOpacity() {
			        return PixelFormat.UNKNOWN;
		        }
		   });
	    }

	}

	public void setItems(List<Item> list) {
		addItems(list);
		setSelectedIndex(0);
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * Read only by setBackgroundDrawable, so it takes effect at the next background install, such
	 * as the next size change.
	 */
	public void setLineVisible(boolean visible) {
		lineVisible = visible;
	}
	
	public void setMulti(boolean multi) {
		multiSelect = multi;
	}
	
	/**
	 * Must be called before setItems, since the padding and itemCount are built from it; values
	 * outside 1 to 4 throw.
	 */
	public void setOffset(int offset) {
	    if (offset < 1 || offset > 4) {
	        throw new IllegalArgumentException("Offset must between 1 and 4");
	    }
	    this.offset = offset;
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.wheelListener = listener;
	}

	/**
	 * Selects the first entry whose name equals item, searching the padded list and subtracting
	 * offset; a null or unmatched name changes nothing.
	 */
	public void setSelectedItem(String item) {
		for (int i = 0; i < items.size(); i++) {
			if (item != null && item.equals(items.get(i).getItem_name())) {
				setSelectedIndex(i - offset);
				break;
			}

		}
	}


	public void setTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	/**
	 * Applies to rows built afterwards; TextView treats the value as sp.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

}
