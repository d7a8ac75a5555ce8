package app.process;

/**
 * An event of a process run, handed to {@link app.process.callback.ProcessCallback#onProcessEvent}.
 */
public class ProcessEvent {
}
