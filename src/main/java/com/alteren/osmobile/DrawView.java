/*
 * Captures a finger-drawn signature as a list of touch points and redraws it as blue strokes on
 * white, with an X icon and a black baseline as guides. onTouch adds a point for each event that
 * is not a finger lift. On a lift it records the point count in spaces, so drawSignature starts a
 * new stroke there instead of joining it to the previous one. clear empties both lists, and save
 * turns off the guides and writes the drawing cache as a JPEG into the app's external documents
 * directory.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrawView extends View implements View.OnTouchListener {

	private static final String TAG = "DrawView";

	/**
	 * spaces holds indices into points where a new stroke begins; clear replaces both lists
	 * together so they stay in step.
	 */
	private List<Point> points = new ArrayList<Point>();
	private List<Integer> spaces = new ArrayList<Integer>();
	private Paint paintBlueLine;
	private Paint paintBlackLine;
	
	private Bitmap bitmapX;

	private boolean drawIndicators = true;

	public DrawView(Context context) {
		super(context);
		configureDrawView(context);
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureDrawView(context);
	}

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configureDrawView(context);
	}

	private void configureDrawView(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnTouchListener(this);
		
		bitmapX = BitmapFactory.decodeResource(context.getResources(), R.drawable.x_icon);
		
		paintBlackLine = createPaintBlackLine();
		paintBlueLine = createPaintBlueLine();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);

		if (drawIndicators) {
			drawIndicators(canvas);
		}
		
		drawSignature(canvas);
	}

	private void drawIndicators(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();
		
		int bitmapXHeight = bitmapX.getHeight();
		int bitmapXWidth = bitmapX.getWidth();
		
		// The baseline sits one icon height above the bottom edge, and the icon is drawn one more
		// icon height above it. For example, a 500 px tall view with a 40 px square icon puts the
		// line at y 460 and the icon top at 420. The icon starts at x 20, and the line runs from x
		// 60 to width minus 40.
		float yCrossBar = height - bitmapXHeight;
		
		float xToDrawBitmap = bitmapXWidth/2;

		canvas.drawBitmap(bitmapX, xToDrawBitmap, yCrossBar - bitmapXHeight, paintBlueLine);
		canvas.drawLine((bitmapXWidth + xToDrawBitmap), yCrossBar, (width - bitmapXWidth), yCrossBar, paintBlackLine);
	}
	
	private void drawSignature(Canvas canvas) {
		Point lastPoint = null;
		
		int countPoint = 0;
		
		for (Point point : points) {
			if (lastPoint != null && !spaces.contains(countPoint)) {
				canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, paintBlueLine);
			} else {
				canvas.drawCircle(point.x, point.y, 1, paintBlueLine);
			}

			countPoint++;
			lastPoint = point;
		}
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A finger lift adds no point; it stores the index the next point will get, marking
			// that point as a stroke start.
			spaces.add(points.size());
		} else {
			Point point = new Point();
			point.x = event.getX();
			point.y = event.getY();
			points.add(point);
			
			invalidate();
		}

		return true;
	}
	
	public void clear() {
		points = new ArrayList<Point>();
		spaces = new ArrayList<Integer>();
		invalidate();
	}
	
	public void save() {
		
		drawJustSignature();
		
		Log.d(TAG, "Salvo");
		
		this.setDrawingCacheEnabled(true);
        
        Bitmap bitmap = getDrawingCache();
        
        try {
        	
        	File dir = ApplicationContext.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        	
        	File file = new File(dir, "/os_last_assinatura.jpg");
        	
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);// salva em jpg
            }
        } catch (Exception e) {
            Log.e(TAG, "erro", e);

        }
	}
	
	private void drawJustSignature() {
		drawIndicators = false;		
		invalidate();
	}
	
	private Paint createPaintBlueLine() {
		Paint paint = new Paint();
		
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(7);
        paint.setAntiAlias(true);
		
        return paint;
	}
	
	private Paint createPaintBlackLine() {
		Paint paint = new Paint();
		
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
		
        return paint;
	}

}
