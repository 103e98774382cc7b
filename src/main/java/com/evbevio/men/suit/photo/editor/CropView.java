/*
 * Shows the picked photo and lets the user trace a freehand outline with a finger. When a stroke
 * of at least three points ends, it asks whether to keep the inside or the outside, then opens
 * SetSuitActivity with a boolean "crop" extra. The photo and the traced points live in static
 * fields, so MainActivity fills croppedBitmap before adding the view. Each touch event appends a
 * point and triggers a redraw, and onDraw joins the points into a path.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CropView extends View implements View.OnTouchListener {

    /**
     * Must be set before the view first draws; onDraw paints it unscaled at the top-left corner.
     */
    public static Bitmap croppedBitmap;
    /**
     * Shared and static: each ACTION_DOWN empties it, so it holds only the latest stroke. It is
     * not cleared when a dialog button is chosen, so the outline remains available after this view
     * is gone.
     */
    public static List<Point> points = new ArrayList<>();

    private final Paint paint = new Paint();

    public CropView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(croppedBitmap, 0, 0, null);
        Path path = new Path();
        // The path is left open: nothing joins the last point back to the first.
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event adds its point, including DOWN and UP; for example DOWN at (100,100), two
        // MOVEs, then UP at (100,200) gives four points.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
        }
        points.add(new Point((int) event.getX(), (int) event.getY()));

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A plain tap is only DOWN plus UP, which is two points and encloses no area, so it is
            // dropped without a dialog.
            if (points.size() >= 3) {
                showCropDialog();
            } else {
                points.clear();
            }
        }
        // Redraws after every event, including after a clear, so a dropped tap also wipes the
        // previous outline from the screen.
        invalidate();
        // Returning true consumes the DOWN, so the following MOVE and UP events are delivered
        // here.
        return true;
    }

    /**
     * The positive button keeps the inside and the negative keeps the outside. Dismissing the
     * dialog without a button starts nothing and leaves the points in place.
     */
    private void showCropDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("Keep the inside of the outline (Crop) or the outside (Non-crop)?")
                .setPositiveButton("Crop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSuitEditor(true);
                    }
                })
                .setNegativeButton("Non-crop", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSuitEditor(false);
                    }
                })
                .show();
    }

    /**
     * Only the inside/outside choice travels in the intent; the outline itself stays in the static
     * points list.
     */
    private void startSuitEditor(boolean crop) {
        Intent intent = new Intent(getContext(), SetSuitActivity.class);
        intent.putExtra("crop", crop);
        getContext().startActivity(intent);
    }
}
