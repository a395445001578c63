package com.fenroria.yiqifilm.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩
 */
public class PictureUtil {

    /**
     * Writes the image at filePath as a JPEG of the given quality (0-100) to targetPath and
     * returns targetPath; when the image can't be decoded or written, returns filePath so the
     * caller still has a file.
     */
    public static String compressImage(String filePath, String targetPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            LogUtils.e("compress: can't decode " + filePath);
            return filePath;
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return target.getPath();
        } catch (IOException e) {
            LogUtils.e("compress: " + e.getMessage());
            return filePath;
        } finally {
            bitmap.recycle();
        }
    }
}
