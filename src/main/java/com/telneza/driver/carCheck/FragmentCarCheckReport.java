/*
 * Lets the driver fill in one check item of a vehicle inspection: its check results, a remark and
 * up to a set number of photos. newInstance packs the item, its position, the photo limit, the car
 * type and the car number into arguments. onCreate reads them back and copies this item's photos
 * out of FragmentCarCheckDaily.photoDataList, a shared static list. setEvents fills the header,
 * wires the camera, album, delete and send actions, and builds two adapters. The send button
 * writes the photos and remark into the DataItem and the shared list; the back arrow only pops the
 * back stack, so photos added or deleted here are not stored.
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
import com.telneza.driver.adapter.carCheck.CheckReportItemAdapter;
import com.telneza.driver.adapter.carCheck.CheckReportPhotoAdapter;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.DataPhotoList;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.PublicData;
import com.telneza.driver.data.item.DataItem;
import com.telneza.driver.dialog.DialogCamera;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;
import com.telneza.driver.view.RemindDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FragmentCarCheckReport extends BaseFragment {
    String TAG = getClass().getName();

    ConstraintLayout cameraLayout;
    ImageView imgBack;
    TextView txtTitle, nameTextView, stationKeyTextView, dateTextView,
            carNoTextView, userTextview;
    TextInputEditText remarkTextInputEditText;
    Button sendButton;
    RecyclerView checkRecyclerView, photoRecyclerView;

    DataItem item;
    /**
     * index selects the entry in item.getItem() that this screen edits; imgLimit is the photo
     * count at which the camera button refuses to add more.
     */
    int index, imgLimit;
    String carType, carNo;

    CheckReportItemAdapter checkReportItemAdapter;
    CheckReportPhotoAdapter checkReportPhotoAdapter;
    /**
     * Working photo list for this item, filled in onCreate and changed by camera, album and
     * delete; it is stored into the shared list only on send.
     */
    List<DataPhoto> photoData;

    /**
     * Arguments go in a Bundle rather than fields so they survive the fragment being recreated;
     * the keys must match those read in onCreate.
     */
    public static FragmentCarCheckReport newInstance(int index, DataItem item, int imgLimit,
                                                    String carType, String carNo) {
        FragmentCarCheckReport newFragment = new FragmentCarCheckReport();

        Bundle bundle = new Bundle();
        bundle.putSerializable("item",item);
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

        // Work on copies of the stored photos so changes only apply when sent
        boolean find = false;
        try {
            for (DataPhotoList i:FragmentCarCheckDaily.photoDataList) {
                // Ids are compared with intValue() so two boxed Integers compare by value rather
                // than by reference. The loop does not stop at a match, so if several entries
                // share the id, the last one supplies the photos.
                if (i.getError_id().intValue() == item.getItem().get(index).getId().intValue()) {
                    find = true;
                    photoData = new ArrayList<>(i.getPhotoList().size());
                    for (DataPhoto j : i.getPhotoList()) {
                        photoData.add((DataPhoto) j.clone());
                    }
                }
            }
            // An item with no stored photos starts with an empty list, so the limit checks in the
            // click handlers count from zero.
            if (!find){
                photoData = new ArrayList<>();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired once per instance; when the fragment comes back from the
        // back stack, the cached rootView is returned without calling setEvents again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_check_report, container,
                    false);

            cameraLayout = rootView.findViewById(R.id.camera_layout);

            imgBack=rootView.findViewById(R.id.imgBack);
            txtTitle=rootView.findViewById(R.id.txtTitle);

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

    private void setEvents(){
        txtTitle.setText(carType);

        nameTextView.setText(item.getItem().get(index).getName());
        // The remark box starts from the stored remark of the detail entry at position 1, the same
        // entry the item adapter is given and send writes back.
        remarkTextInputEditText.setText(item.getItem().get(index).getDetail().get(1).getRemark());

        LocalSet mlocalSet = new LocalSet(getContext());
        // Each step of the stored login chain is checked before use; a header field whose value is
        // missing is left unset.
        if (mlocalSet.getDataLogin()!=null
                &&mlocalSet.getDataLogin().getOriginal()!=null
                &&mlocalSet.getDataLogin().getOriginal().getData()!=null
                &&mlocalSet.getDataLogin().getOriginal().getData().size()>0
        ){
            if (mlocalSet.getDataLogin().getOriginal().getData().get(0).getS_key()!=null){
                stationKeyTextView.setText("站所代號 " +
                        mlocalSet.getDataLogin().getOriginal().getData().get(0).getS_key());
            }

            if (mlocalSet.getDataLogin().getOriginal().getData().get(0).getName()!=null){
                userTextview.setText("檢查人員 : " +
                        mlocalSet.getDataLogin().getOriginal().getData().get(0).getName());
            }
        }

        // The date is taken when setEvents runs, that is at first view creation, and formatted
        // with the device's default locale.
        dateTextView.setText("日期 " +
                new SimpleDateFormat("yyyy/MM/dd").format(new Date()));

        carNoTextView.setText("車號 : " + carNo);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so the back stack is not popped twice.
                if (Utils.isFastDoubleClick()){
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaching imgLimit blocks both camera and album; for example, with imgLimit 3 and
                // three photos the toast shows the limit and no dialog opens.
                if (photoData.size()==imgLimit){
                    Toast.makeText(getActivity(), "照片數量上限為" + imgLimit,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                DialogCamera dialogCamera = new DialogCamera();
                dialogCamera.setOnCallBack(new DialogCamera.Callback() {
                    @Override
                    public void onCameraClick() {
                        getActivityMain().getCamera(new InterfaceCameraCallBack() {
                            @Override
                            public void onCameraComplete(List<String> photoList) {
                                // Each returned path is resized to PublicData.PhotoSize and kept
                                // both as a Bitmap for display and as a string. It is also tagged
                                // with this item's name and id, so send can file it under the
                                // matching error id.
                                for (String i:photoList) {
                                    Bitmap bmImg = Utils.reSize(i, PublicData.PhotoSize);
                                    DataPhoto photo = new DataPhoto();
                                    photo.setBitmap(bmImg);
                                    photo.setImg(Utils.Bitmap2String(bmImg));
                                    photo.setType(item.getItem().get(index).getName());
                                    photo.setError_id(item.getItem().get(index).getId());
                                    photo.setFilename(PublicData.sdfYYYYMMDDHHMMSSSSS.format(new Date()) +
                                            ".png");
                                    photo.setTask("carCheck");
                                    photoData.add(photo);
                                }

                                // The adapter is refreshed once, after the whole batch has been
                                // added.
                                checkReportPhotoAdapter.setData(photoData);
                            }
                        });
                    }

                    @Override
                    public void onAlbumClick() {
                        // The album is asked only for the remaining slots; for example, imgLimit 5
                        // with 2 photos allows 3 picks.
                        int imgCount=(imgLimit-photoData.size());
                        getActivityMain().getAlbum(imgCount, new InterfaceCameraCallBack() {
                            @Override
                            public void onCameraComplete(List<String> photoList) {
                                for (String i:photoList) {
                                    Bitmap bmImg = Utils.reSize(i, PublicData.PhotoSize);
                                    DataPhoto photo = new DataPhoto();
                                    photo.setBitmap(bmImg);
                                    photo.setImg(Utils.Bitmap2String(bmImg));
                                    photo.setType(item.getItem().get(index).getName());
                                    photo.setError_id(item.getItem().get(index).getId());
                                    photo.setFilename(PublicData.sdfYYYYMMDDHHMMSSSSS.format(new Date()) +
                                            ".png");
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
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()){
                    return;
                }

                // The adapter's edited detail replaces position 1 first, so the remark and haveimg
                // updates below apply to that new object.
                item.getItem().get(index).getDetail().set(1, checkReportItemAdapter.getTempData());

                // The remark is overwritten and flagged with newremark "Y" only when the trimmed
                // text is non-blank and differs from the stored one. For example, stored "A" and
                // typed " B " stores "B", while clearing the box keeps "A".
                if (!remarkTextInputEditText.getText().toString().trim().equals("") &&
                        !remarkTextInputEditText.getText().toString().trim().equals(
                                item.getItem().get(index).getDetail().get(1).getRemark())
                ){
                    item.getItem().get(index).getDetail().get(1).setRemark(
                            remarkTextInputEditText.getText().toString().trim());
                    item.getItem().get(index).getDetail().get(1).setNewremark("Y");
                }

                // haveimg follows the photos, so removing all photos resets it.
                if (photoData.size()>0){
                    item.getItem().get(index).getDetail().get(1).setHaveimg("Y");
                } else item.getItem().get(index).getDetail().get(1).setHaveimg("N");

                boolean find = false;
                // The photo list is attached to the shared entry with the same error id, or a new
                // entry is added, so onCreate finds these photos the next time this item is
                // opened.
                for (DataPhotoList i:FragmentCarCheckDaily.photoDataList) {
                    if (i.getError_id().intValue() == item.getItem().get(index).getId().intValue()) {
                        find = true;
                        i.setPhotoList(photoData);
                    }
                }
                if (!find){
                    DataPhotoList newData = new DataPhotoList();
                    newData.setType(item.getItem().get(index).getName());
                    newData.setError_id(item.getItem().get(index).getId());
                    newData.setPhotoList(photoData);

                    FragmentCarCheckDaily.photoDataList.add(newData);
                }

                Gson gson = new Gson();
                // The whole item is logged as JSON before leaving the screen.
                Utils.customLogd(gson.toJson(item), TAG);

                getFragmentManager().popBackStack();
            }
        });

        // Both adapters are built after the listeners. Those handlers read checkReportItemAdapter
        // and checkReportPhotoAdapter only when clicked, and by then both exist.
        checkReportItemAdapter = new CheckReportItemAdapter(getContext(),
                item.getItem().get(index).getDetail().get(1));

        // Check results are laid out two per row.
        GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);

        checkRecyclerView.setLayoutManager(mgr);
        checkRecyclerView.setAdapter(checkReportItemAdapter);

        checkReportPhotoAdapter = new CheckReportPhotoAdapter(getContext(), photoData,
                item.getItem().get(index).getName(), new CheckReportPhotoAdapter.CallBack() {
            @Override
            public void onDeleteItem(DataPhoto photo) {
                RemindDialogFragment dialog = RemindDialogFragment.newInstance("是否要刪除照片?");
                dialog.setOnConfirmListener(new RemindDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConFirm() {
                        // An explicit iterator is used because removing from a list inside a
                        // for-each loop throws ConcurrentModificationException. Every entry equal
                        // to the tapped photo is removed, and then the adapter is refreshed.
                        for (Iterator<DataPhoto> iterator = photoData.iterator();
                             iterator.hasNext();
                        ){
                            DataPhoto temp = iterator.next();
                            if (temp.equals(photo)){
                                iterator.remove();
                            }
                        }
                        checkReportPhotoAdapter.setData(photoData);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getFragmentManager(), dialog.getClass()
                        .getName());
            }
        });

        // Photos scroll horizontally in a single row.
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        photoRecyclerView.addItemDecoration(new MarginItemDecoration(30,
                RecyclerView.VERTICAL));

        photoRecyclerView.setAdapter(checkReportPhotoAdapter);
    }
}
