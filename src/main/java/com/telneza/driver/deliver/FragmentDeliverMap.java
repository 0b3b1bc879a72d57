/*
 * Shows a vehicle's location for one delivery order on a Google map. The view adds a
 * SupportMapFragment as a child fragment. When the map is ready, onMapReady sets its UI options,
 * starts a zoom animation and fetches the car's GPS position on a worker thread. The zoom callback
 * and the GPS handler each set their own readiness flag and then call moveCamera. moveCamera acts
 * only when both flags are set, so whichever finishes last places the marker or centres on the
 * default coordinates.
 */
package com.telneza.driver.deliver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataDlvGet;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultCarGps;
import com.telneza.driver.utils.Utils;

public class FragmentDeliverMap extends BaseFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    LinearLayout layoutMain;
    ImageView imgBack;
    TextView txtBack;
    SupportMapFragment fragmentMap;
    GoogleMap googleMap;

    /**
     * Zoom level applied by the animation in onMapReady.
     */
    int mapZoom = 12;
    int renewTime = 1000 * 30;

    /**
     * isMapReady is set when the zoom animation ends, and isAPIReady is set when a successful GPS
     * result arrives. carLocation stays null unless both coordinates were returned.
     */
    boolean isMapReady = false;
    boolean isAPIReady = false;
    LatLng carLocation = null;


    DataDlvGet dataDlvGet;


    public FragmentDeliverMap() {
        // Required empty public constructor
    }

    public static FragmentDeliverMap newInstance(DataDlvGet dataDlvGet) {
        FragmentDeliverMap newFragment = new FragmentDeliverMap();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataDlvGet", dataDlvGet);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        Bundle args = getArguments();
        if (args != null) {
            dataDlvGet = (DataDlvGet) args.getSerializable("dataDlvGet");
        }

        // The map fragment is created and added only the first time the view is built, because
        // rootView is reused afterwards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deliver_map, container, false);
            layoutMain = (LinearLayout) rootView.findViewById(R.id.layoutMain);
            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
            txtBack = (TextView) rootView.findViewById(R.id.txtBack);
            TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);


            fragmentMap = SupportMapFragment.newInstance();
            // The callback is requested before the fragment is committed; onMapReady runs later
            // and drives the rest of the setup.
            fragmentMap.getMapAsync(this);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.layoutMap, fragmentMap, "");
            fragmentTransaction.commit();

            txtTitle.setText(dataDlvGet.getOrd_no());
        }

        return rootView;
    }

    /**
     * Called from onMapReady, not from onCreateView, so the back controls get their listeners once
     * the map is ready.
     */
    private void setEvents() {
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });

    }

    /**
     * Any exception while handling the result is caught and ignored, for example a
     * NumberFormatException from Double.parseDouble on a non-numeric coordinate. The rest of the
     * handler is then skipped.
     */
    Handler getDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                getActivityMain().endLoading();
                ResultCarGps result = (ResultCarGps) msg.obj;
                if (result == null) {
                    Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (result.isLogout()) {
                        getActivityMain().logoutProce();
                    } else {
                        if (result.isStatus() == false) {
                            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {

                            //--- 北市X , Y --
                            LatLng myLocation = new LatLng(PublicData.Default_Lat, PublicData.Default_Lng);

                            // Both coordinates must be present; otherwise moveCamera falls back to
                            // the default position.
                            if (result.getLat() != null && result.getLng() != null) {
                                carLocation = new LatLng(Double.parseDouble(result.getLat()), Double.parseDouble(result.getLng()));
                            }

                            // Set even when no coordinates came back, so the camera still moves to
                            // the default position.
                            isAPIReady = true;
                            moveCamera();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    private void getDataThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                // getCarGps returns a ResultBase, which the handler casts to ResultCarGps.
                ResultBase result = httpAdapter.getCarGps(dataDlvGet.getOrd_no(), dataDlvGet.getCar_no());
                Message msg = getDataHandler.obtainMessage();
                msg.obj = result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Rotation, zoom controls and the map toolbar are turned off. The marker listener returns
     * false, so marker taps keep the map's default behaviour.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.v("devlog", "onMapReady...");

        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        this.googleMap.getUiSettings().setZoomControlsEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Both finish and cancel mark the map ready, so the camera move happens either way.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(mapZoom), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                isMapReady = true;
                moveCamera();
            }

            @Override
            public void onCancel() {
                // A touch that stops the zoom leaves the map usable all the same.
                isMapReady = true;
                moveCamera();
            }
        });

        getDataThread();
        setEvents();
    }

    /**
     * The first of the two calls sees one flag still false and does nothing. The second call adds
     * a marker titled with the car number and centres on it, or centres on the default coordinates
     * when carLocation is null.
     */
    private void moveCamera(){
        if(isMapReady == true && isAPIReady == true){
            if(carLocation != null){
                googleMap.addMarker(new MarkerOptions().position(carLocation).title(dataDlvGet.getCar_no()));
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(carLocation));
            }else{
                LatLng myLocation = new LatLng(PublicData.Default_Lat, PublicData.Default_Lng);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(myLocation));
            }
        }
    }
}
