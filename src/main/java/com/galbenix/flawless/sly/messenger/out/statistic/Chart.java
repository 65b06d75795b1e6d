/*
 * Draws a ring chart of per-app launch shares, with the total launch count in the centre.
 * onMeasure sets the arc rectangle, inset by half the stroke. onDraw first writes the centre
 * labels, then recomputes the ring geometry from the current width. It then draws up to five
 * coloured arcs clockwise from the top, followed by white wedges at the segment boundaries. All
 * figures come from UsageStats, which reads the usage database on every call, so each redraw shows
 * the stored counts. The centre's y is taken from the width, so the layout assumes a square view.
 */
package com.galbenix.flawless.sly.messenger.out.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.galbenix.flawless.sly.messenger.R;
import com.ww.core.appouters.Decryptor;

public class Chart extends View {

  private Paint arcPaint;
  private float[] values;
  private Context context;
  private Paint textPaint;
  private float centerX;
  private float centerY;
  private float strokeWidth;
  private float radius;
  private float arcRadius;
  /**
   * In radians, unlike the degree-valued angle fields; it is added after the degree angle has been
   * converted with toRadians.
   */
  private float edgeAngle;
  /**
   * Half the angular width, in degrees, of each white separator at its outer edge; 2 gives a
   * 4-degree wedge.
   */
  private float halfSweepAngle = 2;
  private RectF arcBounds;

  private Paint separatorPaint;
  /**
   * Angle of the current separator in the sin/cos convention used in onDraw, where -180 is the top
   * and smaller values move clockwise.
   */
  private float startAngle;
  /**
   * Wedge corners sit 5 px outside the ring on both sides, so the white covers the full depth of
   * the stroke.
   */
  float outerRadius;
  float innerRadius;
  private Path separatorPath;
  /**
   * Scratch corner coordinates, overwritten for each wedge; only the values of the wedge being
   * built mean anything.
   */
  private float outerStartX;
  private float outerStartY;
  private float outerEndX;
  private float outerEndY;
  private float innerStartX;
  private float innerStartY;
  private float innerEndX;
  private float innerEndY;

  public Chart(Context context) {
    super(context);
  }

  /**
   * Stroke width, paints and arc bounds are set up only in this two-argument constructor, which is
   * the one layout inflation calls.
   */
  public Chart(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    values = new float[0];
    // 28 dp ring thickness; it is also the inset used by onMeasure and the gap between radius and
    // arcRadius.
    strokeWidth = DimensionUtil.dpToPx(getResources(), 28F);
    textPaint = new Paint();

    arcPaint = new Paint();
    arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(strokeWidth);
    arcBounds = new RectF();
  }

  public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Recomputed on every draw, so it follows size changes. The ring spans from radius down to
   * arcRadius because the stroke is centred half a stroke inside the bounds. Example: width 400 px
   * and stroke 56 px give radius 200, arcRadius 144, wedge radii 205 and 139, and edgeAngle =
   * asin(56·sin 2°/144) ≈ 0.0136 rad.
   */
  private void updateGeometry() {
    radius = getWidth() / 2F;
    arcRadius = radius - strokeWidth;
    outerRadius = radius + 5;
    innerRadius = arcRadius - 5;
    centerX = getWidth() / 2F;
    // The width also supplies the y coordinate, so the circle is centred only when the view is
    // square.
    centerY = centerX;
    // Extra angle at the inner radius so the separator keeps its width across the ring
    edgeAngle = (float) Math.asin(
        ((float) (radius * Math.sin(Math.toRadians(halfSweepAngle))) - (float) (arcRadius * Math
            .sin(Math.toRadians(halfSweepAngle)))) / arcRadius);
  }

