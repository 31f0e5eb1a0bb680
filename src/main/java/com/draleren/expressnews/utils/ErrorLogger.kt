/*
 * Writes error text to hourly log files on the shared background pool, or passes it to the crash
 * logger as a throwable. logAsync only queues the write, so callers never block on disk.
 */
package com.draleren.expressnews.utils

import android.net.Uri
import android.provider.MediaStore
import com.blankj.utilcode.util.FileUtils
import datetime.DateFormatUtils
import app.logging.CrashLogger
import storage.FileStore
import java.io.File
import java.nio.charset.Charset

object ErrorLogger {

    private val externalUri: Uri by lazy { MediaStore.Files.getContentUri("external") }

    @JvmStatic
    fun logAsync(content: String) {
        AppExecutors.execute {
            writeLogToFile(content)
        }
    }

    @JvmStatic
    fun reportError(content: String) {
        // The Throwable is created here, so its stack trace points at this call site, not where
        // the error happened.
        CrashLogger.logThrowable(Throwable(content))
    }

    private fun writeLogToFile(content: String) {
        // Locks on the object so two queued writes can't interleave separator and content in the
        // same file.
        synchronized(this) {

            val dirPath = FileStore.getBaseDir() + File.separator + "SampleAppErrorLog"
            val time = System.currentTimeMillis()
            // The hour-level pattern sends every entry from one clock hour to the same file.
            val dateString = DateFormatUtils.formatTime(time, "yyyyMMddHH") // 按小时记录
            val filePath = dirPath + File.separator + "error_log_" + dateString + ".txt" // 每小时一个文件

            // The separator goes before each entry, so a new file also starts with one.
            val split = "\n\n\n--------分割线--------\n\n".toByteArray(Charset.defaultCharset())
            val str = content.toByteArray(Charset.defaultCharset())

            if (FileUtils.createOrExistsFile(filePath)) {
                FileStore.appendBytes(filePath, split)
                FileStore.appendBytes(filePath, str)
            }
            else {
                // showNothing displays nothing, so a failed file creation drops the entry
                // silently.
                ToastUtils.showNothing("日志文件创建失败")
            }
        }
    }
}
