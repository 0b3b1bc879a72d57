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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.telneza.driver.stub.Deliveries;
import com.telneza.driver.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Delivery missions: the list, dispatch and send, the detail and its stations.
 */
public class DeliveryTest extends AppTestBase {

    static FragmentDeliver openDeliveries(MainActivity activity) {
        openMenu(activity, "ABC-1234", "1234", 0);
        FragmentDeliver deliver = fragment(activity, FragmentDeliver.class);
        waitFor(() -> deliver.workAD != null && !activity.isFinishing());
        return deliver;
    }

    JsonObject mission(String ordNo) {
        for (com.google.gson.JsonElement m : server.data.getAsJsonArray("missions"))
            if (m.getAsJsonObject().get("ord_no").getAsString().equals(ordNo)) return m.getAsJsonObject();
        return null;
    }

    static String status(JsonObject mission) {
        return mission.get("status").getAsString();
    }

    @Test
    public void listFiltersByTabDispatchesAndSends() {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        assertEquals(FragmentDeliver.class.getName(), activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
        Intent gps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GPSService.class.getName(), gps.getComponent().getClassName());

        assertEquals(1, deliver.workList.size());
        assertEquals("DL240426001", deliver.workList.get(0).getOrd_no());
        click(deliver.txtTypeComplete);
        assertEquals("DL240425001", deliver.workList.get(0).getOrd_no());
        click(deliver.txtTypeSending);
        assertEquals(2, deliver.workList.size());

        // Dispatch the untreated mission: it moves to the sending tab.
        click(deliver.txtTypeNone);
        click(row(deliver.listView, 0).findViewById(R.id.txtOPT));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        waitFor(() -> status(mission("DL240426001")).equals("DISPATCHED") && deliver.workList.isEmpty());
        click(deliver.txtTypeSending);
        assertEquals(3, deliver.workList.size());

        // Send a dispatched one with its number.
        int dispatched = deliver.workList.get(0).getStatus().equals("DISPATCHED") ? 0 : 1;
        String ordNo = deliver.workList.get(dispatched).getOrd_no();
        click(row(deliver.listView, dispatched).findViewById(R.id.txtOPT));
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.editBarNo)).setText("SN-0099");
        click(send.findViewById(R.id.txtOK));
        waitFor(() -> status(mission(ordNo)).equals("SEND"));
        assertEquals("SN-0099", mission(ordNo).get("sn_no").getAsString());

        // Leaving the list stops the GPS service.
        activity.onBackPressed();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(GPSService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void actionsFollowStatus() {
        MainActivity activity = launchMain();
        FragmentDeliver deliver = openDeliveries(activity);
        click(deliver.txtTypeSending);
        int sending = deliver.workList.get(0).getStatus().equals("SEND") ? 0 : 1;
        assertFalse(row(deliver.listView, sending).findViewById(R.id.txtOPT).isShown());
        assertEquals(activity.getString(R.string.txt_send_car),
                ((android.widget.TextView) row(deliver.listView, 1 - sending).findViewById(R.id.txtOPT)).getText().toString());

        // A send without its number is refused and the mission stays dispatched.
        click(row(deliver.listView, 1 - sending).findViewById(R.id.txtOPT));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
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
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0912345678", dial.getDataString());
    }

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
        waitFor(() -> detail.workList.size() == 1);
        assertEquals(1, mission("DL240426003").getAsJsonArray("stations").size());

        // Fail the delivery.
        assertTrue(detail.txtFail.isShown());
        click(detail.txtFail);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        waitFor(() -> fragment(activity, FragmentDeliverDetail.class) == null);
        assertEquals("FAIL", status(mission("DL240426003")));
    }

    FragmentDeliverDetail openSending(MainActivity activity) {
        FragmentDeliver deliver = openDeliveries(activity);
        click(deliver.txtTypeSending);
        return openDetail(activity, deliver, deliver.workList.get(0).getStatus().equals("SEND") ? 0 : 1);
    }

    /** The text of a QR code bitmap, read back with zxing. */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void stationQrCodeCarriesItsCheckedPayload() throws Exception {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        click(row(detail.listView, 0).findViewById(R.id.imgQRCode));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        String payload = "1-DL240426003-TYN-0";
        assertEquals(payload + "." + Utils.md5(payload), decode(code));

        // The error report opens from the code's dialog.
        click(dialog.findViewById(R.id.txtErrorReport));
        assertNotNull(fragment(activity, FragmentDeliverErrorReport.class));
    }

    static String code(String payload) {
        return payload + "." + Utils.md5(payload);
    }

    /** Gives the activity a GPS fix, as GPSService's broadcast does. */
    static void locate(MainActivity activity) {
        Location location = new Location("gps");
        location.setLatitude(25.03);
        location.setLongitude(121.56);
        activity.mBroadcast.onReceive(activity, new Intent("com.telneza.driver.gps").putExtra("locationNow", location));
    }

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
        locate(activity);
        FragmentQRCodeScan scan = openScan(activity, detail);
        scan.handleResult(new Result(code("5-DL240426003-TYN-0"), null, null, BarcodeFormat.QR_CODE));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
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
            scan.handleResult(new Result(bad, null, null, BarcodeFormat.QR_CODE));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.msg_title_error), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
            click(dialog.findViewById(R.id.txtOK));
        }
        // Without a GPS fix nothing is sent.
        scan.handleResult(new Result(code("3-DL240426005-TPE-0"), null, null, BarcodeFormat.QR_CODE));
        assertEquals(activity.getString(R.string.msg_gps_fail), ShadowToast.getTextOfLatestToast());

        // Kind 3 exchanges the cabinets of this order and the scanned one.
        locate(activity);
        scan.handleResult(new Result(code("3-DL240426005-TPE-0"), null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> fragment(activity, FragmentQRCodeScan.class) == null);
        assertEquals("C-5", mission("DL240426003").get("cntr_no").getAsString());
        assertEquals("C-3", mission("DL240426005").get("cntr_no").getAsString());

        // Kind 4 marks a station of the order being scanned from, whatever order the code names.
        scan = openScan(activity, detail);
        scan.handleResult(new Result(code("4-DL999-TXG-1"), null, null, BarcodeFormat.QR_CODE));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtOK));
        waitFor(() -> fragment(activity, FragmentQRCodeScan.class) == null);
        assertTrue(mission("DL240426003").getAsJsonArray("stations").get(1).getAsJsonObject().get("arrived").getAsBoolean());
    }

    @Test
    public void stationCagesAreEditedAndSaved() {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        detail.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDeliverNewStation station = fragment(activity, FragmentDeliverNewStation.class);
        waitFor(() -> station.workAD != null);
        // One row per detail area of a cage mission, then the unloaded and returned rows.
        assertEquals(4, station.workList.size());
        assertEquals("TYN", station.editDlvCustNo.getText().toString());

        // The station is picked from the list.
        click(station.imgDropdown);
        FragmentDeliverStation picker = fragment(activity, FragmentDeliverStation.class);
        waitFor(() -> picker.listView != null && picker.listView.getOnItemClickListener() != null);
        assertEquals(1, picker.workList.size());
        picker.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TXG", station.editDlvCustNo.getText().toString());

        station.workList.get(0).setNormalcage(5);
        station.workList.get(3).setPallet(2);
        station.editMemo.setText("後門卸貨");
        click(station.txtUpload);
        waitFor(() -> fragment(activity, FragmentDeliverNewStation.class) == null);
        JsonObject saved = Deliveries.station(mission("DL240426003"), "TXG");
        assertEquals(5, saved.get("normalcage").getAsInt());
        assertEquals(2, saved.get("re_un_pallet").getAsInt());
        assertEquals("後門卸貨", saved.get("remark").getAsString());
    }

    @Test
    public void allZeroCagesAreRefused() {
        MainActivity activity = launchMain();
        FragmentDeliverDetail detail = openSending(activity);
        // The transfer station has no counts stored yet.
        detail.listView.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentDeliverNewStation station = fragment(activity, FragmentDeliverNewStation.class);
        waitFor(() -> station.workAD != null);
        click(station.txtUpload);
        assertEquals(activity.getString(R.string.msg_cage_all_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.stream().anyMatch(c -> c.startsWith("dlvDetail") && c.contains("\"cart\":[")));
    }
}
