/*
 * Animates a page peeling from its top-right corner to show a second page beneath. The constructor
 * loads front and back bitmaps from cache files for the config's version, sizes the page and an
 * offscreen buffer, and starts a CurlAnimationThread that calls advance, posts an invalidate and
 * sleeps frameDelay. onDraw derives the fold geometry from dragPoint with calculateCurve, paints
 * both pages into the buffer with drawPages, then copies the buffer to the screen. After each full
 * curl the two bitmaps trade places and the animation pauses.
 */
package com.lorlenor.cover.preview2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.lorlenor.cover.download2.CoverOverlay;
import com.lorlenor.cover.config.model.CoverRecord;
import com.lorlenor.cover.download2.util.AppUtils;
import com.lorlenor.cover.download2.util.Constants;
import com.lorlenor.cover.util.BitmapCache;

public class PageCurlView extends View {

	private int screenWidth = 0;

	private int screenHeight = 0;

	Bitmap frontBitmap = null;

	Bitmap backBitmap = null;

	/**
	 * Where the fold meets the top edge; calculateCurve puts it half the control-to-corner
	 * distance beyond topControlPoint.
	 */
	PointF originPoint = new PointF();

	/**
	 * The lifted corner's current position; the animation thread moves it and onDraw reads it.
	 */
	PointF dragPoint = new PointF();

	PointF bottomCurveEnd = new PointF();

	private int cornerX = 0;

	private int cornerY = 0;

	PointF topControlPoint = new PointF();

	PointF topCurveEnd = new PointF();

	PointF rightControlPoint = new PointF();

	PointF topMidPoint = new PointF();

	PointF cornerPoint = new PointF();

	PointF bottomMidPoint = new PointF();

	float midX;

	float midY;

	float angle;

	float foldLength;

