/*
 * Home screen. A button opens the system content picker for any image. When a picked image comes
 * back, it is decoded, scaled to fit the screen with its aspect ratio kept, and stored in
 * CropView.croppedBitmap, and a new CropView replaces whatever was in the crop layout. A cancelled
 * pick leaves the previous photo and view untouched; any failure while opening or decoding shows a
 * toast instead.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.InputStream;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's result back to this activity in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private Button pickBtn;
    private FrameLayout cropLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initVars must run before clickables, which uses pickBtn.
        initVars();
        clickables();
    }

    private void initVars() {
        pickBtn = (Button) findViewById(R.id.pick_btn);
        cropLayout = (FrameLayout) findViewById(R.id.crop_layout);
    }

    private void clickables() {
        pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data skips everything, so the photo already on screen
        // stays.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for content it cannot decode; the getWidth call below
                // then throws and lands in the catch with the toast.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Takes the smaller of the two ratios so the whole photo fits. For example, a
                // 100x100 photo on a 320x480 screen gets min(3.2, 4.8) = 3.2, which gives 320x320.
                float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(),
                        (float) metrics.heightPixels / bitmap.getHeight());
                // The static bitmap is set before the view is added because CropView draws it in
                // onDraw.
                CropView.croppedBitmap = Bitmap.createScaledBitmap(bitmap,
                        Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);

                // Clearing first keeps exactly one CropView, as child 0 of the layout.
                cropLayout.removeAllViews();
                cropLayout.addView(new CropView(MainActivity.this));
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Unable to open the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
