/*
 * Edits one stacker item's abnormal report. onCreate reads the item, photo limit, car type and
 * number from the arguments and copies the item's saved photos out of the static
 * FragmentReportStackerCheck.photoDataList into photoData. onCreateView binds the views once, and
 * setEvents fills the header and wires back, camera, done and the two lists. Camera and album
 * results pass through addPhotos into photoData, and only the done button writes options, remark,
 * flags and photos back to item and the shared list before popping. Back pops without that write,
 * so photo and remark edits are dropped.
 */
package com.telneza.driver.stackerCheck.report;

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
import com.telneza.driver.BaseFragment;
import com.telneza.driver.Callback.InterfaceCameraCallBack;
import com.telneza.driver.R;
import com.telneza.driver.adapter.carCheck.CheckReportPhotoAdapter;
import com.telneza.driver.adapter.carCheck.ReportCheckReportItemAdapter;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.item.DataItemLayer2;
import com.telneza.driver.data.item.DataItemLayer3;
import com.telneza.driver.dialog.DialogCamera;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;
import com.telneza.driver.view.RemindDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 堆高機檢查 - 項目異常回報
 * One stacker item: its options, remark and photos. Done marks the item abnormal (checked "Y")
 * when an option is chosen, and keeps its photos in FragmentReportStackerCheck.photoDataList under
 * the item's id, for the screen that sends the check.
 */
public class FragmentReportStackerCheckReport extends BaseFragment {
    ConstraintLayout cameraLayout;
    ImageView imgBack;
    TextView txtTitle, nameTextView, stationKeyTextView, dateTextView, carNoTextView, userTextview;
    TextInputEditText remarkTextInputEditText;
    Button sendButton;
    RecyclerView checkRecyclerView, photoRecyclerView;
    ReportCheckReportItemAdapter reportCheckReportItemAdapter;
    CheckReportPhotoAdapter checkReportPhotoAdapter;
    /**
     * Working list of this item's photos. The limit check, the photo strip and the album count all
     * read it, and done hands this same list object to the shared entry.
     */
    List<DataPhoto> photoData = new ArrayList<>();
    DataItemLayer2 item;
    /**
     * Upper bound on photoData's size, enforced by the camera button and by the album count.
     */
    int imgLimit;
    String carType;
    String carNo;

