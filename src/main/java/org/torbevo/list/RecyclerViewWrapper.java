/*
 * Builds a RecyclerView setup through chained calls on one TemplateAdapter, which shows a copied
 * data list. Each position's view type is the index of the first template that accepts the item,
 * and that index picks the template again for creating and binding the row. Binding stores the
 * data index in AyoViewHolder.dataPosition. GapDecoration reads that index to place gaps, so
 * decoration offsets depend on the adapter having bound the row.
 */
package org.torbevo.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

/**
 * Sets up a RecyclerView in one chain: layout manager, decorations, row templates, then data.
 * Each item is drawn by the first template whose isForViewType accepts it.
 */
public class RecyclerViewWrapper {

    private final Activity activity;
    private final RecyclerView recyclerView;
    /**
     * The index in this list is the view type, so the order in which templates are passed decides
     * which template wins an item.
     */
    private final List<AyoItemTemplate<Object>> templates = new ArrayList<>();
    /**
     * A private copy of the caller's list: later changes to that list show only after the next
     * notifyDataSetChanged(list).
     */
    private final List<Object> data = new ArrayList<>();
    private final TemplateAdapter adapter = new TemplateAdapter();

    private RecyclerViewWrapper(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewWrapper from(Activity activity, RecyclerView recyclerView) {
        return new RecyclerViewWrapper(activity, recyclerView);
    }

    public static LinearLayoutManager newLinearVertical(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    public static LinearLayoutManager newLinearHorizontal(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * autoHeight and maxHeight as in AutoHeightLinearLayoutManager.
     */
    public static LinearLayoutManager newLinearVertical(Context context, boolean autoHeight, int maxHeight) {
        return new AutoHeightLinearLayoutManager(context, autoHeight, maxHeight);
    }

    public static GridLayoutManager newGridVertical(Context context, int spanCount) {
        return new GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false);
    }

    /**
     * autoHeight and maxHeight as in AutoHeightGridLayoutManager.
     */
    public static GridLayoutManager newGridVertical(Context context, int spanCount, boolean autoHeight, int maxHeight) {
        return new AutoHeightGridLayoutManager(context, spanCount, autoHeight, maxHeight);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerViewWrapper layout(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    /** Removes the decorations an earlier setup left, as when a recycled row is set up again. */
    public RecyclerViewWrapper clearItemDecorations() {
        // Removes index 0 repeatedly until the count reaches zero.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        return this;
    }

    public RecyclerViewWrapper addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
        return this;
    }

    /** A gap of width pixels between neighbouring columns (the vertical divider lines). */
    public RecyclerViewWrapper dividerVertical(int width) {
        return addItemDecoration(new GapDecoration(width, true));
    }

    /** A gap of height pixels between neighbouring rows (the horizontal divider lines). */
    public RecyclerViewWrapper dividerHorizontal(int height) {
        return addItemDecoration(new GapDecoration(height, false));
    }

    @SuppressWarnings("unchecked")
    public RecyclerViewWrapper adapter(AyoItemTemplate... itemTemplates) {
        for (AyoItemTemplate t : itemTemplates) {
            // The cast to Object is unchecked. Each template only receives items its own
            // isForViewType accepted.
            templates.add((AyoItemTemplate<Object>) t);
        }
        // Every call appends its templates to those already registered and sets the same adapter
        // instance again.
        recyclerView.setAdapter(adapter);
        return this;
    }

    /**
     * Shows a copy of list (null shows nothing).
     */
    public RecyclerViewWrapper notifyDataSetChanged(List<?> list) {
        // Clears first, so a null list leaves the view empty rather than showing the old rows.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
        return this;
    }

    public List<Object> getData() {
        return new ArrayList<>(data);
    }

    private class TemplateAdapter extends RecyclerView.Adapter<AyoViewHolder> {

        @Override
        public int getItemViewType(int position) {
            Object item = data.get(position);
            for (int i = 0; i < templates.size(); i++) {
                // The first match wins. For example, if a catch-all template is listed first, no
                // later template is ever used.
                if (templates.get(i).isForViewType(item, position)) {
                    return i;
                }
            }
            throw new IllegalStateException("no item template for position " + position + ": " + item);
        }

        @NonNull
        @Override
        public AyoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return templates.get(viewType).onCreateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull AyoViewHolder holder, final int position) {
            final Object item = data.get(position);
            // Looks the template up again through getItemViewType, so binding uses the same
            // first-match rule as creation.
            final AyoItemTemplate<Object> template = templates.get(getItemViewType(position));
            // Stored before the template binds so that GapDecoration can read the data index.
            // Under XRecyclerView, the adapter position and the data index differ by the header
            // count.
            holder.dataPosition = position;
            final OnItemClickCallback<Object> callback = template.getOnItemClickCallback();
            if (callback != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position and item are captured when the row is bound.
                        callback.onItemClick(recyclerView, v, position, item);
                    }
                });
            }
            template.onBindViewHolder(item, position, holder);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Equal gaps between items; rows of a wrapping list (headers, footers) get none.
     */
    private class GapDecoration extends RecyclerView.ItemDecoration {
        private final int gap;
        private final boolean betweenColumns;

        GapDecoration(int gap, boolean betweenColumns) {
            this.gap = gap;
            this.betweenColumns = betweenColumns;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
            // Views from a wrapping adapter's header or footer have other holder types and get no
            // gap.
            if (!(vh instanceof AyoViewHolder)) {
                return;
            }
            int position = ((AyoViewHolder) vh).dataPosition;
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) lm;
                int spans = glm.getSpanCount();
                int adapterPos = parent.getChildAdapterPosition(view);
                // A view that is being removed has no adapter position, so it gets no offset.
                if (adapterPos == RecyclerView.NO_POSITION) {
                    return;
                }
                GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
                if (betweenColumns) {
                    int column = lookup.getSpanIndex(adapterPos, spans);
                    // Splits the gap so that every column ends up the same width. With 4 spans and
                    // gap 12, columns 0 to 3 get left/right of 0/9, 3/6, 6/3 and 9/0, so
                    // neighbours add up to 12.
                    outRect.left = column * gap / spans;
                    outRect.right = gap - (column + 1) * gap / spans;
                } else if (lookup.getSpanGroupIndex(adapterPos, spans) > lookup.getSpanGroupIndex(adapterPos - position, spans)) {
                    outRect.top = gap;
                }
            } else if (lm instanceof LinearLayoutManager && position > 0) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                boolean horizontal = llm.getOrientation() == LinearLayoutManager.HORIZONTAL;
                // A column gap has no meaning in a vertical list, nor a row gap in a horizontal
                // one, so a decoration of the wrong kind adds nothing.
                if (horizontal != betweenColumns) {
                    return;
                }
                if (horizontal) {
                    // In a reversed layout the previous item lies on the other side, so the gap
                    // moves to that side.
                    if (llm.getReverseLayout()) outRect.right = gap; else outRect.left = gap;
                } else {
                    if (llm.getReverseLayout()) outRect.bottom = gap; else outRect.top = gap;
                }
            }
        }
    }
}
