/*
 * Robolectric tests of ImagePackHelper's picker: callImagePicker starts a gallery pick or a camera
 * capture for result, the test answers through the shadow activity, AppActivity.onActivityResult
 * hands the reply to handleActivityResult, and the script gets
 * DeviceExCallbackManager.callback('onPick', path) on the bridge queue. Cropping, the camera's
 * storage and camera-app checks, and the EXIF turn of a camera photo are covered as well. Each
 * test starts with external storage reported as having room.
 */
package com.pridarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import pridarel.games.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    /**
     * External storage root; the camera photo and the cropped image are both written directly
     * under it.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        // Registers 1000 total, 1000 free and 1000 available blocks, enough for the camera's
        // storage check; one test lowers these to see it fail.
        ShadowStatFs.registerStats(storage, 1000, 1000, 1000);
    }

    private IntentForResult pick(String type, boolean allowEdit) {
        ImagePackHelper.callImagePicker(type, "onPick", allowEdit);
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when callImagePicker started nothing, as in the storage and camera-app
        // failure cases.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String reply(IntentForResult request, int resultCode, Intent data, long waitMillis) throws Exception {
        // receiveResult delivers the reply to the activity's onActivityResult as the answer to the
        // request's intent.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return Cocos2dxJavascriptJavaBridge.evaluated.poll(waitMillis, TimeUnit.MILLISECONDS);
    }

    private static String callback(File file) {
        return "DeviceExCallbackManager.callback('onPick','" + file.getPath() + "');";
    }

    private void addCameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Without an activity that resolves ACTION_IMAGE_CAPTURE the picker won't start the
        // camera, so camera tests register one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void galleryPickReportsThePathAfterACancel() throws Exception {
        File photo = new File(activity.getCacheDir(), "picked.jpg");
        photo.createNewFile();
        IntentForResult request = pick("album", false);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // A cancelled pick sends no callback, so poll returns null after 300 ms; answering the
        // same request with RESULT_OK then reports the picked file's path.
        assertNull(reply(request, Activity.RESULT_CANCELED, null, 300));
        assertEquals(callback(photo), reply(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)), 5000));
    }

    @Test
    public void galleryCropReportsTheCroppedImageOrToastsWithoutOne() throws Exception {
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "picked.jpg"));
        IntentForResult request = pick("album", true);
        // With allowEdit the picked image is not reported yet; its result starts a crop activity
        // on the same Uri instead.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // The crop asks for a square (aspectY 1) 240 pixels wide, returned inline as the data
        // extra, which the reply below supplies.
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        assertEquals(240, crop.intent.getIntExtra("outputX", 0));
        assertTrue(crop.intent.getBooleanExtra("return-data", false));

        Bitmap cropped = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // temp_avatar_corp.png is where the cropped bitmap is written; decoding it back gives the
        // 240-pixel width.
        File corp = new File(storage, "temp_avatar_corp.png");
        assertEquals(callback(corp), reply(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped), 5000));
        assertEquals(240, BitmapFactory.decodeFile(corp.getPath()).getWidth());

        request = pick("album", true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A crop result without a data bitmap sends no callback and shows the failure toast
        // asserted next.
        assertNull(reply(shadowOf(activity).getNextStartedActivityForResult(), Activity.RESULT_OK, new Intent(), 300));
        assertEquals("图片截取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndReported() throws Exception {
        addCameraApp();
        IntentForResult request = pick("camera", false);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera writes to temp_avatar.png under external storage, passed as a FileProvider
        // content Uri whose first segment is the external-path entry's name, external, under the
        // authority pridarel.games.fileprovider.
        assertEquals(Uri.parse("content://pridarel.games.fileprovider/external/temp_avatar.png"),
                request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        File photo = new File(storage, "temp_avatar.png");
        FileOutputStream out = new FileOutputStream(photo);
        // Plays the camera's part: a 40x20 JPEG under the .png name, tagged ROTATE_90.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The camera result carries no data intent, yet the callback names the file the picker
        // asked the camera to write.
        assertEquals(callback(photo), reply(request, Activity.RESULT_OK, null, 5000));
        Bitmap upright = BitmapFactory.decodeFile(photo.getPath());
        // The photo was turned by 90 degrees, so the 40x20 image is now 20 wide and 40 high, and
        // its tag reads NORMAL.
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertEquals(ExifInterface.ORIENTATION_NORMAL,
                new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void cameraNeedsStorageAndACameraAppAndCropsWhenAllowed() throws Exception {
        // 1000 total but only 200 free and 200 available blocks fails the storage check, so
        // nothing starts and the storage toast shows.
        ShadowStatFs.registerStats(storage, 1000, 200, 200);
        assertNull(pick("camera", false));
        assertEquals("默认存储空间已满！", ShadowToast.getTextOfLatestToast());

        ShadowStatFs.registerStats(storage, 1000, 1000, 1000);
        // Enough space but no camera app also starts nothing, with a different toast.
        assertNull(pick("camera", false));
        assertEquals("系统相机不可用！", ShadowToast.getTextOfLatestToast());

        addCameraApp();
        IntentForResult request = pick("camera", true);
        Uri photo = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        // With allowEdit, the camera result starts a crop of the same content Uri the camera wrote
        // to.
        assertEquals(photo, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }
}
