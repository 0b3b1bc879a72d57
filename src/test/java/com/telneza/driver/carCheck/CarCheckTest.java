/*
 * Drives the daily vehicle check screens of MainActivity against StubServer and checks the outcome
 * in the server's stored JSON, in toasts and in fragment fields. Each test starts with launchMain
 * and reaches the check through openMenu. check reads back the record the app's uploads changed.
 * photo and addPhoto feed a temporary file through the camera dialog's album entry, which the
 * report screens use before sending.
 */
package com.telneza.driver.carCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telneza.driver.AppTestBase;
import com.telneza.driver.MainActivity;
import com.telneza.driver.R;
import com.telneza.driver.database.AppDatabase;
import com.telneza.driver.dialog.DialogCamera;
import com.telneza.driver.view.RemindDialogFragment;
import com.telneza.driver.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/**
 * The vehicle's daily check and its errors.
 */
public class CarCheckTest extends AppTestBase {

    /**
     * Returns the JsonObject held in server.data itself, so later reads see what the server
     * changed; null when carNo has no entry.
     */
    JsonObject check(String carNo) {
        return server.data.getAsJsonObject("car_checks").getAsJsonObject(carNo);
    }

    /**
     * The file holds three arbitrary bytes rather than image data; callers only use the returned
     * path.
     */
    static String photo() throws Exception {
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        return image.getPath();
    }

