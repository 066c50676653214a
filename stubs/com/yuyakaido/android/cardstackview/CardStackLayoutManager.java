// A small stand-in for the card-stack-view library (com.yuyakaido.android.cardstackview), written from
// this app's calls; Java like the library, so Kotlin callers get its getter/setter properties.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays out the items from topPosition as a stack: up to visibleCount cards filling the view, the
 * top one drawn last, the ones under it offset (translationInterval dp each, towards stackFrom) and
 * scaled (scaleInterval). smoothScrollToPosition(top + 1 / top - 1), as swipe()/rewind() call it,
 * animates the top card out / the previous card back in and reports to the {@link CardStackListener}.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator = new LinearInterpolator();
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();

    private int topPosition = 0;
    private float dx = 0f;
    private float dy = 0f;
    private boolean animating = false;
    private Direction pendingSwiped = null;
    private Direction pendingRewind = null;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (topPosition > count) {
            topPosition = count;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        float step = translationInterval * context.getResources().getDisplayMetrics().density;
        for (int i = topPosition; i < topPosition + visibleCount && i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, left, top, right, bottom);
            int index = i - topPosition;
            float scale = 1.0f - index * (1.0f - scaleInterval);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setRotation(0f);
            float offset = stackFrom == StackFrom.BottomAndRight ? index * step : 0f;
            child.setTranslationX(offset);
            child.setTranslationY(offset);
        }
        View topView = getTopView();
        if (topView != null) {
            if (pendingRewind != null) {
                bringBack(topView, pendingRewind);
                pendingRewind = null;
            } else {
                topView.setTranslationX(dx);
                topView.setTranslationY(dy);
                topView.setRotation(rotationFor(dx));
            }
        }
        if (pendingSwiped != null) {
            final Direction direction = pendingSwiped;
            pendingSwiped = null;
            handler.post(() -> {
                listener.onCardSwiped(direction);
                View appeared = getTopView();
                if (appeared != null) {
                    listener.onCardAppeared(appeared, topPosition);
                }
            });
        } else if (state.didStructureChange() && topView != null && !animating) {
            listener.onCardAppeared(topView, topPosition);
        }
    }

    /** The view of the card at topPosition, or null when the stack is empty. */
    public View getTopView() {
        return findViewByPosition(topPosition);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position > getItemCount() || animating) {
            return;
        }
        topPosition = position;
        dx = 0f;
        dy = 0f;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (animating || swipeableMethod == SwipeableMethod.None) {
            return;
        }
        if (position == topPosition + 1 && topPosition < getItemCount()) {
            throwOut(swipeAnimationSetting.direction, swipeAnimationSetting.duration, swipeAnimationSetting.interpolator);
        } else if (position == topPosition - 1 && position >= 0) {
            View topView = getTopView();
            if (topView != null) {
                listener.onCardDisappeared(topView, topPosition);
            }
            topPosition--;
            dx = 0f;
            dy = 0f;
            pendingRewind = swipeAnimationSetting.direction;
            animating = true;
            requestLayout();
        }
    }

    boolean canDrag() {
        return swipeableMethod == SwipeableMethod.AutomaticAndManual && (canScrollHorizontal || canScrollVertical)
                && !animating && getTopView() != null;
    }

    void drag(float x, float y) {
        View topView = getTopView();
        if (topView == null) {
            return;
        }
        dx = canScrollHorizontal ? x : 0f;
        dy = canScrollVertical ? y : 0f;
        topView.setTranslationX(dx);
        topView.setTranslationY(dy);
        topView.setRotation(rotationFor(dx));
        listener.onCardDragging(dragDirection(), dragRatio());
    }

    void release() {
        View topView = getTopView();
        if (topView == null) {
            return;
        }
        Direction direction = dragDirection();
        if (dragRatio() >= swipeThreshold && directions.contains(direction)) {
            throwOut(direction, swipeAnimationSetting.duration, swipeAnimationSetting.interpolator);
            return;
        }
        dx = 0f;
        dy = 0f;
        animating = true;
        topView.animate().translationX(0f).translationY(0f).rotation(0f)
                .setDuration(swipeAnimationSetting.duration)
                .withEndAction(() -> {
                    animating = false;
                    listener.onCardCanceled();
                })
                .start();
    }

    private void throwOut(Direction direction, int duration, Interpolator interpolator) {
        View topView = getTopView();
        if (topView == null) {
            return;
        }
        listener.onCardDisappeared(topView, topPosition);
        animating = true;
        float toX = direction == Direction.Left ? -getWidth() * 2f : direction == Direction.Right ? getWidth() * 2f : topView.getTranslationX();
        float toY = direction == Direction.Top ? -getHeight() * 2f : direction == Direction.Bottom ? getHeight() * 2f : topView.getTranslationY();
        topView.animate().translationX(toX).translationY(toY).rotation(rotationFor(toX / 2f))
                .setDuration(duration).setInterpolator(interpolator)
                .withEndAction(() -> {
                    animating = false;
                    topPosition++;
                    dx = 0f;
                    dy = 0f;
                    pendingSwiped = direction;
                    requestLayout();
                })
                .start();
    }

    private void bringBack(View view, Direction from) {
        float fromX = from == Direction.Left ? -getWidth() * 2f : from == Direction.Right ? getWidth() * 2f : 0f;
        float fromY = from == Direction.Top ? -getHeight() * 2f : from == Direction.Bottom ? getHeight() * 2f : 0f;
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        view.setRotation(rotationFor(fromX / 2f));
        view.animate().translationX(0f).translationY(0f).rotation(0f)
                .setDuration(swipeAnimationSetting.duration).setInterpolator(swipeAnimationSetting.interpolator)
                .withEndAction(() -> {
                    animating = false;
                    listener.onCardRewound();
                    View appeared = getTopView();
                    if (appeared != null) {
                        listener.onCardAppeared(appeared, topPosition);
                    }
                })
                .start();
    }

    private float rotationFor(float x) {
        int width = getWidth();
        return width == 0 ? 0f : Math.max(-maxDegree, Math.min(maxDegree, x * maxDegree / width));
    }

    private Direction dragDirection() {
        if (Math.abs(dy) < Math.abs(dx)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    private float dragRatio() {
        float ratio = Math.abs(dx) < Math.abs(dy)
                ? Math.abs(dy) / (getHeight() / 2f)
                : Math.abs(dx) / (getWidth() / 2f);
        return Float.isNaN(ratio) ? 0f : Math.min(ratio, 1f);
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setVisibleCount(int visibleCount) {
        if (visibleCount < 1) {
            throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        }
        this.visibleCount = visibleCount;
        requestLayout();
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
        requestLayout();
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public SwipeableMethod getSwipeableMethod() {
        return swipeableMethod;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }
}