	float colorMatrix[] = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			1.0F };

	float diagonal;

	private CurlAnimationThread animationThread;

	private int pageWidth;

	private int pageHeight;

	/**
	 * 0 shows frontBitmap as the curling page over backBitmap; 1 swaps them.
	 */
	private int flipState;

	Rect pageRect;

	private Path frontPath;

	private Path backPath;

	private Context context;

	GradientDrawable foldShadowTop;

	GradientDrawable foldShadowBottom;

	GradientDrawable foldShadowLeft;

	GradientDrawable foldShadowRight;

	GradientDrawable frontShadowLeft;

	GradientDrawable frontShadowRight;

	GradientDrawable backShadowLeft;

	GradientDrawable backShadowRight;

	Paint shadowPaint;

	Paint foldPaint;

	ColorMatrixColorFilter colorFilter;

	Matrix matrix;

	int backGradientColors[];

	int foldGradientColors[];

	private Bitmap buffer;

	private Canvas bufferCanvas;

	private Paint bitmapPaint;

	/**
	 * Sleep in ms after each frame, read by CurlAnimationThread right after advance: 20 while
	 * curling, 3000 once a curl completes.
	 */
	int frameDelay;

	boolean isCornerLeft;

	public PageCurlView(Context context, CoverRecord config) {
		super(context);
		cornerY = 0;
		flipState = 0;
		pageRect = null;
		diagonal = 0.0F;
		animationThread = null;
		frameDelay = 20;

		this.context = context;

		// config and the loaded front bitmap must be non-null, since the page size is read from
		// that bitmap.
		frontBitmap = BitmapCache.loadBitmap(context,
				AppUtils.getCacheFile(context, Constants.FRONT_PAGE,config.versionCode).getAbsolutePath());

		backBitmap = ImageUtils.loadScaledBitmap(context,
				AppUtils.getCacheFile(context, Constants.BACK_PAGE, config.versionCode).getAbsolutePath());

		pageWidth = frontBitmap.getWidth();

		pageHeight = frontBitmap.getHeight();

		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		// Exactly one branch runs, as the conditions are complements; a page larger than the
		// screen in either direction takes the full screen size, so on a 480x800 screen a 600x400
		// page becomes 480x800.
		if (pageWidth <= screenWidth && pageHeight <= screenHeight) {

			pageRect = new Rect(0, 0, pageWidth, pageHeight);
			cornerX = pageWidth;
			cornerY = 0;
			dragPoint.x = pageWidth;
			dragPoint.y = 0.0F;

		} else if (pageWidth > screenWidth || pageHeight > screenHeight) {

			pageWidth = screenWidth;
			pageHeight = screenHeight;
			pageRect = new Rect(0, 0, screenWidth, screenHeight);
			cornerX = pageWidth;
			cornerY = 0;
			dragPoint.x = pageWidth;
			dragPoint.y = 0.0F;

		}

		animationThread = new CurlAnimationThread(this);
		frontPath = new Path();
		backPath = new Path();
		initShadows();
		// The buffer holds one page at 4 bytes per pixel, so a 480x800 page takes 1,536,000 bytes.
		buffer = Bitmap.createBitmap(pageWidth, pageHeight,
				android.graphics.Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		shadowPaint = new Paint();
		foldPaint = new Paint();
		foldPaint.setStyle(android.graphics.Paint.Style.FILL);
		ColorMatrix colorMatrix = new ColorMatrix();
		// The 20 values form a 4x5 matrix whose last column is an offset: each color channel
		// becomes 0.55 x value + 80, so 255 maps to 220.25, and alpha is scaled by 0.2.
		colorMatrix.set(new float[] { 0.55F, 0.0F, 0.0F, 0.0F, 80F, 0.0F, 0.55F,
				0.0F, 0.0F, 80F, 0.0F, 0.0F, 0.55F, 0.0F, 80F, 0.0F, 0.0F, 0.0F,
				0.2F, 0.0F });
		colorFilter = new ColorMatrixColorFilter(colorMatrix);
		matrix = new Matrix();

		// The thread starts from the constructor, before the view is attached, and keeps running
		// until the view leaves its window.
		animationThread.setRunning(true);
		animationThread.start();

	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the flag ends the loop only after the current sleep, which lasts up to the
		// current frameDelay.
		animationThread.setRunning(false);
	}

	/**
	 * dx and dy are not used. The flag is true only for the page's corners (0, pageHeight) and
	 * (pageWidth, 0).
	 */
	private void updateCornerFlag(float dx, float dy) {
		// The constructor fixes the corner at (pageWidth, 0) and nothing in this class changes it,
		// so this sets the flag to true.
		if ((cornerX == 0 && cornerY == pageHeight)
				|| (cornerX == pageWidth && cornerY == 0)) {
			isCornerLeft = true;
		} else {
			isCornerLeft = false;
		}
	}

	private void drawBackPage(Canvas canvas, Bitmap bitmap) {

		backPath.reset();
		backPath.moveTo(originPoint.x, originPoint.y);
		backPath.lineTo(topMidPoint.x, topMidPoint.y);
		backPath.lineTo(bottomMidPoint.x, bottomMidPoint.y);
		backPath.lineTo(cornerPoint.x, cornerPoint.y);
		backPath.lineTo(cornerX, cornerY);
		backPath.close();
		// Fold angle in degrees from the control points' offsets to the corner; with
		// topControlPoint.x 348, rightControlPoint.y 260 and corner (400, 0), atan2(-52, 260)
		// gives about -11.3.
		angle = (float) Math.toDegrees(Math.atan2(topControlPoint.x - cornerX,
				rightControlPoint.y - cornerY));
		int shadowRight;
		int shadowLeft;
		GradientDrawable backShadow;
		// The shadow band is a quarter of the fold length wide on one side of originPoint; a fold
		// length of 102 gives a band 25 px wide.
		if (isCornerLeft) {
			shadowRight = (int) originPoint.x;
			shadowLeft = (int) (originPoint.x + foldLength / 4F);
			backShadow = backShadowLeft;
		} else {
			shadowRight = (int) (originPoint.x - foldLength / 4F);
			shadowLeft = (int) originPoint.x;
			backShadow = backShadowRight;
		}
		canvas.save();
		// The bitmap is scaled to fill pageRect, and shows only inside the fold and backPath.
		canvas.clipPath(frontPath);
		canvas.clipPath(backPath);
		canvas.drawBitmap(bitmap, null, pageRect, null);
		// Rotation comes after the bitmap is drawn, so only the shadow is turned to lie along the
		// fold.
		canvas.rotate(angle, originPoint.x, originPoint.y);
		backShadow.setBounds(shadowRight, (int) originPoint.y, shadowLeft,
				(int) (diagonal + originPoint.y));
		backShadow.draw(canvas);
		canvas.restore();
	}

	private void drawFrontPage(Canvas canvas, Bitmap bitmap, Path path) {
		// frontPath must be rebuilt before the clip because drawPages passes this same field as
		// path, and drawBackPage later clips to it too.
		frontPath.reset();
		frontPath.moveTo(originPoint.x, originPoint.y);
		frontPath.quadTo(topControlPoint.x, topControlPoint.y, topCurveEnd.x,
				topCurveEnd.y);
		frontPath.lineTo(dragPoint.x, dragPoint.y);
		frontPath.lineTo(bottomCurveEnd.x, bottomCurveEnd.y);
		frontPath.quadTo(rightControlPoint.x, rightControlPoint.y,
				cornerPoint.x, cornerPoint.y);
		frontPath.lineTo(cornerX, cornerY);
		frontPath.close();

		canvas.save();
		// clipOutPath keeps everything outside the curl region, so the page is drawn around the
		// lifted part.
		canvas.clipOutPath(path);
		canvas.drawBitmap(bitmap, null, pageRect, null);
		canvas.restore();
	}

	private void calculateCurve() {
		// Worked example: corner (400, 0) and dragPoint (300, 20) give mid (350, 10),
		// topControlPoint (348, 0), rightControlPoint (400, 260), originPoint (322, 0),
		// cornerPoint (400, 390) and foldLength about 102.
		midX = (dragPoint.x + cornerX) / 2.0F;
		midY = (dragPoint.y + cornerY) / 2.0F;
		// Both control points lie on the perpendicular bisector of the corner-to-drag segment: one
		// where it meets the corner's horizontal edge, the other where it meets the corner's
		// vertical edge.
		topControlPoint.x = midX - (cornerY - midY) * (cornerY - midY)
				/ (cornerX - midX);
		topControlPoint.y = cornerY;
		rightControlPoint.x = cornerX;
		rightControlPoint.y = midY - (cornerX - midX) * (cornerX - midX)
				/ (cornerY - midY);
		originPoint.x = topControlPoint.x - (cornerX - topControlPoint.x)
				/ 2.0F;
		originPoint.y = cornerY;
		cornerPoint.x = cornerX;
		cornerPoint.y = rightControlPoint.y - (cornerY - rightControlPoint.y) / 2.0F;
		foldLength = (float) Math.hypot(dragPoint.x - cornerX, dragPoint.y
				- cornerY);
		// Each curve end is where the line from dragPoint through a control point crosses the
		// straight line from originPoint to cornerPoint.
		topCurveEnd = calculateIntersection(dragPoint, topControlPoint,
				originPoint, cornerPoint);
		bottomCurveEnd = calculateIntersection(dragPoint, rightControlPoint,
				originPoint, cornerPoint);
		// These are the quadratic Bezier midpoints, (start + 2 x control + end) / 4, of the two
		// fold curves.
		topMidPoint.x = (originPoint.x + topControlPoint.x * 2.0F + topCurveEnd.x) / 4F;
		topMidPoint.y = (topControlPoint.y * 2.0F + originPoint.y + topCurveEnd.y) / 4F;
		bottomMidPoint.x = (cornerPoint.x + rightControlPoint.x * 2.0F + bottomCurveEnd.x) / 4F;
		bottomMidPoint.y = (rightControlPoint.y * 2.0F + cornerPoint.y + bottomCurveEnd.y) / 4F;
	}

	private void initShadows() {
		int shadowColors[] = { 3355443, -1338821837 };
		frontShadowRight = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT,
				shadowColors);
		frontShadowRight
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
		frontShadowLeft = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
				shadowColors);
		frontShadowLeft
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
		backGradientColors = (new int[] { -15658735, 1118481 });
		backShadowRight = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT,
				backGradientColors);
		backShadowRight
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
		backShadowLeft = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
				backGradientColors);
		backShadowLeft
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
		foldGradientColors = (new int[] { -2146365167, 1118481 });
		foldShadowLeft = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT,
				foldGradientColors);
		foldShadowLeft
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
		foldShadowRight = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT,
				foldGradientColors);
		foldShadowRight
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
		foldShadowTop = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
				foldGradientColors);
		foldShadowTop
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
		foldShadowBottom = new GradientDrawable(
				android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP,
				foldGradientColors);
		foldShadowBottom
				.setGradientType(android.graphics.drawable.GradientDrawable.LINEAR_GRADIENT);
	}

	/**
	 * Writes each line as y = kx + b and solves for the crossing; lines through (0,0)-(2,2) and
	 * (0,2)-(2,0) meet at (1,1), while a vertical or parallel pair divides by zero.
	 */
	public PointF calculateIntersection(PointF firstStart,
			PointF firstEnd, PointF secondStart,
			PointF secondEnd) {
		PointF cross = new PointF();
		float k1 = (firstEnd.y - firstStart.y)
				/ (firstEnd.x - firstStart.x);
		float b1 = ((firstStart.x * firstEnd.y - firstEnd.x
				* firstStart.y) / (firstStart.x - firstEnd.x));
		float k2 = (secondStart.y - secondEnd.y)
				/ (secondStart.x - secondEnd.x);
		float b2 = (secondEnd.x * secondStart.y - secondStart.x
				* secondEnd.y)
				/ (secondEnd.x - secondStart.x);
		cross.x = (b2 - b1) / (k1 - k2);
		cross.y = k1 * cross.x + b1;
		return cross;
	}

	public void drawPages() {
		if (flipState == 0) {
			drawFrontPage(bufferCanvas, frontBitmap, frontPath);
			drawBackPage(bufferCanvas, backBitmap);
		} else {
			drawFrontPage(bufferCanvas, backBitmap, frontPath);
			drawBackPage(bufferCanvas, frontBitmap);
		}
	}

	public void advance() {
		// With pageWidth 400 the corner starts at x 400 and moves 10 px left and 2 px down per
		// frame, reaching x -200, y 120 after 60 frames; the next call resets it and flips.
		// -pageWidth / 2 uses integer division.
		if (dragPoint.x > -pageWidth / 2) {
			frameDelay = 20;
			dragPoint.x -= 10F;
			dragPoint.y += 2F;
		} else {
			dragPoint.x = pageWidth;
			dragPoint.y = 0.0F;
			if (flipState == 0) {
				frameDelay = 3000;
				flipState = 1;
			} else {
				frameDelay = 3000;
				flipState = 0;
			}
		}
		updateCornerFlag(dragPoint.x, dragPoint.y);
	}

	protected void onDraw(Canvas canvas) {
		// Each frame clears both the screen canvas and the reused buffer before repainting.
		canvas.drawColor(0xe0000000);
		bufferCanvas.drawColor(0xffaaaaaa);
		// The curve must be recomputed from the latest dragPoint before the paths that depend on
		// it are built.
		calculateCurve();
		drawPages();

		// check if layout parameters not initialized to prevent null pointer
		// ex.
		if (CoverOverlay.getInstance(context).getLayoutParams() == null) {
			// default: draw page at top left corner of overlay
			canvas.drawBitmap(buffer, 0.0F, 0.0F, bitmapPaint);
			// overlay covers the entire screen: center the page
		} else if (CoverOverlay.getInstance(context).getLayoutParams().width >= screenWidth
				&& CoverOverlay.getInstance(context).getLayoutParams().height >= screenHeight) {

			// Centers the page using its size. For example, a 480x800 screen and a 400x600 page
			// draw at (40, 100).
			canvas.drawBitmap(buffer, (screenWidth / 2) - (pageWidth / 2), 
					(screenHeight / 2) - (pageHeight / 2), bitmapPaint);
			// overlay smaller than the screen
		} else if (CoverOverlay.getInstance(context).getLayoutParams().width < screenWidth
				&& CoverOverlay.getInstance(context).getLayoutParams().height < screenHeight) {
			// draw page at top left corner
			canvas.drawBitmap(buffer, 0.0F, 0.0F, bitmapPaint);
		} else {
			canvas.drawBitmap(buffer, 0.0F, 0.0F, bitmapPaint);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view always asks for exactly the page size.
		setMeasuredDimension(pageWidth, pageHeight);
	}

}
