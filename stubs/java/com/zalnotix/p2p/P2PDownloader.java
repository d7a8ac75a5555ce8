package com.zalnotix.p2p;

import android.content.Context;
import android.os.RemoteException;

import com.zalnotix.p2p.udp.UDPManager;
import com.zalnotix.p2p.udp.bean.P2PTaskListUDPParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the P2P engine (another program: the native P2P library, its peers and its report
 * settings). The only peer it knows is this device: a file can be fetched only when this engine
 * shares it (share), any other download fails with "no peer". It reports its task lifecycle
 * through UDPManager, as the engine does.
 */
public enum P2PDownloader {
    INSTANCE;

    /** The "common" part of the engine's UDP reports. */
    public static final Map<String, Object> commonData = new HashMap<>();

    /** fileId -> path of the files this device shares. */
    private final Map<String, String> shared = new ConcurrentHashMap<>();
    private final Set<P2PTask> cancelled = ConcurrentHashMap.newKeySet();

    public void init(Context context) {
        commonData.put("packageName", context.getPackageName());
    }

    /**
     * The engine has no report domain of its own: null lets the reporter use the app's domain.
     */
    public String getUDPPostfixHost() {
        return null;
    }

    public void download(final P2PTask task, final IP2PListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                P2PParams params = task.getParams();
                long start = System.currentTimeMillis();
                try {
                    UDPManager.getInstance().startP2PUDP(task, 1);
                    listener.onStartTask();
                    String source = shared.get(String.valueOf(params.fileId));
                    if (source == null || params.path == null || source.equals(params.path)) {
                        UDPManager.getInstance().stopP2PUDPFromSystem(params.fileId, 0, 0, 2);
                        listener.onFail("no peer");
                        return;
                    }
                    if (!copy(task, new File(source), new File(params.path), listener)) {
                        listener.onCancel();
                        return;
                    }
                    UDPManager.getInstance().downloadCompleteP2PUDP(params.fileId,
                            (System.currentTimeMillis() - start) / 1000, params.size, 100);
                    listener.onSuccess(params.path);
                } catch (Exception e) {
                    try {
                        listener.onFail(e.toString());
                    } catch (RemoteException ignored) {
                    }
                } finally {
                    cancelled.remove(task);
                }
            }
        }, "P2PDownloader").start();
    }

    private boolean copy(P2PTask task, File from, File to, IP2PListener listener) throws Exception {
        long total = from.length();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                if (cancelled.remove(task)) {
                    return false;
                }
                out.write(buf, 0, len);
                done += len;
                int progress = total > 0 ? (int) (done * 100 / total) : 100;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    listener.onProgress(progress);
                }
            }
        }
        return true;
    }

    public void share(P2PTask task) {
        P2PParams params = task.getParams();
        if (params.path == null || !new File(params.path).isFile()) {
            return;
        }
        shared.put(params.fileId, params.path);
        UDPManager.getInstance().startP2PUDP(task, 2);
        List<P2PTaskListUDPParams.Files> files = new ArrayList<>();
        for (String fileId : shared.keySet()) {
            files.add(new P2PTaskListUDPParams.Files(fileId, new File(shared.get(fileId)).length()));
        }
        UDPManager.getInstance().sendAllP2PTasks(files);
    }

    public void cancel(P2PTask task) {
        cancelled.add(task);
        UDPManager.getInstance().stopP2PUDPFromUser(task.getParams().fileId, 0, 0, 1);
    }
}
