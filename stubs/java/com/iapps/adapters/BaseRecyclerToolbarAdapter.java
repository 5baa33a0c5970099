// Stand-in for the iApps library's BaseRecyclerToolbarAdapter (not served by any registry).
package com.iapps.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iapps.libs.R;
import com.iapps.libs.views.ImageViewLoader;

import java.util.List;

/**
 * List/grid of cells (title, price, image) under a header tool row: a sort spinner calling
 * onSort...() and view-mode radio buttons rb1..rb4 (1 list, 2 one column of large cells,
 * 3 grid of two, 4 gallery grid of three).
 */
public abstract class BaseRecyclerToolbarAdapter extends BaseRecyclerAdapter {
    private static final int TYPE_LIST = 2;
    private static final int TYPE_GRID = 3;
    private static final int[] MODE_IDS = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4};

    protected String contentType;
    private int viewMode;
    private int sort; // the choice shown; the spinner's first report of it is not a user choice
    private GridLayoutManager layoutManager;

    public BaseRecyclerToolbarAdapter(Context context, List<?> list) {
        super(context, list);
    }

    public BaseRecyclerToolbarAdapter(Context context, List<?> list, RecyclerInterface recyclerInterface) {
        super(context, list, recyclerInterface);
    }

    /** Fills one cell for the item at position. */
    public abstract void setView(TextView tvTitle, TextView tvPrice, ImageViewLoader img, int position);

    public int defaultViewMode() {
        return 1;
    }

    public int getViewMode() {
        if (viewMode == 0) viewMode = Math.max(1, Math.min(4, defaultViewMode()));
        return viewMode;
    }

    public boolean showSort() {
        return true;
    }

    public void onSortDefault() {
    }

    public void onSortAlfabet() {
    }

    public void onSortAlfabetDesc() {
    }

    public void onSortTerbaru() {
    }

    public void onSortTermahal() {
    }

    public void onSortTermurah() {
    }

    @Override
    public boolean showHeader() {
        return true;
    }

    @Override
    public int headerLayout() {
        return R.layout.iapps_header_tool;
    }

    /** Gives the RecyclerView a grid for the current view mode and this adapter. */
    @Override
    public GridLayoutManager setRecyclerView(RecyclerView rv) {
        GridLayoutManager lm = new GridLayoutManager(getContext(), spanCount());
        setLayoutManager(lm);
        rv.setLayoutManager(lm);
        rv.setAdapter(this);
        return lm;
    }

    /** The grid whose columns follow the view mode; the header row spans all of them. */
    public void setLayoutManager(final GridLayoutManager lm) {
        layoutManager = lm;
        lm.setSpanCount(spanCount());
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return showHeader() && position == 0 ? lm.getSpanCount() : 1;
            }
        });
    }

    private int spanCount() {
        return getViewMode() == 3 ? 2 : getViewMode() == 4 ? 3 : 1;
    }

    /** Sets up the header tools: sort choices (when showSort()) and the view-mode buttons. */
    protected void setupHeaderTool(final BaseRecyclerAdapter adapter, AppCompatSpinner spinner, RadioGroup rg) {
        spinner.setVisibility(showSort() ? View.VISIBLE : View.GONE);
        ArrayAdapter<CharSequence> choices = ArrayAdapter.createFromResource(getContext(),
                R.array.iapps_sort, android.R.layout.simple_spinner_item);
        choices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(choices);
        spinner.setSelection(sort);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != sort) {
                    sort = position;
                    sortBy(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        rg.check(MODE_IDS[getViewMode() - 1]);
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < MODE_IDS.length; i++) {
                if (MODE_IDS[i] == checkedId && viewMode != i + 1) {
                    viewMode = i + 1;
                    if (layoutManager != null) layoutManager.setSpanCount(spanCount());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void sortBy(int choice) {
        switch (choice) {
            case 1: onSortAlfabet(); break;
            case 2: onSortAlfabetDesc(); break;
            case 3: onSortTerbaru(); break;
            case 4: onSortTermahal(); break;
            case 5: onSortTermurah(); break;
            default: onSortDefault();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader() && position == 0) return TYPE_HEADER;
        return getViewMode() == 1 ? TYPE_LIST : TYPE_GRID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewType == TYPE_HEADER) {
            View v = inflater.inflate(headerLayout(), parent, false);
            setupHeaderTool(this, (AppCompatSpinner) v.findViewById(R.id.iapps_spinner),
                    (RadioGroup) v.findViewById(R.id.iapps_rg));
            return headerHolder(v);
        }
        return objectHolder(inflater.inflate(viewType == TYPE_LIST ? R.layout.iapps_cell_list
                : R.layout.iapps_cell_grid, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder objectHolder(View view) {
        return new Cell(view);
    }

    @Override
    public RecyclerView.ViewHolder headerHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void setView(RecyclerView.ViewHolder holder, final int position) {
        Cell cell = (Cell) holder;
        setView(cell.tvTitle, cell.tvPrice, cell.img, position);
        cell.itemView.setOnClickListener(v -> itemSelected(position));
    }

    @Override
    public void setHeaderView(RecyclerView.ViewHolder holder) {
    }

    static class Cell extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPrice;
        final ImageViewLoader img;

        Cell(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(R.id.iapps_tvTitle);
            tvPrice = (TextView) v.findViewById(R.id.iapps_tvPrice);
            img = (ImageViewLoader) v.findViewById(R.id.iapps_img);
        }
    }
}
