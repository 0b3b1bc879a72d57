/*
 * Shows a splash layout, then after SPLASH_TIME_OUT milliseconds opens MainActivity and closes
 * itself. It also holds a version check: checkVerThread sends the app's version name to the server
 * off the main thread, and checkVerHandler either opens the returned update URL and finishes, or
 * continues to MainActivity after the same delay. doProcessThread only posts an empty message,
 * whose handler continues to MainActivity the same way.
 */
package com.telneza.driver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.ResultAppCheck;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds used by each path that leads to MainActivity.
     */
    private static int SPLASH_TIME_OUT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // onCreate only schedules the switch to MainActivity; it does not start the version check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goMainActivity();
            }
        }, SPLASH_TIME_OUT);
    }

    public String getVersion(){
        // Returns an empty string if the package lookup fails.
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    Handler checkVerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResultAppCheck result=(ResultAppCheck) msg.obj;
            // An update is required only when the result is present, its status is false, and both
            // message and URL are set; any other outcome, including a null result from a failed
            // request, continues to MainActivity.
            if(result!=null && !result.isStatus() && result.getMessage()!=null && result.getUrl()!=null){
                try {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
                    startActivity(myIntent);
                }catch(ActivityNotFoundException e){
                }
                // The message is shown even if no app could open the URL, and the activity then
                // finishes without going to MainActivity.
                Toast.makeText(getApplicationContext(),result.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goMainActivity();
                    }
                }, SPLASH_TIME_OUT);
            }
        }
    };

    private void checkVerThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String appVer=getVersion();
                HttpAdapter httpAdapter=new HttpAdapter(getApplicationContext());
                ResultAppCheck result=httpAdapter.appCheck(appVer);
                Message msg=checkVerHandler.obtainMessage();
                msg.obj=result;
                checkVerHandler.sendMessage(msg);
            }
        }).start();
    }

    Handler doProcessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMainActivity();
                }
            }, SPLASH_TIME_OUT);
        }
    };

    private void doProcessThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = doProcessHandler.obtainMessage();
                doProcessHandler.sendMessage(msg);
            }
        }).start();
    }

    private void goMainActivity(){
        Intent homeIntent=new Intent(this, MainActivity.class);
        startActivity(homeIntent);
        overridePendingTransition(R.animator.fade_in, R.animator.fade_out);
        // finish removes the splash screen so that Back from MainActivity does not return to it.
        finish();
    }

}
