/*
 * A form screen for adding a delivery record: the driver picks or types a customer number, enters
 * car and container numbers, and toggles option flags. On save it validates the input, turns each
 * flag into a "Y", "N" or "A" string and sends everything through HttpAdapter.dlvStore on a
 * background thread. The reply comes back through a Handler, which shows an error, logs out, or
 * closes the screen and passes the saved data to the Callback. The transfer-only options are shown
 * and sent only when the logged-in station type is "TRANSFER".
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
import com.telneza.driver.data.DataDlvInfoStation;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.ResultDlvStore;
import com.telneza.driver.utils.Utils;

public class FragmentDeliverAdd extends BaseFragment {

    LinearLayout layoutMain, layoutTransfer;
    TextView txtSave;
    ImageView imgBack, imgDropdown, imgOnedayArrive, imgOverTimeBill, imgExchangeCar, imgLastCar;
    TextView txtNightCarryOn_Y, txtNightCarryOn_N, txtNightCarryOn_A, txtDlvCustName;
    EditText editDlvCustNo, editCarNo, editCntrNo;
    /**
     * Set once in onCreateView and read again on save, so the visibility of the transfer section
     * and the values sent for it always agree.
     */
    boolean isTransfer;
    /**
     * Optional listener for a successful save; it stays null unless setOnCallBack is called, and
     * the handler checks for that.
     */
    Callback callback;

    public void setOnCallBack (Callback _cb) { callback = _cb;}

    public static FragmentDeliverAdd newInstance() {
        FragmentDeliverAdd newFragment = new FragmentDeliverAdd();
        return newFragment;
    }

    @Override
    public void onPause() {
        Utils.setKeyborak(getActivity(), false, editDlvCustNo);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView is kept by the base class, so only the first call inflates and wires the
        // listeners; on a later call the same views come back with their text and toggle states
        // kept.
        if (rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_deliver_add, container, false);
            layoutMain = (LinearLayout) rootView.findViewById(R.id.layoutMain);
            layoutTransfer = (LinearLayout)rootView.findViewById(R.id.layoutTransfer);
            txtSave = (TextView) rootView.findViewById(R.id.txtSave);
            imgDropdown = (ImageView) rootView.findViewById(R.id.imgDropdown);
            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
            imgOnedayArrive = (ImageView) rootView.findViewById(R.id.imgOnedayArrive);
            imgOverTimeBill = (ImageView) rootView.findViewById(R.id.imgOverTimeBill);
            txtDlvCustName = (TextView) rootView.findViewById(R.id.txtDlvCustName);
            editDlvCustNo = (EditText) rootView.findViewById(R.id.editDlvCustNo);
            editCarNo = (EditText) rootView.findViewById(R.id.editCarNo);
            editCntrNo = (EditText) rootView.findViewById(R.id.editCntrNo);
            imgExchangeCar = (ImageView) rootView.findViewById(R.id.imgExchangeCar);
            imgLastCar = (ImageView) rootView.findViewById(R.id.imgLastCar);
            txtNightCarryOn_Y = (TextView) rootView.findViewById(R.id.txtNightCarryOn_Y);
            txtNightCarryOn_N = (TextView) rootView.findViewById(R.id.txtNightCarryOn_N);
            txtNightCarryOn_A = (TextView) rootView.findViewById(R.id.txtNightCarryOn_A);

            LocalSet localSet = new LocalSet(getContext());
            // Only the exact string "TRANSFER" counts; any other station type hides the transfer
            // section.
            isTransfer = localSet.getDataLogin().getOriginal().getUserstation_type().equals("TRANSFER");
            if(!isTransfer) layoutTransfer.setVisibility(View.GONE);
            else  txtNightCarryOn_N.setSelected(true);
            setEvents();
        }

        return rootView;
    }

    private void setEvents() {
        // The empty listener makes the layout clickable, so taps on its blank area are consumed
        // here and do not reach views behind the fragment.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imgDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored so the station picker is not opened twice.
                if(Utils.isFastDoubleClick()) return;
                showCustSelect();
            }
        });

        imgOnedayArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image's selected state doubles as the checkbox value that the save handler
                // reads; the other toggles below work the same way.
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

        txtNightCarryOn_Y.setOnClickListener(nightCarryOnClick);
        txtNightCarryOn_N.setOnClickListener(nightCarryOnClick);
        txtNightCarryOn_A.setOnClickListener(nightCarryOnClick);

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isFastDoubleClick()) return;
                // The station is checked before the car number; each check shows its own toast,
                // and the first failure stops the save.
                if(!checkStation()) return;
                if(!checkTxt()) return;
                String dlv_cust_no, car_no, cntr_no, oneday_arrive, overtimebill, exchangecar, nightcarryon, lastcar, repair_status;

                dlv_cust_no = editDlvCustNo.getText().toString().trim();
                car_no = editCarNo.getText().toString().trim();
                cntr_no = editCntrNo.getText().toString().trim();
                oneday_arrive = imgOnedayArrive.isSelected() ? "Y" : "N";
                overtimebill = imgOverTimeBill.isSelected() ? "Y" : "N";
                // This screen always sends repair_status "NON".
                repair_status = "NON";
                // Defaults sent for non-transfer stations, whose transfer controls are hidden and
                // never read.
                exchangecar = "N";
                nightcarryon = "N";
                lastcar = "N";

                // Transfer-only options are sent only for transfer stations
                if(isTransfer) {
                    exchangecar = imgExchangeCar.isSelected() ? "Y" : "N";
                    // For example, with A selected nightcarryon becomes "A"; the chain checks Y,
                    // then N, then A.
                    if(txtNightCarryOn_Y.isSelected()) nightcarryon = "Y";
                    else if(txtNightCarryOn_N.isSelected()) nightcarryon = "N";
                    else if(txtNightCarryOn_A.isSelected()) nightcarryon = "A";
                    lastcar = imgLastCar.isSelected() ? "Y" : "N";
                }

                // The arguments follow dlvStore's parameter order, not the order of the fields on
                // the form.
                sendDataThread(car_no, exchangecar, nightcarryon, lastcar, cntr_no, dlv_cust_no, oneday_arrive, overtimebill, repair_status);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Gives the three night carry-on labels radio-button behaviour: all are cleared, then only the
     * tapped view is selected.
     */
    View.OnClickListener nightCarryOnClick =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            txtNightCarryOn_Y.setSelected(false);
            txtNightCarryOn_N.setSelected(false);
            txtNightCarryOn_A.setSelected(false);
            view.setSelected(true);
        }
    };

    private boolean checkTxt() {

        // Checks the trimmed text, the value that is sent.
        if(editCarNo.getText().toString().trim().length() == 0){
            Toast.makeText(getContext(), R.string.msg_car_no_required, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * The emptiness test uses the raw text; the lookup then passes that text to
     * Utils.checkStation, and a null result means no matching station.
     */
    private boolean checkStation() {
        if(editDlvCustNo.getText().toString().length() == 0){
            Toast.makeText(getContext(), R.string.msg_dlv_cust_no_required, Toast.LENGTH_LONG).show();
            return false;
        }

        DataDlvInfoStation tmp = Utils.checkStation(getContext(),editDlvCustNo.getText().toString(), false,null);

        if(tmp == null){
            Toast.makeText(getContext(), R.string.msg_station_select_error, Toast.LENGTH_LONG).show();
            editDlvCustNo.requestFocus();
            editDlvCustNo.selectAll();
            return false;
        } else
            txtDlvCustName.setText(tmp.getCname());

        return true;
    }

    private void showCustSelect() {

        // The picker is opened with the same false and null arguments that checkStation passes to
        // the lookup.
        FragmentDeliverStation f = FragmentDeliverStation.newInstance(false, null);
        f.setOnCallBack(new FragmentDeliverStation.Callback() {
            @Override
            public void onSelect(final DataDlvInfoStation dataDlvInfoStation) {
                // The number is set on a later pass of the view's message queue, while the name
                // label below is set at once.
                editDlvCustNo.post(new Runnable() {
                    @Override
                    public void run() {
                        editDlvCustNo.setText(dataDlvInfoStation.getCust_no());
                    }
                });
                txtDlvCustName.setText(dataDlvInfoStation.getCname());
            }
        });

        // The picker is added into the R.id.layoutLogin container and reports back through the
        // callback above.
        addFragmentFromRight(R.id.layoutLogin, f);
    }

    /**
     * A Handler made without a Looper binds to the thread that creates the fragment, so
     * handleMessage runs there and can touch views, unlike the worker thread that posts to it.
     */
    Handler sendDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fragment detached while the request ran has no screen to update.
            if (getActivity() == null) return;
            // Closes the dialog opened by sendDataThread before any branch, so it closes on every
            // reply that reaches an attached fragment.
            getActivityMain().endLoading();
            ResultDlvStore result = (ResultDlvStore) msg.obj;
            // The worker posts whatever dlvStore returned, so a null here is reported as a network
            // error.
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            } else {
                // A logout reply ends the session and skips the status check.
                if (result.isLogout()) {
                    getActivityMain().logoutProce();
                    return;
                }

                if (!result.isStatus()) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The screen is popped before the callback runs, so the listener sees the
                    // previous screen when it gets the saved data.
                    getFragmentManager().popBackStack();
                    if(callback != null) callback.onUpdate(result.getData());
                }
            }
        }
    };

    private void sendDataThread(final String car_no,
                                final String exchangecar,
                                final String nightcarryon,
                                final String lastcar,
                                final String cntr_no,
                                final String dlv_cust_no,
                                final String oneday_arrive,
                                final String overtimebill,
                                final String repair_status
    ) {
        // The loading dialog is shown before the thread starts; handleMessage closes it.
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultDlvStore result = httpAdapter.dlvStore(car_no, exchangecar, nightcarryon, lastcar, cntr_no, dlv_cust_no, oneday_arrive, overtimebill, repair_status);

                // The result, null included, is carried in msg.obj back to the Handler's thread;
                // the worker itself touches no views.
                Message msg = sendDataHandler.obtainMessage();
                msg.obj = result;
                sendDataHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Implemented by the screen that opened this form to receive the data the server returns after
     * a successful save.
     */
    public interface Callback {
        void onUpdate(DataDlvGet data);
    }
}
