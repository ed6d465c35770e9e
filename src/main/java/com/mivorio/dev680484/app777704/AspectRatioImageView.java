package com.mivorio.dev680484.app777704;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Sizes itself to the drawable's intrinsic aspect ratio, optionally capping the available space at
 * a fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {

	private final boolean adjustHeight;
	private final boolean adjustWidth;
	private final double heightRatio;
	private final int parentId;
	private final double widthRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
				defaultStyle, 0);
		// The adjust attribute is a bit set: bit 1 adjusts height, bit 2 adjusts width, and a
		// value of 3 fits both dimensions.
		adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
		adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
		// NO_ID means no ancestor limit, and the search is skipped.
		parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0F);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0F);
		a.recycle();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		double width = MeasureSpec.getSize(widthMeasureSpec);
		double height = MeasureSpec.getSize(heightMeasureSpec);
		int pwidth = this.getPaddingLeft() + this.getPaddingRight();
		int pheight = this.getPaddingTop() + this.getPaddingBottom();
		double avwidth = width - pwidth;
		double avheight = height - pheight;
		// Limit the available space to a fraction of the ancestor with the configured id
		if (this.parentId != View.NO_ID && (this.widthRatio != 1.0D || this.heightRatio != 1.0D)) {
			// Only the nearest ancestor with the matching id is used, and the loop stops at the
			// first parent that is not a View.
			for (ViewParent parent = this.getParent(); parent != null
					&& parent instanceof View; parent = ((View) parent).getParent()) {
				View parentView = (View) parent;
				if (parentView.getId() == this.parentId) {
					ViewGroup.LayoutParams p = parentView.getLayoutParams();
					if (p != null) {
						double wmax;
						// A positive explicit layout size wins. Otherwise the measured size is
						// used, which may still be 0 before that ancestor has been measured.
						if (p.width > 0) {
							wmax = p.width;
						} else {
							wmax = parentView.getMeasuredWidth();
						}

						wmax = wmax * this.widthRatio - pwidth;
						double hmax;
						if (p.height > 0) {
							hmax = p.height * this.heightRatio - pheight;
						} else {
							hmax = parentView.getMeasuredHeight() * this.heightRatio - pheight;
						}

						// A cap that is not positive, for example from an unmeasured ancestor,
						// leaves the available space unchanged.
						if (wmax > 0.0D && avwidth > wmax) {
							avwidth = wmax;
						}

						if (hmax > 0.0D && avheight > hmax) {
							avheight = hmax;
						}
					}
					break;
				}
			}
		}

		Drawable d = this.getDrawable();
		if (d != null) {
			double intrinsicHeight;
			double intrinsicWidth;
			double scale;
			if (this.adjustHeight && this.adjustWidth) {
				intrinsicWidth = d.getIntrinsicWidth();
				intrinsicHeight = d.getIntrinsicHeight();
				// Drawables with no intrinsic size report -1 or 0, so normal measuring is used
				// instead.
				if (intrinsicWidth > 0.0D && intrinsicHeight > 0.0D) {
					// The smaller scale keeps both sides inside the space. For a 200x100 drawable
					// in 400x400 the scale is min(2, 4) = 2, giving exactly 400x200 plus padding. A
					// side whose spec is UNSPECIFIED sets no limit; with neither, the intrinsic size
					// is kept.
					scale = Math.min(
							widthMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(avwidth / intrinsicWidth),
							heightMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(avheight / intrinsicHeight));
					if (scale == Double.MAX_VALUE) {
						scale = 1.0D;
					}
					super.onMeasure(MeasureSpec.makeMeasureSpec((int) (intrinsicWidth * scale + 0.5D) + pwidth,
							MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (intrinsicHeight * scale + 0.5D) + pheight,
							MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (this.adjustHeight) {
				// Height = available width * intrinsicHeight / intrinsicWidth, so 300 wide with a
				// 200x100 drawable gives 150.
				intrinsicWidth = d.getIntrinsicWidth();
				// An UNSPECIFIED width gives no width to scale from, so normal measuring is used.
				if (intrinsicWidth > 0.0D && widthMode != MeasureSpec.UNSPECIFIED) {
					intrinsicHeight = d.getIntrinsicHeight();
					super.onMeasure(widthMeasureSpec,
							MeasureSpec.makeMeasureSpec((int) (avwidth * intrinsicHeight / intrinsicWidth + 0.5D) + pheight,
									MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (this.adjustWidth) {
				// This mirrors the branch above: width = available height * intrinsicWidth /
				// intrinsicHeight, and the height spec passes through unchanged.
				intrinsicHeight = d.getIntrinsicHeight();
				if (intrinsicHeight > 0.0D && heightMode != MeasureSpec.UNSPECIFIED) {
					intrinsicWidth = d.getIntrinsicWidth();
					super.onMeasure(
							MeasureSpec.makeMeasureSpec((int) (avheight * intrinsicWidth / intrinsicHeight + 0.5D) + pwidth,
									MeasureSpec.EXACTLY), heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
