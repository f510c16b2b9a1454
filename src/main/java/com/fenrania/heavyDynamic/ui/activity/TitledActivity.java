/*
 * Fills the shared title bar from setTitle, which must run after setContentView because it looks
 * the bar's views up. While the screen is in front, a main-thread handler ticks the clock every
 * second from the NTP time. An observer bound to the board server writes each GGA fix type and
 * satellite count. onPause stops the clock and unbinds the observer under the same key.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.fenrania.heavyDynamic.R;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardTrackObserver;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.commonutils.vo.GpsEnum;

/**
 * A screen under the app's title bar: the back button, the title, and on the main screen the GNSS
 * fix (a tap opens the satellite status) and the clock.
 */
public class TitledActivity extends MyBaseActivity {
    /**
     * The key under which the observer is bound and unbound, so onPause removes exactly the
     * observer onResume added.
     */
    private static final String TAG = "TitledActivity";
    /**
     * On the main looper, so the board callbacks can post their text updates onto the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvGnss;
    private TextView tvClock;
    private boolean showGnss;
    private boolean showClock;

    /**
     * Reposts itself every 1000 ms; the only thing that stops it is removeCallbacks in onPause.
     */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            tvClock.setText(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(NTP.currentTimeMillis()));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Views missing from a screen's layout are skipped. A flag is only set when its view exists,
     * so onResume never touches a missing view.
     */
    public void setTitle(boolean showBack, String title, boolean showGnss, boolean showClock) {
        View back = findViewById(R.id.ll_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_bar);
        if (tvTitle != null) {
            tvTitle.setText(title == null ? "" : title);
        }
        tvGnss = (TextView) findViewById(R.id.tv_gnss_title_bar);
        tvClock = (TextView) findViewById(R.id.tv_clock_title_bar);
        this.showGnss = showGnss && tvGnss != null;
        this.showClock = showClock && tvClock != null;
        if (tvGnss != null) {
            tvGnss.setVisibility(this.showGnss ? View.VISIBLE : View.GONE);
            tvGnss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TitledActivity.this, SatInfoActivity.class));
                }
            });
        }
        if (tvClock != null) {
            tvClock.setVisibility(this.showClock ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen created without the clock never posts it, and removeCallbacks in onPause is
        // then harmless.
        if (showClock) {
            handler.post(clock);
        }
        // Null when this screen shows no fix or no board server is running; in either case nothing
        // is bound.
        SensorServer board = showGnss ? CanBus.Instance().getSsm().get(ComponentType.SSM_BOARD) : null;
        if (board != null) {
            board.bindSubject(TAG, new BoardTrackObserver() {
                @Override
                public void ggaNotify(final GGAEntity gga, String sentence) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a fix type named by the enum and a count of 12 shows
                            // that name followed by 12.
                            tvGnss.setText(GpsEnum.Gps1PositionType.fromInt(gga.mGpsStatus).getName() + " " + gga.mNbsat);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // The clock and observer are stopped before super, while this screen is still the one
        // recorded as in front.
        handler.removeCallbacks(clock);
        SensorServer board = showGnss ? CanBus.Instance().getSsm().get(ComponentType.SSM_BOARD) : null;
        if (board != null) {
            board.unBindSubject(TAG);
        }
        super.onPause();
    }
}
