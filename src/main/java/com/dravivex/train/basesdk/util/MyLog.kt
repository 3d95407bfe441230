/*
 * Appends text lines to daily files under the courseLog folder of the external files directory,
 * only while MYLOG_SWITCH is true; as set here it is false, so nothing is written. Each file is
 * named by its date in yyyy-MM-dd followed by _Log.txt. When the object is first used, init
 * removes the file dated seven days before today. The w method with one argument uses today's file
 * name, and the other w method takes a name from the caller.
 */
package com.dravivex.train.basesdk.util

import com.dravivex.train.basesdk.core.GlobalConfiguration
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 开关打开时
 * 日志写入应用外部存储目录的courseLog下
 */

object MyLog {

    private val MYLOG_SWITCH by lazy { false } //日志文件总开关
    private const val SDCARD_LOG_FILE_SAVE_DAYS = 7     //sd卡中日志文件的最多保存天数
    /**
     * 日志文件在sdcard中的路径
     */
    private val courseLog by lazy { "${GlobalConfiguration.context?.getExternalFilesDir(null)}/courseLog" }
    private const val MYLOGFILEName = "_Log.txt"//日志文件格式
    private val myLogSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")//日期格式;
    private val logfile = SimpleDateFormat("yyyy-MM-dd")
    init {
        delFile() //初始化删除
    }

    /**
     * Only the single file for that exact day is deleted, so files left from earlier days stay.
     */
    private fun delFile(){
        val fileName = logfile.format(getDateBefore())
        val file = File(courseLog)
        val files = File(file,"${fileName}${MYLOGFILEName}")
        if (files.exists()){
            files.delete()
        }
    }

    //得到现在时间前的几天日期，用来得到需要删除的日志文件名
    private fun getDateBefore(): Date {
        val nowTime = Date()
        val now = Calendar.getInstance()
        now.time = nowTime
        // Calendar is lenient by default, so subtracting 7 from day 3 gives day -4, which rolls
        // back into the previous month.
        now[Calendar.DATE] = now[Calendar.DATE] - SDCARD_LOG_FILE_SAVE_DAYS
        return now.time
    }


    private fun log(msg: String, fileName: String) {
        if (MYLOG_SWITCH) {

            writeLogToFile(msg, fileName)
        }
    }

    private fun writeLogToFile(text: String, fileName: String) {//新建或打开日志文件
        val dirPath = File(courseLog)
        if (!dirPath.exists()) {
            dirPath.mkdirs()
        }
        val file = File(dirPath.toString(), fileName)

        // A failure to create the file is ignored; FileWriter in append mode then tries to create
        // it itself, and its IOException is printed.
        if (!file.exists()) {
            try {
                file.createNewFile()
            }catch (e:Exception){

            }
        }

        try {
            val filerWriter = FileWriter(file, true)
            val bufWriter = BufferedWriter(filerWriter)
            bufWriter.write(text)
            bufWriter.newLine()
            bufWriter.close()
            filerWriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun w(msg: Any) {
        val fileName = logfile.format(Date())
        log(msg.toString(), "${fileName}${MYLOGFILEName}")
    }

    fun w(msg: Any,fileName: String) {
        log(msg.toString(), fileName)
    }
}
