/*
 * Exercises the delivery mission screens of MainActivity against StubServer: the list and its
 * tabs, dispatch and send, the detail and its stations, station QR codes and scans, cage forms,
 * error reports with photos, new missions with their info, and the map. Most tests start with
 * launchMain and openDeliveries, then go down with openDetail, openSending or openStation, each of
 * which waits until the opened fragment's workAD is set. Assertions read the stored missions
 * through mission and status, so they check what the app sent to the server and not only what it
 * shows. The code helper builds QR texts as the payload, a dot and the payload's MD5.
 */
package com.telneza.driver.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telneza.driver.AppTestBase;
import com.telneza.driver.Gps.GPSService;
import com.telneza.driver.MainActivity;
import com.telneza.driver.FragmentQRCodeScan;
import com.telneza.driver.R;
import com.telneza.driver.dialog.DialogCamera;
import com.telneza.driver.dialog.PickerData;
import com.telneza.driver.stub.Deliveries;
import com.telneza.driver.stub.StubServer;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.FragmentPhotoView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/**
 * Delivery missions: the list, dispatch and send, the detail and its stations.
 */
public class DeliveryTest extends AppTestBase {

    /**
     * Opens menu entry 0 for ABC-1234 and waits until the list's workAD exists and the activity is
     * not finishing; callers then read workList directly.
     */
    static FragmentDeliver openDeliveries(MainActivity activity) {
        openMenu(activity, "ABC-1234", "1234", 0);
        FragmentDeliver deliver = fragment(activity, FragmentDeliver.class);
        waitFor(() -> deliver.workAD != null && !activity.isFinishing());
        return deliver;
    }

    /**
     * Linear search of the stored missions by ord_no, returning the JsonObject itself so later
     * reads see server updates; null when nothing matches, which makes status throw.
     */
    JsonObject mission(String ordNo) {
        for (com.google.gson.JsonElement m : server.data.getAsJsonArray("missions"))
            if (m.getAsJsonObject().get("ord_no").getAsString().equals(ordNo)) return m.getAsJsonObject();
        return null;
    }

    /**
     * Throws NullPointerException when the mission has no status member, since get returns null.
     */
    static String status(JsonObject mission) {
        return mission.get("status").getAsString();
    }

