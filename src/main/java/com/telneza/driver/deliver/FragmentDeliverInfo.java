/*
 * Shows one delivery record passed in as a serialized DataDlvGet and, when editing is allowed,
 * lets the user change it and submit the changes over HTTP. onCreateView reads the arguments,
 * builds the label and code arrays for the pickers, fills the views from the record and attaches
 * listeners. Picker dialogs and the station and driver sub-fragments update both the views and the
 * fields the save listener later reads: the picker indices, pickCust, dlvCust and
 * dataDlvInfoDriverData. Saving validates the stations, then the required text, builds a new
 * DataDlvGet and runs the request on a background thread whose result returns through a Handler. A
 * successful save either closes the fragment and reports the returned record through Callback, or
 * first asks for a serial number and sends a second request before closing.
 */
package com.telneza.driver.deliver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.data.DataDlvGet;
import com.telneza.driver.data.DataDlvInfoDriverData;
import com.telneza.driver.data.DataDlvInfoStation;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PickerSet;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultDlvEdit;
import com.telneza.driver.dialog.DialogSendCar;
import com.telneza.driver.dialog.PickerData;
import com.telneza.driver.utils.Utils;

import java.util.Arrays;

/**
 * Create this through newInstance, because onCreateView reads canEdit and dataDlvGet only from the
 * arguments; without them dataDlvGet stays null and setDefData fails on its first getter.
 */
public class FragmentDeliverInfo extends BaseFragment {
    /**
     * Optional listener; when it is null, closeFragment just pops the back stack without reporting
     * anything.
     */
    public void setOnCallBack(Callback onCallBack) {
        this.callback = onCallBack;
    }

    /**
     * onUpdate receives dataDlvGet as it stands at close, which after a successful save is the
     * record returned by the server rather than the one passed in.
     */
    public interface Callback {
        public void onUpdate(DataDlvGet dataDlvGet);
    }

    Callback callback;
    TextView txtTemperate, txtTruckCmp, txtCarType, txtTripsNM, txtTripsNo, txtTrsMode,txtNightCarryOn_Y,txtNightCarryOn_N,txtNightCarryOn_A;
    TextView txtPickCustName, txtDlvCustName, txtDlvStartBy, txtDlvStatus, txtDlvTime, txtTaskCompleteTime;
    EditText editPickCustNo, editDlvCustNo, editDriver, editDriverPhone, editCntrNo;
    EditText editCarNo, editSnNo, editDlvRemark;
    ImageView imgPickCust, imgDlvCust, imgDriver, imgOnedayArrive, imgOverTimeBill,imgExchangeCar,imgLastCar;
    ImageView imgBack;
    TextView txtSave;
    LinearLayout layoutMain,layoutTransfer;
    /**
     * Each index points into both arrays of its pair below. It starts at the record's code in
     * setCodeArray, changes only when a picker is confirmed, and is read by the save listener to
     * pick the code to send.
     */
    int temperateIdx = 0;
    /**
     * True when the logged-in user's station type equals "TRANSFER"; it controls whether the
     * transfer-only flags are shown and sent.
     */
    boolean isTransfer;
    int carTypeArrayIdx = 0;
    int trsModeIdx = 0;
    int truckCmpIdx = 0;

    /**
     * Each pair is parallel: the first array holds the labels shown in a picker and the second
     * holds the code at the same index (for trucks, the company's cust_no). setCodeArray fills
     * them only when canEdit is true, so they stay null in read-only mode.
     */
    String[] temperateArray, temperateCDArray;
    String[] carTypeArray, carTypeCDArray;
    String[] trsModeArray, trsModeCDArray;
    String[] truckCmpArray, truckCmpNoArray;

    DataDlvGet dataDlvGet;
    /**
     * The driver last chosen in the driver picker; it is handed back to the picker when that
     * picker is reopened and stays null until a driver is chosen.
     */
    DataDlvInfoDriverData dataDlvInfoDriverData = null;
    /**
     * Set by the station picker or by checkStation. pickCust is also handed to the station picker
     * and to Utils.checkStation, so the delivery lookup always receives the current pick station.
     */
    DataDlvInfoStation pickCust = null, dlvCust = null;

    /**
     * Read from the arguments; when false, the save button, picker icons and editable fields are
     * hidden or disabled and no edit listeners are attached.
     */
    boolean canEdit = false;

