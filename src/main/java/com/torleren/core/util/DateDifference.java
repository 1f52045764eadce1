/*
 * Splits the span between two dates into years, months, days, hours, minutes and seconds, using
 * fixed 30-day months and 360-day years, and computes these parts once in the constructor.
 * getLargestDenomination turns the stored parts into one rounded label, while getDifference
 * recomputes the whole span from the dates in a single chosen unit. The setters change only their
 * own field and recompute nothing.
 */
package com.torleren.core.util;

import java.util.Date;

public class DateDifference
{
	private Date                startDate;
	private Date                endDate;
	final long                  secondsInMilli = 1000;
	final long                  minutesInMilli = secondsInMilli * 60;
	final long                  hoursInMilli   = minutesInMilli * 60;
	final long                  daysInMilli    = hoursInMilli * 24;
	final long					monthsInMilli  = daysInMilli * 30;
	final long					yearsInMilli   = daysInMilli * 360;
	private long                years;
	private long				months;
	private long                days;
	private long                hours;
	private long                minutes;
	private long                seconds;

	public DateDifference(Date startDate, Date endDate)
	{
		this.startDate = startDate;
		this.endDate = endDate;
		// Each unit takes the quotient and passes the remainder down: 400 days gives 1 year (360
		// days), then the remaining 40 days give 1 month and 10 days. If end precedes start, every
		// part is zero or negative, because Java division truncates toward zero.
		long different = this.endDate.getTime() - this.startDate.getTime();
		years = different / yearsInMilli;
		different = different % yearsInMilli;
		months = different / monthsInMilli;
		different = different % monthsInMilli;
		days = different / daysInMilli;
		different = different % daysInMilli;
		hours = different / hoursInMilli;
		different = different % hoursInMilli;
		minutes = different / minutesInMilli;
		different = different % minutesInMilli;
		seconds = different / secondsInMilli;
	}

	public long getDays()
	{
		return days;
	}

	public void setDays(long days)
	{
		this.days = days;
	}

	public long getHours()
	{
		return hours;
	}

	public void setHours(long hours)
	{
		this.hours = hours;
	}

	public long getMinutes()
	{
		return minutes;
	}

	public void setMinutes(long minutes)
	{
		this.minutes = minutes;
	}

	public long getSeconds()
	{
		return seconds;
	}

	public void setSeconds(long seconds)
	{
		this.seconds = seconds;
	}

	public long getMonths()
	{
		return months;
	}

	public void setMonths(long months)
	{
		this.months = months;
	}

	/**
	 * Picks the largest non-zero unit from years downward and adds one when the next smaller unit
	 * is at least half. For example, 2 months 20 days gives "3 months".
	 */
	public String getLargestDenomination()
	{
		// Returned when every part is zero, as for a span under one second.
		String dateDifference = "Now";
		if (years != 0)
		{
			// Rounds up at half the next smaller unit: 6 of the 0 to 11 months, 15 days, 12 hours,
			// 30 minutes, 30 seconds; seconds themselves are never rounded.
			dateDifference = (months>=6?years+1:years) + " years";
		}
		else if (months != 0)
		{
			dateDifference = (days>=15?months+1:months) + " months";
		}
		else
		{
			if (days != 0)
			{
				dateDifference = (hours>=12?days+1:days) + " days";
			}
			else
			{
				if (hours != 0)
				{
					dateDifference = (minutes>=30?hours+1:hours) + " hours";
				}
				else
				{
					if (minutes != 0)
					{
						dateDifference = (seconds>=30?minutes+1:minutes) + " minutes";
					}
					else
					{
						if (seconds != 0)
						{
							dateDifference = seconds + " seconds";
						}
					}
				}
			}
		}
		return dateDifference;
	}

	public long getYears()
	{
		return years;
	}

	public void setYears(long years)
	{
		this.years = years;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public long getDifference(Representation represetation)
	{
		// Reads the current dates, so setStartDate and setEndDate change this result but not the
		// parts computed in the constructor.
		long convertedDiff = endDate.getTime() - startDate.getTime();

		switch (represetation)
		{
			case YEARS:
				// Divides as float and rounds half up, so 36 hours is 1.5 days and gives 2 for
				// DAYS; Math.round returns an int, which widens to long.
				convertedDiff = Math.round(convertedDiff / (float) yearsInMilli);
				break;
			case MONTHS:
				convertedDiff = Math.round(convertedDiff / (float) monthsInMilli);
				break;
			case DAYS:
				convertedDiff = Math.round(convertedDiff / (float) daysInMilli);
				break;
			case HOURS:
				convertedDiff = Math.round(convertedDiff / (float) hoursInMilli);
				break;
			case MINUTES:
				convertedDiff = Math.round(convertedDiff / (float) minutesInMilli);
				break;
			case SECONDS:
				convertedDiff = Math.round(convertedDiff / (float) secondsInMilli);
				break;
		}
		return convertedDiff;
	}

	public enum Representation
	{
		YEARS, MONTHS, DAYS, HOURS, MINUTES, SECONDS
	}
}
