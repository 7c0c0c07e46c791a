/*
 * Custom view that draws an HSV wheel and turns touches into colours. onSizeChanged builds the
 * shader for each size, onDraw paints it with a marker at the current hue and saturation, and
 * onTouchEvent and setBrightness change the shared hsv array and call report, which redraws and
 * notifies the listener.
 */
package com.evdevel.gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.OnColorSelectedListener;

/**
 * Colour wheel: the angle picks the hue and the distance from the centre the saturation, while
 * the brightness comes from setBrightness. Each pick is reported to the listener.
 */
public class ColorWheelView extends View {

	private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Hue in degrees, saturation 0 to 1, brightness 0 to 1; it starts as white.
	 */
	private final float[] hsv = { 0f, 0f, 1f };
	private OnColorSelectedListener listener;

	public ColorWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(4f);
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/** 0 is black and 1 full brightness. The wheel dims with it and the pick is reported again. */
	public void setBrightness(float brightness) {
		hsv[2] = Math.max(0f, Math.min(1f, brightness));
		// The filter lays black over the wheel with alpha (1 - brightness) × 255, e.g. 0.5 gives
		// 128.
		wheelPaint.setColorFilter(new android.graphics.PorterDuffColorFilter(
				Color.argb(Math.round((1f - hsv[2]) * 255), 0, 0, 0), PorterDuff.Mode.SRC_ATOP));
		report();
	}

	public int getColor() {
		return Color.HSVToColor(hsv);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		float cx = width / 2f;
		float cy = height / 2f;
		int[] hues = new int[7];
		// Seven stops in 60-degree steps; the last, 360 % 360 = 0, repeats red so the sweep closes
		// at 3 o'clock.
		for (int i = 0; i < hues.length; i++) {
			// SweepGradient runs clockwise from 3 o'clock, the same way onTouchEvent reads angles.
			hues[i] = Color.HSVToColor(new float[] { i * 60f % 360f, 1f, 1f });
		}
		Shader sweep = new SweepGradient(cx, cy, hues, null);
		// The white-to-clear fade makes the centre unsaturated and the rim fully saturated.
		Shader fade = new RadialGradient(cx, cy, radius(), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		wheelPaint.setShader(new ComposeShader(sweep, fade, PorterDuff.Mode.SRC_OVER));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius(), wheelPaint);
		double angle = Math.toRadians(hsv[0]);
		float distance = hsv[1] * radius();
		markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		// Android's y axis points down, so growing angles turn clockwise, matching atan2(dy, dx)
		// in onTouchEvent.
		canvas.drawCircle(cx + (float) Math.cos(angle) * distance, cy + (float) Math.sin(angle) * distance, 12f, markerPaint);
	}

	/** A touch outside the wheel picks the nearest colour on its rim. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
		// atan2 gives -180 to 180; a touch straight above the centre gives -90, stored as 270.
		hsv[0] = hue < 0 ? hue + 360f : hue;
		hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
		report();
		return true;
	}

	private float radius() {
		// 12 px leaves room for the marker; the floor of 1 keeps the radius above zero. Example: a
		// 300 by 200 view gives 88.
		return Math.max(1f, Math.min(getWidth(), getHeight()) / 2f - 12f);
	}

	private void report() {
		invalidate();
		if (listener != null) {
			listener.onColorSelected(getColor());
		}
	}
}
