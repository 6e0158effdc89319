/*
 * The screen loads the image once in onCreate, scaled down through decode, and keeps it in the
 * bitmap field for the confirm button. Confirm runs crop on that bitmap and returns either the
 * file's Uri or a cancel, and either way the screen finishes. A failure to read or write turns
 * into null and so into a cancel.
 */
package com.biz.widget.picturecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sytelio.b2c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen: shows the image given as the Uri extra "CROP_IMG_URI", and on confirm crops its
 * centre square into a JPEG file in the cache folder and returns that file's Uri under the same
 * extra with RESULT_OK. Cancel returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {

    public static final String KEY_URI = "CROP_IMG_URI";
    /**
     * Bounds both the decoded size, through the sample factor, and the saved square, which is at
     * most this many pixels on a side.
     */
    private static final int MAX_SIZE = 1080;

    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ImageView imageView = findViewById(R.id.crop_image);
        Uri uri = getIntent().getParcelableExtra(KEY_URI);
        // With no Uri or an image that cannot be read, the screen closes at once with a cancel and
        // no buttons are set up.
        bitmap = uri == null ? null : decode(uri);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.crop_confirm).setOnClickListener(v -> {
            File file = crop(bitmap);
            if (file == null) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(KEY_URI, Uri.fromFile(file)));
            }
            finish();
        });
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's width and height, so the factor can be picked
            // without loading the full pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // The factor doubles while halving again would still leave the longer side at least
            // MAX_SIZE: a 4000 px side gives 2000 at factor 2 and 1000 at factor 4, so 2 is kept
            // and the decoded side is 2000.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
                sample *= 2;
            }
            // New options, so the second pass decodes pixels instead of bounds only.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private File crop(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Takes the largest centred square: a 2000 by 1500 image gives a 1500 square starting at x
        // 250, y 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        if (size > MAX_SIZE) {
            // Only larger squares are scaled, down to 1080; smaller ones keep their size.
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // A time-based name in the app's cache folder, so each confirm writes a new file.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
