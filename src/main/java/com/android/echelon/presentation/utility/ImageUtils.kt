/*
 * Turns images and views into files and hands them to other apps. compressImage reads a file's
 * bounds, picks a target size within 1280x1280, decodes a subsampled copy, draws it scaled onto a
 * new RGB_565 bitmap, rotates it by its EXIF orientation and writes a JPEG under the app's
 * external data folder. loadSocialView renders a View to a bitmap and saves it as a PNG in an app
 * folder through getAppStorageFile and saveBitmap. It then passes the path to shareToInstagram,
 * which either sends the image to a chosen app package or opens that package's store page. The
 * remaining functions are standalone helpers for MediaStore paths, rounded corners and mail.
 */
package com.android.echelon.presentation.utility

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.core.content.FileProvider

import com.android.echelon.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Compress image
 * @param imagePath path of input image
 * @return path of compressed image, or null if the image could not be decoded or scaled
 */
fun compressImage(context: Context, imagePath: String): String? {
    var scaledBitmap: Bitmap? = null
    val options = BitmapFactory.Options()

    //	by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
    //	you try the use the bitmap here, you will get null.
    options.inJustDecodeBounds = true
    // Only options.outWidth and outHeight matter after this call; the returned value is replaced
    // by the full decode below.
    var bmp = BitmapFactory.decodeFile(imagePath, options)

    var actualHeight = options.outHeight
    var actualWidth = options.outWidth

    //	max Height and width values of the compressed image is taken as 1280x1280

    val maxHeight = 1280.0f
    val maxWidth = 1280.0f
    var imgRatio = actualWidth.toFloat() / actualHeight
    val maxRatio = maxWidth / maxHeight

    //	width and height values are set maintaining the aspect ratio of the image
    if (actualHeight > maxHeight || actualWidth > maxWidth) {
        // Example: a 4000x3000 file has imgRatio 1.33, above maxRatio 1, so the width branch sets
        // imgRatio to 1280/4000 = 0.32, the height to 0.32*3000 = 960 and the width to 1280,
        // giving a 1280x960 target. A 3000x4000 file takes the first branch and ends at 960x1280,
        // and a larger square file becomes exactly 1280x1280. Files within both limits keep their
        // size.
        if (imgRatio < maxRatio) {
            imgRatio = maxHeight / actualHeight
            actualWidth = (imgRatio * actualWidth).toInt()
            actualHeight = maxHeight.toInt()
        } else if (imgRatio > maxRatio) {
            imgRatio = maxWidth / actualWidth
            actualHeight = (imgRatio * actualHeight).toInt()
            actualWidth = maxWidth.toInt()
        } else {
            actualHeight = maxHeight.toInt()
            actualWidth = maxWidth.toInt()
        }
    }

    //	setting inSampleSize value allows to load a scaled down version of the original image
    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

    //	inJustDecodeBounds set to false to load the actual bitmap
    options.inJustDecodeBounds = false

    //	this options allow android to claim the bitmap memory if it runs low on memory
    options.inDither = false
    options.inPurgeable = true
    options.inInputShareable = true
    options.inTempStorage = ByteArray(16 * 1024)

    // With inJustDecodeBounds false, this decode also overwrites options.outWidth and outHeight
    // with the decoded bitmap's size, and ratioX and ratioY below depend on that.
    try {
        //	load the bitmap from its path
        bmp = BitmapFactory.decodeFile(imagePath, options)
    } catch (exception: OutOfMemoryError) {
        exception.printStackTrace()
        return null
    }

    try {
        scaledBitmap =
            Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565)
    } catch (exception: Exception) {
        exception.printStackTrace()
        return null
    }

    // The ratios stretch the decoded bitmap onto the exact target; for example, a 1333x1000 decode
    // and a 1280x960 target give about 0.96 on both axes.
    val ratioX = actualWidth / options.outWidth.toFloat()
    val ratioY = actualHeight / options.outHeight.toFloat()
    val middleX = actualWidth / 2.0f
    val middleY = actualHeight / 2.0f

    val scaleMatrix = Matrix()
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

    val canvas = Canvas(scaledBitmap!!)
    canvas.setMatrix(scaleMatrix)
    // The bitmap is placed so that its center sits on the scale pivot (middleX, middleY), so the
    // scale grows or shrinks it evenly about the target's center and it fills the canvas.
    canvas.drawBitmap(
        bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG)
    )

    //	check the rotation of the image and display it properly
    bmp.recycle()
    // The decoded bitmap is recycled only after it has been drawn into scaledBitmap. EXIF
    // orientations 3, 6 and 8 rotate by 180, 90 and 270 degrees. Any other value, including the
    // default 0 when the tag is absent, leaves an identity matrix, so createBitmap yields an
    // unrotated copy. If ExifInterface throws IOException, the unrotated bitmap is kept.
    try {
        val exif = ExifInterface(imagePath)
        val orientation = exif.getAttributeInt("Orientation", 0)

        val matrix = Matrix()
        when (orientation) {
            3 -> matrix.postRotate(180.toFloat())
            6 -> matrix.postRotate(90.toFloat())
            8 -> matrix.postRotate(270.toFloat())
        }

        scaledBitmap = Bitmap.createBitmap(
            scaledBitmap, 0, 0,
            scaledBitmap!!.width, scaledBitmap.height, matrix,
            true
        )
    } catch (exception: IOException) {
        exception.printStackTrace()
    }


    val out: FileOutputStream
    // getFilename builds a new timestamped path and creates its folder before the stream opens.
    // The path is returned even when opening or writing throws IOException, because that exception
    // is only printed.
    val filename = getFilename(context)
    try {
        out = FileOutputStream(filename)

        //	write the compressed bitmap at the destination specified by filename.
        out.use { scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, it) }

    } catch (exception: IOException) {
        exception.printStackTrace()
    }


    return filename

}

