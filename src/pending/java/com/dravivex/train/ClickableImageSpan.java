/*
 * Image span that carries a list of image sources and its own index in that list, and reports
 * clicks and long clicks on itself. draw records the x where the span was last drawn.
 * isTouchInside adds that offset to the drawable's bounds to hit-test a touch x, so the hit test
 * only matches after a draw. Click listeners receive the whole list and the index.
 */
package com.dravivex.train;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.List;

/**
 * 描述：点击ImageSpan
 */
public class ClickableImageSpan extends ImageSpan implements SpanClickable {

	public final List<String> sources;
	public final int position;
	public final OnSpanClickListener clickListener;
	public final PositionFilter longClickListener;
	public float xOffset;

	/**
	 * position must be a valid index into sources, because the superclass is given
	 * sources.get(position) right away.
	 */
	public ClickableImageSpan(final Drawable drawable, final List<String> sources, final int position,
							  final OnSpanClickListener clickListener, final PositionFilter longClickListener) {
		super(drawable, sources.get(position));
		this.sources = sources;
		this.position = position;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}

	/**
	 * Rebuilds a span around a new drawable and new listeners while sharing the other span's
	 * source list (the same reference) and index.
	 */
	public ClickableImageSpan(final Drawable drawable, final ClickableImageSpan span,
					   final OnSpanClickListener clickListener, final PositionFilter longClickListener) {
		super(drawable, span.getSource());

		this.sources = span.sources;
		this.position = span.position;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}

	/**
	 * true if coordinate is inside the span area
	 */
	public boolean isTouchInside(final int touchX) {
		Drawable d = getDrawable();
		if (d != null) {
			Rect realBounds = d.getBounds();

			return touchX <= (realBounds.right + xOffset) && touchX >= (realBounds.left + xOffset);
		}
		return false;
	}

	/**
	 * The copy has no drawable and no listeners, so clicks do nothing and long clicks return false
	 * until it is rebuilt through the second constructor.
	 */
	public ClickableImageSpan copy() {
		return new ClickableImageSpan(null, this.sources, this.position, null, null);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);

		// Saved after drawing so that isTouchInside can shift the drawable's local bounds into
		// line coordinates.
		xOffset = x;
	}

	@Override
	public String getSource() {
		return this.sources.get(this.position);
	}

	@Override
	public void onClick(View widget) {
		if (this.clickListener != null) {
			this.clickListener.onSpanClick(this.sources, this.position);
		}
	}

	@Override
	public boolean onLongClick(View widget) {
		// Returns true to consume the long click only when a filter is set and it matches this
		// list and index.
		return this.longClickListener != null && this.longClickListener.matches(sources, position);
	}
}
