package com.draleren.expressnews.more.set;

/**
 * Posted when the user applies another skin; screens that draw with the skin rebuild those views.
 */
public class SettingsChangedEvent {

    private final int skinIndex;

    public SettingsChangedEvent(int skinIndex) {
        this.skinIndex = skinIndex;
    }

    public int getSkinIndex() {
        return skinIndex;
    }
}