    /**
     * Puts both values in the arguments bundle, which onCreateView reads back with the same keys
     * "canEdit" and "dataDlvGet".
     */
    public static FragmentDeliverInfo newInstance(boolean canEdit, DataDlvGet dataDlvGet) {
        FragmentDeliverInfo newFragment = new FragmentDeliverInfo();
        Bundle bundle = new Bundle();
        bundle.putBoolean("canEdit", canEdit);
        bundle.putSerializable("dataDlvGet", dataDlvGet);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    /**
     * Passes editDlvCustNo with false to Utils.setKeyborak before the pause continues.
     */
    @Override
    public void onPause() {
        Utils.setKeyborak(getActivity(), false, editDlvCustNo);
        super.onPause();
    }
    /**
     * The arguments are reread on every call, but inflating, filling and wiring happen only while
     * rootView (kept by BaseFragment) is null. Returning to an existing view therefore keeps what
     * the user typed and the listeners already attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            canEdit = bundle.getBoolean("canEdit", false);
            dataDlvGet = (DataDlvGet) bundle.getSerializable("dataDlvGet");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deliver_info, container, false);

            layoutMain = (LinearLayout) rootView.findViewById(R.id.layoutMain);

            layoutTransfer = (LinearLayout) rootView.findViewById(R.id.layoutTransfer);
            txtSave = (TextView) rootView.findViewById(R.id.txtSave);


            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
            imgOnedayArrive = (ImageView) rootView.findViewById(R.id.imgOnedayArrive);
            imgOverTimeBill = (ImageView) rootView.findViewById(R.id.imgOverTimeBill);
            imgExchangeCar = (ImageView) rootView.findViewById(R.id.imgExchangeCar);
            imgLastCar = (ImageView) rootView.findViewById(R.id.imgLastCar);

            txtNightCarryOn_Y = (TextView) rootView.findViewById(R.id.txtNightCarryOn_Y);
            txtNightCarryOn_N = (TextView) rootView.findViewById(R.id.txtNightCarryOn_N);
            txtNightCarryOn_A = (TextView) rootView.findViewById(R.id.txtNightCarryOn_A);

            editPickCustNo = (EditText) rootView.findViewById(R.id.editPickCustNo);
            txtPickCustName = (TextView) rootView.findViewById(R.id.txtPickCustName);
            imgPickCust = (ImageView) rootView.findViewById(R.id.imgPickCust);

            editDlvCustNo = (EditText) rootView.findViewById(R.id.editDlvCustNo);
            txtDlvCustName = (TextView) rootView.findViewById(R.id.txtDlvCustName);
            imgDlvCust = (ImageView) rootView.findViewById(R.id.imgDlvCust);

            editDriver = (EditText) rootView.findViewById(R.id.editDriver);
            imgDriver = (ImageView) rootView.findViewById(R.id.imgDriver);
            editDriverPhone = (EditText) rootView.findViewById(R.id.editDriverPhone);

            editCntrNo = (EditText) rootView.findViewById(R.id.editCntrNo);

            txtTemperate = (TextView) rootView.findViewById(R.id.txtTemperate);
            txtTruckCmp = (TextView) rootView.findViewById(R.id.txtTruckCmp);
            editCarNo = (EditText) rootView.findViewById(R.id.editCarNo);
            txtCarType = (TextView) rootView.findViewById(R.id.txtCarType);
            txtTripsNM = (TextView) rootView.findViewById(R.id.txtTripsNM);
            txtTripsNo = (TextView) rootView.findViewById(R.id.txtTripsNo);

            txtTrsMode = (TextView) rootView.findViewById(R.id.txtTrsMode);
            editSnNo = (EditText) rootView.findViewById(R.id.editSnNo);

            txtDlvStartBy = (TextView) rootView.findViewById(R.id.txtDlvStartBy);
            editDlvRemark = (EditText) rootView.findViewById(R.id.editDlvRemark);

            txtDlvStatus = (TextView) rootView.findViewById(R.id.txtDlvStatus);
            txtDlvTime = (TextView) rootView.findViewById(R.id.txtDlvTime);
            txtTaskCompleteTime = (TextView) rootView.findViewById(R.id.txtTaskCompleteTime);

            LocalSet localSet = new LocalSet(this.getContext());
            // A station type other than "TRANSFER" hides the transfer section; for transfer users,
            // N is preselected, and setDefData then reselects from the record.
            isTransfer=localSet.getDataLogin().getOriginal().getUserstation_type().equals("TRANSFER");

            if(isTransfer == false){
                layoutTransfer.setVisibility(View.GONE);
            }else{
                txtNightCarryOn_N.setSelected(true);
            }

            // setCodeArray must run before setDefData, so that the record's temperate description
            // overwrites the first-entry default that setCodeArray puts in txtTemperate.
            if (canEdit){
                txtSave.setVisibility(rootView.VISIBLE);
                setCodeArray();
            }else {
                txtSave.setVisibility(rootView.GONE);
                imgPickCust.setVisibility(rootView.GONE);
                imgDlvCust.setVisibility(rootView.GONE);
                imgDriver.setVisibility(rootView.GONE);

                // Read-only mode disables every EditText, so the user can't type even though no
                // save button is shown.
                editPickCustNo.setEnabled(false);
                editDlvCustNo.setEnabled(false);
                editDriver.setEnabled(false);
                editDriverPhone.setEnabled(false);
                editCntrNo.setEnabled(false);
                editCarNo.setEnabled(false);
                editSnNo.setEnabled(false);
                editDlvRemark.setEnabled(false);
            }
            // Fills the views first and then attaches listeners, so filling the views never
            // triggers a listener.
            setDefData();
            setEvents();

        }
        return rootView;

    }

    /**
     * Reads four code lists from PickerSet. A null list becomes two empty arrays, so the later
     * length checks and indexOf lookups work without null checks and the save listener falls back
     * to the record's own code.
     */
    private void setCodeArray() {
        PickerSet pickerSet = new PickerSet(getContext());
        // Each loop copies the description into the label array and the code into the code array
        // at the same index i, keeping the pair aligned.
        if(pickerSet.getResultCreateDlvInfo().getTemperate() != null) {
            temperateArray = new String[pickerSet.getResultCreateDlvInfo().getTemperate().size()];
            temperateCDArray = new String[pickerSet.getResultCreateDlvInfo().getTemperate().size()];
            for (int i = 0; i < pickerSet.getResultCreateDlvInfo().getTemperate().size(); i++) {
                temperateArray[i] = pickerSet.getResultCreateDlvInfo().getTemperate().get(i).getCd_descp();
                temperateCDArray[i] = pickerSet.getResultCreateDlvInfo().getTemperate().get(i).getCd();
            }
        }else{
            temperateArray = new String[0];
            temperateCDArray = new String[0];
        }
        // Shows the first temperate entry as default, until setDefData shows the record's.
        if(temperateArray.length>0){
            txtTemperate.setText(temperateArray[0]);
        }

        // Car type, transport mode and truck company follow the same pattern as temperate; truck
        // uses cname as the label and cust_no as the code.
        if(pickerSet.getResultCreateDlvInfo().getCartype() != null) {
            carTypeArray = new String[pickerSet.getResultCreateDlvInfo().getCartype().size()];
            carTypeCDArray = new String[pickerSet.getResultCreateDlvInfo().getCartype().size()];
            for (int i = 0; i < pickerSet.getResultCreateDlvInfo().getCartype().size(); i++) {
                carTypeArray[i] = pickerSet.getResultCreateDlvInfo().getCartype().get(i).getCd_descp();
                carTypeCDArray[i] = pickerSet.getResultCreateDlvInfo().getCartype().get(i).getCd();
            }
        }else{
            carTypeArray = new String[0];
            carTypeCDArray = new String[0];
        }
        if(pickerSet.getResultCreateDlvInfo().getTrsmod() != null) {
            trsModeArray = new String[pickerSet.getResultCreateDlvInfo().getTrsmod().size()];
            trsModeCDArray = new String[pickerSet.getResultCreateDlvInfo().getTrsmod().size()];
            for (int i = 0; i < pickerSet.getResultCreateDlvInfo().getTrsmod().size(); i++) {
                trsModeArray[i] = pickerSet.getResultCreateDlvInfo().getTrsmod().get(i).getCd_descp();
                trsModeCDArray[i] = pickerSet.getResultCreateDlvInfo().getTrsmod().get(i).getCd();
            }
        }else{
            trsModeArray = new String[0];
            trsModeCDArray = new String[0];
        }
        if(pickerSet.getResultCreateDlvInfo().getTruck() != null) {
            truckCmpArray = new String[pickerSet.getResultCreateDlvInfo().getTruck().size()];
            truckCmpNoArray = new String[pickerSet.getResultCreateDlvInfo().getTruck().size()];
            for (int i = 0; i < pickerSet.getResultCreateDlvInfo().getTruck().size(); i++) {
                truckCmpArray[i] = pickerSet.getResultCreateDlvInfo().getTruck().get(i).getCname();
                truckCmpNoArray[i] = pickerSet.getResultCreateDlvInfo().getTruck().get(i).getCust_no();
            }
        }else{
            truckCmpArray = new String[0];
            truckCmpNoArray = new String[0];
        }
        // Each picker starts at the record's code, or at the first entry when the code is not listed.
        temperateIdx = Math.max(0, Arrays.asList(temperateCDArray).indexOf(dataDlvGet.getTemperate()));
        carTypeArrayIdx = Math.max(0, Arrays.asList(carTypeCDArray).indexOf(dataDlvGet.getCar_type()));
        trsModeIdx = Math.max(0, Arrays.asList(trsModeCDArray).indexOf(dataDlvGet.getTrs_mode()));
        truckCmpIdx = Math.max(0, Arrays.asList(truckCmpNoArray).indexOf(dataDlvGet.getTruck_cmp_no()));
    }

    /**
     * Copies every displayed field from dataDlvGet into the views, showing blank text wherever the
     * record holds null.
     */
    private void setDefData() {
        editPickCustNo.setText(dataDlvGet.getPick_cust_no() == null ? "" : dataDlvGet.getPick_cust_no());
        txtPickCustName.setText(dataDlvGet.getPick_cust_nm() == null ? "" : dataDlvGet.getPick_cust_nm());
        editDlvCustNo.setText(dataDlvGet.getDlv_cust_no() == null ? "" : dataDlvGet.getDlv_cust_no());
        txtDlvCustName.setText(dataDlvGet.getDlv_cust_nm() == null ? "" : dataDlvGet.getDlv_cust_nm());
        editDriver.setText(dataDlvGet.getDriver() == null ? "" : dataDlvGet.getDriver());
        editDriverPhone.setText(dataDlvGet.getPhone() == null ? "" : dataDlvGet.getPhone());
        editCntrNo.setText(dataDlvGet.getCntr_no() == null ? "" : dataDlvGet.getCntr_no());

        txtTemperate.setText(dataDlvGet.getTemperate_desc() == null ? "" : dataDlvGet.getTemperate_desc());
        txtTruckCmp.setText(dataDlvGet.getTruck_cmp_nm() == null ? "" : dataDlvGet.getTruck_cmp_nm());
        editCarNo.setText(dataDlvGet.getCar_no() == null ? "" : dataDlvGet.getCar_no());
        // This shows the raw car_type value, not a description; confirming the car type picker
        // later replaces it with a label from carTypeArray.
        txtCarType.setText(dataDlvGet.getCar_type() == null ? "" : dataDlvGet.getCar_type());
        txtTripsNM.setText(dataDlvGet.getTrips_nm() == null ? "" : dataDlvGet.getTrips_nm());
        txtTripsNo.setText(dataDlvGet.getTrips_no() == null ? "" : dataDlvGet.getTrips_no());

        txtTrsMode.setText(dataDlvGet.getTrs_mode_desc() == null ? "" : dataDlvGet.getTrs_mode_desc());
        editSnNo.setText(dataDlvGet.getSn_no() == null ? "" : dataDlvGet.getSn_no());

        txtDlvStartBy.setText(dataDlvGet.getStart_by() == null ? "" : dataDlvGet.getStart_by());
        editDlvRemark.setText(dataDlvGet.getRemark() == null ? "" : dataDlvGet.getRemark());

        txtDlvStatus.setText(dataDlvGet.getStatus_desc() == null ? "" : dataDlvGet.getStatus_desc());
        txtDlvTime.setText(dataDlvGet.getDeparture_time() == null ? "" : dataDlvGet.getDeparture_time());
        txtTaskCompleteTime.setText(dataDlvGet.getFinish_date() == null ? "" : dataDlvGet.getFinish_date());

        // A flag is selected only for the exact value "Y"; null, "N" or any other value leaves it
        // unselected.
        imgExchangeCar.setSelected((dataDlvGet.getExchangecar() != null && dataDlvGet.getExchangecar().equals("Y")) ? true : false);
        imgOnedayArrive.setSelected((dataDlvGet.getOneday_arrive() != null && dataDlvGet.getOneday_arrive().equals("Y")) ? true : false);
        imgOverTimeBill.setSelected((dataDlvGet.getOvertimebill() != null && dataDlvGet.getOvertimebill().equals("Y")) ? true : false);
        imgLastCar.setSelected((dataDlvGet.getLastcar() != null && dataDlvGet.getLastcar().equals("Y")) ? true : false);

        // N is cleared first because onCreateView may have preselected it. Then one choice is
        // selected: "Y" selects Y, "A" selects A, and anything else, including null, selects N.
        txtNightCarryOn_N.setSelected(false);
        if( dataDlvGet.getNightcarryon() != null){
            if(dataDlvGet.getNightcarryon().equals("Y")){
                txtNightCarryOn_Y.setSelected(true);
            }else if(dataDlvGet.getNightcarryon().equals("A")){
                txtNightCarryOn_A.setSelected(true);
            }else{
                txtNightCarryOn_N.setSelected(true);
            }
        }else{
            txtNightCarryOn_N.setSelected(true);
        }
    }

    /**
     * Attaches all listeners; everything except the back button is attached only in edit mode.
     */
    private void setEvents() {

        // swallow clicks so they don't reach the views underneath
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // These listeners exist only when canEdit is true, which is also the only case in which
        // setCodeArray has filled the arrays they use.
        if (canEdit) {
            txtTemperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is ignored when Utils.isFastDoubleClick returns true, so a quick
                    // second tap opens no second picker.
                    if (!Utils.isFastDoubleClick())
                        showTempDialog();
                }
            });