    @Test
    public void listFiltersByTabDispatchesAndSends() {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        assertEquals(FragmentDeliver.class.getName(), activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        // Opening the list starts GPSService; getNextStartedService takes the first started
        // service off the queue.
        Intent gps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GPSService.class.getName(), gps.getComponent().getClassName());

        // The first tab shows the untreated missions, here only DL240426001.
        assertEquals(1, deliver.workList.size());
        assertEquals("DL240426001", deliver.workList.get(0).getOrd_no());
        // workList is read again after each tab click and then holds that tab's missions.
        click(deliver.txtTypeComplete);
        assertEquals("DL240425001", deliver.workList.get(0).getOrd_no());
        click(deliver.txtTypeSending);
        assertEquals(2, deliver.workList.size());

        // Dispatch the untreated mission: it moves to the sending tab.
        click(deliver.txtTypeNone);
        // On an untreated row txtOPT dispatches after the confirmation dialog.
        click(row(deliver.listView, 0).findViewById(R.id.txtOPT));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        // The test waits for both the stored status and the emptied untreated tab.
        waitFor(() -> status(mission("DL240426001")).equals("DISPATCHED") && deliver.workList.isEmpty());
        click(deliver.txtTypeSending);
        // Three now: the two already sending plus the one just dispatched.
        assertEquals(3, deliver.workList.size());

        // Send a dispatched one with its number.
        int dispatched = deliver.workList.get(0).getStatus().equals("DISPATCHED") ? 0 : 1;
        // The sending tab mixes DISPATCHED and SEND rows, so the index is chosen by status: if row
        // 0 is SEND, dispatched is 1.
        String ordNo = deliver.workList.get(dispatched).getOrd_no();
        click(row(deliver.listView, dispatched).findViewById(R.id.txtOPT));
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.editBarNo)).setText("SN-0099");
        click(send.findViewById(R.id.txtOK));
        waitFor(() -> status(mission(ordNo)).equals("SEND"));
        // The typed number reaches the server as sn_no.
        assertEquals("SN-0099", mission(ordNo).get("sn_no").getAsString());

        // Leaving the list stops the GPS service.
        activity.onBackPressed();
        // getNextStoppedService returns the intent of the service the back press stopped.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(GPSService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void actionsFollowStatus() {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        click(deliver.txtTypeSending);
        int sending = deliver.workList.get(0).getStatus().equals("SEND") ? 0 : 1;
        // With two rows, 1 - sending picks the other one, e.g. sending 0 gives 1: the SEND row
        // shows no action, the DISPATCHED row offers the send-car action.
        assertFalse(row(deliver.listView, sending).findViewById(R.id.txtOPT).isShown());
        assertEquals(activity.getString(R.string.txt_send_car),
                ((android.widget.TextView) row(deliver.listView, 1 - sending).findViewById(R.id.txtOPT)).getText().toString());

        // A send without its number is refused and the mission stays dispatched.
        click(row(deliver.listView, 1 - sending).findViewById(R.id.txtOPT));
        // The dialog is confirmed with editBarNo left empty.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        // Waiting for the sendCar call and then pausing lets the reply arrive, so an unchanged
        // status is not just a late one.
        waitFor(() -> server.calls.stream().anyMatch(c -> c.startsWith("sendCar")));
        pause();
        assertEquals("DISPATCHED", status(mission("DL240426002")));
    }

    @Test
    public void callDialsTheMissionsPhone() {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        click(row(deliver.listView, 0).findViewById(R.id.imgPhoneCall));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI opens the dialer on the row's phone without placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0912345678", dial.getDataString());
    }

    /**
     * performItemClick with a null view still runs the list's click listener for that position;
     * idling the main looper lets the detail appear before the lookup.
     */
    static FragmentDeliverDetail openDetail(MainActivity activity, FragmentDeliver deliver, int position) {
        deliver.listView.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDeliverDetail detail = fragment(activity, FragmentDeliverDetail.class);
        waitFor(() -> detail.workAD != null);
        return detail;
    }

    @Test
    public void detailShowsStationsAndFails() {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        click(deliver.txtTypeSending);
        int sending = deliver.workList.get(0).getStatus().equals("SEND") ? 0 : 1;
        FragmentDeliverDetail detail = openDetail(activity, deliver, sending);
        assertEquals(2, detail.workList.size());
        assertEquals("桃園站", detail.workList.get(0).getStation_nm());
        assertEquals(3, detail.workList.get(0).getNormalcage());

        // Fail one station.
        assertTrue(detail.listView.getOnItemLongClickListener().onItemLongClick(detail.listView, null, 1, 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        // After the server removes the station, the detail reloads with one.
        waitFor(() -> detail.workList.size() == 1);
        assertEquals(1, mission("DL240426003").getAsJsonArray("stations").size());

        // Fail the delivery.
        assertTrue(detail.txtFail.isShown());
        click(detail.txtFail);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        waitFor(() -> fragment(activity, FragmentDeliverDetail.class) == null);
        assertEquals("FAIL", status(mission("DL240426003")));
    }

    /**
     * Opens the list, switches to the sending tab and opens the SEND mission, whichever of the two
     * rows it is.
     */
    FragmentDeliverDetail openSending(MainActivity activity) {
        FragmentDeliver deliver = openDeliveries(activity);
        click(deliver.txtTypeSending);
        return openDetail(activity, deliver, deliver.workList.get(0).getStatus().equals("SEND") ? 0 : 1);
    }

    /** The text of a QR code bitmap, read back with zxing. */
    static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels with a stride equal to the width for zxing's luminance source;
        // HybridBinarizer thresholds them, and QRCodeReader throws NotFoundException when it finds
        // no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void stationQrCodeCarriesItsCheckedPayload() throws Exception {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        // Row 0's QR icon opens a dialog whose ImageView holds the code as a BitmapDrawable.
        click(row(detail.listView, 0).findViewById(R.id.imgQRCode));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        // The payload joins kind 1, the order, the station code and a trailing 0 with dashes; the
        // drawn text is that payload, a dot and its MD5.
        String payload = "1-DL240426003-TYN-0";
        assertEquals(payload + "." + Utils.md5(payload), decode(code));

        // The error report opens from the code's dialog.
        click(dialog.findViewById(R.id.txtErrorReport));
        assertNotNull(fragment(activity, FragmentDeliverErrorReport.class));
    }

    /**
     * Builds a text in the form the station dialog draws, so handleResult accepts it as genuine.
     */
    static String code(String payload) {
        return payload + "." + Utils.md5(payload);
    }

    /** Gives the activity a GPS fix, as GPSService's broadcast does. */
    static void locate(MainActivity activity) {
        // A fixed position with only latitude and longitude set.
        Location location = new Location("gps");
        location.setLatitude(25.03);
        location.setLongitude(121.56);
        // Calling onReceive directly delivers the fix synchronously, without the system's
        // broadcast dispatch.
        activity.mBroadcast.onReceive(activity, new Intent("com.telneza.driver.gps").putExtra("locationNow", location));
    }

    /**
     * Taps the detail's scan icon and fails the test at once if the scan screen did not open.
     */
    FragmentQRCodeScan openScan(MainActivity activity, FragmentDeliverDetail detail) {
        click(detail.imgQRCode);
        FragmentQRCodeScan scan = fragment(activity, FragmentQRCodeScan.class);
        assertNotNull(scan);
        return scan;
    }

    @Test
    public void scannedStationCodeArrives() {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        // The fix must come before the scan; scanBranches shows the refusal without it.
        locate(activity);
        FragmentQRCodeScan scan = openScan(activity, detail);
        // handleResult gets the text directly, skipping the camera.
        scan.handleResult(new Result(code("5-DL240426003-TYN-0"), null, null, BarcodeFormat.QR_CODE));
        // Kind 5 asks for confirmation before anything is sent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        // The scan screen closes once the arrival is stored.
        waitFor(() -> fragment(activity, FragmentQRCodeScan.class) == null);
        JsonObject station = mission("DL240426003").getAsJsonArray("stations").get(0).getAsJsonObject();
        assertTrue(station.get("arrived").getAsBoolean());
        assertEquals("王大明", station.get("relay_by").getAsString());
        assertEquals(activity.getString(R.string.msg_qrcode_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanBranches() {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        FragmentQRCodeScan scan = openScan(activity, detail);
        // Not two parts, a wrong checksum, or a wrong kind: an error, and scanning goes on.
        for (String bad : new String[]{"plain text", "5-DL240426003-TYN-0.0123", code("5-DL240426003-TYN"), code("9-DL240426003-TYN-0")}) {
            // Worked cases: plain text has no dot, the second text's checksum is not the MD5 of
            // its payload, the third payload has only three dash parts, and the fourth has kind 9.
            // Each error dialog is dismissed so that the next result is handled.
            scan.handleResult(new Result(bad, null, null, BarcodeFormat.QR_CODE));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.msg_title_error), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
            click(dialog.findViewById(R.id.txtOK));
        }
        // Without a GPS fix nothing is sent.
        scan.handleResult(new Result(code("3-DL240426005-TPE-0"), null, null, BarcodeFormat.QR_CODE));
        // The same code succeeds after locate below, so this refusal is due only to the missing
        // fix.
        assertEquals(activity.getString(R.string.msg_gps_fail), ShadowToast.getTextOfLatestToast());

        // Kind 3 exchanges the cabinets of this order and the scanned one.
        locate(activity);
        // Kind 3 is sent with no confirmation dialog, and the scan screen closes.
        scan.handleResult(new Result(code("3-DL240426005-TPE-0"), null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> fragment(activity, FragmentQRCodeScan.class) == null);
        // DL240426003 takes C-5 from DL240426005, which gets C-3 in return.
        assertEquals("C-5", mission("DL240426003").get("cntr_no").getAsString());
        assertEquals("C-3", mission("DL240426005").get("cntr_no").getAsString());

        // Kind 4 marks a station of the order being scanned from, whatever order the code names.
        scan = openScan(activity, detail);
        // DL999 matches no stored mission, yet the arrival lands on DL240426003's second station.
        scan.handleResult(new Result(code("4-DL999-TXG-1"), null, null, BarcodeFormat.QR_CODE));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        waitFor(() -> fragment(activity, FragmentQRCodeScan.class) == null);
        assertTrue(mission("DL240426003").getAsJsonArray("stations").get(1).getAsJsonObject().get("arrived").getAsBoolean());
    }

    /**
     * openDetail one level down: clicks the station row and waits for the form's workAD.
     */
    static FragmentDeliverNewStation openStation(MainActivity activity, FragmentDeliverDetail detail, int position) {
        detail.listView.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDeliverNewStation station = fragment(activity, FragmentDeliverNewStation.class);
        waitFor(() -> station.workAD != null);
        return station;
    }

    @Test
    public void stationCagesAreEditedAndSaved() {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        FragmentDeliverNewStation station = openStation(activity, detail, 0);
        // One row per detail area of a cage mission, then the unloaded and returned rows, in an
        // editable form filled with the stored counts.
        assertEquals(4, station.workList.size());
        // The first area holds the stored two normal cages.
        assertEquals(2, station.workList.get(0).getNormalcage());
        assertTrue(station.txtUpload.isShown());
        assertTrue(station.editDlvCustNo.isEnabled());
        assertEquals("TYN", station.editDlvCustNo.getText().toString());

        // The order's own station saves as it is.
        station.editMemo.setText("側門卸貨");
        // Saving closes the form and stores the remark on the TYN station.
        click(station.txtUpload);
        waitFor(() -> fragment(activity, FragmentDeliverNewStation.class) == null);
        assertEquals("側門卸貨", Deliveries.station(mission("DL240426003"), "TYN").get("remark").getAsString());
        // The detail refreshes after a save; waiting it out keeps the next row click from landing
        // mid-refresh.
        waitFor(() -> !detail.swipeRefreshLayout.isRefreshing());

        // The station is picked from the list.
        station = openStation(activity, detail, 0);
        // The dropdown opens the station picker, which offers only TXG here.
        click(station.imgDropdown);
        FragmentDeliverStation picker = fragment(activity, FragmentDeliverStation.class);
        // Both the list and its click listener must exist before performItemClick, which does
        // nothing without a listener.
        waitFor(() -> picker.listView != null && picker.listView.getOnItemClickListener() != null);
        assertEquals(1, picker.workList.size());
        picker.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking fills the code field of the same form.
        assertEquals("TXG", station.editDlvCustNo.getText().toString());

        // Row 0 is the first area and row 3 the last of the four rows; area 0 gets 5 normal cages
        // and row 3 gets 2 pallets.
        station.workList.get(0).setNormalcage(5);
        station.workList.get(3).setPallet(2);
        station.editMemo.setText("後門卸貨");
        click(station.txtUpload);
        waitFor(() -> fragment(activity, FragmentDeliverNewStation.class) == null);
        JsonObject saved = Deliveries.station(mission("DL240426003"), "TXG");
        // 5 in the first area, and the second area's 1 loaded with the form.
        assertEquals(6, saved.get("normalcage").getAsInt());
        // Row 3's two pallets are stored as re_un_pallet.
        assertEquals(2, saved.get("re_un_pallet").getAsInt());
        assertEquals("後門卸貨", saved.get("remark").getAsString());

        // A stored station that can't be fetched is not offered as an empty form.
        server.add("dlvDetail", (request, user) -> StubServer.fail("查無此站點"));
        // The earlier refresh is waited out first so that the row click reaches the list.
        waitFor(() -> !detail.swipeRefreshLayout.isRefreshing());
        detail.listView.performItemClick(null, 0, 0);
        // The toast carries the server's failure message, and no form opens.
        waitFor(() -> "查無此站點".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(fragment(activity, FragmentDeliverNewStation.class));
    }

    @Test
    public void allZeroCagesAreRefused() {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        // The transfer station has no counts stored yet.
        FragmentDeliverNewStation station = openStation(activity, detail, 1);
        // Saving with every count at zero is refused on the device.
        click(station.txtUpload);
        assertEquals(activity.getString(R.string.msg_cage_all_zero), ShadowToast.getTextOfLatestToast());
        // No dlvDetail call carried a cart array, so no save request went out; calls to dlvDetail
        // without one are not counted.
        assertFalse(server.calls.stream().anyMatch(c -> c.startsWith("dlvDetail") && c.contains("\"cart\":[")));
    }

    /**
     * Reaches the error report through row 0's QR dialog and waits until its workAD is set.
     */
    FragmentDeliverErrorReport openErrorReport(MainActivity activity, FragmentDeliverDetail detail) {
        click(row(detail.listView, 0).findViewById(R.id.imgQRCode));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtErrorReport));
        FragmentDeliverErrorReport report = fragment(activity, FragmentDeliverErrorReport.class);
        waitFor(() -> report.workAD != null);
        return report;
    }

    @Test
    public void errorReportWithPhotos() throws Exception {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        FragmentDeliverErrorReport report = openErrorReport(activity, detail);
        // Saving without an error kind is refused with the kind hint.
        click(report.txtSave);
        assertEquals(activity.getString(R.string.txt_hint_error_kind), ShadowToast.getTextOfLatestToast());

        click(report.txtErrorKind);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PickerData.class.getName());
        // Completing the picker as it opens sets the kind shown here, later stored as error_cd
        // E01.
        click(picker.getView().findViewById(R.id.txtComplete));
        assertEquals("貨物破損", report.txtErrorKind.getText().toString());
        report.editContent.setText("外箱破損兩件");

        // A photo from the album.
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        click(cell(report.recyclerView, 0));
        DialogFragment camera = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogCamera.class.getName());
        click(camera.getView().findViewById(R.id.txtAlbum));
        // peek leaves the pending request in place for pickImages to answer.
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(ImagesSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The album selector is capped at five images.
        assertEquals(5, pick.getIntExtra("selector_max_image_number", 0));
        // The same file is picked twice, giving two photos.
        pickImages(activity, image.getPath(), image.getPath());
        assertEquals(2, report.workList.size());

        click(report.txtSave);
        waitFor(() -> fragment(activity, FragmentDeliverErrorReport.class) == null);
        JsonObject station = mission("DL240426003").getAsJsonArray("stations").get(0).getAsJsonObject();
        assertEquals("E01", station.get("error_cd").getAsString());
        assertEquals("外箱破損兩件", station.get("error_remark").getAsString());
        // Both photos were uploaded as stored images.
        assertEquals(2, server.data.getAsJsonArray("images").size());

        // Reopened, it shows the report; the photos are deleted, in the photo view and by a long press.
        FragmentDeliverErrorReport again = openErrorReport(activity, detail);
        assertEquals("貨物破損", again.txtErrorKind.getText().toString());
        assertEquals(2, again.workList.size());
        // Stored photos come back as server URLs ending in /img/ and their id.
        assertTrue(again.workList.get(0).getUrl().endsWith("/img/1"));
        click(cell(again.recyclerView, 0));
        // The photo view's delete removes the first photo; the next cell 0 is the other one,
        // removed by long press and confirmation.
        click(fragment(activity, FragmentPhotoView.class).getView().findViewById(R.id.txtDelete));
        cell(again.recyclerView, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        click(again.txtSave);
        // Saving with both photos gone removes both images on the server.
        waitFor(() -> server.data.getAsJsonArray("images").size() == 0);
    }

    /**
     * Opens a PickerData dialog from opener and completes it as it opens.
     */
    static void pick(MainActivity activity, View opener) {
        click(opener);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PickerData.class.getName());
        click(picker.getView().findViewById(R.id.txtComplete));
    }

    @Test
    public void addDeliveryThenItsInfo() throws Exception {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        click(deliver.getView().findViewById(R.id.txtAdd));
        FragmentDeliverAdd add = fragment(activity, FragmentDeliverAdd.class);
        // Missing fields are refused in turn: the station code, then a station this user may send
        // to, then the car number.
        click(add.txtSave);
        assertEquals(activity.getString(R.string.msg_dlv_cust_no_required), ShadowToast.getTextOfLatestToast());
        // This user's station sends only to transfer stations.
        add.editDlvCustNo.setText("TYN");
        click(add.txtSave);
        assertEquals(activity.getString(R.string.msg_station_select_error), ShadowToast.getTextOfLatestToast());
        add.editDlvCustNo.setText("TXG");
        click(add.txtSave);
        assertEquals(activity.getString(R.string.msg_car_no_required), ShadowToast.getTextOfLatestToast());
        add.editCarNo.setText("ABC-1234");
        // imgOnedayArrive turns on one-day arrival, stored as Y.
        click(add.imgOnedayArrive);
        click(add.txtSave);
        // A successful save replaces the add form with the info form.
        waitFor(() -> fragment(activity, FragmentDeliverInfo.class) != null);
        assertNull(fragment(activity, FragmentDeliverAdd.class));
        // The stored data held five missions before, so the new one is at index 5.
        JsonObject created = server.data.getAsJsonArray("missions").get(5).getAsJsonObject();
        assertEquals("UNTREATED", status(created));
        assertEquals("TXG", created.get("dlv_cust_no").getAsString());
        assertEquals("Y", created.get("oneday_arrive").getAsString());
        // The untreated tab now lists two missions, the earlier one and the new one.
        assertEquals(2, deliver.workList.size());

        // Its info: the driver from the driver list, the codes from the pickers.
        FragmentDeliverInfo info = fragment(activity, FragmentDeliverInfo.class);
        assertEquals("TXG", info.editDlvCustNo.getText().toString());
        click(info.imgDriver);
        FragmentDeliverDriver drivers = fragment(activity, FragmentDeliverDriver.class);
        // The driver list's click listener appears once its data has loaded.
        waitFor(() -> drivers.listView.getOnItemClickListener() != null);
        // The update brings a new driver, listed under the chosen area.
        JsonObject driver = server.data.getAsJsonObject("createDlvInfo").getAsJsonArray("driverdata").get(0).getAsJsonObject().deepCopy();
        driver.addProperty("driver_cd", "D04");
        driver.addProperty("name", "林美玲");
        driver.addProperty("phone", "0944777888");
        server.data.getAsJsonObject("createDlvInfo").getAsJsonArray("driverdata").add(driver);
        click(drivers.txtUpdate);
        // Two rows show that the update fetched the added driver from the server.
        waitFor(() -> drivers.listView.getAdapter().getCount() == 2);
        drivers.listView.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("林美玲", info.editDriver.getText().toString());
        assertEquals("0944777888", info.editDriverPhone.getText().toString());
        // Each picker is completed as it opens; the truck company and car type become T01 and S.
        pick(activity, info.txtTruckCmp);
        pick(activity, info.txtCarType);
        pick(activity, info.txtTemperate);
        info.editDlvRemark.setText("易碎品");
        click(info.txtSave);
        waitFor(() -> fragment(activity, FragmentDeliverInfo.class) == null);
        assertEquals("T01", created.get("truck_cmp_no").getAsString());
        assertEquals("S", created.get("car_type").getAsString());
        assertEquals("易碎品", created.get("remark").getAsString());

        // The list reloads and opens the saved order's detail.
        waitFor(() -> fragment(activity, FragmentDeliverDetail.class) != null);
        // The opened detail belongs to the order just saved.
        assertEquals(created.get("ord_no").getAsString(), fragment(activity, FragmentDeliverDetail.class).dataDlvGet.getOrd_no());
    }

    @Test
    public void transferUsersInfoKeepsTheRecordsChoices() {
        // The server lists no temperatures.
        server.add("createDlvInfo", (request, user) -> {
            // The stored data is copied so that removing temperate leaves it intact for the rest
            // of the test.
            JsonObject reply = server.data.getAsJsonObject("createDlvInfo").deepCopy();
            reply.remove("temperate");
            // status true marks the reply as a success.
            reply.addProperty("status", true);
            return reply;
        });
        MainActivity activity = launchMain();
        openMenu(activity, "XYZ-5678", "5678", 0);
        FragmentDeliver deliver = fragment(activity, FragmentDeliver.class);
        waitFor(() -> deliver.workAD != null);
        click(deliver.getView().findViewById(R.id.txtAdd));
        FragmentDeliverAdd add = fragment(activity, FragmentDeliverAdd.class);
        // A transfer station sends to any station.
        add.editDlvCustNo.setText("TPE");
        add.editCarNo.setText("XYZ-5678");
        // Night carry-on Y is chosen on the add form.
        click(add.txtNightCarryOn_Y);
        click(add.txtSave);
        waitFor(() -> fragment(activity, FragmentDeliverInfo.class) != null);
        FragmentDeliverInfo info = fragment(activity, FragmentDeliverInfo.class);
        // The info form keeps that choice: its N option is not selected.
        assertFalse(info.txtNightCarryOn_N.isSelected());

        // Only the required fields are filled; the mode and temperature pickers stay untouched.
        info.editDriver.setText("李小華");
        info.editDriverPhone.setText("0922333444");
        pick(activity, info.txtTruckCmp);
        pick(activity, info.txtCarType);
        click(info.txtSave);
        waitFor(() -> fragment(activity, FragmentDeliverInfo.class) == null);
        JsonObject created = server.data.getAsJsonArray("missions").get(5).getAsJsonObject();
        assertEquals("0922333444", created.get("phone").getAsString());
        assertEquals("Y", created.get("nightcarryon").getAsString());
        // trs_mode GN stays as the record had it, since the mode picker was not touched.
        assertEquals("GN", created.get("trs_mode").getAsString());
        // No temperate key is stored when the server listed no temperatures.
        assertFalse(created.has("temperate"));
    }

    @Test
    public void addSheetGoneWhileSavingIsLeftAlone() throws Exception {
        // The activity is built directly so that its controller can recreate it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentDeliver deliver = openDeliveries(activity);
        click(deliver.getView().findViewById(R.id.txtAdd));
        FragmentDeliverAdd add = fragment(activity, FragmentDeliverAdd.class);
        add.editDlvCustNo.setText("TXG");
        add.editCarNo.setText("ABC-1234");
        CountDownLatch saving = new CountDownLatch(1);
        // The save blocks on the latch and then fails, so the reply arrives after the recreate.
        server.add("dlvStore", (request, user) -> {
            try {
                saving.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return StubServer.fail("重複任務");
        });
        click(add.txtSave);
        // A change of the device's settings rebuilds the activity while the save runs; the answer
        // that comes after finds no screen.
        controller.recreate();
        saving.countDown();
        settle();
        // The old form is detached: its activity is null, and the late failure had no screen to
        // show on.
        assertNull(add.getActivity());
    }

    @Test
    public void mapShowsTheCarsLastPosition() {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        JsonObject fix = new JsonObject();
        fix.addProperty("car_no", "ABC-1234");
        fix.addProperty("lat", 24.99);
        fix.addProperty("lng", 121.3);
        // The stored gpsLog gets one fix for ABC-1234 before the map asks for it.
        server.gpsLog.add(fix);
        // Tapping the car number on row 0 opens the map.
        click(row(deliver.listView, 0).findViewById(R.id.txtCarNo));
        FragmentDeliverMap map = fragment(activity, FragmentDeliverMap.class);
        // The map and its marker are set only after the fragment opens, so the test waits for
        // both.
        waitFor(() -> map.googleMap != null && !map.googleMap.getMarkers().isEmpty());
        assertEquals("ABC-1234", map.googleMap.getMarkers().get(0).getTitle());
        assertEquals(24.99, map.googleMap.getCameraTarget().latitude, 1e-9);
        assertEquals(121.3, map.googleMap.getCameraTarget().longitude, 1e-9);
        assertEquals(12, map.googleMap.getCameraZoom(), 0);

        // The map goes with its screen.
        click(map.getView().findViewById(R.id.imgBack));
        // Back removes the map screen and its SupportMapFragment with it.
        assertNull(fragment(activity, SupportMapFragment.class));
    }
}