/**
 * Picks the decode subsampling factor: first the smaller of the rounded source-to-target ratios of
 * the two axes, then larger factors until the sampled pixel count is at most twice the target's.
 * Example: a 4000x3000 source and a 1280x960 target give round(3.125) = 3 on both axes;
 * 12,000,000/9 = 1,333,333 is under the cap of 2,457,600, so 3 is returned. A source already
 * within the target returns 1.
 */
private fun calculateInSampleSize(
    options: BitmapFactory.Options,
    reqWidth: Int,
    reqHeight: Int
): Int {
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }
    val totalPixels = (width * height).toFloat()
    val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
    }
    return inSampleSize
}

/**
 * Returns a path of the form <external
 * storage>/Android/data/<package>/Files/Compressed/IMG_<millis>.jpg and creates the folder if it
 * is missing; two calls within the same millisecond return the same name.
 */
private fun getFilename(context: Context): String {
    val uriSting =
        "${Environment.getExternalStorageDirectory()}/Android/data/" + context.applicationContext!!.packageName + "/Files/Compressed"
    val mediaStorageDir = File(uriSting)
    if (!mediaStorageDir.exists()) {
        mediaStorageDir.mkdirs()
    }
    val mImageName = "IMG_" + System.currentTimeMillis().toString() + ".jpg"
    val fullPath = mediaStorageDir.absolutePath + "/" + mImageName
    return fullPath
}

/**
 * Renders a View at its own wrap size into a new ARGB_8888 bitmap. The spec has size 0 and mode
 * UNSPECIFIED, so the view measures to whatever size it wants. Layout must follow measure so that
 * draw uses those bounds, and a view that measures to zero width or height makes createBitmap
 * throw.
 */
fun createBitmapFromLayout(tv: View): Bitmap {
    val spec = View.MeasureSpec.makeMeasureSpec(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )
    tv.measure(spec, spec)
    tv.layout(0, 0, tv.measuredWidth, tv.measuredHeight)
    val b = Bitmap.createBitmap(
        tv.measuredWidth, tv.measuredHeight,
        Bitmap.Config.ARGB_8888
    )
    val c = Canvas(b)
    tv.draw(c)
    return b
}

/**
 * Returns a folder named by the app_name string, creating it if needed; it sits on external
 * storage when that is mounted, otherwise in the app's internal files dir. dir is appended without
 * a separator, so callers pass a leading slash: "/Badges" gives <root>/<app_name>/Badges. The
 * result of mkdirs is not checked.
 */
fun getAppStorageFile(context: Context, dir: String): File {
    val dirPath: String
    val localDir=dir
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        dirPath =
            Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name)
    } else {
        dirPath = context.filesDir.toString() + "/" + context.getString(R.string.app_name)
    }
    // a blank sub-directory falls back to the app folder itself
    val result = if (localDir.trim { it <= ' ' }.length > 0) localDir else ""

    val f = File(dirPath + result)
    if (!f.exists()) {
        f.mkdirs()
    }
    return f
}

