/*
 * Configures the log4j root logger with two daily rolling file appenders, one taking INFO and
 * above and one taking ERROR and above, and offers static helpers that send messages to a logger
 * named after the calling class. The shorter init overloads fill the missing arguments with null
 * and delegate to the five-argument init. That init builds both appenders and passes them to the
 * appender-taking init, which resets the configuration before attaching them. The info, warn,
 * debug and error helpers all go through log, and shutdown closes log4j's appenders.
 */
package com.zalnero.geosmarter.etl.log.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 日志工具类
 */
public class LogUtils {
	
	/**
	 * 初始化
	 * @param logPath 日志文件路径
	 */
	public static void init(String logPath){
		init(logPath, null, null, null, null);
	}
	
	/**
	 * 初始化
	 * @param logPath 日志文件路径
	 * @param modulename 模块名称
	 * @param localip 本机IP
	 */
	public static void init(String logPath, String modulename, String localip){
		init(logPath, modulename, localip, null, null);
	}
	
	/**
	 * 初始化
	 * @param logPath 日志文件路径
	 * @param modulename 模块名称
	 * @param localip 本机IP
	 * @param logname 日志文件前缀
	 */
	public static void init(String logPath, String modulename, String localip, String logname){
		init(logPath, modulename, localip, logname, null);
	}
	
	/**
	 * 初始化
	 * @param logPath 日志文件路径
	 * @param modulename 模块名称
	 * @param localip 本机IP
	 * @param logname 日志文件前缀
	 * @param logDatePattern 日志文件格式，默认：yyyyMMddHH
	 */
	public static void init(String logPath, String modulename, String localip, String logname, String logDatePattern){
		String infoLogName = "INFO";
		String errorLogName = "ERROR";
		// A prefix such as "etl" turns the file names into "etl_INFO" and "etl_ERROR".
		if(logname != null){
			infoLogName = logname + "_" + infoLogName;
			errorLogName = logname + "_" + errorLogName;
		}
		String strFormate = "yyyyMMddHH";
		// An empty pattern counts as unset, so the hourly default applies.
		if(logDatePattern != null && !logDatePattern.equals("")){
			strFormate = logDatePattern;
		}
		SimpleDateFormat dayFormater = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat hourFormater = new SimpleDateFormat(strFormate);
		Date nowDate = new Date();
		// The day string names the directory and the hour string is part of the file name; both
		// are computed once here, so later rolled files stay in this start-day directory.
		String strDay = dayFormater.format(nowDate);
		String strHour = hourFormater.format(nowDate);
		
		DailyRollingFileAppender draInfo = new DailyRollingFileAppender();
		PatternLayout plInfo = new PatternLayout();
		String pattern = "%-d{yyyy-MM-dd HH:mm:ss,SSS} [%l] - [%p] %m%n";
		// When both the module name and the IP are given, fixed text replaces the caller location
		// (%l) and level (%p) columns.
		if(modulename != null && localip != null)
			pattern = "%-d{yyyy-MM-dd HH:mm:ss,SSS} [" + localip + "] - [" + modulename + "] %m%n";
		plInfo.setConversionPattern(pattern);
		draInfo.setFile(logPath + "/" + strDay + "/" + infoLogName + "_" + strHour + ".log");
		// The date pattern also sets how often the file rolls: the default yyyyMMddHH rolls every
		// hour, and the quoted '.log' is added to each rolled file's suffix.
		draInfo.setDatePattern(strFormate + "'.log'");
		draInfo.setAppend(true);
		draInfo.setThreshold(Priority.INFO);
		draInfo.setLayout(plInfo);
		draInfo.activateOptions();
		
		DailyRollingFileAppender draError = new DailyRollingFileAppender();
		PatternLayout plError = new PatternLayout();
		plError.setConversionPattern(pattern);
		draError.setFile(logPath + "/" + strDay + "/" + errorLogName + "_" + strHour + ".log");
		draError.setDatePattern(strFormate + "'.log'");
		draError.setAppend(true);
		// With this threshold the ERROR file receives only ERROR-level and higher events, while
		// the INFO file also collects WARN and ERROR.
		draError.setThreshold(Priority.ERROR);
		draError.setLayout(plError);
		draError.activateOptions();

		init(draInfo, draError, null, null);
	}
	
