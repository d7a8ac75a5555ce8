/*
 * Callback interface for a process run: start, results, events, info, data in whole, chunked or
 * raw form, finish, stop and text messages.
 */
package app.process.callback;

import app.process.ProcessEvent;
import app.process.info.ProcessInfo;

public interface ProcessCallback {
    void onStart();

    void onResult(int pid, String stringResult);

    void onProcessEvent(ProcessEvent event);

    void onProcessInfo(ProcessInfo info);

    void onData(byte[] data);

    void onDataChunk(byte[] data, boolean isNetworkStream);

    void onRawData(byte[] rawData);

    void onFinish();

    void onStop();

    void onMessage(String message);
}
