/*
 * Cuts a region out of a cropped photo and lets the user place it over a suit picture, then saves
 * the composed screen as an image file. getBitmap masks CropView's bitmap with the polygon in
 * CropView.points, and the DrawView constructor copies that result into its own screen-sized
 * bitmap. In move mode, touches drag, pinch-scale and rotate the DrawView by changing its margins,
 * scale and rotation. In eraser mode, touches clear circles from the bitmap through the shared
 * bitmapCanvas, and a snapshot list per stroke backs undo and redo. Saving captures the drawing
 * cache of the layout with id top, writes it under DCIM, finishes the activity and may show an
 * interstitial ad.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class SetSuitActivity extends AppCompatActivity {

    private DrawView drawImg;
    /**
     * Canvas that draws into DrawView's current bitmap; undo and redo replace it with one wrapping
     * the restored copy, so later erasing lands on the bitmap being shown.
     */
    Canvas bitmapCanvas;
    /**
     * Masked cut-out built by getBitmap; the DrawView constructor reads it once, so it must exist
     * before that view is created.
     */
    private Bitmap resultingImage;

    private SeekBar brushRadiusSeekBar, brushOffsetSeekBar;
    /**
     * Defaults match the seek bars' starting progress: 3 * 10 = 30 and 2 * 50 = 100.
     */
    private int eraserRadius = 30;
    private int eraserOffset = 100;
    private boolean isMoveEnabled = true;
    private boolean isEraserEnabled = false;
    private RelativeLayout seekBarLayout;
    /**
     * Read once when the activity object is constructed, so showAds uses the connection state from
     * that moment.
     */
    private boolean isConnected = ConnectivityReceiver.isConnected();
    private InterstitialAd interstitialAd;
    private DataHandler dataHandler = DataHandler.getInstance();
    private boolean crop;

    public static ImageButton previousBtn;
    public static ImageButton nextBtn;
    public static ImageView suitsImage;
    private LinearLayout layoutCanvas;
    private LinearLayout undoBtn, redoBtn;
    View saveLayout;

    /**
     * newAdded is set on each eraser touch-down and cleared when undo snapshots the current
     * bitmap; allClear marks that only the base snapshot is left; actionUp selects the lift point
     * in onDraw.
     */
    Boolean newAdded = false, allClear = false, actionUp = false;

    /**
     * Snapshots taken before each eraser stroke; the last entry is the state undo restores to.
     */
    private ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    /**
     * States removed by undo, taken back from the end by redo.
     */
    private ArrayList<Bitmap> undoBitmapArrayList = new ArrayList<>();

    int[] mResources = {
            R.drawable.sh_1,
            R.drawable.sh_2,
            R.drawable.sh_3,
            R.drawable.sh_4,
            R.drawable.sh_5,
            R.drawable.sh_6,
            R.drawable.sh_7,
            R.drawable.sh_8,
            R.drawable.sh_9,
            R.drawable.sh_10,
            R.drawable.sh_11,
            R.drawable.sh_12,
            R.drawable.sh_13,
            R.drawable.sh_14,
            R.drawable.sh_15,
            R.drawable.sh_16,
            R.drawable.sh_17,
            R.drawable.sh_18,
            R.drawable.sh_19,
            R.drawable.sh_20,
            R.drawable.sh_21,
            R.drawable.sh_22,
            R.drawable.sh_23,
            R.drawable.sh_24,
            R.drawable.sh_25
    };

    /**
     * Index into mResources of the suit shown in suitsImage; static, so one value is shared by
     * every instance, and initVars resets it to 0.
     */
    public static int settedImage = 0;
    private final static Random random = new Random();

    /**
     * Alphabet for getToken; each character is picked uniformly from this string.
     */
    private static final String CHARS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ234567890!@#$";

    private View bottomSheet;
    private RecyclerView suitsRecycler;
    public static BottomSheetBehavior sheetBehavior;
    private SuitAdapter suitAdapter;
    int count = 0;


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Returning true marks the tapped item as selected; an id not listed returns false and
        // leaves the selection unchanged.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_eraser:
                    enableEraser();
                    return true;
                case R.id.navigation_zoom:
                    enableZoom();
                    return true;
                case R.id.navigation_suits_item:
                    setSuit();
                    return true;
                case R.id.navigation_save:
                    saveImage();
                    count = count + 1;
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_suit);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation_suit);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // initVars must run before clickables, which attaches listeners to the views it finds.
        initVars();

        clickables();

        // Must precede the DrawView constructor, which draws resultingImage into its bitmap.
        getBitmap();

        suitAdapter = new SuitAdapter(this);

        drawImg = new DrawView(SetSuitActivity.this);

        layoutCanvas.addView(drawImg);
    }

    private void initVars() {
        saveLayout = findViewById(R.id.top);
        saveLayout.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED and laying out at the origin gives the view a size so its
        // drawing cache can be built before the screen is shown.
        saveLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        saveLayout.layout(0, 0, saveLayout.getMeasuredWidth(), saveLayout.getMeasuredHeight());
        saveLayout.buildDrawingCache(true);

        layoutCanvas = (LinearLayout) findViewById(R.id.layout_canvas);
        undoBtn = (LinearLayout) findViewById(R.id.undo_btn);
        redoBtn = (LinearLayout) findViewById(R.id.redo_btn);
        previousBtn = (ImageButton) findViewById(R.id.previous_btn);
        previousBtn.setVisibility(View.GONE);
        nextBtn = (ImageButton) findViewById(R.id.next_btn);
        suitsImage = (ImageView) findViewById(R.id.suits_image);
        suitsImage.setImageResource(mResources[0]);
        settedImage = 0;

        bottomSheet = findViewById(R.id.bottom_sheet);

        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Collapsing and then hiding leaves the suit sheet hidden until setSuit expands it.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        suitsRecycler = (RecyclerView) findViewById(R.id.suits_recycler);

        seekBarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        brushRadiusSeekBar = (SeekBar) findViewById(R.id.seek_bar_brush_radius);
        brushOffsetSeekBar = (SeekBar) findViewById(R.id.seek_bar_brush_offset);

        // Progress 0 to 10 maps to a radius of 0 to 100 pixels in steps of 10; progress 4 gives
        // 40.
        brushRadiusSeekBar.setMax(10);
        brushRadiusSeekBar.setProgress(3);
        brushRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserRadius = progress * 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Progress 0 to 10 maps to an offset of 0 to 500 pixels in steps of 50; at 2 the erased
        // spot is 100 pixels up and left of the finger.
        brushOffsetSeekBar.setMax(10);
        brushOffsetSeekBar.setProgress(2);
        brushOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserOffset = progress * 50;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void clickables() {
        previousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the lower bound; at 0 the index stays put and the previous button is
                // hidden.
                if (settedImage != 0) {
                    settedImage = settedImage - 1;
                    suitsImage.setImageResource(mResources[settedImage]);
                }
                if (settedImage > 0) {
                    if (nextBtn.getVisibility() == View.GONE) {
                        nextBtn.setVisibility(View.VISIBLE);
                    }
                }
                if (settedImage == 0) {
                    previousBtn.setVisibility(View.GONE);
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 25 resources the last index is 24; the next button hides there and shows
                // for any lower index.
                if (settedImage < mResources.length - 1) {
                    settedImage = settedImage + 1;
                    suitsImage.setImageResource(mResources[settedImage]);
                }
                if (settedImage == mResources.length - 1) {
                    nextBtn.setVisibility(View.GONE);
                } else {
                    nextBtn.setVisibility(View.VISIBLE);
                }
                // Any step forward leaves at least one earlier suit, so the previous button is
                // shown again.
                if (previousBtn.getVisibility() == View.GONE) {
                    previousBtn.setVisibility(View.VISIBLE);
                } else {
                    if (settedImage != 0) {
                        previousBtn.setVisibility(View.VISIBLE);
                    }

                }

            }

        });

        undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawImg.onClickUndo();
            }
        });

        redoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawImg.onClickRedo();
            }
        });
    }

    /**
     * Holds the editable cut-out bitmap and acts as its own touch listener, so move or eraser
     * handling depends on the activity's isMoveEnabled flag.
     */
    public class DrawView extends View implements View.OnTouchListener {

        Bitmap bitmap;
        Paint circlePaint;
        Path circlePath;
        private int x = 0, y = 0;
        private int xU = 0, yU = 0;
        private final Paint paint = new Paint();
        private final Paint eraserPaint = new Paint();
        int widthPixels;
        int heightPixels;

        float scalediff;

        /**
         * Gesture modes: DRAG moves the view by one finger, ZOOM scales and rotates it with two.
         */
        private int NONE = 0;
        private int DRAG = 1;
        private int ZOOM = 2;
        private int mode = NONE;
        private float oldDist = 1f;
        private float d = 0f;
        private float newRot = 0f;
        float dx = 0, dy = 0, xFloat = 0, yFloat = 0;

        public DrawView(Context context) {

            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);

            this.setOnTouchListener(this);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
            // Screen-sized ARGB_8888 bitmap, which has an alpha channel so erased pixels become
            // transparent.
            bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas();
            bitmapCanvas.setBitmap(bitmap);
            bitmapCanvas.drawColor(Color.TRANSPARENT);
            bitmapCanvas.drawBitmap(resultingImage, 0, 0, null);
            circlePath = new Path();
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(Color.BLUE);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeJoin(Paint.Join.MITER);
            circlePaint.setStrokeWidth(4f);
            // CLEAR transfer mode zeroes every pixel a shape covers, so drawing a circle with this
            // paint cuts a transparent hole whatever its colour.
            eraserPaint.setAlpha(0);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraserPaint.setAntiAlias(true);
        }

        /**
         * Draws the bitmap and the blue outline of the eraser circle, then in eraser mode clears
         * another circle into the bitmap, which appears on the next redraw.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.drawPath(circlePath, circlePaint);

            if (!isMoveEnabled && newAdded) {
                if (actionUp == false) {
                    bitmapCanvas.drawCircle(x, y, eraserRadius, eraserPaint);
                } else {
                    bitmapCanvas.drawCircle(xU, yU, eraserRadius, eraserPaint);
                }

            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            final LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) getLayoutParams();

            // The erase point sits eraserOffset pixels up and left of the finger so the finger
            // does not hide it; a touch at (400, 600) with offset 100 erases at (300, 500).
            x = (int) event.getX() - eraserOffset;
            y = (int) event.getY() - eraserOffset;

            if (isMoveEnabled) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // Stores the finger's distance from the current margins so the view keeps
                        // its grip point: raw x 500 with leftMargin 50 gives dx 450, and a move to
                        // 520 sets leftMargin 70.
                        dx = event.getRawX() - parms.leftMargin;
                        dy = event.getRawY() - parms.topMargin;
                        mode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of two fingers stops the gesture, so the remaining finger
                        // does not drag the view.
                        mode = NONE;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        // Fingers within 10 pixels give no stable ratio, so mode stays as it was
                        // and the two-finger branch is reached only when mode is not DRAG.
                        if (oldDist > 10f) {
                            mode = ZOOM;
                        }
                        d = rotation(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            xFloat = event.getRawX();
                            yFloat = event.getRawY();

                            parms.leftMargin = (int) (xFloat - dx);
                            parms.topMargin = (int) (yFloat - dy);
                            // Negative right and bottom margins let the view extend past its
                            // parent's edges while it is dragged.
                            parms.rightMargin = -250;
                            parms.bottomMargin = -250;
                            setLayoutParams(parms);
                        } else if (event.getPointerCount() == 2) {

                            newRot = rotation(event);

                            // Angle change since the second finger went down, applied as a further
                            // rotation on each move event.
                            float r = newRot - d;

                            //to zoom view
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Scales by the ratio of the current finger spread to the spread
                                // at pointer-down times the present scale; spread 150 against 100
                                // at scale 1 gives 1.5.
                                float scale = (newDist / oldDist) * getScaleX();
                                if (scale > 0f) {
                                    scalediff = scale;
                                    setScaleX(scale);
                                    setScaleY(scale);
                                }
                            }

                            //rotate view
                            animate().rotationBy(r).setDuration(0).setInterpolator(new LinearInterpolator()).start();

                            xFloat = event.getRawX();
                            yFloat = event.getRawY();

                            // Offsets the margins by the scale value as well, so the view's
                            // position shifts with its scale during a pinch.
                            parms.leftMargin = (int) (xFloat - dx + scalediff);
                            parms.topMargin = (int) (yFloat - dy + scalediff);
                            parms.rightMargin = -250;
                            parms.bottomMargin = -250;
                            setLayoutParams(parms);
                        }
                        break;
                }
            } else {
                circlePath.reset();
                circlePath.addCircle(x, y, eraserRadius, Path.Direction.CW);

                // The action is not masked here, so only first-pointer DOWN and UP are matched;
                // every event, moves included, still clears a circle at (x, y) below.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionUp = false;
                        newAdded = true;
                        // After undo has reached the base snapshot, that snapshot already equals
                        // the bitmap, so the first new stroke skips pushing a duplicate.
                        if (!allClear) {
                            bitmapArrayList.add(bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
                        } else {
                            allClear = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        actionUp = true;
                        // Remembers the lift point so onDraw keeps clearing there rather than at a
                        // later touch position.
                        xU = x;
                        yU = y;
                        Toast.makeText(SetSuitActivity.this, String.valueOf(x), Toast.LENGTH_SHORT).show();
                        circlePath.reset();
                        break;
                }
                bitmapCanvas.drawCircle(x, y, eraserRadius, eraserPaint);
            }
            invalidate();
            return true;

        }

        public void onClickRedo() {

            // Moves the last undone state back onto the snapshot list and shows a copy of it, so
            // further erasing does not alter the stored snapshot.
            if (undoBitmapArrayList.size() > 0) {

                bitmapArrayList.add(undoBitmapArrayList.remove(undoBitmapArrayList.size() - 1));
                bitmap = bitmapArrayList.get(bitmapArrayList.size() - 1).copy(bitmap.getConfig(), bitmap.isMutable());
                bitmapCanvas = new Canvas(bitmap);
                invalidate();

            } else {

                Toast.makeText(SetSuitActivity.this, "Cannot Redo", Toast.LENGTH_SHORT).show();
            }
        }

        public void onClickUndo() {

            // Snapshots the current bitmap first so the latest strokes can be redone; with
            // snapshots [s1, s2] this gives [s1, s2, current], and undo then moves current to the
            // redo list and shows s2.
            if (newAdded == true) {

                bitmapArrayList.add(bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
                newAdded = false;
            }

            // At least two snapshots are needed, because the last one left is the base state shown
            // after undoing everything.
            if (bitmapArrayList.size() > 1) {

                undoBitmapArrayList.add(bitmapArrayList.remove(bitmapArrayList.size() - 1));
                bitmap = bitmapArrayList.get(bitmapArrayList.size() - 1).copy(bitmap.getConfig(), bitmap.isMutable());

                bitmapCanvas = new Canvas(bitmap);
                invalidate();
                // One snapshot left means the bitmap is back to its starting state; allClear stops
                // the next stroke from pushing it again.
                if (bitmapArrayList.size() == 1) {
                    allClear = true;
                }
            } else {

                Toast.makeText(SetSuitActivity.this, "Cannot Undo", Toast.LENGTH_SHORT).show();
            }

        }

        private float spacing(MotionEvent event) {
            // Distance between the first two pointers; pointers at (0, 0) and (30, 40) give 50.
            // Needs at least two pointers on the event.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /** Determine the rotation of the event in degrees */
        private float rotation(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            // atan2 returns -180 to 180 degrees; pointer 0 at (0, 0) and pointer 1 at (10, 10)
            // give a delta of (-10, -10) and -135 degrees.
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }
    }

    private void getBitmap() {

        final Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Without extras crop stays false, which keeps the area outside the traced outline.
            crop = bundle.getBoolean("crop");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } catch (Exception ignored) {
        }
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        // Reads the bitmap and outline that CropView holds in static fields, so both must be set
        // before this activity starts.
        Bitmap croppedBitmap = CropView.croppedBitmap;

        resultingImage = Bitmap.createBitmap(widthPixels, heightPixels, croppedBitmap.getConfig());
        Canvas canvas = new Canvas(resultingImage);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();
        // Starts the path at the first point, then draws a line to every point, the first
        // included, tracing the user's outline.
        for (int i = 0; i < CropView.points.size(); i++) {
            if (i == 0) {
                path.moveTo(CropView.points.get(i).x, CropView.points.get(i).y);
            }
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }

        // The default paint fills the path opaquely, creating the mask that the bitmap is combined
        // with next.
        canvas.drawPath(path, paint);

        // SRC_IN keeps the photo only where the mask was drawn, inside the outline; SRC_OUT keeps
        // it only outside the outline.
        if (crop) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(croppedBitmap, 0, 0, paint);
    }

    private void setSuit() {

        // Collapsing and then expanding brings up the sheet from its hidden state.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Two-column grid listing every suit in mResources.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        suitsRecycler.setLayoutManager(layoutManager);
        CustomAdapter customAdapter = new CustomAdapter(this, mResources);
        suitsRecycler.setAdapter(customAdapter);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Enabling zoom
     */
    private void enableZoom() {
        // Touches now move, scale and rotate the view instead of erasing, and the brush sliders
        // are hidden.
        isMoveEnabled = true;
        isEraserEnabled = false;
        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * Enabling Eraser
     */
    private void enableEraser() {
        // Touches now erase, and the radius and offset sliders are shown.
        isMoveEnabled = false;
        isEraserEnabled = true;
        seekBarLayout.setVisibility(View.VISIBLE);
    }

    private void setBackGround() {
    }

    private void saveImage() {

        // Copies the drawing cache enabled in initVars, so the capture shows the suit and the
        // edited cut-out together.
        Bitmap screenshot = Bitmap.createBitmap(saveLayout.getDrawingCache());

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getResources().getString(R.string.app_name));

        boolean success = true;
        // When the folder cannot be created a message is shown, but the write below is still
        // attempted.
        if (!file.exists()) {
            success = file.mkdir();
        }
        if (!success) {
            Toast.makeText(SetSuitActivity.this, file + " can't be created.", Toast.LENGTH_SHORT).show();
        }

        // Five random characters plus a timestamp keep two saves in the same second from sharing a
        // name.
        String imageName = getToken(5) + getDateTime() + ".png";

        File imageFile = new File(file, imageName);
        Toast.makeText(SetSuitActivity.this, file.toString(), Toast.LENGTH_SHORT).show();

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);

            // compress returns false if the bitmap cannot be encoded; throwing sends that case
            // into the same error path as a stream failure.
            if (!screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw new IOException(imageFile + " can't be written.");
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SetSuitActivity.this, imageFile + " can't be saved.", Toast.LENGTH_SHORT).show();
            // After a failure the activity stays open and no ad is shown.
            return;
        }

        // The activity closes only after a successful write, and the ad is then shown over the
        // screen it returns to.
        finish();

        showAds();
    }

    private void showAds() {
        // An ad shows only when the device was connected, the stored flag reads "true", and the
        // cached interstitial has finished loading.
        if (isConnected) {
            if (dataHandler.get("manognaapps_showInterstitialAd") != null) {
                if (dataHandler.get("manognaapps_showInterstitialAd").equals("true")) {
                    interstitialAd = dataHandler.getInterstitial("mInterstitialAd");
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        }
    }

    private String getDateTime() {
        // Uses the default locale and time zone, so the timestamp follows the device settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        return dateFormat.format(date);
    }

    public String getToken(int length) {
        StringBuilder token = new StringBuilder(length);
        // Each character is chosen independently from the shared Random; a length of 0 returns an
        // empty string.
        for (int i = 0; i < length; i++)
            token.append(CHARS.charAt(random.nextInt(CHARS.length())));

        return token.toString();

    }
}
