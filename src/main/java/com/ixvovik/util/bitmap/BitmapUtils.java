/*
 * Bitmap helpers: snapshots of a view, an ImageView or a drawable, and a photo decoded with
 * power-of-two downsampling, then scaled and rotated by its EXIF orientation. They also crop a
 * centred circle, flip and resize. getBitmapFromImageView hands back a BitmapDrawable's own bitmap
 * rather than drawing a new one.
 */
package com.ixvovik.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class BitmapUtils {

    public static Bitmap getBitmapFromView(View view) {
        // The view must have been laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapFromImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        return drawToBitmap(drawable);
    }

    // a drawable at its own size
    static Bitmap drawToBitmap(Drawable drawable) {
        // Drawables with no intrinsic size report −1, so each side is at least 1 pixel, and the
        // drawable is stretched to the bitmap's full bounds.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Decode a photo no larger than maxSize on its longer side, turned as its EXIF orientation says
     */
    public static Bitmap createBitmapRightOrientation(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // E.g. 4000 px with maxSize 1000: 2000 ≥ 1000 sets 2, 1000 ≥ 1000 sets 4, and 500 stops,
        // so about 1000 px is decoded; maxSize 0 or less keeps 1.
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;

        // Scales any remainder down, never up: 3000 px samples by 2 to 1500, and maxSize 1000 then
        // gives 0.667.
        float scale = maxSize > 0 ? Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight())) : 1f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        try {
            // A missing tag counts as normal; a read failure leaves the image scaled but
            // unrotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap createBitmapCircle(Bitmap bitmap) {
        if (bitmap == null) return null;
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Centres the square crop: a 400×300 source gives size 300 and shifts the shader by −50 in
        // x.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Corners outside the circle stay transparent, since a new ARGB_8888 bitmap starts fully
        // transparent.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static Bitmap flipBitmap(Bitmap bitmap, boolean isHorizontal) {
        Matrix matrix = new Matrix();
        // −1 on one axis mirrors it; createBitmap moves the result back into positive coordinates.
        matrix.preScale(isHorizontal ? -1 : 1, isHorizontal ? 1 : -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
