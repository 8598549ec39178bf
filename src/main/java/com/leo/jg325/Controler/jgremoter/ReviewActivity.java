/*
 * Shows the app's saved photos or videos as a three-column grid and lets the user open or delete
 * them. The radio buttons pick the media type, and switchFile loads the path list for that type
 * into paths. It then rebuilds dataList with one entry per path in the same order and refreshes
 * the adapter; it also runs on every resume and after deletions. The delete button toggles an edit
 * mode in which each cell shows a checkbox and a tap toggles selection. Leaving edit mode with
 * something checked asks for confirmation before the checked files are removed from disk. Outside
 * edit mode a tap opens a video in an external viewer or a photo in PhotoBrowserActivity.
 */
package com.leo.jg325.Controler.jgremoter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LruCache;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.leo.jg325.R;
import com.leo.jg325.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReviewActivity extends AppCompatActivity {
    /**
     * Enumération fournissant les types de média supportés par l'application.
     */
    private enum MEDIA {
        PHOTOS,/**< Photographie. */
        VIDEOS, /**< Vidéo. */

    }
    /**
     * One grid cell's state: the file path plus whether its checkbox is ticked and shown.
     * FormateDataModel rebuilds all entries from paths, so this state is lost on every reload.
     */
    private class MediaEntity{
        boolean isChecked;
        boolean isShowCheckBox;
        String filePath;
    }
    private MEDIA media;
    private ImageButton mBackButton;
    private ImageButton mDeleteButton;
    private RadioButton mPhotoButton;
    private RadioButton mVideoButton;
    private List<String> paths;
    /**
     * True while the grid is in selection mode; switchFile, setEditMode, onBackPressed and the
     * delete dialog all write it, and the adapter's click handler reads it.
     */
    private boolean isEditing;
    private RecyclerView listview;
    private List<MediaEntity> dataList;
    private MyAdapter adapter;
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.review_filelist);
        /* permission检查 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showAlertDialog(R.string.permission_storage_title, R.string.permission_storage2);
            }
        }
        this.media = MEDIA.PHOTOS;

        mBackButton = (ImageButton)findViewById(R.id.review_back_button);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the back button first leaves selection mode; only outside it does
                // it close the screen.
                if (isEditing){
                    setEditMode(false);
                }else {
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }
        });
        mDeleteButton = (ImageButton) findViewById(R.id.delete);
        mDeleteButton.setImageResource(isEditing ? R.drawable.gallery_delete_h : R.drawable.gallery_delete);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEditing is flipped first, so false here means the user was selecting and
                // pressed delete again to commit. For example, with two cells checked the confirm
                // dialog appears; with none checked the mode simply ends; from normal mode the
                // press enters selection mode.
                isEditing = !isEditing;
                if (!isEditing){
                    if (isFileSelected()){
                        dialog = new AlertDialog.Builder(ReviewActivity.this)
                                .setTitle("Delete")
                                .setMessage("Do you want to delete these files")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each checked file is deleted in turn; a failure only
                                        // shows a toast and the loop carries on with the rest.
                                        for (MediaEntity entity:dataList){
                                            if (entity.isChecked){
                                                File mFile = new File(entity.filePath);
                                                if (!mFile.delete()) {
                                                    Toast.makeText(ReviewActivity.this, "Cannot delete " + mFile.getName(), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                        // The list is reloaded from disk so deleted files vanish,
                                        // then edit mode is cleared on the new entries.
                                        switchFile();
                                        setEditMode(false);
                                    }
                                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Cancel sets isEditing back to true, undoing the flip
                                        // above, so the user stays in selection mode with the
                                        // ticks kept.
                                        isEditing = true;
                                    }
                                }).show();
                    }else {
                        setEditMode(false);
                    }
                }else {
                    setEditMode(true);
                }

            }
        });

        mPhotoButton = (RadioButton)findViewById(R.id.review_photo_button);
        mPhotoButton.setChecked(true);
        mPhotoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the newly checked button reloads; the other button's unchecking event is
                // ignored, so one switch loads once.
                if (b == true) {
                    media = MEDIA.PHOTOS;
                    switchFile();
                }
            }
        });
        mVideoButton = (RadioButton)findViewById(R.id.review_video_button);
        mVideoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    media = MEDIA.VIDEOS;
                    switchFile();
                }
            }
        });

        //适配器模式
        listview = findViewById(R.id.listview);
        listview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 20 pixels below each cell as spacing between grid rows.
                outRect.set(0, 0, 0, 20);
            }
        });
        //设置RecycleView 显示滚动条
        listview.setVerticalScrollBarEnabled(true);
        //设置RecycleView动画
        listview.setItemAnimator(new DefaultItemAnimator());
        listview.setLayoutManager(new GridLayoutManager(this, 3));
        // dataList starts empty here and is first filled by switchFile from onResume.
        adapter = new MyAdapter();
        dataList = new ArrayList<>();
        listview.setAdapter(adapter);
    }
    /**
     * Entering or leaving edit mode clears every tick, sets each checkbox's visibility to match
     * the mode, then redraws the whole list.
     */
    private void setEditMode(boolean flag){
        isEditing = flag;
        for (MediaEntity entity:dataList){
            entity.isChecked = false;
            entity.isShowCheckBox = isEditing;
        }
        mDeleteButton.setImageResource(isEditing ? R.drawable.gallery_delete_h : R.drawable.gallery_delete);
        adapter.notifyDataSetChanged();
    }

    private boolean isFileSelected(){
        boolean isSelected = false;
        for (MediaEntity entity:dataList){
            if (entity.isChecked) {
                isSelected = true;
                break;
            }
        }
       return isSelected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        switchFile();
    }

    private void switchFile() {
        // A reload always ends selection mode, since the new entries start unchecked.
        isEditing = false;
        mDeleteButton.setImageResource(R.drawable.gallery_delete);
        switch (media) {
            case PHOTOS:
                paths = Utilities.loadPhotoList();
                // A null list from the loader is replaced by an empty one, so FormateDataModel and
                // the adapter still work and show an empty grid.
                if (paths == null) {
                    Toast.makeText(this, "Cannot read media directory or no file", Toast.LENGTH_LONG).show();
                    paths = new ArrayList<>();
                }
                break;
            case VIDEOS:
                paths = Utilities.loadVideoList();
                if (paths == null) {
                    Toast.makeText(this, "Cannot read media directory or no file", Toast.LENGTH_LONG).show();
                    paths = new ArrayList<>();
                }
                break;
            default:
                break;

        }
        FormateDataModel();
        adapter.notifyDataSetChanged();
    }

    protected void displayMediaAtIndex(int position){
        // position indexes dataList, which FormateDataModel builds in the same order as paths, so
        // the same index also selects the photo in the list passed to the browser.
        String filePath = dataList.get(position).filePath;
        Intent intentR = new Intent();
        // Files ending with Utilities.VIDEO_ENDING go to any external app that views video,
        // through a FileProvider content URI with read and write grants; every other file is
        // treated as a photo.
        if (filePath.endsWith(Utilities.VIDEO_ENDING)){
            Uri videoUri = FileProvider.getUriForFile(this, "com.diichip.tech325.provider",new File(filePath));
            intentR.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentR.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intentR.setAction(Intent.ACTION_VIEW);
            intentR.setDataAndType(videoUri,"video/*");
        }else {
            intentR.setClass(this, PhotoBrowserActivity.class);
            intentR.putExtra("index",position);
            intentR.putStringArrayListExtra("imgs", (ArrayList<String>) paths);
        }
        startActivity(intentR);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void FormateDataModel() {
        // Rebuilds the entries from paths, one unchecked entry with a hidden checkbox per path;
        // for example, three paths give three entries at indices 0 to 2.
        dataList.clear();
        for (String list:paths){
            MediaEntity entity = new MediaEntity();
            entity.isChecked = false;
            entity.isShowCheckBox = false;
            entity.filePath = list;
            dataList.add(entity);
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same as setEditMode(false), but inline: clears ticks, hides checkboxes and
        // resets the delete icon.
        if (isEditing){
            isEditing = false;
            mDeleteButton.setImageResource(R.drawable.gallery_delete);
            for (int i=0;i<dataList.size();i++){
                MediaEntity entity = dataList.get(i);
                entity.isChecked = false;
                entity.isShowCheckBox = false;
                adapter.notifyDataSetChanged();
            }
        }else {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        MyAdapter() {
            // The cache limit is a sixth of the maximum heap, counted in bytes because sizeOf
            // returns each bitmap's byte count; a 192 MiB heap gives 32 MiB.
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int mCacheSize = maxMemory / 6;
            mMemoryCache = new LruCache<String, BitmapDrawable>(mCacheSize) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };
        }
        private LruCache<String, BitmapDrawable> mMemoryCache;
        private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_download);
        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ReviewActivity.this).inflate(R.layout.main_activity_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final MediaEntity entity = dataList.get(position);
            String path = entity.filePath;

            // Glide loads the file at path into the cell image, first showing a thumbnail at half
            // the target size.
            Glide.with(ReviewActivity.this)
                    .load(path)
                    .thumbnail( 0.5f)
                    .into(holder.iv_avater);

                String name = new File(path).getName();
                holder.fileName.setText(name);
                if (entity.isShowCheckBox){
                    holder.cb.setVisibility(View.VISIBLE);
                }else {
                    holder.cb.setVisibility(View.GONE);
                }
                holder.cb.setChecked(entity.isChecked);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEditing) {
                        // In edit mode a tap only flips this entry's tick and redraws; the
                        // checkbox picks up isChecked on the next bind.
                        dataList.get(position).isChecked = !dataList.get(position).isChecked;
                        adapter.notifyDataSetChanged();
                    } else {
                        //Show File
                        displayMediaAtIndex(position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView iv_avater;
            TextView fileName;
            CheckBox cb;
            public MyViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.iv_avater = itemView.findViewById(R.id.list_item_photo_preview_imageView);
                this.fileName = itemView.findViewById(R.id.list_item_photo_file_path_textView);
                this.cb = itemView.findViewById(R.id.checkbox);
            }

        }
    }
    /**
     * 显示确认对话框
     *
     * @param titleId   标题资源
     * @param messageId 提示信息资源
     */
    private void showAlertDialog(@StringRes int titleId, @StringRes int messageId) {
        // OK opens this app's system details screen, where the user can grant the permission;
        // Cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(messageId)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache when the screen is destroyed.
        Glide.get(this).clearMemory();
    }
}
