/*
 * Foreground service that logs location fixes to a local database and uploads them to the server
 * on a repeating timer. onCreate reads the upload interval from the saved login, shows the
 * foreground notification, registers this service for GPS and network updates, and posts
 * timeRunnable for the first upload round. Every fix reaching onLocationChanged is stored as a
 * DataGPS row and broadcast with action com.telneza.driver.gps; onStartCommand sends the same
 * broadcast with the last fix. Each round runs sendDataThread, which uploads the stored rows and
 * then messages sendDataHandler to schedule the next round. onDestroy removes the location updates
 * and the pending round.
 */
package com.telneza.driver.Gps;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.SQL_DB_Adapter;
import com.telneza.driver.data.DataGPS;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.ResultBase;

import java.util.Date;
import java.util.List;

public class GPSService extends Service implements LocationListener {

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 10;
    protected LocationManager locationManager;
    Location locationNow;
    String TAG = "GPSService";
    int timeDelayMillis;

    @Override
    public IBinder onBind(Intent intent) {
        Log.v("jerry", "onBind GPSService");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("jerry", "onStartCommand GPSService");
        sendBroadcast();
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        Log.v("jerry", "onCreate GPSService");
        LocalSet localSet = new LocalSet(getApplicationContext());
        // Without a saved login the service returns here, before startForeground, so no
        // notification, location updates or upload rounds are set up.
        if (localSet.getDataLogin() == null || localSet.getDataLogin().getOriginal() == null) return;
        try {
            // gps_time is a number of minutes: "5" gives 5 * 1000 * 60 = 300000 ms between upload
            // rounds. A missing or non-numeric value makes parseInt throw, and the fallback is
            // 600000 ms, ten minutes.
            timeDelayMillis = Integer.parseInt(localSet.getDataLogin().getOriginal().getGps_time()) * 1000 * 60;
        } catch (Exception ex) {
            timeDelayMillis = 1000 * 60 * 10;
        }
        // The channel must exist before startForeground shows the notification built on it on API
        // 26 and later.
        createNotificationChannel();

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL")
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText("GPS記錄中...");
        Notification notification = builder.build();
        startForeground(1002, notification);
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        if (locationManager != null) {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled) {
                // If neither fine nor coarse location is granted, onCreate returns here. That
                // skips the network registration and the first timeRunnable post, so no upload
                // rounds start.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Updates arrive at most every 10 s and only after 10 m of movement; both
                // providers report to this same listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);

            }
        }
        // Starts the first round at once; sendDataHandler posts each later round.
        timeHandler.post(timeRunnable);
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) locationManager.removeUpdates(this);
        // Removing the callbacks drops a round still waiting on its delay; the flag below stops a
        // round already running from posting another.
        timeHandler.removeCallbacks(timeRunnable);
        destroyed = true;
    }

    @Override
    public void onLocationChanged(Location location) {
        locationNow = location;


        // getSpeed is in metres per second; dividing by 1000 and multiplying by 3600 gives km/h,
        // so 10 m/s becomes 36 km/h.
        float speedI = ((location.getSpeed() / 1000F) * 60F) * 60F;
        DataGPS dataGPS = new DataGPS();
        // The timestamp is the device clock when the fix is received, not the fix's own time.
        dataGPS.setTimestamp(PublicData.sdfYYYYMMDDHHMMSS.format(new Date()));
        dataGPS.setLat(location.getLatitude());
        dataGPS.setLng(location.getLongitude());
        dataGPS.setSpeed(speedI);
        SQL_DB_Adapter.insertGpsLog(getApplicationContext(), dataGPS);
        sendBroadcast();
    }

    private void sendBroadcast() {
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("com.telneza.driver.gps");
        // locationNow is null until the first fix, so a broadcast from onStartCommand before then
        // carries a null extra.
        intentBroadcast.putExtra("locationNow", locationNow);
        sendBroadcast(intentBroadcast);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "PEL";
            String description = "PEL Description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("NOTIFICATION_CHANNEL", name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Runs the database read and HTTP upload off the main thread. The rows read are deleted only on
     * a successful response, so rows from a rejected upload are sent again with the next round.
     */
    private void sendDataThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every stored row is read and sent in one request under the account from
                // getAccount.
                List<DataGPS> dataGPSList = SQL_DB_Adapter.getGpsLogAll(getApplicationContext());
                if (dataGPSList.size() > 0) {
                    LocalSet localSet = new LocalSet(getApplicationContext());
                    String car_no = localSet.getAccount();
                    HttpAdapter adapterHttp = new HttpAdapter(getApplicationContext());
                    ResultBase resultBase = adapterHttp.updateGps(dataGPSList, car_no);
                    if (resultBase != null && resultBase.isStatus()) {
                        SQL_DB_Adapter.deleteGpsLog(getApplicationContext(), dataGPSList.size());
                    }
                }
                // Sent whether the table was empty or the upload failed, so the timer keeps going
                // after errors.
                Message message = sendDataHandler.obtainMessage();
                sendDataHandler.sendMessage(message);
            }
        }).start();
    }

    boolean destroyed;
    /**
     * Built with the no-argument Handler constructor during field initialisation, so it posts to
     * the looper of the thread that creates the service, the main thread.
     */
    Handler sendDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Waits timeDelayMillis after the previous round finished, so the interval is measured
            // from completion, not from start.
            // A round that ends after onDestroy schedules none.
            if (!destroyed) timeHandler.postDelayed(timeRunnable, timeDelayMillis);
        }
    };
    /**
     * One upload round: starts the background upload, then sends a message to timeHandler.
     * timeHandler's handleMessage is empty, so that message does not affect scheduling.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            sendDataThread();
            Message message = timeHandler.obtainMessage();
            timeHandler.sendMessage(message);
        }
    };
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
