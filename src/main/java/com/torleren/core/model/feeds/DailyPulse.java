/*
 * Contract for feed items that expose a publish date string, which Article and Highlight meet
 * through Module.
 */
package com.torleren.core.model.feeds;

public interface DailyPulse
{
    public String getPublishDate();
}
