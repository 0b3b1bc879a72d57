/*
 * Shows one finished check item of a car check, with its remark, check results and photos.
 * newInstance puts a DataCarCheck and an index into the arguments, and onCreate restores them.
 * setEvents takes entry index of getFinishcheckdata(): its name, its second detail entry for the
 * remark and the check grid, and its image URLs for the photo row. Each URL starts a
 * DownloadImageTask, whose onPostExecute adds the decoded bitmap to a list shared with the photo
 * adapter and passes that list back to it. The activity's loading indicator stays up until the
 * task given the last index finishes.
 */
package com.telneza.driver.carCheck;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.telneza.driver.BaseFragment;
import com.telneza.driver.R;
import com.telneza.driver.adapter.carCheck.CheckReportPhotoAdapter;
import com.telneza.driver.adapter.carCheck.ErrorCheckReportItemAdapter;
import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.data.LocalSet;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.utils.Utils;
import com.telneza.driver.view.MarginItemDecoration;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentErrorCarCheckReport extends BaseFragment {
    String TAG = getClass().getName();

    DataCarCheck data;
    int index;

    ImageView imgBack;
    TextView txtTitle;
    TextView nameTextView;
    TextView stationKeyTextView;
    TextView dateTextView;
    TextView carNoTextView;
    TextView userTextview;
    TextInputEditText remarkTextInputEditText;
    RecyclerView checkRecyclerView;
    RecyclerView photoRecyclerView;

    ErrorCheckReportItemAdapter errorCheckReportItemAdapter;
    CheckReportPhotoAdapter checkReportPhotoAdapter;

    public FragmentErrorCarCheckReport() {
        // Required empty public constructor
    }

    /**
     * index must lie within data.getFinishcheckdata(), because setEvents calls get(index) without
     * a check.
     */
    public static FragmentErrorCarCheckReport newInstance(int index, DataCarCheck data) {
        FragmentErrorCarCheckReport newFragment = new FragmentErrorCarCheckReport();


        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("index", index);

        newFragment.setArguments(args);

        return newFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            data = (DataCarCheck) b.getSerializable("data");
            // getInt returns 0 when the key is missing, so without an index the first finished
            // entry is used.
            index = b.getInt("index");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set it is returned unchanged, so setEvents, and with it the
        // image downloads, run only once per rootView.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_error_car_check_report, container, false);

            imgBack = rootView.findViewById(R.id.imgBack);
            txtTitle = rootView.findViewById(R.id.txtTitle);
            nameTextView = rootView.findViewById(R.id.name_textview);
            stationKeyTextView = rootView.findViewById(R.id.station_key_textview);
            dateTextView = rootView.findViewById(R.id.date_textview);
            carNoTextView = rootView.findViewById(R.id.car_no_textview);
            userTextview = rootView.findViewById(R.id.user_textview);
            remarkTextInputEditText = rootView.findViewById(R.id.remark_textinputedittext);
            checkRecyclerView = rootView.findViewById(R.id.check_recyclerview);
            photoRecyclerView = rootView.findViewById(R.id.photo_recyclerview);

            setEvents();
        }
        return rootView;
    }

    private void setEvents() {
        txtTitle.setText(data.getCartype());
        nameTextView.setText(data.getFinishcheckdata().get(index).getName());
        // Detail position 1 (the second entry) supplies both this remark and the check grid below,
        // so that list needs at least two entries.
        remarkTextInputEditText.setText(data.getFinishcheckdata().get(index).getDetail().get(1).getRemark());

        LocalSet localSet = new LocalSet(getContext());
        if (localSet.getDataLogin() != null
                && localSet.getDataLogin().getOriginal() != null
                && localSet.getDataLogin().getOriginal().getData() != null
                && localSet.getDataLogin().getOriginal().getData().size() > 0
                && localSet.getDataLogin().getOriginal().getData().get(0).getS_key() != null) {
            stationKeyTextView.setText("站所代號 " + localSet.getDataLogin().getOriginal().getData().get(0).getS_key());
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String todayStr = simpleDateFormat.format(new Date());
        dateTextView.setText("日期 " + todayStr);

        carNoTextView.setText("車號 : " + data.getCar_no());
        userTextview.setText("檢查人員 : " + data.getReport_by());


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                getFragmentManager().popBackStack();
            }
        });

        // The detail items are laid out in a grid with two columns.
        errorCheckReportItemAdapter = new ErrorCheckReportItemAdapter(getContext(), data.getFinishcheckdata().get(index).getDetail().get(1));

        GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);
        checkRecyclerView.setLayoutManager(mgr);
        checkRecyclerView.setAdapter(errorCheckReportItemAdapter);

        // photoData starts empty and the download tasks fill it in the order they finish, which
        // can differ from the order of the URLs.
        List<DataPhoto> photoData = new ArrayList<>();
        checkReportPhotoAdapter = new CheckReportPhotoAdapter(getContext(), photoData,
                data.getFinishcheckdata().get(index).getName(),
                new CheckReportPhotoAdapter.CallBack() {
                    @Override
                    public void onDeleteItem(DataPhoto data) {

                    }
                });
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        photoRecyclerView.addItemDecoration(new MarginItemDecoration(30, RecyclerView.VERTICAL));
        photoRecyclerView.setAdapter(checkReportPhotoAdapter);


        // Loading starts only when there are URLs; with none, no task runs and no loading
        // indicator appears.
        if (data.getFinishcheckdata().get(index).getImgurl().size() > 0) {
            getActivityMain().startLoading(getActivity().getResources().getString(R.string.msg_dialog_title_loading));
            int tempIndex = 0;
            for (String imgUrl : data.getFinishcheckdata().get(index).getImgurl()) {
                // Each task gets its position and the total so it can tell whether it was started
                // last; with 3 URLs, tempIndex runs 0, 1, 2, and the task given 2 ends loading.
                new DownloadImageTask(checkReportPhotoAdapter, photoData, tempIndex, data.getFinishcheckdata().get(index).getImgurl().size())
                        .execute(imgUrl);

                tempIndex++;
            }
        }
    }


    /**
     * Fetches one image off the main thread; AsyncTask runs onPostExecute on the main thread,
     * where photoData and the adapter are updated.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        CheckReportPhotoAdapter adapter;
        List<DataPhoto> photoData;
        int index;
        int size;

        public DownloadImageTask(CheckReportPhotoAdapter adapter, List<DataPhoto> photoData, int index, int size) {
            this.adapter = adapter;
            this.photoData = photoData;
            this.index = index;
            this.size = size;
        }

        /**
         * Only urls[0] is used; any exception while opening or decoding is logged and the result
         * is null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream on success and on failure.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {

            // A photo is added even when result is null, so a failed download still takes a slot
            // in the row.
            DataPhoto photo = new DataPhoto();
            photo.setBitmap(result);
            photoData.add(photo);
            adapter.setData(photoData);

            // Loading ends when the task given index size-1 completes (index 2 of size 3), whether
            // or not the earlier tasks have finished.
            if (size - 1 == index) {
                getActivityMain().endLoading();
            }


        }
    }
}