  /**
   * Writes the total launch count in the centre: 24 sp when the total is above zero, 30 sp when it
   * is zero. A 14 sp caption goes below it. Each sumLaunchCounts call re-reads the whole usage
   * table.
   */
  private void drawCenterLabel(Canvas canvas) {
    if (UsageStats.sumLaunchCounts(context) > 0) {
      textPaint.setTextSize(DimensionUtil.spToPx(getResources(), 24));
    } else {
      textPaint.setTextSize(DimensionUtil.spToPx(getResources(), 30));
    }
    textPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray_text));

    // Ascent is negative and descent positive, so subtracting their mean places the baseline such
    // that the glyphs straddle the centre; for example, ascent -22 and descent 6 put the baseline
    // 8 px below the centre.
    float centerTextY = (float) getWidth() / 2 -
        (textPaint.descent() + textPaint.ascent()) / 2;

    String count = Integer.toString(UsageStats.sumLaunchCounts(getContext()));
    canvas.drawText(count, (getWidth() - textPaint.measureText(count)) / 2, centerTextY, textPaint);
    textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
    textPaint.setTextSize(DimensionUtil.spToPx(getResources(), 14));
    // The caption baseline sits below the count's baseline by the caption's ascent magnitude minus
    // its descent, plus 8 dp.
    canvas.drawText(Decryptor.decrypt(""),
        (getWidth() - textPaint.measureText(Decryptor.decrypt(""))) / 2,
        centerTextY - (textPaint.descent() + textPaint.ascent()) + DimensionUtil.dpToPx(getResources(), 8),
        textPaint);
  }

  /**
   * The labels are drawn before updateGeometry, which works because drawCenterLabel uses only the
   * width. Arcs and wedges appear only when at least one usage record exists, and the shares are
   * re-read on every frame.
   */
  @Override protected void onDraw(Canvas canvas) {
    drawCenterLabel(canvas);
    updateGeometry();

    if (UsageStats.countApps(context) > 0) {
      values = UsageStats.computeLaunchShares(context);
      // Canvas angles run clockwise from three o'clock, so -91 starts one degree counter-clockwise
      // of twelve o'clock.
      final float rotateStartAngle = -91;
      float rotationAngle = rotateStartAngle;

      arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
      // Each arc starts where the previous one ended, because rotationAngle accumulates; shares
      // 120 and 240 give arcs over -91..29 and 29..269.
      canvas.drawArc(arcBounds, rotationAngle, values[0], false, arcPaint);
      rotationAngle += values[0];
      if (values.length > 1) {
        arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        canvas.drawArc(arcBounds, rotationAngle, values[1], false, arcPaint);
        rotationAngle += values[1];
      }
      if (values.length > 2) {
        arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
        canvas.drawArc(arcBounds, rotationAngle, values[2], false, arcPaint);
        rotationAngle += values[2];
      }
      if (values.length > 3) {
        arcPaint.setColor(ContextCompat.getColor(context, R.color.blue_bg));
        canvas.drawArc(arcBounds, rotationAngle, values[3], false, arcPaint);
        rotationAngle += values[3];
      }
      // Only the first five shares are drawn, and the fifth segment uses the same red as the
      // second.
      if (values.length > 4) {
        arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
        canvas.drawArc(arcBounds, rotationAngle, values[4], false, arcPaint);
      }

      // White wedges separating adjacent segments
      if (values.length > 1) {
        // The paint and path are created on the first multi-segment draw and reused on later
        // frames.
        if (separatorPaint == null) {
          separatorPaint = new Paint();
          separatorPaint.setColor(Color.WHITE);
          separatorPaint.setStyle(Paint.Style.FILL);
        }
        if (separatorPath == null) {
          separatorPath = new Path();
          separatorPath.setFillType(Path.FillType.EVEN_ODD);
        }
        // The path is reset only here, so each later drawPath repaints the wedges already added
        // along with the new one.
        separatorPath.reset();

        // Points are placed at x = cx + r·sin θ, y = cy + r·cos θ. θ = -180 therefore lands at the
        // top centre, and subtracting a share moves the point clockwise by that many degrees,
        // matching the arcs.
        startAngle = -180;
        outerStartX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle - halfSweepAngle)));
        outerStartY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle - halfSweepAngle)));
        outerEndX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle + halfSweepAngle)));
        outerEndY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle + halfSweepAngle)));
        // Inner corners are spread by an extra edgeAngle on each side, beyond the outer half
        // sweep.
        innerStartX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerStartY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerEndX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        innerEndY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        // The corner order (outer start, outer end, inner end, inner start) traces a closed
        // quadrilateral whose edges do not cross.
        separatorPath.moveTo(outerStartX, outerStartY);
        separatorPath.lineTo(outerEndX, outerEndY);
        separatorPath.lineTo(innerEndX, innerEndY);
        separatorPath.lineTo(innerStartX, innerStartY);
        separatorPath.close();

        canvas.drawPath(separatorPath, separatorPaint);
        // Second wedge: the boundary between the first and second segments, values[0] degrees
        // clockwise of the top.
        startAngle = startAngle - values[0];
        outerStartX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle - halfSweepAngle)));
        outerStartY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle - halfSweepAngle)));
        outerEndX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle + halfSweepAngle)));
        outerEndY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle + halfSweepAngle)));
        innerStartX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerStartY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerEndX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        innerEndY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        separatorPath.moveTo(outerStartX, outerStartY);
        separatorPath.lineTo(outerEndX, outerEndY);
        separatorPath.lineTo(innerEndX, innerEndY);
        separatorPath.lineTo(innerStartX, innerStartY);
        separatorPath.close();

        canvas.drawPath(separatorPath, separatorPaint);
      }

      if (values.length > 2) {
        // startAngle keeps accumulating, so this wedge sits values[0]+values[1] from the top;
        // shares 120, 120, 120 put wedges at 0, 120 and 240 degrees.
        startAngle = startAngle - values[1];
        outerStartX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle - halfSweepAngle)));
        outerStartY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle - halfSweepAngle)));
        outerEndX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle + halfSweepAngle)));
        outerEndY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle + halfSweepAngle)));
        innerStartX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerStartY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerEndX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        innerEndY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        separatorPath.moveTo(outerStartX, outerStartY);
        separatorPath.lineTo(outerEndX, outerEndY);
        separatorPath.lineTo(innerEndX, innerEndY);
        separatorPath.lineTo(innerStartX, innerStartY);
        separatorPath.close();

        canvas.drawPath(separatorPath, separatorPaint);
      }

      if (values.length > 3) {
        startAngle = startAngle - values[2];
        outerStartX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle - halfSweepAngle)));
        outerStartY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle - halfSweepAngle)));
        outerEndX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle + halfSweepAngle)));
        outerEndY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle + halfSweepAngle)));
        innerStartX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerStartY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerEndX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        innerEndY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        separatorPath.moveTo(outerStartX, outerStartY);
        separatorPath.lineTo(outerEndX, outerEndY);
        separatorPath.lineTo(innerEndX, innerEndY);
        separatorPath.lineTo(innerStartX, innerStartY);
        separatorPath.close();

        canvas.drawPath(separatorPath, separatorPaint);
      }

      // Boundary after the fourth segment; together with the top wedge, this gives five wedges for
      // five segments.
      if (values.length > 4) {
        startAngle = startAngle - values[3];
        outerStartX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle - halfSweepAngle)));
        outerStartY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle - halfSweepAngle)));
        outerEndX =
            (float) (centerX + outerRadius * Math.sin(Math.toRadians(startAngle + halfSweepAngle)));
        outerEndY =
            (float) (centerY + outerRadius * Math.cos(Math.toRadians(startAngle + halfSweepAngle)));
        innerStartX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerStartY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle - halfSweepAngle) - edgeAngle));
        innerEndX = (float) (centerX + innerRadius *
            Math.sin(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        innerEndY = (float) (centerY + innerRadius *
            Math.cos(Math.toRadians(startAngle + halfSweepAngle) + edgeAngle));
        separatorPath.moveTo(outerStartX, outerStartY);
        separatorPath.lineTo(outerEndX, outerEndY);
        separatorPath.lineTo(innerEndX, innerEndY);
        separatorPath.lineTo(innerStartX, innerStartY);
        separatorPath.close();

        canvas.drawPath(separatorPath, separatorPaint);
      }
    }
  }

  /**
   * The arc rectangle is inset by half the stroke on every side, so the stroke, which is centred
   * on the arc, stays inside the view.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

    arcBounds.set(strokeWidth / 2, strokeWidth / 2, MeasureSpec.getSize(widthMeasureSpec) -
        strokeWidth / 2, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
  }
}
