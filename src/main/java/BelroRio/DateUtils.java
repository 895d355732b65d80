package BelroRio;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the formulas; a time of day as a number is the fraction of a day.
 */
class DateUtils
{
    /** Shared by all callers. */
    static final DayCalendar calendar = new DayCalendar();

    static double toDouble(long millisOfDay)
    {
        return millisOfDay / 86400000.0;
    }

    static class DayCalendar
    {
        private final Calendar calendar = Calendar.getInstance();

        void setDate(Date date)
        {
            calendar.setTime(date);
        }

        /** Milliseconds since midnight. */
        long getTimeOfDay()
        {
            return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND);
        }
    }
}
