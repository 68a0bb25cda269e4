/*
 * Runs as a WorkManager job that downloads the MP3 named by the "name" input key, saves it to
 * shared music storage and posts a notification with the outcome. doWork hands off to download and
 * turns any exception that escapes it into a failure result plus an error notification. On Android
 * 10 and later the file goes into a new MediaStore audio row; on older versions it is written to
 * the public Music directory, scanned, and exposed through a FileProvider URI. Each exit path
 * calls notification, and on success the notification opens the saved file in an audio player when
 * tapped.
 */
package com.ixnenor.countries.utils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixnenor.countries.MyApplication
import com.ixnenor.countries.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class DownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        return try {
            // A missing "name" key gives null, which download turns into a failure.
            download(inputData.getString("name"))
        } catch (e: Exception) {
            // This catch takes what the inner catches do not, such as a failed openStream or any
            // exception that is not an IOException.
            Log.d("DownloadWorker", e.message.toString())
            notification(R.string.download_error, null)
            return Result.failure()
        }
    }

    private fun download(name: String?): Result {
        // Every branch inside this block returns, so the code after it runs only when name is
        // null.
        name?.let { n ->
            val url = URL("https://audio-files.example/files/$n.mp3")
            // The network stream opens before the storage branch, and both branches close it
            // through use, or on failure before it.
            val connection = url.openStream()
            // Android 10+ stores the file through MediaStore instead of a direct path
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver: ContentResolver = MyApplication.instance.contentResolver
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "${n}.mp3")
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
                // insert returns null when no row can be created, and control then falls through
                // to the failure path below.
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                    ?.let { audioUri ->
                        try {
                            // Mode "wa" writes in append mode; a freshly inserted row is empty, so
                            // the copy fills it from the start.
                            val outputStream = resolver.openOutputStream(audioUri, "wa")
                            // The nested use blocks close both streams after the copy, even when
                            // copyTo throws.
                            connection.use { input ->
                                outputStream.use { output ->
                                    input.copyTo(output!!)
                                }
                            }
                            outputStream!!.close()
                            notification(R.string.success_download, audioUri)
                            return Result.success()
                        } catch (e: IOException) {
                            // This catch also covers an openOutputStream failure that happens
                            // before use has taken the input stream.
                            connection.close()
                            notification(R.string.download_error, null)
                            return Result.failure()
                        }
                    }
                // Reached only when insert returned null.
                connection.close()
                notification(R.string.download_error, null)
                return Result.failure()
            } else {
                val path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC
                ).toString()
                val directory = File(path)
                // A failed mkdirs is not handled here; FileOutputStream then throws, and the catch
                // below handles it.
                if (!directory.isDirectory) {
                    if (directory.mkdirs()) {
                        Log.d("DownloadWorker", "Directory created")
                    }
                }
                // FileOutputStream truncates by default, so an earlier file with the same name is
                // overwritten.
                val audioFile = File(directory, "${n}.mp3")
                try {
                    val fos = FileOutputStream(audioFile)
                    connection.use { input ->
                        fos.use { output ->
                            input.copyTo(output)
                        }
                    }
                    fos.close()

                    // scanFile runs asynchronously and its callback only logs, so success is
                    // returned without waiting for the scan.
                    MediaScannerConnection.scanFile(
                        MyApplication.instance.applicationContext,
                        arrayOf(audioFile.toString()), null
                    ) { path, uri ->
                        Log.i("ExternalStorage", "path = $path")
                        Log.i("ExternalStorage", "-> uri = $uri")
                    }

                    // The authority must match a provider declared in the manifest. getUriForFile
                    // throws IllegalArgumentException for a file outside the provider's configured
                    // paths, and doWork's catch handles that.
                    val uriLow = FileProvider.getUriForFile(
                        MyApplication.instance.applicationContext,
                        "com.ixnenor.countries.provider",
                        audioFile
                    )

                    notification(R.string.success_download, uriLow)
                    return Result.success()
                } catch (e: IOException) {
                    connection.close()
                    notification(R.string.download_error, null)
                    return Result.failure()
                }
            }
        }
        notification(R.string.download_error, null)
        return Result.failure()
    }

    /**
     * res is the message string; a null uri leaves the notification without a tap action.
     */
    private fun notification(res: Int, uri: Uri?) {
        // The POST_NOTIFICATIONS runtime permission exists only from API 33. If it is denied
        // there, nothing is shown and the worker result stays the same.
        if ((ActivityCompat.checkSelfPermission(
                MyApplication.instance.applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        ) {
            val notificationText = MyApplication.instance.getText(res)

            val name: CharSequence = MyApplication.instance.getText(R.string.audio_downdoading)
            // Creating a channel with an id that already exists does not make a duplicate, so
            // repeating this on every call is harmless.
            val id = "channel_save_audio"
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val mNotificationManager: NotificationManager? =
                MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = NotificationChannel(id, name, importance)
                mNotificationManager?.createNotificationChannel(mChannel)
            }

            // From Android 8 the channel's settings govern sound and priority, so these builder
            // values matter only on older versions.
            val notificationSound: Uri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val mBuilder = NotificationCompat.Builder(
                MyApplication.instance.applicationContext,
                id
            )
                .setSmallIcon(R.drawable.ic_earth)
                .setContentTitle(MyApplication.instance.getText(R.string.audio_downdoading))
                .setContentText(notificationText)
                .setShowWhen(false)
                .setAutoCancel(true)
                .setChannelId(id)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSound(notificationSound)
            uri?.let { uriListen ->
                val intentApp = Intent()
                intentApp.action = Intent.ACTION_VIEW
                intentApp.setDataAndType(uriListen, "audio/mpeg")
                // NEW_TASK is needed because the activity starts from a notification, outside any
                // existing task.
                intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read grant lets the player open the content or FileProvider URI.
                intentApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
                val pendingIntentApp =
                    PendingIntent.getActivity(
                        MyApplication.instance.applicationContext,
                        10,
                        intentApp,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                mBuilder.setContentIntent(pendingIntentApp)
                    .addInvisibleAction(
                        R.drawable.ic_play,
                        MyApplication.instance.getText(R.string.open),
                        pendingIntentApp)
            }
            // The id is always 10, so each new notification replaces the previous one from this
            // worker.
            mNotificationManager?.notify(10, mBuilder.build())
        }
    }
}
