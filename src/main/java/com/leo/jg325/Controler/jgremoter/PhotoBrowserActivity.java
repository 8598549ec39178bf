/*
 * Full-screen pager over image files whose paths and start position come from the intent extras
 * "imgs" and "index". initDatas builds one zoomable view per path, loaded by Glide, into viewList,
 * which stays in step with dataList by position; MyViewPagerAdapter pages over viewList. index
 * tracks the shown page, and the share, info and delete buttons act on it. Tapping an image slides
 * both menu bars out or back in. Deleting removes the file, its path and its view at the same
 * position, then rebuilds the pager.
 */
package com.leo.jg325.Controler.jgremoter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.leo.jg325.Controler.common.PinchImageView;
import com.leo.jg325.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoBrowserActivity extends AppCompatActivity {

    /**
     * Holds one view per entry of dataList, in the same order. A delete removes from both lists at
     * the same position so they stay aligned.
     */
    private ArrayList<ImageView> viewList = new ArrayList<>();
    private List<String> dataList;
    private MyViewPagerAdapter adapter;
    private ViewPager container;
    /**
     * Position of the shown page. It is set from the intent, by onPageSelected and after a delete.
     */
    private int index;
    private TextView title;
    private ImageButton mBackButton, shareButton, infoButton, delButton;
    private RelativeLayout topMenu, bottomMenu;
    /**
     * True while both bars are visible. It starts true in initDatas and flips on each image tap.
     */
    private boolean showMenu;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_browser);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // initDatas must run before the adapter is attached and the title is set, because both
        // read dataList, viewList and index.
        initDatas();
        topMenu = (RelativeLayout) findViewById(R.id.topMenu);
        bottomMenu = (RelativeLayout) findViewById(R.id.bottomMenu);
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.isEmpty()) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(dataList.get(index))));
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "share"));
            }
        });
        infoButton = (ImageButton) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.isEmpty()) {
                    return;
                }
                File file = new File(dataList.get(index));
                String name = "File name: " + file.getName();
                // For a file that does not exist, lastModified() and length() return 0, so the
                // dialog shows the epoch time and 0KB.
                String time = "Taken on: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()).format(file.lastModified());
                String path = "Local path: " + file.getAbsolutePath();
                // Size in thousands of bytes, truncated: a 2500-byte file shows 2KB.
                long fileLength = file.length() / 1000;
                String size = "File size: " + fileLength + "KB";
                CharSequence[] items = new CharSequence[]{
                        name, time, size, path
                };
                new AlertDialog.Builder(PhotoBrowserActivity.this)
                        .setTitle("Photo Informations")
                        .setItems(items, null)
                        .setCancelable(true)
                        .create().show();
            }
        });
        delButton = (ImageButton) findViewById(R.id.delete);
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataList.isEmpty()) {
                    return;
                }
                final File file = new File(dataList.get(index));
                dialog = new AlertDialog.Builder(PhotoBrowserActivity.this)
                        .setTitle("Delete")
                        .setMessage("Are you sure you want to delete " + file.getName())
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The path and view are removed only when the file was really
                                // deleted. If the delete fails, nothing changes.
                                if (file.delete()) {
                                    dataList.remove(index);
                                    int pos = adapter.removeView(container, index);
                                    // removeView returns the same index. If the last page was
                                    // deleted, step back one: with 5 pages, deleting position 4
                                    // leaves count 4 and pos 3. Deleting the only photo gives pos
                                    // -1 and the title "0/0", and the buttons then do nothing.
                                    if (pos == adapter.getCount()) {
                                        pos--;
                                    }
                                    // onPageSelected does not run when the pager already shows pos.
                                    index = pos;
                                    container.setCurrentItem(pos, true);
                                    title.setText(String.format(Locale.getDefault(), "%d/%d", pos + 1, adapter.getCount()));
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });

        title = (TextView) findViewById(R.id.title);
        adapter = new MyViewPagerAdapter();
        container = (ViewPager) findViewById(R.id.container);
        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                title.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, dataList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        container.setAdapter(adapter);
        // The title is also set here because onPageSelected may not fire for the first page. With
        // index 2 of 5 paths it reads 3/5.
        container.setCurrentItem(index);
        title.setText(String.format(Locale.getDefault(), "%d/%d", index + 1, dataList.size()));
    }

    private void initDatas() {
        showMenu = true;
        index = getIntent().getIntExtra("index", 0);
        dataList = getIntent().getStringArrayListExtra("imgs");

        // Each view gets the same tap handler. The handler reads topMenu and bottomMenu only when
        // tapped, so it can be built before onCreate looks them up.
        for (int i = 0; i < dataList.size(); i++) {
            PinchImageView pinchImageView = new PinchImageView(this);
            pinchImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Showing slides the top bar down from one height above and the bottom bar up
                    // from one height below; hiding reverses both.
                    showMenu = !showMenu;
                    if (showMenu) {
                        topMenu.setVisibility(View.VISIBLE);
                        bottomMenu.setVisibility(View.VISIBLE);
                        topMenu.setAnimation(moveViewInY(-1, 0));
                        bottomMenu.setAnimation(moveViewInY(1, 0));
                    } else {
                        topMenu.setVisibility(View.INVISIBLE);
                        bottomMenu.setVisibility(View.INVISIBLE);
                        topMenu.setAnimation(moveViewInY(0, -1));
                        bottomMenu.setAnimation(moveViewInY(0, 1));
                    }
                }
            });
            pinchImageView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            pinchImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(dataList.get(i)).into(pinchImageView);
            viewList.add(pinchImageView);
        }
    }

    /**
     * Offsets are fractions of the view's own height: 0 is its place, -1 is one height above and 1
     * is one height below. Horizontal offset stays 0, and each slide takes 300 ms.
     */
    private TranslateAnimation moveViewInY(float fromDer, float toDer) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, fromDer, Animation.RELATIVE_TO_SELF, toDer);
        animation.setDuration(300);
        return animation;
    }

    class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Gives a view's current place in viewList, or POSITION_NONE for a view no longer in it,
         * so the pager drops pages whose view was removed.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = viewList.indexOf(object);
            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view at position in viewList rather than the object passed in; the two
            // match while the list is unchanged.
            container.removeView(viewList.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Views are reused from viewList rather than created, so a page shows the same view
            // object every time it is built.
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Detaching the adapter first makes the pager drop all its pages before the list shrinks,
         * and reattaching makes it rebuild from the shorter list. The given index is returned
         * unchanged.
         */
        int removeView(ViewPager pager, int index) {
            pager.setAdapter(null);
            viewList.remove(index);
            pager.setAdapter(this);
            return index;
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * The back button and the back key both end here: finish() followed by
     * overridePendingTransition gives a fade instead of the default exit animation.
     */
    private void finishPage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


}
