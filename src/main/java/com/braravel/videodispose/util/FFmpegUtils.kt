/*
 * Builds ffmpeg command lines to flip, extract audio or silent video, trim, crop, add or remove a
 * watermark, capture a frame and combine audio with video. Each builder fills a CmdList in ffmpeg
 * order: -y to overwrite, the inputs, filters and options, and the output path last. All builders
 * except videoExtract join the list into one space-separated string through getString. Only
 * videoExtract reads the file itself, through MediaMetadataRetriever, to fill its -t value. The
 * methods share no state, so they can be called in any order.
 */
package com.braravel.videodispose.util

import VideoHandle.CmdList

import android.media.MediaMetadataRetriever

object FFmpegUtils {
    /**
     * v true adds hflip, which mirrors left to right; false adds vflip, which turns the picture
     * upside down.
     */
    fun videoFlip(input: String, out: String, v: Boolean): String {
        val data: CmdList = CmdList().also {
            it.add("-y")
            it.add("-i")
            it.add(input)
            it.add("-vf")
            if (v) {
                it.add("hflip")
            } else {
                it.add("vflip")
            }
            it.add(out)
        }
        return getString(data)
    }

    /**
     * 视频取音频或无声视频
     *
     * @param input   视频文件路径
     * @param out     输出文件路径
     * @param isMusic true 取音频，false 取无声视频
     * @return ffmpeg命令
     */
    fun videoExtract(input: String, out: String, isMusic: Boolean): String {
        val data: CmdList = CmdList().also {
            it.add("-y")
            it.add("-i")
            it.add(input)
            // The audio branch drops video (-vn) and copies the audio stream from 0 for the length
            // read from the file. The other branch copies video and drops audio (-an).
            if (isMusic) {
                it.add("-vn")
                it.add("-acodec")
                it.add("copy")
                it.add("-ss")
                it.add("0")
                it.add("-t")
                it.add(getLocalVideoDuration(input).toString())
            } else {
                it.add("-vcodec")
                it.add("copy")
                it.add("-an")
            }
            it.add(out)
        }
        return data.toString()
    }

    // 获取视频时长
    private fun getLocalVideoDuration(videoPath: String): Int {
        // Stays 0 when the source can't be opened or has no numeric duration, because the !! throw
        // and a failed toInt are both caught.
        var duration = 0
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(videoPath)
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs in finally, so the retriever is released on success and on failure.
            mmr.release()
        }
        return duration
    }


    /**
     * 剪切视频时间
     *
     * @param srcFile    视频文件路径
     * @param startTime  开始截取的时间点
     * @param duration   截取的持续时间
     * @param targetFile 截取出的新视频文件
     * @return ffmpeg命令
     */

    fun cutVideoTime(srcFile: String?, startTime: Int, duration: Int, targetFile: String?): String {
        val data: CmdList = CmdList().also {
            it.add("-y")
            // -ss and -t placed before -i apply to the input, so seeking happens before decoding.
            // A null path becomes the text null through toString.
            it.add("-ss")
            it.add(startTime.toString())
            it.add("-t")
            it.add(duration.toString())
            it.add("-accurate_seek")
            it.add("-i")
            it.add(srcFile.toString())
            it.add(targetFile.toString())
        }
        return getString(data)
    }

    fun cutVideoSize(input: String, outPath: String, x: Float, y: Float, width: Float, height: Float): String {
        val data: CmdList = CmdList().also {
            it.add("-y")
            it.add("-i")
            it.add(input)
            it.add("-filter_complex")
            // Float interpolation prints decimals; width 320, height 240, x 10 and y 20 give
            // crop=320.0:240.0:10.0:20.0.
            it.add("crop=$width:$height:$x:$y")
            it.add("-preset")
            // The x264 superfast preset trades compression for encoding speed.
            it.add("superfast")
            it.add(outPath)
        }
        return getString(data)
    }

    fun addVideoWater(input: String, wather: String, outPath: String, x: Float, y: Float, width: Float, height: Float): String {
        val data: CmdList = CmdList().also {
            it.append("-y")
            it.append("-i")
            it.append(input)
            it.append("-i")
            it.append(wather)

            it.append("-filter_complex")
            // Keeps the main video at its own size (iw:ih) and scales the first stream of the
            // second input to width:height. It then overlays that stream with its top-left corner
            // at x:y.
            it.append("[0:v]scale=iw:ih[outv0];[1:0]scale=$width:$height[outv1];[outv0][outv1]overlay=$x:$y")
            it.append("-preset")
            it.append("superfast")
            it.append(outPath)
        }
        return getString(data)
    }

    fun delVideoWater(input: String, outPath: String, x: Int, y: Int, width: Int, height: Int): String {
        val data: CmdList = CmdList().also {
            it.append("-y")
            it.append("-i")
            it.append(input)
            it.append("-vf")
            // delogo fills the width by height rectangle at x,y from the surrounding pixels, and
            // show=0 draws no outline. -c:a copy passes the audio through unencoded.
            it.append("delogo=x=$x:y=$y:w=$width:h=$height:show=0")
            it.append("-c:a")
            it.append("copy")
            it.append(outPath)
        }
        return getString(data)
    }

    fun delPicWater(input: String, outPath: String, x: Int, y: Int, width: Int, height: Int): String {
        val data: CmdList = CmdList().also {
            it.add("-y")
            it.add("-i")
            it.add(input)
            it.add("-strict")
            it.add("2")
            it.add("-vf")
            // Applies the same delogo filter to an image input, with no audio option.
            it.add("delogo=x=$x:y=$y:w=$width:h=$height:show=0")
            it.add(outPath)
        }
        return getString(data)
    }

    /**
     * 截图
     *
     * @param input 视频文件路径
     * @param time  截取时间
     * @return ffmpeg命令
     */

    fun frame2Image(input: String, outPath: String, time: Float): String {
        val data: CmdList = CmdList().also {
            it.add("-y")
            it.add("-i")
            it.add(input)
            it.add("-f")
            it.add("image2")
            // -ss after -i seeks on the output, so frames are decoded up to time. -vframes 1
            // writes a single image; time 2.5 gives -ss 2.5.
            it.add("-ss")
            it.add(time.toString())
            it.add("-vframes")
            it.add("1")
            it.add("-preset")
            it.add("superfast")
            it.add(outPath)
        }
        return getString(data)
    }

    fun mixAudioVideo(videoFile: String?, audioFile: String?, outPath: String?): String {
        val data: CmdList = CmdList().also {
            // Without mapping options, ffmpeg picks streams from both inputs by its default
            // selection.
            it.add("-y")
            it.add("-i")
            it.add(videoFile.toString())
            it.add("-i")
            it.add(audioFile.toString())
            it.add(outPath.toString())
        }
        return getString(data)
    }

    /**
     * Joins arguments with single spaces; -y, -i and a.mp4 give "-y -i a.mp4".
     */
    private fun getString(cmd: CmdList): String {
        var sb: StringBuilder? = null
        for (i in 0 until cmd.size) {
            if (sb == null) {
                sb = StringBuilder().also { it.append(cmd[i]) }
            } else {
                sb.append(" ").append(cmd[i])
            }
        }
        return sb.toString()
    }
}
