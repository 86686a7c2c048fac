/*
 * Stand-in for ML Kit's TextRecognizer: reads the text of an image with the tesseract command of
 * Debian's tesseract-ocr (English data), on a worker thread, as ML Kit's Latin recogniser does on
 * the phone (see the README).
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TextRecognizer implements java.io.Closeable {

    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    public Task<Text> process(InputImage image) {
        Bitmap upright = upright(image.getBitmapInternal(), image.getRotationDegrees());
        return Tasks.call(WORKER, () -> new Text(read(upright)));
    }

    /** ML Kit turns the image by its rotation before reading it. */
    private static Bitmap upright(Bitmap bitmap, int rotationDegrees) {
        if (rotationDegrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static String read(Bitmap bitmap) throws IOException, InterruptedException {
        File image = File.createTempFile("ocr", ".png");
        try {
            try (OutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = tesseract.getInputStream()) {
                in.transferTo(text);
            }
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract ended with " + tesseract.exitValue());
            }
            return text.toString(StandardCharsets.UTF_8.name());
        } finally {
            image.delete();
        }
    }

    /**
     * Does nothing here, unlike ML Kit, whose close releases the recogniser's resources.
     */
    @Override
    public void close() {
    }
}
