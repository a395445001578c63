package com.fenroria.yiqifilm.uitls;

import android.content.Context;

import com.fenroria.yiqifilm.YFlutterApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件目录与文件校验
 */
public class FileUtils {
    /**
     * The app's own folder on external storage (no storage permission needed), ending with a
     * separator; internal storage when none is mounted.
     */
    public static final String YIQI_ALL_FILE_PATH = appFileDir();

    private static String appFileDir() {
        Context context = YFlutterApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 缩略图目录，不存在时创建，以分隔符结尾
     */
    public static String getThumbDir() {
        File dir = new File(YIQI_ALL_FILE_PATH, "thumb");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits; null when the file can't be read.
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return MD5Utils.hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.e("file md5: " + e.getMessage());
            return null;
        }
    }
}
