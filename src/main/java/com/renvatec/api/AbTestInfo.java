/*
 * Holds the A/B test assignment a response carries as experiment, scene and strategy strings, each
 * null until set. DealListBean exposes it through its abtest field, and it is Serializable along
 * with that bean.
 */
package com.renvatec.api;

import java.io.Serializable;

public class AbTestInfo implements Serializable {
    private String experiment;
    /**
     * 试验场景
     */
    private String scene;
    /**
     * 试验组别
     */
    private String strategy;

    public String getExperiment() {
        return experiment;
    }
    public String getScene() {
        return scene;
    }
    public String getStrategy() {
        return strategy;
    }
    public void setExperiment(String experiment) {
        this.experiment = experiment;
    }
    public void setScene(String scene) {
        this.scene = scene;
    }
    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }
}
