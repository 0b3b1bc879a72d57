/*
 * Bottom-sheet dialog fragment that shows a wheel picker over a string array and reports the
 * chosen index when complete is tapped. newInstance stores the title, list and starting index in
 * the arguments; onCreateView reads them, builds the view, configures the wheel through setPcker
 * and wires the buttons. selIdx starts at the passed index and follows the wheel through the
 * value-change listener, so complete returns the starting index if the wheel is never moved. Two
 * reflection helpers can restyle a picker's text and divider.
 */
package com.telneza.driver.dialog;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.telneza.driver.R;
import com.telneza.driver.utils.Utils;
import com.shawnlin.numberpicker.NumberPicker;

import java.lang.reflect.Field;

public class PickerData extends DialogFragment {
    Callback callback;
    /**
     * dataList must not be null, because setPcker reads its length.
     */
    public static PickerData newInstance(String title,String[] dataList, int selIdx) {
        PickerData newFragment = new PickerData();
        Log.d("PickerData ", "newInstance: "+new Gson().toJson(dataList));
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArray("dataList", dataList);
        bundle.putInt("selIdx",selIdx);
        newFragment.setArguments(bundle);
        return newFragment;
    }
    public void setOnCallBack(Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    TextView txtComplete, txtCancel;
    NumberPicker numberPicker;
    /**
     * Index into dataList that complete reports; updated by the wheel listener.
     */
    int selIdx;
    String title;
    String[] dataList;
    /**
     * Log tag taken from the runtime class name.
     */
    String TAG=getClass().getName();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title=bundle.getString("title");
            dataList= bundle.getStringArray("dataList");
            // selIdx falls back to 0 when the argument is absent.
            selIdx=bundle.getInt("selIdx",0);
        }
        Log.d(TAG, "onCreateView: "+new Gson().toJson(dataList));
        View rootView = inflater.inflate(R.layout.picker_data, container);
        TextView txtTitle = rootView.findViewById(R.id.txtTitle);
        this.txtComplete = rootView.findViewById(R.id.txtComplete);
        this.txtCancel = rootView.findViewById(R.id.txtCancel);
        this.numberPicker = rootView.findViewById(R.id.numberPicker);
        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Formats numeric labels with two digits, for example 7 as 07.
                return String.format("%02d", value);
            }
        });
        txtTitle.setText(title);
        setPcker();
        setEvents();
        return rootView;
    }

    private void setEvents() {
        txtComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Reports selIdx, not the wheel value, so it depends on the listener having
                    // kept it in step.
                    callback.onCompleteClick(selIdx);
                }
                dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    private void setPcker() {
        Log.d(TAG, "setPcker: dataList.length : "+dataList.length );
        // An empty list gives a single-value wheel with no listener, so complete reports the
        // original selIdx unchanged.
        if(dataList.length==0){
            numberPicker.setMaxValue(0);
            numberPicker.setMinValue(0);
            numberPicker.setWrapSelectorWheel(false);
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPicker.setOnValueChangedListener(null);
            return;
        }
        numberPicker.setDividerColor(getResources().getColor(R.color.colorPrimary));
        numberPicker.setTextSize(50f);
        numberPicker.setSelectedTextSize(50f);
        // For three items the range is 0 to 2, one value for each entry in dataList.
        numberPicker.setMaxValue(dataList.length - 1);
        numberPicker.setMinValue(0);
        // Without wrapping the wheel stops at the first and last entry.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                selIdx=newVal;
            }
        });
        numberPicker.setDisplayedValues(dataList);
        // Moves the wheel to the starting index that selIdx already holds from the arguments.
        numberPicker.setValue(selIdx);
    }

    /**
     * Finds the picker's first EditText child and, through reflection on the private field
     * mSelectorWheelPaint of the picker's runtime class, sets the input text to 7dp and the wheel
     * paint to 18dp, both in the given color. It returns true on the first success and false when
     * there is no EditText child or the field cannot be read, since those exceptions are
     * swallowed. getDeclaredField looks only at that exact class, not its superclasses.
     */
    public boolean setNumberPickerTextColor(NumberPicker numberPicker, int color)
    {
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((EditText)child).setTextSize(Utils.convertDpToPixel(getContext(),7));
                    ((EditText)child).setTextColor(color);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setTextSize(Utils.convertDpToPixel( getContext(),18));
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    numberPicker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException|IllegalAccessException|IllegalArgumentException e){

                }
            }
        }
        return false;
    }

    /**
     * Scans the fields declared on NumberPicker itself for mSelectionDivider and replaces it with
     * a ColorDrawable of the given color; the loop stops at the first match, and nothing changes
     * if no such field exists. Errors are only printed.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {

                    ColorDrawable colorDrawable = new ColorDrawable(color);

                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Receives the selected index into the array given to newInstance.
     */
    public interface Callback{
        public void onCompleteClick(int idx);
    }
}
