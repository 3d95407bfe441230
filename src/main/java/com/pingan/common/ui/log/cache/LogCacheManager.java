/*
 * Keeps the ten most recent key/value log entries for an API console and pushes them to a bound
 * HttpLogService. The singleton registers itself with LogFlusher when it is built. Each render
 * call, when ApiConsoleGate allows it, binds the service on first use, then prepends a new entry
 * and hands the whole list to the service. Entries are dropped until the connection delivers its
 * binder.
 */
package com.pingan.common.ui.log.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.blankj.utilcode.util.Utils;

import com.pingan.common.core.section.ExpandableSection;
import com.pingan.common.core.section.LogFlusher;
import com.pingan.common.core.section.gate.ApiConsoleGate;
import com.pingan.common.core.section.item.KeyValue;
import com.pingan.common.ui.log.HttpLogService;

import java.util.ArrayList;
import java.util.List;

public class LogCacheManager implements ExpandableSection {
    private static LogCacheManager instance;
    /**
     * Created only by bindLogService, so null means no bind has been tried yet; the same list
     * object is handed to the service on every update.
     */
    private List<KeyValue> entries;
    private HttpLogService logService;
    private ServiceConnection serviceConnection;

    private LogCacheManager(){
        LogFlusher.register(this);
    }

    public static LogCacheManager getInstance(){
        if (instance == null) {
            synchronized (LogCacheManager.class) {
                if (instance == null) {
                    instance = new LogCacheManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void render(StringBuilder key, StringBuilder value) {
        if (!ApiConsoleGate.isApiConsoleEnabled()) {
            return;
        }
        // The first log the open console renders starts the window's service.
        if (serviceConnection == null) {
            bindLogService();
        }
        // logService stays null until onServiceConnected runs, which is after the bind call
        // returns, so renders before the binding completes or after a disconnect are discarded,
        // not queued.
        if(entries == null || logService == null || serviceConnection == null){
            return;
        }
        String keyStr = key == null? "" : key.toString();
        String valueStr = value == null ? "" : value.toString();
        KeyValue out = new KeyValue();
        out.setValue(keyStr);
        out.setKey(valueStr);
        // 最多保留10条，最新的在最前
        int size = entries.size();
        // With 10 entries, the oldest at index 9 is removed before the insert at index 0, so the
        // list never grows past 10.
        if(size >= 10){
            entries.remove(size - 1);
        }
        entries.add(0, out);
        logService.updateLogs(entries);
    }

    private void bindLogService() {
        entries = new ArrayList<>();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logService = ((HttpLogService.LogBinder) service).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logService = null;
            }
        };
        Context context = Utils.getApp();
        // BIND_AUTO_CREATE creates the service if it is not running; the application context from
        // Utils is used, not an activity.
        context.bindService(new Intent(context, HttpLogService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean hasChildren() {
        return entries != null && !entries.isEmpty();
    }

    @Override
    public List<KeyValue> getItems() {
        return entries;
    }
}
