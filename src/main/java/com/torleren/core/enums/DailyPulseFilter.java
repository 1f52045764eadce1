/*
 * Selects which daily-pulse feed an interactor request fetches.
 */
package com.torleren.core.enums;

public enum DailyPulseFilter {
    HIGHLIGHTS,
    LATEST,
    POPULAR,
    TEAM
}
