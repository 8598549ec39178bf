package com.leo.jg325.Controler.jgremoter;

import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.leo.jg325.R;

/**
 * The device page: connects to SelectTonPage.device once the live view surface exists, shows the
 * link state, and opens the remote control and the media review.
 */
public class OptionPage extends ControlPage {

    @Override
    protected void initUi() {
        setContentView(R.layout.leo_option);
        playSurface = (SurfaceView) findViewById(R.id.playSurface);
        linkState = (TextView) findViewById(R.id.linkstate);

        holder = playSurface.getHolder();
        holder.addCallback(connectOnSurface);

        findViewById(R.id.control).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(OptionPage.this, RemoteControlActivity.class);
                intent.putExtra("ModuleCode", "control");
                startActivity(intent);
            }
        });
        findViewById(R.id.review).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(OptionPage.this, ReviewActivity.class));
            }
        });
    }
}
