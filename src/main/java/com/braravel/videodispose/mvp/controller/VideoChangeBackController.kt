/*
 * Puts a still background in front of a video using four chained EpEditor jobs. The background
 * comes either from an image file or from a frame of the video itself, and creatPic saves it as a
 * JPEG built at the video's size. Step 0 turns the JPEG into a clip, step 1 joins that clip twice
 * with the original, step 2 extracts the original audio as MP3, and step 3 mixes that audio onto
 * the joined video. onSuccess reads the shared step field to launch the next job. Intermediate
 * files are deleted after the last step or on any failure.
 */
package com.braravel.videodispose.mvp.controller

import Jni.VideoUitls
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.impl.ActionFileImpl
import com.braravel.videodispose.util.BitmapUtils
import com.braravel.videodispose.util.FFmpegUtils
import com.braravel.videodispose.util.VideoUtils
import java.io.File
import java.io.FileOutputStream

/**
 * Describe: 视频更换背景
 */
class VideoChangeBackController(path: String?, context: Context, listener: ActionFileImpl) : FFmpegBaseController(path, context, listener) {
    /**
     * Paths of intermediate files, filled in as the steps run and deleted at the end.
     */
    private var picString = "";
    private var picVideo = "";
    private var mp3Path = "";
    private var picOrPath = "";
    /**
     * Number of stages that progress is spread over.
     */
    private val stepCount = 4;
    private var step = 0;
    private var width = VideoUtils.getWidth(path);
    private var height = VideoUtils.getHeight(path);

    fun insertBackground(picString: String?) {
        if (!checkFile()) {
            return;
        }
        if (picString == null) {
            onFailure();
            return;
        }
        // A missing image file reports failure without starting any job.
        val fx = File(picString);
        if (!fx.exists()) {
            onFailure();
            return;
        }
        try {
            creatPic(BitmapUtils.getBitmapFormLoctionPath(context, picString));
        } catch (e: Exception) {
            onFailure();
        }
    }

    /**
     * position is passed to getFrameAtTime, which takes microseconds.
     */
    fun insertBackground(position: Long) {
        if (!checkFile()) {
            return;
        }
        val mmr = MediaMetadataRetriever();
        try {
            listener.showLoading("正在处理0%");
            mmr.setDataSource(path);
            var bitmap: Bitmap? = mmr.getFrameAtTime(position);
            // The retriever is released as soon as the frame is taken, and the catch releases it
            // as well.
            mmr.release();
            if (bitmap == null) {
                onFailure();
                return;
            }
            creatPic(bitmap);
        } catch (e: Exception) {
            mmr.release();
            onFailure();
        }
    }

    private fun creatPic(bitmap: Bitmap?) {
        picString = Config.getPicOutJpgPath(context);
        // The image is redrawn against the video's width and height before it is saved.
        val newBitmap = BitmapUtils.createBitmap(bitmap, width, height);
        val jpgFile = File(picString);
        if (jpgFile.exists()) {
            jpgFile.delete();
        }
        FileOutputStream(jpgFile).use { fileOutputStream ->
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        }
        // Resets the stage so that onSuccess treats the first callback as the end of step 0.
        step = 0;
        if (!jpgFile.exists()) {
            onFailure();
        } else {
            pic2Video(picString);
        }
    }

    private fun pic2Video(picString: String) {
        // Each stage starts on the main thread, and step is set in the same posted block before
        // the job starts, so that job's callbacks see the new stage.
        Handler(Looper.getMainLooper()).post {
            step = 0;
            picVideo = Config.getVideoOutPath(context);
            EpEditor.pic2video(picString, picVideo, width, height, 45f, this);
        };
    }

    private fun mergeVideo() {
        Handler(Looper.getMainLooper()).post {
            step = 1;
            val epVideos: MutableList<EpVideo> = mutableListOf();
            epVideos.add(EpVideo(picVideo));
            // The background clip is added twice, ahead of the original.
            epVideos.add(EpVideo(picVideo));
            epVideos.add(EpVideo(path));
            picOrPath = Config.getVideoOutPath(context);
            val outputOption = EpEditor.OutputOption(picOrPath);
            outputOption.setHeight(height)
            outputOption.setWidth(width)
            EpEditor.merge(epVideos, outputOption, this);
        };
    }

    private fun cutAudio() {
        Handler(Looper.getMainLooper()).post {
            step = 2;
            mp3Path = Config.getMp3Path(context);
            EpEditor.demuxer(path, mp3Path, EpEditor.Format.MP3, this);
        };
    }

    private fun mergeVideoAudio() {
        Handler(Looper.getMainLooper()).post {
            step = 3;
            outPath = Config.getVideoOutPath(context);
            // The duration of the joined video is passed along with the mixing command.
            EpEditor.execCmd(FFmpegUtils.mixAudioVideo(picOrPath, mp3Path, outPath), VideoUitls.getDuration(picOrPath), this);
        };
    }

    /**
     * Stages advance on each success: 0 leads to the join, 1 to audio extraction and 2 to mixing.
     * Only after step 3 does the base success run and the intermediates get deleted.
     */
    override fun onSuccess() {
        if (step == 0) {
            mergeVideo();
        } else if (step == 1) {
            cutAudio();
        } else if (step == 2) {
            mergeVideoAudio();
        } else {
            super.onSuccess();
            delFile(picString);
            delFile(picVideo);
            delFile(mp3Path);
            delFile(picOrPath);
        }
    }

    /**
     * Any failed stage ends the chain and removes the intermediates.
     */
    override fun onFailure() {
        super.onFailure();
        delFile(picString);
        delFile(picVideo);
        delFile(mp3Path);
        delFile(picOrPath);
    }

    override fun onProgress(progress: Float) {
        Handler(Looper.getMainLooper()).post {
            // Overall percent is (step + progress) / 4 * 100; at step 2 with progress 0.5 that
            // gives 62.5, shown as 62%. Values above 100 are not shown.
            val progressRealt = 1f / stepCount * (this.step + progress) * 100;
            if (progressRealt <= 100) {
                listener.showLoading("正在处理${progressRealt.toInt()}%");
            }
        };
    }
}
