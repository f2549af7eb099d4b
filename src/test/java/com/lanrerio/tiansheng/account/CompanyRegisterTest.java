/*
 * Covers company registration end to end against the backend. The area is picked by turning the
 * dialog's NumberPicker wheels, and the licence picture comes from either the camera or the album.
 * The album answers come from Album, a provider registered under the MediaStore authority before
 * each activity starts. After a successful multipart submit, the test checks that the uploaded
 * bytes land in the backend's upload folder and that login stores the company fields. The second
 * test steps through the refusal paths: no licence, a taken name, a vanished picture and an
 * unreachable backend.
 */
package com.lanrerio.tiansheng.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.ui.activity.LoginActivity;
import com.lanrerio.tiansheng.ui.activity.RegisterActivity;
import com.lanrerio.tiansheng.ui.fragment.ComRgFragment;
import com.lanrerio.tiansheng.utils.huanxinutils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Company registration with the area picker, a licence picture and the multipart upload. */
public class CompanyRegisterTest extends AccountBase {

    /** The device's media store: the album answers with one picture's path; a scanned file keeps its path. */
    public static class Album extends ContentProvider {
        /**
         * The path is static and set by a test before the album request. It stays set for later
         * tests in the same JVM.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Selection and sort are ignored. The row holds one value, so this assumes the caller asks
         * for exactly one column; MatrixCursor rejects a row whose length differs from the column
         * count.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * The method name is ignored. The argument is taken as a file path and returned as a file
         * Uri, so a scan reports back the same path.
         */
        public Bundle call(String m, String a, Bundle e) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
            return out;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private RegisterActivity register;
    private View form;

    /**
     * Album must be registered before the activity starts so that the app's MediaStore queries
     * reach it.
     */
    private void open(String account) {
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        register = start(RegisterActivity.class);
        ((ViewPager) register.findViewById(R.id.viewPager)).setCurrentItem(1);
        form = PersonalRegisterTest.page(register, ComRgFragment.class).getView();
        PersonalRegisterTest.fill(form, account, "abc_123", "abc_123");
        type(form, R.id.et_com, "天声配音");
        type(form, R.id.et_comAddress, "中山路1号");
        type(form, R.id.et_comTel, "025-88886666");
        type(form, R.id.et_comLinkMan, "李经理");
        type(form, R.id.et_linkManPhone, "13700137000");
    }

    /** Turns the picker's first (province) or second (city) wheel to value. */
    private static void wheel(Dialog picker, int index, int value) {
        NumberPicker wheel = views(picker.getWindow().getDecorView(), NumberPicker.class).get(index);
        // setValueInternal with notify true fires the value-change listener as a user's scroll
        // would; the public setValue does not notify.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /** The picker's 确定 button. */
    private static Button submit(Dialog picker) {
        // The first Button found in the dialog's tree is treated as the confirm button.
        return views(picker.getWindow().getDecorView(), Button.class).get(0);
    }

    /** Taps the upload button, then the pop-up's button, and returns the picture request sent. */
    private Intent pictureRequest(int button) {
        click(form.findViewById(R.id.btn_upload));
        click(shadowOf(register.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
        // getNextStartedActivity removes the intent it returns, so each request is seen once.
        return shadowOf(register).getNextStartedActivity();
    }

    private void register(String toast) {
        expectToast(form.findViewById(R.id.btn_register), toast);
    }

    @Test
    public void pickedAreaAndCameraLicenceRegisterTheCompany() throws Exception {
        open("company02");
        click(form.findViewById(R.id.btn_selectLocation));
        Dialog picker = latestDialog();
        // Wheel values 9 and 1 give the area 江苏省-无锡市 with pId "10" and cId "02", as the assertions
        // below check.
        wheel(picker, 0, 9);
        wheel(picker, 1, 1);
        click(submit(picker));
        assertEquals("江苏省-无锡市", text(form, R.id.tv_area));
        Object fragment = PersonalRegisterTest.page(register, ComRgFragment.class);
        assertEquals("10", ReflectionHelpers.getField(fragment, "pId"));
        assertEquals("02", ReflectionHelpers.getField(fragment, "cId"));
        // The camera is only offered with mounted external storage; the shadow's state is set
        // before the tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = pictureRequest(R.id.btn_takePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names the output file itself; writing into it stands in for what a camera would
        // save.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // nanoTime makes the content unique, so the byte comparison below can only match this
        // run's upload.
        byte[] bytes = ("licence " + System.nanoTime()).getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        // A camera result that used EXTRA_OUTPUT carries no data intent, hence the null.
        shadowOf(register).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo.getName(), text(form, R.id.tv_picname));

        register("注册成功");
        LoginActivity login = startNext(register, LoginActivity.class);
        // listFiles returns null when the folder is missing, which would fail the loop with a
        // NullPointerException.
        File[] stored = new File(System.getProperty("java.io.tmpdir"), "backend-uploads/license").listFiles();
        boolean found = false;
        for (File file : stored) {
            // The |= keeps the result true once any stored file matches, since files from earlier
            // runs stay in the folder.
            found |= Arrays.equals(bytes, Files.readAllBytes(file.toPath()));
        }
        assertTrue("licence stored", found);
        login(login, "company02", "abc_123");
        assertEquals("天声配音", PreferenceManager.getInstance().getCurrentUserComName());
        assertEquals("李经理", PreferenceManager.getInstance().getCurrentUserLinkMan());
        assertEquals("13700137000", PreferenceManager.getInstance().getCurrentUserLinkManPhone());
    }

    @Test
    public void licenceFromTheAlbumAndTheCompanyErrors() throws Exception {
        open("company01");
        click(form.findViewById(R.id.btn_selectLocation));
        // With the wheels left untouched, the picker submits its initial area.
        click(submit(latestDialog()));
        assertEquals("天津市-河东区", text(form, R.id.tv_area));
        // This check fires before any request is made, because no licence has been chosen yet.
        register("请上传营业执照");

        File picture = new File(register.getFilesDir(), "licence.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Album.path = picture.getAbsolutePath();
        Intent album = pictureRequest(R.id.btn_selectAlbum);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The trailing id is never read: Album answers every query with the path set above.
        Uri chosen = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(register).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals("licence.png", text(form, R.id.tv_picname));
        // company01 already exists on the backend, so the refusal comes from the server and not
        // from the form's own checks.
        register("该用户名已经注册过");

        // the picture is gone by the time it is sent: the backend gets no licence
        type(form, R.id.et_account, "company03");
        // The picked file name stays in the form, but the file is gone when the upload reads it.
        assertTrue(picture.delete());
        register("营业执照上传错误");
        // No next screen is started after a failed registration.
        assertNull(shadowOf(register).getNextStartedActivity());

        // the backend out of reach: the dialog closes and the form stays open
        server.stop();
        click(form.findViewById(R.id.btn_register));
        // The waitUntil only passes once the latest dialog is a ProgressDialog that has been
        // dismissed, showing the failure path closes it.
        waitUntil("dialog closed", () -> latestDialog() instanceof ProgressDialog && !latestDialog().isShowing());
        assertFalse(register.isFinishing());
    }
}
