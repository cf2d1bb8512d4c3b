package ss.passion.personaldiary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A page the finger draws on. Save writes the drawing as a PNG into the "Daily Memories" folder
 * and stores its path for DrawingGallery.
 */
public class DrawingPageActivity extends SaveScreen {
	DrawView drawView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawView = new DrawView(this);
		setContentView(drawView);
		setUpActionBar("Drawing");
	}

	void save() {
		if (!drawView.drawn) {
			Toast.makeText(this, "Nothing is drawn yet", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(NewNoteActivity.memoriesFolder(), "drawing_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			drawView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(this, "Cannot save the drawing", Toast.LENGTH_SHORT).show();
			return;
		}
		DBAdapter1 db = new DBAdapter1(this);
		db.open();
		db.insert_draw(file.getPath());
		db.close();
		finish();
	}

	/** Black strokes on a white page, kept in a bitmap the size of the view. */
	static class DrawView extends View {
		Bitmap bitmap;
		Canvas canvas;
		Path path = new Path();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boolean drawn;

		DrawView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas c) {
			c.drawBitmap(bitmap, 0, 0, null);
			c.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(event.getX(), event.getY());
				canvas.drawPath(path, paint);
				path.reset();
				drawn = true;
				break;
			}
			invalidate();
			return true;
		}
	}
}
