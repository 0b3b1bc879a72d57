/*
 * Lets the user edit a single checklist entry of a vehicle check: its grid of check answers, a
 * remark and up to imgLimit photos. onCreate reads the entry list, position, photo limit, car type
 * and car number from the arguments, then copies this entry's photos out of the static
 * FragmentReportCarCheck.photoDataList into the working list photoData. setEvents fills the header
 * texts and wires the back, camera/album, delete and send actions. Send writes the answers, remark
 * and photo flag into detail 0 of the entry and puts photoData back into the shared list, while
 * back discards all edits. onCreate must run before setEvents, which reads item, index and
 * photoData.
 */
package com.telneza.driver.carCheck;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.Callback.InterfaceCameraCallBack;
import com.telneza.driver.R;
import com.telneza.driver.adapter.carCheck.CheckReportPhotoAdapter;
import com.telneza.driver.adapter.carCheck.ReportCheckReportItemAdapter;
import com.telneza.driver.data.DataOriginalData;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.item.DataItem;
import com.telneza.driver.data.item.DataItemLayer1;
import com.telneza.driver.data.item.DataItemLayer2;
import com.telneza.driver.dialog.DialogCamera;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;
import com.telneza.driver.view.RemindDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FragmentReportCarCheckReport extends BaseFragment {

    /**
     * Used only as the log tag when send logs the entry as JSON.
     */
    String TAG = this.getClass().getName();

    ConstraintLayout cameraLayout;
    ImageView imgBack;
    TextView txtTitle, nameTextView, stationKeyTextView, dateTextView, carNoTextView, userTextview;
    TextInputEditText remarkTextInputEditText;
    Button sendButton;
    RecyclerView checkRecyclerView, photoRecyclerView;

    // -------------- Item data---------------
    int index; //位置

    /**
     * Only the entry at position index of item.getItem() is read or changed here, and only its
     * first detail (detail 0).
     */
    DataItem item;
    ReportCheckReportItemAdapter reportCheckReportItemAdapter;
    CheckReportPhotoAdapter checkReportPhotoAdapter;

    /**
     * Working photo list for this entry; the photo adapter holds this same list instance, so
     * changes here show after setData.
     */
    List<DataPhoto> photoData;
    int imgLimit; //照片上限
    String carType; // 車輛種類
    String carNo; // 車輛 編號

    /**
     * Every value goes into the argument Bundle, so it is available again when the framework
     * recreates the fragment; the entry list must be Serializable for putSerializable.
     */
    public static FragmentReportCarCheckReport newInstance(int index, DataItem item,
                                                           int imgLimit, String carType, String carNo) {
        FragmentReportCarCheckReport newFragment = new FragmentReportCarCheckReport();

        Bundle bundle = new Bundle();

        bundle.putSerializable("item", item);
        bundle.putInt("index", index);
        bundle.putInt("imgLimit", imgLimit);
        bundle.putString("carType", carType);
        bundle.putString("carNo", carNo);

        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            item = (DataItem) bundle.getSerializable("item");
            index = bundle.getInt("index");
            imgLimit = bundle.getInt("imgLimit");
            carType = bundle.getString("carType");
            carNo = bundle.getString("carNo");
        }

        // Set when the shared list already holds a photo group whose error_id matches this entry's
        // id.
        boolean find = false;
        try {
            for (DataPhotoList i : FragmentReportCarCheck.photoDataList) {
                // Both ids are unboxed with intValue(), so they are compared by value; == on the
                // boxed objects would compare references.
                if (i.getError_id().intValue() == item.getItem().get(index).getId().intValue()) {
                    find = true;
                    // Each photo is put into a new list through clone(), so adding or deleting
                    // photos here leaves the shared list unchanged until send stores photoData
                    // back.
                    photoData = new ArrayList<>(i.getPhotoList().size());

                    for (DataPhoto j : i.getPhotoList()) {
                        photoData.add((DataPhoto) j.clone());
                    }
                }
            }
            // With no matching group the list starts empty, so the size checks and add calls in
            // the camera and album handlers have a list to work on.
            if (!find) {
                //ArrayList 要new出來不然add會出錯??
                photoData = new ArrayList<>();
            }
        } catch (Exception e) {
            // Any exception from the lookup is shown to the user as a short toast with its
            // message.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once rootView exists it is returned as is, so views are looked up and listeners wired
        // only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_check_report, container, false);

            cameraLayout = rootView.findViewById(R.id.camera_layout);
            imgBack = rootView.findViewById(R.id.imgBack);
            txtTitle = rootView.findViewById(R.id.txtTitle);

            nameTextView = rootView.findViewById(R.id.name_textview);
            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);

            remarkTextInputEditText = rootView.findViewById(R.id.remark_textinputedittext);
            sendButton = rootView.findViewById(R.id.send_button);

            checkRecyclerView = rootView.findViewById(R.id.check_recyclerview);
            photoRecyclerView = rootView.findViewById(R.id.photo_recyclerview);

            setEvents();
        }

        return rootView;
    }

    private void setEvents() {
        txtTitle.setText(carType);
        nameTextView.setText(item.getItem().get(index).getName());
        // The remark field starts with the remark already stored in detail 0, which send later
        // overwrites from this field.
        remarkTextInputEditText.setText(item.getItem().get(index).getDetail().get(0).getRemark());

        LocalSet localSet = new LocalSet(getContext());
        // Each step of the login data chain is checked for null, and the list for emptiness,
        // before the first entry's station key and name are shown.
        if (localSet.getDataLogin() != null && localSet.getDataLogin().getOriginal() != null
                && localSet.getDataLogin().getOriginal().getData() != null
                && localSet.getDataLogin().getOriginal().getData().size() > 0) {
            if (localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
                stationKeyTextView.setText("站所代號 " + localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
            }

            if (localSet.getDataLogin().getOriginal().getData().get(0).getName() != null) {
                userTextview.setText("檢查人員 : " + localSet.getDataLogin().getOriginal().getData().get(0).getName());
            }
        }

        // Formats today's date as year/month/day with slashes, using the device's default locale
        // and time zone.
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + carNo);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early whenever Utils.isFastDoubleClick() reports true.
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // Leaves without saving, so photos added or deleted and any remark typed are
                // dropped, and the shared photo list keeps its previous contents.
                getFragmentManager().popBackStack();
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the limit a toast is shown instead of the picker dialog; for example, with
                // imgLimit 5 and five photos the user sees the limit message.
                if (photoData.size() == imgLimit) {
                    Toast.makeText(getActivity(),"照片數量上限為" + imgLimit, Toast.LENGTH_SHORT).show();
                } else {
                    DialogCamera dialogCamera = new DialogCamera();
                    dialogCamera.setOnCallBack(new DialogCamera.Callback() {
                        @Override
                        public void onCameraClick() {
                            getActivityMain().getCamera(new InterfaceCameraCallBack() {
                                @Override
                                public void onCameraComplete(List<String> photoList) {
                                    for (String s : photoList) {

                                        // Each returned path is resized to PublicData.PhotoSize,
                                        // and both the bitmap and its string form from
                                        // Utils.Bitmap2String are kept on the photo.
                                        Bitmap bmImg = Utils.reSize(s, PublicData.PhotoSize);

                                        DataPhoto photo = new DataPhoto();

                                        photo.setBitmap(bmImg);
                                        photo.setImg(Utils.Bitmap2String(bmImg));
                                        // Each photo is tagged with the entry's name and id, the
                                        // same values used to match photo groups in the shared
                                        // list.
                                        photo.setType(item.getItem().get(index).getName());
                                        photo.setError_id(item.getItem().get(index).getId());
                                        photo.setFilename(PublicData.sdfYYYYMMDDHHMMSSSSS.format(new Date()) + ".png");
                                        photo.setTask("carCheck");

                                        photoData.add(photo);
                                    }

                                    // Passes the same list instance back to the adapter so the new
                                    // photos are displayed.
                                    checkReportPhotoAdapter.setData(photoData);
                                }
                            });
                        }

                        @Override
                        public void onAlbumClick() {
                            // Asks the album only for the remaining slots; for example, with
                            // imgLimit 5 and two photos it requests 3.
                            int imgCount = imgLimit - photoData.size();
                            getActivityMain().getAlbum(imgCount, new InterfaceCameraCallBack() {
                                @Override
                                public void onCameraComplete(List<String> photoList) {
                                    for (String s : photoList) {

                                        Bitmap bmImg = Utils.reSize(s, PublicData.PhotoSize);

                                        DataPhoto photo = new DataPhoto();

                                        photo.setBitmap(bmImg);
                                        photo.setImg(Utils.Bitmap2String(bmImg));
                                        photo.setType(item.getItem().get(index).getName());
                                        photo.setError_id(item.getItem().get(index).getId());
                                        photo.setFilename(PublicData.sdfYYYYMMDDHHMMSSSSS.format(new Date()) + ".png");
                                        photo.setTask("carCheck");

                                        photoData.add(photo);
                                    }

                                    checkReportPhotoAdapter.setData(photoData);
                                }
                            });
                        }
                    });
                    dialogCamera.show(getFragmentManager(), dialogCamera.getClass().getName());
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }

                // layer2
                item.getItem().get(index).getDetail().set(0, reportCheckReportItemAdapter.getTempData());
                // The field starts with the stored remark, so a field cleared by the user clears it.
                if (!remarkTextInputEditText.getText().toString().trim().equals("")) {
                    // The trimmed text is stored, so a remark of only spaces is saved as empty.
                    item.getItem().get(index).getDetail().get(0).setRemark(remarkTextInputEditText.getText().toString().trim());
                } else item.getItem().get(index).getDetail().get(0).setRemark("");

                // haveimg follows the photos, so deleting every photo resets it.
                if (photoData.size() > 0) {
                    // For example, one remaining photo gives "Y" and none gives "N".
                    item.getItem().get(index).getDetail().get(0).setHaveimg("Y");
                } else item.getItem().get(index).getDetail().get(0).setHaveimg("N");

                boolean find = false;
                // Any group with this entry's id gets photoData itself, not a copy; the next
                // opening of this screen clones it again in onCreate.
                for (DataPhotoList i : FragmentReportCarCheck.photoDataList) {
                    if (i.getError_id().intValue() == item.getItem().get(index).getId().intValue()) {
                        find = true;
                        i.setPhotoList(photoData);
                    }
                }

                // With no group for this id, a new group carrying the entry's name, id and photo
                // list is appended to the shared list.
                if (!find) {
                    DataPhotoList newData = new DataPhotoList();
                    newData.setType(item.getItem().get(index).getName());
                    newData.setError_id(item.getItem().get(index).getId());
                    newData.setPhotoList(photoData);
                    FragmentReportCarCheck.photoDataList.add(newData);
                }

                Gson gson = new Gson();
                // The whole entry list is serialized to JSON only so it can be written to the log
                // before returning.
                String jsonStr = gson.toJson(item);

                Utils.customLogd(jsonStr, TAG);
                getFragmentManager().popBackStack();
            }
        });

        // check recyclerview
        reportCheckReportItemAdapter = new ReportCheckReportItemAdapter(getContext(), item.getItem().get(index).getDetail().get(0));

        // 2 columns
        GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);

        checkRecyclerView.setLayoutManager(mgr);
        checkRecyclerView.setAdapter(reportCheckReportItemAdapter);

        // photo recyclerview
        checkReportPhotoAdapter = new CheckReportPhotoAdapter(getContext(), photoData, item.getItem().get(index).getName(),
                new CheckReportPhotoAdapter.CallBack() {
                    @Override
                    public void onDeleteItem(DataPhoto dataPhoto) {
                        RemindDialogFragment dialog = RemindDialogFragment.newInstance("是否要刪除照片?");
                        dialog.setOnConfirmListener(new RemindDialogFragment.OnConfirmListener() {
                            @Override
                            public void onConFirm() {
                                // Removes, through the iterator, every element equal to the photo
                                // passed in, avoiding the ConcurrentModificationException that a
                                // remove on the list during a for-each loop would throw.
                                for (Iterator<DataPhoto> iterator = photoData.iterator(); iterator.hasNext(); ) {
                                    DataPhoto temp = iterator.next();

                                    if (temp.equals(dataPhoto)) {
                                        iterator.remove();
                                    }
                                }

                                // Refreshes the strip with the same list after removal.
                                checkReportPhotoAdapter.setData(photoData);
                            }

                            // Cancelling keeps the photo and changes nothing.
                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show(getFragmentManager(), dialog.getClass().getName());
                    }
                });
        // Photos are shown in a single horizontal row.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoRecyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        photoRecyclerView.setAdapter(checkReportPhotoAdapter);
    }
}
