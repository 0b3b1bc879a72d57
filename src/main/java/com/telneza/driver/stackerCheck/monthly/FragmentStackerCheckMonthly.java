/*
 * Pages through the monthly template one group per screen. onCreateView builds the views, wires
 * the Next button and the list adapter once, then starts the inherited item load, and
 * onItemsLoaded redraws the page whenever index changes. index is the state shared by the click
 * handler, group and onItemsLoaded: it starts at 0 and only moves forward. On the last group a tap
 * calls updateStackerCheckThread instead of advancing.
 */
package com.telneza.driver.stackerCheck.monthly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneza.driver.R;
import com.telneza.driver.adapter.HttpAdapter;
import com.telneza.driver.adapter.stackerCheck.ReportStackerCheckAdapter;
import com.telneza.driver.data.ResultErrorNo;
import com.telneza.driver.data.carCheck.DataCarCheck;
import com.telneza.driver.stackerCheck.daily.FragmentStackerCheckDaily;
import com.telneza.driver.utils.Utils;

/**
 * 堆高機檢查 - 月點檢
 * The monthly check of a stacker, one group of the stored "monthly" template a page. An item
 * tapped and given options is abnormal. Next goes to the following group; on the last one it sends
 * the check, as the daily check does.
 */
public class FragmentStackerCheckMonthly extends FragmentStackerCheckDaily {
    TextView nameTextview;
    Button nextButton;
    RecyclerView recyclerView;
    ReportStackerCheckAdapter adapter;
    /**
     * Zero-based position in item.getItem(). It is never reset, so a view reused from the back
     * stack keeps its page.
     */
    int index = 0;

    public static FragmentStackerCheckMonthly newInstance(DataCarCheck data) {
        FragmentStackerCheckMonthly newFragment = new FragmentStackerCheckMonthly();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives on the back stack, so the views, the listener and the load are set up
        // only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stacker_check_monthly_detail, container, false);
            setHeader();
            nameTextview = rootView.findViewById(R.id.name_textview);
            nextButton = rootView.findViewById(R.id.next_button);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            setEvents();
            _getItemThread();
        }
        return rootView;
    }

    private void setEvents() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a second tap within 500 ms, and any tap before item is set.
                if (Utils.isFastDoubleClick() || item == null) return;
                // With 4 groups, taps at index 0 to 2 move to the next page, and the tap at index
                // 3 sends.
                if (index == item.getItem().size() - 1) {
                    updateStackerCheckThread();
                } else {
                    index++;
                    onItemsLoaded();
                }
            }
        });
        adapter = setList(recyclerView, 0);
    }

    /**
     * The argument is ignored: every request gets the current page.
     */
    @Override
    protected int group(int list) {
        return index;
    }

    @Override
    protected String getCate() {
        return "monthly";
    }

    /**
     * Shows the current page's group.
     */
    @Override
    protected void onItemsLoaded() {
        // The label tells the last page, the one whose tap sends, from the others. Scrolling to 0
        // starts each page at its first detail.
        nameTextview.setText(item.getItem().get(index).getName());
        adapter.setData(item.getItem().get(index).getDetail());
        nextButton.setText(index == item.getItem().size() - 1 ? "完成" : "下一步");
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected ResultErrorNo send(HttpAdapter httpAdapter) {
        return httpAdapter.updateStackerCheckMonthly(data, item);
    }
}