            imgPickCust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick())
                        showCustSelect(true);
                }
            });
            txtTruckCmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick())
                        showTruckCmpDialog();
                }
            });
            txtCarType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick())
                        showCarTypeDialog();
                }
            });
            txtTrsMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick())
                        showTrsModeDialog();
                }
            });
            imgDlvCust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick())
                        showCustSelect(false);
                }
            });
            imgDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick())
                        showDriverSelect();
                }
            });



            // The four flag images toggle their own selected state; the save listener turns that
            // state into "Y" or "N".
            imgOnedayArrive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgOnedayArrive.setSelected(!imgOnedayArrive.isSelected());
                }
            });
            imgOverTimeBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgOverTimeBill.setSelected(!imgOverTimeBill.isSelected());
                }
            });
            imgExchangeCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgExchangeCar.setSelected(!imgExchangeCar.isSelected());
                }
            });
            imgLastCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgLastCar.setSelected(!imgLastCar.isSelected());
                }
            });

            // The three night carry-on choices share one listener that keeps a single choice
            // selected.
            txtNightCarryOn_Y.setOnClickListener(nightCarryOnClick);
            txtNightCarryOn_N.setOnClickListener(nightCarryOnClick);
            txtNightCarryOn_A.setOnClickListener(nightCarryOnClick);

            // Save runs the station check first, because it also refreshes pickCust, dlvCust and
            // the shown station names, and then the required-text check; either one stops the save
            // with a toast.
            txtSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isFastDoubleClick())
                        return;
                    if (!checkStation())
                        return;
                    if (!checkTxt())
                        return;

                    // The save builds a fresh record instead of changing dataDlvGet, so the shown
                    // record stays as it was if the request fails. Order number, status and
                    // departure date are copied over unchanged.
                    DataDlvGet sendData=new DataDlvGet();
                    sendData.setOrd_no(dataDlvGet.getOrd_no());
                    sendData.setStatus(dataDlvGet.getStatus());
                    sendData.setDeparture_date(dataDlvGet.getDeparture_date());

                    // Codes are looked up by the picker indices, which start at the record's codes
                    // and change only when a picker is confirmed. Each label array and its code array are
                    // parallel, so the same index gives the code for the label the user chose. An
                    // empty list keeps the record's code.
                    sendData.setTruck_cmp_no(truckCmpNoArray.length == 0 ? dataDlvGet.getTruck_cmp_no() : truckCmpNoArray[truckCmpIdx]);
                    // Text fields are sent exactly as typed; fields that checkTxt does not check,
                    // such as container and serial number, may be sent empty.
                    sendData.setCar_no(editCarNo.getText().toString());
                    sendData.setDriver(editDriver.getText().toString());
                    sendData.setPhone(editDriverPhone.getText().toString());
                    sendData.setCar_type(carTypeCDArray.length == 0 ? dataDlvGet.getCar_type() : carTypeCDArray[carTypeArrayIdx]);
                    sendData.setCntr_no(editCntrNo.getText().toString());
                    sendData.setTemperate(temperateCDArray.length == 0 ? dataDlvGet.getTemperate() : temperateCDArray[temperateIdx]);
                    sendData.setTrs_mode(trsModeCDArray.length == 0 ? dataDlvGet.getTrs_mode() : trsModeCDArray[trsModeIdx]);
                    sendData.setPick_cust_no(editPickCustNo.getText().toString());
                    sendData.setDlv_cust_no(editDlvCustNo.getText().toString());
                    sendData.setSn_no(editSnNo.getText().toString());
                    // Each flag is sent as "Y" when its image is selected and "N" otherwise.
                    sendData.setOneday_arrive((imgOnedayArrive.isSelected() ? "Y" : "N"));
                    sendData.setOvertimebill((imgOverTimeBill.isSelected() ? "Y" : "N"));
                    sendData.setRemark(editDlvRemark.getText().toString());
                    // Departure time and start_by can't be edited here, so they are copied from
                    // the loaded record.
                    sendData.setDeparture_time(dataDlvGet.getDeparture_time());
                    sendData.setStart_by(dataDlvGet.getStart_by());

                    // Only transfer users send the three transfer flags from the UI; every other
                    // user always sends "N" for all three, whatever the hidden views hold.
                    if(isTransfer){
                        sendData.setExchangecar((imgExchangeCar.isSelected() ? "Y" : "N"));
                        // Checks A, then N, then Y, and sends the first one that is selected; when
                        // none is selected it sends an empty string.
                        sendData.setNightcarryon((txtNightCarryOn_A.isSelected() ? "A" : (txtNightCarryOn_N.isSelected() ? "N" : (txtNightCarryOn_Y.isSelected() ? "Y" :""))));
                        sendData.setLastcar((imgLastCar.isSelected() ? "Y" : "N"));
                    }else{
                        sendData.setExchangecar("N");
                        sendData.setNightcarryon("N");
                        sendData.setLastcar("N");
                    }

                    // The request runs off the main thread; its result arrives in sendDataHandler.
                    sendDataThread(sendData);
                }
            });
        }
        // Back is attached in both modes and pops without calling closeFragment, so unsaved edits
        // are dropped and Callback is not notified.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Stops at the first empty field and shows that field's hint, checking in this order: driver,
     * phone, truck company, car number, car type. Only zero length counts as empty, so text made
     * of spaces passes.
     */
    private boolean checkTxt() {
        if (editDriver.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.txt_hint_driver, Toast.LENGTH_LONG).show();
            return false;
        }
        if (editDriverPhone.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.txt_hint_driver_phone, Toast.LENGTH_LONG).show();
            return false;
        }

        // Truck company and car type are checked through their displayed labels, not through the
        // picker indices.
        if (txtTruckCmp.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.txt_hint_truck_cmp, Toast.LENGTH_LONG).show();
            return false;
        }
        if (editCarNo.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.msg_car_no_required, Toast.LENGTH_LONG).show();
            return false;
        }
        if (txtCarType.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.txt_hint_car_type, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Both codes must be typed, and each must resolve through Utils.checkStation. On failure,
     * focus moves to the bad field and its text is selected so it can be retyped at once.
     */
    private boolean checkStation() {
        // pick code is required
        if (editPickCustNo.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.msg_pick_cust_no_required, Toast.LENGTH_LONG).show();
            return false;
        }
        // dlv code is required
        if (editDlvCustNo.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.msg_dlv_cust_no_required, Toast.LENGTH_LONG).show();
            return false;
        }
        // pick & dlv station must exist
        DataDlvInfoStation tmp = Utils.checkStation(getContext(), this.editPickCustNo.getText().toString(), true, pickCust);
        if (tmp == null) {
            Toast.makeText(getContext(), R.string.msg_station_select_error, Toast.LENGTH_LONG).show();
            this.editPickCustNo.requestFocus();
            this.editPickCustNo.selectAll();
            return false;
        } else {
            // A station that validates replaces the one stored and refreshes its shown name, so a
            // code typed by hand is treated the same as one picked from the list.
            pickCust = tmp;
            this.txtPickCustName.setText(tmp.getCname());
        }

        // pickCust was just updated above, so the delivery lookup receives the pick station that
        // was validated, not an older one.
        tmp = Utils.checkStation(getContext(), this.editDlvCustNo.getText().toString(), false, pickCust);
        if (tmp == null) {
            Toast.makeText(getContext(), R.string.msg_station_select_error, Toast.LENGTH_LONG).show();
            this.editDlvCustNo.requestFocus();
            this.editDlvCustNo.selectAll();
            return false;
        } else {
            this.dlvCust = tmp;
            this.txtDlvCustName.setText(tmp.getCname());
        }
        return true;
    }

    /**
     * Works like a radio group: it clears all three choices and then selects only the tapped view.
     */
    View.OnClickListener nightCarryOnClick =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            txtNightCarryOn_Y.setSelected(false);
            txtNightCarryOn_N.setSelected(false);
            txtNightCarryOn_A.setSelected(false);
            view.setSelected(true);
        }
    };

    /**
     * Opens the station list in pick or delivery mode. Choosing a pick station clears dlvCust, so
     * any delivery station chosen earlier must be chosen again.
     */
    private void showCustSelect(boolean isPick) {
        FragmentDeliverStation f = FragmentDeliverStation.newInstance(isPick, pickCust);
        f.setOnCallBack(new FragmentDeliverStation.Callback() {
            @Override
            public void onSelect(DataDlvInfoStation dataDlvInfoStation) {
                // After the branch, dlvCust is null only when a pick station was just chosen; the
                // posted runnable uses this to decide which fields to fill.
                if (isPick) {
                    FragmentDeliverInfo.this.pickCust = dataDlvInfoStation;
                    dlvCust = null;
                } else {
                    dlvCust = dataDlvInfoStation;
                }
                // Posting runs the text updates from the view's message queue, after the callback
                // has returned.
                editDlvCustNo.post(new Runnable() {
                    @Override
                    public void run() {
                        // In the pick case, the delivery code and name are blanked and the pick
                        // fields show the chosen station.
                        if (dlvCust == null) {
                            editDlvCustNo.setText("");
                            txtDlvCustName.setText("");
                            editPickCustNo.setText(dataDlvInfoStation.getCust_no());
                            txtPickCustName.setText(dataDlvInfoStation.getCname());
                        } else {
                            editDlvCustNo.setText(dataDlvInfoStation.getCust_no());
                            txtDlvCustName.setText(dataDlvInfoStation.getCname());
                        }
                    }
                });
            }
        });
        // Shows the station list in the R.id.layoutLogin container; the callback above runs when
        // the user chooses a station.
        addFragmentFromRight(R.id.layoutLogin, f);
    }

    /**
     * Opens the driver list, starting from the last chosen driver, and copies the choice into the
     * driver fields.
     */
    private void showDriverSelect() {
        FragmentDeliverDriver f = FragmentDeliverDriver.newInstance(dataDlvInfoDriverData);
        f.setOnCallBack(new FragmentDeliverDriver.Callback() {
            @Override
            public void onSelect(DataDlvInfoDriverData selDriverData) {
                FragmentDeliverInfo.this.dataDlvInfoDriverData = selDriverData;
                editDriver.post(new Runnable() {
                    @Override
                    public void run() {
                        editDriver.setText(dataDlvInfoDriverData.getName());
                        // The phone is overwritten only when the chosen driver has one; otherwise
                        // the number already in the field stays.
                        if (dataDlvInfoDriverData.getPhone() != null)
                            editDriverPhone.setText(dataDlvInfoDriverData.getPhone());
                    }
                });
            }
        });
        addFragmentFromRight(R.id.layoutLogin, f);
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * fragment; the background request posts its result here.
     */
    Handler sendDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returns before any UI work when the fragment is no longer attached to an activity.
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            // A null result is shown as a network error; otherwise the logout flag is checked
            // first, then the status flag.
            ResultDlvEdit resultDlvEdit = (ResultDlvEdit) msg.obj;
            if (resultDlvEdit == null)
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            else {
                if (resultDlvEdit.isLogout()) {
                    getActivityMain().logoutProce();
                } else {
                    if (!resultDlvEdit.isStatus())
                        Toast.makeText(getActivity(), resultDlvEdit.getMessage(), Toast.LENGTH_SHORT).show();
                    else {
                        // dataDlvGet is replaced with the server's copy before either branch, so
                        // the serial dialog and closeFragment both use the saved record.
                        dataDlvGet=resultDlvEdit.getData();
                        // sn_flag "1", compared without regard to case, asks for a serial number
                        // before closing; a null data object or flag closes at once.
                        if(resultDlvEdit.getData() != null && resultDlvEdit.getData().getSn_flag() != null && resultDlvEdit.getData().getSn_flag().equalsIgnoreCase("1")){
                            showSendCarDialog(dataDlvGet.getOrd_no(),dataDlvGet.getSn_no());
                        }else {
                            closeFragment();
                        }

                    }
                }
            }
        }
    };

    /**
     * Starts the loading indicator here; sendDataHandler ends it when the result arrives.
     */
    private void sendDataThread(DataDlvGet sendData) {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultDlvEdit resultDlvEdit = httpAdapter.dlvedit(sendData);
                // obtainMessage takes a pooled Message, and sendMessage delivers it to the
                // handler's thread, so all UI work on the result happens there and not on this
                // worker.
                Message msg = sendDataHandler.obtainMessage();
                msg.obj = resultDlvEdit;
                sendDataHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Reports the current dataDlvGet to the callback, if one is set, and then pops this fragment
     * off the back stack.
     */
    private void closeFragment() {
        if (callback != null)
            callback.onUpdate(dataDlvGet);
        getFragmentManager().popBackStack();
    }

    /**
     * Opens on the current temperate index; confirming updates both the label and temperateIdx,
     * which the save listener uses to find the matching code.
     */
    private void showTempDialog(){
        final PickerData pickerData = PickerData.newInstance(getString(R.string.txt_select), temperateArray, temperateIdx);
        pickerData.setOnCallBack(new PickerData.Callback() {
            @Override
            public void onCompleteClick(int idx) {
                // idx comes from the picker over temperateArray, so it is also a valid index into
                // temperateCDArray.
                txtTemperate.setText(temperateArray[idx]);
                temperateIdx = idx;
            }
        });
        pickerData.show(getFragmentManager(), pickerData.getClass().getName());
    }
    private void showTruckCmpDialog() {
        final PickerData pickerData = PickerData.newInstance(getString(R.string.txt_select), truckCmpArray, truckCmpIdx);
        pickerData.setOnCallBack(new PickerData.Callback() {
            @Override
            public void onCompleteClick(int idx) {
                txtTruckCmp.setText(truckCmpArray[idx]);
                truckCmpIdx = idx;
            }
        });
        pickerData.show(getFragmentManager(), pickerData.getClass().getName());
    }
    private void showCarTypeDialog() {
        final PickerData pickerData = PickerData.newInstance(getString(R.string.txt_select), carTypeArray, carTypeArrayIdx);
        pickerData.setOnCallBack(new PickerData.Callback() {
            @Override
            public void onCompleteClick(int idx) {
                txtCarType.setText(carTypeArray[idx]);
                carTypeArrayIdx = idx;
            }
        });
        pickerData.show(getFragmentManager(), pickerData.getClass().getName());
    }
    private void showTrsModeDialog() {
        final PickerData pickerData = PickerData.newInstance(getString(R.string.txt_select), trsModeArray, trsModeIdx);
        pickerData.setOnCallBack(new PickerData.Callback() {
            @Override
            public void onCompleteClick(int idx) {
                txtTrsMode.setText(trsModeArray[idx]);
                trsModeIdx = idx;
            }
        });
        pickerData.show(getFragmentManager(), pickerData.getClass().getName());
    }

    /**
     * Shows the serial-number dialog prefilled with sn_no. Confirming sends the entered value for
     * ord_no; cancelling closes the fragment without a second request.
     */
    private void showSendCarDialog(final String ord_no,final String sn_no ){
        DialogSendCar d = new DialogSendCar(getActivity(),sn_no , new DialogSendCar.DailogMessageCallBack() {
            @Override
            public void onConfirm(String editSnNo) {
                sendCarThread(ord_no,editSnNo);
                // The entered serial number is also stored in dataDlvGet, so the record passed to
                // Callback on close carries it.
                dataDlvGet.setSn_no(editSnNo);
            }

            @Override
            public void onCancel() {
                // Cancel still reports the record from the successful save, since the edit itself
                // has already been saved.
                closeFragment();
            }
        }, null);
        d.show();
    }

    /**
     * Same flow as sendDataHandler, except that success simply closes; a failure leaves the
     * fragment open with a toast, and the edit stays saved.
     */
    Handler sendCarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();
            ResultBase resultBase = (ResultBase) msg.obj;
            if (resultBase == null)
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            else {
                if (resultBase.isLogout()) {
                    getActivityMain().logoutProce();
                } else {
                    if (!resultBase.isStatus())
                        Toast.makeText(getActivity(), resultBase.getMessage(), Toast.LENGTH_SHORT).show();
                    else {
                        closeFragment();
                    }
                }
            }
        }
    };

    /**
     * Runs the second request on a background thread, with the loading indicator shown until
     * sendCarHandler receives the result.
     */
    private void sendCarThread(final String ord_no,final String sn_no) {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase resultBase = httpAdapter.sendCar(ord_no, sn_no);
                Message msg = sendCarHandler.obtainMessage();
                msg.obj = resultBase;
                sendCarHandler.sendMessage(msg);
            }
        }).start();
    }

}
