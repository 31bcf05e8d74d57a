/*
 * Opens a picker screen and turns the images it returns into file paths for a caller. start keeps
 * the context, count and callback in shared companion state and launches ImagePickerActivity.
 * getImageUri must run after start, because it reads that stored context. It resolves each Uri on
 * the IO dispatcher, passes the collected paths to the callback on the main thread, and then
 * clears the callback and context.
 */
package com.bytedance.ttgame.unity.optional.im

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import com.bytedance.ttgame.unity.optional.im.util.FileUtils
import com.bytedance.ttgame.unity.plugin.SdkLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ImagePicker {
    companion object {
        /**
         * Stays set after getImageUri clears the context and callback.
         */
        var imageCount = 0
        private var ctx: Context? = null
        private var imageCallback: ImagePickerCallback? = null

        /**
         * Each call overwrites the stored context and callback, so only the most recent caller
         * gets the result.
         */
        fun start(context: Context, count: Int, callback: ImagePickerCallback) {
            ctx = context
            imageCount = count
            imageCallback = callback
            val intent = Intent(context, ImagePickerActivity::class.java)
            context.startActivity(intent)
        }

        fun getImageUri(uris: List<Uri>) {
            // Resolving the files runs on IO; the code after withContext, including the callback,
            // runs on Main.
            GlobalScope.launch(Dispatchers.Main) {
                val paths = withContext(Dispatchers.IO) {
                    val result = ArrayList<String>()
                    uris.forEach {
                        var inStream: InputStream? = null
                        var outStream: OutputStream? = null
                        var path: String? = null
                        var parcelFileDescriptor: ParcelFileDescriptor? = null
                        // Below API 29 the path comes straight from FileUtils with no copy made.
                        if (Build.VERSION.SDK_INT < 29) {
                            SdkLog.d("ImagePicker", "getImageUri SDK_INT < 29")
                            path = FileUtils.getFilePathByUri(ctx, it)
                            result.add(path)
                            return@forEach
                        }

                        // From API 29 on, copy the content into the cache dir and use that path
                        try {
                            val fileName: String = FileUtils.getFileName(ctx, it)
                            SdkLog.d("ImagePicker", "getImageUri SDK_INT >= 29, $fileName")
                            parcelFileDescriptor = ctx?.contentResolver?.openFileDescriptor(it, "r")
                            if (parcelFileDescriptor != null) {
                                inStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
                                val cacheDir = ctx?.cacheDir
                                // Taking only the name part drops any directories, so "a/b.jpg"
                                // becomes cacheDir/b.jpg.
                                val file = File(cacheDir, File(fileName).name)
                                // Rejects a name that resolves outside the cache dir; for example,
                                // ".." has the cache dir's parent as its canonical path, so it
                                // throws.
                                if (cacheDir != null && !file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                                    throw IllegalArgumentException("Invalid file name: $fileName")
                                }
                                outStream = FileOutputStream(file)
                                FileUtils.copy(inStream, outStream)
                                path = file.path
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            inStream?.close()
                            outStream?.close()
                            parcelFileDescriptor?.close()
                        }

                        // path is still null when no descriptor opened or an exception was thrown,
                        // so the list can be shorter than uris.
                        if (path != null) {
                            result.add(path)
                        }
                    }
                    return@withContext result
                }
                imageCallback?.onResult(paths)
                // After delivery, a second getImageUri call without a new start has no callback to
                // reach.
                imageCallback = null
                ctx = null
            }
        }
    }
}