	/**
	 * logger初始化
	 * @param draInfo appender-INFO
	 * @param draError appender-ERROR
	 * @param draDebug appender-DEBUG
	 * @param draWarn appender-WARN
	 */
	public static void init(DailyRollingFileAppender draInfo, DailyRollingFileAppender draError, DailyRollingFileAppender draDebug, DailyRollingFileAppender draWarn) {
		// Dropping the existing configuration first means calling init again does not attach
		// duplicate appenders.
		BasicConfigurator.resetConfiguration();
		if (draInfo != null)
			Logger.getRootLogger().addAppender(draInfo);
		if (draError != null)
			Logger.getRootLogger().addAppender(draError);
		if (draDebug != null)
			Logger.getRootLogger().addAppender(draDebug);
		if (draWarn != null)
			Logger.getRootLogger().addAppender(draWarn);
	}

	/**
	 * logger结束
	 */
	public static void shutdown() {
		Logger.shutdown();
	}

	/**
	 * 获取logger
	 * @param obj 当前类对象
	 * @return logger
	 */
	public static Logger get(Object obj) {
		return get(obj.getClass());
	}

	/**
	 * 获取logger
	 * @param cls 当前类的class对象
	 * @return logger
	 */
	public static Logger get(Class<?> cls) {
		return get(cls.getName());
	}

	/**
	 * 获取logger
	 * @param name 当前类的包路径
	 * @return logger
	 */
	public static Logger get(String name) {
		return Logger.getLogger(name);
	}

	/**
	 * 输出日志
	 * @param message 待输出的内容
	 */
	public static void info(Object message) {
		log(Level.INFO, message, null);
	}

	public static void warn(Object message) {
		log(Level.WARN, message, null);
	}

	public static void debug(Object message) {
		log(Level.DEBUG, message, null);
	}

	public static void error(Object message) {
		log(Level.ERROR, message, null);
	}
	
	public static void error(Throwable e) {
		// getMessage may return null, but the throwable is still passed along, so its stack trace
		// is logged.
		log(Level.ERROR, e.getMessage(), e);
	}
	
	public static void error(Object message, Throwable e) {
		log(Level.ERROR, message, e);
	}

	public static void log(Level level, Object message, Throwable e) {
		Logger logger = null;
		// Frame 0 is getStackTrace and frame 1 is log, so frame 2 is log's caller. For a call
		// through info, frame 2 is LogUtils itself, so the logger is named after frame 3, the real
		// caller.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		if (stack[2].getClassName().equals(LogUtils.class.getName())) {
			logger = get(stack[3].getClassName());
		} else {
			logger = get(stack[2].getClassName());
		}
		if (logger != null) {
			// Only these four levels are handled; any other Level leaves -1 and the message is
			// dropped.
			int levelFlag = -1;
			// INFO:20000 WARN:30000 DEBUG:10000 ERROR:40000
			if (level.equals(Level.INFO))
				levelFlag = Level.INFO_INT;
			else if (level.equals(Level.WARN))
				levelFlag = Level.WARN_INT;
			else if (level.equals(Level.DEBUG))
				levelFlag = Level.DEBUG_INT;
			else if (level.equals(Level.ERROR))
				levelFlag = Level.ERROR_INT;
			if (levelFlag != -1) {
				// This repeats log4j's usual checks: first the repository-wide disable, then the
				// logger's effective level. The event carries LogUtils as its class name so that
				// %l resolves to the first frame outside this class.
				if (!logger.getLoggerRepository().isDisabled(levelFlag)) {
					if (level.isGreaterOrEqual(logger.getEffectiveLevel())) {
						logger.callAppenders(new LoggingEvent(LogUtils.class.getName(), logger, level, message, e));
					}
				}
			}
		}
	}
	
}
