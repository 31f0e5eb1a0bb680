package com.draleren.expressnews.more.debug;

/**
 * Posted by the log screen's clear button: the shown logs are dropped.
 */
public class ClearLogEvent {
}
