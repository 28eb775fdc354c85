package oracle.stellent.wcm.common.log;

import java.util.logging.Logger;

import oracle.stellent.wcm.i18n.locale.LocaleMessage;

/**
 * Creates {@link ILog} instances backed by the JDK logging API.
 */
public class LogFactory
{
    /**
     * Return a logger named after the given class.
     * @param clazz the class that logs
     * @return the logger
     */
    public static ILog getLog(Class<?> clazz)
    {
        return new JdkLog(Logger.getLogger(clazz.getName()));
    }

    /**
     * {@link ILog} over a {@link java.util.logging.Logger}. Records name the logger's class as
     * their source, since the JDK cannot infer the caller through this wrapper.
     */
    private static class JdkLog implements ILog
    {
        private final Logger m_logger;

        JdkLog(Logger logger)
        {
            m_logger = logger;
        }

        public boolean isLogEnabled(Level level)
        {
            return m_logger.isLoggable(toJdkLevel(level));
        }

        public void log(String msg, Level level)
        {
            m_logger.logp(toJdkLevel(level), m_logger.getName(), null, msg);
        }

        public void log(String msg, Throwable t, Level level)
        {
            m_logger.logp(toJdkLevel(level), m_logger.getName(), null, msg, t);
        }

        public void log(LocaleMessage msg, Level level)
        {
            log(String.valueOf(msg), level);
        }

        public void log(LocaleMessage msg, Throwable t, Level level)
        {
            log(String.valueOf(msg), t, level);
        }

        private static java.util.logging.Level toJdkLevel(Level level)
        {
            switch (level)
            {
                case TRACE: return java.util.logging.Level.FINEST;
                case DEBUG: return java.util.logging.Level.FINE;
                case INFO:  return java.util.logging.Level.INFO;
                case WARN:  return java.util.logging.Level.WARNING;
                default:    return java.util.logging.Level.SEVERE;
            }
        }
    }
}
