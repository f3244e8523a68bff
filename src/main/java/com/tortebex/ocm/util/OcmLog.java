/*
 * Wraps SLF4J over logback for app logging and builds a support bundle from the logs. init sends
 * output to logcat and to a size-rolled file in the cache logs directory. Each level method (v, i,
 * d, w, e) prefixes the tag, applies String.format when arguments are given and forwards to one
 * shared logger. sendLogEmail runs on a worker thread: it writes preferences, three database
 * tables and granted permissions into the log, zips the .log files and hands the zip to an email
 * share intent through a FileProvider.
 */
package com.tortebex.ocm.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import com.tortebex.ocm.R;
import com.tortebex.ocm.db.DbHelper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OcmLog {

    private static final String LOG_FILENAME = "optimcall";
    /**
     * This logger has no level or appenders of its own, so it inherits the root's ALL level and
     * writes to the appenders that configureLogging attaches to the root.
     */
    private static Logger mLogger = LoggerFactory.getLogger(OcmLog.class.getSimpleName());

    public static final String LOG_TAG = OcmLog.class.getSimpleName();

    public static void init(Context context) {
        // Logs sit in the app cache directory, which the system may clear when storage runs low.
        String logDirectory = context.getCacheDir() + "/logs";
        configureLogging(logDirectory);
        OcmLog.i(LOG_TAG, "Log initialized, storing logs to %s", logDirectory);

    }

    /**
     * Looks for the init property that configureLogging stores in the logger context. When it is
     * missing, the method only notes this in logcat and the debug log; it configures nothing.
     */
    private static void checkAndInit() {
        //check if logger context is initialized
        ch.qos.logback.classic.Logger root =
            (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        LoggerContext loggerContext = root.getLoggerContext();
        String isInit = loggerContext.getProperty("init");
        if (isInit == null) {
            Log.d("OcmLog", "Logger not initialized");
            // log directly, going through d() would call checkAndInit() again
            mLogger.debug("OcmLog" + ":" + "Logger checkAndInit() OK");
        }

    }

    private static void configureLogging(String directory) {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // reset removes appenders and properties from any earlier setup, so calling init twice
        // does not write each line twice; the init marker is stored after the reset so that it
        // survives.
        loggerContext.reset();
        loggerContext.putProperty("init", "true");
        RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<>();
        fileAppender.setContext(loggerContext);
        // The active file is <dir>/optimcall.log, and every rollover works from it.
        fileAppender.setFile(directory + "/" + LOG_FILENAME + ".log");

        // Rolling policy
        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        // With indexes 1 to 2, a rollover renames the old -1 file to -2 (dropping the previous -2)
        // and optimcall.log to -1, so at most three log files exist.
        rollingPolicy.setFileNamePattern(directory + "/" + LOG_FILENAME + "-%i.log");
        rollingPolicy.setMinIndex(1);
        rollingPolicy.setMaxIndex(2);
        rollingPolicy.setParent(fileAppender);
        rollingPolicy.setContext(loggerContext);
        // The policy needs its parent and context before start, and the appender takes started
        // policies and encoder before its own start.
        rollingPolicy.start();

        // Size policy
        SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
        triggeringPolicy.setContext(loggerContext);
        // A rollover happens once the active file passes 2 MB, so the three files hold roughly 6
        // MB in all.
        triggeringPolicy.setMaxFileSize(FileSize.valueOf("2MB"));
        triggeringPolicy.start();

        // Encoder for file
        PatternLayoutEncoder encoderFile = new PatternLayoutEncoder();
        encoderFile.setCharset(Charset.forName("UTF-8"));
        encoderFile.setPattern("%date %level [%thread] %msg%n");
        encoderFile.setContext(loggerContext);
        encoderFile.start();

        // Set rolling settings for file
        fileAppender.setRollingPolicy(rollingPolicy);
        fileAppender.setTriggeringPolicy(triggeringPolicy);
        fileAppender.setEncoder(encoderFile);
        fileAppender.start();

        // Encoder for logcat
        PatternLayoutEncoder encoderLogcat = new PatternLayoutEncoder();
        encoderLogcat.setContext(loggerContext);
        // The logcat pattern leaves out date and level because logcat records those itself.
        encoderLogcat.setPattern("[%thread] %msg%n");
        encoderLogcat.start();

        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(loggerContext);
        logcatAppender.setEncoder(encoderLogcat);
        logcatAppender.start();

        ch.qos.logback.classic.Logger root =
            (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        // ALL on the root lets debug and info messages through to both appenders in every build.
        root.setLevel(Level.ALL);
        root.addAppender(fileAppender);
        root.addAppender(logcatAppender);
    }

    public static String generateLogReport() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Built from a fixed epoch-millisecond constant and formatted in the device's default time
        // zone.
        Date buildDate = new Date(1709155166609L);
        String model = Build.MODEL;

        // A maker Foo with model Bar 2 gives "Foo Bar 2", while a model that already starts with
        // the maker name is kept as it is.
        if (!model.startsWith(Build.MANUFACTURER)) {
            model = Build.MANUFACTURER + " " + model;
        }
        String text = "";

        text += "Android version: " + Build.VERSION.SDK_INT + "\n";
        text += "Device: " + model + "\n";
        text += "App version: 1.0.15-62-play\n";
        text += "Build date: " + dateFormat.format(buildDate) + "\n";
        // The report is also written to the log, with "General information" as its tag.
        i("General information\n", text);

        return text;
    }

    private static String generateLogFilename(Context ctx) {

        String appVersion = "v1.0.15-62";
        String model = Build.MODEL;

        if (!model.startsWith(Build.MANUFACTURER)) {
            model = Build.MANUFACTURER + "-" + model;
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmm");
        Date date = new Date();
        // Produces prefix_yyyyMMdd-HHmm_maker-model_version; this same string becomes the zip's
        // name, with .zip added.
        String filename = ctx.getText(R.string.log_file_prefix) + "_" + dateFormat.format(date) + "_" +
            model + "_" + appVersion;
        return filename;
    }

    public static String generateLogReportException(Throwable exception) {
        String exceptionString;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The full stack trace, including any causes, is printed into the string and appended
        // after the device report.
        exception.printStackTrace(pw);
        exceptionString = sw.toString();

        return generateLogReport() + "\n" + exceptionString;
    }

    public static void sendLogEmail(final Context ctx, final String emailSubject, final String emailBody) {
        // The work runs on a new thread because it reads the database and writes a zip file.
        Thread t = new Thread(() -> {
            OcmLog.d(LOG_TAG, "sendLogEmail() init");

            // These three dumps go into the log first, so they are inside the .log files zipped
            // below.
            logSharedPrefs(ctx);
            logDatabase(ctx);
            logPermissions(ctx);

            String logDirectory = ctx.getCacheDir() + "/logs";

            String outputZipFolder = logDirectory + "/";
            String logFilename = generateLogFilename(ctx);
            // Earlier bundles are deleted so only the new zip stays in the logs directory.
            removeOldZipFiles(logDirectory);
            // Only files ending in log are zipped, meaning the active file and its rolled copies.
            File[] files = ZipManager.listFilesWithExtension(logDirectory, "log");
            ZipManager.zipFiles(files, outputZipFolder, logFilename);
            File zipFile = new File(outputZipFolder + logFilename + ".zip");
            Uri outputZipUri;
            // getUriForFile throws unless a FileProvider with this authority is configured for the
            // cache logs path; the URI lets the mail app read the zip.
            outputZipUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", zipFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
            intent.putExtra(Intent.EXTRA_STREAM, outputZipUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);

        });
        t.start();
    }

    private static void removeOldZipFiles(String dir) {

        File directory = new File(dir);
        // listFiles with a filter returns only names ending in zip.
        File[] zipFiles = directory.listFiles((dir1, filename) -> filename.endsWith("zip"));
        // listFiles returns null when the directory cannot be read
        if (zipFiles == null) {
            return;
        }

        for (File file : zipFiles) {
            boolean delete = file.delete();
            OcmLog.d(LOG_TAG, "Deleted %s", file.getName());
            if (!delete) {
                OcmLog.e(LOG_TAG, "%s delete failed", file.getName());
            }
        }
    }

    private static void logSharedPrefs(Context context) {
        Integer INT_ERROR = -1;
        Boolean BOOL_ERROR = false;
        OcmLog.i("Preference", "---------------Logged shared preferences---------------");
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> prefMap = preference.getAll();

        // Only String, Integer and Boolean values are read back; entries of other types, such as
        // Long, Float or string sets, are logged as null.
        for (String key : prefMap.keySet()) {
            Object prefValue = null;
            Object prefObj = prefMap.get(key);
            if (prefObj instanceof String) {
                prefValue = preference.getString(key, "error!");
            }
            if (prefObj instanceof Integer) {
                prefValue = preference.getInt(key, INT_ERROR);
            }
            if (prefObj instanceof Boolean) {
                prefValue = preference.getBoolean(key, BOOL_ERROR);
            }
            OcmLog.i(String.format("Preference: %s", key), String.valueOf(prefValue));
        }
        OcmLog.i("Preference", "---------------END---------------");
    }

    private static void exportTable(SQLiteDatabase db, String tableName) {
        StringBuilder loggedTable = new StringBuilder(String.format("Table %s:\n", tableName));
        // The table names come from the fixed literals in logDatabase and are concatenated
        // straight into the SQL.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName, null);
        // moveToFirst returns false on an empty result, so an empty table is logged as "empty".
        if (cursor.moveToFirst()) {
            String[] columns = cursor.getColumnNames();

            do {
                for (String column : columns) {
                    // A null column value comes back as null from getString and prints as "null"
                    // through String.format.
                    loggedTable.append(String.format("%s : %s ", column, cursor.getString(cursor.getColumnIndex(column))));
                }
                loggedTable.append("\n");
            } while (cursor.moveToNext());
        } else {
            loggedTable.append("empty");
        }
        OcmLog.i("Database", loggedTable.toString());

        cursor.close();
    }

    private static void logDatabase(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        // The three tables are logged one after another; the database is closed once all three are
        // written.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        exportTable(db, "additional_call_log");
        exportTable(db, "sms_event_log");
        exportTable(db, "possible_audio_records_log");
        db.close();
    }

    private static void logPermissions(Context context) {
        List<String> granted = new ArrayList<>();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.tortebex.ocm", PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                // requestedPermissionsFlags runs parallel to requestedPermissions, so index i in
                // one describes entry i in the other.
                if ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    granted.add(pi.requestedPermissions[i]);
                }
            }
        } catch (Exception e) {
            // Ignore error
        }
        StringBuilder buf = new StringBuilder();
        for (String permission : granted) {
            buf.append(" " + permission);
        }
        String permissions = buf.toString();
        // Each name is preceded by a space, so two grants log as " A B".
        OcmLog.d(LOG_TAG, "Granted permissions: %s", permissions);
    }

    private static String formatMessage(final String message, final Object[] args) {
        return String.format(message, args);
    }

    private static String prepareLog(final String message, Object... args) {
        // Without arguments the message is kept as it is, so a literal % such as "50%" passes
        // through; with any argument String.format runs and throws on a mismatched pattern.
        return (args.length > 0) ? formatMessage(message, args) : message;
    }

    /**
     * Write a verbose message (logged at info level)
     *
     * @param tag     Tag for the log
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void v(String tag, String message, Object... args) {
        checkAndInit();
        // Lines take the form tag:message; for example, v("Sync", "got %d", 3) logs "Sync:got 3"
        // at info level.
        message = tag + ":" + prepareLog(message, args);
        mLogger.info(message);
    }

    /**
     * Write a verbose message (logged at info level)
     *
     * @param tag     Tag for the log
     * @param t       A Throwable to be logged
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void v(Throwable t, String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        mLogger.info(message, t);
    }

    public static void v(Throwable t, String tag) {
        checkAndInit();
        // These two-argument overloads log the tag itself as the message, followed by the
        // throwable's stack trace.
        mLogger.info(tag, t);
    }

    /**
     * Write a info message
     *
     * @param tag     Tag for the log
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void i(String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        mLogger.info(message);
    }

    /**
     * Write a info message
     *
     * @param tag     Tag for the log
     * @param t       A Throwable to be logged
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void i(Throwable t, String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        mLogger.info(message, t);
    }

    public static void i(Throwable t, String tag) {
        checkAndInit();
        mLogger.info(tag, t);
    }

    /**
     * Write a debug message
     *
     * @param tag     Tag for the log
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void d(String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        // Debug lines reach both file and logcat because the root level is ALL.
        mLogger.debug(message);
    }


    /**
     * Write a debug message
     *
     * @param tag     Tag for the log
     * @param t       A Throwable to be logged
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void d(Throwable t, String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        mLogger.debug(message, t);
    }

    public static void d(Throwable t, String tag) {
        checkAndInit();
        // The tag is the whole message here, with no separator or formatting.
        mLogger.debug(tag, t);
    }

    /**
     * Write a warning message
     *
     * @param tag     Tag for the log
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void w(String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        mLogger.warn(message);
    }

    /**
     * Write a warning message
     *
     * @param tag     Tag for the log
     * @param t       A Throwable to be logged
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void w(Throwable t, String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        mLogger.warn(message, t);
    }

    public static void w(Throwable t, String tag) {
        checkAndInit();
        mLogger.warn(tag, t);
    }

    /**
     * Write an error message
     *
     * @param tag     Tag for the log
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void e(String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        // Errors pass through the same tag prefix and formatting as the other levels, differing
        // only in the logback level.
        mLogger.error(message);
    }

    /**
     * Write an error message
     *
     * @param tag     Tag for the log
     * @param t       A Throwable to be logged
     * @param message Text to be logged
     * @param args    Format arguments
     */
    public static void e(Throwable t, String tag, String message, Object... args) {
        checkAndInit();
        message = tag + ":" + prepareLog(message, args);
        mLogger.error(message, t);
    }

    public static void e(Throwable t, String tag) {
        checkAndInit();
        // The throwable's stack trace goes to both appenders beneath the tag line.
        mLogger.error(tag, t);
    }
}
