/*
 * Accepts images from the camera or from the photo picker through the host activity's
 * onActivityResult. Each image is optionally cropped and scaled, encoded as JPEG, and written to
 * the cache directory. The encoded bytes go to the listener, and the saved file paths stay in
 * pathList. The setters return this so the crop, compression and listener can be chained. The
 * photo picker itself is launched elsewhere: this class only recognises its request code and reads
 * its result key.
 */
package com.evnerel.saifurong.utils.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives images taken with the camera or picked with the photo picker, optionally crops them to
 * the set aspect and output size and compresses them to JPEG, then hands the bytes to the
 * listener. The files of the received images are kept in getPathList.
 */
public class ImageReceiveUtil {

    /**
     * The result handler below recognises only this request code and the picker's, and ignores
     * everything else.
     */
    private static final int REQUEST_CAMERA = 0x1101;
    /** The photo picker's request code and result key. */
    private static final int REQUEST_PHOTO_PICKER = 233;
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final int JPEG_QUALITY = 80;

    private int outputWidth;
    private int outputHeight;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean cropEnabled;
    private boolean compressEnabled;
    private onImageReceiveListener listener;
    /**
     * Replaced on every accepted result. It holds only the files that were written successfully,
     * so it can be shorter than the byte list sent to the listener.
     */
    private final List<String> pathList = new ArrayList<>();

    public ImageReceiveUtil() {
    }

    public ImageReceiveUtil setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
        return this;
    }

    public ImageReceiveUtil setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
        return this;
    }

    public ImageReceiveUtil setAspectX(int aspectX) {
        this.aspectX = aspectX;
        return this;
    }

    public ImageReceiveUtil setAspectY(int aspectY) {
        this.aspectY = aspectY;
        return this;
    }

    public ImageReceiveUtil setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    public ImageReceiveUtil setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
        return this;
    }

    public ImageReceiveUtil setListener(onImageReceiveListener listener) {
        this.listener = listener;
        return this;
    }

    public List<String> getPathList() {
        return pathList;
    }

    /**
     * Starts the camera; the photo comes back to the activity's onActivityResult.
     */
    public void openCamera(Activity activity) {
        // No output file is given to the camera, so it returns only a small thumbnail bitmap in
        // the "data" extra. That bitmap is the one handled below.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Takes the results of the camera and of the photo picker; any other request is ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Returning early keeps the listener quiet for results that belong to other requests of
        // the same activity.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PHOTO_PICKER) return;
        // A result that is cancelled or has no data is reported as a cancel, which leaves pathList
        // and the listener's data untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (listener != null) listener.onImageReceiveCancel();
            return;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        List<String> photoPaths = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            // A missing or non-bitmap "data" extra gives no image, but the listener is still
            // called with an empty list.
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) bitmaps.add((Bitmap) thumbnail);
        } else {
            ArrayList<String> photos = data.getStringArrayListExtra(KEY_SELECTED_PHOTOS);
            if (photos != null) {
                photoPaths.addAll(photos);
            }
        }

        pathList.clear();
        List<byte[]> picDataList = new ArrayList<>();
        // One index covers both sources: camera bitmaps first, then picker paths offset by
        // bitmaps.size(). For example, with no bitmaps and two paths, i = 0 and i = 1 decode paths
        // 0 and 1.
        int count = bitmaps.size() + photoPaths.size();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = i < bitmaps.size() ? bitmaps.get(i) : BitmapFactory.decodeFile(photoPaths.get(i - bitmaps.size()));
            // Files that fail to decode are skipped silently, so the listener can get fewer byte
            // arrays than the number of photos picked.
            if (bitmap == null) continue;
            if (cropEnabled) bitmap = crop(bitmap);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The quality is 80 when compression is on and 100 otherwise. JPEG is always used,
            // even for a PNG source.
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressEnabled ? JPEG_QUALITY : 100, out);
            byte[] bytes = out.toByteArray();
            picDataList.add(bytes);
            // The timestamp plus the index keep file names apart within one batch and across
            // batches.
            File file = new File(activity.getCacheDir(), "received_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (FileOutputStream fileOut = new FileOutputStream(file)) {
                fileOut.write(bytes);
                // The path is added only after the write succeeds. A failed write still leaves the
                // bytes in picDataList.
                pathList.add(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The request code is passed on so that the listener can tell camera results from picker
        // results.
        if (listener != null) listener.onImageReceived(requestCode, picDataList);
    }

    /**
     * Cuts the largest centred part of aspectX:aspectY, then scales it to the output size when one
     * is set.
     */
    private Bitmap crop(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // Integer arithmetic. For a 400×300 source with a 1:1 aspect, the height comes out as 400,
        // which is more than 300. So the crop becomes 300×300 at offset x = 50, y = 0. With 16:9,
        // the height is 225, which fits, giving 400×225 at y = 37.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Scaling needs both sizes above 0. It produces exactly outputWidth × outputHeight,
        // whatever the crop's ratio. Without both sizes, the crop keeps the source resolution.
        if (outputWidth > 0 && outputHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true);
        }
        return cropped;
    }

    public interface onImageReceiveListener {
        void onImageReceived(int requestCode, List<byte[]> picDataList);

        void onImageReceiveCancel();
    }
}
