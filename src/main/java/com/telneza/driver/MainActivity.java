/*
 * Hosts the app's screens and its background photo uploads. onCreate shows login or home from the
 * stored login flag; the bottom navigation swaps a menu and a notification fragment in layoutRoot,
 * and goHome and onBackPressed can stop the GPS service and drop the location receiver. getCamera
 * and getAlbum store one callback that onActivityResult fires once with file paths. While a
 * network is up, a three-minute timer runs three upload chains over stored photo rows: each owns a
 * list field, uploads one row per thread, deletes the row after a stored upload and moves to the
 * next index. onResume asks the server whether this version may run.
 */
package com.telneza.driver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telneza.driver.Callback.InterfaceCameraCallBack;
import com.telneza.driver.Gps.GPSService;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataLogin;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.ResultAppCheck;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.database.AppDatabase;
import com.telneza.driver.database.ItemEntity;
import com.telneza.driver.database.PhotoEntity;
import com.telneza.driver.dialog.DialogLoading;
import com.telneza.driver.dialog.DialogMessage;
import com.telneza.driver.utils.Utils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    String TAG = this.getClass().getName();

    /**
     * Returns the last location taken from a GPS broadcast; it is null until a broadcast carrying
     * the extra arrives.
     */
    public Location getLocationNow() {
        return locationNow;
    }

    /**
     * Written only by mBroadcast on the main thread.
     */
    Location locationNow = null;
    /**
     * Set in onCreate; checkGPS reads it, so checkGPS must not run before onCreate.
     */
    LocationManager locationManager=null;

    @Override
    public void onResume(){
        Log.d(TAG, "onResume: ");
        super.onResume();

        // Check version.
	    checkVerThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) mTimer.cancel();
    }

	/**
	 * Created on the first startLoading and reused for every later call.
	 */
	DialogLoading dailogLoading;

	int nowMenuItemID = 0;

	/**
	 * Read from LocalSet in onCreate and set to true by the login callback; logoutProce clears the
	 * stored flag, not this field.
	 */
	boolean isLogin=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

		// Bar colours can only be set from API 21, so older devices keep the theme's bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
			window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
		}

		navigation = (BottomNavigationView) findViewById(R.id.navigation);
		navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// A stored login flag skips the login screen and opens the home menu directly.
		LocalSet localSet = new LocalSet(getApplicationContext());
		isLogin=localSet.isLoginFlag();
		if (isLogin){
			goHome();
		}else{
			goLogin();
		}

		// Uploads the stored check photos now and every three minutes.
		startSetting();
	}

	/**
	 * The login fragment goes into layoutLogin, a container apart from layoutRoot, which goHome
	 * and goNotify replace; a successful login marks the session and opens home.
	 */
	public void goLogin(){
    	FragmentLogin f = FragmentLogin.newInstance();
    	f.setOnCallBack(new FragmentLogin.Callback() {
			@Override
			public void onLogin(DataLogin dataLogin) {
				isLogin=true;
				goHome();
			}
		});
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    	ft.replace(R.id.layoutLogin, f);
    	ft.commit();
	}

    /**
     * One dialog instance serves every call, so a second startLoading reuses the first dialog
     * instead of stacking a new one.
     */
    public void startLoading(String msg) {
		if (dailogLoading==null){
			dailogLoading=new DialogLoading();
		}

		dailogLoading.startLoading(MainActivity.this,msg);
    }

    /**
     * Does nothing if startLoading was never called.
     */
    public void endLoading() {
		if (dailogLoading==null)return;

		dailogLoading.endLoading();
    }

    /**
     * Stops location tracking first, then clears the stored login and saves it, so a restart lands
     * on the login screen.
     */
    public void logoutProce() {

		stopService(new Intent(MainActivity.this, GPSService.class));

		LocalSet localSet=new LocalSet(getApplicationContext());
		localSet.setDataLogin(null);
		localSet.setLoginFlag(false);
		localSet.saveSet();

		// The home tab is checked again, so the next login's goHome opens a fresh home.
		navigation.getMenu().getItem(0).setChecked(true);
		goLogin();

    }

    /**
     * Two cases. If the notify item is still checked, the notification fragment sits on the back
     * stack above the existing menu, so one pop returns to it. Otherwise the whole back stack is
     * cleared, a fresh menu fragment with empty order and station opens, and tracking stops.
     */
    public void goHome() {

		// The navigation listener runs before the tapped item becomes checked, so leaving the
		// notify tab still finds item 1 checked here.
		if (navigation.getMenu().getItem(1).isChecked()) {
			navigation.getMenu().getItem(0).setChecked(true);

			getSupportFragmentManager().popBackStack();
		}
		else {
			getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
			navigation.getMenu().getItem(0).setChecked(true);
			FragmentMenu f = FragmentMenu.newInstance("", "");
			openFragment(f);

			stopService(new Intent(MainActivity.this, GPSService.class));
			// The receiver is cleared after unregistering so a later goHome or back press does not
			// unregister it twice, which Android rejects with an IllegalArgumentException.
			if (locationSwitchStateReceiver != null) {
				unregisterReceiver(locationSwitchStateReceiver);
				locationSwitchStateReceiver = null;
			}
		}
    }

    public void goNotify() {
    	// Stops a second tap from pushing another notification fragment onto the back stack.
    	if (navigation.getMenu().getItem(1).isChecked())return;

		navigation.getMenu().getItem(1).setChecked(true);

		FragmentNotify f = FragmentNotify.newInstance();
		f.setOnCallBack(new FragmentNotify.Callback() {
			@Override
			public void onBackPressed() {
				navigation.getMenu().getItem(0).setChecked(true);
			}
		});
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The tag and back stack name are both the class name; onBackPressed finds the fragment by
		// that tag.
		ft.replace(R.id.layoutRoot, f, f.getClass().getName());
		ft.addToBackStack(f.getClass().getName());
		ft.commit();

    }

    /**
     * Clears the back stack and opens the menu fragment for one order and station, with the home
     * tab checked.
     */
    public void goDlvDetail(String ordNo,String stationCD) {
		getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);

		navigation.getMenu().getItem(0).setChecked(true);

		FragmentMenu f = FragmentMenu.newInstance(ordNo,stationCD);
		openFragment(f);

    }

    /**
     * No back stack entry is added, so back from a fragment opened here, with an empty stack,
     * finishes the activity.
     */
    private void openFragment(Fragment mFragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layoutRoot, mFragment);
		ft.commit();
	}

    BottomNavigationView navigation;

    /**
     * Returning true lets the view show the item as selected; any other id returns false and the
     * selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        	nowMenuItemID = item.getItemId();

            switch (item.getItemId()) {

				case R.id.nav_home:
					goHome();
					return true;
				case R.id.nav_notify:
					goNotify();
                	return true;
            }

            return false;
        }
    };

	/**
	 * Identifies the album picker's answer in onActivityResult.
	 */
	private static final int REQUEST_CODE = 4;

	/**
	 * Set only on the pre-Lollipop camera path and read back in the FUN_PHOTO_CAMERA branch.
	 */
	Uri imageUri = null;

	/**
	 * Replaced by the picker's result list on each successful album pick.
	 */
	private ArrayList<String> mResults = new ArrayList<>();

	/**
	 * Holds at most one pending request: a new getCamera or getAlbum replaces it, and each result
	 * branch clears it after firing so it fires at most once.
	 */
	InterfaceCameraCallBack interfaceCameraCallBack;

	public void getCamera(InterfaceCameraCallBack interfaceCameraCallBack){
    	this.interfaceCameraCallBack=interfaceCameraCallBack;
    	uploadPhotoCamera();
	}

	/**
	 * imgCount caps how many images the picker lets the user choose.
	 */
	public void getAlbum(int imgCount, InterfaceCameraCallBack interfaceCameraCallBack){
		this.interfaceCameraCallBack=interfaceCameraCallBack;

		Intent intent = new Intent(MainActivity.this, ImagesSelectorActivity.class);
		// max number of images to be selected
		intent.putExtra("selector_max_image_number", imgCount);
		// min size of image which will be shown; to filter tiny images (mainly icons)
		intent.putExtra("selector_min_image_size", 100);
		// show camera or not
		intent.putExtra("selector_show_camera", false);

		startActivityForResult(intent, REQUEST_CODE);
	}

	private void uploadPhotoCamera() {

		// Lollipop and up write the shot to a fixed file through FileProvider with request code
		// FUN_PHOTO_CAMERA_21; older versions insert a MediaStore row and use FUN_PHOTO_CAMERA.
		// Each code has its own branch in onActivityResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// A fixed file name means each capture overwrites the last, and the result branch can
			// rebuild the same path without storing it.
			File tmpFile = new File(Environment.getExternalStorageDirectory(),
					"image.jpg");

			//如果存在则删除
			if (tmpFile.exists()) {
				// Deleting first makes sure the file read after the capture is the new shot.
				tmpFile.delete();
			}

			// The authority must equal the one the app's FileProvider declares: the package name
			// followed by ".provider".
			Uri outputFileUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".provider", tmpFile);  //这里进行替换uri的获得方式
			//将这个uri传递给相机，并且打开相机
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent, PublicData.FUN_PHOTO_CAMERA_21);
		}
		else {
			String fileName = "new-photo-name.jpg";
			//create parameters for Intent with filename
			ContentValues values = new ContentValues();
			// A MediaStore row is inserted before the capture so the camera writes into it, and
			// its URI is kept for the result.
			values.put(MediaStore.Images.Media.TITLE, fileName);
			values.put(MediaStore.Images.Media.DESCRIPTION,
					"Image capture by camera");
			//imageUri is the current activity attribute, define and save it for later usage
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			//create new Intent
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, PublicData.FUN_PHOTO_CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case PublicData.FUN_PHOTO_CAMERA:

				// A cancelled capture leaves the callback in place and never fires it.
				if (resultCode == RESULT_CANCELED)
					return;

				if (imageUri == null)
					return;

				String targetName = imageUri.getPath();//相机返回的uri

				// A path without an image extension, such as a MediaStore path ending in a row
				// number, is resolved through Utils; a path containing ".jpg" anywhere is used as
				// it is.
				if (targetName.toLowerCase().indexOf(".jpg")<0&&targetName.toLowerCase().indexOf(".bmp")<0&&targetName.toLowerCase().indexOf(".png")<0&&targetName.toLowerCase().indexOf(".jpeg")<0&&targetName.toLowerCase().indexOf(".tif")<0) {
					targetName = Utils.getRealPathFromURI(this, imageUri);
				}

				// An empty resolved path is shown as a file format error and the callback is not
				// fired.
				if (targetName.length() <= 0) {
					Toast.makeText(this, "檔案格式錯誤!", Toast.LENGTH_SHORT).show();
					return;
				}

				List<String> photoList = new ArrayList<>();
				photoList.add(targetName);
				if (interfaceCameraCallBack!=null) {
					interfaceCameraCallBack.onCameraComplete(photoList);
					interfaceCameraCallBack=null;
				}
					break;

				case PublicData.FUN_PHOTO_CAMERA_21:
					if (resultCode == RESULT_CANCELED)
						return;//如果用户取消查看，则不做后续的工作

					try {
						List<String> photoList2 = new ArrayList<>();
						// This path must match the file written in uploadPhotoCamera.
						photoList2.add(Environment.getExternalStorageDirectory() +
								"/image.jpg");

						if (this.interfaceCameraCallBack != null) {
							this.interfaceCameraCallBack.onCameraComplete(photoList2);
							this.interfaceCameraCallBack=null;
						}

					} catch (Exception e) {
						Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;

				case REQUEST_CODE:
					if (resultCode == RESULT_OK) {
						// Only a confirmed pick is handled; a cancelled pick keeps the callback
						// and does not fire it.
						mResults = data.getStringArrayListExtra("selector_results");
						List<String> photoList3 = new ArrayList<>();
						for (String s : mResults) {
							photoList3.add(s);
						}

						if (this.interfaceCameraCallBack != null) {
							this.interfaceCameraCallBack.onCameraComplete(photoList3);
							this.interfaceCameraCallBack=null;
						}

					}
					break;
			}


	}

	@Override
	public void onBackPressed() {

		FragmentQRCodeScan f = (FragmentQRCodeScan) getSupportFragmentManager().findFragmentByTag(FragmentQRCodeScan.class.getName());
		if (f != null) {
			if (f.onBackPressed()) {
				return;
			}
		}

		FragmentNotify fn = (FragmentNotify) getSupportFragmentManager().findFragmentByTag(FragmentNotify.class.getName());
		if (fn != null) {
			if (fn.onBackPressed()) {
				return;
			}
		}

		int count = getSupportFragmentManager().getBackStackEntryCount();
		if (count > 0) {
			int index = getSupportFragmentManager().getBackStackEntryCount() - 1;

			FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(index);
			String tag = backEntry.getName();
			Log.d(TAG, "onBackPressed: fragment name : " + tag);

			// Back stack entries are named by their fragment's class name, as in goNotify; leaving
			// the delivery screen ends location tracking.
			if(tag.equals("com.telneza.driver.deliver.FragmentDeliver")) {
				stopService(new Intent(MainActivity.this, GPSService.class));
				if (locationSwitchStateReceiver != null) {
					unregisterReceiver(locationSwitchStateReceiver);
					locationSwitchStateReceiver = null;
				}
			}

			getSupportFragmentManager().popBackStack();
		}
		else {
			finish();

		}

	}

	/**
	 * Handed in through setLocationRecevier; goHome and onBackPressed unregister it and set it
	 * back to null.
	 */
	private BroadcastReceiver locationSwitchStateReceiver;

	public void setLocationRecevier(BroadcastReceiver receiver) {
		locationSwitchStateReceiver = receiver;
	}

	public BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent intent) {

			// Only the "com.telneza.driver.gps" action updates locationNow; the extra may be missing,
			// which leaves locationNow null.
			if (intent.getAction().equals("com.telneza.driver.gps")) {
				Log.v("morgan", "mBroadcast...");
				locationNow = intent.getParcelableExtra("locationNow");
				if (locationNow != null) {
					Log.v("morgan",locationNow.getLatitude()+","+locationNow.getLongitude());
				}
				else
					Log.v("morgan","locationNow=null");

			}

		}
	};

	/**
	 * Returns whether the GPS provider is on; when it is off, the dialog shown asks again on
	 * confirm, so it comes back until GPS is enabled.
	 */
	public boolean checkGPS(){
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showGPSDialog();
			return false;
		}
		else return true;
	}

	private void showGPSDialog() {

		String title = null, str = null;
		title = getString(R.string.msg_gps_disable_title);
		str = "\n" + getResources().getString(R.string.msg_gps_disable) + "\n";
		String btn1 = getResources().getString(R.string.txt_confirm);
		String btn2 = null;

		DialogMessage dialog = new DialogMessage(MainActivity.this, title, str, btn1, btn2, new DialogMessage.DailogMessageCallBack() {
			@Override
			public void onConfirm() {
				checkGPS();
			}

			@Override
			public void onCancel() {

			}
		}, null);
		dialog.show();

	}

	/**
	 * Created with the activity on the main thread, so the check result is handled there. Only a
	 * failed check with both a message and a URL acts: it opens the URL, shows the message and
	 * finishes; a failed check without a URL changes nothing.
	 */
	Handler checkVerHandler = new Handler() {
		public void handleMessage(Message msg) {
			ResultAppCheck result = (ResultAppCheck) msg.obj;
			if (result != null) {
				if (!result.isStatus()) {
					if (result.getMessage() != null) {
						if (result.getUrl() != null) {
							try {

								// If no app can open the URL, the exception is ignored and the
								// activity still finishes.
								Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
								startActivity(myIntent);

							}
							catch (ActivityNotFoundException e) {

							}
							Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}
			}

		}
	};

	/**
	 * The server call runs on its own thread and its result goes back through checkVerHandler.
	 */
	private void checkVerThread() {
		new Thread(new Runnable() {
			public void run() {
				String appVer = getVersion();

				HttpAdapter httpAdapter = new HttpAdapter(getApplicationContext());
				ResultAppCheck result = httpAdapter.appCheck(appVer);

				Message msg = checkVerHandler.obtainMessage();
				msg.obj = result;
				checkVerHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup fails.
	 */
	private String getVersion() {
		String version = "";

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * arg1 carries the index of the uploaded row. After a stored upload that row is deleted, and
	 * the delete's callbacks start the next upload.
	 */
	Handler uploadPhotoForCarCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				ResultBase result = (ResultBase) msg.obj;
				// Only a stored upload goes on to the next row; any other answer ends the chain.
				if (result == null || result.isLogout() || !result.isStatus()) entitiesForCarCheck = null;
				if (result != null) {

					if (result.isLogout()) {
						return;
					}

					if (result.isStatus() == false) {
						Log.d(TAG, "handleMessage: " + result.getMessage());
					}
					else {
						_deletePhotoByFileNameForCarCheck(msg.arg1);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	Handler uploadPhotoForStackerCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				ResultBase result = (ResultBase) msg.obj;
				// Only a stored upload goes on to the next row; any other answer ends the chain.
				if (result == null || result.isLogout() || !result.isStatus()) entitiesForStackerCheck = null;
				if (result != null) {

					if (result.isLogout()) {
						return;
					}

					if (result.isStatus() == false) {
						Log.d(TAG, "handleMessage: " + result.getMessage());
					}
					else {
						_deletePhotoByFileNameForStackerCheck(msg.arg1);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * The Handler is created on the calling thread, the main thread from onCreate, so each timer
	 * tick runs its work there; the first tick runs at once.
	 */
	public void startSetting() {
		Handler mHandler = new Handler();
		// One timer per activity: a new call replaces it, and onDestroy cancels it.
		if (mTimer != null) mTimer.cancel();
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = manager.getActiveNetworkInfo();
						// With no active network the tick does nothing and the stored rows wait
						// for the next tick.
						boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

						if (isConnected) {
							// network is OK
							Log.d(TAG, "isConnected");

							_getPhotosForCarCheck();

							_getPhotosForStackerCheck();

							_getPhotosForLowTempCage();

							// Runs on every connected tick, whether or not a chain is running, and
							// its result is ignored.
							_deletePhotoWhereErrorNoIsNull();
						}
						else {
							// network is lost
							Log.d(TAG, "!isConnected");
						}
					}
				});
			}
		};

		// The period is 3 × 60 × 1000 = 180000 ms, three minutes.
		mTimer.schedule(mTimerTask, 0, 3 * 60 * 1000);

		// Reads the items once at start and only logs them.
		_getAllItemThread();
	}

	Timer mTimer;

	/**
	 * Each list is the one its upload chain indexes, and null while no chain runs: a tick or an
	 * insert while a chain runs leaves it its list, and the rows wait for the next tick.
	 */
	ArrayList<PhotoEntity> entitiesForCarCheck;

	public void _getPhotosForCarCheck() {
		Log.d(TAG, "Enter into _getPhotosForCarCheck");
		// A running chain keeps its list; starting a second one would reset indexes under it.
		if (entitiesForCarCheck != null) return;

		AppDatabase.getInstance(getApplicationContext())
				.getPhotoDao()
				.getPhotoEntitiesForCarCheck()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<List<PhotoEntity>>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onSuccess(List<PhotoEntity> entities) {
						Log.d(TAG, "Enter into _getPhotosForCarCheck size() : " + entities.size());
						// Checked again because an insert may have started a chain while the query
						// ran.
						if (entitiesForCarCheck != null) return;
						entitiesForCarCheck = (ArrayList<PhotoEntity>) entities;

						// An empty result leaves the field null so the next tick queries again.
						if (entitiesForCarCheck.size() > 0) {
							uploadPhotoForCarCheckThread(0);
						} else entitiesForCarCheck = null;
					}

					@Override
					public void onError(Throwable e) {
						Log.d(TAG, "onError: " + e.getMessage());
					}
				});
	}

	public void _insertPhotosForCarCheck(ArrayList<PhotoEntity> arrayList) {
		Log.d(TAG, "Enter into _insertPhotosForCarCheck entitiesForCarCheck.size() : " + arrayList.size());
		for (PhotoEntity i : arrayList) {
			Log.d(TAG, "_insertPhotosForCarCheck: " + i.toString());
		}

		// The list is set before the insert so the upload chain started in onComplete indexes
		// these entries; while another chain runs, they wait for the next tick.
		final boolean idle = entitiesForCarCheck == null && arrayList.size() > 0;
		if (idle) entitiesForCarCheck = arrayList;

		AppDatabase.getInstance(getApplicationContext())
				.getPhotoDao()
				.insertPhotoEntities(arrayList)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CompletableObserver(){

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onComplete() {
						// An empty list never marks the chain as running, so nothing is uploaded
						// for it.
						if (idle) {
							uploadPhotoForCarCheckThread(0);
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.d(TAG, "onError: " + e.getMessage());
					}
				});
	}

	/**
	 * A fire-and-forget delete: completion and errors are both ignored.
	 */
	private void _deletePhotoWhereErrorNoIsNull() {
		Log.d(TAG, "Enter into _deletePhotoWhereErrorNoIsNull");
		new Thread(new Runnable() {
			public void run() {

				AppDatabase.getInstance(getApplicationContext())
						.getPhotoDao()
						.deletePhotoWhereErrorNoIsNull()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new CompletableObserver(){

							@Override
							public void onSubscribe(Disposable d) {

							}

							@Override
							public void onComplete() {

							}

							@Override
							public void onError(Throwable e) {

							}
						});
			}
		}).start();
	}

	/**
	 * Deletes the row behind entitiesForCarCheck[index] by file name, then moves on whether the
	 * delete worked or not. With three entries, index 2 gives nextIndex 3, which equals the size,
	 * so the list is cleared and the chain ends.
	 */
	private void _deletePhotoByFileNameForCarCheck(final int index) {
		Log.d(TAG, "Enter into _deletePhotoByFileNameForCarCheck index : " + index);
		new Thread(new Runnable() {
			public void run() {

				final int nextIndex = index + 1;

				AppDatabase.getInstance(getApplicationContext())
						.getPhotoDao()
						.deletePhotoByFileName(entitiesForCarCheck.get(index).getFilename())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new CompletableObserver(){

							@Override
							public void onSubscribe(Disposable d) {

							}

							@Override
							public void onComplete() {
								Log.d(TAG, "onComplete: ");
								if (entitiesForCarCheck.size() != nextIndex) {
									uploadPhotoForCarCheckThread(nextIndex);
								} else entitiesForCarCheck = null;
							}

							@Override
							public void onError(Throwable e) {
								Log.d(TAG, "onError: ");
								if (entitiesForCarCheck.size() != nextIndex) {
									uploadPhotoForCarCheckThread(nextIndex);
								} else entitiesForCarCheck = null;
							}
						});
			}
		}).start();
	}

	/**
	 * The upload runs on its own thread; the result and index go to the handler, which decides
	 * whether the chain continues.
	 */
	private void uploadPhotoForCarCheckThread(final int index) {
		Log.d(TAG, "Enter into uploadPhotoForCarCheckThread index : " + index);
		new Thread(new Runnable() {
			public void run() {

				HttpAdapter httpAdapter = new HttpAdapter(getApplicationContext());
				ResultBase result = httpAdapter.uploadPhotoForCarCheck(entitiesForCarCheck.get(index));

				Message msg = uploadPhotoForCarCheckHandler.obtainMessage();
				msg.obj = result;
				msg.arg1 = index;
				uploadPhotoForCarCheckHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Same role for stacker check photos as entitiesForCarCheck has for car check photos.
	 */
	ArrayList<PhotoEntity> entitiesForStackerCheck;

	/**
	 * Follows the same steps as _getPhotosForCarCheck over the stacker check rows.
	 */
	public void _getPhotosForStackerCheck() {
		Log.d(TAG, "Enter into _getPhotosForStackerCheck");
		if (entitiesForStackerCheck != null) return;
		AppDatabase.getInstance(getApplicationContext())
				.getPhotoDao()
				.getPhotoEntitiesForStackerCheck()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<List<PhotoEntity>>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onSuccess(List<PhotoEntity> entities) {
						Log.d(TAG, "Enter into _getPhotosForStackerCheck size() : " + entities.size());
						if (entitiesForStackerCheck != null) return;
						entitiesForStackerCheck = (ArrayList<PhotoEntity>) entities;

						if (entitiesForStackerCheck.size() > 0) {
							uploadPhotoForStackerCheckThread(0);
						} else entitiesForStackerCheck = null;
					}

					@Override
					public void onError(Throwable e) {
						Log.d(TAG, "onError: " + e.getMessage());
					}
				});
	}

	/**
	 * Same rules as _insertPhotosForCarCheck: the list is claimed before the insert, and the chain
	 * starts only if none was running.
	 */
	public void _insertPhotosForStackerCheck(ArrayList<PhotoEntity> arrayList) {
		Log.d(TAG, "Enter into _insertPhotosForStackerCheck entitiesForStackerCheck.size() : " + arrayList.size());
		for (PhotoEntity i : arrayList) {
			Log.d(TAG, "_insertPhotosForStackerCheck: " + i.toString());
		}

		final boolean idle = entitiesForStackerCheck == null && arrayList.size() > 0;
		if (idle) entitiesForStackerCheck = arrayList;

		AppDatabase.getInstance(getApplicationContext())
				.getPhotoDao()
				.insertPhotoEntities(arrayList)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CompletableObserver(){

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onComplete() {
						if (idle) {
							uploadPhotoForStackerCheckThread(0);
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.d(TAG, "onError: " + e.getMessage());
					}
				});
	}

	/**
	 * Same as the car check delete: the chain advances on both success and error and ends when
	 * nextIndex reaches the size.
	 */
	private void _deletePhotoByFileNameForStackerCheck(final int index) {
		Log.d(TAG, "Enter into _deletePhotoByFileNameForStackerCheck index : " + index);
		new Thread(new Runnable() {
			public void run() {

				final int nextIndex = index + 1;

				AppDatabase.getInstance(getApplicationContext())
						.getPhotoDao()
						.deletePhotoByFileName(entitiesForStackerCheck.get(index).getFilename())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new CompletableObserver(){

							@Override
							public void onSubscribe(Disposable d) {

							}

							@Override
							public void onComplete() {
								Log.d(TAG, "onComplete: ");
								if (entitiesForStackerCheck.size() != nextIndex) {
									uploadPhotoForStackerCheckThread(nextIndex);
								} else entitiesForStackerCheck = null;
							}

							@Override
							public void onError(Throwable e) {
								Log.d(TAG, "onError: ");
								if (entitiesForStackerCheck.size() != nextIndex) {
									uploadPhotoForStackerCheckThread(nextIndex);
								} else entitiesForStackerCheck = null;
							}
						});
			}
		}).start();
	}

	/**
	 * Uploads one stacker check row off the main thread and reports it with its index.
	 */
	private void uploadPhotoForStackerCheckThread(final int index) {
		Log.d(TAG, "Enter into uploadPhotoForStackerCheckThread index : " + index);
		new Thread(new Runnable() {
			public void run() {

				HttpAdapter httpAdapter = new HttpAdapter(getApplicationContext());
				ResultBase result = httpAdapter.uploadPhotoForStackerCheck(entitiesForStackerCheck.get(index));

				Message msg = uploadPhotoForStackerCheckHandler.obtainMessage();
				msg.obj = result;
				msg.arg1 = index;
				uploadPhotoForStackerCheckHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * The query result is only logged; nothing is stored or uploaded.
	 */
	private void _getAllItemThread() {
		Log.d(TAG, "_getAllItemThread: ");
		new Thread(new Runnable() {
			public void run() {

				AppDatabase.getInstance(getApplicationContext())
							.getItemDao()
							.getFinalUpdateDetailEntities()
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new SingleObserver<List<ItemEntity>>() {

								@Override
								public void onSubscribe(Disposable d) {

								}

								@Override
								public void onSuccess(List<ItemEntity> entity) {
									for (ItemEntity entity1 : entity) {
										Log.d(TAG, "_getAllItemThread onSuccess: " + entity1);
									}
								}

								@Override
								public void onError(Throwable e) {

									Log.d(TAG, "_getItemThread onError: ");
								}
							});
			}
		}).start();
	}

	/**
	 * Filled only by the timer's query; no insert method here starts this chain.
	 */
	ArrayList<PhotoEntity> entitiesForLowTempCage;

	/**
	 * Follows the same steps as _getPhotosForCarCheck over the low-temperature cage rows.
	 */
	public void _getPhotosForLowTempCage() {
		Log.d(TAG, "Enter into _getPhotosForLowTempCage");
		if (entitiesForLowTempCage != null) return;
		AppDatabase.getInstance(getApplicationContext())
				.getPhotoDao()
				.getPhotoEntitiesForLowTempCage()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<List<PhotoEntity>>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onSuccess(List<PhotoEntity> entities) {
						Log.d(TAG, "Enter into _getPhotosForLowTempCage size() : " + entities.size());
						if (entitiesForLowTempCage != null) return;
						entitiesForLowTempCage = (ArrayList<PhotoEntity>) entities;

						if (entitiesForLowTempCage.size() > 0) {
							uploadPhotoForLowTempCageThread(0);
						} else entitiesForLowTempCage = null;
					}

					@Override
					public void onError(Throwable e) {
						Log.d(TAG, "onError: " + e.getMessage());
					}
				});
	}

	/**
	 * Advances to the next cage row after the delete, succeeded or failed, and clears the list
	 * after the last one.
	 */
	private void _deletePhotoByFileNameForLowTempCage(final int index) {
		Log.d(TAG, "Enter into _deletePhotoByFileNameForLowTempCage index : " + index);
		new Thread(new Runnable() {
			public void run() {

				final int nextIndex = index + 1;

				AppDatabase.getInstance(getApplicationContext())
						.getPhotoDao()
						.deletePhotoByFileName(entitiesForLowTempCage.get(index).getFilename())
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new CompletableObserver(){

							@Override
							public void onSubscribe(Disposable d) {

							}

							@Override
							public void onComplete() {
								Log.d(TAG, "onComplete: ");
								if (entitiesForLowTempCage.size() != nextIndex) {
									uploadPhotoForLowTempCageThread(nextIndex);
								} else entitiesForLowTempCage = null;
							}

							@Override
							public void onError(Throwable e) {
								Log.d(TAG, "onError: ");
								if (entitiesForLowTempCage.size() != nextIndex) {
									uploadPhotoForLowTempCageThread(nextIndex);
								} else entitiesForLowTempCage = null;
							}
						});
			}
		}).start();
	}

	/**
	 * Uploads one cage row off the main thread; the handler receives its index in arg1.
	 */
	private void uploadPhotoForLowTempCageThread(final int index) {
		Log.d(TAG, "Enter into uploadPhotoForLowTempCageThread index : " + index);
		new Thread(new Runnable() {
			public void run() {

				HttpAdapter httpAdapter = new HttpAdapter(getApplicationContext());
				ResultBase result = httpAdapter.uploadPhotoForLowTempCage(entitiesForLowTempCage.get(index));

				Message msg = uploadPhotoForLowTempCageHandler.obtainMessage();
				msg.obj = result;
				msg.arg1 = index;
				uploadPhotoForLowTempCageHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Runs on the main thread; a stored upload leads to the row's delete, which uploads the next
	 * one.
	 */
	Handler uploadPhotoForLowTempCageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				ResultBase result = (ResultBase) msg.obj;
				// Only a stored upload goes on to the next row; any other answer ends the chain.
				if (result == null || result.isLogout() || !result.isStatus()) entitiesForLowTempCage = null;
				if (result != null) {

					if (result.isLogout()) {
						return;
					}

					if (result.isStatus() == false) {
						Log.d(TAG, "handleMessage: " + result.getMessage());
					}
					else {
						_deletePhotoByFileNameForLowTempCage(msg.arg1);
					}
				}
			} catch (Exception e) {
			}
		}
	};


}
