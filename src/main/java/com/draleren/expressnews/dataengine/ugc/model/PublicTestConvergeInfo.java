package com.draleren.expressnews.dataengine.ugc.model;

/**
 * The aggregation head of a public test activity.
 */
public class PublicTestConvergeInfo {
}