    /**
     * Taps the layout to open DialogCamera, finds it by its class-name tag and chooses the album
     * entry, then answers the pick with a new temp file; camera is null and getView throws if no
     * dialog was added under that tag.
     */
    static void addPhoto(MainActivity activity, android.view.View cameraLayout) throws Exception {
        click(cameraLayout);
        DialogFragment camera = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogCamera.class.getName());
        click(camera.getView().findViewById(R.id.txtAlbum));
        pickImages(activity, photo());
    }

    /**
     * Opens menu entry 2 for ABC-1234 and waits for the detail screen; the fragment is looked up
     * again because the lambda's result is not kept.
     */
    FragmentCarCheckDetail openDailyCheck(MainActivity activity) {
        openMenu(activity, "ABC-1234", "1234", 2);
        waitFor(() -> fragment(activity, FragmentCarCheckDetail.class) != null);
        return fragment(activity, FragmentCarCheckDetail.class);
    }

    /**
     * Asserts a toast message, so it is used only with readings the screen refuses.
     */
    void mileage(FragmentCarCheckDetail detail, String mile, String message) {
        detail.mileTextInputEditText.setText(mile);
        click(detail.startButton);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mileageRules() {
        MainActivity activity = launchMain();
        FragmentCarCheckDetail detail = openDailyCheck(activity);
        // The rejected readings below are judged against this stored 12000 km.
        assertEquals("上一次里程紀錄 12000 km", detail.lastMileTextView.getText().toString());
        // A blank and a lone dot both count as no reading.
        mileage(detail, " ", "請填入里程數");
        mileage(detail, ".", "請填入里程數");
        // A reading equal to the last one is refused like a lower one.
        mileage(detail, "12000", "里程數不可以低於或等於上次里程數!");
        // 12500.5 is above the last reading yet still refused, with a message different from the
        // limit message checked next.
        mileage(detail, "12500.5", "里程數異常");
        // Setting the limit to 12300 on the screen's own data makes 12300.5 fail on the limit
        // instead.
        detail.data.setTotallimit(new BigDecimal(12300));
        mileage(detail, "12300.5", "里程數已超過上限");
        // A car with no earlier reading takes any reading up to the limit; with no daily template
        // for its type, its check has nothing to send.
        detail.data.setMilagebefore(null);
        detail.data.setCartype("曳引車");
        detail.mileTextInputEditText.setText("12300");
        click(detail.startButton);
        FragmentCarCheckDaily daily = fragment(activity, FragmentCarCheckDaily.class);
        click(daily.sendButton);
        // Tapping send with no template loaded must not fail, and the item stays null.
        assertNull(daily.item);
    }

    @Test
    public void dailyCheckSendsItemsAndPhotos() throws Exception {
        MainActivity activity = launchMain();
        FragmentCarCheckDetail detail = openDailyCheck(activity);
        // The trailing space is accepted; the server later stores 12345.
        detail.mileTextInputEditText.setText("12345 ");
        click(detail.startButton);
        FragmentCarCheckDaily daily = fragment(activity, FragmentCarCheckDaily.class);
        // The template arrives after the start tap returns, so the test waits for it before
        // reading the title and rows.
        waitFor(() -> daily.item != null);
        assertEquals("小貨車", daily.txtTitle.getText().toString());
        assertEquals(3, daily.adapter.getItemCount());
        // The earlier error of the tyres is marked on its option.
        assertEquals("Y", daily.item.getItem().get(1).getDetail().get(1).getM_olderror());
        assertEquals("Y", daily.item.getItem().get(1).getDetail().get(1).getOptions().get(0).getOlderror());

        // Every item needs a choice.
        click(daily.sendButton);
        assertEquals("每一項都需選擇", ShadowToast.getTextOfLatestToast());
        // Rows 0 and 1 are set normal; row 2 is left for the abnormal path.
        click(cell(daily.recyclerView, 0).findViewById(R.id.normal_radio_button));
        click(cell(daily.recyclerView, 1).findViewById(R.id.normal_radio_button));

        // A scroll that starts on the abnormal button marks nothing.
        touch(cell(daily.recyclerView, 2).findViewById(R.id.abnormal_radio_button), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        // A DOWN followed by CANCEL opens no report and leaves detail 1 of item 2 unchecked.
        assertNull(fragment(activity, FragmentCarCheckReport.class));
        assertNull(daily.item.getItem().get(2).getDetail().get(1).getChecked());

        // The brakes are abnormal: an option, a remark and a photo.
        touch(cell(daily.recyclerView, 2).findViewById(R.id.abnormal_radio_button));
        // An uncancelled touch on the abnormal button opens the report for the brake item.
        FragmentCarCheckReport report = fragment(activity, FragmentCarCheckReport.class);
        assertEquals("煞車", report.nameTextView.getText().toString());
        click(cell(report.checkRecyclerView, 1).findViewById(R.id.checkbox));
        report.remarkTextInputEditText.setText("踩踏無力");
        // Two photos are added so that one can be removed.
        addPhoto(activity, report.cameraLayout);
        addPhoto(activity, report.cameraLayout);
        // A second tap on delete before the list is laid out again does nothing.
        View delete = cell(report.photoRecyclerView, 1).findViewById(R.id.delete_imageview);
        // The first tap opens the confirmation dialog, which txtOK confirms.
        click(delete);
        DialogFragment remove = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RemindDialogFragment.class.getName());
        remove.getView().findViewById(R.id.txtOK).performClick();
        delete.performClick();
        assertEquals(1, report.photoData.size());
        // Sending the report closes it and marks the item's detail as checked.
        click(report.sendButton);
        assertNull(fragment(activity, FragmentCarCheckReport.class));
        assertEquals("Y", daily.item.getItem().get(2).getDetail().get(1).getChecked());

        // A timer tick while the photo goes up leaves it to that upload.
        CountDownLatch started = new CountDownLatch(1), uploading = new CountDownLatch(1);
        // The stored endpoint is wrapped, not replaced: the wrapper signals started, blocks until
        // uploading is released, then delegates so the server still stores the upload.
        StubServer.Endpoint stored = server.endpoints.get("uploadPhotoForCarCheck");
        server.endpoints.put("uploadPhotoForCarCheck", (request, user) -> {
            started.countDown();
            try {
                uploading.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return stored.handle(request, user);
        });
        // Sending the check starts the photo upload, which now blocks inside the endpoint.
        click(daily.sendButton);
        waitFor(() -> started.getCount() == 0);
        // Calling _getPhotosForCarCheck while the upload is held acts as the timer tick; the
        // single upload counted later shows it did not send the photo again.
        activity._getPhotosForCarCheck();
        settle();
        // Only now is the held upload released.
        uploading.countDown();
        // Both the detail screen closing and one recorded upload are needed before the stored
        // record is read.
        waitFor(() -> fragment(activity, FragmentCarCheckDetail.class) == null && server.uploads.size() == 1);
        JsonObject check = check("ABC-1234");
        assertEquals(12345, check.get("milagebefore").getAsInt());
        assertEquals(false, check.get("showcheckview").getAsBoolean());
        assertEquals(32, check.getAsJsonArray("dailycheck").get(0).getAsJsonObject().get("error_id").getAsInt());
        JsonArray errors = check.getAsJsonArray("lasterror");
        assertTrue(errors.get(errors.size() - 1).getAsString().endsWith("煞車：煞車無力"));
        // The photo went up under the error number the server gave the check, and its row is gone.
        JsonObject upload = server.uploads.get(0).getAsJsonObject();
        assertEquals("CD00001", upload.get("error_no").getAsString());
        assertEquals(3, upload.get("error_id").getAsInt());
        // The local photo table empties only after the upload, so the test waits for that before
        // checking again.
        waitFor(() -> AppDatabase.getInstance(activity).getPhotoDao().getPhotoEntitiesAll().blockingGet().isEmpty());
        settle();
        // After settling there is still one upload: removing the row did not start another.
        assertEquals(1, server.uploads.size());
        // Item 2 of finishcheckdata holds one image URL, the photo kept after the deletion.
        assertEquals(1, check.getAsJsonArray("finishcheckdata").get(2).getAsJsonObject().getAsJsonArray("imgurl").size());
    }

    @Test
    public void carErrorsShowTheDoneCheckAndReport() throws Exception {
        MainActivity activity = launchMain();
        // For XYZ-5678 the same menu entry opens the error variant of the detail screen.
        openMenu(activity, "XYZ-5678", "5678", 2);
        waitFor(() -> fragment(activity, FragmentErrorCarCheckDetail.class) != null);
        FragmentErrorCarCheckDetail detail = fragment(activity, FragmentErrorCarCheckDetail.class);
        // The mileage field is filled from the stored check.
        assertEquals("56000", detail.mileTextInputEditText.getText().toString());
        assertEquals(1, detail.adapter.getItemCount());

        // The done check, and the abnormal item's options.
        click(detail.detailButton);
        FragmentErrorCarCheckDaily daily = fragment(activity, FragmentErrorCarCheckDaily.class);
        assertEquals("檢查人員 : 李小華", daily.userTextview.getText().toString());
        // Row 1 is the abnormal item of the done check; its report shows the saved remark and
        // option 0 checked.
        touch(cell(daily.recyclerView, 1).findViewById(R.id.abnormal_radio_button));
        FragmentErrorCarCheckReport done = fragment(activity, FragmentErrorCarCheckReport.class);
        assertEquals("右後輪胎壓不足", done.remarkTextInputEditText.getText().toString());
        assertTrue(((CheckBox) cell(done.checkRecyclerView, 0).findViewById(R.id.checkbox)).isChecked());
        // Two backs return through the report and the done check to the detail screen.
        activity.onBackPressed();
        activity.onBackPressed();

        // The error report.
        click(detail.reportButton);
        FragmentReportCarCheck report = fragment(activity, FragmentReportCarCheck.class);
        // The report list gets its item from the server before any row can be tapped.
        waitFor(() -> report.item != null);
        click(cell(report.recyclerView, 1));
        FragmentReportCarCheckReport item = fragment(activity, FragmentReportCarCheckReport.class);
        click(cell(item.checkRecyclerView, 0).findViewById(R.id.checkbox));
        addPhoto(activity, item.cameraLayout);
        // The item's send returns to the list, whose own send uploads it, so the wait needs both
        // the list gone and one upload.
        click(item.sendButton);
        click(report.sendButton);
        waitFor(() -> fragment(activity, FragmentReportCarCheck.class) == null && server.uploads.size() == 1);
        JsonArray errors = check("XYZ-5678").getAsJsonArray("lasterror");
        assertTrue(errors.get(errors.size() - 1).getAsString().endsWith("冷凍機：溫度異常"));
        // The report's photo carries CR00001, a number unlike the daily check's CD00001.
        assertEquals("CR00001", server.uploads.get(0).getAsJsonObject().get("error_no").getAsString());
    }
}
