/*
 * Draws one circle per page of a bound ViewPager, plus a filled circle marking the current page.
 * Without snap, the filled circle slides with the scroll; with snap, it jumps on selection.
 * setViewPager registers this view as the pager's change listener, and each pager event updates
 * currentPage, pageOffset or scrollState before being passed on to the optional client listener.
 * Touches move the pager: a tap in the outer third of the view goes one page back or forward, and
 * a drag past the touch slop drives a fake drag. Only the current page survives state saving, and
 * measuring and drawing need a bound pager before they can use the page count.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import bramevia.love_photo_frames_greetings_and_messages.R;

public class CirclePageIndicator extends View implements PageChangeListener {
	/**
	 * Marks that no pointer is being tracked.
	 */
	private static final int INVALID_POINTER = -1;
	/**
	 * These are compared with the value read from the android:orientation attribute.
	 */
	private static final int HORIZONTAL = 0;
	private static final int VERTICAL = 1;

	private float radius;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * currentPage follows every scroll callback, while snapPage changes only on selection or
	 * restore.
	 */
	private int currentPage;
	private int snapPage;
	/**
	 * Fraction of the way from currentPage toward the next page, from onPageScrolled.
	 */
	private float pageOffset;
	private int orientation;
	private boolean centered;
	private boolean snap;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;

	/**
	 * Last state reported by the pager; onPageSelected checks it against 0, the idle state.
	 */
	private int scrollState;

	private float lastTouchX;
	private int activePointerId;
	private boolean isDragging;

	/**
	 * Distance in pixels a finger must move before a touch counts as a drag.
	 */
	private int touchSlop;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		// Falls back to the theme's indicator style attribute for defaults.
		this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		// The touch state is set before the edit-mode return, so onTouchEvent works even in the
		// layout editor.
		lastTouchX = -1;
		activePointerId = INVALID_POINTER;

		// In the layout editor, the resources and attributes are skipped, so the paints keep their
		// defaults and the radius stays 0.
		if (isInEditMode())
			return;

		// Load defaults from resources
		final Resources res = getResources();
		final int defaultPageColor = res
				.getColor(R.color.default_circle_indicator_page_color);
		final int defaultFillColor = res
				.getColor(R.color.default_circle_indicator_fill_color);
		final int defaultOrientation = res
				.getInteger(R.integer.default_circle_indicator_orientation);
		final int defaultStrokeColor = res
				.getColor(R.color.default_circle_indicator_stroke_color);
		final float defaultStrokeWidth = res
				.getDimension(R.dimen.default_circle_indicator_stroke_width);
		final float defaultRadius = res
				.getDimension(R.dimen.default_circle_indicator_radius);
		final boolean defaultCentered = res
				.getBoolean(R.bool.default_circle_indicator_centered);
		final boolean defaultSnap = res
				.getBoolean(R.bool.default_circle_indicator_snap);

		// Retrieve styles attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CirclePageIndicator, defStyle,
				0);

		centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, defaultCentered);
		orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, defaultOrientation);
		pagePaint
				.setStyle(Paint.Style.FILL);
		pagePaint
				.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, defaultPageColor));
		strokePaint
				.setStyle(Paint.Style.STROKE);
		strokePaint
				.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, defaultStrokeColor));
		strokePaint
				.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, defaultStrokeWidth));
		fillPaint
				.setStyle(Paint.Style.FILL);
		fillPaint
				.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, defaultFillColor));
		radius = a.getDimension(R.styleable.CirclePageIndicator_radius, defaultRadius);
		snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, defaultSnap);

		Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
		if (background != null) {
			setBackgroundDrawable(background);
		}

		// The TypedArray is recycled only after every attribute above has been read.
		a.recycle();

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
	}

	private int measureWidth(int measureSpec) {
		int result;
		int widthMode = MeasureSpec.getMode(measureSpec);
		int widthSize = MeasureSpec.getSize(measureSpec);

		// With no pager bound, there is no page count, so the offered size is used.
		if (widthMode == MeasureSpec.EXACTLY || viewPager == null) {
			// We were told how big to be, or there are no pages to count
			result = widthSize;
		} else {
			// Calculate the width according the views count
			final int count = viewPager.getAdapter().getCount();
			// Each of the count circles is 2r wide with a gap of r between neighbours, plus 1 px
			// for rounding; for example, 3 pages at r = 4 with no padding gives 24 + 8 + 1 = 33.
			result = (int) (getPaddingLeft() + getPaddingRight()
					+ (count * 2 * radius) + (count - 1) * radius + 1);
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			if (widthMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, widthSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int heightMode = MeasureSpec.getMode(measureSpec);
		int heightSize = MeasureSpec.getSize(measureSpec);

		// The height only has to fit one circle: 2r plus padding plus 1, so r = 4 gives 9.
		if (heightMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = heightSize;
		} else {
			// Measure the height
			result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			if (heightMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, heightSize);
			}
		}
		return result;
	}

	// page selected
	@Override
	public void onPageSelected(int position) {
		// 0 is the idle scroll state
		if (snap || scrollState == 0) {
			// With snap on, the fill jumps at once. Otherwise, a selection that arrives mid-scroll
			// is left to onPageScrolled, which already moves currentPage.
			currentPage = position;
			snapPage = position;
			invalidate();
		}

		// Every event is forwarded, because the pager's own listener slot is taken by this view.
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	// page scrolled
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the page on the left of the visible pair, and the offset is the progress
		// toward the next page.
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();

		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	// scroll state changed
	@Override
	public void onPageScrollStateChanged(int state) {
		// Recorded so that onPageSelected can tell whether a scroll is in progress.
		scrollState = state;

		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	public int getFillColor() {
		return fillPaint.getColor();
	}

	public int getOrientation() {
		return orientation;
	}

	public int getPageColor() {
		return pagePaint.getColor();
	}

	public float getRadius() {
		return radius;
	}

	public int getStrokeColor() {
		return strokePaint.getColor();
	}

	public float getStrokeWidth() {
		return strokePaint.getStrokeWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (viewPager == null) {
			return;
		}

		final int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}

		// If the adapter has shrunk below the current page, the view selects the last page and
		// skips this frame; setCurrentItem invalidates, so a redraw follows.
		if (currentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}

		// the long axis runs along the orientation, the short one across it
		int longSize;
		int longPaddingBefore;
		int longPaddingAfter;
		int shortPaddingBefore;

		if (orientation == HORIZONTAL) {
			longSize = getWidth();
			longPaddingBefore = getPaddingLeft();
			longPaddingAfter = getPaddingRight();
			shortPaddingBefore = getPaddingTop();
		} else {
			longSize = getHeight();
			longPaddingBefore = getPaddingTop();
			longPaddingAfter = getPaddingBottom();
			shortPaddingBefore = getPaddingLeft();
		}

		// Each page takes up 3r along the long axis: a 2r diameter plus an r gap.
		final float threeRadius = 3 * radius;
		final float shortOffset = shortPaddingBefore + radius;
		float longOffset = longPaddingBefore + radius;
		if (centered) {
			// This shifts the row so its 3r-per-page span is centered; for example, 100 px of
			// content, 3 pages and r = 4 add 50 - 18 = 32.
			longOffset += (longSize - longPaddingBefore - longPaddingAfter) / 2.0f
					- count * threeRadius / 2.0f;
		}

		float radiusForDrawing = radius;

		// keep the stroke inside the outer circle
		if (strokePaint.getStrokeWidth() > 0) {
			// With stroke width 2 and r = 4, the page fill is drawn at radius 3, which ends where
			// the inner edge of the ring around radius 4 begins.
			radiusForDrawing -= strokePaint.getStrokeWidth() / 2f;
		}

		for (int i = 0; i < count; i++) {

			float drawLong = i * threeRadius + longOffset;
			float cX;
			float cY;

			// x and y are switched for vertical orientation
			if (orientation == HORIZONTAL) {
				cX = drawLong;
				cY = shortOffset;
			} else {
				cX = shortOffset;
				cY = drawLong;
			}

			// A fully transparent page colour skips its fill.
			if (pagePaint.getAlpha() > 0) {
				canvas.drawCircle(cX, cY, radiusForDrawing, pagePaint);
			}

			// The drawing radius differs only when the stroke width is positive, so this draws the
			// ring only when a stroke is set.
			if (radiusForDrawing != radius) {
				canvas.drawCircle(cX, cY, radius, strokePaint);
			}
		}

		// Draw the filled circle according to the current scroll
		float fillOffset = (snap ? snapPage : currentPage) * threeRadius;
		// The fill slides in proportion to the scroll; for example, page 1 at offset 0.5 with r =
		// 4 gives 12 + 6 = 18, halfway between the dots at 12 and 24.
		if (!snap) {
			fillOffset += pageOffset * threeRadius;
		}

		float fillCX;
		float fillCY;

		if (orientation == HORIZONTAL) {
			fillCX = fillOffset + longOffset;
			fillCY = shortOffset;
		} else {
			fillCX = shortOffset;
			fillCY = fillOffset + longOffset;
		}

		// The fill is drawn last at full radius, so it sits on top of the page circle and its
		// stroke.
		canvas.drawCircle(fillCX, fillCY, radius, fillPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth;
		int measuredHeight;

		// For vertical orientation, the long-axis measure is applied to the height and the
		// short-axis measure to the width.
		if (orientation == HORIZONTAL) {
			measuredWidth = measureWidth(widthMeasureSpec);
			measuredHeight = measureHeight(heightMeasureSpec);
		} else {
			measuredWidth = measureHeight(widthMeasureSpec);
			measuredHeight = measureWidth(heightMeasureSpec);
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.currentPage;
		// snapPage is restored as well, so snap mode shows the saved page.
		snapPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPage = currentPage;
		return savedState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Handlers in the base View get the first chance to consume the event.
		if (super.onTouchEvent(ev)) {
			return true;
		}
		// With no pages, there is nothing to navigate, so the touch is declined.
		if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0)) {
			return false;
		}

		// Masking removes the pointer-index bits, so secondary-pointer actions match the cases
		// below.
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			lastTouchX = ev.getX();
			break;

		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
			final float x = MotionEventCompat.getX(ev, pointerIndex);
			final float deltaX = x - lastTouchX;

			if (!isDragging) {
				// lastTouchX is not updated until dragging starts, so the slop is measured from
				// the last recorded touch point, such as the down position.
				if (Math.abs(deltaX) > touchSlop) {
					isDragging = true;
				}
			}

			if (isDragging) {
				lastTouchX = x;
				// Horizontal movement is fed to the pager as a fake drag, starting one first if
				// none is running.
				if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
					viewPager.fakeDragBy(deltaX);
				}
			}

			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A non-drag release acts as a tap: halfWidth minus sixthWidth is one third of the
			// width, so on a 300 px view, x < 100 pages back and x > 200 pages forward. A cancel
			// still consumes the event but does not change the page.
			if (!isDragging) {
				final int count = viewPager.getAdapter().getCount();
				final int width = getWidth();
				final float halfWidth = width / 2f;
				final float sixthWidth = width / 6f;

				if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
					if (action != MotionEvent.ACTION_CANCEL) {
						viewPager.setCurrentItem(currentPage - 1);
					}
					return true;
				} else if ((currentPage < count - 1)
						&& (ev.getX() > halfWidth + sixthWidth)) {
					if (action != MotionEvent.ACTION_CANCEL) {
						viewPager.setCurrentItem(currentPage + 1);
					}
					return true;
				}
			}

			// Drag tracking is reset, and any fake drag is ended so the pager can settle on a
			// page.
			isDragging = false;
			activePointerId = INVALID_POINTER;
			if (viewPager.isFakeDragging())
				viewPager.endFakeDrag();
			break;

		case MotionEvent.ACTION_POINTER_DOWN: {
			// A newly pressed pointer becomes the one that drives dragging.
			final int index = MotionEventCompat.getActionIndex(ev);
			final float x = MotionEventCompat.getX(ev, index);
			lastTouchX = x;
			activePointerId = MotionEventCompat.getPointerId(ev, index);
			break;
		}

		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = MotionEventCompat.getActionIndex(ev);
			final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
			if (pointerId == activePointerId) {
				// When the active pointer lifts, tracking moves to the other of the first two
				// pointers.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
			}
			// lastTouchX is resynced to the now-active pointer, so the next move does not jump.
			lastTouchX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
			break;
		}

		// Every event that reaches this point is consumed.
		return true;
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
		invalidate();
	}

	/**
	 * The pager must be bound first. currentPage is set immediately rather than waiting for the
	 * pager's callback.
	 */
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void setFillColor(int fillColor) {
		fillPaint.setColor(fillColor);
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * Only 0 and 1 are accepted. A layout pass is requested because measuring depends on the
	 * orientation.
	 */
	public void setOrientation(int orientation) {
		switch (orientation) {
		case HORIZONTAL:
		case VERTICAL:
			this.orientation = orientation;
			requestLayout();
			break;

		default:
			throw new IllegalArgumentException(
					"Orientation must be either HORIZONTAL or VERTICAL.");
		}
	}

	public void setPageColor(int pageColor) {
		pagePaint.setColor(pageColor);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		strokePaint.setColor(strokeColor);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		strokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setViewPager(ViewPager vp) {
		// Rebinding the same pager does nothing, and an old pager is unhooked by clearing its
		// listener.
		if (viewPager == vp) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		// The pager must already have an adapter, because measuring, drawing and touch handling
		// read its page count.
		if (vp.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		viewPager = vp;
		// This replaces any listener set directly on the pager, so clients should register through
		// setOnPageChangeListener instead.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	/**
	 * Stores the current page alongside the View's own saved state.
	 */
	static class SavedState extends BaseSavedState {
		int currentPage;

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		private SavedState(Parcel in) {
			super(in);
			// The read order must match writeToParcel: the superclass state first, then the page.
			currentPage = in.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
