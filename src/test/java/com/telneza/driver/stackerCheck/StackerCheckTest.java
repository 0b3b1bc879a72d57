/*
 * Drives the stacker check screens of the app under Robolectric against the fake server kept by
 * AppTestBase, for the stacker ABC-1234. Each test launches the main activity, opens the stacker's
 * detail screen from the menu, works its fragments, then checks both what the screens show and
 * what reached the server: the stored check state in server.data and the photo uploads in
 * server.uploads. The tests change server.data before launching or before reopening the detail
 * screen, so the app loads a different state. reportItem fills one abnormal item's report screen
 * and is shared by the daily, monthly and error report tests.
 */
package com.telneza.driver.stackerCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telneza.driver.AppTestBase;
import com.telneza.driver.FragmentMenu;
import com.telneza.driver.MainActivity;
import com.telneza.driver.R;
import com.telneza.driver.dialog.DialogCamera;
import com.telneza.driver.stackerCheck.daily.FragmentErrorStackCheckerDaily;
import com.telneza.driver.stackerCheck.daily.FragmentErrorStackerCheckReport;
import com.telneza.driver.stackerCheck.daily.FragmentStackerCheckDaily;
import com.telneza.driver.stackerCheck.monthly.FragmentErrorStackerCheckMonthly;
import com.telneza.driver.stackerCheck.monthly.FragmentErrorStackerCheckMonthlyDetail;
import com.telneza.driver.stackerCheck.monthly.FragmentStackerCheckMonthly;
import com.telneza.driver.stackerCheck.report.FragmentReportStackerCheck;
import com.telneza.driver.stackerCheck.report.FragmentReportStackerCheckReport;
import com.telneza.driver.view.RemindDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The stacker's daily and monthly checks and its error report.
 */
public class StackerCheckTest extends AppTestBase {

    /**
     * Returns the server's live JsonObject rather than a copy, so addProperty on it changes what
     * the app loads next, as monthlyCheckDoneAndToDo and errorReport do.
     */
    JsonObject check(String kind) {
        return server.data.getAsJsonObject("stacker_checks").getAsJsonObject("ABC-1234").getAsJsonObject(kind);
    }

    FragmentStackerCheckDetail openStacker(MainActivity activity) {
        openMenu(activity, "ABC-1234", "1234", 3);
        // The detail fragment appears only after the menu row's load finishes, so the wait must
        // come before the fragment is returned.
        waitFor(() -> fragment(activity, FragmentStackerCheckDetail.class) != null);
        return fragment(activity, FragmentStackerCheckDetail.class);
    }

    /** Marks an item abnormal on its screen: an option, a remark, a photo. */
    static void reportItem(MainActivity activity, int option) throws Exception {
        // The option index picks a check-box row in check_recyclerview; the remark and photo
        // follow, and send must close this screen, which the last assertion checks before the
        // caller goes on.
        FragmentReportStackerCheckReport report = fragment(activity, FragmentReportStackerCheckReport.class);
        click(cell(v(report, R.id.check_recyclerview), option).findViewById(R.id.checkbox));
        ((TextView) v(report, R.id.remark_textinputedittext)).setText("需維修");
        // The camera row opens DialogCamera under its class name as tag, and its album choice
        // leads to the image picker that pickImages answers.
        click(v(report, R.id.camera_layout));
        DialogFragment camera = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DialogCamera.class.getName());
        click(camera.getView().findViewById(R.id.txtAlbum));
        // Only the path of this three-byte temp file reaches the app, as the picked photo.
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        pickImages(activity, image.getPath());
        click(v(report, R.id.send_button));
        assertNull(fragment(activity, FragmentReportStackerCheckReport.class));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T v(Fragment fragment, int id) {
        return (T) fragment.getView().findViewById(id);
    }

    static int count(Fragment fragment, int id) {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((RecyclerView) v(fragment, id)).getAdapter().getItemCount();
    }

    static String last(JsonArray errors) {
        // Callers use it only after a send has appended an entry; on an empty array
        // JsonArray.get(-1) throws.
        return errors.get(errors.size() - 1).getAsString();
    }

