/*
 * Builds a scrolling column of text rows, one per item of a preview list, each showing the item's
 * value and its percent of the list's total. Both onCreateView and onSuccess end in show, which
 * draws only once the row container and a preview both exist, so either may come first. Subclasses
 * choose the list by overriding part.
 */
package com.syvavex.app.assets.fra;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvavex.app.R;
import com.syvavex.app.model.AssetsPreview;
import com.syvavex.app.util.JygjUtil;

import java.util.List;

/**
 * The income distribution page of the assets screen: one row per entry with its share. The preview
 * may arrive before the view exists; it is kept and shown once the view is built.
 */
public class AssetsChildIncomeFragment extends Fragment implements AssetsFragment.AssetsCallback {
    private AssetsPreview preview;
    private LinearLayout rows;

    /**
     * Hook for subclasses; the list it returns may be null, which show handles like an empty list.
     */
    protected List<AssetsPreview.Item> part(AssetsPreview p) {
        return p.getIncomeList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        show();
        return scroll;
    }

    @Override
    public void onSuccess(AssetsPreview assetsPreview) {
        preview = assetsPreview;
        show();
    }

    private void show() {
        // Either the view or the data is still missing; whichever of onCreateView and onSuccess
        // comes later calls show again.
        if (rows == null || preview == null) return;
        // Clears the earlier rows so a repeated preview replaces them instead of appending.
        rows.removeAllViews();
        List<AssetsPreview.Item> items = part(preview);
        double total = 0;
        if (items != null) {
            for (AssetsPreview.Item item : items) total += item.getValue();
        }
        // With no items or a total of zero or less, dividing by the total is skipped and a single
        // placeholder row is shown instead.
        if (items == null || items.isEmpty() || total <= 0) {
            rows.addView(row("暂无数据"));
            return;
        }
        for (AssetsPreview.Item item : items) {
            // Values 30 and 70 sum to 100, so the first row shows 30 and a share of 30 * 100 / 100
            // = 30; both numbers go through parerDoubleTwoPoint.
            rows.addView(row(item.getName() + "    " + JygjUtil.parerDoubleTwoPoint(item.getValue()) + "元    "
                    + JygjUtil.parerDoubleTwoPoint(item.getValue() * 100 / total) + "%"));
        }
    }

    private TextView row(String text) {
        // Inflated with rows as parent but not attached, so the layout params are applied and the
        // caller adds it; the layout's root must be a TextView for the cast.
        TextView view = (TextView) LayoutInflater.from(rows.getContext()).inflate(R.layout.item_assets_row, rows, false);
        view.setText(text);
        return view;
    }
}
