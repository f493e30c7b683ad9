/*
 * Lets script code pick an image from the camera or gallery, optionally crop it, and receive the
 * resulting file path. callImagePicker stores the script listener and edit flag in static fields
 * and starts the camera or gallery Activity. The host Activity must forward its results to
 * handleActivityResult, which may chain into a crop request before reporting.
 * handleImagePackCallback resolves the Uri to a file path on the GL thread, calls
 * DeviceExCallbackManager.callback in JS and clears the listener, so each picker call reports at
 * most once. Temporary photos live at fixed paths on external storage and are replaced by each new
 * capture or crop.
 */
package com.pridarel.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ImagePackHelper {
    /**
     * Request codes only need to be distinct from each other and from any other codes the host
     * Activity handles.
     */
    private static final int REQ_CODE_CAMERA = 12;
    private static final int REQ_CODE_DCIM = 13;
    private static final int REQ_CODE_CROP = 14;
    /**
     * Set for each picker call and cleared after the first callback; while it is null, results
     * report nothing.
     */
    private static String mListener = null;
    private static boolean mAllowEdit = false;

    public static void addScriptListener(String listener) {
        mListener = listener;
    }

    private static void handleImagePackCallback(final Uri uri) {
        if (mListener != null) {
            // Captured before posting, so the runnable uses this call's listener even if mListener
            // changes first.
            final String tlistener = mListener;
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String path = getRealFilePath(Cocos2dxActivity.getContext(), uri);
                    // A null path from getRealFilePath also ends up here: fileIsExists catches the
                    // failure and returns false, so the script gets an empty path.
                    if (!fileIsExists(path)) {
                        path = "";
                    }
                    // escape for the single-quoted JS string literal
                    String jsPath = path.replace("\\", "\\\\").replace("'", "\\'");
                    String cmd = String.format("DeviceExCallbackManager.callback('%s','%s');", tlistener, jsPath);
                    int state = Cocos2dxJavascriptJavaBridge.evalString(cmd);
                    // Clearing here makes later results that arrive without a new picker call
                    // silent.
                    mListener = null;
                    Log.i("ImagePackHelper", "call js state=" + state + "  path: " + path);
                }
            });
        }
    }

    /**
     * Any type other than "camera" opens the gallery; allowEdit decides whether the result goes
     * through cropping first.
     */
    public static void callImagePicker(final String type, final String callback, final boolean allowEdit) {
        Cocos2dxHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addScriptListener(callback);
                mAllowEdit = allowEdit;
                if ("camera".equals(type)) {
                    openCamera();
                } else {
                    openDCIM();
                }

            }
        });
    }

    private static String getPhotoPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "temp_avatar.png";
    }

    private static String getCropPhotoPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "temp_avatar_corp.png";
    }

    /**
     * Integer division truncates to whole megabytes, so less than 1 MB free counts as 0. For
     * example, 800 KB gives 819200 / 1024 / 1024 = 0, and openCamera refuses.
     */
    private static long getSDFreeSize() {
        // 取得SD卡文件路径
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = stat.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = stat.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
    }

    private static void openCamera() {

        if (getSDFreeSize() <= 0) {
            ToastUtil.showToast(Cocos2dxActivity.getContext(), "默认存储空间已满！");
            return;
        } // end if
        if (!hasCamera()) {
            ToastUtil.showToast(Cocos2dxActivity.getContext(), "系统相机不可用！");
            return;
        } // end if
        // The old temp photo is deleted and an empty file created, so the camera writes into a
        // fresh file exposed through FileProvider.
        File file = new File(getPhotoPath());
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e1) {
            ToastUtil.showToast(Cocos2dxActivity.getContext(), "创建临时文件失败！");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = Cocos2dxActivity.getContext();
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared with that authority.
        Uri imageUriFromFile = FileProvider.getUriForFile(context,context.getPackageName()+ ".fileprovider",file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromFile);
        ((Activity)Cocos2dxActivity.getContext()).startActivityForResult(intent, REQ_CODE_CAMERA);
    }

    /**
     * file: Uris and Uris without a scheme yield their path, and content: Uris yield the DATA
     * column of the first row. Other schemes, a null Uri or an empty query give null.
     */
    private static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    private static void openDCIM() {

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity)Cocos2dxActivity.getContext()).startActivityForResult(intent, REQ_CODE_DCIM);
    }

    /**
     * Requests a square 240x240 crop with return-data, so the bitmap comes back in the result
     * extras under "data". The old crop file is removed first so a stale crop cannot pass the
     * later size check.
     */
    private static void startCropActivity(Activity activity, Uri uri) {
        File file = new File(getCropPhotoPath());
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240); // 输出图片大小
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQ_CODE_CROP);
    }

    /**
     * Any exception, such as the one from a null path, counts as missing.
     */
    private static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static boolean hasCamera() {
        PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // True when at least one Activity resolves the capture intent.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Crop results require data. The camera result needs RESULT_OK and the file to
     * exist. A canceled gallery pick returns null data and triggers no callback, so the listener
     * is kept.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_CROP && null != data) {
            File file = new File(getCropPhotoPath());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    ToastUtil.showToast(activity, "创建临时文件失败！");
                    return;
                }
            }

            try {
                // Any failure reading or writing the bitmap is printed and left to the length
                // check below.
                Bitmap bit = data.getExtras().getParcelable("data");
                if (null != bit) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(2 * 1024);
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value 90 has no effect.
                        bit.compress(Bitmap.CompressFormat.PNG, 90, baos);
                        fos.write(baos.toByteArray());
                    } finally {
                        fos.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty file here, for example when no bitmap came back, shows a toast and keeps
            // the listener.
            if (file.exists() && file.length() > 0) {
                handleImagePackCallback(Uri.fromFile(file));
            } else {
                ToastUtil.showToast(activity, "图片截取失败");
            }
        } else if (requestCode == REQ_CODE_CAMERA) {
            File file = new File(getPhotoPath());
            if (resultCode == Activity.RESULT_OK && fileIsExists(file.getPath())) {
                ImageUtil.setPictureDegreeZero(file.getPath());
                if (mAllowEdit) {
                    // share the photo through FileProvider instead of a file:// uri
                    Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    startCropActivity(activity, imageUri);
                } else {
                    // the script gets the photo's own file path
                    handleImagePackCallback(Uri.fromFile(file));
                }
            }
        } else if (requestCode == REQ_CODE_DCIM) {
            if (null != data) {
                if (mAllowEdit) {
                    // The gallery's content Uri either goes to the crop step or is resolved to a
                    // path by getRealFilePath.
                    startCropActivity(activity, data.getData());
                } else {
                    handleImagePackCallback(data.getData());
                }
            }
        }
    }
}
