package selvevik.mehandi.designs;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose design zooms with a pinch and pans while zoomed. At its normal size it fits the
 * view and leaves drags to the pager.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	public boolean isZoomed() {
		return scale > 1f;
	}

	/** Scales by factor around (x, y), between the fitted size and MAX_SCALE times it. */
	private void zoom(float factor, float x, float y) {
		float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		if (newScale == 1f) {
			scale = 1f;
			setScaleType(ScaleType.FIT_CENTER);
			return;
		}
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		matrix.postScale(newScale / scale, newScale / scale, x, y);
		scale = newScale;
		pan(0, 0);
	}

	/** Moves the zoomed design, keeping it over the view. */
	private void pan(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		RectF r = imageBounds();
		matrix.postTranslate(fix(r.left, r.right, getWidth()), fix(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float fix(float start, float end, float size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	private RectF imageBounds() {
		RectF r = new RectF(0, 0, getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth(),
				getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		if (!isZoomed()) {
			return false;
		}
		RectF r = imageBounds();
		return direction > 0 ? r.right > getWidth() + 1 : r.left < -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger makes it a pinch, which the pager must not take as a page swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZoomed() && !scaleDetector.isInProgress()) {
				pan(event.getX() - last.x, event.getY() - last.y);
			}
			last.set(event.getX(), event.getY());
			break;
		default:
			break;
		}
		return true;
	}
}
