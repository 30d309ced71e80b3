package com.ti.eps.util;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Sends the application's log to files.
 */
public class LoggerUtil 
{
	/**
	 * Adds a file handler to the root logger, so every logger of the application writes there.
	 * 
	 * @param pattern a java.util.logging.FileHandler file name pattern
	 * @throws IOException if the log file cannot be opened
	 */
	public static void setupLogging(String pattern) throws IOException
	{
		FileHandler handler = new FileHandler(pattern);
		handler.setFormatter(new SimpleFormatter());
		Logger.getLogger("").addHandler(handler);
	}
}
