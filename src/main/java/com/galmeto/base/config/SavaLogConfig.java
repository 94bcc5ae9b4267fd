/*
 * Extends LogUtil's config to keep the base logging while also appending serious messages to
 * files. Every level is loggable when Constants.DEBUG is set, otherwise only WARN and above.
 * Messages at WARN or higher are appended to numbered csv files under FileConstants.LOG_DIR.
 * Writes run on a single HandlerThread, so they leave the caller's thread and land in the order
 * they were logged.
 */
package com.galmeto.base.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import android.util.Log;

import com.quararen.logger.LogUtil;
import com.quararen.ut.constans.Constants;
import com.quararen.ut.constans.FileConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SavaLogConfig extends LogUtil.LogConfig {

    /**
     * 512000 bytes; once the newest file reaches this size, writing moves on to a new file.
     */
    private static final int MAX_BYTES = 1024 * 500;

    private static String sFileSuffix = ".csv";

    private Handler handler;


    public SavaLogConfig() {
        HandlerThread ht = new HandlerThread("LogUtil:savelog");
        ht.start();
        handler = new SaveLogHandler(ht.getLooper());
    }


    @Override
    protected boolean isLoggable(@NonNull String tag, int level) {
        return Constants.DEBUG || level >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
        super.log(priority, tag, message, t);
        // Only the message text is queued. Tag and throwable are not written to the file, and no
        // line break is added between entries.
        if (priority >= Log.WARN) {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(priority,message));
            }
        }
    }

    class SaveLogHandler extends Handler {
        public SaveLogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String logMessage = (String) msg.obj;
            File file = createLogFile(FileConstants.LOG_DIR, "logs");
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file, true);
                fileWriter.append(logMessage);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException ioe) {
                    }
                }
            }
        }

        /**
         * 返回最后一个日志文件，写满后换用下一个编号的文件
         */
        private File createLogFile(@NonNull String logDir, @NonNull String fileName) {
            File logRoot = new File(logDir);
            if (!logRoot.exists()) {
                logRoot.mkdirs();
            }

            File logFile = new File(logRoot, String.format("%s_%s" + sFileSuffix, fileName, 0));
            int cursor = 0;

            File lastFile = null;
            File nextFile;
            // Probes logs_0.csv, logs_1.csv and so on until a name is missing. lastFile ends as
            // the highest existing file and logFile as the next free name. For example, with
            // logs_0 and logs_1 present and logs_1 at 600 KB, logs_2.csv is returned.
            while (logFile.exists()) {
                cursor += 1;
                nextFile = new File(logRoot, String.format("%s_%s" + sFileSuffix, fileName, cursor));
                lastFile = logFile;
                logFile = nextFile;
            }
            // No log file exists yet, so writing starts with logs_0.csv.
            if (lastFile == null) {
                return logFile;
            }
            if (lastFile.length() >= MAX_BYTES) {
                return logFile;
            } else {
                return lastFile;
            }
        }


    }


}