    public static FragmentReportStackerCheckReport newInstance(DataItemLayer2 item, Long imgLimit, String carType, String carNo) {
        FragmentReportStackerCheckReport newFragment = new FragmentReportStackerCheckReport();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        // The Long is narrowed to int, so a null limit throws here.
        bundle.putInt("imgLimit", imgLimit.intValue());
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
            item = (DataItemLayer2) bundle.getSerializable("item");
            imgLimit = bundle.getInt("imgLimit");
            carType = bundle.getString("carType");
            carNo = bundle.getString("carNo");
        }
        // Work on copies of the item's photos so changes only apply when done
        try {
            // Ids are compared as int values, not as boxed objects. Each photo is cloned, so
            // adding or deleting here leaves the shared list as it was until done.
            for (DataPhotoList i : FragmentReportStackerCheck.photoDataList) {
                if (i.getError_id().intValue() == item.getId().intValue()) {
                    for (DataPhoto j : i.getPhotoList()) {
                        photoData.add((DataPhoto) j.clone());
                    }
                }
            }
        } catch (Exception e) {
            // A failed lookup or clone shows the exception message instead of crashing; photos
            // cloned before the failure stay in photoData.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept on the back stack, so views and listeners are set up only once.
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

    private void addPhotos(List<String> photoList) {
        // Each path is decoded with its longer side cut to PublicData.PhotoSize and kept both as a
        // bitmap for display and as Base64 JPEG text. Each photo is tagged with the item's name
        // and id so it can be matched back to the item.
        for (String s : photoList) {
            // reSize doubles the sample size until the image fits, then scales exactly: a
            // 4000x3000 file with a limit of 1000 decodes at sample 4 as 1000x750 and needs no
            // further scaling.
            Bitmap bmImg = Utils.reSize(s, PublicData.PhotoSize);
            DataPhoto photo = new DataPhoto();
            photo.setBitmap(bmImg);
            photo.setImg(Utils.Bitmap2String(bmImg));
            photo.setType(item.getName());
            photo.setError_id(item.getId());
            photo.setFilename(PublicData.sdfYYYYMMDDHHMMSSSSS.format(new Date()) + ".png");
            photo.setTask("stackerCheck");
            photoData.add(photo);
        }
        // The adapter gets the whole list again so it redraws every photo, old and new.
        checkReportPhotoAdapter.setData(photoData);
    }

    private void setEvents() {
        txtTitle.setText(carType);
        nameTextView.setText(item.getName());
        remarkTextInputEditText.setText(item.getRemark());
        LocalSet localSet = new LocalSet(getContext());
        // Station key and inspector name come from the first entry of the stored login data. Each
        // link of the chain is null-checked, and any missing part leaves that text as the layout
        // set it.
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
        // Today's date in the device's default time zone.
        dateTextView.setText("日期 " + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
        carNoTextView.setText("車號 : " + carNo);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Pops without writing to item or the shared photo list.
                getFragmentManager().popBackStack();
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refuses once the list holds exactly imgLimit photos, for example 3 of 3.
                if (photoData.size() == imgLimit) {
                    Toast.makeText(getActivity(), "照片數量上限為" + imgLimit, Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogCamera dialogCamera = new DialogCamera();
                dialogCamera.setOnCallBack(new DialogCamera.Callback() {
                    @Override
                    public void onCameraClick() {
                        getActivityMain().getCamera(new InterfaceCameraCallBack() {
                            @Override
                            public void onCameraComplete(List<String> photoList) {
                                addPhotos(photoList);
                            }
                        });
                    }

                    @Override
                    public void onAlbumClick() {
                        // The album is offered only the remaining room: a limit of 5 with 2 photos
                        // asks for at most 3.
                        getActivityMain().getAlbum(imgLimit - photoData.size(), new InterfaceCameraCallBack() {
                            @Override
                            public void onCameraComplete(List<String> photoList) {
                                addPhotos(photoList);
                            }
                        });
                    }
                });
                dialogCamera.show(getFragmentManager(), dialogCamera.getClass().getName());
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Options come from the adapter's working copy. checked is reset to "N" and raised
                // to "Y" when any option is "Y": options N, Y, N give "Y", and all N give "N".
                DataItemLayer2 temp = reportCheckReportItemAdapter.getTempData();
                item.setOptions(temp.getOptions());
                item.setChecked("N");
                for (DataItemLayer3 i : item.getOptions()) {
                    if ("Y".equals(i.getChecked())) {
                        item.setChecked("Y");
                    }
                }
                // The field starts with the stored remark, so a field cleared by the user clears it;
                // haveimg follows the photos.
                if (!remarkTextInputEditText.getText().toString().trim().equals("")) {
                    item.setRemark(remarkTextInputEditText.getText().toString().trim());
                    // newremark is only ever raised here; clearing the field keeps whatever flag
                    // the item already had.
                    item.setNewremark("Y");
                } else item.setRemark("");
                if (photoData.size() > 0) {
                    item.setHaveimg("Y");
                } else item.setHaveimg("N");
                // Every shared entry with this id gets photoData. With no entry, one is appended,
                // so after done the item always has an entry holding this same list.
                boolean find = false;
                for (DataPhotoList i : FragmentReportStackerCheck.photoDataList) {
                    if (i.getError_id().intValue() == item.getId().intValue()) {
                        find = true;
                        i.setPhotoList(photoData);
                    }
                }
                if (!find) {
                    DataPhotoList newData = new DataPhotoList();
                    newData.setType(item.getName());
                    newData.setError_id(item.getId());
                    newData.setPhotoList(photoData);
                    FragmentReportStackerCheck.photoDataList.add(newData);
                }
                getFragmentManager().popBackStack();
            }
        });

        // Options default to unchecked so the adapter always sees a value.
        for (DataItemLayer3 i : item.getOptions()) {
            if (i.getChecked() == null) i.setChecked("N");
            if (i.getOlderror() == null) i.setOlderror("N");
        }
        // The adapter reads the options only after the defaults above are filled in, and they show
        // in two columns.
        reportCheckReportItemAdapter = new ReportCheckReportItemAdapter(getContext(), item);
        checkRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        checkRecyclerView.setAdapter(reportCheckReportItemAdapter);

        // Deleting asks first. Only a confirm removes the photo from photoData and redraws, and
        // cancel does nothing.
        checkReportPhotoAdapter = new CheckReportPhotoAdapter(getContext(), photoData, item.getName(), new CheckReportPhotoAdapter.CallBack() {
            @Override
            public void onDeleteItem(DataPhoto photo) {
                RemindDialogFragment dialog = RemindDialogFragment.newInstance("是否要刪除照片?");
                dialog.setOnConfirmListener(new RemindDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConFirm() {
                        photoData.remove(photo);
                        checkReportPhotoAdapter.setData(photoData);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(getFragmentManager(), dialog.getClass().getName());
            }
        });
        // Photos scroll in one horizontal row.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        photoRecyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.HORIZONTAL));
        photoRecyclerView.setAdapter(checkReportPhotoAdapter);
    }
}