    @Test
    public void hourRules() {
        MainActivity activity = launchMain();
        FragmentStackerCheckDetail detail = openStacker(activity);
        // 1520 is the last reading stored on the fake server.
        assertEquals("上一次累計時數 1520 H", detail.lastMileTextView.getText().toString());
        // The report waits for today's daily check.
        assertFalse(detail.reportButton.isShown());
        // An empty field and a lone "." give the same toast, so the text is rejected before any
        // comparison with the last reading.
        detail.mileTextInputEditText.setText("");
        click(detail.dailyButton);
        assertEquals("請填入時數", ShadowToast.getTextOfLatestToast());
        detail.mileTextInputEditText.setText(".");
        click(detail.dailyButton);
        assertEquals("請填入時數", ShadowToast.getTextOfLatestToast());
        // 1519.5 is below 1520, so the lower bound is strict on any fraction.
        detail.mileTextInputEditText.setText("1519.5");
        click(detail.dailyButton);
        assertEquals("時數不可以低於上次時數!", ShadowToast.getTextOfLatestToast());
        // Above the last reading plus the limit it asks first.
        detail.mileTextInputEditText.setText("1532.5");
        click(detail.dailyButton);
        // Until the reminder is confirmed the daily screen must stay closed.
        assertNull(fragment(activity, FragmentStackerCheckDaily.class));
        RemindDialogFragment remind = (RemindDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RemindDialogFragment.class.getName());
        click(remind.getView().findViewById(R.id.txtOK));
        assertNotNull(fragment(activity, FragmentStackerCheckDaily.class));

        // A stacker with no earlier reading opens the check at once.
        click(v(fragment(activity, FragmentStackerCheckDaily.class), R.id.imgBack));
        // Back is handled asynchronously, so the test waits for the daily screen to go before
        // clicking again.
        waitFor(() -> fragment(activity, FragmentStackerCheckDaily.class) == null);
        // The field still holds 1532.5, so this shows that with no earlier reading neither the
        // lower bound nor the limit applies.
        detail.data.getDaily().setMilagebefore(null);
        click(detail.dailyButton);
        assertNotNull(fragment(activity, FragmentStackerCheckDaily.class));
    }

    @Test
    public void dailyCheckThenItsResult() throws Exception {
        MainActivity activity = launchMain();
        FragmentStackerCheckDetail detail = openStacker(activity);
        detail.mileTextInputEditText.setText("1532");
        click(detail.dailyButton);
        FragmentStackerCheckDaily daily = fragment(activity, FragmentStackerCheckDaily.class);
        // The item lists fill after a server load; the fake server has two before and two after
        // items.
        waitFor(() -> count(daily, R.id.before_recyclerview) == 2);
        assertEquals(2, count(daily, R.id.after_recyclerview));
        // Opening the second before item's report screen and ticking option 0 makes it abnormal.
        click(cell(v(daily, R.id.before_recyclerview), 1));
        reportItem(activity, 0);
        click(v(daily, R.id.send_button));
        // Sending leaves the detail screen and uploads exactly one photo; both must have happened
        // before the server state is read.
        waitFor(() -> fragment(activity, FragmentStackerCheckDetail.class) == null && server.uploads.size() == 1);
        JsonObject check = check("daily");
        // The server marks the daily done, stores 1532 as the new last reading, and appends the
        // item name with the chosen option to lasterror.
        assertFalse(check.get("showcheckview").getAsBoolean());
        assertEquals(1532, check.get("milagebefore").getAsInt());
        assertTrue(last(check.getAsJsonArray("lasterror")).endsWith("液壓油：漏油"));
        JsonObject upload = server.uploads.get(0).getAsJsonObject();
        assertEquals("uploadPhotoForStackerCheck", upload.get("call").getAsString());
        // SD00001 is the first daily error number; error_id 202 comes from the fake server's item.
        assertEquals("SD00001", upload.get("error_no").getAsString());
        assertEquals(202, upload.get("error_id").getAsInt());

        // Done, the daily check opens read-only, with the abnormal item's detail.
        detail = openStackerAgain(activity);
        // Once done, the daily button's label changes and the report button, hidden in hourRules,
        // shows.
        assertEquals("查看日點檢明細", detail.dailyButton.getText().toString());
        assertTrue(detail.reportButton.isShown());
        click(detail.dailyButton);
        FragmentErrorStackCheckerDaily result = fragment(activity, FragmentErrorStackCheckerDaily.class);
        // The abnormal radio button reacts to touch rather than click, which opens the stored item
        // read-only.
        touch(cell(v(result, R.id.before_recyclerview), 1).findViewById(R.id.abnormal_radio_button));
        FragmentErrorStackerCheckReport item = fragment(activity, FragmentErrorStackerCheckReport.class);
        assertEquals("液壓油", ((TextView) v(item, R.id.name_textview)).getText().toString());
        assertEquals("需維修", ((TextView) v(item, R.id.remark_textinputedittext)).getText().toString());
    }

