package com.draleren.expressnews.more.debug;

/**
 * Posted when an upload of the logs has finished.
 */
public class LogUploadResultEvent {
}
