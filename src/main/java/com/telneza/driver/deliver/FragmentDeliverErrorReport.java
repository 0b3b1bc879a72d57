/*
 * Shows an error report form for one delivery stop, where the user picks an error kind, writes a
 * remark and adds or removes photos before saving. On creation a worker thread loads the error
 * code list and any report already stored for the stop, then hands the result to getDataHandler on
 * the UI thread. getDataHandler restores the chosen code, the remark and the photo grid from that
 * result. On save, sendDataThread sends the report, uploads the photos that were added on this
 * screen and deletes the stored photos the user removed. workList, delPhotoList and the parallel
 * code arrays are shared between these steps.
 */
package com.telneza.driver.deliver;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.BaseFragment;
import com.telneza.driver.Callback.InterfaceCameraCallBack;
import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.PhotoListAdapter;
import com.telneza.driver.data.DataDlvCageDetail;
import com.telneza.driver.data.DataError;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.ResultBase;
import com.telneza.driver.data.ResultErrorData;
import com.telneza.driver.data.ResultImgGet;
import com.telneza.driver.dialog.DialogCamera;
import com.telneza.driver.dialog.DialogMessage;
import com.telneza.driver.dialog.PickerData;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.FragmentPhotoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentDeliverErrorReport extends BaseFragment {

    LinearLayout layoutMain;
    TextView txtErrorKind;
    TextView txtSave;
    ImageView imgBack;
    EditText editContent;
    RecyclerView recyclerView;

    /**
     * Photos shown in the grid: entries loaded from the server carry a URL, and entries added here
     * carry a Bitmap. The whole list is replaced by the server list once loading succeeds.
     */
    List<DataPhoto> workList;
    PhotoListAdapter workAD;

    /**
     * errorArray and errorCDArray are parallel, so the same index gives an error's description and
     * its code. errorIdx indexes both and starts at 0.
     */
    String[] errorArray;
    String[] errorCDArray;
    int errorIdx = 0;

    String dlvID = "";
    DataDlvCageDetail dataDlvCageDetail;

    /**
     * Stored photos (non-empty URL) that the user removed from the grid; they are deleted on the
     * server only when the report is saved.
     */
    List<DataPhoto> delPhotoList = new ArrayList<>();

    public FragmentDeliverErrorReport() {
    }

    /**
     * The arguments are read back in onCreateView each time the view is created.
     */
    public static FragmentDeliverErrorReport newInstance(String dlvID, DataDlvCageDetail dataDlvCageDetail) {
        FragmentDeliverErrorReport newFragment = new FragmentDeliverErrorReport();
        Bundle bundle = new Bundle();
        bundle.putString("dlvID", dlvID);
        bundle.putSerializable("dataDlvCageDetail", dataDlvCageDetail);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard for the remark field when the screen leaves the foreground.
        Utils.setKeyborak(getActivity(), false, editContent);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        Bundle args = getArguments();
        if (args != null) {
            dlvID = args.getString("dlvID", "");
            dataDlvCageDetail = (DataDlvCageDetail) args.getSerializable("dataDlvCageDetail");
        }

        // rootView is kept across view recreation, so views are bound, data is fetched and
        // listeners are set only on the first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_deliver_error_report, container, false);

            layoutMain = (LinearLayout) rootView.findViewById(R.id.layoutMain);
            txtErrorKind = (TextView) rootView.findViewById(R.id.txtErrorKind);
            txtSave = (TextView) rootView.findViewById(R.id.txtSave);
            editContent = (EditText) rootView.findViewById(R.id.editContent);
            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            // Photo grid with three cells per row.
            GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(mgr);

            getDataThread();
            setEvents();
        }

        return rootView;
    }


    private void setEvents() {

        // Giving the root layout a listener makes it clickable, so taps on empty space stop here
        // instead of reaching views underneath.
        layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txtErrorKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                showErrorDialog();
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if(checkTxt() == false){
                    return;
                }

                String id = dataDlvCageDetail.getId() + "";
                String station_cd = dataDlvCageDetail.getStation_cd();
                // Both places in this class that set txtErrorKind's text also set errorIdx to the
                // same index, so the code and name sent match what is shown.
                String error_cd = errorCDArray[errorIdx];
                String error_nm = errorArray[errorIdx];
                String error_remark = editContent.getText().toString();

                sendDataThread(id, station_cd, error_cd, error_nm, error_remark);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Only the error kind is required; an empty remark passes.
     */
    private boolean checkTxt() {
        if (txtErrorKind.getText().toString().length() == 0) {
            Toast.makeText(getContext(), R.string.txt_hint_error_kind, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    private void showErrorDialog() {
        // The picker opens with the current errorIdx preselected.
        PickerData pickerData = PickerData.newInstance(getString(R.string.txt_select), errorArray, errorIdx);
        pickerData.setOnCallBack(new PickerData.Callback() {
            @Override
            public void onCompleteClick(int idx) {
                txtErrorKind.setText(errorArray[idx]);
                errorIdx = idx;
            }
        });
        pickerData.show(getFragmentManager(), pickerData.getClass().getName());
    }


    /**
     * Both the camera path and the album path resize each returned file path to
     * PublicData.PhotoSize and append it through addBmpToWorkList. The adapter is refreshed once,
     * after the whole batch.
     */
    private void showCamreaDialog() {
        DialogCamera dialogCamera = new DialogCamera();
        dialogCamera.setOnCallBack(new DialogCamera.Callback() {
            @Override
            public void onCameraClick() {
                getActivityMain().getCamera(new InterfaceCameraCallBack() {
                    @Override
                    public void onCameraComplete(List<String> photoList) {

                        for (String s : photoList) {
                            Bitmap bmImg = Utils.reSize(s, PublicData.PhotoSize);
                            addBmpToWorkList(bmImg);
                        }
                        setAdapter();
                    }
                });
            }

            @Override
            public void onAlbumClick() {
                // Caps the album pick at the free slots; for example, if MaxPhotoCount were 6 and
                // 2 photos were shown, up to 4 could be chosen.
                int imgCount = PublicData.MaxPhotoCount - workList.size();
                getActivityMain().getAlbum(imgCount, new InterfaceCameraCallBack() {
                    @Override
                    public void onCameraComplete(List<String> photoList) {

                        for (String s : photoList) {
                            Bitmap bmImg = Utils.reSize(s, PublicData.PhotoSize);
                            addBmpToWorkList(bmImg);
                        }
                        setAdapter();
                    }
                });

            }
        });
        dialogCamera.show(getFragmentManager(), dialogCamera.getClass().getName());
    }


    /**
     * Runs on the worker thread before the message is posted, so the arrays exist when
     * getDataHandler reads them. A null list yields empty arrays, so the code-matching loop simply
     * finds nothing.
     */
    private void setCodeArray(List<DataError> errList) {
        if (errList != null) {
            errorArray = new String[errList.size()];
            errorCDArray = new String[errList.size()];
            for (int i = 0; i < errList.size(); i++) {
                errorArray[i] = errList.get(i).getCd_descp();
                errorCDArray[i] = errList.get(i).getCd();
            }
        } else {
            errorArray = new String[0];
            errorCDArray = new String[0];
        }
    }


    /**
     * Runs on the thread the Handler was created with. It returns early if the fragment is
     * detached. A null result or a false status shows a toast and leaves the screen, because the
     * form cannot be filled.
     */
    Handler getDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();

            ResultImgGet result = (ResultImgGet) msg.obj;
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
            } else {
                if (result.isStatus() == false) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                } else {

                    //--- error_cd ---
                    if (result.getError_cd() != null) {
                        // The stored code is matched case-insensitively. With no match, errorIdx
                        // stays unchanged and the label keeps its text, so the user must pick
                        // before saving.
                        for (int i = 0; i < errorCDArray.length; i++) {
                            if (errorCDArray[i].equalsIgnoreCase(result.getError_cd())) {
                                errorIdx = i;
                                txtErrorKind.setText(errorArray[i]);
                                break;
                            }
                        }
                    }

                    //--- error_remark
                    if (result.getError_remark() != null) {
                        editContent.setText(result.getError_remark());
                    }

                    //--- image -----
                    workList = result.getImgdata();
                    // The first call builds the adapter on this list; later calls only notify it.
                    setAdapter();
                }
            }
        }
    };

    /**
     * Error codes are fetched before the stored report in the same thread, so both code arrays are
     * filled before the stored code is matched.
     */
    private void getDataThread() {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
        new Thread(new Runnable() {
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());

                ResultErrorData resultErrData = httpAdapter.getErrorData();
                setCodeArray(resultErrData != null ? resultErrData.getData() : null);

                ResultImgGet result = httpAdapter.imgGet(dataDlvCageDetail.getOrd_no(), dataDlvCageDetail.getStation_cd());

                Message msg = getDataHandler.obtainMessage();
                msg.obj = result;
                getDataHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * The adapter is bound once to the workList object current at that moment. Grid positions at
     * or beyond workList.size() act as the add-photo cell.
     */
    private void setAdapter() {
        if (workAD == null) {
            workAD = new PhotoListAdapter(workList, new PhotoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // For example, with 3 photos, position 3 is the add cell and opens the
                    // camera/album dialog.
                    if (position >= workList.size()) {
                        showCamreaDialog();
                    } else {
                        FragmentPhotoView f = FragmentPhotoView.newInstance(workList.get(position), false);
                        f.setOnCallBack(new FragmentPhotoView.Callback() {
                            @Override
                            public void onDelete(DataPhoto pataPhoto) {
                                // As on the long-press path, a stored photo is queued for deletion.
                                if (pataPhoto.getUrl() != null && pataPhoto.getUrl().length() > 0) {
                                    delPhotoList.add(pataPhoto);
                                }
                                workList.remove(pataPhoto);
                                workAD.notifyDataSetChanged();
                            }
                        });
                        // The viewer is shown in R.id.layoutLogin. Its delete callback updates
                        // workList and delPhotoList the same way the long-press dialog does.
                        addFragmentFromRight(R.id.layoutLogin, f);
                    }
                }

                @Override
                public void onItemLongClick(int position) {
                    // A long press on the add cell does nothing.
                    if (position < workList.size()) {
                        showDeletePhotoDialog(position);
                    }
                }

            });
            recyclerView.setAdapter(workAD);
        } else {
            workAD.notifyDataSetChanged();
        }
    }



    /**
     * The new id is one more than the id of the last list entry, not the largest id; for example,
     * a last id of 7 gives 8, and an empty list gives 1. The file name comes from the current time
     * plus ".png".
     */
    private void addBmpToWorkList(Bitmap bmp) {
        DataPhoto dataPhoto = new DataPhoto();
        dataPhoto.setFilename(PublicData.sdfYYYYMMDDHHMMSSSSS.format(new Date()) + ".png");
        dataPhoto.setBitmap(bmp);
        if (workList.size() == 0) {
            dataPhoto.setId(1);
        } else {
            dataPhoto.setId(workList.get(workList.size() - 1).getId() + 1);
        }
        Log.v("devlog", "dataPhoto=" + dataPhoto.getId());
        workList.add(dataPhoto);
    }


    /**
     * Reached after the whole send sequence. A logout flag triggers the activity's logout, a
     * failure shows the server message, and success returns to the previous screen.
     */
    Handler sendDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            getActivityMain().endLoading();

            ResultBase result = (ResultBase) msg.obj;
            if (result == null) {
                Toast.makeText(getActivity(), R.string.msg_internet_error, Toast.LENGTH_SHORT).show();
            } else {
                if (result.isLogout()) {
                    getActivityMain().logoutProce();
                } else {
                    if (result.isStatus() == false) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        }
    };

    /**
     * The report is sent first, then each entry with a Bitmap (added on this screen) is uploaded
     * under dlvID, then each queued stored photo is deleted by id. These photo steps run whatever
     * the report returns, and the handler receives only the report result.
     */
    private void sendDataThread(final String id, final String station_cd, final String error_cd, final String error_nm, final String error_remark) {
        getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_sending));
        new Thread(new Runnable() {
            public void run() {
                HttpAdapter httpAdapter = new HttpAdapter(getActivity());
                ResultBase result = httpAdapter.errorReport(id, error_cd, error_nm, error_remark);

                // workList and delPhotoList are read here on the worker thread.
                for (DataPhoto item : workList) {
                    if (item.getBitmap() != null) {
                        httpAdapter.uploadimg(dlvID, station_cd, item);
                    }
                }

                for (DataPhoto item : delPhotoList) {
                    httpAdapter.delImg(item.getId() + "");
                }

                Message msg = sendDataHandler.obtainMessage();
                msg.obj = result;
                sendDataHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * position is captured when the dialog opens, and the confirm callback uses it to find the
     * photo to queue and remove.
     */
    private void showDeletePhotoDialog(final int position) {
        String confirm = getResources().getString(R.string.txt_confirm);
        String cancel = getResources().getString(R.string.txt_cancel);
        String title = getString(R.string.txt_delete_photo);
        String msg = "\n" + getString(R.string.msg_are_you_sure) + "\n";

        DialogMessage dialogMessage = new DialogMessage(getActivity(), title, msg, confirm, cancel,
                new DialogMessage.DailogMessageCallBack() {
                    @Override
                    public void onConfirm() {
                        // Only photos that already have a URL are queued for server deletion;
                        // unsent photos are just dropped from the list.
                        if (workList.get(position).getUrl() != null && workList.get(position).getUrl().length() > 0) {
                            delPhotoList.add(workList.get(position));
                        }

                        workList.remove(position);
                        workAD.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, null);

        dialogMessage.show();
    }


}