    /** Back home, the stacker's checks again, as the server now has them. */
    FragmentStackerCheckDetail openStackerAgain(MainActivity activity) {
        // Returning home and choosing menu position 3 makes the app load the stacker again, so
        // changes to server.data take effect.
        activity.goHome();
        waitFor(() -> fragment(activity, FragmentMenu.class) != null
                && ((ListView) v(fragment(activity, FragmentMenu.class), R.id.listView)).getAdapter() != null);
        ((ListView) v(fragment(activity, FragmentMenu.class), R.id.listView)).performItemClick(null, 3, 0);
        waitFor(() -> fragment(activity, FragmentStackerCheckDetail.class) != null);
        return fragment(activity, FragmentStackerCheckDetail.class);
    }

    @Test
    public void monthlyCheckDoneAndToDo() throws Exception {
        MainActivity activity = launchMain();
        FragmentStackerCheckDetail detail = openStacker(activity);
        // This month's check is done: its pages open read-only.
        assertEquals("查看月點檢明細", detail.monthlyButton.getText().toString());
        click(detail.monthlyButton);
        FragmentErrorStackerCheckMonthly done = fragment(activity, FragmentErrorStackerCheckMonthly.class);
        // Month row 0, then page item 1, then its abnormal button, leads to the stored report,
        // whose remark and first option must show.
        click(cell(v(done, R.id.recyclerView), 0));
        FragmentErrorStackerCheckMonthlyDetail page = fragment(activity, FragmentErrorStackerCheckMonthlyDetail.class);
        touch(cell(v(page, R.id.recyclerView), 1).findViewById(R.id.abnormal_radio_button));
        FragmentErrorStackerCheckReport item = fragment(activity, FragmentErrorStackerCheckReport.class);
        assertEquals("油缸底部滲油", ((TextView) v(item, R.id.remark_textinputedittext)).getText().toString());
        assertTrue(((CheckBox) cell(v(item, R.id.check_recyclerview), 0).findViewById(R.id.checkbox)).isChecked());

        // A month to do: page by page, then send.
        check("monthly").addProperty("showcheckview", true);
        detail = openStackerAgain(activity);
        click(detail.monthlyButton);
        FragmentStackerCheckMonthly monthly = fragment(activity, FragmentStackerCheckMonthly.class);
        // Pages follow the server's order: the first page's name, then the second's after next.
        waitFor(() -> count(monthly, R.id.recyclerView) > 0);
        assertEquals("液壓系統", ((TextView) v(monthly, R.id.name_textview)).getText().toString());
        click(v(monthly, R.id.next_button));
        assertEquals("電氣系統", ((TextView) v(monthly, R.id.name_textview)).getText().toString());
        click(cell(v(monthly, R.id.recyclerView), 0));
        reportItem(activity, 0);
        // Next on the last page sends the whole month, so one upload and a closed screen are
        // awaited.
        click(v(monthly, R.id.next_button));
        waitFor(() -> fragment(activity, FragmentStackerCheckMonthly.class) == null && server.uploads.size() == 1);
        assertFalse(check("monthly").get("showcheckview").getAsBoolean());
        assertTrue(last(check("monthly").getAsJsonArray("lasterror")).endsWith("線路：破損"));
        // Monthly error numbers start with SM, daily with SD and report ones with SR.
        assertEquals("SM00001", server.uploads.get(0).getAsJsonObject().get("error_no").getAsString());
    }

    @Test
    public void errorReport() throws Exception {
        // Set before launch so the report button shows, since it waits for today's daily check.
        check("daily").addProperty("showcheckview", false);
        MainActivity activity = launchMain();
        FragmentStackerCheckDetail detail = openStacker(activity);
        click(detail.reportButton);
        FragmentReportStackerCheck report = fragment(activity, FragmentReportStackerCheck.class);
        waitFor(() -> count(report, R.id.after_recyclerview) == 2);
        click(v(report, R.id.send_button));
        // Sending with nothing selected only toasts; waitFor allows the toast to come
        // asynchronously.
        waitFor(() -> "請選擇異常項目".equals(ShadowToast.getTextOfLatestToast()));
        click(cell(v(report, R.id.after_recyclerview), 0));
        // Option 1 of the first after item gives the entry checked below.
        reportItem(activity, 1);
        click(v(report, R.id.send_button));
        waitFor(() -> fragment(activity, FragmentReportStackerCheck.class) == null && server.uploads.size() == 1);
        assertTrue(last(check("daily").getAsJsonArray("lasterror")).endsWith("電瓶：端子腐蝕"));
        assertEquals("SR00001", server.uploads.get(0).getAsJsonObject().get("error_no").getAsString());
    }
}
