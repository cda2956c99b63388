/*
 * Lets the user pick pictures (or, in a subclass whose isVideo returns true, videos) from the
 * device's media store. onCreate builds the title bar and a four-column grid in code, then load
 * queries the media store on a worker thread and swaps the results into items on the UI thread.
 * Taps go through toggle, which keeps selected in tap order within the max limit and redraws the
 * grid. "完成" serializes selected into the result intent and finishes.
 */
package org.torbevo.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.model.ThumbModel;

/**
 * Grid of the device's pictures, newest first; up to "max" of them can be ticked, and "完成"
 * returns them as a JSON list of ThumbModel in the "data" extra. VideoListActivity uses the same
 * screen for videos, one pick.
 */
public class PhotoListActivity extends Activity {

    /**
     * Rows shown by the grid. They are replaced only on the UI thread, because the adapter reads
     * this list while binding.
     */
    private final List<ThumbModel> items = new ArrayList<>();
    /**
     * Picked rows in tap order. A row's index here plus one is the number drawn on its cell.
     */
    private final List<ThumbModel> selected = new ArrayList<>();
    private int max = 9;
    private TextView title;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static void startForResult(Activity activity, int maxNumAllow, int requestCode) {
        Intent intent = new Intent(activity, PhotoListActivity.class);
        intent.putExtra("max", maxNumAllow);
        activity.startActivityForResult(intent, requestCode);
    }

    /** true lists videos (one pick) instead of pictures. */
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Videos are always single-pick. For pictures a missing extra gives 9, and 0 or a negative
        // value is raised to 1.
        max = isVideo() ? 1 : Math.max(1, getIntent().getIntExtra("max", 9));
        // The density is truncated to an int, so a density of 2.75 gives 2 and every "dp" size
        // below is scaled by 2.
        int dp = (int) getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(12 * dp, 0, 12 * dp, 0);
        title = new TextView(this);
        title.setTextSize(17);
        // A zero width with weight 1 lets the title take all the space that "完成" leaves, which
        // pushes the button to the right end.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView done = new TextView(this);
        done.setText("完成");
        done.setTextSize(16);
        done.setPadding(12 * dp, 12 * dp, 0, 12 * dp);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        bar.addView(done);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48 * dp));

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        // A zero height with weight 1 lets the grid fill everything below the 48dp bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Shows "(0/max)" before any media has loaded.
        updateTitle();
        load();
    }

    private void updateTitle() {
        title.setText((isVideo() ? "选择视频" : "选择图片") + " (" + selected.size() + "/" + max + ")");
    }

    /**
     * Runs the cursor query off the main thread, then hands the finished list back through
     * runOnUiThread.
     */
    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ThumbModel> found = new ArrayList<>();
                String error = null;
                try {
                    query(found);
                } catch (RuntimeException e) {
                    error = e.getMessage();
                }
                final String fError = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fError != null) {
                            Toast.makeText(PhotoListActivity.this, "读取相册失败：" + fError, Toast.LENGTH_LONG).show();
                        }
                        items.clear();
                        items.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, "media-list").start();
    }

    private void query(List<ThumbModel> out) {
        // The column order matters: query reads the values back by index (0 is the path, 1 size, 2
        // width, 3 height, 4 duration).
        Uri uri = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] cols = isVideo()
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        // Sorting by DATE_ADDED descending puts the newest media first. A null cursor leaves the
        // list empty.
        Cursor c = getContentResolver().query(uri, cols, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                // Skips rows with no path and rows whose file is no longer on disk, so Glide is
                // only given files that exist.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                ThumbModel m = new ThumbModel();
                m.path = path;
                m.fileName = new File(path).getName();
                m.size = c.getLong(1);
                m.width = c.getInt(2);
                m.height = c.getInt(3);
                if (isVideo()) {
                    m.type = ThumbModel.MEDIA_VIDEO;
                    // Integer division turns milliseconds into whole seconds, so 12500 ms becomes
                    // 12.
                    m.duration = c.getLong(4) / 1000;
                } else {
                    m.type = ThumbModel.MEDIA_IMAGE;
                }
                out.add(m);
            }
        } finally {
            // The cursor is closed in finally, so it is also closed when a getter throws.
            c.close();
        }
    }

    /**
     * The JSON list keeps tap order. It is empty when nothing was picked.
     */
    private void finishWithSelection() {
        Intent data = new Intent();
        data.putExtra("data", JsonUtils.toJson(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Four cases. A picked row is unpicked. With max 1, the new row replaces the old one. Below
     * max, the row is added. At max, a toast is shown and nothing changes: with max 3 and three
     * picked, a fourth tap only toasts.
     */
    private void toggle(ThumbModel m) {
        if (selected.contains(m)) {
            selected.remove(m);
        } else if (max == 1) {
            selected.clear();
            selected.add(m);
        } else if (selected.size() < max) {
            selected.add(m);
        } else {
            Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        m.select = selected.contains(m);
        updateTitle();
        // The whole grid is redrawn because unpicking one row renumbers the later ones. Removing
        // pick #1 turns #2 into #1.
        adapter.notifyDataSetChanged();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int pad = (int) getResources().getDisplayMetrics().density;
            FrameLayout cell = new FrameLayout(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height makes every cell square, each a quarter
                    // of the grid's width.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            cell.setPadding(pad, pad, pad, pad);
            ImageView iv = new ImageView(parent.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(parent.getContext());
            mark.setTextColor(Color.WHITE);
            mark.setPadding(6 * pad, 2 * pad, 6 * pad, 2 * pad);
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ThumbModel m = items.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            // The child indexes follow the order onCreateViewHolder added them: 0 is the image and
            // 1 is the badge.
            ImageView iv = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            Glide.with(PhotoListActivity.this).load(new File(m.path)).centerCrop().into(iv);
            int index = selected.indexOf(m);
            // A picked row shows its pick number. An unpicked video shows its length in seconds,
            // and an unpicked picture shows nothing.
            mark.setText(index >= 0 ? String.valueOf(index + 1) : (isVideo() ? m.duration + "s" : ""));
            mark.setBackgroundColor(index >= 0 ? 0xffff219c : 0x66000000);
            // The listener is set again on every bind, so a recycled cell toggles the row it now
            // shows, not the one it showed before.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(m);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
