/*
 * Wraps the exception behind a failed report, and toString uses String.valueOf so a null exception
 * prints "null".
 */
package com.zalnotix.base.reporter.bean;

/**
 * UDP 事件上报失败的原因
 */
public class EventReporterError {

    private final Exception exception;

    public EventReporterError(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return String.valueOf(exception);
    }
}