/**
 * Writes the bitmap as a PNG, where the quality argument is ignored because PNG is lossless, and
 * returns the absolute path, or an empty string if anything throws. The finally block recycles the
 * bitmap in every case, so the caller must not draw it afterwards.
 */
fun saveBitmap(bitmap: Bitmap, file: File): String {

    var fileName = ""
    try {
        val outputStream = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
        fileName = file.absolutePath
    } catch (ce: Exception) {
        ce.printStackTrace()

    } finally {
        bitmap.recycle()
    }
    return fileName
}

/**
 * The extension Activity.getPath compiles to the same static JVM signature (Activity, Uri), so
 * JvmName gives this wrapper a distinct name.
 */
@JvmName("getPathStatic") fun getPath(activity: Activity, uri: Uri) = activity.getPath(uri)

/**
 * Reads the MediaStore DATA column for the uri and returns the first row's value, or null when the
 * query gives no cursor or no rows; getColumnIndexOrThrow throws if the provider lacks that
 * column.
 */
fun Activity.getPath(uri: Uri): String? {
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = this.contentResolver.query(uri, projection, null, null, null)
    if (cursor != null) {
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        var path: String? = null
        if (cursor.moveToFirst()) path = cursor.getString(column_index)
        cursor.close()
        return path
    } else
        return null
}

/**
 * Copies the bitmap with its corners rounded at a 50 px radius. The round rect is painted first as
 * a mask. With SRC_IN, the second draw keeps bitmap pixels only where the mask has alpha, so the
 * corners stay transparent from drawARGB(0, 0, 0, 0) and the mask's own color never shows.
 */
fun getRoundedCornerBitmap(bitmap: Bitmap): Bitmap {
    val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val color = -0x10000
    val paint = Paint()
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    val rectF = RectF(rect)
    val roundPx = 50f

    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = color
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, rect, rect, paint)

    return output
}


/**
 * Saves the rendered view as <app folder>/Badges/<millis>.png and stops if saveBitmap returned an
 * empty path. Three share-type strings each pick a target package; any other string selects the
 * package in the else branch.
 */
fun loadSocialView(view: View, context: Context, shareType: String) {
    val bitmap = createBitmapFromLayout(view)
    val socialShareImage =
        File(getAppStorageFile(context, "/Badges"), System.currentTimeMillis().toString() + ".png")
    val fullPathForImage = saveBitmap(bitmap, socialShareImage)
    if (fullPathForImage.isEmpty()) return
    var packageName = ""
    when (shareType) {
        "BADGE_SHARE_TYPE_INSTAGRAM" -> packageName = "com.instagram.android"
        "BADGE_SHARE_TYPE_FACEBOOK" -> packageName = "com.facebook.katana"
        "BADGE_SHARE_TYPE_LINKEDIN" -> packageName = "com.linkedin.android"
        else -> packageName = "com.twitter.android"
    }
    shareToInstagram(fullPathForImage, context, packageName)
}

fun shareToInstagram(imagePath: String, context: Context, packageName: String) {
    val pm = context.packageManager
    val app_installed: Boolean
    app_installed = if (pm.getLaunchIntentForPackage(packageName) != null) {
        true
    } else {
        false
    }
    if (app_installed) {
        var uri: Uri? = null
        val myFile = File(imagePath)
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                uri =
                    FileProvider.getUriForFile(context, context.getString(R.string.app_provider), myFile)
            } else {
                uri = Uri.fromFile(myFile)
            }
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.setPackage(packageName)
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.type = "image/png"
            context.startActivity(share)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    } else {
        // the app is not installed, so open its store page instead
        val appPackageName = packageName
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appPackageName")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)

    }
}

/**
 * Opens a mail composer with a mailto: address, a fixed subject and body, and the image file as a
 * stream extra; ACTION_SENDTO with mailto data limits the handlers to mail apps.
 */
fun sendMail(imagePath: String, context: Context) {
    val coolFile = File(imagePath)
    val uri = Uri.fromFile(coolFile)
    if (uri != null) {
        val uriText = "mailto:" + "recipient@mail.example"
        val sendIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(uriText)
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, "Dimensions")
            putExtra(Intent.EXTRA_TEXT, "body text")
        }
        context.startActivity(sendIntent)
    }


}
