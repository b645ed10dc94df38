// Stand-in for the HyprMediate SDK's error.
package com.draratix.mediate;

public class HyprMediateError {
    public enum ErrorType { AD_ERROR, REWARD_ERROR }

    private final ErrorType type;
    private final String title;
    private final String description;

    public HyprMediateError(ErrorType type, String title, String description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public String errorDescription() {
        return description;
    }

    @Override
    public String toString() {
        return type + " " + title + ": " + description;
    }
}
