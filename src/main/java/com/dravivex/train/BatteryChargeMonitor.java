/*
 * Watches whether the device is plugged in and runs a caller-supplied action after five minutes on
 * battery power. A receiver for the battery-changed broadcast reads the plugged extra and posts
 * the result to the handler, which calls setOnBattery. While registered, that call re-arms or
 * cancels the delayed action. start registers and arms; stop disarms and unregisters, so the two
 * are meant to be paired.
 */
package com.dravivex.train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

/**
 * 描述：电池状态
 */
public final class BatteryChargeMonitor {

    public final Context context;
    public final BroadcastReceiver chargeReceiver;

    public Runnable timeoutAction;
    public Handler handler;

    public boolean onBattery;
    public boolean registered = false;

    /**
     * The Handler binds to the looper of the constructing thread, so build this on a thread that
     * has one; both the timeout and the plug-state updates run there.
     */
    public BatteryChargeMonitor(final Context context, final Runnable on5minutesTimeout) {
        this.context = context;
        this.timeoutAction = on5minutesTimeout;
        this.chargeReceiver = new BatteryReceiver();
        this.handler = new Handler();
    }

    public void start() {
        register();
        restartTimeout();
    }

    public void stop() {
        cancelTimeout();
        unregister();
    }

    /**
     * Cancelling first keeps at most one timeout pending. On the first start onBattery is still
     * false, so nothing is armed until the receiver reports a battery state.
     */
    public void restartTimeout() {
        cancelTimeout();
        if (onBattery) {
            // 使用电池供电时，5分钟后执行
            handler.postDelayed(timeoutAction, 300000L);
        }
    }

    public final void register() {
        if (!registered) {
            context.registerReceiver(this.chargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
    }

    public final void unregister() {
        if (registered) {
            context.unregisterReceiver(this.chargeReceiver);
            registered = false;
        }
    }

    public final void cancelTimeout() {
        // Removes only the pending timeout; onBattery updates posted by the receiver stay queued.
        handler.removeCallbacks(timeoutAction);
    }

    public final void setOnBattery(boolean onBattery) {
        this.onBattery = onBattery;
        if (registered) {
            restartTimeout();
        }
    }

    public final class BatteryReceiver extends BroadcastReceiver {

        public BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int pluggedParam = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Both a missing extra (-1) and 0 count as battery; any positive plug type counts
                // as charging.
                final boolean onBattery = pluggedParam <= 0;
                handler.post(() -> notifyOnBattery(onBattery));
            }

        }

        private void notifyOnBattery(final boolean onBattery) {
            setOnBattery(onBattery);
        }

    }
}
