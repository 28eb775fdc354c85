package oracle.stellent.wcm.common.log;

import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Logger used throughout the library. Instances are obtained from {@link LogFactory}.
 */
public interface ILog
{
    /**
     * Log levels, from the most to the least verbose.
     */
    enum Level
    {
        TRACE, DEBUG, INFO, WARN, ERROR
    }

    /**
     * @param level the level to test
     * @return true if messages at the given level are logged
     */
    boolean isLogEnabled(Level level);

    /**
     * Log a message at the given level.
     * @param msg the message
     * @param level the level
     */
    void log(String msg, Level level);

    /**
     * Log a message and an error at the given level.
     * @param msg the message
     * @param t the error
     * @param level the level
     */
    void log(String msg, Throwable t, Level level);

    /**
     * Log a localized message at the given level.
     * @param msg the message
     * @param level the level
     */
    void log(LocaleMessage msg, Level level);

    /**
     * Log a localized message and an error at the given level.
     * @param msg the message
     * @param t the error
     * @param level the level
     */
    void log(LocaleMessage msg, Throwable t, Level level);
}
