/*
 * Runs GPSService against the test server with a simulated GPS provider and checks the fix log
 * kept through SQL_DB_Adapter. The fix helper builds a Location at a given position with speed 10.
 * Each simulated fix must be logged with its converted speed and broadcast with the location. A
 * later round must then upload it with the car number and clear only what it read, while an
 * unreachable server must leave the log intact.
 */
package com.telneza.driver.Gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.telneza.driver.AppTestBase;
import com.telneza.driver.MainActivity;
import com.telneza.driver.adapter.SQL_DB_Adapter;
import com.telneza.driver.data.DataGPS;
import com.telneza.driver.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * GPS tracking: fixes are logged, uploaded in rounds, and the log cleared only when the server
 * took them.
 */
public class GpsTest extends AppTestBase {

    /**
     * Speed 10 is in metres per second; the log is expected to hold 36, that is 10 × 3.6 in
     * kilometres per hour.
     */
    static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void fixesAreLoggedBroadcastAndUploaded() {
        MainActivity activity = launchMain();
        login(activity, "ABC-1234", "1234", false);
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(GPSService.class).create().startCommand(0, 1);
        // The service's first request shows it has started before any fix is fed.
        waitFor(() -> server.calls.size() > 0);

        shadowOf(manager).simulateLocation(fix(25.05, 121.52));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SQL_DB_Adapter.getGpsLogAll(app).size());
        assertEquals(36, SQL_DB_Adapter.getGpsLogAll(app).get(0).getSpeed(), 0.01);
        // The broadcast is picked by its action and a non-null locationNow, since the app may send
        // the same action without one.
        Intent broadcast = shadowOf((android.app.Application) app).getBroadcastIntents().stream()
                .filter(i -> "com.telneza.driver.gps".equals(i.getAction()) && i.getParcelableExtra("locationNow") != null)
                .findFirst().get();
        assertEquals(25.05, ((Location) broadcast.getParcelableExtra("locationNow")).getLatitude(), 1e-9);

        // The next round, gps_time (5) minutes later, uploads and clears the fixes it read; a fix
        // that comes in during the upload stays for the round after.
        StubServer.Endpoint upload = (request, user) -> {
            // This row is inserted while the upload is in progress, so the round did not read it
            // and must not clear it; the test then needs one fix sent and one still logged.
            SQL_DB_Adapter.insertGpsLog(app, new DataGPS());
            for (com.google.gson.JsonElement sent : request.getAsJsonArray("gps")) {
                // Copying car_no from the request into each sent fix lets the test check which car
                // the upload named.
                sent.getAsJsonObject().add("car_no", request.get("car_no"));
                server.gpsLog.add(sent);
            }
            return StubServer.ok();
        };
        server.add("updateGps", upload);
        // Five minutes of looper time bring the next upload round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor(() -> server.gpsLog.size() == 1 && SQL_DB_Adapter.getGpsLogAll(app).size() == 1);
        assertEquals("ABC-1234", server.gpsLog.get(0).getAsJsonObject().get("car_no").getAsString());
    }

    @Test
    public void failedUploadKeepsTheLog() {
        MainActivity activity = launchMain();
        login(activity, "ABC-1234", "1234", false);
        Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(GPSService.class).create();
        shadowOf(manager).simulateLocation(fix(25.05, 121.52));
        // The server stops after the fix is logged, so the next round's upload fails; settle gives
        // the threads time, and the fix must remain with nothing recorded on the server.
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        settle();
        assertEquals(1, SQL_DB_Adapter.getGpsLogAll(app).size());
        assertTrue(server.gpsLog.isEmpty());
    }
}
