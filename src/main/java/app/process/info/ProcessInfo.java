package app.process.info;

/**
 * Information on a process run, handed to {@link app.process.callback.ProcessCallback#onProcessInfo}.
 */
public class ProcessInfo {
}
