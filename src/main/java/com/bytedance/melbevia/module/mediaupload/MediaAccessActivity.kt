/*
 * Obtains one local image, either from the document picker or from the camera. It can then pass
 * the image through a system crop activity, and it reports the outcome through a ResultReceiver
 * before finishing. Launch extras set the source, whether to crop, and the aspect ratio. The flow
 * runs pickImage or captureImage, then onActivityResult, and optionally cropImage and
 * onActivityResult a second time. The receiver, output URI and file path are saved across
 * recreation. The result code sent is a request code, and the bundle carries "file_path" when an
 * image was obtained and is empty on cancel or failure.
 */
package com.bytedance.melbevia.module.mediaupload

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ResultReceiver
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import g.optional.mediaupload.UriUtils
import java.io.File
import java.io.IOException
import kotlin.random.Random

class MediaAccessActivity : Activity() {
    /**
     * Built from the app package name; FileProvider.getUriForFile needs a provider registered
     * under exactly this authority, or it throws.
     */
    private val fileProviderAuthority = "${SdkCoreData.getInstance().appContext.packageName}.fileprovider"
    private var resultReceiver: ResultReceiver? = null

    private var needCrop = true
    /**
     * outputUri and filePath are the only per-flow state kept through recreation; needCrop and the
     * aspect values are reread from the intent in every onCreate, with aspect values defaulting to
     * 1 each for a 1:1 crop.
     */
    private var outputUri: Uri? = null
    private var filePath: String? = null
    private var aspectX: Int? = null
    private var aspectY: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        needCrop = intent.getBooleanExtra("need_crop", true)
        aspectX = intent.getIntExtra("aspect_x", 1)
        aspectY = intent.getIntExtra("aspect_y", 1)
        // The picker or camera is launched only on first creation; after recreation the receiver
        // and the output are restored, so nothing is launched twice.
        if (savedInstanceState == null) {
            resultReceiver = intent.getParcelableExtra("result_receiver")
            when (intent.getIntExtra("source_type", 1)) {
                1 -> pickImage()  // album
                2 -> captureImage()  // camera
            }
        } else {
            resultReceiver = savedInstanceState.getParcelable("result_receiver")
            outputUri = savedInstanceState.getParcelable("output_uri")
            filePath = savedInstanceState.getString("file_path")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("result_receiver", resultReceiver)
        outState.putParcelable("output_uri", outputUri)
        outState.putString("file_path", filePath)
    }

    /**
     * Request codes are 603 for an album pick, 602 for a camera capture and 601 for a crop.
     * Branches that start a crop return early so that the crop's own result, not this one, is the
     * one reported.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val resultBundle = Bundle()
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                // crop finished
                601 -> {
                    resultBundle.putString("file_path", filePath)
                }
                // camera capture finished
                602 -> {
                    if (needCrop) {
                        // cropImage creates a new temp file and so replaces filePath; after
                        // cropping, the reported path is the crop output, not the camera photo.
                        cropImage(outputUri!!)
                        return
                    }

                    resultBundle.putString("file_path", filePath)
                }
                // image picked from album
                603 -> {
                    if (data != null && data.data != null) {
                        outputUri = data.data
                        if (needCrop) {
                            cropImage(outputUri!!)
                            return
                        }

                        // Without crop, the picked content URI is resolved to a file path; if that
                        // fails the bundle stays empty, which the receiver sees as no image.
                        filePath = UriUtils.getFilePath(this, outputUri!!)
                        if (filePath != null) {
                            resultBundle.putString("file_path", filePath)
                        }
                    }
                }
            }
            RESULT_CANCELED -> when (requestCode) {
                // nothing to do
            }
        }
        // Reached for success, cancel and any other result code; the request code is forwarded as
        // the receiver's result code, and an empty bundle means no image. Throws if no receiver
        // came with the launch intent.
        resultReceiver!!.send(requestCode, resultBundle)
        finish()
        return
    }

    private fun pickImage() {
        // ACTION_OPEN_DOCUMENT exists from KitKat; older releases fall back to ACTION_GET_CONTENT.
        val getImgIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            Intent(Intent.ACTION_OPEN_DOCUMENT) else
            Intent(Intent.ACTION_GET_CONTENT)
        getImgIntent.type = "image/*"
        this.startActivityForResult(getImgIntent, 603)
    }

    private fun captureImage() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            // will send response receiver later
        }

        // Without a file the camera has nowhere to write, so an empty camera result is sent and
        // the activity ends.
        if (photoFile == null) {
            resultReceiver!!.send(602, Bundle())
            finish()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this, fileProviderAuthority, photoFile)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            outputUri = Uri.fromFile(photoFile)
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        // With no camera app able to handle the intent, an empty result is reported instead of
        // starting the activity.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(takePictureIntent, 602)
        } else {
            resultReceiver!!.send(602, Bundle())
            finish()
        }
    }

    private fun cropImage(uri: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
        var photoFile: File? = null
        try {
            photoFile = createImageFile()
        } catch (ex: IOException) {
            // will send response receiver later
        }

        if (photoFile == null) {
            resultReceiver!!.send(602, Bundle())
            finish()
            return
        }
        // This local val shadows the field, so the field outputUri still holds the source image
        // while the crop writes to this one.
        val outputUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(this, fileProviderAuthority, photoFile) else
            Uri.fromFile(photoFile)

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Grant flags apply to URIs in both data and clipData, so placing the output URI in
        // clipData lets the crop app write to it.
        intent.clipData = ClipData.newRawUri(null, outputUri)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        intent.putExtra("crop", true)
        intent.putExtra("noFaceDetection", true)
        intent.putExtra("return-data", false)
        intent.setDataAndType(uri, contentResolver.getType(uri))

        // On HUAWEI devices an equal aspect pair is replaced by 9998:9999
        var aspectX = aspectX
        var aspectY = aspectY
        // An aspectY of 0 leaves out both aspect extras, so the crop is not held to any ratio.
        if (aspectY != null && aspectY == 0) {
            // skip
        } else {
            if (aspectX == aspectY && Build.MANUFACTURER == "HUAWEI") {
                aspectX = 9998
                aspectY = 9999
            }
            intent.putExtra("aspectX", aspectX)
            intent.putExtra("aspectY", aspectY)
        }

        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 601)
        } else {
            resultReceiver!!.send(602, Bundle())
            finish()
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Create an image file name
        val timeStamp = System.currentTimeMillis()
        // Timestamp followed by a value from 0 to 9998; for example 1000 ms and 42 give the prefix
        // "100042", and createTempFile adds its own unique part before ".jpg".
        val imageFileName = timeStamp.toString() + Random.nextInt(9999).toString()
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
                imageFileName,  // prefix
                ".jpg",  // suffix
                storageDir // directory
        )

        // Every created file becomes the path reported on success, so the most recent call decides
        // what the caller receives.
        filePath = image.absolutePath
        return image
    }
}
