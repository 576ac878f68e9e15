/*
 * Stand-in for uCrop's crop screen, which no registry here serves. It has no cropping gestures:
 * it reads the source picture through the ContentResolver, cuts the largest centred area of the
 * requested aspect ratio (the whole picture when none is set), scales it down to the maximum
 * result size when one is set, writes it as JPEG at the set quality to the destination file and
 * finishes with RESULT_OK and the output Uri, or with UCrop.RESULT_ERROR and the error.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final int DEFAULT_COMPRESSION_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        if (extras.containsKey(UCrop.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(extras.getInt(UCrop.EXTRA_STATUS_BAR_COLOR));
        }
        try {
            Bitmap cropped = crop(read((Uri) extras.getParcelable(UCrop.EXTRA_INPUT_URI)),
                    extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X), extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y),
                    extras.getInt(UCrop.EXTRA_MAX_WIDTH), extras.getInt(UCrop.EXTRA_MAX_HEIGHT));
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG,
                        extras.getInt(UCrop.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESSION_QUALITY), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap read(Uri source) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new FileNotFoundException("Not a picture: " + source);
            }
            return bitmap;
        }
    }

    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        }
        return cropped;
    }
}
